/*
 * Holds one process-wide on/off flag and an optional number, plus a set of feature queries that
 * mostly return fixed defaults. enabled and doubleValue are static volatile fields, so all
 * instances and threads share them; here only reset writes them, turning the flag off and clearing
 * the number. Most queries return constants, so callers always get the off branch, no limit and
 * zero price offsets. isCacheEnabled and getConfigByPosition are the exceptions: they read the
 * global ad config from AdPositionCache on every call.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 功能开关（默认关闭）。
 */
public class FeatureFlags {

    private static final FeatureFlags instance = new FeatureFlags();
    /**
     * Static, so getInstance users and the static getters read the same value. Volatile, so a
     * write on one thread is seen by reads on others.
     */
    private static volatile boolean enabled;
    /** 开关附带的数值，没有下发时为 null。 */
    private static volatile Double doubleValue;

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** 关闭开关并清除附带的数值。 */
    public void reset() {
        enabled = false;
        doubleValue = null;
    }

    /** 服务端下发的广告缓存池开关（默认关闭）。 */
    public static boolean isServerPoolEnabled() {
        return false;
    }

    /** 按广告源过滤缓存加载器的开关（默认关闭）。 */
    public boolean isRuleEnabled(String sourceName) {
        return false;
    }

    /** 按广告位改写广告位 id 的开关（默认关闭）。 */
    public boolean shouldDecode(String positionId) {
        return false;
    }

    /** 改写后的广告位 id：没有改写规则，原样返回。 */
    public String decode(String positionId) {
        return positionId;
    }

    /** 广告位的加载器是否可展示：没有下发屏蔽规则，均可展示。 */
    public boolean forPosition(String positionId) {
        return true;
    }

    /** 拉取最新的开关：没有下发来源，开关保持原值。 */
    public void refresh() {
    }

    /** 每个缓存队列保留的加载器上限；没有下发时不限。 */
    public int getLimit() {
        // Integer.MAX_VALUE means any real queue size counts as within the limit.
        return Integer.MAX_VALUE;
    }

    /** 竞价结果缺少报价来源时的上报：没有下发来源，不上报。 */
    public void reportMissingPrice(String tag) {
    }

    /** 取缓存时跳过闲置加载器的开关（默认关闭）。 */
    public boolean isFilterEnabled() {
        return false;
    }

    /** 竞价胜出时报价相对第二名的加价（元），没有下发时为 0。 */
    public BigDecimal getWinPriceOffset() {
        return BigDecimal.ZERO;
    }

    /** 竞价失败时上报价格的调整（元），没有下发时为 0。 */
    public BigDecimal getLosePriceOffset() {
        return BigDecimal.ZERO;
    }

    /** 竞价失败的广告是否仍可展示（默认关闭）。 */
    public boolean isLoserDisplayAllowed() {
        return false;
    }

    /** 穿山甲 prime 广告位参数开关（默认关闭）。 */
    public boolean isPrimeEnabled() {
        return false;
    }

    /** 竞价请求改用自定义协议的开关（按名称下发，默认关闭）。 */
    public boolean checkEnabled(String name) {
        return false;
    }

    /** 旧版本的自定义竞价协议开关（默认关闭）。 */
    public boolean checkEnabledLegacy() {
        return false;
    }

    /** 自定义竞价协议请求携带的配置值，没有下发时为 null。 */
    public String getConfigValue() {
        return null;
    }

    /** 服务端竞价模式：1 为开启，默认 0。 */
    public int getRetryFlag() {
        return 0;
    }

    /** 广告缓存管理开关：全局广告配置的缓存配置为 1 时开启。 */
    public boolean isCacheEnabled() {
        GlobalAdConfig config = AdPositionCache.loadAdConfig();
        // Each null check short-circuits, so a missing config or cache config reads as off. Only
        // an enableFlag of exactly 1 turns caching on; 0 or 2 both read as off.
        return config != null && config.cacheConfig != null && config.cacheConfig.enableFlag == 1;
    }

    /** 全局广告配置中某一广告位类型的配置项；没有下发时为该类型、排序 0 的默认项。 */
    public GlobalAdConfig.AdConfigItem getConfigByPosition(int positionType) {
        GlobalAdConfig config = AdPositionCache.loadAdConfig();
        if (config != null && config.items != null) {
            // The first item whose configType matches is returned, so a later item with the same
            // type is ignored.
            for (GlobalAdConfig.AdConfigItem item : config.items) {
                if (item.configType == positionType) {
                    return item;
                }
            }
        }
        // A new default item is built on every miss, so changes a caller makes to it are not kept
        // between calls.
        GlobalAdConfig.AdConfigItem item = new GlobalAdConfig.AdConfigItem();
        item.configType = positionType;
        return item;
    }

    /** 开关状态的上报值：开为 1，关为 0。 */
    public int getFlagValue() {
        return enabled ? 1 : 0;
    }

    /** 服务端下发的客户端 IP；没有下发时为 null。 */
    public String getIp() {
        return null;
    }

    public static Double getDoubleValue() {
        return doubleValue;
    }
}
