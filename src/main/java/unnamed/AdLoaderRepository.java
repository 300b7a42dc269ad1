/*
 * Maps ad-unit IDs to the storage keys used by the inherited AdLoaderCache. Most methods prepend a
 * decoded prefix to the incoming ID and forward to a cache method such as countLoaders,
 * storeLoaders, storeSingleLoader, getLoaders, findLoader, isAvailableFor or clearLoaders. Lookups
 * that take options first build a LoaderRequest with preload mode, a preferred loader and flags,
 * then hand it to acquireLoader or acquireLoaders. Because the prefix is added here, callers pass
 * raw IDs; a key that already carries the prefix would get it twice. describeKey reads the
 * parent's loaderMap directly, and onTick reaches outside the cache to the bottom ad pool manager.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器存储实现类（AdLoaderStore 的默认实现）
 * 各方法在广告位ID前拼接前缀后，委托父类 AdLoaderCache 完成缓存操作
 */
public final class AdLoaderRepository extends AdLoaderCache implements AdLoaderStore {

    /**
     * 构造方法（空参数）
     * 在日志标签后追加后缀
     */
    public AdLoaderRepository() {
        // AdLoaderCache's no-argument constructor runs implicitly first, and a decoded suffix is
        // then appended to whatever tag it left.
        tag = tag + StringDecoder.decodeString("");
    }

    /**
     * 获取指定广告位下的加载器数量（重写自接口）
     * @param adUnitId 广告位ID
     * @param isActive 透传给父类统计方法的过滤标志
     * @return 对应条件的加载器数量
     */
    @Override
    public int getCount(String adUnitId, boolean isActive) {
        // -------------------------- 1. 性能计时开始 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 2.1 拼接存储Key
        String storageKey = StringDecoder.decodeString("") + adUnitId;
        // 2.2 调用父类方法统计加载器数量
        int loaderCount = countLoaders(storageKey, isActive);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // getCount counts under the prefixed key and forwards isActive untouched, so the meaning
        // of that flag is countLoaders' own.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return loaderCount;
    }
    /**
     * 保存加载器（重写自接口）
     * 从数据源取出该广告位的加载器并交由父类保存
     * @param adUnitId 广告位ID
     * @param adSource 广告数据源
     */
    @Override
    public void saveLoaders(String adUnitId, AdSource adSource) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 1. 拼接Key
        String storageKey = StringDecoder.decodeString("") + adUnitId;
        // 2. 调用父类方法保存加载器
        storeLoaders(storageKey, adSource.getLoaderSet(adUnitId));

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // saveLoaders fetches the loader set from adSource with the raw adUnitId but stores it
        // under the prefixed key. The source and this cache therefore address the same unit with
        // different keys.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }
    }

    /**
     * 获取广告位下加载器的描述（重写自接口）
     * 遍历当前广告位的加载器集合，生成字符串描述
     * @param adUnitId 广告位ID
     * @return 描述字符串
     */
    @Override
    public String describeKey(String adUnitId) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 1. 拼接存储Key
        String storageKey = StringDecoder.decodeString("") + adUnitId;
        // 2. 初始化字符串构建器
        final StringBuilder loaderDescBuilder = new StringBuilder(StringDecoder.decodeString(""));
        // 3. 获取当前广告位的加载器集合
        final ConcurrentSkipListSet<LoaderEntry> loaderQueue = loaderMap.get(storageKey);
        // 4. 遍历加载器，拼接描述
        if (loaderQueue != null) {
            // 拼接存储Key
            loaderDescBuilder.append(StringDecoder.decodeString("")).append(storageKey).append(StringDecoder.decodeString(""));
            // 遍历所有加载器，拼接各自的 slotId
            for (LoaderEntry loaderEntry : loaderQueue) {
                // slotIds are appended in the ConcurrentSkipListSet's sort order, which
                // LoaderEntry's ordering defines. Iteration is weakly consistent, so loaders added
                // or removed at the same time may or may not appear. A key with no set yields only
                // the builder's initial text.
                loaderDescBuilder.append(loaderEntry.loader.getSlotId()).append(StringDecoder.decodeString(""));
            }
        }
        // 5. 生成最终描述字符串
        String loaderDescription = loaderDescBuilder.toString();

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return loaderDescription;
    }

    /**
     * 获取或存储加载器（重写自接口）
     * 构建广告请求后交由父类获取加载器
     * @param adUnitId 广告位ID
     * @param defaultLoader 当前加载器（可为 null）
     * @param isLoadNeeded 写入请求的加载标志
     * @return 父类返回的广告加载器
     */
    @Override
    public AdLoader getOrPutLoader(String adUnitId, @Nullable AdLoader defaultLoader, boolean isLoadNeeded) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // Preload mode is on, and defaultLoader becomes the preferred loader, with null passed
        // through as is. isLoadNeeded is stored as the validate-only flag. Which loader comes
        // back, or null, is decided by acquireLoader.
        AdLoader resultLoader = null;
        // -------------------------- 2. 构建广告请求 --------------------------
        final LoaderRequest adRequest = LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decodeString("") + adUnitId)
                .setPreloadMode(true)
                .setPreferredLoader(defaultLoader)
                .setValidateOnly(isLoadNeeded)
                .build();

        // -------------------------- 3. 获取加载器 --------------------------
        resultLoader = acquireLoader(adRequest);

        // -------------------------- 4. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156980L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 5. 返回结果 --------------------------
        return resultLoader;
    }

    /**
     * createLoader
     * 拼接前缀后交由父类查找对应的加载器
     */
    @Override
    public AdLoader createLoader(String priority, String adUnitId, int browseRequestCode) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();
        // Only priority receives the prefix; adUnitId and browseRequestCode reach findLoader
        // unchanged. This method does nothing beyond that lookup.
        AdLoader createdLoader = null;
        // -------------------------- 2. 核心逻辑 --------------------------
        // 仅第一个参数拼接前缀
        createdLoader = findLoader(StringDecoder.decodeString("") + priority, adUnitId, browseRequestCode);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return createdLoader;
    }

    /**
     * 缓存加载器
     * @param key         渠道 key
     * @param adDataModel 待缓存的加载器
     */
    @Override
    public void cacheLoader(String key, AdLoader adDataModel) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 先通知加载器进入缓存，再交由父类登记
        adDataModel.prepareForCache();
        // prepareForCache runs before the loader is stored, so it is already prepared when
        // storeSingleLoader registers it. registerLoader uses the same storeSingleLoader without
        // this call.
        storeSingleLoader(StringDecoder.decodeString("") + key, adDataModel);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156980L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }
    }


    /**
     * 定时调度（重写自接口）
     * 1. 打印调度日志；2. 触发底部广告池更新
     * @param daysSurvived 未使用
     */
    @Override
    public void onTick(int daysSurvived) {
        // -------------------------- 1. 性能计时 --------------------------
        long tickStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 1. 打印调度日志
        Logger2.log(tag, StringDecoder.decodeString(""));
        // 2. 触发底部广告池更新
        BottomAdPoolManager.getInstance().requestPoolUpdate();

        // -------------------------- 3. 性能日志（仅耗时超阈值打印） --------------------------
        long tickCostTime = System.currentTimeMillis() - tickStartTime;
        // Each tick logs under tag and asks the BottomAdPoolManager singleton for a pool update.
        // Nothing in this cache is changed by the tick itself.
        long costThreshold = 1738923156981L;
        if (tickCostTime > costThreshold) {
            System.out.println(tickCostTime + "");
        }
    }

    /**
     * 注册广告加载器（重写自接口）
     * 拼接存储Key后交由父类处理
     * @param adUnitId 广告位ID
     * @param adLoader 广告加载器
     */
    @Override
    public void registerLoader(String adUnitId, AdLoader adLoader) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 1. 拼接存储Key
        String cacheKey = StringDecoder.decodeString("") + adUnitId;
        // 2. 调用父类方法
        storeSingleLoader(cacheKey, adLoader);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // Unlike cacheLoader and addLoader, this path skips prepareForCache, so the loader is
        // stored in whatever state the caller left it.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }
    }

    /**
     * 沙盒模式状态（重写自接口）
     * @return 始终为 false
     */
    @Override
    public boolean isSandboxEnabled() {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        boolean isSandbox = false;

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156980L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return isSandbox;
    }

    /**
     * 获取广告位下的加载器集合（重写自接口）
     * @param adUnitId 广告位ID
     * @return 父类返回的加载器集合
     */
    @Override
    public Set<LoaderEntry> getLoaderSet(String adUnitId) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 拼接Key
        String storageKey = StringDecoder.decodeString("") + adUnitId;
        // 调用父类方法获取加载器集合
        Set<LoaderEntry> loaderSet = getLoaders(storageKey);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // The single-argument getLoaders called here is inherited from AdLoaderCache. It is not
        // this class's three-argument getLoaders, which builds a request and returns an array.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return loaderSet;
    }

    /**
     * 获取所有广告位的加载器集合（重写自接口）
     * @return 每个元素对应一个广告位的加载器集合
     */
    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getLoaderSets() {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        Collection<? extends SortedSet<LoaderEntry>> allLoaderSets = getAllLoaderSets();

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // No prefix is involved here: the result of the parent's getAllLoaderSets is passed back
        // as is, with no key filtering.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return allLoaderSets;
    }
    /**
     * addLoader
     * 直接委托给 cacheLoader
     *
     * @param priority    渠道 key
     * @param adDataModel 待缓存的加载器
     */
    @Override
    public void addLoader(String priority, AdLoader adDataModel) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        cacheLoader(priority, adDataModel);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // This delegates to cacheLoader, so the loader is prepared and priority is prefixed there.
        // Prefixing here as well would apply the prefix twice.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }
    }
    /**
     * 获取加载器（重写自接口）
     * 等同于 getOrPutLoader(adUnitId, null, false)
     * @param adUnitId 广告位ID
     * @return 广告加载器
     */
    @Override
    public AdLoader getLoader(String adUnitId) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        AdLoader nmlAdLoader = getOrPutLoader(adUnitId, null, false);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // adUnitId is passed raw because getOrPutLoader applies the prefix itself. The null
        // preferred loader and false flag are set explicitly.
        long costThreshold = 1738923156980L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return nmlAdLoader;
    }

    /**
     * Builds a request with preload mode off and sets neither a preferred loader nor the
     * validate-only flag, leaving both to the builder's defaults, then asks acquireLoader.
     * Compared with getLoader, preload mode differs and the other two options are left unset.
     */
    @Override
    public AdLoader peekLoader(String adUnitId) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        final LoaderRequest adRequest = LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decodeString("") + adUnitId)
                .setPreloadMode(false).build();
        AdLoader nmlAdLoader = acquireLoader(adRequest);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156980L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return nmlAdLoader;
    }

    /**
     * 获取加载器集合
     * @param key       广告位ID
     * @param isExpired 透传给父类的过滤标志
     * @return 父类返回的加载器集合
     */
    @Override
    public Set<LoaderEntry> getLoaderSnapshot(String key, boolean isExpired){
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 1. 拼接存储Key
        String storageKey = StringDecoder.decodeString("") + key;
        // 2. 调用父类方法获取加载器集合
        Set<LoaderEntry> nmlAdLoader = getLoaderSet(storageKey, isExpired);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        // The two-argument getLoaderSet called here belongs to the parent. It is not this class's
        // one-argument getLoaderSet, which would add the prefix a second time.
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return nmlAdLoader;
    }

    /**
     * 获取加载器数组
     * @param key           广告位ID
     * @param currentLoader 当前加载器（可为 null）
     * @param isActive      写入请求的加载标志
     * @return 父类返回的加载器数组
     */
    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader currentLoader, boolean isActive){
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        // 2.1 构建广告请求
        LoaderRequest adRequest = LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decodeString("") + key)
                .setPreloadMode(true)
                .setSourceName(null)
                .setExtraKey(null)
                .setPreferredLoader(currentLoader)
                .setValidateOnly(isActive)
                .setStrict(true)
                .build();

        // 2.2 调用父类方法获取加载器数组
        AdLoader[] adLoaders = acquireLoaders(adRequest);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long costThreshold = 1738923156980L;
        // Beyond the options getOrPutLoader sets, this request turns on strict mode and explicitly
        // nulls the source name and extra key. It goes to acquireLoaders, which returns an array
        // rather than a single loader.
        long methodCost = System.currentTimeMillis() - methodStartTime;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return adLoaders;
    }


    /**
     * clearLoaders receives the whole prefixed key; no single loader is named, unlike the
     * per-loader removal in AbstractAdLoaderPool.
     */
    @Override
    public void removeLoader(String key) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        clearLoaders(StringDecoder.decodeString("") + key);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }
    }

    /**
     * isAvailableFor is asked with the prefixed key, and isExpired passes through unchanged, so
     * its meaning is the parent's.
     */
    @Override
    public boolean isLoaderEnabled(String key, boolean isExpired) {
        // -------------------------- 1. 性能计时 --------------------------
        long methodStartTime = System.currentTimeMillis();

        // -------------------------- 2. 核心逻辑 --------------------------
        boolean isEnabled = isAvailableFor(StringDecoder.decodeString("") + key, isExpired);

        // -------------------------- 3. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923156981L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 4. 返回结果 --------------------------
        return isEnabled;
    }

    /**
     * tag goes straight to AdLoaderCache without the suffix the no-argument constructor appends.
     * Instances built here therefore log under exactly the given tag.
     */
    public AdLoaderRepository(String tag) {
        super(tag);
    }
}
