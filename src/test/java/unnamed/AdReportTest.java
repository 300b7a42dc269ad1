package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the engine reports of shown ads: the show counts the ad limits read, and the price of a shown ad. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    @Before
    public void startEngine() {
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false);
        // a fresh install: the engine's store holds nothing yet
        MmkvProvider.getMmkv(StringDecoder.decodeString("")).clearAll();
    }

    private static AdRequest network(String key) {
        return new AdRequest() {
            @Override
            public String getAdId() {
                return key;
            }

            @Override
            public void preload(Context context, AdConfig3 config) {
            }
        };
    }

    private static AdLoader shownAd(AdRequest network, int adType) {
        return shownAd(network, adType, 0);
    }

    private static AdLoader shownAd(AdRequest network, int adType, double ecpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setEcpmPrice(ecpm);
        return new AdLoader(RuntimeEnvironment.getApplication(), network, item, null, null, "pos-1") {
        };
    }

    @Test
    public void eachShownAdCountsForItsTypeAndItsNetwork() {
        AdCounter counter = AdCounter.getInstance();
        AdRequest netA = network("net-a");
        int typeBefore = counter.getCountForId(9);

        counter.countImpression(shownAd(netA, 9));
        counter.countImpression(shownAd(netA, 9));
        counter.countImpression(shownAd(network("net-b"), 4));

        assertEquals(typeBefore + 2, counter.getCountForId(9));
        assertEquals(2, counter.getCountForName("net-a"));
        assertEquals(1, counter.getCountForName("net-b"));
    }

    @Test
    public void aShownAdsPriceIsReportedForAdTypes6And4Only() {
        List<String> reported = new ArrayList<>();
        AdPriceReporter reporter = new AdPriceReporter();

        reporter.onAdRevenue(shownAd(network("net-a"), 6, 12.5), reported::add);
        reporter.onAdRevenue(shownAd(network("net-a"), 2, 30), reported::add);

        assertEquals(1, reported.size());
        assertEquals(0, new java.math.BigDecimal("12.5").compareTo(new java.math.BigDecimal(reported.get(0))));
    }
}
