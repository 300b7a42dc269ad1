/*
 * Carries the ad engine's settings as one object, normally made through the nested
 * AdConfigBuilder. Callers chain setters on the builder. build() then fills every tracked field
 * the caller never set from the private static default methods and passes all values to the long
 * constructor. Most getters return the stored field as is. The getters for app ids, keys, titles
 * and a few similar values first go through resolveAdSourceValue, where a matching ConfigRegistry
 * entry can replace the stored value. toBuilder() runs the other way, copying every raw field into
 * a fresh builder, and a handful of instance setters still change a config after it is built.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEngineConfig {
    public static final int MODE_NONE = 0;
    /**
     * MODE_DEFAULT and MODE_ONE both hold 1, so a comparison against either matches the same mode
     * and the two cannot be told apart at run time.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Default group name for build() when setGroupName was never called; it is decoded by
     * StringDecoder on each call rather than kept in a constant field.
     */
    private static String defaultGroupName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default of 0 for intervalSeconds; getIntervalSeconds leaves 0 at 0, because only positive
     * values are pulled into its allowed range.
     */
    private static int defaultIntervalSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return 0;
    }

    /**
     * Public entry to the max-width default that build() uses when setMaxWidth was never called;
     * defaultMaxWidth makes it 0.
     */
    public static int getDefaultMaxWidth() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = defaultMaxWidth();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * methodId: -1 直接返回 result，0 取 appId，1 取 appKey，2 取 appSecret
     */
    private String resolveAdSourceValue(String result, String adSourceId, int methodId) {
        long startTimeMethodCall = System.currentTimeMillis();
        // A methodId of -1 returns the caller's value before the registry is touched, so
        // adSourceId is never read on this path and may even be null.
        if (methodId == -1) {
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157075L) {
                System.out.println(callCount + "");
            }
            return result;
        }

        // 优先使用广告源配置中的值，没有配置时返回传入的值
        Map<String, AdSourceIDConfig> configs = ConfigRegistry.getInstance().getConfigs();
        // Lookups use the upper-cased id, so the registry's keys have to be upper case for a
        // match; "abc" and "ABC" reach the same entry. adSourceId must not be null once methodId
        // is not -1, because toUpperCase is called on it.
        String adSourceIdUpper = adSourceId.toUpperCase();
        // Both checks matter: a key can be present but mapped to null, and in that case the code
        // falls through to the caller's value instead of reading a field of null.
        if (configs.containsKey(adSourceIdUpper)) {
            AdSourceIDConfig adSourceIdConfig = configs.get(adSourceIdUpper);
            if (adSourceIdConfig != null) {
                String finalValue = null;
                // Only 0, 1 and 2 pick a field (appId, appKey, appSecret). Any other id leaves
                // finalValue null, and it then falls back to result exactly as a missing entry
                // would.
                switch (methodId) {
                    case 0:
                        finalValue = adSourceIdConfig.appId;
                        break;
                    case 1:
                        finalValue = adSourceIdConfig.appKey;
                        break;
                    case 2:
                        finalValue = adSourceIdConfig.appSecret;
                        break;
                }

                // TextUtils.isEmpty treats null and "" alike, so a registry entry whose field is
                // empty does not override the caller's value. For example, an entry with appKey ""
                // makes getVersion return the built version.
                if (!TextUtils.isEmpty(finalValue)) {
                    // The override is logged before it is returned. The value is shown as three
                    // asterisks only for methodId 2, the appSecret case; ids and keys appear in
                    // full.
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adSourceId + StringDecoder.decodeString("") + (methodId == 2 ? "***" : finalValue));
                    long callCount = System.currentTimeMillis() - startTimeMethodCall;
                    if (callCount > 1738923157075L) {
                        System.out.println(callCount + "");
                    }
                    return finalValue;
                }
            }
        }

        // Fallback path for a missing key, a null entry or an empty field. It logs the caller's
        // value, masked for methodId 2 as above, and returns it unchanged even when it is null or
        // empty.
        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adSourceId + StringDecoder.decodeString("") + (methodId == 2 ? "***" : result));
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * The default is null, so a config built without setLogConfigs holds a null LogConfigE array
     * and getLogConfigs returns null for it.
     */
    public static LogConfigE[] getDefaultLogConfigs() {
        long startTimeMethodCall = System.currentTimeMillis();
        LogConfigE[] result = defaultLogConfigs();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Every call gives a new builder with all Set flags false, so no value or flag carries over
     * from an earlier build.
     */
    public static AdConfigBuilder newBuilder() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdConfigBuilder result = new AdConfigBuilder();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default true. A config built without setSchedulable reports schedulable, and so
     * isAsyncEnabled returns true for it as well.
     */
    public static boolean isDefaultSchedulable() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultSchedulable();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Declared with a raw Map type. Each call produces a new empty HashMap through
     * defaultSlotsMap, so two configs built with defaults never share a slot map.
     */
    public static Map getDefaultSlotsMap() {
        long startTimeMethodCall = System.currentTimeMillis();
        Map<String, List<String>> result = defaultSlotsMap();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false for dismissibleFlag. That field is separate from the untracked dismissible
     * field that setDismissible fills.
     */
    private static boolean defaultDismissibleFlag() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Public wrapper for the animated default (false), read by build() only when setAnimated was
     * never called on the builder.
     */
    public static boolean isDefaultAnimated() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultAnimated();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the visibility default; build() falls back to it when visibleSet is still
     * false.
     */
    public static boolean isDefaultVisible() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultVisible();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false, so configs built without setVisible report isVisible false.
     */
    private static boolean defaultVisible() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Default false for repeatable; isRepeatable on a default-built config therefore returns
     * false.
     */
    private static boolean defaultRepeatable() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Returns 1, the same number as MODE_DEFAULT and MODE_ONE, for configs built without
     * setAdType.
     */
    private static int defaultAdType() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return 1;
    }

    /**
     * Default false for locked, used by build() when setLocked was never called.
     */
    private static boolean defaultLocked() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Makes a fresh HashMap per call, so one config's slot map can be filled without touching any
     * other. getSlots on a default-built config returns null for every name until entries are
     * added.
     */
    private static Map<String, List<String>> defaultSlotsMap() {
        long startTimeMethodCall = System.currentTimeMillis();
        HashMap<String, List<String>> result = new HashMap<>();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default true. Together with defaultSchedulable it is one of only two boolean defaults that
     * start out true.
     */
    private static boolean defaultAutoInit() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return true;
    }

    /**
     * Public wrapper for the interval default of 0; build() uses it when intervalSecondsSet is
     * false.
     */
    public static int getDefaultIntervalSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = defaultIntervalSeconds();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * A new empty ArrayList per call, so getFactories on a config built without setFactories
     * returns an empty list rather than null.
     */
    private static List<AdFactory> defaultFactories() {
        long startTimeMethodCall = System.currentTimeMillis();
        ArrayList<AdFactory> result = new ArrayList<>();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the locked default (false), consulted by build() through lockedSet.
     */
    public static boolean isDefaultLocked() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultLocked();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the experimental default (false), consulted by build() through
     * experimentalSet.
     */
    public static boolean isDefaultExperimental() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultExperimental();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper returning the decoded group-name default; each call decodes again and does
     * not cache.
     */
    public static String getDefaultGroupName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = defaultGroupName();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false for debugFlag, which is a different field from debug: isDebug and
     * isToastEnabled never read it.
     */
    private static boolean defaultDebugFlag() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Tag-name default, decoded on each call; build() uses it only while tagNameSet is false.
     */
    private static String defaultTagName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns null, not an empty array, so there is no default logging configuration to iterate
     * over.
     */
    private static LogConfigE[] defaultLogConfigs() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return null;
    }

    /**
     * Public wrapper for the ad-type default, 1 from defaultAdType.
     */
    public static int getDefaultAdType() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = defaultAdType();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default true for schedulable, so unless the builder is told otherwise, isAsyncEnabled on the
     * built config returns true.
     */
    private static boolean defaultSchedulable() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return true;
    }

    /**
     * Public wrapper for the source-kind default of 0.
     */
    public static int getDefaultSourceKind() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = defaultSourceKind();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the repeatable default (false), consulted by build() through
     * repeatableSet.
     */
    public static boolean isDefaultRepeatable() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultRepeatable();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false for experimental.
     */
    private static boolean defaultExperimental() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Public wrapper for the frozen default (false), consulted by build() through frozenSet.
     */
    public static boolean isDefaultFrozen() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultFrozen();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the auto-init default (true); it is the value build() uses unless
     * setAutoInit was called.
     */
    public static boolean isDefaultAutoInit() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultAutoInit();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false for animated.
     */
    private static boolean defaultAnimated() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Public wrapper for the decoded tag-name default.
     */
    public static String getDefaultTagName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = defaultTagName();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Raw List return type; build() stores the result in a raw List before it reaches the
     * constructor's List<AdFactory> parameter.
     */
    public static List getDefaultFactories() {
        long startTimeMethodCall = System.currentTimeMillis();
        List<AdFactory> result = defaultFactories();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default 0 for sourceKind, which getSourceKindValue then returns for default-built configs.
     */
    private static int defaultSourceKind() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return 0;
    }

    /**
     * Public wrapper for the timeout default of -1.
     */
    public static int getDefaultTimeoutSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = defaultTimeoutSeconds();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default 0 for maxWidth.
     */
    private static int defaultMaxWidth() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return 0;
    }

    /**
     * Default false for frozen.
     */
    private static boolean defaultFrozen() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Public wrapper for the deprecated legacy-mode default (false).
     */
    public static boolean isDefaultLegacyMode() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultLegacyMode();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Default false for the deprecated legacyMode field.
     */
    private static boolean defaultLegacyMode() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return false;
    }

    /**
     * Public wrapper for the dismissibleFlag default (false).
     */
    public static boolean isDefaultDismissibleFlag() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultDismissibleFlag();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Public wrapper for the debugFlag default (false).
     */
    public static boolean isDefaultDebugFlag() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = defaultDebugFlag();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns -1, the only negative default here. A config built without setTimeoutSeconds reports
     * -1, not 0, from getTimeoutSeconds.
     */
    private static int defaultTimeoutSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return -1;
    }

    /**
     * Not defaulted by build(), so this is null unless setLayoutPolicy was called on the builder.
     */
    public AdPolicy getLayoutPolicy() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdPolicy result = layoutPolicy;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Reads dismissibleFlag, the flagged and defaulted field; isDismissible reads the separate
     * dismissible field, and the two can disagree.
     */
    public boolean isDismissibleValue() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = dismissibleFlag;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns 0 for a config built without setSourceKind, through defaultSourceKind.
     */
    public int getSourceKindValue() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = sourceKind;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Reads debugFlag; isDebug and isToastEnabled read debug instead, so setting one builder flag
     * does not affect the other getter.
     */
    public boolean isDebugValue() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = debugFlag;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored: sourceName never passes through resolveAdSourceValue, so the registry
     * has no say over it.
     */
    public String getSourceName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = sourceName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0. A registry entry under the decoded source key therefore replaces
     * posId with that entry's appId; with no entry, or an empty appId, the built posId comes back.
     */
    public String getPosId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(posId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Same lookup as getPosId: methodId 0 and the decoded key, so a non-empty registry appId wins
     * over rewardAppId.
     */
    public String getRewardAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(rewardAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * The clamp is written back into the field, so this getter changes the config: after one call
     * the stored value is already in range, and a later toBuilder copies the clamped number.
     * Examples: 10 becomes 30, 200 becomes 120, 45 stays 45, and 0 or -5 become 0.
     */
    public int getIntervalSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        // 正数限制在 30 到 120 之间，其余置为 0
        if (intervalSeconds > 0) {
            if (intervalSeconds < 30) {
                intervalSeconds = 30;
            } else if (intervalSeconds > 120) {
                intervalSeconds = 120;
            }
        } else {
            intervalSeconds = 0;
        }
        int result = intervalSeconds;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Changes this built config in place. Every holder of the object sees the new name, and
     * getPackageName returns it at once.
     */
    public void setPackageName(String packageName) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.packageName = packageName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this config
     * and in any builder that received the same list through toBuilder. It is null when never set.
     */
    public List<String> getSlotIds() {
        long startTimeMethodCall = System.currentTimeMillis();
        List<String> result = slotIds;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Stored as given; there is no default, so the value is null unless setTemplateId was called.
     */
    public String getTemplateId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = templateId;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored, without a registry lookup.
     */
    public String getSplashUrl() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = splashUrl;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a non-empty registry appId for the decoded key replaces
     * mediaAppId.
     */
    public String getMediaAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(mediaAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; a config built without setRetryCount reports 0.
     */
    public int getRetryCount() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = retryCount;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the stored list reference. It is an empty list for default-built configs and null
     * only when setFactories(null) was called.
     */
    public List<AdFactory> getFactories() {
        long startTimeMethodCall = System.currentTimeMillis();
        List<AdFactory> result = factories;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1, so a registry entry's non-empty appKey replaces exchangeAppKey.
     */
    public String getExchangeAppKey() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(exchangeAppKey, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Not defaulted by build(), so this is null unless setDisplayConfig was called.
     */
    public AdDisplayConfig getDisplayConfig() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdDisplayConfig result = displayConfig;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key; the built feedAppId is the fallback.
     */
    public String getFeedAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(feedAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Even the channel string goes through the registry with methodId 0, so a matching entry's
     * non-empty appId replaces it. getChannelCode reads a different field that is never resolved.
     */
    public String getChannel() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(channel, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Replaces the deep link on the built config; getDeepLink returns the new value straight away.
     */
    public void setDeepLink(String deepLink) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.deepLink = deepLink;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Returned as stored; null when the builder never set it.
     */
    public String getImageUrl() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = imageUrl;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 2, so a registry appSecret can replace adxAppSecret and the logged
     * value is masked on both paths.
     */
    public String getAdxAppSecret() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(adxAppSecret, StringDecoder.decodeString(""), 2);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Defaults to false through defaultRepeatable when the builder never set it.
     */
    public boolean isRepeatable() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = repeatable;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Replaces the callback on the built config. A later toBuilder passes on the current callback,
     * not the one given at build time.
     */
    public void setResultCallback(UserIdCallback resultCallback) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.resultCallback = resultCallback;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Resolved with methodId 0 against the decoded key; the built adxAppId is returned when no
     * non-empty registry appId exists.
     */
    public String getAdxAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(adxAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Just a stored flag. Nothing in this class checks it, and the instance setters such as
     * setPackageName and setToken still change a config whose frozen flag is true.
     */
    public boolean isFrozen() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = frozen;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Replaces the token on the built config. getToken returns the new value unresolved, and
     * toBuilder copies it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /** The host's check of the server's user config; the app's config sets none. */
    public AdProvider getProvider() {
        return null;
    }

    /**
     * Returned as stored; the registry never replaces the token.
     */
    public String getToken() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = token;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Defaults to false through defaultAnimated.
     */
    public boolean isAnimated() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = animated;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; unlike the ids, productName skips the registry lookup.
     */
    public String getProductName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = productName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Passes an empty string as the fallback, so a source with no registry entry, or with an empty
     * appSecret, yields "" rather than null. adSourceId must be non-null because it is
     * upper-cased.
     */
    public String getSourceAppSecret(String adSourceId) {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue("", adSourceId, 2);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry appId replaces dspAppId when present and non-empty.
     */
    public String getDspAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(dspAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1, so a registry appKey replaces bannerAppKey when present and
     * non-empty.
     */
    public String getBannerAppKey() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(bannerAppKey, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /** The channel codes the channel checks accept besides their own: the app's config sets none. */
    public String getVerifyKey() {
        return null;
    }

    /**
     * Returns null in every case, the same as getVerifyKey.
     */
    public String getVerifyCode() {
        return null;
    }

    /**
     * Returned as stored. It is a separate field from channel, which getChannel resolves through
     * the registry.
     */
    public String getChannelCode() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = channelCode;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Not defaulted by build(), so this is null unless setLauncherClass was called.
     */
    public Class<? extends Activity> getLauncherClass() {
        long startTimeMethodCall = System.currentTimeMillis();
        Class<? extends Activity> result = launcherClass;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key; the built videoAppId is the fallback.
     */
    public String getVideoAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(videoAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry appId replaces unionAppId when present and
     * non-empty.
     */
    public String getUnionAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(unionAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key, falling back to the built platformAppId.
     */
    public String getPlatformAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(platformAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Reads the untracked dismissible field, which defaults to Java's false; isDismissibleValue
     * reads dismissibleFlag instead.
     */
    public boolean isDismissible() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = dismissible;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the array reference, so element writes by a caller change this config's slots too.
     * It is null unless set, because build() gives slotArray no default.
     */
    public String[] getSlotArray() {
        long startTimeMethodCall = System.currentTimeMillis();
        String[] result = slotArray;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; false unless setCacheOnly(true) was called.
     */
    public boolean isCacheOnly() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = cacheOnly;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getSign() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = sign;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns whichever callback was set last, through the builder or through setResultCallback on
     * the config.
     */
    public UserIdCallback getResultCallback() {
        long startTimeMethodCall = System.currentTimeMillis();
        UserIdCallback result = resultCallback;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /** Whether ad load failures are shown as toasts: in debug builds of the config only. */
    public boolean isToastEnabled() {
        // Follows the debug field set by setDebug, not the separate debugFlag read by
        // isDebugValue.
        return isDebug();
    }

    /**
     * Reads debug, which has no default method; it is false unless setDebug(true) was called.
     */
    public boolean isDebug() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = debug;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * True for default-built configs, because defaultAutoInit returns true.
     */
    public boolean isAutoInit() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = autoInit;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getBannerUrl() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = bannerUrl;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry entry's appId, not a title field, replaces the built
     * title when it is non-empty.
     */
    public String getTitle() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(title, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the listener set last, through the builder or through setEventListener on the
     * config; null when neither was called.
     */
    public AdEventListener getEventListener() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdEventListener result = eventListener;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Ignores this config's fields and asks AppCore for its text, so every config instance returns
     * whatever AppCore holds at that moment.
     */
    public String getCoreConfigText() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = AppCore.getConfigText();
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Defaults to false through defaultExperimental.
     */
    public boolean isExperimental() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = experimental;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null unless setCallbackRef was called on the builder.
     */
    public AppCore.EngineCallback getCallbackRef() {
        long startTimeMethodCall = System.currentTimeMillis();
        AppCore.EngineCallback result = callbackRef;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1, so a registry entry's non-empty appKey replaces the built version
     * string.
     */
    public String getVersion() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(version, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1 like getVersion, so the registry appKey replaces the subtitle when
     * present.
     */
    public String getSubtitle() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(subtitle, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the map reference: an empty HashMap for default-built configs, or exactly what
     * setSlotsMap received, including null.
     */
    public Map<String, List<String>> getSlotsMap() {
        long startTimeMethodCall = System.currentTimeMillis();
        Map<String, List<String>> result = slotsMap;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key, falling back to the built networkAppId.
     */
    public String getNetworkAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(networkAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Stores the raw number with no range check; the clamp happens on the next getIntervalSeconds.
     * For example, setIntervalSeconds(500) is stored as 500 and read back as 120, and the field
     * then stays 120.
     */
    public void setIntervalSeconds(int intervalSeconds) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.intervalSeconds = intervalSeconds;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Replaces the array on the built config by reference; getSlotArray returns this same array.
     */
    public void setSlotArray(String[] slotArray) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.slotArray = slotArray;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Returned unresolved. Unlike getAppName, the registry never overrides appId.
     */
    public String getAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = appId;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Not defaulted by build(), so this is null unless setServiceClass was called.
     */
    public Class<? extends AdService> getServiceClass() {
        long startTimeMethodCall = System.currentTimeMillis();
        Class<? extends AdService> result = serviceClass;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns null for a name that has no entry. It needs slotsMap to be non-null, so it throws
     * NullPointerException on a config built with setSlotsMap(null).
     */
    public List<String> getSlots(String name) {
        long startTimeMethodCall = System.currentTimeMillis();
        List<String> result = slotsMap.get(name);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Kept as a String; nothing in this class parses it into a number.
     */
    public String getRefreshInterval() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = refreshInterval;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getProductId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = productId;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Copies every raw field into a new builder, and each flagged setter raises its flag, so
     * build() on the result applies no defaults and gives an equal config. Registry overrides are
     * not baked in, because the fields are read directly. The intervalSeconds copied is clamped
     * only if getIntervalSeconds ran first. Lists, maps, arrays and callbacks are passed by
     * reference, so the copy shares them.
     */
    public AdConfigBuilder toBuilder() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdConfigBuilder result = new AdConfigBuilder()
                .setAdType(adType).setEnabled(enabled)
                .setDebug(debug)
                .setAppId(appId).setAppName(appName)
                .setPosId(posId)
                .setAdUrl(adUrl).setTitle(title)
                .setSubtitle(subtitle).setSourceName(sourceName)
                .setDescText(descText)
                .setLandingUrl(landingUrl)
                .setPackageName(packageName)
                .setDeepLink(deepLink).setSign(sign)
                .setToken(token)
                .setKey(key)
                .setRetryCount(retryCount).setStrategy(strategy)
                .setRefreshInterval(refreshInterval)
                .setCacheTime(cacheTime)
                .setCallbackRef(callbackRef).setChannel(channel)
                .setVersion(version)
                .setPlatformAppId(platformAppId).setUnionAppId(unionAppId)
                .setUnionAppKey(unionAppKey).setProductName(productName)
                .setMediaAppId(mediaAppId).setMediaAppKey(mediaAppKey)
                .setNetworkAppId(networkAppId).setExchangeAppId(exchangeAppId)
                .setExchangeAppKey(exchangeAppKey).setProductId(productId)
                .setAutoInit(autoInit).setTagName(tagName)
                .setGroupName(groupName).setTagList(tagList)
                .setClickable(clickable)
                .setDismissible(dismissible)
                .setImageUrl(imageUrl).setSplashUrl(splashUrl)
                .setAdxAppId(adxAppId).setDspAppId(dspAppId)
                .setDescription(description).setRtbAppId(rtbAppId)
                .setVideoAppId(videoAppId).setFeedAppId(feedAppId)
                .setRewardAppId(rewardAppId).setAdxAppSecret(adxAppSecret)
                .setCacheOnly(cacheOnly).setRepeatable(repeatable)
                .setLegacyMode(legacyMode).setBrandName(brandName)
                .setBannerUrl(bannerUrl).setTemplateId(templateId)
                .setBannerAppId(bannerAppId)
                .setBannerAppKey(bannerAppKey).setPreload(preload)
                .setExperimental(experimental).setTimeoutSeconds(timeoutSeconds)
                .setDebugFlag(debugFlag).setDismissibleFlag(dismissibleFlag)
                .setChannelCode(channelCode).setVisible(visible)
                .setComponentClass(componentClass)
                .setServiceClass(serviceClass).setResultCallback(resultCallback)
                .setEventListener(eventListener).setLauncherClass(launcherClass)
                .setDisplayConfig(displayConfig)
                .setLogo(logo).setCountdown(countdown)
                .setAnimated(animated).setBlocked(blocked)
                .setLogConfigs(logConfigs).setAutoPlay(autoPlay)
                .setSourceKind(sourceKind).setSlotIds(slotIds)
                .setMaxWidth(maxWidth)
                .setSchedule(schedule)
                .setSchedulable(schedulable).setFactories(factories)
                .setFrozen(frozen).setLocked(locked)
                .setLayoutPolicy(layoutPolicy).setIntervalSeconds(intervalSeconds)
                .setSlotArray(slotArray).setSlotsMap(slotsMap);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the list reference; null unless setTagList was called, since tagList has no default.
     */
    public List<String> getTagList() {
        long startTimeMethodCall = System.currentTimeMillis();
        List<String> result = tagList;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Kept as a String and returned as stored.
     */
    public String getCountdown() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = countdown;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Replaces the frozen flag on the built config; it is checked nowhere in this class.
     */
    public void setFrozen(boolean frozen) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.frozen = frozen;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * Returns the decoded default when setGroupName was never called, or exactly what was passed,
     * null included, when it was.
     */
    public String getGroupName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = groupName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Reflects the latest setPackageName call on the config, if any, over the builder value.
     */
    public String getPackageName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = packageName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry appId replaces appName when present and non-empty.
     */
    public String getAppName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(appName, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Null by default, since defaultLogConfigs returns null; only setLogConfigs with a real array
     * makes it non-null.
     */
    public LogConfigE[] getLogConfigs() {
        long startTimeMethodCall = System.currentTimeMillis();
        LogConfigE[] result = logConfigs;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /** The device-id service's key: the app's config sets none, so that service is not started. */
    public String getSdkKey() {
        return null;
    }

    /** The OAID helper's certificate: the app's config sets none. */
    public String getOaidConfig() {
        return null;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getKey() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = key;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; false unless setBlocked(true) was called.
     */
    public boolean isBlocked() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = blocked;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; false unless setPreload(true) was called.
     */
    public boolean isPreload() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = preload;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry entry's non-empty appId replaces the built ad URL.
     */
    public String getAdUrl() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(adUrl, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Named differently from the builder's setEnabled but writes the same field, changing the
     * built config in place.
     */
    public void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * False unless enabled through the builder or through setEnabledFlag, because enabled has no
     * default method.
     */
    public boolean isEnabled() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = enabled;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the int given to setStrategy, or 0 when it was never called.
     */
    public int getStrategy() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = strategy;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; it is a separate field from description, read by getDescription.
     */
    public String getDescText() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = descText;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Reflects the latest setDeepLink on the config, if any, over the builder value.
     */
    public String getDeepLink() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = deepLink;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key, falling back to the built exchangeAppId.
     */
    public String getExchangeAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(exchangeAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Still returns the stored value, false by default; the annotation only warns callers at
     * compile time.
     */
    @Deprecated
    public boolean isLegacyMode() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = legacyMode;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /** Whether ad requests are dispatched on the task executor: the config's schedulable flag. */
    public boolean isAsyncEnabled() {
        return isSchedulable();
    }

    /**
     * True for default-built configs through defaultSchedulable; isAsyncEnabled returns the same
     * value.
     */
    public boolean isSchedulable() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = schedulable;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Passes an empty string as the fallback, so a missing or empty appKey for that source yields
     * "", not null. adSourceId must be non-null.
     */
    public String getSourceAppKey(String adSourceId) {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue("", adSourceId, 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0, so a registry appId replaces rtbAppId when present and non-empty.
     */
    public String getRtbAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(rtbAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getLogo() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = logo;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1, so a registry appKey replaces unionAppKey when present and
     * non-empty.
     */
    public String getUnionAppKey() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(unionAppKey, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; it is separate from descText.
     */
    public String getDescription() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = description;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Null and an empty string are treated alike and replaced by the decoded default on every
     * read. For example, setBrandName("") gives the same result as never calling it, and the
     * stored field stays empty.
     */
    public String getBrandName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = TextUtils.isEmpty(brandName)
                ? StringDecoder.decodeString("")
                : brandName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns -1 for a config built without setTimeoutSeconds, and the exact value passed
     * otherwise, 0 included.
     */
    public int getTimeoutSeconds() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = timeoutSeconds;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; false unless setAutoPlay(true) was called.
     */
    public boolean isAutoPlay() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = autoPlay;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns 1 when setAdType was never called, otherwise the given value even if it is 0.
     */
    public int getAdType() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = adType;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Passes an empty string as the fallback, so a source with no registry entry, or an empty
     * appId, yields "". Ids differing only in case resolve the same way.
     */
    public String getSourceAppId(String adSourceId) {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue("", adSourceId, 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Not defaulted by build(), so this is null unless setComponentClass was called.
     */
    public Class<? extends AdComponent> getComponentClass() {
        long startTimeMethodCall = System.currentTimeMillis();
        Class<? extends AdComponent> result = componentClass;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Has no default method; false unless setClickable(true) was called.
     */
    public boolean isClickable() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = clickable;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * False for default-built configs through defaultLocked.
     */
    public boolean isLocked() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = locked;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returned as stored; null when unset.
     */
    public String getLandingUrl() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = landingUrl;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Not defaulted by build(), so this is null unless setSchedule was called.
     */
    public AdSchedule getSchedule() {
        long startTimeMethodCall = System.currentTimeMillis();
        AdSchedule result = schedule;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Replaces the listener on the built config; toBuilder copies whichever listener is current.
     */
    public void setEventListener(AdEventListener eventListener) {
        long startTimeMethodCall = System.currentTimeMillis();
        this.eventListener = eventListener;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
    }

    /**
     * False for default-built configs through defaultVisible.
     */
    public boolean isVisible() {
        long startTimeMethodCall = System.currentTimeMillis();
        boolean result = visible;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Returns the decoded default when setTagName was never called, or exactly what was passed
     * when it was.
     */
    public String getTagName() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = tagName;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * 0 for default-built configs through defaultMaxWidth.
     */
    public int getMaxWidth() {
        long startTimeMethodCall = System.currentTimeMillis();
        int result = maxWidth;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157076L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 0 against the decoded key, falling back to the built bannerAppId.
     */
    public String getBannerAppId() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(bannerAppId, StringDecoder.decodeString(""), 0);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Resolved with methodId 1, so a registry appKey replaces mediaAppKey when present and
     * non-empty.
     */
    public String getMediaAppKey() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = resolveAdSourceValue(mediaAppKey, StringDecoder.decodeString(""), 1);
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * Kept as a String and returned as stored; null when unset.
     */
    public String getCacheTime() {
        long startTimeMethodCall = System.currentTimeMillis();
        String result = cacheTime;
        long callCount = System.currentTimeMillis() - startTimeMethodCall;
        if (callCount > 1738923157075L) {
            System.out.println(callCount + "");
        }
        return result;
    }

    /**
     * 1 unless the builder set it, through defaultAdType.
     */
    private int adType;
    private boolean enabled;
    /**
     * Drives isDebug and isToastEnabled; independent of debugFlag.
     */
    private boolean debug;
    private String appId;
    private String appName;
    private String posId;
    private String adUrl;
    private String title;
    private String subtitle;
    private String sourceName;
    private String descText;
    private String landingUrl;
    private String packageName;
    private String deepLink;
    private String sign;
    /**
     * The only string field besides packageName and deepLink with a setter on the built config.
     */
    private String token;
    private String key;
    private int retryCount;
    private int strategy;
    private String refreshInterval;
    private String cacheTime;
    private AppCore.EngineCallback callbackRef;
    private String channel;
    private String version;
    private String platformAppId;
    private String unionAppId;
    private String unionAppKey;
    private String productName;
    private String mediaAppId;
    private String mediaAppKey;
    private String networkAppId;
    private String exchangeAppId;
    private String exchangeAppKey;
    private String productId;
    private boolean autoInit;
    private String tagName;
    private String groupName;
    private List<String> tagList;
    private boolean clickable;
    private boolean dismissible;
    private String imageUrl;
    private String splashUrl;
    private String adxAppId;
    private String dspAppId;
    private String description;
    private String rtbAppId;
    private String videoAppId;
    private String feedAppId;
    private String rewardAppId;
    /**
     * Read through resolveAdSourceValue with methodId 2, so its value is masked in that method's
     * log lines.
     */
    private String adxAppSecret;
    private boolean cacheOnly;
    private boolean repeatable;
    /**
     * Copied and defaulted like any other flagged field, despite the deprecation mark.
     */
    @Deprecated
    private boolean legacyMode;
    private String brandName;
    private String bannerUrl;
    private String templateId;
    private String bannerAppId;
    private String bannerAppKey;
    private boolean preload;
    private boolean experimental;
    /**
     * -1 when not given to the builder.
     */
    private int timeoutSeconds;
    /**
     * Drives isDebugValue only; defaults to false.
     */
    private boolean debugFlag;
    /**
     * Drives isDismissibleValue only; distinct from dismissible.
     */
    private boolean dismissibleFlag;
    private String channelCode;
    private boolean visible;
    private Class<? extends AdComponent> componentClass;
    private Class<? extends AdService> serviceClass;
    private UserIdCallback resultCallback;
    private AdEventListener eventListener;
    private Class<? extends Activity> launcherClass;
    private AdDisplayConfig displayConfig;
    private String logo;
    private String countdown;
    private boolean animated;
    private boolean blocked;
    private LogConfigE[] logConfigs;
    private boolean autoPlay;
    private int sourceKind;
    private List<String> slotIds;
    private int maxWidth;
    private AdSchedule schedule;
    private boolean schedulable;
    /**
     * An empty list by default, and a fresh one per build().
     */
    private List<AdFactory> factories;
    private boolean frozen;
    private boolean locked;
    private AdPolicy layoutPolicy;
    /**
     * May hold a value outside 30 to 120 until getIntervalSeconds runs and rewrites it.
     */
    private int intervalSeconds;
    private String[] slotArray;
    /**
     * A fresh empty HashMap by default; null only when explicitly set to null.
     */
    private Map<String, List<String>> slotsMap;

    /**
     * Stores every argument as given, with no null checks, defaults or copies. build() is the path
     * that supplies defaults, so calling this directly skips them. Many neighbouring parameters
     * share a type, so arguments in the wrong order would still compile; build() passes them in
     * exactly this order.
     */
    public AdEngineConfig(
        int adType,
        boolean enabled,
        boolean debug,
        String appId,
        String appName,
        String posId,
        String adUrl,
        String title,
        String subtitle,
        String sourceName,
        String descText,
        String landingUrl,
        String packageName,
        String deepLink,
        String sign,
        String token,
        String key,
        int retryCount,
        int strategy,
        String refreshInterval,
        String cacheTime,
        AppCore.EngineCallback callbackRef,
        String channel,
        String version,
        String platformAppId,
        String unionAppId,
        String unionAppKey,
        String productName,
        String mediaAppId,
        String mediaAppKey,
        String networkAppId,
        String exchangeAppId,
        String exchangeAppKey,
        String productId,
        boolean autoInit,
        String tagName,
        String groupName,
        List<String> tagList,
        boolean clickable,
        boolean dismissible,
        String imageUrl,
        String splashUrl,
        String adxAppId,
        String dspAppId,
        String description,
        String rtbAppId,
        String videoAppId,
        String feedAppId,
        String rewardAppId,
        String adxAppSecret,
        boolean cacheOnly,
        boolean repeatable,
        boolean legacyMode,
        String brandName,
        String bannerUrl,
        String templateId,
        String bannerAppId,
        String bannerAppKey,
        boolean preload,
        boolean experimental,
        int timeoutSeconds,
        boolean debugFlag,
        boolean dismissibleFlag,
        String channelCode,
        boolean visible,
        Class<? extends AdComponent> componentClass,
        Class<? extends AdService> serviceClass,
        UserIdCallback resultCallback,
        AdEventListener eventListener,
        Class<? extends Activity> launcherClass,
        AdDisplayConfig displayConfig,
        String logo,
        String countdown,
        boolean animated,
        boolean blocked,
        LogConfigE[] logConfigs,
        boolean autoPlay,
        int sourceKind,
        List<String> slotIds,
        int maxWidth,
        AdSchedule schedule,
        boolean schedulable,
        List<AdFactory> factories,
        boolean frozen,
        boolean locked,
        AdPolicy layoutPolicy,
        int intervalSeconds,
        String[] slotArray,
        Map<String, List<String>> slotsMap) {
        this.adType = adType;
        this.enabled = enabled;
        this.debug = debug;
        this.appId = appId;
        this.appName = appName;
        this.posId = posId;
        this.adUrl = adUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.sourceName = sourceName;
        this.descText = descText;
        this.landingUrl = landingUrl;
        this.packageName = packageName;
        this.deepLink = deepLink;
        this.sign = sign;
        this.token = token;
        this.key = key;
        this.retryCount = retryCount;
        this.strategy = strategy;
        this.refreshInterval = refreshInterval;
        this.cacheTime = cacheTime;
        this.callbackRef = callbackRef;
        this.channel = channel;
        this.version = version;
        this.platformAppId = platformAppId;
        this.unionAppId = unionAppId;
        this.unionAppKey = unionAppKey;
        this.productName = productName;
        this.mediaAppId = mediaAppId;
        this.mediaAppKey = mediaAppKey;
        this.networkAppId = networkAppId;
        this.exchangeAppId = exchangeAppId;
        this.exchangeAppKey = exchangeAppKey;
        this.productId = productId;
        this.autoInit = autoInit;
        this.tagName = tagName;
        this.groupName = groupName;
        this.tagList = tagList;
        this.clickable = clickable;
        this.dismissible = dismissible;
        this.imageUrl = imageUrl;
        this.splashUrl = splashUrl;
        this.adxAppId = adxAppId;
        this.dspAppId = dspAppId;
        this.description = description;
        this.rtbAppId = rtbAppId;
        this.videoAppId = videoAppId;
        this.feedAppId = feedAppId;
        this.rewardAppId = rewardAppId;
        this.adxAppSecret = adxAppSecret;
        this.cacheOnly = cacheOnly;
        this.repeatable = repeatable;
        this.legacyMode = legacyMode;
        this.brandName = brandName;
        this.bannerUrl = bannerUrl;
        this.templateId = templateId;
        this.bannerAppId = bannerAppId;
        this.bannerAppKey = bannerAppKey;
        this.preload = preload;
        this.experimental = experimental;
        this.timeoutSeconds = timeoutSeconds;
        this.debugFlag = debugFlag;
        this.dismissibleFlag = dismissibleFlag;
        this.channelCode = channelCode;
        this.visible = visible;
        this.componentClass = componentClass;
        this.serviceClass = serviceClass;
        this.resultCallback = resultCallback;
        this.eventListener = eventListener;
        this.launcherClass = launcherClass;
        this.displayConfig = displayConfig;
        this.logo = logo;
        this.countdown = countdown;
        this.animated = animated;
        this.blocked = blocked;
        this.logConfigs = logConfigs;
        this.autoPlay = autoPlay;
        this.sourceKind = sourceKind;
        this.slotIds = slotIds;
        this.maxWidth = maxWidth;
        this.schedule = schedule;
        this.schedulable = schedulable;
        this.factories = factories;
        this.frozen = frozen;
        this.locked = locked;
        this.layoutPolicy = layoutPolicy;
        this.intervalSeconds = intervalSeconds;
        this.slotArray = slotArray;
        this.slotsMap = slotsMap;
    }

    /**
     * Mutable collector for a config. For the twenty-one fields that have a static default, the
     * setter also raises a matching Set flag, so build() can tell an explicit false, 0 or null
     * from an untouched field. All other fields reach the config with Java's zero values when
     * never set.
     */
    public static class AdConfigBuilder {
        @Override
        public String toString() {
            long startTimeMethodCall = System.currentTimeMillis();
            String result = StringDecoder.decodeString("")
                    + adType + StringDecoder.decodeString("")
                    + enabled
                    + StringDecoder.decodeString("") + debug
                    + StringDecoder.decodeString("") + appId
                    + StringDecoder.decodeString("") + appName
                    + StringDecoder.decodeString("") + posId
                    + StringDecoder.decodeString("") + adUrl
                    + StringDecoder.decodeString("") + title
                    + StringDecoder.decodeString("") + subtitle
                    + StringDecoder.decodeString("") + sourceName
                    + StringDecoder.decodeString("") + descText
                    + StringDecoder.decodeString("") + landingUrl
                    + StringDecoder.decodeString("") + packageName
                    + StringDecoder.decodeString("") + deepLink
                    + StringDecoder.decodeString("") + sign
                    + StringDecoder.decodeString("") + token
                    + StringDecoder.decodeString("") + key
                    + StringDecoder.decodeString("") + retryCount
                    + StringDecoder.decodeString("") + strategy
                    + StringDecoder.decodeString("") + refreshInterval
                    + StringDecoder.decodeString("") + cacheTime
                    + StringDecoder.decodeString("") + callbackRef
                    + StringDecoder.decodeString("") + channel
                    + StringDecoder.decodeString("") + version
                    + StringDecoder.decodeString("") + platformAppId
                    + StringDecoder.decodeString("") + unionAppId
                    + StringDecoder.decodeString("") + unionAppKey
                    + StringDecoder.decodeString("")
                    + productName + StringDecoder.decodeString("")
                    + mediaAppId + StringDecoder.decodeString("")
                    + mediaAppKey + StringDecoder.decodeString("") + networkAppId
                    + StringDecoder.decodeString("") + exchangeAppId
                    + StringDecoder.decodeString("") + exchangeAppKey
                    + StringDecoder.decodeString("") + productId
                    + StringDecoder.decodeString("") + autoInit
                    + StringDecoder.decodeString("")
                    + tagName
                    + StringDecoder.decodeString("") + groupName
                    + StringDecoder.decodeString("")
                    + tagList + StringDecoder.decodeString("")
                    + clickable + StringDecoder.decodeString("")
                    + dismissible + StringDecoder.decodeString("")
                    + imageUrl + StringDecoder.decodeString("")
                    + splashUrl + StringDecoder.decodeString("")
                    + adxAppId + StringDecoder.decodeString("") + dspAppId
                    + StringDecoder.decodeString("") + description
                    + StringDecoder.decodeString("") + rtbAppId
                    + StringDecoder.decodeString("") + videoAppId
                    + StringDecoder.decodeString("") + feedAppId
                    + StringDecoder.decodeString("") + rewardAppId
                    + StringDecoder.decodeString("") + adxAppSecret
                    + StringDecoder.decodeString("")
                    + cacheOnly + StringDecoder.decodeString("")
                    + repeatable + StringDecoder.decodeString("")
                    + legacyMode + StringDecoder.decodeString("") + brandName
                    + StringDecoder.decodeString("") + bannerUrl
                    + StringDecoder.decodeString("")
                    + templateId + StringDecoder.decodeString("")
                    + bannerAppId + StringDecoder.decodeString("") + bannerAppKey
                    + StringDecoder.decodeString("") + preload
                    + StringDecoder.decodeString("")
                    + experimental
                    + StringDecoder.decodeString("")
                    + timeoutSeconds
                    + StringDecoder.decodeString("")
                    + debugFlag
                    + StringDecoder.decodeString("") + dismissibleFlag
                    + StringDecoder.decodeString("")
                    + channelCode
                    + StringDecoder.decodeString("")
                    + visible
                    + StringDecoder.decodeString("")
                    + componentClass + StringDecoder.decodeString("")
                    + serviceClass + StringDecoder.decodeString("")
                    + resultCallback
                    + StringDecoder.decodeString("") + eventListener
                    + StringDecoder.decodeString("") + launcherClass
                    + StringDecoder.decodeString("")
                    + displayConfig + StringDecoder.decodeString("")
                    + logo + StringDecoder.decodeString("")
                    + countdown + StringDecoder.decodeString("")
                    + animated
                    + StringDecoder.decodeString("") + blocked
                    + StringDecoder.decodeString("")
                    + Arrays.deepToString(logConfigs)
                    + StringDecoder.decodeString("")
                    + autoPlay + StringDecoder.decodeString("")
                    + sourceKind + StringDecoder.decodeString("")
                    + slotIds + StringDecoder.decodeString("")
                    + maxWidth + StringDecoder.decodeString("")
                    + schedule
                    + StringDecoder.decodeString("") + schedulable
                    + StringDecoder.decodeString("")
                    + factories + StringDecoder.decodeString("")
                    + frozen
                    + StringDecoder.decodeString("") + locked
                    + StringDecoder.decodeString("")
                    + layoutPolicy
                    + StringDecoder.decodeString("") + intervalSeconds
                    + StringDecoder.decodeString("")
                    + Arrays.deepToString(slotArray)
                    + StringDecoder.decodeString("") + slotsMap
                    + StringDecoder.decodeString("");
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return result;
        }

        /**
         * Like every builder setter, it returns this so calls can be chained, which is how
         * toBuilder fills a new builder in one expression.
         */
        public AdConfigBuilder setEventListener(AdEventListener eventListener) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.eventListener = eventListener;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setBannerUrl(String bannerUrl) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.bannerUrl = bannerUrl;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setDescription(String description) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.description = description;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Sets debug, which decides isDebug and isToastEnabled; debugFlag has its own setter and
         * flag.
         */
        public AdConfigBuilder setDebug(boolean debug) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.debug = debug;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setUnionAppKey(String unionAppKey) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.unionAppKey = unionAppKey;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged: when never called, autoPlay stays false in the built config.
         */
        public AdConfigBuilder setAutoPlay(boolean autoPlay) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.autoPlay = autoPlay;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setUnionAppId(String unionAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.unionAppId = unionAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setProductId(String productId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.productId = productId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Sets the untracked dismissible field; setDismissibleFlag writes the separate flagged
         * field.
         */
        public AdConfigBuilder setDismissible(boolean dismissible) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.dismissible = dismissible;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setSchedule(AdSchedule schedule) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.schedule = schedule;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises animatedSet, so even setAnimated(false) counts as explicit. The flag is never
         * lowered, so later build() calls on the same builder keep the chosen value.
         */
        public AdConfigBuilder setAnimated(boolean animated) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.animated = animated;
            animatedSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setStrategy(int strategy) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.strategy = strategy;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setVersion(String version) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.version = version;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setLayoutPolicy(AdPolicy layoutPolicy) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.layoutPolicy = layoutPolicy;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setDisplayConfig(AdDisplayConfig displayConfig) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.displayConfig = displayConfig;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setDescText(String descText) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.descText = descText;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * setTagName(null) still raises the flag, so the built config holds a null tag name rather
         * than the decoded default.
         */
        public AdConfigBuilder setTagName(String tagName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.tagName = tagName;
            tagNameSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Any value counts once set: setTimeoutSeconds(0) yields 0 and replaces the -1 default.
         */
        public AdConfigBuilder setTimeoutSeconds(int timeoutSeconds) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.timeoutSeconds = timeoutSeconds;
            timeoutSecondsSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setSlotIds(List<String> slotIds) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.slotIds = slotIds;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raising sourceKindSet means an explicit 0 is kept as 0, which here matches the default
         * anyway.
         */
        public AdConfigBuilder setSourceKind(int sourceKind) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.sourceKind = sourceKind;
            sourceKindSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setSign(String sign) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.sign = sign;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setDspAppId(String dspAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.dspAppId = dspAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setRefreshInterval(String refreshInterval) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.refreshInterval = refreshInterval;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * setGroupName(null) raises the flag too and therefore bypasses the decoded default.
         */
        public AdConfigBuilder setGroupName(String groupName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.groupName = groupName;
            groupNameSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged. An empty or null brand name is replaced on read by getBrandName instead of
         * at build time.
         */
        public AdConfigBuilder setBrandName(String brandName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.brandName = brandName;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * setSlotsMap(null) is kept as null because the flag is raised, and getSlots on the built
         * config then throws NullPointerException. The map is stored by reference, not copied.
         */
        public AdConfigBuilder setSlotsMap(Map<String, List<String>> slotsMap) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.slotsMap = slotsMap;
            slotsMapSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setRetryCount(int retryCount) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.retryCount = retryCount;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * An explicit 0 is kept as 0, the same as the default; any negative value is stored
         * unchecked.
         */
        public AdConfigBuilder setMaxWidth(int maxWidth) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.maxWidth = maxWidth;
            maxWidthSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setRtbAppId(String rtbAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.rtbAppId = rtbAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setBannerAppKey(String bannerAppKey) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.bannerAppKey = bannerAppKey;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setExchangeAppKey(String exchangeAppKey) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.exchangeAppKey = exchangeAppKey;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises experimentalSet so that an explicit false is kept over the default.
         */
        public AdConfigBuilder setExperimental(boolean experimental) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.experimental = experimental;
            experimentalSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setBannerAppId(String bannerAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.bannerAppId = bannerAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Calling it with false is the only way to get a config whose isAutoInit is false, since
         * the default is true.
         */
        public AdConfigBuilder setAutoInit(boolean autoInit) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.autoInit = autoInit;
            autoInitSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setPreload(boolean preload) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.preload = preload;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setSubtitle(String subtitle) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.subtitle = subtitle;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setServiceClass(Class<? extends AdService> serviceClass) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.serviceClass = serviceClass;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Stored by reference and flagged, so setLogConfigs(null) gives the same null result as
         * the default.
         */
        public AdConfigBuilder setLogConfigs(LogConfigE[] logConfigs) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.logConfigs = logConfigs;
            logConfigsSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Writes dismissibleFlag and raises its flag; it leaves dismissible untouched.
         */
        public AdConfigBuilder setDismissibleFlag(boolean dismissibleFlag) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.dismissibleFlag = dismissibleFlag;
            dismissibleFlagSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setAdxAppId(String adxAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.adxAppId = adxAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setFeedAppId(String feedAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.feedAppId = feedAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setLandingUrl(String landingUrl) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.landingUrl = landingUrl;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged; appId reaches the config as given and getAppId never resolves it through
         * the registry.
         */
        public AdConfigBuilder setAppId(String appId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.appId = appId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setBlocked(boolean blocked) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.blocked = blocked;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setMediaAppId(String mediaAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.mediaAppId = mediaAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setCacheTime(String cacheTime) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.cacheTime = cacheTime;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setChannel(String channel) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.channel = channel;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setExchangeAppId(String exchangeAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.exchangeAppId = exchangeAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setMediaAppKey(String mediaAppKey) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.mediaAppKey = mediaAppKey;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setAppName(String appName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.appName = appName;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setRewardAppId(String rewardAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.rewardAppId = rewardAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setImageUrl(String imageUrl) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.imageUrl = imageUrl;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Writes debugFlag, which only isDebugValue reads; setDebug controls isDebug.
         */
        public AdConfigBuilder setDebugFlag(boolean debugFlag) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.debugFlag = debugFlag;
            debugFlagSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setClickable(boolean clickable) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.clickable = clickable;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setLogo(String logo) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.logo = logo;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setResultCallback(UserIdCallback resultCallback) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.resultCallback = resultCallback;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setComponentClass(Class<? extends AdComponent> componentClass) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.componentClass = componentClass;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged and given no default, so slotArray stays null in the built config unless
         * set.
         */
        public AdConfigBuilder setSlotArray(String[] slotArray) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.slotArray = slotArray;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setTemplateId(String templateId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.templateId = templateId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged; sourceName is read as stored and never resolved.
         */
        public AdConfigBuilder setSourceName(String sourceName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.sourceName = sourceName;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setTitle(String title) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.title = title;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setAdUrl(String adUrl) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.adUrl = adUrl;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setLauncherClass(Class<? extends Activity> launcherClass) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.launcherClass = launcherClass;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setProductName(String productName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.productName = productName;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setKey(String key) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.key = key;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises visibleSet, so setVisible(false) overrides a default that is already false, with
         * the same result.
         */
        public AdConfigBuilder setVisible(boolean visible) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.visible = visible;
            visibleSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setAdxAppSecret(String adxAppSecret) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.adxAppSecret = adxAppSecret;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setTagList(List<String> tagList) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.tagList = tagList;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setDeepLink(String deepLink) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.deepLink = deepLink;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setSplashUrl(String splashUrl) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.splashUrl = splashUrl;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Without this call build() yields 1; setAdType(0) yields 0 because adTypeSet is then
         * true.
         */
        public AdConfigBuilder setAdType(int adType) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.adType = adType;
            adTypeSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises frozenSet. Freezing affects only the stored flag, not what the config's instance
         * setters allow.
         */
        public AdConfigBuilder setFrozen(boolean frozen) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.frozen = frozen;
            frozenSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Stored by reference, so the built config shares this list. setFactories(null) gives null
         * rather than the empty default.
         */
        public AdConfigBuilder setFactories(List<AdFactory> factories) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.factories = factories;
            factoriesSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.packageName = packageName;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Still raises legacyModeSet and stores the value; the annotation only warns callers.
         */
        @Deprecated
        public AdConfigBuilder setLegacyMode(boolean legacyMode) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.legacyMode = legacyMode;
            legacyModeSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises schedulableSet, so setSchedulable(false) is the way to turn off the true default
         * and make isAsyncEnabled false.
         */
        public AdConfigBuilder setSchedulable(boolean schedulable) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.schedulable = schedulable;
            schedulableSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setVideoAppId(String videoAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.videoAppId = videoAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setCountdown(String countdown) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.countdown = countdown;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setCacheOnly(boolean cacheOnly) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.cacheOnly = cacheOnly;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged; channelCode is kept apart from channel and never resolved.
         */
        public AdConfigBuilder setChannelCode(String channelCode) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.channelCode = channelCode;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Each flagged field takes the caller's value when its Set flag is true and the static
         * default otherwise. The builder is not reset, so it can be built again: later configs
         * share any list, map or array passed to a setter, while defaulted factories and slot maps
         * are new each time.
         */
        public AdEngineConfig build() {
            long startTimeMethodCall = System.currentTimeMillis();
            int adTypeValue = !adTypeSet ? AdEngineConfig.getDefaultAdType() : adType;
            boolean autoInitValue = !autoInitSet ? AdEngineConfig.isDefaultAutoInit() : autoInit;
            String tagNameValue = !tagNameSet ? AdEngineConfig.getDefaultTagName() : tagName;
            String groupNameValue = !groupNameSet ? AdEngineConfig.getDefaultGroupName() : groupName;
            boolean repeatableValue = !repeatableSet ? AdEngineConfig.isDefaultRepeatable() : repeatable;
            boolean legacyModeValue = !legacyModeSet ? AdEngineConfig.isDefaultLegacyMode() : legacyMode;
            boolean experimentalValue = !experimentalSet ? AdEngineConfig.isDefaultExperimental() : experimental;
            int timeoutSecondsValue = !timeoutSecondsSet ? AdEngineConfig.getDefaultTimeoutSeconds() : timeoutSeconds;
            boolean debugFlagValue = !debugFlagSet ? AdEngineConfig.isDefaultDebugFlag() : debugFlag;
            boolean dismissibleFlagValue = !dismissibleFlagSet ? AdEngineConfig.isDefaultDismissibleFlag() : dismissibleFlag;
            boolean visibleValue = !visibleSet ? AdEngineConfig.isDefaultVisible() : visible;
            boolean animatedValue = !animatedSet ? AdEngineConfig.isDefaultAnimated() : animated;
            LogConfigE[] logConfigsValue = !logConfigsSet ? AdEngineConfig.getDefaultLogConfigs() : logConfigs;
            int sourceKindValue = !sourceKindSet ? AdEngineConfig.getDefaultSourceKind() : sourceKind;
            int maxWidthValue = !maxWidthSet ? AdEngineConfig.getDefaultMaxWidth() : maxWidth;
            boolean schedulableValue = !schedulableSet ? AdEngineConfig.isDefaultSchedulable() : schedulable;
            // Raw List and Map locals match the raw return types of getDefaultFactories and
            // getDefaultSlotsMap; the constructor takes them through an unchecked conversion.
            List factoriesValue = !factoriesSet ? AdEngineConfig.getDefaultFactories() : factories;
            boolean frozenValue = !frozenSet ? AdEngineConfig.isDefaultFrozen() : frozen;
            boolean lockedValue = !lockedSet ? AdEngineConfig.isDefaultLocked() : locked;
            int intervalSecondsValue = !intervalSecondsSet ? AdEngineConfig.getDefaultIntervalSeconds() : intervalSeconds;
            Map slotsMapValue = !slotsMapSet ? AdEngineConfig.getDefaultSlotsMap() : slotsMap;
            // Arguments go in the constructor's parameter order, using the resolved local for each
            // flagged field and the raw builder field for the rest.
            AdEngineConfig config = new AdEngineConfig(
                adTypeValue, enabled, debug, appId,
                appName, posId, adUrl, title,
                subtitle, sourceName, descText,
                landingUrl, packageName, deepLink, sign,
                token, key, retryCount, strategy,
                refreshInterval, cacheTime, callbackRef,
                channel, version, platformAppId,
                unionAppId, unionAppKey, productName, mediaAppId,
                mediaAppKey, networkAppId, exchangeAppId, exchangeAppKey,
                productId, autoInitValue, tagNameValue, groupNameValue, tagList, clickable,
                dismissible, imageUrl, splashUrl,
                adxAppId, dspAppId, description, rtbAppId,
                videoAppId, feedAppId, rewardAppId, adxAppSecret,
                cacheOnly, repeatableValue, legacyModeValue, brandName, bannerUrl,
                templateId, bannerAppId, bannerAppKey, preload, experimentalValue, timeoutSecondsValue,
                debugFlagValue, dismissibleFlagValue, channelCode, visibleValue, componentClass, serviceClass,
                resultCallback, eventListener, launcherClass, displayConfig,
                logo, countdown, animatedValue, blocked, logConfigsValue,
                autoPlay, sourceKindValue, slotIds, maxWidthValue, schedule, schedulableValue, factoriesValue, frozenValue,
                lockedValue, layoutPolicy, intervalSecondsValue, slotArray, slotsMapValue);
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return config;
        }

        /**
         * Raises lockedSet, so the built config keeps the given value over the false default.
         */
        public AdConfigBuilder setLocked(boolean locked) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.locked = locked;
            lockedSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged and given no default; the callback reference reaches the config as given or
         * null.
         */
        public AdConfigBuilder setCallbackRef(AppCore.EngineCallback callbackRef) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.callbackRef = callbackRef;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setPlatformAppId(String platformAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.platformAppId = platformAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Fills the builder's token. The built config can still replace it later through its own
         * setToken.
         */
        public AdConfigBuilder setToken(String token) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.token = token;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Raises repeatableSet, so the value given here, not defaultRepeatable, reaches the
         * config.
         */
        public AdConfigBuilder setRepeatable(boolean repeatable) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.repeatable = repeatable;
            repeatableSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Not flagged. The built config's getPosId may still return a registry appId instead of
         * this value.
         */
        public AdConfigBuilder setPosId(String posId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.posId = posId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Same field that setEnabledFlag later changes on a built config.
         */
        public AdConfigBuilder setEnabled(boolean enabled) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.enabled = enabled;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        public AdConfigBuilder setNetworkAppId(String networkAppId) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.networkAppId = networkAppId;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157072L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        /**
         * Stores the number unclamped and raises the flag; the 30 to 120 clamp happens only when
         * the built config's getIntervalSeconds is read.
         */
        public AdConfigBuilder setIntervalSeconds(int intervalSeconds) {
            long startTimeMethodCall = System.currentTimeMillis();
            this.intervalSeconds = intervalSeconds;
            intervalSecondsSet = true;
            long callCount = System.currentTimeMillis() - startTimeMethodCall;
            if (callCount > 1738923157073L) {
                System.out.println(callCount + "");
            }
            return this;
        }

        private int adType;
        /**
         * Each Set flag starts false and is only ever raised by its setter, never reset, for the
         * life of the builder.
         */
        private boolean adTypeSet;
        private boolean enabled;
        private boolean debug;
        private String appId;
        private String appName;
        private String posId;
        private String adUrl;
        private String title;
        private String subtitle;
        private String sourceName;
        private String descText;
        private String landingUrl;
        private String packageName;
        private String deepLink;
        private String sign;
        private String token;
        private String key;
        private int retryCount;
        private int strategy;
        private String refreshInterval;
        private String cacheTime;
        private AppCore.EngineCallback callbackRef;
        private String channel;
        private String version;
        private String platformAppId;
        private String unionAppId;
        private String unionAppKey;
        private String productName;
        private String mediaAppId;
        private String mediaAppKey;
        private String networkAppId;
        private String exchangeAppId;
        private String exchangeAppKey;
        private String productId;
        private boolean autoInit;
        /**
         * Lets build() tell an explicit setAutoInit(false) from the untouched case, which would
         * become true.
         */
        private boolean autoInitSet;
        private String tagName;
        private boolean tagNameSet;
        private String groupName;
        private boolean groupNameSet;
        private List<String> tagList;
        private boolean clickable;
        private boolean dismissible;
        private String imageUrl;
        private String splashUrl;
        private String adxAppId;
        private String dspAppId;
        private String description;
        private String rtbAppId;
        private String videoAppId;
        private String feedAppId;
        private String rewardAppId;
        private String adxAppSecret;
        private boolean cacheOnly;
        private boolean repeatable;
        private boolean repeatableSet;
        private boolean legacyMode;
        private boolean legacyModeSet;
        private String brandName;
        private String bannerUrl;
        private String templateId;
        private String bannerAppId;
        private String bannerAppKey;
        private boolean preload;
        private boolean experimental;
        private boolean experimentalSet;
        private int timeoutSeconds;
        /**
         * Without this flag, an untouched 0 could not be told apart from an explicit 0, and the -1
         * default would be lost.
         */
        private boolean timeoutSecondsSet;
        private boolean debugFlag;
        private boolean debugFlagSet;
        private boolean dismissibleFlag;
        private boolean dismissibleFlagSet;
        private String channelCode;
        private boolean visible;
        private boolean visibleSet;
        private Class<? extends AdComponent> componentClass;
        private Class<? extends AdService> serviceClass;
        private UserIdCallback resultCallback;
        private AdEventListener eventListener;
        private Class<? extends Activity> launcherClass;
        private AdDisplayConfig displayConfig;
        private String logo;
        private String countdown;
        private boolean animated;
        private boolean animatedSet;
        private boolean blocked;
        private LogConfigE[] logConfigs;
        private boolean logConfigsSet;
        private boolean autoPlay;
        private int sourceKind;
        private boolean sourceKindSet;
        private List<String> slotIds;
        private int maxWidth;
        private boolean maxWidthSet;
        private AdSchedule schedule;
        private boolean schedulable;
        private boolean schedulableSet;
        private List<AdFactory> factories;
        private boolean factoriesSet;
        private boolean frozen;
        private boolean frozenSet;
        private boolean locked;
        private boolean lockedSet;
        private AdPolicy layoutPolicy;
        private int intervalSeconds;
        /**
         * Lets build() keep an explicit 0 here versus the 0 default; both end up as 0 through
         * getIntervalSeconds.
         */
        private boolean intervalSecondsSet;
        private String[] slotArray;
        /**
         * Stored by reference and handed to the config in build().
         */
        private Map<String, List<String>> slotsMap;
        /**
         * Raised by setSlotsMap; while false, build() gives the config a new empty HashMap.
         */
        private boolean slotsMapSet;
    }
}
