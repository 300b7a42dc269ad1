/*
 * Chooses which ad loader a position should show by comparing a freshly loaded newLoader against
 * loaders held in four pools: high eCPM, server, top cache and bottom, each gated by its own
 * switch. selectLoaders gathers every loader the pools return into a sorted set and takes its
 * first entry as the cached candidate. It also picks a backup, then weighs the candidate against
 * newLoader, first by eCPM and then by getPriorityRank, and returns both in a two-slot array.
 * selectBestLoader runs the same contest with one loader per pool, reduced by pickBetter, and
 * returns only a winning cached loader; chooseLoader wraps it. getSortedItems instead lists the
 * snapshots of the enabled pools for a scene, sorted, and no method keeps state of its own between
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 负责从多个缓存和新加载器中，按优先级挑选出最终用于展示的广告 AdLoader。
 */
public class AdLoaderSelector {

    /**
     * Wraps each non-null loader in a LoaderEntry from createEntryNow and adds it to the
     * collection. A null array, such as a pool that was switched off, and null slots are skipped.
     * With a TreeSet target, an entry that compares equal to one already present is not added, so
     * on such ties the earlier call keeps its entry.
     */
    private static void addCandidates(Collection<LoaderEntry> list, AdLoader ... candidates) {
        // Each method here measures its elapsed milliseconds this way and prints them only when
        // they exceed the fixed threshold; this has no effect on the result.
        long start = System.currentTimeMillis();
        if (candidates != null) {
            for (AdLoader loader : candidates) {
                if (loader != null) {
                    list.add(LoaderEntry.createEntryNow(loader));
                }
            }
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 从多个缓存和新加载器中，选出最终用于展示的广告 loader。
     * 说明：
     *   * 每个缓存是否参与由开关控制（高 eCPM / 服务端缓存 / 顶部缓存 / 底部缓存）。
     *   * 接着从收集到的候选中选出排序第一的候选。
     *   * 最后将该候选与 newLoader 做收益与优先级比较，决定是否替换。
     * @param positionId     广告位 ID
     * @param requestManager 请求上下文与缓存 key 提供者
     * @param newLoader      刚加载好的新广告 loader
     * @param strict         传给各缓存的取用参数，同时控制是否跳过收益比较
     * @param isStart        为 false 时会启动选中的 loader
     * @return               [0] 为选中用于展示的 loader，[1] 为备选 loader
     */
    public static AdLoader[] selectLoaders(String positionId, AdRequestManager requestManager, AdLoader newLoader, boolean strict, boolean isStart) {
        long start = System.currentTimeMillis();
        // 1) 基于新 loader(可空)得出底线收益
        double eCPM = newLoader != null ? newLoader.getEcpm() : -1;
        // posCfg may be null. It is still passed to both pool managers, and a null value switches
        // the top cache off at the check further down.
        PositionConfigBean posCfg = AdPositionCache.getPositionConfig(positionId);
        String topAdCacheKey = requestManager.getTopAdCacheKey();
        String highEcpmCacheKey = requestManager.getHighEcpmCacheKey();
        String serverAdCacheKey = requestManager.getServerAdCacheKey();
        String bottomAdCacheKey = requestManager.getBottomAdCacheKey();
        String loggerTag = requestManager.getLogTag();

        AdLoader[] loadersFromHighEcpm = null;
        // The four pool blocks share one pattern: check the gate, fetch a loader array using
        // newLoader and strict, and log slot 0. Only slot 0 is logged, but every non-null slot
        // becomes a candidate later.
        if (HighEcpmPoolManager.getInstance().isPoolAllowed(positionId, posCfg)) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loadersFromHighEcpm = AdLoaderCache.getTargetFactory().getLoaders(highEcpmCacheKey, newLoader, strict);
            if (loadersFromHighEcpm != null && loadersFromHighEcpm[0] != null) {
                AdLoader loaderFromHighEcpm = loadersFromHighEcpm[0];
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromHighEcpm.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromHighEcpm.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }


        AdLoader[] loaderFromServerFlagsPool = null;
        if (FeatureFlags.isServerPoolEnabled()) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            // Unlike the other pools, the server pool also takes positionId and the request's
            // server params.
            loaderFromServerFlagsPool = AdLoaderCache.getStatsProvider().getLoaders(serverAdCacheKey, positionId, requestManager.getServerParams(), newLoader, strict);
            if (loaderFromServerFlagsPool != null && loaderFromServerFlagsPool[0] != null) {
                AdLoader serverLoader = loaderFromServerFlagsPool[0];
                Logger2.log(loggerTag, StringDecoder.decode("") + serverLoader.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + serverLoader.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        AdLoader[] loadersTopCache = null;
        // The top cache takes part only when a position config exists and has caching enabled.
        if (posCfg != null && posCfg.isEnableCache()) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loadersTopCache = AdLoaderCache.getResolverFactory().getLoaders(topAdCacheKey, newLoader, strict);
            if (loadersTopCache != null && loadersTopCache[0] != null) {
                AdLoader topCacheLoader = loadersTopCache[0];
                Logger2.log(loggerTag, StringDecoder.decode("") + topCacheLoader.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + topCacheLoader.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        AdLoader[] loadersBottom = null;
        if (BottomAdPoolManager.getInstance().isAdAllowed(positionId, posCfg)) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loadersBottom = AdLoaderCache.getStore().getLoaders(bottomAdCacheKey, newLoader, strict);
            if (loadersBottom != null && loadersBottom[0] != null) {
                AdLoader bottomLoader = loadersBottom[0];
                Logger2.log(loggerTag, StringDecoder.decode("") + bottomLoader.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + bottomLoader.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        // 2) 从所有有效候选里选出本轮“用于展示”的候选
        NavigableSet<LoaderEntry> candidateLoaderSet = new TreeSet<>();

        // Pool order matters only for entries that compare equal, because the first one added
        // survives. Otherwise the set's ordering alone decides which entry comes first.
        addCandidates(candidateLoaderSet, loadersTopCache);
        addCandidates(candidateLoaderSet, loadersFromHighEcpm);
        addCandidates(candidateLoaderSet, loadersBottom);
        addCandidates(candidateLoaderSet, loaderFromServerFlagsPool);

        // The candidate is fixed before newLoader joins the set. It can therefore equal newLoader
        // only when a pool handed back newLoader itself.
        LoaderEntry topSortableLoader = candidateLoaderSet.isEmpty() ? null : candidateLoaderSet.first();
        AdLoader candidate = topSortableLoader != null ? topSortableLoader.loader : null;
        // 2.1) 把 newLoader 也放入候选池，用于挑选备选
        addCandidates(candidateLoaderSet, newLoader);

        // 2.2) 备选：排序中第一个与首位不同、收益不高于首位且未被判定重复的 loader，否则为空
        AdLoader fallback = null;
        // A backup needs at least one entry besides the top one. The size includes newLoader when
        // it is non-null, so newLoader itself can become the backup.
        if (topSortableLoader != null && candidateLoaderSet.size() > 1) {
            // Entries are walked in sort order. The first one that differs from the top entry, has
            // an eCPM no higher than the top's, and passes isBothNotReady becomes the backup.
            // Example: top 5.0, then entries at 6.0 and 4.0 gives the 4.0 loader, because 6.0
            // exceeds the top.
            for (LoaderEntry sortableLoader : candidateLoaderSet) {
                if (sortableLoader != null
                        && !topSortableLoader.equals(sortableLoader)
                        && !(topSortableLoader != null
                        && sortableLoader != null && topSortableLoader.loader != null
                        && sortableLoader.loader != null
                        && topSortableLoader.loader.getEcpm() < sortableLoader.loader.getEcpm())
                        && !AdLoaderDispatcher.isBothNotReady(loggerTag, topSortableLoader.loader, sortableLoader.loader)
                ) {
                    fallback = sortableLoader.loader;
                    break;
                }
            }
        }
        // Slot 0 is filled only when a cached candidate beats newLoader. Slot 1 starts as the
        // backup from the loop and may be replaced below.
        AdLoader[] rtnLoaders = new AdLoader[2];
        rtnLoaders[0] = null;
        rtnLoaders[1] = fallback;
        if (candidate != null) {
            // 2.2.1) 若 candidate 就是 newLoader，直接返回
            if (candidate == newLoader) {
                Logger2.log(loggerTag, StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1738923156962L) {
                    System.out.println(costTime + "");
                }
                return rtnLoaders;
            } else {
                // 2.2.2) 否则 candidate 来自缓存，与 newLoader 比较收益
                double ecpm = candidate.getEcpm();
                Logger2.log(loggerTag, StringDecoder.decode("") + candidate.getPositionId() + StringDecoder.decode("") + candidate.getSourceId() + StringDecoder.decode("")  + ecpm);

                // When strict is set and isWithinValidity accepts newLoader, the eCPM and rank
                // comparison is skipped entirely and the cached candidate wins.
                if (strict && newLoader != null && AdStrategyManager.isWithinValidity(newLoader)) {
                    Logger2.log(loggerTag, StringDecoder.decode("")  + ecpm);
                } else {
                    // With a null newLoader the baseline is -1. The candidate then loses only if
                    // its eCPM is below -1, and it wins an exact tie because getPriorityRank(null)
                    // returns -1. Example: candidate 3.0 against newLoader 4.0 keeps newLoader.
                    if (ecpm < eCPM) {
                        // 若 cache 里的 loader 收益更低，则继续使用 newLoader
                        Logger2.log(loggerTag, StringDecoder.decode("") + ecpm + StringDecoder.decode("") + eCPM + StringDecoder.decode(""));
                        // When newLoader stays in place, the losing candidate becomes the backup
                        // unless isBothNotReady rejects the pair. In that case the backup chosen
                        // by the loop is kept.
                        if (!AdLoaderDispatcher.isBothNotReady(loggerTag, newLoader, candidate)) {
                            rtnLoaders[1] = candidate;
                        }
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1738923156962L) {
                            System.out.println(costTime + "");
                        }
                        return rtnLoaders;
                    } else if (ecpm == eCPM) {
                        // eCPM 相等时，newLoader 优先级不低于 candidate 则继续使用 newLoader
                        int candidateRank = getPriorityRank(candidate);
                        int newRank = getPriorityRank(newLoader);

                        if (newRank >= candidateRank) {
                            Logger2.log(loggerTag,
                                    StringDecoder.decode("")
                                            + ecpm
                                            + StringDecoder.decode("")
                                            + candidate.getSourceId()
                                            + StringDecoder.decode("")
                                            + newLoader.getSourceId()
                                            + StringDecoder.decode("")
                            );
                            if (!AdLoaderDispatcher.isBothNotReady(loggerTag, newLoader, candidate)) {
                                rtnLoaders[1] = candidate;
                            }
                            long costTime = System.currentTimeMillis() - start;
                            if (costTime > 1738923156962L) {
                                System.out.println(costTime + "");
                            }
                            return rtnLoaders;
                        }
                    }
                }
                // candidate 胜出，未启动时启动它
                if (!isStart) {
                    candidate.start();
                }
                rtnLoaders[0] = candidate;
            }
        }

        // Reached with slot 0 still null only when no candidate was found. The backup loop needs a
        // top entry, so an empty set leaves both slots null.
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
        return rtnLoaders;
    }


    /**
     * 以 isStart 为 false 调用 {@link #selectBestLoader}。
     * @param positionId 广告加载位置 ID
     * @param newLoader 刚 onAdLoaded 的 AdLoader
     * @return 需要展示的最新 AdLoader，或 null
     */
    public static AdLoader chooseLoader(String positionId, AdRequestManager requestManager, AdLoader newLoader, boolean strict) {
        long start = System.currentTimeMillis();
        // Passing false for isStart means a cached loader that wins is started before it is
        // returned.
        AdLoader rtnLoader = selectBestLoader(positionId, requestManager, newLoader, strict, false);
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156961L) {
            System.out.println(costTime + "");
        }
        return rtnLoader;
    }


    /**
     * Collects the pools' snapshots into one list. The list does no deduplication, so a loader
     * held by several pools appears once for each pool.
     */
    public static List<OfferedAd> getSortedItems(@NonNull String adId, int scene) {
        long start = System.currentTimeMillis();
        PositionConfigBean posCfg = AdPositionCache.getPositionConfig(adId);
        String vAdId = posCfg != null ? posCfg.getVAdPosId() : null;
        // The top cache is keyed by the position's vAdId when the config has a non-empty one;
        // otherwise adId is used.
        String topAdCacheKey = TextUtils.isEmpty(vAdId) ? adId : vAdId;
        // The high eCPM, bottom and server snapshots are all keyed by the scene number as a
        // string. The selection methods instead take their keys from AdRequestManager.
        String highEcpmCacheKey =  String.valueOf(scene);
        String bottomAdCacheKey = String.valueOf(scene);
        List<OfferedAd> rtnList = new ArrayList<>();


        // These are the same four gates the selection methods use, evaluated once up front.
        boolean bHigh = HighEcpmPoolManager.getInstance().isPoolAllowed(adId, posCfg);
        boolean bSFlags = FeatureFlags.isServerPoolEnabled();
        boolean bTop = posCfg != null && posCfg.isEnableCache();
        boolean bBottom = BottomAdPoolManager.getInstance().isAdAllowed(adId, posCfg);
        // topAd 缓存
        if (bTop) {
            Set<LoaderEntry> topSet = AdLoaderCache.getResolverFactory().getLoaderSnapshot(topAdCacheKey, true);
            addEntries(rtnList, topSet);
        }
        if (bHigh) {
            Set<LoaderEntry> topSet = AdLoaderCache.getTargetFactory().getLoaderSnapshot(highEcpmCacheKey, true);
            addEntries(rtnList, topSet);
        }
        if (bBottom) {
            Set<LoaderEntry> bottomSet = AdLoaderCache.getStore().getLoaderSnapshot(bottomAdCacheKey, true);
            addEntries(rtnList, bottomSet);
        }
        if (bSFlags) {
            Set<LoaderEntry> serverSet = AdLoaderCache.getStatsProvider().getLoaderSnapshot(String.valueOf(scene), true);
            // Filtering applies only when the server snapshot exists and FeatureFlags enables the
            // rule for adId; otherwise every server entry is added.
            if (serverSet != null && FeatureFlags.getInstance().isRuleEnabled(adId)) {
                Iterator<LoaderEntry> it = serverSet.iterator();
                while (it.hasNext()) {
                    LoaderEntry entry = it.next();
                    AdLoader loader = entry.loader;
                    // loader 未绑定任何位置，或者绑定的位置不匹配，就移除
                    boolean boundToThis =
                            // 若 loader 自己记录的 id 匹配
                            (!TextUtils.isEmpty(loader.getPositionId())
                                    && loader.getPositionId().equals(adId))
                                    // 或者 posCfg 提供的 vAdId 匹配 loader 自己记录的 vAdId
                                    || (!TextUtils.isEmpty(vAdId)
                                    && !TextUtils.isEmpty(loader.getVAdPosId())
                                    && loader.getVAdPosId().equals(vAdId));
                    if (!boundToThis) {
                        // Removal goes through the iterator of the set that getLoaderSnapshot
                        // returned, so the set is changed while it is being walked without a
                        // concurrent-modification error.
                        it.remove();
                    }
                }
            }
            addEntries(rtnList, serverSet);
        }
        // Collections.sort is stable, so items the comparator treats as equal keep their pool
        // order: top, high eCPM, bottom, server.
        Collections.sort(rtnList, new DoubleValueComparator());
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
        return rtnList;
    }


    /**
     * 计算 AdLoader 的优先级排名，用于 eCPM 相同时的比较。
     *
     * @return 值越大表示优先级越高，loader 为 null 时返回 -1
     */
    private static  int getPriorityRank(@Nullable  AdLoader l) {
        long start = System.currentTimeMillis();
        if (l == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return -1;
        }

        // Ranks: a non-local loader is 10 whatever its flags. A local loader with none of the
        // three flags is 9. Otherwise preferred gives 8, unfair 7 and average price 6, checked in
        // that order. Example: a local loader that is both preferred and unfair gets 8.
        boolean flag = l.isPreferred();
        boolean flagUnfair = l.isUnfair();
        boolean flagAverage = l.isAveragePrice();
        boolean flagLocal = l.isLocal();
        // Despite its name, this is true for a local loader with no preferred, unfair or
        // average-price flag, which puts it above every flagged local loader.
        boolean isUnfairOnly = flagLocal && !flag && !flagUnfair && !flagAverage;
        int res;
        if (!l.isLocal()) {
            res = 10;
        } else if (isUnfairOnly) {
            res = 9;
        } else if (flag) {
            res = 8;
        } else if (flagUnfair) {
            res = 7;
        } else if (flagAverage) {
            res = 6;
        } else {
            res = 0;
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
        return res;
    }


    private static void addEntries(List<OfferedAd> list, Set<LoaderEntry> set) {
        long start = System.currentTimeMillis();
        // A null or empty set adds nothing. Otherwise each entry's loader is wrapped in an
        // OfferedAd and appended in the set's iteration order.
        if (set == null || set.size() == 0) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return;
        }
        for (LoaderEntry entry : set) {
            list.add(new OfferedAd(entry.loader));
        }
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 从两个 AdLoader 中挑选一个 eCPM 更高的：
     * - 如果 b 为 null，返回 a
     * - 如果 a 为 null，返回 b
     * - 如果都不为 null，则返回 eCPM 高的那个
     * 如果两者 eCPM 相等，返回 a
     */
    private static AdLoader pickBetter (AdLoader a, AdLoader b) {
        long start = System.currentTimeMillis();
        // If both arguments are null, this branch returns a, which is null.
        if (b == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return a;
        }
        if (a == null) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return b;
        }
        // 都不为 null，比较 eCPM
        if (a.getEcpm() >= b.getEcpm()) {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return a;
        } else {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1738923156962L) {
                System.out.println(costTime + "");
            }
            return b;
        }
    }

    /**
     * 从多个缓存的最佳 Ad 中选出 eCPM 最高的项，与 newLoader 比较；
     * 只有它胜过 newLoader 时才返回它（isStart 为 false 时先启动它），否则返回 null。
     * @param positionId 广告加载位置 ID
     * @param newLoader 刚 onAdLoaded 的 AdLoader
     * @return 需要展示的最新 AdLoader，或 null
     */
    public static AdLoader selectBestLoader(String positionId, AdRequestManager requestManager, AdLoader newLoader, boolean strict, boolean isStart) {
        // Unlike selectLoaders, this method fetches one loader per pool and computes no backup. It
        // also returns null rather than an array whenever newLoader should stay.
        long start = System.currentTimeMillis();
        // 1) 基于新 loader(可空)得出底线收益
        double eCPM = newLoader != null ? newLoader.getEcpm() : -1;
        PositionConfigBean posCfg = AdPositionCache.getPositionConfig(positionId);
        String topAdCacheKey = requestManager.getTopAdCacheKey();
        String highEcpmCacheKey = requestManager.getHighEcpmCacheKey();
        String serverAdCacheKey = requestManager.getServerAdCacheKey();
        String bottomAdCacheKey = requestManager.getBottomAdCacheKey();
        String loggerTag = requestManager.getLogTag();

        AdLoader loaderFromHighEcpm = null;
        if (HighEcpmPoolManager.getInstance().isPoolAllowed(positionId, posCfg)) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loaderFromHighEcpm = AdLoaderCache.getTargetFactory().obtainLoader(highEcpmCacheKey, newLoader, strict, true);
            if (loaderFromHighEcpm != null) {
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromHighEcpm.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromHighEcpm.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }


        AdLoader loaderFromServerFlags = null;
        if (FeatureFlags.isServerPoolEnabled()) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loaderFromServerFlags = AdLoaderCache.getStatsProvider().getLoader(serverAdCacheKey, positionId, requestManager.getServerParams(), newLoader, strict, true);
            if (loaderFromServerFlags  != null) {
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromServerFlags.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromServerFlags.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        AdLoader loaderFromTopCache = null;
        if (posCfg != null && posCfg.isEnableCache()) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            loaderFromTopCache = AdLoaderCache.getResolverFactory().obtainLoader(topAdCacheKey, newLoader, strict, true);
            if (loaderFromTopCache != null) {
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromTopCache.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromTopCache.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        AdLoader loaderFromBottom = null;
        if (BottomAdPoolManager.getInstance().isAdAllowed(positionId, posCfg)) {
            Logger2.log(loggerTag, StringDecoder.decode(""));
            // The bottom pool is read through getOrPutLoader, while the other pools use
            // obtainLoader or getLoader with a final true argument.
            loaderFromBottom = AdLoaderCache.getStore().getOrPutLoader(bottomAdCacheKey, newLoader, strict);
            if (loaderFromBottom != null) {
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromBottom.getSourceId());
                Logger2.log(loggerTag, StringDecoder.decode("") + loaderFromBottom.getEcpm());
            } else {
                Logger2.log(loggerTag, StringDecoder.decode(""));
            }
        } else {
            Logger2.log(loggerTag, StringDecoder.decode(""));
        }

        // 2) 从所有有效候选里选出本轮“用于展示”的候选
        AdLoader candidate = pickBetter(loaderFromTopCache, pickBetter(loaderFromHighEcpm, pickBetter(loaderFromBottom, loaderFromServerFlags)));
        if (candidate != null) {
            // 2.2.1) 若 candidate 就是 newLoader，直接返回 null
            if (candidate == newLoader) {
                Logger2.log(loggerTag, StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1738923156962L) {
                    System.out.println(costTime + "");
                }
                return null;
            } else {
                // 2.2.2) 否则 candidate 来自缓存，与 newLoader 比较收益
                double ecpm = candidate.getEcpm();
                Logger2.log(loggerTag, StringDecoder.decode("") + candidate.getPositionId() + StringDecoder.decode("") + candidate.getSourceId() + StringDecoder.decode("")  + ecpm);
                if (strict && newLoader != null && AdStrategyManager.isWithinValidity(newLoader)) {
                    Logger2.log(loggerTag, StringDecoder.decode("")  + ecpm);
                } else {
                    // Any eCPM above the baseline makes the cached candidate win. With a null
                    // newLoader the baseline is -1, so nearly every candidate wins.
                    if (ecpm < eCPM) {
                        // 若 cache 里的 loader 收益更低，则继续使用 newLoader
                        Logger2.log(loggerTag, StringDecoder.decode("") + ecpm + StringDecoder.decode("") + eCPM + StringDecoder.decode(""));
                        long costTime = System.currentTimeMillis() - start;
                        if (costTime > 1738923156962L) {
                            System.out.println(costTime + "");
                        }
                        return null;
                    } else if (ecpm == eCPM) {
                        // eCPM 相等时，newLoader 优先级不低于 candidate 则继续使用 newLoader
                        int candidateRank = getPriorityRank(candidate);
                        int newRank = getPriorityRank(newLoader);

                        // On equal eCPM, newLoader is kept unless the candidate's rank is strictly
                        // higher. Example: both local and preferred, 8 against 8, keeps newLoader.
                        if (newRank >= candidateRank) {
                            Logger2.log(loggerTag,
                                    StringDecoder.decode("")
                                    + ecpm
                                    + StringDecoder.decode("")
                                    + candidate.getSourceId()
                                    + StringDecoder.decode("")
                                    + newLoader.getSourceId()
                                    + StringDecoder.decode("")
                            );
                            long costTime = System.currentTimeMillis() - start;
                            if (costTime > 1738923156962L) {
                                System.out.println(costTime + "");
                            }
                            return null;
                        }
                    }
                }
                // candidate 胜出，未启动时启动它
                if (!isStart) {
                    candidate.start();
                }
                long costTime = System.currentTimeMillis() - start;
                if (costTime > 1738923156962L) {
                    System.out.println(costTime + "");
                }
                return candidate;
            }
        }

        // No pool was enabled or yielded a loader, so there is nothing to replace newLoader with.
        long costTime = System.currentTimeMillis() - start;
        if (costTime > 1738923156962L) {
            System.out.println(costTime + "");
        }
        return null;
    }

}
