/*
 * Places the second fan widget through PlacedWidget and checks that the picture it renders was
 * built from that fan's style resources. The check reads Robolectric's bitmap description, which
 * lists what was drawn into the bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlacedWidget

@RunWith(RobolectricTestRunner::class)
class CreativityFanAdapterTest {

    @Test
    fun thePlacedFanShowsItsStyle() {
        val placed = PlacedWidget(WidgetType.Creativity_Fan2_22.code)

        // The template ImageView holds the composed picture as a BitmapDrawable.
        val bitmap = (placed.view().findViewById<ImageView>(R.id.ivTemplet).drawable as BitmapDrawable).bitmap
        // the second fan's blades, base and cover are drawn into the widget's picture
        assertTrue(shadowOf(bitmap).description.contains("mipmap/img_widget_creativity_fan2_22_3"))
        // The handler is destroyed so the placed widget's work does not outlive the test.
        placed.handler.destroy()
    }
}
