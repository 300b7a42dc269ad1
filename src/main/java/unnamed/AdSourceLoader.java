package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告源。
 *
 */
public class AdSourceLoader extends AdManager6 {

    public AdSourceLoader(AdConfig5 sourceConfig) {
        super(sourceConfig);
        String label = StringDecoder.decodeString("");
        String middle;
        if (this.sourceConfig.isTypeOne()) {
            middle = StringDecoder.decodeString("");

        } else if (this.sourceConfig.isTypeTwo()) {
            middle = StringDecoder.decodeString("");

        } else if (this.sourceConfig.isTypeThree()) {
            middle = StringDecoder.decodeString("");

        } else if (this.sourceConfig.isTypeFour()) {
            label = StringDecoder.decodeString("");
            middle = StringDecoder.decodeString("");
        } else {
            middle = "";
        }
        this.loaderKey = label + StringDecoder.decodeString("") + this.slotId + StringDecoder.decodeString("") + sourceConfig.getConfigId()
                + StringDecoder.decodeString("") + this.sourceName + StringDecoder.decodeString("") + middle + StringDecoder.decodeString("");
    }

    @Override
    public void onLoadAd(AdLoader loader) {
        final long t = System.currentTimeMillis();
        if (!loader.isReady()) {
            Logger2.logInfo(logTag, this.loaderKey + loader + StringDecoder.decodeString(""));
            long delta = System.currentTimeMillis() - t;
            if (delta > 1738923156937L) {
                System.out.println(delta + "");
            }
            return;
        }
        super.onLoadAd(loader);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean shouldPreload() {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
        return false;
    }

    @Override
    public void onLoaderReady(AdLoader loader) {
        final long t = System.currentTimeMillis();
        Logger2.logDetail(logTag, this.loaderKey + StringDecoder.decodeString(""), this.logMessage);

        if (notifier == null) {
            notifyLoader(loadState, loader);
        } else {
            this.loadLog.append(StringDecoder.decodeString(""));
            preloadAd(loader, false);
            notifyLoader(loadState, loader);
            cacheLoader(loader);
        }
        super.onLoaderReady(loader);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public void onAdPrepare(Activity activity, int leftNumber) {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean canHandle(AdLoader loader) {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
        return false;
    }
}
