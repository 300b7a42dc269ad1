/*
 * Wraps a Retrofit Call so that asynchronous results reach callbacks through a given Executor, and
 * so that observers can subscribe to success, error and network state. Plain enqueue forwards to
 * the delegate and reposts each outcome onto the executor. The observe methods register observers
 * on an EnqueueCallImpl built from the same executor and delegate, then return this wrapper for
 * chaining. Synchronous execute and the request, timeout and status queries go straight to the
 * delegate.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.EnqueueCallImpl;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okio.Timeout;

public final class ExecutorCall<T> implements ObservableCall<T> {

    public final Executor callbackExecutor;
    public final Call<T> delegate;
    /**
     * Created once per wrapper. clone builds a new wrapper and thus a new instance, so observers
     * registered here do not follow a clone.
     */
    public EnqueueCallImpl<T> enqueueCall;

    public ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
        enqueueCall = new EnqueueCallImpl<T>(callbackExecutor, delegate);
    }

    @Override
    public void cancel() {
        // cancel acts on both the observer helper and the delegate, while isCanceled afterwards
        // reflects only the delegate.
        enqueueCall.reset();
        delegate.cancel();
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    /**
     * Each non-chain observe method simply forwards to its chain counterpart, so both forms
     * register the observer the same way.
     */
    @Override
    public ObservableCall<T> observeError(@NonNull Observer responseObserver) {
        return observeErrorChain(responseObserver);
    }

    @Override
    public void clearObservers() {
        enqueueCall.clearAllObservers();
    }

    @Override
    public ObservableCall<T> observeLifecycle(@NonNull LifecycleOwner owner, @NonNull Observer responseObserver) {
        return observeLifecycleChain(owner, responseObserver);
    }

    @Override
    public ObservableCall<T> unobserveLifecycle(@NonNull LifecycleOwner owner) {
        return unobserveLifecycleChain(owner);
    }

    @Override
    public ObservableCall<T> observeResult(@NonNull Observer responseObserver) {
        return observeResultChain(responseObserver);
    }

    @Override
    @Deprecated
    public void enqueue(final Callback<T> callback) {
        // A null callback fails here with NullPointerException before anything is enqueued.
        Objects.requireNonNull(callback, StringDecoder.decodeString(""));

        delegate.enqueue(new Callback<T>() {
            @Override public void onResponse(
                    Call<T> call, final Response<T> response) {
                // Whatever thread the delegate reports on, delivery to the caller's callback goes
                // through callbackExecutor.
                callbackExecutor.execute(() -> {
                 deliverResponse(callback, response);
                });
            }

            private void deliverResponse(Callback<T> callback, Response<T> response) {
                // Cancellation is checked at delivery time. A call cancelled after its response
                // arrived but before the executor ran therefore still reports failure, never the
                // response.
                if (delegate.isCanceled()) {
                    // a canceled call reports a failure instead of its response
                    callback.onFailure(ExecutorCall.this, new IOException(StringDecoder.decodeString("")));
                } else {
                    callback.onResponse(ExecutorCall.this, response);
                }
            }

            @Override public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(() -> deliverFailure(callback, t));
            }

            private void deliverFailure(Callback<T> callback, Throwable t) {
                // Failures pass through unchanged, with this wrapper rather than the delegate as
                // the call argument.
                callback.onFailure(ExecutorCall.this, t);
            }

        });
    }

    @Override
    public ObservableCall<T> observeState(@NonNull NetworkObserver stateObserver) {
        return observeStateChain(stateObserver);
    }

    @Override
    public ObservableCall<T> observeErrorLifecycle(@NonNull LifecycleOwner owner, @NonNull Observer errorObserver) {
        return observeErrorLifecycleChain(owner, errorObserver);
    }

    @Override
    public ObservableCall<T> observeStateLifecycle(@NonNull LifecycleOwner owner, @NonNull NetworkObserver stateObserver) {
        return observeStateLifecycleChain(owner, stateObserver);
    }

    /**
     * Retrofit calls run once, so a retry needs a clone. This clones the delegate and wraps it
     * with the same executor, but starts with a fresh observer helper and no observers.
     */
    @Override
    public Call<T> clone() {
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }
    /*-----------------链式调用---------------------*/

    @Override
    public ObservableCall<T> observeErrorChain(@NonNull Observer<NetworkError> responseObserver) {
        // Registered without an owner, unlike observeErrorLifecycleChain, which binds the error
        // observer to a LifecycleOwner.
        enqueueCall.observeErrorForever(responseObserver);
        return this;
    }

    @Override
    public ObservableCall<T> observeLifecycleChain(@NonNull LifecycleOwner owner, @NonNull Observer<T> responseObserver) {
        enqueueCall.observeSuccess(owner, responseObserver);
        return this;
    }

    @Override
    public ObservableCall<T> unobserveLifecycleChain(@NonNull LifecycleOwner owner) {
        enqueueCall.unbindOwner(owner);
        return this;
    }

    @Override
    public ObservableCall<T> observeResultChain(@NonNull Observer<T> responseObserver) {
        enqueueCall.observeSuccessForever(responseObserver);
        return this;
    }

    @Override
    public ObservableCall<T> observeStateChain(@NonNull NetworkObserver<NetworkState> stateObserver) {
        enqueueCall.observeStateForever(stateObserver);
        return this;
    }

    @Override
    public ObservableCall<T> observeErrorLifecycleChain(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> errorObserver) {
        enqueueCall.observeError(owner, errorObserver);
        return this;
    }

    @Override
    public ObservableCall<T> observeStateLifecycleChain(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> stateObserver) {
        enqueueCall.observeState(owner, stateObserver);
        return this;
    }
}
