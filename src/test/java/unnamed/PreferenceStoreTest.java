/*
 * Tests PreferenceStore's key-value access and its bitmap file helpers, plus DailyFlags' once-only
 * flag. The store is reached through static methods, so it is cleared before each test to give
 * every test the same empty start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearStore() {
        // The store is reached statically and may outlive a single test, so it is emptied to make
        // the tests independent of their order.
        PreferenceStore.getPrefs().clear();
    }

    @Test
    public void keepsWhatIsPut() {
        PreferenceStore.getPrefs().put("lock_text", "hello");
        // The int overload of put is used, which getInt reads back.
        PreferenceStore.getPrefs().put("count", 3);
        assertEquals("hello", PreferenceStore.getPrefs().getString("lock_text", ""));
        assertEquals(3, PreferenceStore.getPrefs().getInt("count", 0));
    }

    @Test
    public void onceOnlyTipShowsUntilDismissed() {
        // True on a fresh start, and false for good after disableFirst.
        assertTrue(DailyFlags.INSTANCE.isEnabledFirst());
        DailyFlags.INSTANCE.disableFirst();
        assertFalse(DailyFlags.INSTANCE.isEnabledFirst());
    }

    @Test
    public void aSavedPictureLoadsBack() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The folder is only named, not created, so saveBitmap has to create it to return true.
        String folder = new File(tmp.getRoot(), "magic").getPath();

        assertTrue(PreferenceStore.saveBitmap(picture, folder, "1.png"));
        // The load path is the folder joined with the same file name, which must match where
        // saveBitmap wrote.
        Bitmap loaded = PreferenceStore.loadBitmap(RuntimeEnvironment.getApplication(), folder + "/1.png");
        assertEquals(8, loaded.getWidth());
        // Width and height differ, 8 by 6, so a swapped or rescaled result would fail.
        assertEquals(6, loaded.getHeight());
    }
}
