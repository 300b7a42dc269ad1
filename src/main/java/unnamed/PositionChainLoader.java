/*
 * Position loader that adds logging on top of ConfigurableAdLoader. startLoad runs the parent load
 * first and then logs the source id. logMessage writes a warning with the class name, slot key,
 * priority and an ad id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class PositionChainLoader extends ConfigurableAdLoader {

    /**
     * Passes every argument to ConfigurableAdLoader unchanged.
     */
    public PositionChainLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem, AdListener callback, AdSlotState containers, String sourceKey) {
        super(context, request, configItem, callback, containers, sourceKey);
    }

    @Override
    public void startLoad() {
        long begin = System.currentTimeMillis();
        // The parent load starts before anything is logged.
        super.startLoad();
        String name = StringDecoder.decodeString("");
        Logger2.logInfo(name, StringDecoder.decodeString("") + this.adSourceId);

        String sourceName = StringDecoder.decodeString("") + this.adSourceId + StringDecoder.decodeString("") + this.platformName + StringDecoder.decodeString("");
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156960L) {
            System.out.println(spend + "");
        }
    }

    @Override
    public void logMessage(String message) {
        long begin = System.currentTimeMillis();
        String adId = this.adSourceId;
        // Fall back to the platform name when no source id is set
        if (TextUtils.isEmpty(this.adSourceId) || StringDecoder.decodeString("").equals(this.adSourceId)) {
            adId = this.platformName;
        }
        // Locale.CHINA fixes how the priority is formatted whatever the device locale is; the
        // format arguments are the class simple name, slot key, priority and the chosen id, in
        // that order.
        Logger2.logWarn(logTag, String.format(Locale.CHINA, StringDecoder.decodeString(""),
                PositionChainLoader.class.getSimpleName(), getSlotKey(), getPriority(), adId));
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156960L) {
            System.out.println(spend + "");
        }
    }
}
