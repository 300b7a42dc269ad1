package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FeedAdLoader extends PositionAdLoader {

    public FeedAdLoader(AdConfig5 adConfig, PositionConfigBean posConfig) {
        super(adConfig, posConfig);
        logPrefix = StringDecoder.decodeString("")
                + adUnit
                + StringDecoder.decodeString("")
                + adConfig.getName()
                + StringDecoder.decodeString("")
                + positionId
                + StringDecoder.decodeString("");
    }

    @Override
    public void loadAd(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!loader.canLoad()) {
            Logger2.info(logTag, logPrefix + loader + StringDecoder.decodeString(""));
            long m = System.currentTimeMillis() - currentTimeMillis;
            if (m > 1738923156927L) {
                System.out.println("" + m);
            }
            return;
        }
        super.loadAd(loader);
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        return true;
    }

    @Override
    public boolean isCached() {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        return false;
    }

    @Override
    public boolean canShow(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int designatedSourceId) {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }

    @Override
    public void expose(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger2.warn(logTag, logPrefix + StringDecoder.decodeString(""), logMessage);
        if (pendingLoader == null) {
            logEvent(eventKey, loader);
        } else {
            logBuffer.append(StringDecoder.decodeString(""));
            markLoader(loader, false);
            logEvent(eventKey, loader);
            finishLoad(loader);
        }
        super.expose(loader);
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }
}
