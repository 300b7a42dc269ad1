/*
 * Creates ad loaders: createLoader walks the configured ad factories, picks those whose ad id
 * matches the request, and for each one builds either a priority loader or a standard loader.
 * createAdPair then builds the request info through buildAdInfo and asks the factory for an ad of
 * the position's type. The first matching factory that returns a non-null ad gets that ad handed
 * to the loader's result handler, and that loader is returned. isTopPriority decides both the
 * loader kind and the request's top-priority flag.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdLoaderFactory {

    /**
     * 通过广告工厂创建广告数据对象
     *
     * @param context         上下文
     * @param adFactory       广告工厂
     * @param positionItem    广告配置
     * @param displayCallback 广告展示回调
     * @param slotState       广告容器状态
     * @param placementId     广告位ID
     * @param requestId       请求ID
     * @return 广告数据和广告请求信息
     */
    private static Pair<FactoryAd, AdRequestInfo> createAdPair(Context context,
                                                           AdFactory adFactory,
                                                           PositionConfigBean.PositionConfigItem positionItem,
                                                           AdListener displayCallback,
                                                           AdSlotState slotState,
                                                           String placementId,
                                                           String requestId) {
        final long start = System.currentTimeMillis();
        // The position type code selects the factory method: 1 splash, 2 interstitial, 3 native, 4
        // reward, 5 draw, 6 banner, 8 full screen. For example, type 4 calls createRewardAd.
        int adType = positionItem.getAdPositionType();
        // Request info is built before the type check, so it is returned even when no ad is
        // created.
        AdRequestInfo adRequestInfo = buildAdInfo(positionItem, displayCallback, slotState, placementId, requestId);
        FactoryAd newAd;
        if (adType == 6) {
            newAd = adFactory.createBannerAd(context, adRequestInfo);
        } else if (adType == 2) {
            newAd = adFactory.createInterstitialAd(context, adRequestInfo);
        } else if (adType == 1) {
            newAd = adFactory.createSplashAd(context, adRequestInfo);
        } else if (adType == 3) {
            newAd = adFactory.createNativeAd(context, adRequestInfo);
        } else if (adType == 4) {
            newAd = adFactory.createRewardAd(context, adRequestInfo);
        } else if (adType == 8) {
            newAd = adFactory.createFullScreenAd(context, adRequestInfo);
        } else if (adType == 5) {
            newAd = adFactory.createDrawAd(context, adRequestInfo);
        } else {
            // 其他广告类型不做处理
            newAd = null;
        }
        // A null first element means the type matched no factory method, and createLoader then
        // skips this factory; for example, type 7 yields (null, info).
        Pair<FactoryAd, AdRequestInfo> result = new Pair<>(newAd, adRequestInfo);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157108L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * 判断广告是否为最高优先级
     */
    private static boolean isTopPriority(PositionConfigBean.PositionConfigItem positionItem) {
        final long start = System.currentTimeMillis();
        // A null item counts as not top priority; otherwise only priorityS equal to 0 qualifies,
        // so 0 gives true and 1 or 2 give false.
        boolean isTopPriority = positionItem != null && positionItem.getPriorityS() == 0;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157108L) {
            System.out.println(elapsed + "ms)");
        }
        return isTopPriority;
    }

    /**
     * 构建广告请求信息
     *
     * @param positionItem    广告配置
     * @param displayCallback 广告展示回调
     * @param slotState       广告容器状态
     * @param placementId     广告位ID
     * @param requestId       请求ID
     * @return 广告请求信息
     */
    private static AdRequestInfo buildAdInfo(PositionConfigBean.PositionConfigItem positionItem,
                                             AdListener displayCallback,
                                             AdSlotState slotState,
                                             String placementId,
                                             String requestId) {
        final long start = System.currentTimeMillis();
        AdRequestInfo adInfo = new AdRequestInfo();
        adInfo.setPlacementId(placementId);
        // The listener must also be an AdEventCallback, otherwise this cast throws
        // ClassCastException.
        adInfo.setCallback((AdEventCallback) displayCallback);
        // A null slot state leaves the container null instead of failing.
        adInfo.setContainer(slotState != null ? slotState.getContainer() : null);
        // Unlike isTopPriority, this dereferences positionItem directly, so a null item throws
        // NullPointerException here.
        adInfo.setAdId(positionItem.getAdId());
        adInfo.setTopPriority(isTopPriority(positionItem));
        adInfo.setEcpmPrice(positionItem.getEcpmPrice());
        adInfo.setRequestId(requestId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157108L) {
            System.out.println(elapsed + "ms)");
        }
        return adInfo;
    }

    /**
     * 创建广告加载器
     *
     * @param context      上下文
     * @param adRequest    广告请求
     * @param positionItem 广告配置
     * @param callback     广告展示回调
     * @param slotState    广告容器状态
     * @param placementId  广告位ID
     * @return 广告加载器
     */
    public static AdLoader createLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem,
                                        AdListener callback, AdSlotState slotState, String placementId) {
        final long start = System.currentTimeMillis();
        // Factories come from the global config; a null or empty list falls through to the null
        // return at the end.
        List<AdFactory> factories = AppCore.getConfig().getFactories();
        if (factories != null && factories.size() > 0) {
            for (AdFactory factory : factories) {
                // Only factories whose ad id equals the request's ad id are tried, in list order;
                // equals is called on the factory's id, so that id must not be null.
                if (factory.getAdId().equals(adRequest.getAdId())) {
                    AdLoader loader;
                    AdResultHandler resultHandler;
                    // The priority loader is used only when the position is top priority and the
                    // factory enables it. Both loader classes also act as the result handler, so
                    // one object is assigned to both variables.
                    if (isTopPriority(positionItem) && factory.isPriorityEnabled()) {
                        PriorityAdLoader priorityAdLoader = new PriorityAdLoader(context, adRequest, positionItem, callback, slotState, placementId);
                        loader = priorityAdLoader;
                        resultHandler = priorityAdLoader;
                    } else {
                        FactoryAdLoader standardAdLoader = new FactoryAdLoader(context, adRequest, positionItem, callback, slotState, placementId);
                        loader = standardAdLoader;
                        resultHandler = standardAdLoader;
                    }
                    Pair<FactoryAd, AdRequestInfo> adPair = createAdPair(context, factory, positionItem,
                            loader.getCallback(), slotState, placementId, loader.getRequestId());
                    FactoryAd adData = adPair.first;
                    AdRequestInfo adRequestInfo = adPair.second;
                    // If the type produced no ad, this loader is dropped and the search continues
                    // with the next matching factory; the first factory that yields an ad wins.
                    if (adData != null) {
                        resultHandler.setAdData(adData, adRequestInfo);
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923157107L) {
                            System.out.println(elapsed + "ms)");
                        }
                        return loader;
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157107L) {
            System.out.println(elapsed + "ms)");
        }
        // Null means no configured factory matched the ad id, or none of the matching ones created
        // an ad.
        return null;
    }
}
