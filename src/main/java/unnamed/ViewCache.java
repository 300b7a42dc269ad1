/*
 * Maps ad ids to weakly held views so cached views can still be garbage collected. putView stores
 * a new reference only when none exists, the old view was collected, or a different view is given.
 * After release the map is cleared and set to null, so later putView calls do nothing and getView
 * returns null.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewCache {

    private Map<String, WeakReference<? extends View>> viewMap = new HashMap<>();

    public <T extends View> void putView(String adId, T adView) {
        if (viewMap == null) {
            return;
        }
        WeakReference<? extends View> viewWeakReference = viewMap.get(adId);

        if (viewWeakReference == null || viewWeakReference.get() == null || viewWeakReference.get() != adView) {
            WeakReference<T> reference = new WeakReference<>(adView);
            viewMap.put(adId, reference);
        }
    }

    //得到view
    public View getView(String adId) {
        if (viewMap == null) {
            return null;
        }
        WeakReference<? extends View> reference = viewMap.get(adId);
        // Null for an unknown id or a view already collected.
        return reference != null ? reference.get() : null;
    }

    public void release() {
        if (viewMap == null || viewMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, WeakReference<? extends View>> entry : viewMap.entrySet()) {
            WeakReference<? extends View> viewWeakReference = entry.getValue();
            if (viewWeakReference != null) {
                viewWeakReference.clear();
            }
        }
        viewMap.clear();
        viewMap = null;
    }

}
