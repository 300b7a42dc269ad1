/*
 * Each configuring method returns a LiveCall<T>, so lifecycle binding and observer registration
 * chain up to a final enqueue(). Success observers receive T, error observers a NetworkError, and
 * state observers a NetworkState through a NetworkObserver. The owner forms tie an observer to a
 * lifecycle; the Forever forms take no owner.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/** A call whose answer, error and state are handed to LiveData observers once it is enqueued. */
public interface LiveCall<T> {

    void enqueue();

    LiveCall<T> bindLifecycle(@NonNull LifecycleOwner owner);

    LiveCall<T> observeSuccess(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    LiveCall<T> observeSuccessForever(@NonNull Observer<T> observer);

    LiveCall<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    LiveCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer);

    LiveCall<T> observeState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);

    LiveCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer);
}
