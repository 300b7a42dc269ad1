/*
 * Builds and holds one table of ad request objects keyed by channel id, filled from the engine
 * settings, from registered ad factories and, on request, from the source config registry. The
 * constructor, reached through initInstance, runs initPlugins, which sends each built-in channel
 * through loadPlugin only when all of its settings values are non-empty. loadPlugin asks
 * createPlugin for an instance (a cached item, a factory-backed queued loader, or a fallback) and
 * records the upper-cased key in loadedKeys only when the instance is not a fallback. The initial
 * channels are then preloaded once if the environment check passes, and factory channels not yet
 * recorded are added. Callers use getPlugin, initPlugin and startPlugin to preload or load ads,
 * and results come back through AdLoadCallback.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告插件管理器，负责注册、管理和加载所有广告平台和插件
 * 支持内置渠道和由广告工厂提供的插件
 */
public class AdPlatformManager {

    // 单例实例
    private static AdPlatformManager instance;
    // 广告配置设置对象
    private AdEngineConfig settings;
    // 广告对象映射表
    private Map<String, AdRequest> plugins;
    // 已加载的广告渠道标识集合
    private Set<String> loadedKeys;
    // 需要立即启动的广告渠道标识列表
    private final String[] initialNames = {StringDecoder.decodeString("")};
    // 初始化完成标志，避免重复初始化
    private boolean finished = false;
    // 处理器缓存，用于自定义广告处理逻辑
    private static final Map<String, TaskConfig> handlers = new HashMap<>();
    // 广告类映射表，用于反射创建广告实例
    private static final Map<String, Class<? extends AdRequest>> pluginClasses = new HashMap<>();

    /**
     * 私有构造函数，防止外部实例化
     * @param settings 广告配置对象
     */
    private AdPlatformManager(AdEngineConfig settings) {
        // settings must be assigned before initPlugins runs, because initPlugins reads every
        // channel value from it.
        this.settings = settings;
        // loadedKeys must exist before initPlugins, since loadPlugin and loadExternalPlugins both
        // read it and add to it; plugins, by contrast, is created inside initPlugins.
        loadedKeys = new HashSet<>();
        // 初始化所有广告插件
        initPlugins();
    }

    /**
     * 注册广告类，用于反射创建广告实例
     * @param name 广告标识名称
     * @param clazz 广告类引用
     */
    private void registerPlugin(String name, Class<? extends AdRequest> clazz) {
        // 创建实例并添加到映射表
        AdRequest platformInstance = null;
        // newInstance needs an accessible no-argument constructor; any failure is only printed,
        // and the class is then skipped with nothing stored.
        try {
            platformInstance = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (platformInstance != null) {
            // The map key comes from the instance's own getAdId, while loadedKeys receives the
            // upper-cased name argument.
            plugins.put(platformInstance.getAdId(), platformInstance);
            // 添加到已加载标识集合
            loadedKeys.add(name.toUpperCase());
        }

    }

    /**
     * 通知广告加载结果监听器
     * @param self 管理器实例
     * @param callback 结果回调
     * @param success 是否成功
     * @param msg 结果信息
     */
    public static void dispatchCallback(AdPlatformManager self, AdRequest.AdLoadCallback callback, boolean success, String msg) {
        // Static bridge used by the anonymous callback in startPlugin to reach the private
        // notifyListener of the given manager.
        self.notifyListener(callback, success, msg);
    }

    /**
     * 创建并保存广告实例
     * @param name 广告标识
     * @return 是否成功创建有效实例
     */
    private boolean putPlugin(String name) {
        // 创建广告实例
        AdRequest adapter = createPlugin(name);
        // 添加到映射表
        plugins.put(name, adapter);
        // 非容错实例即为有效实例
        return !(adapter instanceof FallbackAdRequest);
    }

    /**
     * 通过已注册的广告类创建广告实例
     * @param adId 广告标识
     * @param params 渠道所需的参数，任一为空时不创建
     */
    private void loadPluginClass(String adId, String... params)  {
        // Only classes put into pluginClasses can be built here; an unknown id throws
        // IllegalArgumentException instead of returning quietly.
        Class<? extends AdRequest> adClass = pluginClasses.get(adId);
        if (adClass == null) {
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        }
        // A missing credential only logs a warning and returns, so nothing is stored for that
        // channel.
        if (anyEmpty(params)) {
            Logger2.warn(null, StringDecoder.decodeString("") + adClass.getSimpleName() + StringDecoder.decodeString(""));
            return;
        }

        // 创建实例并添加到映射表
        AdRequest platformInstance = null;
        try {
            // If reflection fails, the error is printed and logged, the instance stays null, and
            // neither the map nor loadedKeys changes.
            platformInstance = adClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn(null, adClass.getSimpleName() + StringDecoder.decodeString(""));
        }
        // On success both tables are updated: the map under the instance's getAdId and loadedKeys
        // under the upper-cased adId.
        if (platformInstance != null) {
            plugins.put(platformInstance.getAdId(), platformInstance);
            // 添加到已加载标识集合
            loadedKeys.add(adId.toUpperCase());
            Logger2.info(null, StringDecoder.decodeString("") + platformInstance.getClass().getSimpleName());
        }
    }

    /**
     * 检查变长参数中是否有空字符串
     * @param keys 需要检查的字符串参数
     * @return 是否有任何空字符串
     */
    private boolean anyEmpty(String... keys) {
        // A null or empty argument list counts as nothing missing. For example, loadPlugin(key)
        // with no params passes this check and goes on to putPlugin.
        if (keys == null || keys.length == 0) {
            return false;
        }

        for (String key : keys) {
            // TextUtils.isEmpty is true for both null and "", so a settings getter that returns
            // null blocks the channel just as a blank value does.
            if (TextUtils.isEmpty(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取实例方法
     * @return 实例对象
     */
    public static AdPlatformManager getInstance() {
        // initInstance must run first, because the constructor needs settings; calling this
        // earlier throws instead of creating the manager lazily.
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decodeString(""));
        }
        return instance;
    }

    /**
     * 通知广告加载结果监听器
     * @param listener 结果监听器
     * @param success 是否成功
     * @param msg 结果信息
     */
    private void notifyListener(AdRequest.AdLoadCallback listener, boolean success, String msg) {
        // A null listener is ignored, so callers may pass no callback.
        if (listener != null) {
            listener.onResult(success, msg);
        }
    }

    /**
     * 加载外部插件功能
     * 遍历已注册的广告工厂，加载尚未加载的渠道
     */
    private void loadExternalPlugins() {
        // 遍历所有广告工厂
        for (AdFactory factory : AdFactoryRegistry.getFactories()) {
            // 获取工厂信息
            String factoryId = factory.getAdId();
            // A factory with no id cannot be keyed, so it is logged and skipped.
            if (TextUtils.isEmpty(factoryId)) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + factory.getClass().getCanonicalName() + StringDecoder.decodeString(""));
                continue;
            }
            // 跳过已加载的广告
            if (loadedKeys.contains(factoryId.toUpperCase())) {
                Logger2.warn(StringDecoder.decodeString(""), "");
                continue;
            }
            // 动态加载外部插件
            loadPlugin(factoryId, StringDecoder.decodeString(""));
        }
    }

    /**
     * 检查广告配置版本是否低于所需版本
     * @param keyUpper 广告标识
     * @return 始终返回true，版本过低时抛出异常
     */
    private boolean checkVersion(String keyUpper) {
        // The check runs only in debug mode, so other builds always pass. Example: a current code
        // of 3 against a required code of 5 throws with the key and the required name.
        if (AppCore.isDebugMode()) {
            AdTargetRegistry.AdTarget currentInfo = AdTargetRegistry.getTargetInfo(keyUpper);
            AdTargetRegistry.AdTarget verInfo = AdTargetRegistry.getVersionInfo(keyUpper);
            // 版本过低时抛出异常
            if (currentInfo != null && currentInfo.getCode() < verInfo.getCode()) {
                throw new RuntimeException(StringDecoder.decodeString("") + keyUpper + StringDecoder.decodeString("") + verInfo.getName());
            }
        }
        // The method returns true whenever it does not throw, so in loadPlugin it can only raise
        // an error and never blocks recording.
        return true;
    }

    /**
     * 检查是否所有依赖都已就绪
     * @return 是否可以启动加载
     */
    private boolean isEnvironmentReady() {
        // 配置为null时不启动
        if (AppCore.getConfig() == null) {
            // Without a config, startAll is skipped here; a later explicit call can still start
            // the channels.
            return false;
        }
        // 远程状态为true时不启动
        if (RemoteConfigManager2.getInstance().isLoggedIn()) {
            // While isLoggedIn is true, the initial preload is also skipped.
            return false;
        }
        return true;
    }

    /**
     * 单例初始化方法
     * @param settings 广告配置对象
     * @return 单例实例
     */
    public static AdPlatformManager initInstance(AdEngineConfig settings) {
        // Double-checked locking creates the instance once; a later call with different settings
        // returns the existing instance and ignores its argument.
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(settings);
                }
            }
        }
        return instance;
    }

    /**
     * 注册广告处理器
     * 允许外部代码注册自定义处理逻辑
     * @param handler 处理器实例
     */
    public static void registerHandler(TaskConfig handler) {
        // Handlers without a key are ignored, and a second handler with the same key replaces the
        // first.
        if (handler != null && !TextUtils.isEmpty(handler.key)) {
            handlers.put(handler.key, handler);
        }
    }

    /**
     * 获取广告处理器
     * @param key 广告标识
     * @return 处理器实例，不存在时返回null
     */
    @Nullable
    public static TaskConfig getHandler(String key) {
        // Returns null for any key that has no registered handler.
        return handlers.get(key);
    }

    /**
     * 加载指定渠道的广告插件
     * @param key 广告标识
     * @param params 渠道所需的参数，任一为空时不加载
     * @return 是否创建了有效实例
     */
    private boolean loadPlugin(String key, String... params) {
        if (anyEmpty(params)) {
            return false;
        }
        // putPlugin stores the instance even when it is a fallback, so getPlugin still returns an
        // object for that key; only loadedKeys and this return value show the difference.
        boolean b = putPlugin(key);
        // 添加到已加载标识集合
        if (b && checkVersion(key)) {
            // Keys are stored upper-cased, and loadExternalPlugins compares against them in that
            // form.
            loadedKeys.add(key.toUpperCase());
        }
        return b;
    }

    /**
     * 初始化所有广告插件
     * 1. 根据配置加载内置渠道
     * 2. 环境就绪时启动初始插件
     * 3. 加载广告工厂提供的插件
     */
    private void initPlugins() {
        // 初始化平台实例容器，避免重复创建
        if (plugins == null) {
            // On first construction plugins is still null, so the map is created here.
            this.plugins = new HashMap<>();
        } else {
            // Clearing the map instead of replacing it keeps any existing reference to it valid on
            // re-entry.
            plugins.clear();
        }

        // 根据配置加载本地支持的广告插件
        loadPlugin(StringDecoder.decodeString(""), settings.getPlatformAppId());
        loadPlugin(StringDecoder.decodeString(""), settings.getLogo());
        loadPlugin(StringDecoder.decodeString(""), settings.getNetworkAppId());
        // Two-value channels need both values. For example, an app id with a null key makes
        // anyEmpty true, and the channel is skipped.
        loadPlugin(StringDecoder.decodeString(""), settings.getUnionAppId(), settings.getUnionAppKey());
        loadPlugin(StringDecoder.decodeString(""), settings.getDspAppId());
        loadPlugin(StringDecoder.decodeString(""), settings.getMediaAppId(), settings.getMediaAppKey());
        loadPlugin(StringDecoder.decodeString(""), settings.getRtbAppId());
        loadPlugin(StringDecoder.decodeString(""), settings.getSplashUrl());
        loadPlugin(StringDecoder.decodeString(""), settings.getVideoAppId());
        loadPlugin(StringDecoder.decodeString(""), settings.getExchangeAppId(), settings.getExchangeAppKey());
        loadPlugin(StringDecoder.decodeString(""), settings.getFeedAppId());
        loadPlugin(StringDecoder.decodeString(""), settings.getRewardAppId());
        loadPlugin(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        loadPlugin(StringDecoder.decodeString(""), settings.getAdUrl());
        loadPlugin(StringDecoder.decodeString(""), settings.getTemplateId());
        loadPlugin(StringDecoder.decodeString(""), settings.getAdxAppId(), settings.getAdxAppSecret());
        loadPlugin(StringDecoder.decodeString(""), settings.getBannerUrl());
        loadPlugin(StringDecoder.decodeString(""), settings.getCacheTime());
        loadPlugin(StringDecoder.decodeString(""), settings.getBannerAppId(), settings.getBannerAppKey());

        // 检查是否所有依赖都已就绪
        if (isEnvironmentReady()) {
            // This runs after the built-in channels are stored, because startAll looks up the
            // initial names through getPlugin.
            startAll();
        }

        // 加载广告工厂提供的插件
        loadExternalPlugins();
    }

    /**
     * 加载广告源ID
     * 先读取广告源配置，然后依次加载每个渠道
     */
    public void loadAdSources() {
        // 获取广告源配置
        Map<String, AdSourceIDConfig> sourceConfigs = ConfigRegistry.getInstance().getConfigs();
        // Iterates over every entry in the source config registry, whatever channels already
        // exist.
        Set<String> keySet = sourceConfigs.keySet();
        // 依次加载每个渠道的广告源
        for (String key : keySet) {
            AdSourceIDConfig idConfigs = sourceConfigs.get(key);
            // 跳过已加载的广告
            if (loadedKeys.contains(key) || idConfigs == null) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key + StringDecoder.decodeString(""));
                continue;
            }
            // 收集非空的应用参数
            List<String> params = new ArrayList<>();
            // Only non-empty values are collected, so anyEmpty never rejects them downstream. For
            // example, appId "a", a null appKey and appSecret "s" give the array [a, s].
            if (!TextUtils.isEmpty(idConfigs.appId)) {
                params.add(idConfigs.appId);
            }
            if (!TextUtils.isEmpty(idConfigs.appKey)) {
                params.add(idConfigs.appKey);
            }
            if (!TextUtils.isEmpty(idConfigs.appSecret)) {
                params.add(idConfigs.appSecret);
            }
            String[] array = params.toArray(new String[0]);
            // The full config and parameter array are logged only in debug mode.
            if (AppCore.isDebugMode()) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key + " " + idConfigs.toString());
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key + " " + Arrays.toString(array));
            }
            // The reflective path is chosen when the key is registered in pluginClasses, and the
            // factory path otherwise; both receive idConfigs.platform as the id.
            if (pluginClasses.containsKey(key)) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                loadPluginClass(idConfigs.platform, array);
            } else {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                loadPlugin(idConfigs.platform, array);
            }
        }
    }

    /**
     * 初始化单个广告插件
     * @param key 广告标识
     */
    public void initPlugin(String key) {
        // A fallback instance is stored too, so it passes this null check and gets preload called
        // on it.
        AdRequest adapter = getPlugin(key);
        if (adapter == null || adapter.isLoaded()) {
            return;
        }
        // 初始化锁，防止多线程并发初始化
        synchronized (key) {
            // Rechecking inside the lock means that when two threads race, only one of them calls
            // preload.
            if (!adapter.isLoaded()) {
                adapter.preload(AppCore.getAppContext(), AppCore.getConfig());
            }
        }
    }

    /**
     * 创建广告实例
     * 三级回退机制：从缓存 -> 从工厂创建 -> 使用FallbackAdRequest
     * @param key 广告标识
     * @return 广告实例
     */
    public AdRequest createPlugin(String key) {
        // 第一级回退：从缓存获取
        AdRequest cacheAdapter = AdItemCache.getItem(key);
        // A cached item wins over factories and is returned as is.
        if (cacheAdapter != null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key);
            return cacheAdapter;
        }
        // 第二级回退：从工厂创建
        AdFactory adFactory = AdFactoryRegistry.getFactory(key);
        if (adFactory != null) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key);
            // A factory-backed channel is wrapped in QueuedAdLoader, not used directly.
            return new QueuedAdLoader(adFactory);
        }
        // 第三级回退：使用内置容错广告
        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + key + StringDecoder.decodeString(""));
        // The fallback is keyed by the requested key, and putPlugin reports it as not valid.
        return new FallbackAdRequest(key);
    }

    /**
     * 获取所有广告实例
     * @return 平台实例集合
     */
    public List<AdRequest> getPlugins() {
        // A copy is returned, so callers can iterate over it while the map changes.
        return new ArrayList<>(plugins.values());
    }

    /**
     * 刷新所有广告实例状态
     * @param pause 是否暂停
     */
    public void refreshPlugins(boolean pause) {
        // plugins is null only before initPlugins has created it.
        if (plugins == null) {
            Logger2.warn(null, StringDecoder.decodeString(""));
            return;
        }
        for (AdRequest adapter : plugins.values()) {
            // Every stored instance, fallbacks included, receives the same pause state.
            adapter.setPaused(pause);
        }
    }

    /**
     * 启动所有广告
     * 预加载初始渠道，仅执行一次
     */
    public void startAll() {
        // 禁止重复启动
        if (finished) {
            // After a first completed run, every later call returns at once.
            return;
        }
        for (String adId : initialNames) {
            AdRequest adapter = getPlugin(adId);
            // 跳过已加载的广告
            if (adapter == null || adapter.isLoaded()) {
                continue;
            }
            // 初始化锁，防止多线程并发初始化
            synchronized (adId) {
                // Unlike initPlugin, this also skips instances that report isReady.
                if (!adapter.isLoaded() && !adapter.isReady()) {
                    adapter.preload(AppCore.getAppContext(), AppCore.getConfig());
                }
            }
        }
        // The flag is set even if some channels were missing or skipped, so they are not retried
        // here.
        finished = true;
    }

    /**
     * 启动单个广告
     * @param key 广告标识
     * @param callback 结果回调
     */
    public void startPlugin(final String key, final AdRequest.AdLoadCallback callback) {
        // 获取广告实例
        AdRequest target = getPlugin(key);
        // 广告实例为null
        if (target == null) {
            // A missing instance is reported as a failure without any load attempt.
            notifyListener(callback, false, StringDecoder.decodeString(""));
            return;
        }
        // 广告实例已加载
        if (target.isLoaded()) {
            // An instance that is already loaded reports success with an empty message and loadAd
            // is not called.
            notifyListener(callback, true, "");
            return;
        }
        // 加载广告
        synchronized (key) {
            // The second check inside the lock keeps two concurrent callers from both calling
            // loadAd.
            if (!target.isLoaded()) {
                // The loader's result is passed on unchanged to the caller's callback through
                // dispatchCallback.
                target.loadAd(AppCore.getAppContext(), AppCore.getConfig(), new AdRequest.AdLoadCallback() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        // 通知监听器结果
                        dispatchCallback(AdPlatformManager.this, callback, success, msg);
                    }
                });
            } else {
                // The instance finished loading while this caller waited for the lock, so success
                // is reported.
                notifyListener(callback, true, "");
            }
        }

    }

    /**
     * 获取已加载的渠道标识集合
     * @return 不可修改的渠道标识集合
     */
    public Set<String> getLoadedKeys() {
        // The view is read-only but live, so channels added later appear in it.
        return Collections.unmodifiableSet(loadedKeys);
    }

    /**
     * 获取广告实例
     * @param key 平台实例标识
     * @return 平台实例
     */
    public AdRequest getPlugin(String key) {
        // Returns null for unknown keys; entries may be keyed by the channel key or by an
        // instance's getAdId.
        return plugins.get(key);
    }


}
