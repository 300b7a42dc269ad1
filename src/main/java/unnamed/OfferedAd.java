package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * One ad the engine hands out: a cached loader offered for a position, or an item of the high-eCPM pool an event
 * tells of. Items are ordered by their value ({@link DoubleValueComparator}): the loader's eCPM or the item's price.
 */
public class OfferedAd {

    public final double value;
    private final AdLoader loader;
    private final AdItemInfo info;
    private final int source;
    private final int type;

    public OfferedAd(AdLoader loader) {
        this.loader = loader;
        this.info = null;
        this.source = 0;
        this.type = 0;
        this.value = loader.getEcpm();
    }

    public OfferedAd(AdItemInfo info, int source, int type) {
        this.loader = null;
        this.info = info;
        this.source = source;
        this.type = type;
        this.value = info.getPrice();
    }
}
