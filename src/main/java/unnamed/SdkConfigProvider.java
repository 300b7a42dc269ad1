/*
 * Answers the SDK's configuration queries by reading the app-wide AppCore state and its config
 * object, DeviceInfoHelper, DeviceUtils and PackageHelper, the PrivacyRestriction singleton and
 * the AdPositionCache ad config, and passes report calls on to StatsReporter. Almost every method
 * does one lookup and wraps it in the same timing block. The class keeps no fields, so all shared
 * state lives in AppCore and the singletons it reads. AppCore.getConfig() can be null, which
 * isConfigMissing reports. Only getSessionId and getStrategyId guard against a null config; the
 * other config getters need it present. init hands the Application to the base service.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * SDK 配置信息提供器
 * 负责提供 SDK 运行所需的各类配置信息。
 */
public class SdkConfigProvider extends BaseLocationService implements AppConfig3 {

    /**
     * 将 List 拼接为 String，用于日志输出
     */
    private String joinItems(List<?> list) {
        // Every method here reads System.currentTimeMillis() twice and prints the difference only
        // when it exceeds the long constant. A normal call takes a few milliseconds, far below
        // that constant, so nothing prints and the return value is unaffected.
        long startTime =  System.currentTimeMillis();
        // 1. 初始化：准备字符串构造器
        StringBuilder builder = new StringBuilder();
        // The result is always the prefix, then each element followed by the separator, then the
        // suffix. The last element therefore also gets a trailing separator: for [a, b] the order
        // is prefix, a, sep, b, sep, suffix.
        builder.append(StringDecoder.decodeString("")); // 前缀装饰

        // 2. 校验拼接：仅在列表有效时进行遍历
        if (list != null && list.size() > 0) {
            for (Object o : list) {
                // StringBuilder.append(Object) writes a null element as the text "null" rather
                // than failing.
                builder.append(o);
                builder.append(StringDecoder.decodeString(""));
            }
        }

        // 3. 后缀收尾
        builder.append(StringDecoder.decodeString(""));

        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return builder.toString();
    }

    @Override
    public String getDeviceId() {
        long startTime =  System.currentTimeMillis();
        // The identifier comes from DeviceInfoHelper for AppCore's application context, not from
        // getCustomDeviceId, which returns null.
        String returnString = DeviceInfoHelper.getIdentifier(AppCore.getAppContext());
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public int getSDKVersionCode() {
        long startTime =  System.currentTimeMillis();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        // This is a fixed constant, not read from AppCore or the config. The app's own version
        // numbers come from getConfigVersion and getAppVersionCode.
        return 30944;
    }

    @Override
    public boolean isDebug() {
        long startTime =  System.currentTimeMillis();
        // 获取配置并返回
        boolean returnFlag = AppCore.isDebug();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public JSONObject getConfigJson() {
        long startTime =  System.currentTimeMillis();
        // 构建设备信息 JSON 对象
        JSONObject configJSON = DeviceInfoHelper.buildDeviceInfo(AppCore.getAppContext());
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return configJSON;
    }

    @Override
    public boolean isConfigEnabled() {
        long startTime =  System.currentTimeMillis();
        // 由广告策略单例判定
        boolean returnFlag = PrivacyRestriction.getInstance().isEnabled();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public boolean isSdkReady() {
        long startTime =  System.currentTimeMillis();
        // Readiness is answered by AppCore.isDebugEnabled(), which is a separate AppCore call from
        // the AppCore.isDebug() that isDebug uses.
        boolean returnFlag = AppCore.isDebugEnabled();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }


    @Override
    public String getSessionId() {
        long startTime =  System.currentTimeMillis();
        // When getConfig() returns null this yields null instead of dereferencing it;
        // getStrategyId uses the same guard.
        String returnString = AppCore.getConfig() != null ? AppCore.getConfig().getToken() : null;
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public void reportEvent(JSONObject customDataObj) {
        long startTime =  System.currentTimeMillis();
        StatsEvent statsEvent = new StatsEvent();
        // 设置固定事件名称
        statsEvent.eventName = StringDecoder.decodeString("");
        // optString returns an empty string for an absent key, so a payload missing either key is
        // still reported. customDataObj itself must be non-null, or this first optString throws.
        String primaryValue = customDataObj.optString(StringDecoder.decodeString(""));
        String secondaryValue = customDataObj.optString(StringDecoder.decodeString(""));
        statsEvent.primaryValue = primaryValue;
        statsEvent.secondaryValue = secondaryValue;
        // StatsReporter receives the fixed event name and the original JSON object, which is the
        // same call reportConfig makes with a caller-supplied name.
        StatsReporter.forwardData(statsEvent.eventName, customDataObj);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
    }


    @Override
    public void reportConfig(String eventName, JSONObject customDataObj) {
        long startTime =  System.currentTimeMillis();
        // 调用上报入口
        StatsReporter.forwardData(eventName, customDataObj);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isAdEnabled() {
        long startTime =  System.currentTimeMillis();
        // Like most config getters in this class, this dereferences AppCore.getConfig() without a
        // null check. It throws NullPointerException whenever isConfigMissing() would return true,
        // so callers check that first where the config may be absent.
        boolean returnFlag = AppCore.getConfig().isEnabled();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public String getAppId() {
        long startTime =  System.currentTimeMillis();
        String returnString = AppCore.getConfig().getAppId(); // 从存储模块获取
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public String getAppName() {
        long startTime =  System.currentTimeMillis();
        String returnString = AppCore.getConfig().getAppName();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public boolean isConfigMissing() {
        long startTime =  System.currentTimeMillis();
        // 获取不到配置对象时返回 true
        boolean returnFlag = AppCore.getConfig() == null;
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public boolean isTestMode() {
        long startTime =  System.currentTimeMillis();
        boolean returnFlag = AppCore.getConfig().isExperimental();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }


    @Override
    public String getAppVersion() {
        long startTime =  System.currentTimeMillis();
        // The version name comes from DeviceUtils on the app context, while getAppVersionCode
        // reads the numeric code through PackageHelper.
        String returnString = DeviceUtils.getAppVersionName(AppCore.getAppContext());
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public boolean isUserConsented() {
        long startTime =  System.currentTimeMillis();
        boolean returnFlag = !PrivacyRestriction.getInstance().isEnabled();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public int getStrategyVersion() {
        long startTime =  System.currentTimeMillis();
        // This reads the same source as getStrategyId but returns an int without a guard. A
        // strategy of 3 gives 3 here and "3" there; a missing config throws here but gives null
        // there.
        int returnInt = AppCore.getConfig().getStrategy();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnInt;
    }

    @Override
    public String getStrategyId() {
        long startTime =  System.currentTimeMillis();
        String returnString = AppCore.getConfig() != null ? String.valueOf(AppCore.getConfig().getStrategy()) : null; // 从动态配置获取
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public String getDefaultTag() {
        long startTime =  System.currentTimeMillis();
        // The tag is a decoded string constant and is not read from any config.
        String returnString = StringDecoder.decodeString("");
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public String getBuildInfo() {
        long startTime =  System.currentTimeMillis();
        // This reads AppCore.getChannelId(), the same call getUserAgent makes. getChannelId below
        // reads the config's channel code instead.
        String returnString = AppCore.getChannelId();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public boolean isStrategyEnabled() {
        long startTime =  System.currentTimeMillis();
        // This uses AdPositionCache.loadAdConfig(), whereas getTagList uses
        // AdPositionCache.getAdConfig(). The logging branches below only choose a message and do
        // not affect the result.
        GlobalAdConfig adConfig = AdPositionCache.loadAdConfig();
        if (adConfig == null) {
            Logger2.log(null, StringDecoder.decodeString(""));
        } else {
            String statusText;
            if (adConfig.status == 1) {
                statusText =StringDecoder.decodeString("");
            } else {
                statusText = StringDecoder.decodeString("");
            }
            Logger2.log(null, StringDecoder.decodeString("") + statusText);
        }
        // No config gives false, status 1 gives true, and status 0 or 2 gives false, since only
        // the exact value 1 counts.
        boolean returnFlag = adConfig != null && adConfig.status == 1;// 配置存在且状态为 1 时视为已启用
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnFlag;
    }

    @Override
    public String getRegion() {
        long startTime =  System.currentTimeMillis();
        // The region answer is AppCore.getDeviceId(), a different source from getRegionCode, which
        // asks DeviceUtils.
        String returnString = AppCore.getDeviceId();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public String getBrand() {
        long startTime =  System.currentTimeMillis();
        // This reads the same config field as getAppName, so both return the same value.
        String returnString = AppCore.getConfig().getAppName();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public int getConfigVersion() {
        long startTime =  System.currentTimeMillis();
        // This is AppCore.getVersionCode(), which does not go through the debug override in
        // getAppVersionCode.
        int returnInt = AppCore.getVersionCode();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnInt;
    }

    @Override
    public void init(Application application) {
        long startTime =  System.currentTimeMillis();
        // This delegates entirely to BaseLocationService.init; the class holds no fields of its
        // own to set up.
        super.init(application);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
    }


    @Override
    public List<String> getTagList() {
        long startTime =  System.currentTimeMillis();

        // The value starts as null, so a missing ad config returns null rather than an empty list,
        // and callers must check for null before iterating.
        List<String> returnLists = null;
        GlobalAdConfig adConfig = AdPositionCache.getAdConfig();
        if (adConfig == null) {
            Logger2.log(null, StringDecoder.decodeString(""));
        } else {
            List<String> tagList = adConfig.tags;
            Logger2.log(null, StringDecoder.decodeString("") + joinItems(tagList));
            // This hands back the config's own tags list object, not a copy, so caller changes to
            // it alter the cached config's list. A null tags field is logged through joinItems and
            // returned as null.
            returnLists = tagList;
        }
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnLists;
    }

    @Override
    public String getChannelId() {
        long startTime =  System.currentTimeMillis();
        // This is the config's channel code, the same value getSdkChannel returns; getChannel
        // reads a different config field.
        String returnString = AppCore.getConfig().getChannelCode();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public String getPlaceholder() {
        long startTime =  System.currentTimeMillis();

        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        // The result is always the empty string, and no lookup is made.
        return "";
    }

    @Override
    public Class<? extends AdComponent> getComponentClass() {
        long startTime =  System.currentTimeMillis();
        // Only the Class object from the config is returned; creating an instance of it is left to
        // the caller.
        Class<? extends AdComponent> returnLists = AppCore.getConfig().getComponentClass();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnLists;

    }

    @Override
    public String getSlotId() {
        long startTime =  System.currentTimeMillis();
        // The slot id is the config's position id.
        String returnString = AppCore.getConfig().getPosId();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }


    @Override
    public int getAppVersionCode() {
        long startTime =  System.currentTimeMillis();
        Context ctx = AppCore.getAppContext();
        // 调试模式下优先使用调试版本号
        if (isDebug()) {
            // With debug on, a positive numeric string from ReflectBridge overrides the package
            // version: "12" returns 12, while null, "0" or "-5" fall through to PackageHelper. A
            // non-numeric string makes Integer.parseInt throw NumberFormatException.
            String debugVersion = ReflectBridge.getStringValue();
            if (debugVersion != null && Integer.parseInt(debugVersion) > 0) {
                // The string is parsed a second time for the value. This early return repeats the
                // timing block because it leaves before the shared one below.
                int returnInt = Integer.parseInt(debugVersion);
                long endTime =  System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923157219L) {
                    System.out.println(elapsed + "");
                }
                return returnInt;
            }
        }
        // This reads the installed version code of this app's own package, named by
        // ctx.getPackageName().
        int returnInt = PackageHelper.getVersionCode(ctx, ctx.getPackageName());
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnInt;
    }

    @Override
    public String getUserAgent() {
        long startTime =  System.currentTimeMillis();
        String returnString = AppCore.getChannelId();
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
        return returnString;
    }

    @Override
    public void initSdk(Context context, String appId) {
        long startTime =  System.currentTimeMillis();
        // Startup for the given app id is handed to AppLaunchHelper, and nothing about it is
        // recorded in this class.
        AppLaunchHelper.launch(context, appId);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157219L) {
            System.out.println(elapsed + "");
        }
    }

    // The members below answer from the app's engine config (AppCore.getConfig()); where the app's config sets
    // nothing, the answer is "none" (null) or the engine's default (collect ids, no auth, no queue, no whitelist).

    @Override
    public Application getApplication() {
        // AppCore.getAppContext() is returned directly as the Application, which is the same
        // object the other lookups pass as their context.
        return AppCore.getAppContext();
    }

    @Override
    public boolean isDisabled() {
        // Nothing is switched off here: this flag and the IMEI and Android ID flags below are all
        // constant false.
        return false;
    }

    @Override
    public boolean isImeiDisabled() {
        return false;
    }

    @Override
    public boolean isAndroidIdDisabled() {
        return false;
    }

    @Override
    public String getCustomDeviceId() {
        // No custom device id is supplied. The same constant null is returned by getConfigKey,
        // getVendorId, getRawId, getEncodedId and getExtraInfo.
        return null;
    }

    @Override
    public String getIdKey() {
        // The id key is this app's package name, read from the application context on each call.
        return AppCore.getAppContext().getPackageName();
    }

    @Override
    public String getConfigKey() {
        return null;
    }

    @Override
    public int getAuthMode() {
        // This is the constant MODE_NONE from DeviceInfoHelper, whatever the config holds.
        return DeviceInfoHelper.MODE_NONE;
    }

    @Override
    public String getChannel() {
        // getChannel, getSdkChannel and getSdkName each read AppCore.getConfig() without a guard,
        // so they throw when the config is missing.
        return AppCore.getConfig().getChannel();
    }

    @Override
    public String getSdkChannel() {
        return AppCore.getConfig().getChannelCode();
    }

    @Override
    public String getSdkName() {
        return AppCore.getConfig().getProductName();
    }

    @Override
    public String getVendorId() {
        return null;
    }

    @Override
    public String getRegionCode() {
        // The region code comes from DeviceUtils, a different source from getRegion's AppCore
        // device id.
        return DeviceUtils.getRegionCode(AppCore.getAppContext());
    }

    @Override
    public String getRawId() {
        return null;
    }

    @Override
    public String getEncodedId() {
        return null;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getLocale() {
        // Locale.toString() gives forms such as en_US, or just en when no country is set. It
        // follows the current default locale on each call.
        return Locale.getDefault().toString();
    }

    @Override
    public List<String> getWhitelist() {
        // Collections.emptyList() is immutable, so a caller that adds to the returned whitelist
        // gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public boolean shouldQueueEvents() {
        // This is constant false, so events are never queued.
        return false;
    }
}
