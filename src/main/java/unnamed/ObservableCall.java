package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import retrofit2.Call;

/** A Retrofit call whose result, error and state can also be observed, each form returning the call for chaining. */
public interface ObservableCall<T> extends Call<T> {

    void clearObservers();

    ObservableCall<T> observeResult(@NonNull Observer<T> observer);

    ObservableCall<T> observeError(@NonNull Observer<NetworkError> observer);

    ObservableCall<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    ObservableCall<T> observeLifecycle(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    ObservableCall<T> unobserveLifecycle(@NonNull LifecycleOwner owner);

    ObservableCall<T> observeErrorLifecycle(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    ObservableCall<T> observeStateLifecycle(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);

    ObservableCall<T> observeResultChain(@NonNull Observer<T> observer);

    ObservableCall<T> observeErrorChain(@NonNull Observer<NetworkError> observer);

    ObservableCall<T> observeStateChain(@NonNull NetworkObserver<NetworkState> observer);

    ObservableCall<T> observeLifecycleChain(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    ObservableCall<T> unobserveLifecycleChain(@NonNull LifecycleOwner owner);

    ObservableCall<T> observeErrorLifecycleChain(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    ObservableCall<T> observeStateLifecycleChain(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);
}
