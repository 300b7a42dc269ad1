/*
 * Declares an AdLoader store keyed first by a stageId string. Loaders are put, updated and cleared
 * per stage. The queries add a nullable ad name and position, and some also take a default loader
 * and readiness flags.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按字符串标识存取广告加载器的接口
 */
public interface ServerPoolLoaderStore extends AdSource {

    // 解码得到的名称常量
    String STORE_NAME = StringDecoder.decodeString("");

    void putLoader(String stageId, AdLoader adLoader);

    /**
     * Returns an array rather than one loader; adName, position and defaultLoader may all be null.
     */
    AdLoader[] getLoaders(
        String stageId,
            @Nullable String adName,
            @Nullable String position,
            @Nullable AdLoader defaultLoader,
            boolean onlyReady);


    AdLoader getLoader(
        String stageId,
            @Nullable String adName,
            @Nullable String position,
            @Nullable AdLoader defaultLoader,
            boolean checkReady,
            boolean returnDefault);

    boolean hasLoader(String stageId, String adName);

    void clear(String stageId);

    void updateLoader(String stageId, AdLoader adLoader);

    /**
     * pollLoader and peekLoader take the same lookup arguments, but only pollLoader has a
     * readiness flag.
     */
    AdLoader pollLoader(
            String stageId,
            @Nullable String adName,
            @Nullable String adPosition,
            boolean requireReady);

    boolean isReady(
            String stageId,
            @Nullable String adName,
            @Nullable String adPosition);

    AdLoader peekLoader(
            String stageId,
            @Nullable String adName,
            @Nullable String adPosition);

}
