/*
 * Ad loader whose load always fails: loadAd reports code -100 and ends the load at once, and
 * canShow always returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class InteractionAdLoader extends AdLoader {

    private final AtomicBoolean released = new AtomicBoolean(false);

    public InteractionAdLoader(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdSlotState config, String targetSource) {
        super(context, adItem, positionConfigItem, adListener, config, targetSource);
    }

    @Override
    public void loadAd() {
        // The failure goes to the base class's handling first, then finishLoad closes the load
        // within the same call.
        onLoadFailed(-100, StringDecoder.decodeString(""));
        finishLoad();
    }

    @Override
    public void showAd(Activity activity) {
        // Only sets the shared AdCache container visible; no ad view is added and the activity
        // argument is not used.
        AdCache.getContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canShow() {
        return false;
    }

    private void hideContainer() {
        AdCache.getContainer().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
