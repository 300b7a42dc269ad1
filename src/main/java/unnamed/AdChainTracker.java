/*
 * Tags loaders whose source ad id matches one fixed decoded string with a shared chain source id
 * and this tracker's chain index. The first matching loader passed to attachLoader fixes sourceId,
 * and later ones reuse it. propagateSource copies the current pair onto every matching loader in a
 * chain.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告链ID追踪器
 */
public class AdChainTracker {
    /**
     * Stays null until the first matching attachLoader. A propagateSource call made before that
     * writes null onto the loaders.
     */
    private String sourceId = null;
    /**
     * Drawn once per tracker. The field initializer runs before the constructor body, so the
     * constructor's log already shows it.
     */
    private int chainIndex = ChainIdGenerator.nextId();

    public AdChainTracker(String chainId) {
        // 记录初始化信息
        Logger2.logDebug(null, StringDecoder.decode("") + chainId + StringDecoder.decode("") + chainIndex);
    }

    /**
     * 初始化或延续链ID标记
     *
     * @param chain      广告链
     * @param forwarding 转发源ID（可选）
     */
    public void propagateSource(AdChain chain, String forwarding) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156954L;
        // 记录转发源信息
        Logger2.logDebug(null, StringDecoder.decode("") + forwarding + StringDecoder.decode("") + chainIndex + StringDecoder.decode("") + sourceId);
        // 为匹配来源类型的loader写入链ID和链序号
        for (AdLoader curLoader = chain != null ? chain.headLoader : null; curLoader != null; curLoader = curLoader.getNextLoader()) {
            // A loader without a source gets a null type, and equals(null) is false, so it is
            // skipped.
            String sourceType = curLoader.getSource() != null ? curLoader.getSource().getAdId() : null;
            if (StringDecoder.decode("").equals(sourceType)) {
                curLoader.chainSourceId = sourceId;
                curLoader.chainIndex = chainIndex;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 标注来自chain的loader
     */
    public void attachLoader(AdLoader src) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156954L;
        // 边界条件检查.
        if (src == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Unlike propagateSource, this line has no null guard on getSource, so src must have a
        // source here.
        if (StringDecoder.decode("").equals(src.getSource().getAdId())) {
            // The first matching loader wins. Later loaders receive the same id, not their own.
            if (sourceId == null) {
                sourceId = src.getLoaderId();
                // 记录链ID初始化
                Logger2.logDebug(null, StringDecoder.decode("") + src.getSourceName() + StringDecoder.decode("") + chainIndex + StringDecoder.decode("") + sourceId);
            }
            src.chainSourceId = sourceId;
            src.chainIndex = chainIndex;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }
}
