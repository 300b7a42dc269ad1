/*
 * Loads ad position configurations and related ad settings through an API client and hands them to
 * callbacks. For one page, requestPositionConfig uses a loaded preset from ConfigAdManager or
 * sends a network request. Both paths reach loadPositionConfig, which may swap in a cached config
 * when the bean asks for a preset strategy. deliverConfig then copies bean-level fields onto every
 * item and calls a wrapping callback, which stores the config and forwards it to the page's
 * holder. Network failures go to handleRequestError, which falls back to the position cache or the
 * static config. The high-eCPM and preload fetches parse JSON with fastjson on TaskExecutor and
 * return results through BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton: the constructor is private, so instances come only from getInstance, and
 * every fetch and request below shares one API client.
 */
public class AdConfigLoader {
    private static final String LOG_TAG = StringDecoder.decodeString("");
    /**
     * Built once from the application context; every network call in this class goes through it.
     */
    private final AdConfigApi apiClient;
    private final Context appContext;
    private final BottomAdPoolManager statsHelper;
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread reading a
     * non-null reference sees a fully constructed loader.
     */
    private static volatile AdConfigLoader instance;

    private AdConfigLoader(Context applicationContext) {
        // Keeps the application context rather than the caller's context, so the long-lived
        // singleton does not hold on to an Activity passed in on the first call.
        this.appContext = applicationContext.getApplicationContext();
        this.apiClient = new AdConfigApi(appContext);
        this.statsHelper = BottomAdPoolManager.getInstance();
    }

    /**
     * 检查是否为新鲜的配置（新的PositionConfigBean）
     *
     * @param pageConfig 页面配置对象
     * @param configBean 位置配置Bean对象，包含广告位配置信息
     * @return 如果配置满足所有条件（竞价策略满足、无预设策略、无预置缓存）返回true，否则返回false
     */
    public static boolean isFreshConfig(AdConfigLoader adConfigLoader, PageConfig pageConfig, PositionConfigBean configBean) {
        // The result is exactly checkBidRequirements' value; the static form only takes the loader
        // explicitly, as the anonymous callback in loadPositionConfig passes AdConfigLoader.this.
        long a = System.currentTimeMillis();
        boolean a2 = adConfigLoader.checkBidRequirements(pageConfig, configBean);
        long b = System.currentTimeMillis();
        long c = b - a;
        // Prints the elapsed milliseconds only when they exceed the fixed threshold; the same
        // measure-and-print pattern wraps the methods and callbacks below and changes no result.
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
        return a2;
    }

    /**
     * 为所有配置填充必要字段
     */
    private void fillAdPoolConfigs(List<? extends PositionConfigBean> configs) {
        long a = System.currentTimeMillis();
        // A null list is skipped; each pool config is turned into a position-style bean before its
        // items are filled.
        if (configs != null) {
            for (PositionConfigBean config : configs) {
                // The pool id must be written into both ids before propagateBeanToItems runs,
                // because that method copies getCpAdPosId and getVAdPosId from the bean; swapping
                // the order would give items stale ids.
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                // Pool items get a null product label and the pool id as their position label,
                // unlike deliverConfig, which passes the page label and title.
                propagateBeanToItems(null, config.getAdPoolId(), config, config.getAdConfig());
                propagateBeanToItems(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    /**
     * 配置项 设置来自 配置 bean 的配置
     */
    private void propagateBeanToItems(
            String adEntryLabel,
            String adPositionLabel,
            PositionConfigBean configBean,
            ArrayList<PositionConfigBean.PositionConfigItem> items) {

        long a = System.currentTimeMillis();
        // A null list is a no-op apart from the timing; an empty list also leaves nothing changed.
        if (items == null) {
            long al = System.currentTimeMillis() - a;
            if (al > 1738923156649L) {
                System.out.println(al + "");
            }
            return;
        }

        for (PositionConfigBean.PositionConfigItem item : items) {
            // Each bean-level value overwrites the item's own, so a per-item value parsed for
            // these fields is lost; later bean changes are not reflected unless this runs again.
            item.setVAdPosId(configBean.getVAdPosId());
            item.setVadPosName(configBean.getVadPosName());
            item.setAdProductID(adEntryLabel);
            item.setAdPositionID(adPositionLabel);
            item.setStgId(configBean.getStgId());
            item.setStgName(configBean.getStgName());
            item.setCrowdId(configBean.getCrowdId());
            item.setModuleId(configBean.getModuleId());
            item.setModuleName(configBean.getModuleName());
            item.setCpAdPosId(configBean.getCpAdPosId());
            item.setAdPosName(configBean.getAdPosName());
            item.setAdPositionType(configBean.getAdPositionType());
            item.setAdPositionTypeName(configBean.getAdPositionTypeName());
            // The bean's show limit becomes the item's max show count; the names differ but carry
            // the same value.
            item.setMaxShowCount(configBean.getShowLimit());
            item.setEcpmLimit(configBean.getEcpmLimit());
            item.setMuted(configBean.getMuted());
            item.setIp(configBean.getIp());
            item.setAutoStrategyId(configBean.getAutoStrategyId());
            item.setAutoStrategyType(configBean.getAutoStrategyType());
            item.setBidStrategyType(configBean.getBidStrategyType());
            item.setUsePresetCache(configBean.isUsePresetCache());
            item.setUseLocalStgReason(configBean.getUseLocalStgReason());
        }

        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156649L) {
            System.out.println(c + "");
        }
    }

    /**
     * The context argument is only used by the call that creates the instance; later calls ignore
     * it and return the existing loader.
     */
    public static AdConfigLoader getInstance(Context context) {
        {
            long a = System.currentTimeMillis();
            try {
                // The first check avoids locking once created; the second, inside the class lock,
                // stops two racing threads from each constructing a loader.
                if (instance == null) {
                    synchronized (AdConfigLoader.class) {
                        if (instance == null) {
                            instance = new AdConfigLoader(context);
                        }
                    }
                }

                return instance;
            } finally {
                long b = System.currentTimeMillis();
                long c = b - a;
                if (c > 1738923156649L) {
                    System.out.println(c + "");
                }
            }
        }
    }

    private void postParsedConfig(
            DataCallback<HighEcpmPositionConfigBean> callback,
            JSONObject jsonPayload) {
        long a = System.currentTimeMillis();
        // Parsing runs as a TaskExecutor task, so this returns before the bean is built and the
        // callback is reached later through parseHighEcpmConfig.
        TaskExecutor.execute(() -> parseHighEcpmConfig(jsonPayload, callback));
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    private void handleRequestError(PageConfig pageConfig, VolleyError networkError) {
        long a = System.currentTimeMillis();
        // 1, 忽略无网络错误
        PositionConfigBean fallbackConfig = null;
        // A NoConnectionError skips every fallback and goes straight to the failure branch with
        // code -500; a page with multiple pages only logs the error and also fails.
        if (!(networkError instanceof NoConnectionError)) {
            // 2, 多页面不缓存兜底
            if (!pageConfig.hasPages()) {
                // 3, 尝试缓存
                fallbackConfig = AdPositionCache.loadPositionConfig(pageConfig.getTitle());
                // When the title's cached config is missing, the static config is tried; whichever
                // fallback is found is marked local, given a reason built as code + separator +
                // message (a TimeoutError gives 500 first), delivered straight to the page holder
                // through deliverConfig, then cached again under the title.
                if (fallbackConfig == null) {
                    // 尝试从静态配置拿
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + networkError.getClass().getSimpleName());
                    // Looks up the static config by page title with 0; a null result here leads to
                    // the failure branch below.
                    fallbackConfig = ConfigAdManager.getInstance().getAdInfo(pageConfig.getTitle(), 0).getConfig();
                    // 未找到配置
                    if (fallbackConfig == null) {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + pageConfig.getTitle() + StringDecoder.decodeString(""));
                    }
                } else {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            } else {
                // Multi-page requests get no cached fallback, so fallbackConfig stays null and the
                // holder receives the error pair.
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + networkError);
            }
        }

        // 4, 解析错误信息
        Pair<Integer, String> errorInfo = toErrorCodePair(networkError);

        // 5, 有缓存配置时通过缓存配置兜底
        if (fallbackConfig != null) {
            // 6, 标记是本地配置
            fallbackConfig.setLocalCacheConfig(true);
            // 7, 兜底与降级逻辑
            fallbackConfig.setUseLocalStgReason(
                    errorInfo.first + StringDecoder.decodeString("") + errorInfo.second
            );

            // 8, 发布配置供组件加载
            deliverConfig(pageConfig, pageConfig.getHolder(), fallbackConfig);
            // 9. 缓存配置
            AdPositionCache.cachePositionConfig(pageConfig.getTitle(), fallbackConfig);
        } else {
            // 10, 找不到兜底，直接失败！
            if (pageConfig.getHolder() != null) {
                // Without a fallback the holder gets the code pair from toErrorCodePair; with no
                // holder the failure is dropped.
                pageConfig.getHolder().onFailed(errorInfo.first, errorInfo.second);
            }
        }
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    /**
     * 将错误信息转换为错误码对
     *
     * @param error 错误对象
     * @return 包含错误码和错误信息的配对对象
     */
    private Pair<Integer, String> toErrorCodePair(VolleyError error) {
        long a = System.currentTimeMillis();
        // The default message is the error class's simple name, a separator and getMessage(); a
        // null message is concatenated as the text "null".
        String errorMessage = error.getClass().getSimpleName() + StringDecoder.decodeString("") + (error.getMessage());
        // -500 stays as the code for ParseError and NoConnectionError; only YGServerError,
        // TimeoutError and unrecognised errors replace it.
        int code = -500;
        if (error instanceof YGServerError) {
            // 服务端错误
            errorMessage = StringDecoder.decodeString("") + errorMessage;
            // Server errors keep the code carried by the error itself, with a prefix added to the
            // message.
            code = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            // 数据结构解析错误
            StringBuilder traceBuilder = new StringBuilder();
            traceBuilder.append(StringDecoder.decodeString(""));
            // Each stack frame is appended after a separator, so the message for a parse error
            // carries its whole trace.
            for (StackTraceElement stackTraceElement : error.getStackTrace()) {
                traceBuilder.append(StringDecoder.decodeString(""));
                traceBuilder.append(stackTraceElement.toString());
            }
            errorMessage += traceBuilder.toString();
        } else if (error instanceof TimeoutError) {
            // Timeouts map to 500 with a fixed message, e.g. a TimeoutError gives (500, that
            // message) whatever getMessage() held.
            code = 500;
            errorMessage = StringDecoder.decodeString("");
        } else if (error instanceof NoConnectionError) {
            errorMessage = StringDecoder.decodeString("");
        } else {
            // Any other VolleyError gives -1, e.g. a plain VolleyError gives (-1, "VolleyError" +
            // separator + its message).
            code = -1;
        }

        Pair<Integer, String> a1 = new Pair<>(code, errorMessage);
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
        return a1;
    }

    /**
     * 检查竞价策略的必要条件
     */
    private boolean checkBidRequirements(PageConfig pageConfig, PositionConfigBean configBean) {
        long a = System.currentTimeMillis();
        // 检查基本竞价策略要求
        boolean missingPreAdEntry = configBean.isBidStrategy() &&
                (pageConfig.getPages() == null || pageConfig.getPages().size() == 0);

        boolean missingPreStg = configBean.isUsePreStg();
        boolean hasUserStrategy = configBean.isUsePresetCache();

        // True only when all three checks pass, e.g. a bid-strategy bean with an empty or null
        // page list gives false, and a non-bid bean with no pre-strategy and no preset cache gives
        // true even with no pages.
        boolean isValid = !missingPreStg && !missingPreAdEntry && !hasUserStrategy;

        // 记录详细信息，便于诊断
        if (Logger2.isDebug()) {
            // Only one reason is logged: when both the pre-strategy and page checks fail, the
            // pre-strategy message wins, and the preset-cache case logs nothing.
            if (missingPreStg) {
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") +
                                pageConfig.getTitle() +
                                StringDecoder.decodeString(""));
            } else if (missingPreAdEntry) {
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") +
                                pageConfig.getTitle() +
                                StringDecoder.decodeString(""));
            }
        }
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
        return isValid;
    }

    private void deliverConfig(PageConfig pageConfig, PositionConfigCallback holder, PositionConfigBean configBean) {
        long a = System.currentTimeMillis();
        // The switch fetch is started before the holder check, so it still happens when the config
        // is later dropped for lack of a holder.
        if (configBean != null && configBean.isAlgStrategy()) {
            // 提交获取静态开关
            SwitchManager.getInstance().fetchSwitch();
        }
        // A null holder means nobody can receive the result, so the config is discarded without
        // filling its items.
        if (holder == null) {
            // 10, 找不到callback，直接丢弃
            long al = System.currentTimeMillis() - a;
            if (al > 1738923156649L) {
                System.out.println(al + "");
            }
            return;
        }

        // A null or empty bean reports -1 to the holder; only a non-empty bean reaches onSuccess.
        if (configBean == null || configBean.isEmpty()) {
            // 10, 失败，没有广告配置信息
            holder.onFailed(-1, StringDecoder.decodeString(""));
        } else {
            // 确保广告配置项中IP不为空
            if (TextUtils.isEmpty(configBean.getIp())) {
                // The IP must be filled before propagation, because propagateBeanToItems copies
                // getIp onto every item.
                configBean.setIp(FeatureFlags.getInstance().getIp());
            }

            // 填充广告配置项基础数据
            propagateBeanToItems(pageConfig.getLabel(), pageConfig.getTitle(), configBean, configBean.getAdConfig());
            // Delivered items carry the page label as product id and the page title as position
            // id, for both normal and bid item lists.
            propagateBeanToItems(pageConfig.getLabel(), pageConfig.getTitle(), configBean, configBean.getBidConfigs());
            // 10, 成功，发布
            holder.onSuccess(configBean);
        }
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156649L) {
            System.out.println(c + "");
        }
    }

    private void parseHighEcpmConfig(JSONObject response, DataCallback<HighEcpmPositionConfigBean> callback) {
        long a = System.currentTimeMillis();
        // The JSONObject is turned back into text so fastjson can bind it to the bean type.
        HighEcpmPositionConfigBean configBean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);

        // 后处理，填充必要字段
        if (configBean != null) {
            // 1. 广告池配置
            fillAdPoolConfigs(configBean.poolConfigs);
            // All four pool lists are filled the same way; any null list is skipped by
            // fillAdPoolConfigs.
            fillAdPoolConfigs(configBean.errorPoolConfigs);
            // 2. 底部广告配置
            fillAdPoolConfigs(configBean.bottomAdPoolConfigs);
            fillAdPoolConfigs(configBean.errorBottomAdPoolConfigs);

        }
        // The callback runs on BackgroundExecutor even when parsing gave null, so onSuccess here
        // must accept a null bean; fetchPreLoadConfig instead reports null as onFail.
        BackgroundExecutor.execute(() -> {
            long a2 = System.currentTimeMillis();
            callback.onSuccess(configBean);
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        });

        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    private void loadPositionConfig(final PageConfig pageConfig, PositionConfigBean configBean) {
        long a = System.currentTimeMillis();
        // The title is registered with the cache before anything else, on both the preset and the
        // network path.
        AdPositionCache.addPositionId(pageConfig.getTitle());

        // 统计广告位类型
        if (configBean.getAdPositionType() > 0) {
            // Only positive position types are reported; zero or negative types are skipped.
            AdPositionTypeTracker.markReported(configBean.getAdPositionType());
        }
        PositionConfigBean localConfig = null;
        // The incoming bean is marked non-local; handleRequestError sets this flag to true on its
        // fallbacks instead.
        configBean.setLocalCacheConfig(false);

        // 使用预置策略时尝试取出本地数据用于分发
        if (configBean.isUsePreStg()) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + pageConfig.getTitle());
            // A stored config for this title replaces the incoming bean for delivery when found;
            // if none exists, the incoming bean is delivered.
            localConfig = AdPositionCache.loadPositionConfig(pageConfig.getTitle());
            if (localConfig != null) {
                if (AppCore.isDebugMode()) {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + JSON.toJSONString(localConfig));
                }
                localConfig.setUseLocalStgReason(StringDecoder.decodeString(""));
            }
        }

        // Wraps the page holder so that a delivered config is stored before the holder sees it;
        // deliverConfig below receives this wrapper, not the holder.
        PositionConfigCallback callback = new PositionConfigCallback() {
            @Override
            public void onSuccess(PositionConfigBean configBean) {
                long a = System.currentTimeMillis();
                if (configBean != null) {
                    // Fresh configs are saved and others only cached, e.g. a preset from
                    // requestPositionConfig has usePresetCache set, so checkBidRequirements gives
                    // false and it takes the cache branch.
                    if (isFreshConfig(AdConfigLoader.this, pageConfig, configBean)) {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + pageConfig.getTitle() + StringDecoder.decodeString(""));
                        AdPositionCache.savePositionConfig(pageConfig.getTitle(), configBean);
                    } else {
                        AdPositionCache.cachePositionConfig(pageConfig.getTitle(), configBean);
                    }

                }
                // The holder is notified whether or not the config was stored; a missing holder
                // just ends the call.
                if (pageConfig.getHolder() != null) {
                    pageConfig.getHolder().onSuccess(configBean);
                }
                long b = System.currentTimeMillis();
                long c = b - a;
                if (c > 1738923156649L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                long a = System.currentTimeMillis();
                // Failures pass the code and message through unchanged, such as the -1 that
                // deliverConfig reports for an empty bean.
                if (pageConfig.getHolder() != null) {
                    pageConfig.getHolder().onFailed(errorCode, errorMessage);
                }
                long b = System.currentTimeMillis();
                long c = b - a;
                if (c > 1738923156649L) {
                    System.out.println(c + "");
                }
            }
        };

        // 分发配置
        deliverConfig(pageConfig, callback, localConfig == null ? configBean : localConfig);
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    public void fetchAdProdIdMappings(final DataCallback<List<AdProdID2PosAdIDBean>> callback) {
        long a = System.currentTimeMillis();
        // Success is judged by the response holding a JSON array under the expected key;
        // optJSONArray gives null when the key is absent or not an array.
        apiClient.postPlainRequest(response -> {
            long a2 = System.currentTimeMillis();
            JSONArray items = response.optJSONArray(StringDecoder.decodeString(""));
            // A missing array reports onFail with a null message rather than an empty list.
            if (items == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(JSON.parseArray(items.toString(), AdProdID2PosAdIDBean.class));
            }
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        }, error -> {
            long a2 = System.currentTimeMillis();
            // Network errors also report a null message, so callers cannot tell this case from a
            // missing array.
            callback.onFail(null);
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        });

        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    /**
     * 拉取高价配置
     */
    public void fetchHighEcpmConfig(final DataCallback<HighEcpmPositionConfigBean> callback) {
        long a = System.currentTimeMillis();
        // Successful responses go through postParsedConfig for background parsing; errors pass
        // getMessage(), which may be null.
        apiClient.postSessionRequest(response -> postParsedConfig(callback, response), error -> {
            long a2 = System.currentTimeMillis();
            callback.onFail(error.getMessage());
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        });
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    /**
     * 拉取预加载配置
     */
    public void fetchPreLoadConfig(final DataCallback<PreLoadBean> callback) {
        long a = System.currentTimeMillis();
        // The response takes three hops: this handler, a TaskExecutor task that parses, and a
        // BackgroundExecutor task that calls back.
        apiClient.postEmptyRequest(response -> {
            long a2 = System.currentTimeMillis();
            TaskExecutor.execute(() -> {
                long a3 = System.currentTimeMillis();
                PreLoadBean preLoadBean = JSON.parseObject(response.toString(), PreLoadBean.class);
                BackgroundExecutor.execute(() -> {
                    long a4 = System.currentTimeMillis();
                    // A null parse result becomes onFail with a fixed message, so onSuccess only
                    // receives a non-null bean.
                    if (preLoadBean != null) {
                        callback.onSuccess(preLoadBean);
                        long b = System.currentTimeMillis();
                        long c = b - a4;
                        if (c > 1738923156650L) {
                            System.out.println(c + "");
                        }
                    } else {
                        callback.onFail(StringDecoder.decodeString(""));
                        long b = System.currentTimeMillis();
                        long c = b - a4;
                        if (c > 1738923156650L) {
                            System.out.println(c + "");
                        }
                    }
                });
                long b = System.currentTimeMillis();
                long c = b - a3;
                if (c > 1738923156650L) {
                    System.out.println(c + "");
                }
            });
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        }, error -> {
            long a2 = System.currentTimeMillis();
            // Network errors report the error's own message, which may be null.
            callback.onFail(error.getMessage());
            long b = System.currentTimeMillis();
            long c = b - a2;
            if (c > 1738923156650L) {
                System.out.println(c + "");
            }
        });

        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156650L) {
            System.out.println(c + "");
        }
    }

    /**
     * 拉取单页面广告配置
     *
     * @param singlePage 页面配置
     */
    public void requestPositionConfig(final PageConfig singlePage) {
        long a = System.currentTimeMillis();
        // 成功回调
        final Listeners.SuccessListener<PositionConfigBean> successListener = new Listeners.SuccessListener<PositionConfigBean>() {
            @Override
            public void onSuccess(PositionConfigBean config) {
                // Both the preset path and the network response end here, so loadPositionConfig
                // handles every successful config the same way.
                loadPositionConfig(singlePage, config);
            }
        };
        // 失败回调
        final Listeners.ErrorListener errorListener = error -> handleRequestError(singlePage, error);

        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Asks ConfigAdManager for a preset using the page title and its enabled flag; the
        // holder's presetLoaded field decides whether its config may be used.
        PresetConfigHolder adHolder = ConfigAdManager.getInstance().requestAd(singlePage.getTitle(), singlePage.isEnabled());

        // 获取预设广告信息
        PositionConfigBean presetConfig;
        // The preset is used only when it is loaded and non-null; otherwise the config is fetched
        // with an async request that feeds both listeners. The preset path runs synchronously, so
        // the holder can be notified before this method returns.
        if (adHolder.presetLoaded && (presetConfig = adHolder.getConfig()) != null) {
            // 有预设配置信息
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + singlePage.getTitle() + StringDecoder.decodeString(""));
            presetConfig.setUseLocalStgReason(StringDecoder.decodeString(""));
            // Setting usePresetCache makes checkBidRequirements return false, so
            // loadPositionConfig only caches this config, and propagateBeanToItems copies the flag
            // onto every item.
            presetConfig.setUsePresetCache(true);
            // 手动调用成功回调
            successListener.onSuccess(presetConfig);
        } else {
            // 主动拉取广告配置
            apiClient.requestAdConfigAsync(singlePage, successListener, errorListener);
        }
        long b = System.currentTimeMillis();
        long c = b - a;
        if (c > 1738923156649L) {
            System.out.println(c + "");
        }
    }
}
