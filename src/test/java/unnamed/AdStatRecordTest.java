/*
 * Checks StatHelper.createStat, which turns an event name and optional JSON content into a Stat
 * for the upload cache. Its cache time is taken from the clock that CacheStore was last given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad reporting: an event becomes a stat record for the upload cache, stamped on the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class AdStatRecordTest {

    @Test
    public void eventBecomesPendingStatStampedOnServerClock() throws Exception {
        // Setting the clock an hour ahead makes a device-clock stamp fail the check below, because
        // such a stamp would land about an hour short.
        long hourAhead = System.currentTimeMillis() + 3_600_000L;
        CacheStore.setCurrentTimeStamp(hourAhead);

        Stat stat = StatHelper.createStat("ad_show", new JSONObject().put("pos", "22016"));
        Stat next = StatHelper.createStat("ad_click", null);

        assertEquals("ad_show", stat.eventName);
        assertEquals("22016", new JSONObject(stat.content).getString("pos"));
        assertEquals("no content: empty text", "", next.content);
        assertTrue("cache time follows the server clock", stat.statCacheTime >= hourAhead);
        // A fresh record is neither marked for upload nor uploaded.
        assertFalse(stat.uploadEnable);
        assertFalse(stat.uploadSuccess);
        assertNotEquals("each record has its own session id", stat.sessionId, next.sessionId);
    }
}
