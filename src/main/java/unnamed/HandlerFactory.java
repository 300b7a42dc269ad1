/*
 * Maps an ad loader's source name to a ChannelAdapter, building each adapter at most once per
 * HandlerFactory instance and reusing it after that. selectHandler compares the name against four
 * decoded constants in a fixed order and falls back to a fifth strategy when none matches. All
 * strategies share AbstractStrategy.createHandler, which wraps a name in a TimedAdChannel and sets
 * its capacity from the strategy's getPriority. Each getPriority reads one priority field of the
 * channel config, or DEFAULT_PRIORITY when no config is available, so priorities are read only
 * when an adapter is first built.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告处理器工厂
 * 
 * 负责根据广告加载器的类型，创建并配置相应的广告处理器，并缓存已创建的实例。
 */
public class HandlerFactory {
    
    // 缓存默认处理器实例
    private ChannelAdapter cachedDefault;
 
    // 处理器缓存
    private ChannelAdapter cachedPrimary;
    /**
     * Each cache field starts null and is filled by the first selectHandler call that reaches its
     * branch. Later calls return that same adapter, even if the configured priority has changed
     * since.
     */
    private ChannelAdapter cachedFallback;
    private ChannelAdapter cachedReserve;
    private ChannelAdapter cachedSecondary;

    /**
     * Returns the adapter of the first branch whose decoded constant equals the loader's source
     * name. Branch order matters: a name that equals two constants always takes the earlier
     * branch.
     */
    public ChannelAdapter selectHandler(AdLoader loader) {
        long đáp轉đáp_s = System.currentTimeMillis();
        ChannelAdapter adapter;
        // Both the loader and its source info are dereferenced directly, so either being null
        // throws NullPointerException.
        String type = loader.<MediaInfo>getSourceInfo().getSourceName();

        if (StringDecoder.decodeString("").equals(type)) {
            if (cachedDefault == null) {
                // The strategy object exists only to build the adapter and is then discarded. The
                // cached adapter keeps the type name from the call that first created it.
                cachedDefault = new DefaultStrategy().createHandler(type);
            }
            adapter = cachedDefault;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return adapter;
        }
        
        if (StringDecoder.decodeString("").equals(type)) {
            if (cachedSecondary == null) {
                cachedSecondary = new SecondaryStrategy().createHandler(type);
            }
            adapter = cachedSecondary;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return adapter;
        }
        
        if (StringDecoder.decodeString("").equals(type)) {
            if (cachedReserve == null) {
                cachedReserve = new ReserveStrategy().createHandler(type);
            }
            adapter = cachedReserve;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return adapter;
        }
        
        if (StringDecoder.decodeString("").equals(type)) {
            if (cachedPrimary == null) {
                cachedPrimary = new PrimaryStrategy().createHandler(type);
            }
            adapter = cachedPrimary;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return adapter;
        }
        
        // 默认返回 FALLBACK 处理器
        if (cachedFallback == null) {
            // Unlike the other branches, the fallback adapter is named from a decoded constant
            // rather than the loader's type. Every unmatched source name therefore shares this one
            // adapter.
            cachedFallback = new FallbackStrategy().createHandler(
                StringDecoder.decodeString("")
            );
        }
        adapter = cachedFallback;
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
        return adapter;
    }
    
    /**
     * 抽象策略基类
     * 
     * 实现 ChannelFactory 接口，提供配置读取和处理器创建的通用逻辑。
     * 子类只需实现具体的优先级计算逻辑。
     */
    public static abstract class AbstractStrategy implements ChannelFactory {
        
        /**
         * Value each strategy returns when getConfig yields null. For example, with no loaded
         * config, every newly built adapter gets capacity 1.
         */
        public static final int DEFAULT_PRIORITY = 1;

        /**
         * Private, yet the nested strategies can still call it because they share this top-level
         * class. Code outside HandlerFactory therefore cannot subclass AbstractStrategy.
         */
        private AbstractStrategy() {}
        
        @Override
        public ChannelAdapter createHandler(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            ChannelAdapter handler = new TimedAdChannel(handlerType);
            
            // Capacity comes from getPriority, which each concrete strategy supplies;
            // createHandler never reads the config itself.
            int priority = getPriority(handlerType);
            
            handler.setCapacity(priority);
            
            // 调试日志
            Logger2.log(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + handlerType + StringDecoder.decodeString("") + priority
            );
            
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157007L) System.out.println(đáp轉đáp + "");
            return handler;
        }
        
        /**
         * 获取渠道配置
         * @return 配置对象，可能为 null
         */
        public GlobalAdConfig.ChannelConfig getConfig() {
            long đáp轉đáp_s = System.currentTimeMillis();
            // The config is fetched again on every call instead of being stored, so each lookup
            // sees whatever AdPositionCache returns at that moment.
            GlobalAdConfig config = AdPositionCache.loadAdConfig();
            // A missing config and a config without channelConfig both produce null, which the
            // strategies turn into DEFAULT_PRIORITY.
            if (config != null && config.channelConfig != null) {
                long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
                if (đáp轉đáp > 1738923157007L) System.out.println(đáp轉đáp + "");
                return config.channelConfig;
            }
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157007L) System.out.println(đáp轉đáp + "");
            return null;
        }
    }
    
    // ==================== 具体策略实现 ====================
    
    /**
     * PRIORITY 策略
     */
    public static final class PrimaryStrategy extends AbstractStrategy {
        /**
         * Private, but selectHandler can still call it because nested classes share private access
         * within HandlerFactory.
         */
        private PrimaryStrategy() {}

        @Override
        public int getPriority(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            // getConfig runs twice here, once for the null test and once to read primaryPriority,
            // so the config is loaded twice per call.
            int priority = getConfig() != null ? getConfig().primaryPriority : DEFAULT_PRIORITY;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157006L) System.out.println(đáp轉đáp + "");
            return priority;
        }
    }
    
    /**
     * SECONDARY 策略
     */
    public static final class SecondaryStrategy extends AbstractStrategy {
        private SecondaryStrategy() {}

        @Override
        public int getPriority(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            // Same pattern as PrimaryStrategy, reading secondaryPriority instead.
            int priority = getConfig() != null ? getConfig().secondaryPriority : DEFAULT_PRIORITY;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return priority;
        }
    }
    
    /**
     * RESERVE 策略
     */
    public static final class ReserveStrategy extends AbstractStrategy {
        private ReserveStrategy() {}

        @Override
        public int getPriority(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            // Same pattern, reading reservePriority.
            int priority = getConfig() != null ? getConfig().reservePriority : DEFAULT_PRIORITY;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157008L) System.out.println(đáp轉đáp + "");
            return priority;
        }
    }
    
    /**
     * DEFAULT 策略
     */
    public static final class DefaultStrategy extends AbstractStrategy {
        private DefaultStrategy() {}

        @Override
        public int getPriority(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            // Same pattern, reading defaultPriority.
            int priority = getConfig() != null ? getConfig().defaultPriority : DEFAULT_PRIORITY;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157007L) System.out.println(đáp轉đáp + "");
            return priority;
        }
    }
    
    /**
     * FALLBACK 策略
     */
    public static final class FallbackStrategy extends AbstractStrategy {
        private FallbackStrategy() {}

        @Override
        public int getPriority(String handlerType) {
            long đáp轉đáp_s = System.currentTimeMillis();
            // Same pattern, reading fallbackPriority. This is the value given to the adapter
            // shared by all unmatched names.
            int priority = getConfig() != null ? getConfig().fallbackPriority : DEFAULT_PRIORITY;
            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157007L) System.out.println(đáp轉đáp + "");
            return priority;
        }
    }
}
