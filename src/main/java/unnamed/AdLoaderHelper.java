/*
 * Hands an ad loader a partner loader and logs the outcome of each step under one tag. preload
 * passes a second loader to handleWith, falling back to the first loader itself; loadAndReport
 * passes a second loader to loadWith and logs the first loader's ad weight, name and id. Both
 * methods return early when the first loader is null, and call the loader only when isAvailable()
 * is true.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器的辅助方法。
 */
public class AdLoaderHelper {

    /**
     * Tag passed as the first argument to every Logger.log call in this class.
     */
    private static final String logTag = StringDecoder.decodeString("");
    private static final String statusTag = StringDecoder.decodeString("");

    /**
     * 预加载广告。
     *
     * @param primaryLoader  主要加载器
     * @param fallbackLoader 传给主要加载器的加载器，为空时使用主要加载器本身
     */
    public static void preload(AdLoader primaryLoader, AdLoader fallbackLoader) {
        long t = System.currentTimeMillis();
        Logger.log(logTag, StringDecoder.decodeString(""));
        // A null primary loader ends the call here, with only the entry log written and no loader
        // method invoked.
        if (primaryLoader == null) {
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923156950L) {
                System.out.println((t2-t)+"");
            }
            return;
        }

        // Defaulting to the primary loader means handleWith always receives a non-null argument,
        // so with no fallback the loader is handed itself.
        if (fallbackLoader == null) {
            fallbackLoader = primaryLoader;
        }
        // handleWith runs only when the loader reports it is available; otherwise a different log
        // line is written and nothing else happens.
        if (primaryLoader.isAvailable()) {
            primaryLoader.handleWith(fallbackLoader);
            Logger.log(logTag, StringDecoder.decodeString(""));
        } else {
            Logger.log(logTag, StringDecoder.decodeString(""));
        }
        long t2 = System.currentTimeMillis();
        if((t2-t)>1738923156950L) {
            System.out.println((t2-t)+"");
        }
    }

    /**
     * 加载广告，并记录加载器的信息。
     *
     * @param primaryLoader  主要加载器
     * @param fallbackLoader 传给主要加载器的加载器
     * @param reportView     不为空时代替 fallbackLoader 传给主要加载器
     */
    public static void loadAndReport(AdLoader primaryLoader, AdLoader fallbackLoader, AdLoader reportView) {
        long t = System.currentTimeMillis();
        Logger.log(logTag, StringDecoder.decodeString(""));
        // A null primary loader is logged a second time and the method returns before any loader
        // call.
        if (primaryLoader == null) {
            Logger.log(logTag, StringDecoder.decodeString(""));
            long t2 = System.currentTimeMillis();
            if((t2-t)>1738923156950L) {
                System.out.println((t2-t)+"");
            }
            return;
        }

        // reportView wins over fallbackLoader whenever it is non-null; unlike preload there is no
        // default, so if both are null, loadWith receives null.
        if (reportView != null) {
            fallbackLoader = reportView;
        }

        if (primaryLoader.isAvailable()) {
            primaryLoader.loadWith(fallbackLoader);
            // The available and unavailable branches log the same three values, the ad info
            // weight, loader name and loader id, so both paths call getAdInfo() on the primary
            // loader.
            Logger.log(logTag, StringDecoder.decodeString("") +
                    primaryLoader.<AdInfoBase>getAdInfo().getWeight() + StringDecoder.decodeString("")
                    + primaryLoader.getLoaderName() + StringDecoder.decodeString("") + primaryLoader.getLoaderId()
                    + StringDecoder.decodeString(""));
        } else {
            Logger.log(logTag, StringDecoder.decodeString("") +
                    primaryLoader.<AdInfoBase>getAdInfo().getWeight() + StringDecoder.decodeString("")
                    + primaryLoader.getLoaderName() + StringDecoder.decodeString("") + primaryLoader.getLoaderId()
                    + StringDecoder.decodeString(""));
        }
        long t2 = System.currentTimeMillis();
        if((t2-t)>1738923156950L) {
            System.out.println((t2-t)+"");
        }
    }
}
