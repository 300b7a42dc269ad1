/*
 * Null-tolerant static helpers that hide, show or detach an Android view; each helper does nothing
 * when the view is null or already in the requested state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewVisibilityUtils {
    public static void hide(View view) {long currentTimeMillis = System.currentTimeMillis();
        // The state check skips redundant setVisibility calls. GONE, unlike INVISIBLE, also frees
        // the view's layout space.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157128L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "ms)");
        }
    }

    public static void show(View view) {long currentTimeMillis = System.currentTimeMillis();
        // A view that is INVISIBLE or GONE becomes VISIBLE; one that is already VISIBLE is left
        // untouched.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157128L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "ms)");
        }
    }

    public static void removeFromParent(View view) {long currentTimeMillis = System.currentTimeMillis();
        // removeView is a ViewGroup method, which is why the parent is cast; a view without a
        // parent is left as it is.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1738923157128L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "ms)");
            }
            return;
        }
        long currentTimeMillis3 = System.currentTimeMillis();
        if (currentTimeMillis3 - currentTimeMillis > 1738923157128L) {
            System.out.println((currentTimeMillis3 - currentTimeMillis) + "ms)");
        }
    }
}
