/*
 * Checks that RotateTransformation turns a bitmap a quarter turn, so a 40x20 input comes out
 * 20x40. Glide's BitmapPoolAdapter is passed as a pool that keeps no bitmaps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotateTransformationTest {

    @Test
    public void rotatingAQuarterTurnSwapsWidthAndHeight() {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The target size passed is the input's own 40 by 20; the result still comes out turned.
        Bitmap turned = new RotateTransformation(90f).transform(new BitmapPoolAdapter(), wide, 40, 20);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }
}
