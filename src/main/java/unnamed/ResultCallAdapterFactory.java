/*
 * For a service method returning ObservableCall<X>, get reports X as the response type and wraps
 * each Retrofit Call in an ExecutorCall with a main-thread executor. For any other return type, or
 * a raw ObservableCall, it answers null, so Retrofit tries its next factory.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/** Lets the app's Retrofit services return {@link ObservableCall}: an {@link ExecutorCall} answering on the main thread. */
public final class ResultCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Posts each runnable to a Handler on the main looper; one executor is shared by every call
     * this factory adapts.
     */
    private final Executor mainExecutor = new Handler(Looper.getMainLooper())::post;

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ObservableCall.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For example, ObservableCall<? extends Foo> gives Foo.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ObservableCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ObservableCall<Object> adapt(Call<Object> call) {
                return new ExecutorCall<>(mainExecutor, call);
            }
        };
    }
}
