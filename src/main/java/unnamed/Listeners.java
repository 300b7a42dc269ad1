/*
 * Adapts Volley's callbacks: each interface adds a default that forwards Volley's method to the
 * named one, leaving one abstract method, so a lambda for onSuccess or onError fits wherever
 * Volley wants its listener.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The requests' answer listeners: Volley's Response listeners under the names onSuccess/onError. */
public final class Listeners {

    private Listeners() {
    }

    public interface SuccessListener<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface ErrorListener extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
