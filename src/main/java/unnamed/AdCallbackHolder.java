/*
 * Builds and queries the per-source price beans of a bidding round. createBean makes a bean from a
 * source's own price, createDefault makes one from the round's best and mean prices, and
 * calculateRange picks the eCPM band of a bean.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The price config a bidding round hands to each ad source: the price found for the source, the round's
 * best and mean price, the strategy token it came with and the eCPM bands the source bids in.
 */
public class AdCallbackHolder {

    /** The bean for one source of a round (none without a source key). */
    public static AdConfigBean createBean(int retryLimit, String ownerTag, int loaderKind, double price, String key) {
        // A null or empty key yields null, so callers must handle a missing bean.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        AdConfigBean bean = new AdConfigBean();
        // Fields are filled in pairs: ownerTag goes into tagId and value, key into sourceKey and
        // adSource, and price into weight and price. retryLimit lands in priority. A price of 12.5
        // gives a weight of 12.5 as well.
        bean.tagId = ownerTag;
        bean.value = ownerTag;
        bean.sourceKey = key;
        bean.adSource = key;
        bean.adType = loaderKind;
        bean.priority = retryLimit;
        bean.weight = price;
        bean.price = price;
        return bean;
    }

    /** The band of the bean's bands the eCPM falls in, else null. */
    public static AdBidInfo.EcpmRange calculateRange(double ecpm, AdConfigBean bean) {
        // Bands are tested in list order with both bounds inclusive. With bands 10 to 20 and 20 to
        // 30, an eCPM of 20 picks the first. An empty list or no match returns null.
        for (AdBidInfo.EcpmRange range : bean.ranges) {
            if (ecpm >= range.getEcpmGapLow() && ecpm <= range.getEcpmGapHigh()) {
                return range;
            }
        }
        return null;
    }

    public static class AdConfigBean {
        public String value;
        public String tagId;
        public String sourceKey;
        public String adSource;
        public int adType;
        public int ecpmLevel;
        public int priority;
        public double weight;
        public double price;
        public double floor;
        public double maxPrice;
        public double avgPrice;
        public String maxPriceKey;
        public BidGroupHolder.BidAdGroup bidGroup;
        /**
         * Final and never null, but it starts empty; callers add the bands.
         */
        public final List<AdBidInfo.EcpmRange> ranges = new ArrayList<>();

        /** The bean a loader gets when its source had no price of its own: the round's best and mean. */
        public static AdConfigBean createDefault(String ownerTag, double maxPrice, double avgPrice, String maxPriceKey) {
            AdConfigBean bean = new AdConfigBean();
            bean.tagId = ownerTag;
            bean.value = ownerTag;
            bean.maxPrice = maxPrice;
            bean.avgPrice = avgPrice;
            bean.maxPriceKey = maxPriceKey;
            // sourceKey is set to maxPriceKey, while price, weight and floor stay 0.
            bean.sourceKey = maxPriceKey;
            return bean;
        }

        public String describe() {
            return tagId + "/" + sourceKey + " " + price + " max " + maxPrice + "(" + maxPriceKey + ") avg " + avgPrice;
        }
    }
}
