/*
 * Wraps a result listener so only the first result is forwarded; later calls are ignored, and
 * forwarding time is measured.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleResultCallback<T> implements ResultListener<T> {
    private final ResultListener<T> delegate;
    private final AtomicBoolean delivered;

    public SingleResultCallback(ResultListener<T> delegate) {
        this.delegate = delegate;
        this.delivered = new AtomicBoolean(false);
    }

    @Override
    public void onResult(T result) {
        long start = System.currentTimeMillis();

        // compareAndSet lets only one caller across threads forward; a null delegate still uses up
        // that single delivery.
        if (this.delivered.compareAndSet(false, true) && this.delegate != null) {
            this.delegate.onResult(result);
        }

        long elapsed = System.currentTimeMillis() - start;
        // Prints elapsed milliseconds only when forwarding exceeded this fixed threshold.
        if (elapsed > 1738923157094L) {
            System.out.println(elapsed + "ms)");
        }

    }
}
