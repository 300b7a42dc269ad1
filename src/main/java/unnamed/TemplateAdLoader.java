/*
 * Only forwards its constructor arguments to AdLoader unchanged and overrides nothing, so all
 * behaviour, loading included, is the base class's.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The template ad of the network {@link BaiduAdLoaderFactory} serves (its type 14).
 * No SDK serves it here, so its load ends in no fill, as the base's does.
 */
public class TemplateAdLoader extends AdLoader {

    public TemplateAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener adListener, AdSlotState slotState, String posId) {
        // The slot state and position id are passed through exactly as given, with no checks here.
        super(context, adRequest, positionConfig, adListener, slotState, posId);
    }
}
