/*
 * Chooses one of four AdCacheHandler implementations from the loader's kind, and each handler
 * files a loaded AdLoader into a store obtained from AdLoaderCache. Every handler runs the same
 * sequence: read a key from its AdRequestManager, log the loader's source name and unit id with
 * that key, attach the store's description of the key to the MediaInfo, report through
 * StatsReporter, store the loader under the key, then refresh the description. The handlers differ
 * only in the key getter, the store accessor and the storing method. Every method also times its
 * own body.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告处理器工厂类，根据广告类型创建相应的处理器
 */
public class AdHandlerFactory {

    /**
     * 创建广告处理器
     *
     * @param loader   广告加载器
     * @param ad       广告请求管理器
     * @param logTag   日志标签
     * @return 相应的广告处理器
     */
    public static AdCacheHandler createHandler(@NonNull AdLoader loader, AdRequestManager ad, String logTag) {

        // Elapsed milliseconds are printed only when they exceed the fixed threshold below. The
        // same pattern recurs in every method in these files and never changes what a method
        // returns.
        long startTime = System.currentTimeMillis();
AdCacheHandler result;
        // The checks run in a fixed order: splash, then interstitial, then reward. A loader that
        // reports more than one kind gets the first match. A loader that matches none, including
        // kinds not listed here, falls through to FeedAdHandler.
        if (loader.isSplash()) {
            result = new SplashAdHandler(ad, logTag);
        } else if (loader.isInterstitial()) {
            result = new InterstitialAdHandler(ad, logTag);
        } else if (loader.isReward()) {
            result = new RewardAdHandler(ad, logTag);
        } else {
            result = new FeedAdHandler(ad, logTag);
        }

        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923157004L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * 信息流广告处理器
     */
    public static final class FeedAdHandler implements AdCacheHandler {

        /**
         * Source of the cache key; getPositionId is called again on each handle call rather than
         * stored at construction.
         */
        private final AdRequestManager adInfo;
        private final String logTag;

        public FeedAdHandler(AdRequestManager adInfo, String logTag) {
            this.adInfo = adInfo;
            this.logTag = logTag;
        }

        /**
         * Nothing here is checked for null, so mediaInfo, loader and the returned store must all
         * be present or the call throws partway through the sequence.
         */
        @Override
        public void handle(MediaInfo mediaInfo, AdLoader loader) {
long startTime = System.currentTimeMillis();

            // 获取位置 ID
            String adKey = adInfo.getPositionId();
            // The key is logged before the store is touched, so the log line exists even if a
            // later step throws.
            Logger2.log(logTag, StringDecoder.decode("") +
                    loader.getSourceName() + StringDecoder.decode("") +
                    loader.getUnitId() +
                    StringDecoder.decode("") + adKey);
            // 获取缓存提供者
            TargetFactory loaderProvider = AdLoaderCache.getResolverFactory();

            // This description reflects the store's contents under adKey before this loader is
            // added, and it is what reportAdWithMessage sees on mediaInfo.
            mediaInfo.setHostName(loaderProvider.describeKey(adKey));

            // 上报广告相关信息
            StatsReporter.reportAdWithMessage(mediaInfo, adKey, 3, loader.getUnitId());

            // 缓存广告加载器
            loaderProvider.cacheLoader(adKey, loader);
            // Recomputed after caching, so mediaInfo ends up describing the store with this loader
            // included; dropping either call changes what the report or later readers of mediaInfo
            // see.
            mediaInfo.setHostName(loaderProvider.describeKey(adKey));

            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923157004L) {
                System.out.println(timeUsed + "");
            }
        }
    }

    /**
     * 插屏广告处理器
     */
    public static final class InterstitialAdHandler implements AdCacheHandler {

        /**
         * This handler's key comes from getStatusText rather than a position id.
         */
        private final AdRequestManager adInfo;
        private final String logTag;

        public InterstitialAdHandler(AdRequestManager adInfo, String logTag) {
            this.adInfo = adInfo;
            this.logTag = logTag;
        }

        /**
         * Same steps and order as the feed handler, but the store is the ServerPoolLoaderStore
         * from AdLoaderCache.getStatsProvider, and the loader goes in through updateLoader.
         */
        @Override
        public void handle(MediaInfo mediaInfo, AdLoader loader) {
long startTime = System.currentTimeMillis();

            // 获取广告状态标识符
            String adKey = adInfo.getStatusText();
            Logger2.log(logTag, StringDecoder.decode("") +
                    loader.getSourceName() + StringDecoder.decode("") +
                    loader.getUnitId() +
                    StringDecoder.decode("") + adKey);
            // 获取缓存操作接口
            ServerPoolLoaderStore loaderOperation = AdLoaderCache.getStatsProvider();

            // Before-state description, which the report that follows carries.
            mediaInfo.setHostName(loaderOperation.describeKey(adKey));

            // 上报广告相关信息
            StatsReporter.reportAdWithMessage(mediaInfo, adKey, 3, loader.getUnitId());

            // Stored only after the report, so the reported description never includes this
            // loader.
            loaderOperation.updateLoader(adKey, loader);
            // After-state description, overwriting the one the report used.
            mediaInfo.setHostName(loaderOperation.describeKey(adKey));

            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923157004L) {
                System.out.println(timeUsed + "");
            }
        }
    }

    /**
     * 激励广告处理器
     */
    public static final class RewardAdHandler implements AdCacheHandler {

        private final String logTag;

        private final AdRequestManager adInfo;

        public RewardAdHandler(AdRequestManager adInfo, String logTag) {
            this.logTag = logTag;
            this.adInfo = adInfo;
        }

        /**
         * Reward variant: the key comes from getFlagsText, the store from AdLoaderCache.getStore,
         * and the loader is added with registerLoader; otherwise the steps and their order are
         * identical.
         */
        @Override
        public void handle(MediaInfo mediaInfo, AdLoader loader) {
long startTime = System.currentTimeMillis();

            // 获取广告项目状态标识符
            String adKey = adInfo.getFlagsText();
            Logger2.log(logTag, StringDecoder.decode("") +
                    loader.getSourceName() + StringDecoder.decode("") +
                    loader.getUnitId() +
                    StringDecoder.decode("") + adKey);
            AdLoaderStore adLoaderStore = AdLoaderCache.getStore();

            mediaInfo.setHostName(adLoaderStore.describeKey(adKey));

            // 上报广告相关信息
            StatsReporter.reportAdWithMessage(mediaInfo, adKey, 3, loader.getUnitId());

            // 注册广告加载器
            adLoaderStore.registerLoader(adKey, loader);
            // Refreshed after registration so mediaInfo holds the after-state.
            mediaInfo.setHostName(adLoaderStore.describeKey(adKey));

            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923157003L) {
                System.out.println(timeUsed + "");
            }
        }
    }

    /**
     * 开屏广告处理器
     */
    public static final class SplashAdHandler implements AdCacheHandler {
        private final String logTag;
        private final AdRequestManager adInfo;

        public SplashAdHandler(AdRequestManager adInfo, String logTag) {
            this.logTag = logTag;
            this.adInfo = adInfo;
        }

        /**
         * Splash variant: keyed by getStateText and stored via putLoader on the TargetFactory from
         * getTargetFactory. That accessor differs from the feed handler's getResolverFactory,
         * although both return a TargetFactory.
         */
        @Override
        public void handle(MediaInfo mediaInfo, AdLoader loader) {
long startTime = System.currentTimeMillis();
            // 获取广告状态文本
            String adStatusText = adInfo.getStateText();
            Logger2.log(logTag, StringDecoder.decode("") +
                    loader.getSourceName() + StringDecoder.decode("") +
                    loader.getUnitId() +
                    StringDecoder.decode("") + adStatusText);
            // 获取广告加载器管理器
            TargetFactory adTargetFactory = AdLoaderCache.getTargetFactory();

            mediaInfo.setHostName(adTargetFactory.describeKey(adStatusText));

            // 上报广告相关信息
            StatsReporter.reportAdWithMessage(mediaInfo, adStatusText, 3, loader.getUnitId());

            // 放置广告加载器
            adTargetFactory.putLoader(adStatusText, loader);
            // After-state description, replacing the one set before putLoader.
            mediaInfo.setHostName(adTargetFactory.describeKey(adStatusText));
            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923157003L) {
                System.out.println(timeUsed + "");
            }
        }
    }
}
