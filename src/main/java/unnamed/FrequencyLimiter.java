/*
 * Records, per calendar day, which app keys had an event with status 20001 for the configured ad
 * app id. reportEvent adds a key on such an event and removes it on any other event of the
 * matching type. getStatusCode returns 5 for a seen, whitelisted key with probability percent/100,
 * and 0 in every other case. Both methods do nothing until setConfig has supplied a non-empty
 * whitelist, and the first call on a new day clears the set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FrequencyLimiter implements AdEventTracker {

    private final int adType = 20001;
    private final String adAppId = StringDecoder.decodeString("");

    /**
     * This is the chance out of 100 that a seen key is blocked. Because r ranges from 0 to 99,
     * values of 0 or less never block and values of 100 or more always do.
     */
    private int percent;

    private List<String> whitelist;

    /**
     * -1 means no day has been recorded yet, so the first call only stores the day and clears
     * nothing.
     */
    private int lastDay = -1;
    private Set<String> seenKeys = new HashSet<>();

    private boolean enabled = false;

    private void resetIfNewDay() {
long $startTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Only the day of month is compared with the previous call's. For example, a call on the
        // 5th followed by one on the 6th clears the set.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (lastDay == -1) {
            lastDay = day;
        } else if (lastDay != day) {
            seenKeys.clear();
            lastDay = day;
        }
if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");}

    /**
     * The key is returned unchanged, so keys match only when they are exactly equal.
     */
    private String normalizeKey(String key) {
long $startTime = System.currentTimeMillis();
        String $RETURN = key;
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return $RETURN;
}

    @Override
    public int getStatusCode(String appKey, String appType, String packageName, boolean skipped, boolean exempted) {
long $startTime = System.currentTimeMillis();
        // Each guard returns 0 early: when disabled, when the app type does not match, when
        // skipped or exempted, or when the package is not whitelisted. Only a request that passes
        // all of them reaches the set.
        if (!enabled) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return 0;
}
        if (!StringDecoder.decodeString("").equals(appType)) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return 0;
}
        if (skipped || exempted) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return 0;
}
        if (TextUtils.isEmpty(packageName) || whitelist == null || !whitelist.contains(packageName)) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return 0;
}

        // Refreshing the day before the lookup keeps keys recorded on an earlier day from
        // counting.
        resetIfNewDay();
        if (seenKeys.contains(normalizeKey(appKey))) {
            Random random = new Random();
            // For example, with percent 30, r from 0 to 29 (30 of 100 values) logs and returns 5.
            // r from 30 to 99 logs the other event and falls through to 0.
            int r = random.nextInt(100);
            if (r < percent) {
                StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appKey);
                int $RETURN = 5;
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return $RETURN;
}
            StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appKey);
        }
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return 0;
}

    /**
     * @param percent   概率（0-100）
     * @param whitelist 白名单
     */
    public void setConfig(int percent, List<String> whitelist) {
long $startTime = System.currentTimeMillis();
        this.percent = percent;
        this.whitelist = whitelist;
        // Enabled only with a non-null, non-empty list. Passing null or an empty list makes both
        // getStatusCode and reportEvent no-ops, while percent is still stored.
        enabled = whitelist != null && whitelist.size() > 0;
        String adTypeStr = whitelist != null ? whitelist.toString() : StringDecoder.decodeString("");
        StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + percent +
                        StringDecoder.decodeString("") + adTypeStr +
                        StringDecoder.decodeString("") +
                        StringDecoder.decodeString(enabled ? "" : "")
                        + StringDecoder.decodeString(""));
if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");}

    /**
     * Apart from timing the body is empty, so errors never change the seen set.
     */
    @Override
    public void reportError(String packageName, String appKey, String appType) {
long $startTime = System.currentTimeMillis();
if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");}

    @Override
    public void reportEvent(String packageName, String appKey, String appType, int statusCode, String adAppId) {
long $startTime = System.currentTimeMillis();
        if (!enabled) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return;
}
        if (!StringDecoder.decodeString("").equals(appType)) {
 if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");return;
}

        resetIfNewDay();
        // A set add returns false for a key already present, so the first log fires only once per
        // key per day.
        if (statusCode == 20001 && this.adAppId.equals(adAppId)) {
            if (seenKeys.add(normalizeKey(appKey))) {
                StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appKey + "   " + packageName);
            }
        } else {
            // Any other status or app id removes the key. The log fires only if the key was
            // actually in the set, so that key is no longer blocked.
            if (seenKeys.remove(normalizeKey(appKey))) {
                StatDispatcher.getInstance().logEvent(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                                + appKey + "   " +  packageName + statusCode +"  "+  adAppId);
            }
        }
if (System.currentTimeMillis() - $startTime > 1738923156883L) System.out.println((System.currentTimeMillis() - $startTime) + "");}
}
