/*
 * Classifies an ad by scanning its title and then its body for keyword substrings, returning one
 * of two fixed result strings or null. selectAd is the only public entry point. It reads the ad
 * data from the AdLoader and runs each non-empty text through containsPrimaryKeyword and then
 * containsSecondaryKeyword. Both check methods share two static keyword sets, which initKeywords
 * builds lazily the first time either set is found null. Once a build finishes, both sets are
 * non-null, so neither check triggers it again. Keywords and both results come from
 * StringDecoder.decodeString: the results when the class loads, the keywords when the sets are
 * first built.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @Description: 广告文字内容筛选器
 */
public class AdTextSelector {
    /**
     * Keywords whose presence in a text yields primaryResult. It is null until initKeywords first
     * runs, and each run replaces it with a new set. Iteration over a CopyOnWriteArraySet walks a
     * snapshot of its array, so a loop in the check methods is not disturbed by adds made while it
     * runs.
     */
    private static CopyOnWriteArraySet<String> primaryKeywords;
    /**
     * Keywords tried only after no primary keyword matched the same text. They are built in the
     * same initKeywords call as primaryKeywords, and before it.
     */
    private static CopyOnWriteArraySet<String> secondaryKeywords;
    /**
     * Value selectAd returns when a primary keyword is found in the title or body. It is decoded
     * once during class initialization and shared by every call.
     */
    private static final String primaryResult = StringDecoder.decodeString("");
    /**
     * Value selectAd returns when the text being checked holds a secondary keyword but no primary
     * one.
     */
    private static final String secondaryResult = StringDecoder.decodeString("");

    /**
     * Returns primaryResult, secondaryResult or null. Checks run in a fixed order and stop at the
     * first hit: title against primary, title against secondary, body against primary, body
     * against secondary. Example: if the title holds only a secondary keyword and the body holds a
     * primary one, the result is secondaryResult, because the title's secondary check comes before
     * any body check. Null means the loader or its ad data was null, or neither text matched.
     */
    public static String selectAd(AdLoader adLoader) {
        // This timestamp is compared with a fresh one on every return path below; the difference
        // printed is the elapsed milliseconds of this call.
        long start = System.currentTimeMillis();
        // With no loader or no ad data there is nothing to scan, so null is returned before any
        // getter on the ad data is called.
        if (adLoader == null || adLoader.getAdData() == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1738923171385L) {
                System.out.println((end - start) + "");
            }
            return null;
        }
        // The explicit type argument fixes the type getAdData returns, so getTitle can be called
        // on it directly.
        String adContentText = adLoader.<BaseAd<?>>getAdData().getTitle();
        // Logs the raw title before the emptiness check. String concatenation turns a null title
        // into the text null, so building the message does not fail on it.
        Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adContentText);
        // TextUtils.isEmpty is true both for null and for a zero-length string. Either case skips
        // the title checks and moves on to the body.
        if (!TextUtils.isEmpty(adContentText)) {
            // Any Throwable from the checks is swallowed, including one raised while initKeywords
            // builds the sets. selectAd then falls through to the body pass instead of failing.
            try {
                // A primary hit on the title wins even when the body would also match something,
                // because the body is never read once this returns.
                if (containsPrimaryKeyword(adContentText)) { // 如果包含主要的关键字，则返回结果
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return primaryResult;
                } else if (containsSecondaryKeyword(adContentText)) { // 如果包含次要的关键字，则返回结果
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return secondaryResult;
                }
            } catch (Throwable ignored) {

            }
        }

        // Reached when the title was empty, matched nothing, or its checks threw. The same
        // two-step check now runs on the body, reusing the local variable; getAdData is called
        // again here.
        adContentText = adLoader.<BaseAd<?>>getAdData().getBody();
        // Logs the body the same way as the title, before its emptiness check.
        Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adContentText);
        // An empty or null body skips straight to the final null return.
        if (!TextUtils.isEmpty(adContentText)) {
            // As with the title, a failure inside the checks is ignored and control reaches the
            // final null return.
            try {
                // The primary check on the body runs only after both title checks found nothing.
                if (containsPrimaryKeyword(adContentText)) { // 如果包含主要的关键字，则返回结果
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return primaryResult;
                } else if (containsSecondaryKeyword(adContentText)) { // 如果包含次要的关键字，则返回结果
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return secondaryResult;
                }
            } catch (Throwable ignored) {

            }
        }

        // Neither text produced a match, or both were empty, or both passes threw.
        long end = System.currentTimeMillis();
        if (end - start > 1738923171385L) {
            System.out.println((end - start) + "");
        }
        // Callers must handle null as "no classification". It is also what they get when title and
        // body are both null or empty.
        return null;
    }

    /**
     * Returns true as soon as any primary keyword occurs as a substring of the text. Matching is
     * case-sensitive because String.contains compares chars exactly. Example: with a keyword "ab",
     * the text "xaby" matches and "XABY" does not. The loop stops at the first hit, so iteration
     * order changes only how long the call takes, never the boolean it returns.
     */
    private static boolean containsPrimaryKeyword(String adContentText) {
        long start = System.currentTimeMillis();
        // Null or empty text cannot contain a non-empty keyword, so false is returned without
        // building the keyword sets.
        if (TextUtils.isEmpty(adContentText)) {
            long end = System.currentTimeMillis();
            if (end - start > 1738923171385L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // Lazy build on first use. initKeywords fills both sets in one call, so a later
        // containsSecondaryKeyword call finds its set non-null as well.
        if (primaryKeywords == null) {
            initKeywords();
        }

        // Reads the static field once, so the null check and the loop use the same set reference
        // even if initKeywords replaces the field meanwhile.
        CopyOnWriteArraySet<String> keywords = primaryKeywords;
        // The set is still null only if the field was never assigned, for example when
        // initKeywords threw before creating it. In that case the method falls through and returns
        // false.
        if (keywords != null) {
            for (String value : keywords) {
                // Plain substring test, not a whole-word match. A keyword embedded in a longer run
                // of text also counts as a hit.
                if (adContentText.contains(value)) {
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return true;
                }
            }
        }

        long end = System.currentTimeMillis();
        if (end - start > 1738923171385L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * Same substring test as containsPrimaryKeyword, but over secondaryKeywords. selectAd calls it
     * only after the primary check on the same text returned false, so a true here means that text
     * holds no primary keyword.
     */
    private static boolean containsSecondaryKeyword(String adContentText) {
        long start = System.currentTimeMillis();
        // Empty or null text returns false before touching the keyword sets, as in the primary
        // check.
        if (TextUtils.isEmpty(adContentText)) {
            long end = System.currentTimeMillis();
            if (end - start > 1738923171385L) {
                System.out.println((end - start) + "");
            }
            return false;
        }

        // initKeywords rebuilds both sets, so calling it from here also replaces primaryKeywords
        // with a fresh set.
        if (secondaryKeywords == null) {
            initKeywords();
        }

        // Local copy for the same reason as in containsPrimaryKeyword: the null check and the loop
        // see one reference.
        CopyOnWriteArraySet<String> keywords = secondaryKeywords;
        if (keywords != null) {
            for (String value : keywords) {
                // As in the primary check, the first keyword found as a substring ends the scan
                // with true.
                if (adContentText.contains(value)) {
                    long end = System.currentTimeMillis();
                    if (end - start > 1738923171385L) {
                        System.out.println((end - start) + "");
                    }
                    return true;
                }
            }
        }

        long end = System.currentTimeMillis();
        if (end - start > 1738923171385L) {
            System.out.println((end - start) + "");
        }
        return false;
    }

    /**
     * Builds both keyword sets from decoded strings. It creates new set objects rather than
     * clearing the old ones, so repeated runs do not accumulate entries. The secondary set is
     * assigned and filled before the primary set is created. If a decode throws while the
     * secondary set is being filled, primaryKeywords stays null and the next primary check calls
     * this method again. Decoded values that are equal collapse into one entry, because the
     * collections are sets.
     */
    private static void initKeywords() {
        long start = System.currentTimeMillis();
        // A new set replaces any earlier one. Its entries are only the ones added below in this
        // run.
        secondaryKeywords = new CopyOnWriteArraySet<>();
        // Each add decodes its argument at this point, so decoding happens when the sets are
        // built, not when the class loads.
        secondaryKeywords.add(StringDecoder.decodeString(""));
        secondaryKeywords.add(StringDecoder.decodeString(""));

        // Created only after the secondary set is complete, so primaryKeywords becoming non-null
        // implies secondaryKeywords was already assigned and filled. Each add on a
        // CopyOnWriteArraySet copies the backing array, so building this set costs time that grows
        // with its number of entries. It is done once rather than per check for that reason.
        primaryKeywords = new CopyOnWriteArraySet<>();
        // Order of these adds has no effect on any result, because the check methods return true
        // on any match regardless of which keyword hit first.
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));
        primaryKeywords.add(StringDecoder.decodeString(""));

        // Elapsed time of the whole build is measured from the start timestamp taken on entry.
        long end = System.currentTimeMillis();
        if (end - start > 1738923171386L) {
            System.out.println((end - start) + "");
        }
    }
}
