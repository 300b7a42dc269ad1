/*
 * Specializes the position ad loader for feed ads. It builds a log prefix from the chain config
 * and skips dispatch for loaders that cannot load. It gives fixed answers for completion,
 * continuation and replacement. A loader that reports ready is recorded under the slot key, and if
 * one was already pending the new one also goes through markUsed and the slot is reported. Showing
 * on an activity does nothing beyond the timing check.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FeedAdLoader extends PositionAdLoader {

    public FeedAdLoader(AdChainConfig adConfig, PositionConfigBean posConfig) {
        super(adConfig, posConfig);
        // The prefix joins the inherited tag, the chain config's name and its position id, with
        // decoded literal pieces between them. Both log calls in this class put it first.
        logPrefix = StringDecoder.decodeString("")
                + tag
                + StringDecoder.decodeString("")
                + adConfig.getName()
                + StringDecoder.decodeString("")
                + adConfig.getPositionId()
                + StringDecoder.decodeString("");
    }

    @Override
    public void checkDispatch(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // A loader that cannot load is logged and the method returns early, so it never reaches
        // the inherited checkDispatch.
        if (!loader.canLoad()) {
            Logger2.info(logTag, logPrefix + loader + StringDecoder.decodeString(""));
            long m = System.currentTimeMillis() - currentTimeMillis;
            if (m > 1738923156927L) {
                System.out.println("" + m);
            }
            return;
        }
        super.checkDispatch(loader);
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }

    @Override
    public boolean isLoadComplete() {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        // Returns true without looking at any loader state.
        return true;
    }

    @Override
    public boolean canContinue() {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        // Returns false regardless of state.
        return false;
    }

    @Override
    public boolean shouldReplace(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
        // Returns false for every loader passed in, whatever its state.
        return false;
    }

    @Override
    public void showOnActivity(Activity activity, int designatedSourceId) {
        long currentTimeMillis = System.currentTimeMillis();
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }

    @Override
    public void onLoaderReady(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger2.warn(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
        // With no pending loader the ready loader is only recorded. Otherwise it is passed to
        // markUsed with false, recorded under the same slotKey, and the slot is reported, in that
        // order.
        if (pendingLoader == null) {
            recordLoader(slotKey, loader);
        } else {
            logBuffer.append(StringDecoder.decodeString(""));
            markUsed(loader, false);
            recordLoader(slotKey, loader);
            requestManager.reportAd(slotKey);
        }
        // The inherited handler is called in both branches, after the loader has been recorded
        // under slotKey.
        super.onLoaderReady(loader);
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156927L) {
            System.out.println("" + m);
        }
    }
}
