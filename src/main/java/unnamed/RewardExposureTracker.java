/*
 * A shared instance with two maps guarded by the instance lock: pending shows by key, and exposed
 * signatures per tag. markShowing and unmarkShowing bracket a show, getSwitchState reports whether
 * any show is pending, and checkFlag records signatures.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the reward videos asked to show until their exposure comes, and the ad signatures already exposed per tag,
 * so a show's statistics can say whether it came from a show request and whether its ad is new.
 */
public class RewardExposureTracker {

    private static final RewardExposureTracker INSTANCE = new RewardExposureTracker();

    private final Map<String, List<String>> showing = new HashMap<>();
    private final Map<String, Set<String>> exposedSignatures = new HashMap<>();

    public static RewardExposureTracker getInstance() {
        return INSTANCE;
    }

    /** An ad under {@code key} was asked to show, for the request tags given. */
    public synchronized void markShowing(String key, List<String> requestTags) {
        // The same key again replaces its tags and stays one pending entry. A null tag list is
        // stored too, but it makes unmarkShowing answer false, since remove then returns null.
        showing.put(key, requestTags);
    }

    /** The ad under {@code key} was exposed or failed: true when it had been asked to show. */
    public synchronized boolean unmarkShowing(String key) {
        // Only the first call for a key can answer true; a second unmark answers false.
        return showing.remove(key) != null;
    }

    /** Records an exposed ad's signature under {@code tag}: true when it was not seen under the tag before. */
    public synchronized boolean checkFlag(String tag, String signature) {
        Set<String> seen = exposedSignatures.get(tag);
        if (seen == null) {
            seen = new HashSet<>();
            exposedSignatures.put(tag, seen);
        }
        // Set.add answers whether the signature was new. For example, "s1" under tag "a" gives
        // true, then false; under tag "b" it gives true again.
        return seen.add(signature);
    }

    /** Whether an ad is still waiting to be exposed. */
    public synchronized boolean getSwitchState() {
        return !showing.isEmpty();
    }
}
