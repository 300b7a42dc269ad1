/*
 * Passes an ad object and an optional listener to BaseAd for any ad type T, and overrides
 * prepareView with a body that does nothing to the container or click view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdViewWrapper<T> extends BaseAd<T> {
    public AdViewWrapper(T ad, @Nullable AdListener listener) {
        super(ad, listener);
    }

    @Override
    public void prepareView(@NonNull ViewGroup container, @NonNull View clickView) {
        long startTime = System.currentTimeMillis();

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156867L) {
            System.out.println(time + "ms)");
        }
    }
}
