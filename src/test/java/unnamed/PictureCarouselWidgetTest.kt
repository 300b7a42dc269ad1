/*
 * Checks that a placed picture carousel widget shows the chosen photos in turn. Two small PNG
 * files are written and wrapped into a PictureConfig with a 10-second interval, and the widget is
 * drawn through PlacedWidget. Virtual time on the main looper then advances one interval at a
 * time, and the bitmap in the widget's image view is read after each step.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PictureCarouselWidgetTest {

    /** A photo as the picker hands it on: a file uri */
    private fun photo(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        // A 4x4 PNG is enough: the test tells the photos apart by file name, not by pixels.
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.let { "file://" + it.path }

    @Test
    fun theChosenPhotosTakeTurnsOnThePlacedWidget() {
        val photos = arrayListOf(MultiPhotoBean(photo("a.png")), MultiPhotoBean(photo("b.png")))
        // One list holding both photos, with a polling interval of 10 000 ms, which matches the
        // 10-second steps below.
        val config = PictureConfig(EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean(photos))), EditConfig.PicturePollingInterval(10_000L))
        val placed = PlacedWidget(WidgetType.Picture_Carousel_Normal_22.code, config)
        // Robolectric's shadow bitmap description includes the path of the file it was decoded
        // from, so the shown photo is found by name.
        val shown = { shadowOf((placed.view().findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap).description }

        assertTrue(shown().contains("a.png"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // One interval on, the second photo is shown.
        assertTrue(shown().contains("b.png"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // A second interval wraps around to the first photo, so the turn cycles and does not stop
        // at the last one.
        assertTrue(shown().contains("a.png"))
        placed.handler.destroy()
    }
}
