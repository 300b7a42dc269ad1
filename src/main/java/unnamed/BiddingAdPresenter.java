/*
 * Builds the bid candidates for a position and times each presenter step. createItems turns each
 * position config item into an AdCandidate with the platform's price config and an ECPM range from
 * calculateRange. Items with no platform config, no range, or a price under the floor are dropped.
 * bindLoader later hands that config and range to the loader, and logAds caps the slot at the
 * number of candidates. Every override measures wall-clock time around its work and prints it only
 * past a fixed threshold, so results match those of AdPresenter.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BiddingAdPresenter extends AdPresenter {
    /**
     * The same object passed to super, kept with its concrete type for priceMap lookups.
     */
    public AdManager6 registry;

    public BiddingAdPresenter(AdManager6 registry, PositionConfigBean config, AdChainConfig adConfigObj, boolean flag) {
        super(registry, config, adConfigObj, flag);
        this.registry = registry;
    }

    @Override
    public List<AdCandidate> prepareAds(List<AdCandidate> list) {
        long start = System.currentTimeMillis();
        List<AdCandidate> result = super.prepareAds(list);
        long elapsed = System.currentTimeMillis() - start;
        // Timing only: the print fires when the elapsed milliseconds exceed the constant, and the
        // result is returned unchanged.
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public void setPositionConfig(PositionConfigBean config) {
        long start = System.currentTimeMillis();
        super.setPositionConfig(config);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
    }

    @Override
    public void setLogTags(String event, String message) {
        long start = System.currentTimeMillis();
        super.setLogTags(event, message);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
    }

    @Override
    public void bindLoader(AdCandidate candidate, AdLoader loader) {
        long start = System.currentTimeMillis();
        super.bindLoader(candidate, loader);
        // Runs after super.bindLoader, so the bid config and range are applied on top of what the
        // parent already set up.
        loader.applyBidInfo(candidate.config, candidate.range);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
    }

    @Override
    public void loadAds(@MainThread ResultListener<List<AdCandidate>> callback) {
        long start = System.currentTimeMillis();
        super.loadAds(callback);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
    }

    @Override
    public List<AdCandidate> sortAds(List<AdCandidate> list, Comparator<AdCandidate> comparator) {
        long start = System.currentTimeMillis();
        List<AdCandidate> result = super.sortAds(list, comparator);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public List<AdCandidate> createItems() {
        long start = System.currentTimeMillis();
        List<AdCandidate> items;
        AdBidInfo.EcpmRange ecpmRange;
        items = new ArrayList<>();
        // A null or empty config list gives an empty candidate list.
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();
        if (adConfig != null && adConfig.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : adConfig) {
                double ecpmPrice = item.getEcpmPrice();
                // choose appropriate loader configuration for this item
                AdCallbackHolder.AdConfigBean adConfigBean = findPlatformLoader(item.getAdPlatform());
                // No platform config means no range, so the item is skipped in the branches below.
                if (adConfigBean != null) {
                    ecpmRange = AdCallbackHolder.calculateRange(ecpmPrice, adConfigBean);
                } else {
                    ecpmRange = null;
                }
                if (ecpmRange != null) {
                    // A floor of 0 or less disables the check. With a floor of 5.0, a price of 3.0
                    // is dropped and a price of 5.0 is kept, since only a lower price is rejected.
                    if (adConfigBean.floor > 0 && ecpmPrice < adConfigBean.floor) {
                        Logger2.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + adConfigBean.tagId + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + adConfigBean.floor + StringDecoder.decode(""));
                    } else {
                        // Each candidate keeps the platform config, the raw item and its range,
                        // which bindLoader later applies to the loader.
                        AdCandidate cAdInfo = new AdCandidate();
                        cAdInfo.config = adConfigBean;
                        cAdInfo.configItem = item;
                        cAdInfo.range = ecpmRange;
                        items.add(cAdInfo);
                        // Debug logging only; it does not change which candidates are returned.
                        if (Logger2.isDebugEnabled()) {
                            Logger2.logDebug(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") +
                                    adConfigBean.tagId + StringDecoder.decode("") +
                                    ecpmRange.getOrdinate() + StringDecoder.decode("") + ecpmRange.getProbability() + StringDecoder.decode(""));
                        }
                    }
                } else if (adConfigBean == null) {
                    // The platform has no price config, so the item is skipped; the warning is
                    // logged only in debug.
                    if (Logger2.isDebugEnabled()) {
                        Logger2.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode(""));
                    }
                } else {
                    // A config exists but calculateRange gave null, so the item is skipped; the
                    // warning is logged only in debug.
                    if (Logger2.isDebugEnabled()) {
                        Logger2.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + ecpmPrice + StringDecoder.decode("") + adConfigBean.tagId + StringDecoder.decode(""));
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
        // Candidates keep the order of the config list.
        return items;
    }

    public AdCallbackHolder.AdConfigBean findPlatformLoader(String platform) {
        long start = System.currentTimeMillis();
        // A platform not in priceMap falls back to a fixed default key. If that key is absent too,
        // null is returned and the item is skipped.
        String key = registry.priceMap.containsKey(platform) ? platform : StringDecoder.decode("");
        AdCallbackHolder.AdConfigBean adConfigBean = registry.priceMap.get(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
        return adConfigBean;
    }

    @Override
    public void logAds(List<AdCandidate> list) {
        long start = System.currentTimeMillis();
        super.logAds(list);
        // After logging, the slot limit is set to the candidate count; three candidates cap the
        // slot at 3.
        adContext.getRequestManager().setSlotLimit(adContext.slotKey, list.size());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
    }

    @Override
    public List<AdCandidate> assignRanks(List<AdCandidate> list) {
        long start = System.currentTimeMillis();
        List<AdCandidate> result = super.assignRanks(list);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156946L) System.out.println(elapsed + "");
        return result;
    }
}
