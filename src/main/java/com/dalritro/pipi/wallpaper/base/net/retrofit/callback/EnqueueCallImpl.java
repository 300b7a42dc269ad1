/*
 * Wraps a Retrofit Call so that its outcome is published through LiveData: callers register
 * success, error and state observers, then call enqueue. Each observe method creates its
 * MutableLiveData lazily, so a value goes only to the streams someone asked for, and a stream left
 * null is skipped. Retrofit callbacks hand their work to the supplied executor, which decides the
 * thread that setValue runs on; MutableLiveData.setValue must be called on the main thread.
 * bindLifecycle ties reset to an owner's ON_DESTROY, which cancels the call and drops all three
 * streams.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.LiveCall;
import unnamed.StringDecoder;

public class EnqueueCallImpl<T> implements LiveCall<T> {
    /**
     * Each of the three streams stays null until an observe method creates it; null means nobody
     * listens, and the matching post is skipped.
     */
    public MutableLiveData<NetworkError> errorData;
    /**
     * Runs every postSuccess and postError. The LOADING value set in enqueue does not use it and
     * runs on the caller's thread.
     */
    private final Executor executor;
    public MutableLiveData<NetworkState> stateData;
    public MutableLiveData<T> successData;
    public final Call<T> call;

    public EnqueueCallImpl(Executor executor, Call<T> call) {
        this.executor = executor;
        this.call = call;
    }

    /**
     * Static accessor that the anonymous callback uses to reach the executor of the enclosing
     * instance.
     */
    public static Executor getExecutor(EnqueueCallImpl enqueueCallImpl) {
        return enqueueCallImpl.executor;
    }

    @Override
    public LiveCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer) {
        // One LiveData is shared by observers added before or after enqueue. LiveData keeps its
        // latest value, so an observer added later still receives an error that was already
        // posted.
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        errorData.observeForever(observer);
        return this;
    }

    @Override
    public void enqueue() {
        // LOADING is set synchronously before the request starts, so enqueue has to run on the
        // main thread whenever a state stream exists.
        MutableLiveData<NetworkState> mutableLiveData = stateData;
        if (mutableLiveData != null) {
            mutableLiveData.setValue(NetworkState.LOADING);
        }
        call.enqueue(new Callback<T>() {
            // Turns the failure into a NetworkError. An existing NetworkError passes through
            // unchanged and keeps its HTTP code, an UnknownHostException gets a fixed message, and
            // any other throwable is wrapped as the cause. State becomes ERROR even when no error
            // stream exists.
            private void postError(final Throwable th) {
                MutableLiveData<NetworkState> mutableLiveData = stateData;
                if (mutableLiveData != null) {
                    mutableLiveData.setValue(NetworkState.ERROR);
                }
                MutableLiveData<NetworkError> errorLiveData = errorData;
                if (errorLiveData == null) {
                    return;
                }
                if (th instanceof NetworkError) {
                    errorLiveData.setValue((NetworkError) th);
                } else if (th instanceof UnknownHostException) {
                    errorLiveData.setValue(new NetworkError(StringDecoder.decodeString("")));
                } else {
                    errorLiveData.setValue(new NetworkError(th));
                }
            }

            // State is set before data, so the state observer sees SUCCESS before the success
            // observer gets the body.
            private void postSuccess(final T t) {
                MutableLiveData<NetworkState> mutableLiveData = stateData;
                if (mutableLiveData != null) {
                    mutableLiveData.setValue(NetworkState.SUCCESS);
                }
                MutableLiveData<T> successLiveData = successData;
                if (successLiveData == null) {
                    return;
                }
                successLiveData.setValue(t);
            }

            @Override
            public void onFailure(Call<T> enqueuedCall, final Throwable th) {
                getExecutor(EnqueueCallImpl.this).execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        postError(th);
                    }
                });
            }

            @Override
            public void onResponse(Call<T> enqueuedCall, Response<T> networkResponse) {
                // Only a 2xx response with a non-null body counts as success. For example, a 204
                // with no body and a 404 both take the failure path.
                final T body = networkResponse.body();
                if (networkResponse.isSuccessful() && body != null) {
                    getExecutor(EnqueueCallImpl.this).execute(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            postSuccess(body);
                        }
                    });
                    return;
                }
                // An HTTP failure becomes a NetworkError that carries the status code and goes
                // through onFailure, so it reaches postError on the executor like a transport
                // error; a 500 arrives with getCode() == 500.
                NetworkError networkError = new NetworkError(StringDecoder.decodeString(""));
                networkError.setCode(networkResponse.code());
                onFailure(enqueuedCall, networkError);
            }
        });
    }

    @Override
    public LiveCall<T> observeSuccess(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> observer) {
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observe(lifecycleOwner, observer);
        return this;
    }

    @Override
    public LiveCall<T> bindLifecycle(@NonNull final LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override // androidx.lifecycle.LifecycleEventObserver
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // The observer removes itself first so it gets no further events. reset then
                // cancels the request and nulls the streams, so a late callback posts nothing.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    reset();
                }
            }
        });
        return this;
    }

    /**
     * After this, any observer has to be registered again; the streams it attached to are no
     * longer referenced.
     */
    public void reset() {
        call.cancel();
        successData = null;
        errorData = null;
        stateData = null;
    }

    /** Stops delivering to every observer; the call itself goes on. */
    public void clearAllObservers() {
        successData = null;
        errorData = null;
        stateData = null;
    }

    /** Drops the observers bound to owner. */
    public void unbindOwner(@NonNull LifecycleOwner owner) {
        // removeObservers affects only observers added with this owner, so observers registered
        // with the forever variants stay attached.
        if (successData != null) successData.removeObservers(owner);
        if (errorData != null) errorData.removeObservers(owner);
        if (stateData != null) stateData.removeObservers(owner);
    }

    @Override
    public LiveCall<T> observeSuccessForever(@NonNull Observer<T> observer) {
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observeForever(observer);
        return this;
    }

    @Override
    public LiveCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> networkObserver) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observeForever(networkObserver);
        return this;
    }

    @Override
    public LiveCall<T> observeError(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<NetworkError> observer) {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        errorData.observe(lifecycleOwner, observer);
        return this;
    }

    @Override
    public LiveCall<T> observeState(@NonNull LifecycleOwner lifecycleOwner, @NonNull NetworkObserver<NetworkState> networkObserver) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observe(lifecycleOwner, networkObserver);
        return this;
    }
}
