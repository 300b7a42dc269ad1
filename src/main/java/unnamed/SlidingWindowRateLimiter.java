/*
 * Limits requests for one slot by adding two counts: pair keys recorded by reportError, and
 * timestamps of pairs that reportEvent later matched, kept only within a window of maxCount
 * seconds. getStatusCode evicts expired timestamps, sums both counts, logs them and returns 6 once
 * the sum reaches the threshold, otherwise 0. Every method does nothing, or returns 0, until
 * configure has been called with two positive values.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class SlidingWindowRateLimiter implements AdEventTracker {

    /**
     * Window length in seconds; evictExpired multiplies it by 1000.
     */
    private int maxCount = 0;
    private int threshold = 0;
    /**
     * Because this is a set, a repeated reportError for the same pair counts only once.
     */
    private Set<String> keys = new HashSet<>();
    /**
     * Holds elapsedRealtime values in the order they arrived, so the oldest is at the head and
     * eviction can stop at the first entry that has not expired.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;


    private void evictExpired() {
        // For example, maxCount 30 gives a 30000 ms window, and an entry exactly 30000 ms old is
        // dropped because the test is >=.
        int windowMillis = maxCount * 1000;

        Long oldest = timestamps.peekFirst();
        while (oldest != null && (SystemClock.elapsedRealtime() - oldest) >= windowMillis) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
    }

    /**
     * Joins the two ids with a decoded separator so that each pair maps to one set entry.
     */
    private String buildKey(String a, String b) {
        String separateStr = StringDecoder.decodeString("");
        return a + separateStr + b;
    }

    @Override
    public int getStatusCode(String placementId, String slotId, String host, boolean skipCheck, boolean isRetry) {
        if (!enabled) {
            return 0;
        }

        String expectedHost = StringDecoder.decodeString("");
        // Only a slotId equal to the decoded expected value is limited; any other slot passes with
        // 0.
        if (!expectedHost.equals(slotId)) {
            return 0;
        }

        if (skipCheck) {
            return 0;
        }

        // remove all timestamps older than maxCount seconds
        evictExpired();

        // For example, 3 recent timestamps and 2 keys give 5, and with threshold 5 the request is
        // refused.
        int totalCount = timestamps.size() + keys.size();

        StringBuffer statusMsg = new StringBuffer(StringDecoder.decodeString(""));
        statusMsg.append(placementId);
        statusMsg.append(StringDecoder.decodeString(""));
        statusMsg.append(timestamps.size());
        statusMsg.append(StringDecoder.decodeString(""));
        statusMsg.append(StringDecoder.decodeString(""));
        statusMsg.append(keys.size());
        statusMsg.append(StringDecoder.decodeString(""));

        // The message is logged on both paths, with an extra suffix appended only when the request
        // is blocked.
        if (totalCount >= threshold) {
            statusMsg.append(StringDecoder.decodeString(""));
            StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), statusMsg.toString());
            return 6;
        }

        StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), statusMsg.toString());
        return 0;
    }

    public void configure(int newMaxCount, int newThreshold) {
        this.maxCount = newMaxCount;
        this.threshold = newThreshold;
        // If either value is zero or negative, limiting is disabled and the other methods return
        // early.
        this.enabled = (newMaxCount > 0 && newThreshold > 0);

        StringBuilder configMsg = new StringBuilder();
        configMsg.append(StringDecoder.decodeString(""));
        configMsg.append(newMaxCount);
        configMsg.append(StringDecoder.decodeString(""));
        configMsg.append(newThreshold);
        configMsg.append(StringDecoder.decodeString(""));
        configMsg.append(StringDecoder.decodeString(enabled ? "" : ""));
        configMsg.append(StringDecoder.decodeString(""));

        StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), configMsg.toString());
    }

    @Override
    public void reportError(String slotId, String placementId, String extraInfo) {
        if (!enabled) {
            return;
        }

        String targetInfo = StringDecoder.decodeString("");
        if (!targetInfo.equals(extraInfo)) {
            return;
        }

        keys.add(buildKey(slotId, placementId));
    }

    @Override
    public void reportEvent(String slotId, String placementId, String extraInfo, int eventCode, String reason) {
        if (!enabled) {
            return;
        }

        String targetInfo = StringDecoder.decodeString("");
        if (!targetInfo.equals(extraInfo)) {
            return;
        }

        String k = buildKey(slotId, placementId);
        // A timestamp is recorded only when reportError added this pair earlier, so an event with
        // no matching key is not counted.
        boolean removed = keys.remove(k);

        if (removed) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }
}
