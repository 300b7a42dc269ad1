package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Counts the full-screen and reward videos shown, per slot, and knows whether one is still playing. */
public class AdEventTracker2 {

    private static volatile AdEventTracker2 instance;

    private final Map<String, Integer> showCounts = new HashMap<>();
    private boolean playing;

    public static AdEventTracker2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker2.class) {
                if (instance == null) {
                    instance = new AdEventTracker2();
                }
            }
        }
        return instance;
    }

    public synchronized void trackAdShow(String slotTitle) {
        Integer count = showCounts.get(slotTitle);
        showCounts.put(slotTitle, count == null ? 1 : count + 1);
        playing = true;
    }

    public synchronized void trackVideoComplete() {
        playing = false;
    }
}
