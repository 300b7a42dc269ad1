/*
 * Plain data holder whose public field names must match the JSON keys, since parsing goes by field
 * name; a renamed field would no longer be filled.
 */
package unnamed;

import java.util.List;

/**
 * 广告全局配置：服务端下发的 JSON，由 {@link AdPositionCache} 保存在 MMKV 中并按字段名解析；
 * 底价开关（settings.switchValue 为 1 时生效）随配置经 {@link ConfigHolder} 分发。
 */
public class GlobalAdConfig {
    public Settings settings;
    /**
     * Lists missing from the JSON stay null, not empty.
     */
    public List<AdConfigItem> items;
    public ChannelConfig channelConfig;
    public CacheConfig cacheConfig;
    public List<Strategy> strategies;
    public List<PositionRule> rules;
    public List<String> tags;
    /** 不请求广告的广告位 id。 */
    public List<String> positionBlockList;
    /** 1 表示配置已启用。 */
    public int status;
    public int timeoutMillis;
    public int priorityRange;
    public int cooldownMinutes;
    /** 风险平台广告补载的最低出价。 */
    public double floor;

    public static class Settings {
        /**
         * Any value other than 1, including 0 from a missing key, leaves the floor switch off.
         */
        public int switchValue;
    }

    /** 某一广告位的配置类型与排序。 */
    public static class AdConfigItem {
        public int configType;
        public int configSort;
    }

    /** 各渠道处理器的优先级。 */
    public static class ChannelConfig {
        public int primaryPriority;
        public int secondaryPriority;
        public int reservePriority;
        public int defaultPriority;
        public int fallbackPriority;
    }

    /** 广告缓存配置，enableFlag 为 1 时启用缓存管理；priceRules 为各广告位缓存加载器的最低价格，timeoutMinutes 为缓存的有效分钟数。 */
    public static class CacheConfig {
        public int enableFlag;
        public List<PlacementConfig> placements;
        public List<PriceRule> priceRules;
        public int timeoutMinutes;
    }

    /** 某广告位缓存加载器的最低价格。 */
    public static class PriceRule {
        public int loaderId;
        public double minPrice;
    }

    public static class PlacementConfig {
        public String placementId;
        public List<Integer> typeIds;
        /**
         * A missing key parses as false.
         */
        public boolean enabled;
    }

    /** 一组按名称取用的策略项。 */
    public static class Strategy {
        public String name;
        public List<StrategyItem> items;
    }

    public static class StrategyItem {
        public String name;
        public boolean allowed;
        /**
         * Integer rather than int, so a missing weight stays null instead of 0.
         */
        public Integer weight;
    }

    /** 某广告位类型允许的广告源，sourceIds 为空时不限。 */
    public static class PositionRule {
        public int positionType;
        public List<String> sourceIds;
    }
}
