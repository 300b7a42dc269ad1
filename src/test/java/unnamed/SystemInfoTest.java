/*
 * Checks the storage-used percentage that SystemInfo reports for the data directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    @Test
    public void storageUsedPercentIsTheUsedShareOfTheDataDirectory() {
        // The shadow reports 100 blocks with 30 free and 30 available, so either count gives (100
        // − 30) / 100 = 70%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 30);

        assertEquals(70, SystemInfo.INSTANCE.getStorageUsedPercent());
    }
}
