/*
 * Counts shows per slot title and tracks one playing flag: a show sets the flag and a completion
 * clears it, both under the instance lock. The single instance is created lazily with
 * double-checked locking on a volatile field.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Counts the full-screen and reward videos shown, per slot, and knows whether one is still playing. */
public class VideoAdShowTracker {

    private static volatile VideoAdShowTracker instance;

    private final Map<String, Integer> showCounts = new HashMap<>();
    private boolean playing;

    public static VideoAdShowTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoAdShowTracker.class) {
                if (instance == null) {
                    instance = new VideoAdShowTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void trackAdShow(String slotTitle) {
        Integer count = showCounts.get(slotTitle);
        // The first show of a title stores 1 and each later show adds 1; HashMap also accepts a
        // null title as a key.
        showCounts.put(slotTitle, count == null ? 1 : count + 1);
        playing = true;
    }

    public synchronized void trackVideoComplete() {
        playing = false;
    }
}
