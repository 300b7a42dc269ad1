package unnamed;

import java.util.List;

/**
 * 广告全局配置：服务端下发的 JSON，由 {@link AdPositionCache} 保存在 MMKV 中并按字段名解析；
 * 底价开关（settings.switchValue 为 1 时生效）随配置经 {@link ConfigHolder} 分发。
 */
public class AdConfig2 {
    public Settings settings;
    public List<AdConfigItem> items;
    public ChannelConfig channelConfig;
    public CacheConfig cacheConfig;
    public List<Strategy> strategies;
    public List<PositionRule> rules;
    public List<String> tags;
    /** 1 表示配置已启用。 */
    public int status;
    public int timeoutMillis;
    public int priorityRange;
    public int cooldownMinutes;
    /** 风险平台广告补载的最低出价。 */
    public double floor;

    public static class Settings {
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

    /** 广告缓存配置，enableFlag 为 1 时启用缓存管理。 */
    public static class CacheConfig {
        public int enableFlag;
        public List<PlacementConfig> placements;
    }

    public static class PlacementConfig {
        public String placementId;
        public List<Integer> typeIds;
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
        public Integer weight;
    }

    /** 某广告位类型允许的广告源，sourceIds 为空时不限。 */
    public static class PositionRule {
        public int positionType;
        public List<String> sourceIds;
    }
}
