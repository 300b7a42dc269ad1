/*
 * Loads one ad source inside a chain and routes loader events through the base manager. The
 * constructor builds a log prefix from the source config, the slot key and the ad type name, with
 * one segment chosen by position type. Loaders that are not ready are logged and not passed on. A
 * loader that becomes ready is recorded under the slot key before the base class handles it.
 * Showing, replacing and continuing are turned off here.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告源。
 *
 */
public class AdSourceLoader extends AdManager6 {

    public AdSourceLoader(AdChainConfig sourceConfig) {
        super(sourceConfig);
        String label = StringDecoder.decodeString("");
        String middle;
        // Position types 1 to 4 each pick their own middle segment, and any other type gets an
        // empty one.
        if (sourceConfig.getAdPositionType() == 1) {
            middle = StringDecoder.decodeString("");

        } else if (sourceConfig.getAdPositionType() == 2) {
            middle = StringDecoder.decodeString("");

        } else if (sourceConfig.getAdPositionType() == 3) {
            middle = StringDecoder.decodeString("");

        } else if (sourceConfig.getAdPositionType() == 4) {
            // Type 4 is the only branch that also replaces the leading label.
            label = StringDecoder.decodeString("");
            middle = StringDecoder.decodeString("");
        } else {
            middle = "";
        }
        // The prefix is built once here and reused by every log call below, so later changes to
        // slotKey or adTypeName do not show up in it.
        this.logPrefix = label + StringDecoder.decodeString("") + this.slotKey + StringDecoder.decodeString("") + sourceConfig.getConfigId()
                + StringDecoder.decodeString("") + this.adTypeName + StringDecoder.decodeString("") + middle + StringDecoder.decodeString("");
    }

    @Override
    public void checkDispatch(AdLoader loader) {
        final long t = System.currentTimeMillis();
        // A loader that is not ready is logged and dropped, and the base dispatch check never sees
        // it.
        if (!loader.isReady()) {
            Logger2.logInfo(logTag, this.logPrefix + loader + StringDecoder.decodeString(""));
            long delta = System.currentTimeMillis() - t;
            if (delta > 1738923156937L) {
                System.out.println(delta + "");
            }
            return;
        }
        // Only ready loaders reach the base dispatch logic.
        super.checkDispatch(loader);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean canContinue() {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
        // Always false, so this source never lets the chain go on past it.
        return false;
    }

    @Override
    public void onLoaderReady(AdLoader loader) {
        final long t = System.currentTimeMillis();
        Logger2.logDetail(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);

        // With no notifier the loader is only recorded. With one, the ready event is also written
        // to the log buffer, the loader is marked through markUsed with false, and the slot is
        // reported to the request manager.
        if (notifier == null) {
            recordLoader(slotKey, loader);
        } else {
            this.logBuffer.append(StringDecoder.decodeString(""));
            markUsed(loader, false);
            // Recording comes after markUsed, and the report to the request manager comes after
            // recording.
            recordLoader(slotKey, loader);
            requestManager.reportAd(slotKey);
        }
        // The base handler runs last, so it sees the loader already recorded under slotKey.
        super.onLoaderReady(loader);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public void showOnActivity(Activity activity, int leftNumber) {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean shouldReplace(AdLoader loader) {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156937L) {
            System.out.println(delta + "");
        }
        // Always false, so a new loader never replaces the one this source holds.
        return false;
    }
}
