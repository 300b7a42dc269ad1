/*
 * Checks TimedAdChannel's loader bookkeeping through the ChannelAdapter type. addLoader refuses a
 * loader once capacity is reached. removeLoader matches a held loader by its name and slot, so a
 * newly built loader with equal fields removes it, while one with a different slot removes
 * nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scheduler channel: takes ad loaders up to its capacity and lets one go by identity or by name and slot. */
@RunWith(RobolectricTestRunner.class)
public class AdChannelPoolTest {

    /**
     * Builds an anonymous AdLoader whose loaderName and slotId are set in an instance initializer,
     * after the constructor has run, so the channel sees exactly the given values.
     */
    private static AdLoader loader(String givenName, String givenSlot) {
        return new AdLoader(RuntimeEnvironment.getApplication(), null, null, null, null, givenSlot) {
            {
                loaderName = givenName;
                slotId = givenSlot;
            }
        };
    }

    @Test
    public void channelHoldsLoadersUpToCapacityAndRemovesByNameAndSlot() {
        ChannelAdapter channel = new TimedAdChannel("splash");
        channel.setCapacity(2);

        AdLoader first = loader("csj", "s1");
        assertTrue(channel.addLoader(first));
        assertTrue(channel.addLoader(loader("gdt", "s2")));
        // With capacity 2, the third add returns false and the count stays at 2.
        assertFalse("full", channel.addLoader(loader("ks", "s3")));
        assertEquals(2, channel.getLoaderCount());

        channel.removeLoader(loader("gdt", "s2"), false);
        assertEquals("another loader of the same name and slot counts as the held one", 1, channel.getLoaderCount());
        channel.removeLoader(loader("gdt", "s9"), false);
        assertEquals("no match: nothing removed", 1, channel.getLoaderCount());
        // Removing the very instance that was added empties the channel.
        channel.removeLoader(first, true);
        assertEquals(0, channel.getLoaderCount());
    }
}
