/*
 * Builds diagnostic log lines about ad positions, ad items, loaders, engine configuration,
 * permissions and result codes, and writes them through Logger2 at info or warn level. Every
 * public method first checks AppCore.isEnabled() and returns without logging when it is false, so
 * callers can invoke these methods freely regardless of state. Message text is put together by
 * concatenating StringDecoder.decodeString results with the caller's arguments and values read
 * from AppCore, AdPositionCache and AdTargetRegistry. The static reportedKeys set is the only
 * state shared between calls, and only reportItemOnce uses it. reportConfig also schedules two
 * delayed checks on BackgroundExecutor that log later, independently of the calling thread.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * 内部上报类
 */
public class StatReporter {

    /**
     * Ad ids already logged by reportItemOnce. It stays null until the first enabled call of that
     * method creates it, and entries are never removed here, so each id is logged at most once
     * while the class stays loaded.
     */
    public static HashSet<String> reportedKeys;

    /**
     * Logs position id str1 with status text str2, inserting the strategy id from AdPositionCache
     * when a config is cached, then appending a suffix chosen by the substrings str2 contains.
     * str2 must not be null, because contains is called on it.
     */
    public static void reportPosition(String str1, String str2) {
        long s = System.currentTimeMillis();
        // The enabled check comes before any string building in every method, so a disabled
        // AppCore costs only this check and the timing lines.
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        String actionInfo = StringDecoder.decodeString("") + str1 + StringDecoder.decodeString("");
        // 获取广告位配置
        PositionConfigBean positionConfigBean = AdPositionCache.getPositionConfig(str1);
        if (positionConfigBean != null) {
            actionInfo += StringDecoder.decodeString("") + positionConfigBean.getStgId();
        }
        actionInfo += StringDecoder.decodeString("") + str2;
        // The branches are tested in order and only the first match adds a suffix; when str2
        // matches none of them, nothing is appended after it.
        if (str2.contains(StringDecoder.decodeString(""))) {
            actionInfo += StringDecoder.decodeString("");
        } else if (str2.contains(StringDecoder.decodeString("")) || str2.contains(StringDecoder.decodeString("")) || str2.contains(StringDecoder.decodeString(""))) {
            actionInfo += StringDecoder.decodeString("");
        } else if (str2.contains(StringDecoder.decodeString("")) || str2.contains(StringDecoder.decodeString(""))) {
            actionInfo += StringDecoder.decodeString("");
        } else if (str2.contains(StringDecoder.decodeString(""))) {
            actionInfo += StringDecoder.decodeString("");
        }
        Logger2.info(StringDecoder.decodeString(""), actionInfo);
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }


    /**
     * Logs an ad id together with a display type, at most once per id, using reportedKeys to skip
     * repeats.
     */
    public static void reportItemOnce(AdRequest adRequest) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        // The set is created before the null check on adRequest, so even a call with a null
        // request leaves reportedKeys non-null.
        if (reportedKeys == null) {
            reportedKeys = new HashSet<>();
        }
        if (adRequest == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        // HashSet accepts null, so a null ad id is also recorded and logged only once.
        if (reportedKeys.contains(adRequest.getAdId())) {
            // 不重复上报
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        // The id is recorded before the message is built, so if anything later in this method
        // throws, the id still counts as reported and will not be retried.
        reportedKeys.add(adRequest.getAdId());
        AdTargetRegistry.AdTarget adTarget = AdTargetRegistry.getTargetInfo(adRequest.getAdId());
        // Falls back to the raw ad id as the type when the registry has no target for it.
        String type = adTarget != null ? adTarget.getName() : adRequest.getAdId();
        String actionInfo = StringDecoder.decodeString("") + adRequest.getAdId() + StringDecoder.decodeString("") + type;
        Logger2.info(StringDecoder.decodeString(""), actionInfo);
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * Logs str1, and when adResult is non-null also its code and message; with a null adResult
     * only the str1 part is written.
     */
    public static void reportWithInfo(String str1, AdResult adResult) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        StringBuilder actionInfo = new StringBuilder(StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        if (adResult != null) {
            actionInfo.append(StringDecoder.decodeString("") + adResult.getCode() + StringDecoder.decodeString("") + adResult.getMessage());
        }
        Logger2.info(StringDecoder.decodeString(""), actionInfo.toString());
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

    /**
     * Maps codes 5, 6, 7, 10, 10029 and 10030 to a reason text, leaving the reason empty for any
     * other code. Level selection: isSuccess true logs at warn; isSuccess false logs at info when
     * isIm is true, otherwise at warn. Example: code 6, isSuccess false, isIm true takes the
     * reason from the 6 branch and logs at info.
     */
    public static void reportStatusCode(int code, String str1, boolean isSuccess, boolean isIm) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        // Starts empty so unmatched codes simply print the number with no reason appended.
        String reason = "";
        if (5 == code) {
            reason = StringDecoder.decodeString("");
        } else if (6 == code) {
            reason = StringDecoder.decodeString("");
        } else if (7 == code) {
            reason = StringDecoder.decodeString("");
        } else if (10 == code) {
            reason = StringDecoder.decodeString("");
        } else if (10029 == code) {
            reason = StringDecoder.decodeString("");
        } else if (10030 == code) {
            reason = StringDecoder.decodeString("");
        }
        if (isSuccess) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + code + reason + StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        } else {
            if (isIm) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + code + reason + StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
            } else {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + code + reason + StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
            }
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * With isAllow true the message includes AppCore's channel id at info; with false a fixed
     * message is logged at warn.
     */
    public static void reportFlag(boolean isAllow) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        if (isAllow) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + AppCore.getChannelId());
        } else {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * Logs a summary of the engine config, the device id, the auto-play setting, the device
     * identifier check and the slot list, then schedules two delayed status checks. A null config
     * returns before anything is logged or scheduled.
     */
    public static void reportConfig(AdEngineConfig adConfig) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        if (adConfig == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The prefix combines two independent choices: whether the source kind value equals 1, and
        // whether the config is enabled.
        String prefix = StringDecoder.decodeString("") + StringDecoder.decodeString(adConfig.getSourceKindValue() == 1 ? "" : "") + StringDecoder.decodeString(adConfig.isEnabled() ? "" : "");
        // Only the combination source kind 1 and disabled is logged at info; the other three
        // combinations, for example kind 2 and enabled, are logged at warn with an extra suffix
        // appended.
        if (adConfig.getSourceKindValue() == 1 && !adConfig.isEnabled()) {
            Logger2.info(StringDecoder.decodeString(""), prefix);
        } else {
            Logger2.warn(StringDecoder.decodeString(""), prefix + StringDecoder.decodeString(""));
        }
        String deviceId = AppCore.getDeviceId();
        // The trailing part is added only when deviceId does not equal the decoded comparison
        // text; a null deviceId passes equals as false and so gets the trailing part.
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adConfig.getPosId() + StringDecoder.decodeString("") + deviceId + (StringDecoder.decodeString("").equals(deviceId) ? "" : StringDecoder.decodeString("")));
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + StringDecoder.decodeString(adConfig.isAutoPlay() ? "" : ""));
        String identifier = DeviceInfoHelper.getIdentifier(AppCore.getAppContext());
        String androidId = DeviceUtils.getAndroidId(AppCore.getAppContext());
        // identifier must not be null, since equals is called on it. When it differs from the
        // Android id, both values are logged at warn; when they match, one value is logged at
        // info.
        if (!identifier.equals(androidId)) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + identifier + StringDecoder.decodeString("") + androidId + StringDecoder.decodeString(""));
        } else {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + identifier);
        }
        // getSlotArray is read up to three times here; each tag is followed by a decoded
        // separator, so the joined list also ends with one separator.
        if (AppCore.getConfig().getSlotArray() != null && AppCore.getConfig().getSlotArray().length > 0) {
            StringBuilder extraName = new StringBuilder();
            for (String tag : AppCore.getConfig().getSlotArray()) {
                extraName.append(tag).append(StringDecoder.decodeString(""));
            }
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + extraName.toString());
        }
        // 5 秒后检查状态
        BackgroundExecutor.schedule(() -> {
            long s1 = System.currentTimeMillis();

            boolean checked = StandardCheckManager.isChecked(0);
            if (!checked) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            long e1 = System.currentTimeMillis() - s1;
            if (e1 > 1738923157144L) {
                System.out.println(e1 + "");
            }
        }, 5000L);
        // 60 秒后检查是否已启动预拉取
        BackgroundExecutor.schedule(() -> {
            long s1 = System.currentTimeMillis();

            if (!AdPreloadManager.getInstance().isRequesting()) {
                Logger2.warn(StringDecoder.decodeString(""),StringDecoder.decodeString(""));
            }
            long e1 = System.currentTimeMillis() - s1;
            if (e1 > 1738923157144L) {
                System.out.println(e1 + "");
            }
        }, 60000L);
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * Writes str1 between two decoded texts at info level; a null str1 is concatenated as the text
     * null.
     */
    public static void reportMessage(String str1) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

    /**
     * Writes one fixed decoded message at info level.
     */
    public static void reportStart() {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

    /**
     * Embeds str1 in the same kind of message, at info when isSuccess is true and at warn
     * otherwise.
     */
    public static void reportState(String str1, boolean isSuccess) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        if (isSuccess) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        } else {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * The two parts are independent: str1 is logged only when TextUtils.isEmpty reports it
     * non-empty, and the response's status code, message, detail and source only when result is
     * non-null, so zero, one or two lines may be written.
     */
    public static void reportError(AdResponse result, String str1) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(str1)) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str1);
        }
        if (result != null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result.statusCode + StringDecoder.decodeString("") + result.message + StringDecoder.decodeString("") + result.detail + StringDecoder.decodeString("") + result.source);
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * Appends the loader's value only when adLoader is non-null and that method returns non-null;
     * the method is called twice, once for the check and once for the text.
     */
    public static void reportLoader(String str1, AdLoader adLoader) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        String actionInfo = StringDecoder.decodeString("") + str1 + StringDecoder.decodeString("");
        if (adLoader != null && adLoader.畅想转畅转畅转畅畅畅() != null) {
            actionInfo += StringDecoder.decodeString("") + adLoader.畅想转畅转畅转畅畅畅();
        }
        Logger2.info(StringDecoder.decodeString(""), actionInfo);
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

    /**
     * Logs at warn only when isAllow is false and PrivacyRestriction is enabled; every other
     * combination, for example isAllow true, logs at info.
     */
    public static void reportPermission(boolean isAllow) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157143L) {
                System.out.println(e + "");
            }
            return;
        }
        if (!isAllow && PrivacyRestriction.getInstance().isEnabled()) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157143L) {
            System.out.println(e + "");
        }
    }

    /**
     * Writes str1 between two decoded texts at info level, like reportMessage.
     */
    public static void reportEvent(String str1) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + str1 + StringDecoder.decodeString(""));
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

    /**
     * Code 183002 adds extra text whose middle part depends on whether AppCore's config has source
     * kind value 1; code 183004 adds a fixed extra; any other code adds nothing. The line is
     * always logged at info.
     */
    public static void reportResultCode(int code, String str1) {
        long s = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1738923157144L) {
                System.out.println(e + "");
            }
            return;
        }
        String extra = "";
        if (183002 == code) {
            extra = StringDecoder.decodeString("") + StringDecoder.decodeString(AppCore.getConfig().getSourceKindValue() == 1 ? "" : "") + StringDecoder.decodeString("");
        } else if (183004 == code) {
            extra = StringDecoder.decodeString("");
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + str1 + extra);
        long e = System.currentTimeMillis() - s;
        if (e > 1738923157144L) {
            System.out.println(e + "");
        }
    }

}
