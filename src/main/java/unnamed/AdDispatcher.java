/*
 * Process-wide singleton that maps each virtual position id to the request loading for it. Every
 * method is synchronized on the instance, so each check and update of the map is atomic with
 * respect to the others.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Requests that share a virtual ad position load one at a time: while one loads for the id, another asking for
 * it is handled by that one; the id is free again once the loading request is released.
 */
public class AdDispatcher {

    private static final AdDispatcher INSTANCE = new AdDispatcher();

    private final Map<String, AdRequestManager> loading = new HashMap<>();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    /** True when another request already loads for the virtual position; else the asking one takes it. */
    public synchronized boolean tryHandle(String vAdPosId, AdRequestManager manager) {
        // Suppose request A holds id X: tryHandle(X, B) returns true and leaves A in place, while
        // tryHandle(X, A) returns false and keeps A's claim.
        AdRequestManager current = loading.get(vAdPosId);
        if (current != null && current != manager) {
            return true;
        }
        loading.put(vAdPosId, manager);
        return false;
    }

    /** True when the request loads for no virtual position, so no other request waits on its loader. */
    public synchronized boolean canLoad(AdRequestManager manager) {
        return !loading.containsValue(manager);
    }

    public synchronized void onReleased(AdRequestManager manager) {
        // One manager may hold several ids, so the loop removes every entry it holds, going
        // through the iterator so the map is not changed underneath it.
        Iterator<Map.Entry<String, AdRequestManager>> it = loading.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == manager) {
                it.remove();
            }
        }
    }
}
