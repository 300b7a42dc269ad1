package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按广告源标识管理 AdLoader 的接口
 */
public interface TargetFactory extends AdSource {

    String defaultKey = StringDecoder.decodeString("");

    /**
     * 获取指定广告源下的 AdLoader 数量
     *
     * @param adSourceKey 广告源标识
     * @return AdLoader 数量
     */
    int getLoaderCount(String adSourceKey, boolean filterExpired);

    /**
     * 添加一个 AdLoader 到广告源
     *
     * @param adSourceKey 广告源标识
     * @param loader      广告加载器
     */
    void putLoader(String adSourceKey, AdLoader loader);


    /**
     * 查找并返回一个合适的 AdLoader
     *
     * @param adSourceKey   广告源标识
     * @param filterExpired 是否过滤不可用的加载器
     * @return 找到的 AdLoader
     */
    AdLoader findLoader(String adSourceKey, boolean filterExpired);


    void removeLoader(String adSourceKey);

    /**
     * 获取指定广告源的 AdLoader
     *
     * @param adSourceKey 广告源标识
     * @return 对应的 AdLoader
     */
    AdLoader getLoader(String adSourceKey);

    /**
     * 将广告加载器放入指定广告源下
     *
     * @param adSourceKey 广告源标识
     * @param loader      广告加载器
     */
    void cacheLoader(String adSourceKey, AdLoader loader);

    /**
     * 获取广告加载器数组
     *
     * @param adSourceKey 广告源标识
     * @param filter      可空的加载器
     * @return 广告加载器数组
     */
    AdLoader[] getLoaders(String adSourceKey, @Nullable AdLoader filter, boolean async);

    /**
     * 从指定广告源获取 AdLoader 实例
     *
     * @param adSourceKey  广告源标识
     * @param loaderFilter 可空的加载器
     * @return AdLoader 实例
     */
    AdLoader obtainLoader(String adSourceKey, @Nullable AdLoader loaderFilter,
                          boolean includeUsed, boolean requireSync);

    /**
     * 检查广告源是否包含指定 key 的加载器
     */
    boolean hasLoader(String key);


}
