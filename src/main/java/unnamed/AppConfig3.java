/*
 * Declares the configuration module that a host app supplies to the ad engine: device-id switches,
 * ids and version data, signing credentials, event queuing and filtering rules, and a few calls
 * back into the host. Because it extends AppContextHolder, every implementation also receives the
 * application through init. AppCore registers SdkConfigProvider as the implementation under this
 * interface's canonical name before ModuleRegistry.initAll runs. The interface gives no order
 * among its getters.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * 宿主提供给广告引擎的应用配置模块，由 {@link ModuleRegistry} 创建并取用。
 */
public interface AppConfig3 extends AppContextHolder {
    Application getApplication();

    boolean isDebug();

    /** 为 true 时不采集设备标识。 */
    boolean isDisabled();

    boolean isImeiDisabled();

    boolean isAndroidIdDisabled();

    /** 宿主自定的设备标识，没有时为空。 */
    String getCustomDeviceId();

    /** 缓存设备标识所用的 key。 */
    String getIdKey();

    /** 宿主指定的唯一标识，没有时为空。 */
    String getConfigKey();

    /** 鉴权方式，{@link DeviceInfoHelper#MODE_NONE} 为不鉴权。 */
    int getAuthMode();

    String getChannel();

    String getSdkChannel();

    String getAppId();

    String getAppVersion();

    String getDeviceId();

    /** 请求签名所用的 key，宿主没有配置时为空（请求不签名）。 */
    default String getAppKey() {
        return null;
    }

    /** 请求签名所用的 secret，宿主没有配置时为空（请求不签名）。 */
    default String getAppSecret() {
        return null;
    }

    String getSdkName();

    int getSDKVersionCode();

    String getVendorId();

    String getRegionCode();

    String getRawId();

    String getEncodedId();

    String getExtraInfo();

    String getLocale();

    /** 统计缓存拦截（不上报）的事件名单。 */
    List<String> getWhitelist();

    /** 引擎事件交给宿主处理的类，没有时用默认处理。 */
    Class<? extends AdComponent> getComponentClass();

    /** 为 true 时事件先排队，等待补发。 */
    boolean shouldQueueEvents();

    /** 设备信息 JSON。 */
    JSONObject getConfigJson();

    boolean isConfigEnabled();

    boolean isSdkReady();

    String getSessionId();

    void reportEvent(JSONObject data);

    boolean isAdEnabled();

    String getAppName();

    boolean isConfigMissing();

    boolean isTestMode();

    boolean isUserConsented();

    int getStrategyVersion();

    String getStrategyId();

    String getDefaultTag();

    String getBuildInfo();

    boolean isStrategyEnabled();

    String getRegion();

    String getBrand();

    int getConfigVersion();

    List<String> getTagList();

    String getChannelId();

    String getPlaceholder();

    String getSlotId();

    int getAppVersionCode();

    String getUserAgent();

    /** 宿主启动某个 SDK（按 appId 打开其落地页）。 */
    void initSdk(Context context, String appId);

    void reportConfig(String name, JSONObject config);
}
