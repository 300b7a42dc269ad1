package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The stored copy of the ad group that ItemSyncCache reads back when its in-memory copy is gone. */
@RunWith(RobolectricTestRunner.class)
public class ItemSyncCacheTest {

    /** loadGroup reads each item's JSON under the id the index names: a cached group stores each item that way. */
    @Test
    public void cachedGroupStoresEachItemUnderItsId() throws Exception {
        AdBidInfo.AdConfigShowCounts item = new AdBidInfo.AdConfigShowCounts();
        item.setAutoStrategyId("s7");
        AdBidInfo group = new AdBidInfo();
        group.setAddresses(new ArrayList<>(Collections.singletonList(item)));
        ItemSyncCache.cacheGroup(group);

        // the group is stored off the main thread
        MMKV store = MmkvProvider.getMmkv(ItemSyncCache.storeName);
        long deadline = System.currentTimeMillis() + 5_000;
        while (store.decodeString("s7") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        String json = store.decodeString("s7");
        assertNotNull(json);
        assertEquals("s7", JSON.parseObject(json, AdBidInfo.AdConfigShowCounts.class).getAutoStrategyId());
    }
}
