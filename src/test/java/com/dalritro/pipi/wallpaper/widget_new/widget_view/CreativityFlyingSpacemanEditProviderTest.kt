/*
 * Checks two background editors, CreativityFlyingSpacemanEditProvider and
 * CreativityFanEditProvider. After a transparency of 40 is set and the default background is then
 * chosen, the background image must keep an alpha of 0.4. The helper makes the editor calls in a
 * user's order: init, update, alpha, then background.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class CreativityFlyingSpacemanEditProviderTest {

    /** In the editor the user sets a transparency, then picks the first (default) background of the list. */
    private fun alphaAfterDefaultBackground(widget: BaseEditWidget, bgId: Int): Float {
        val app = RuntimeEnvironment.getApplication()
        widget.apply { initWidget(app, FrameLayout(app)); updateWidget(app) }
        // 40 on the editor's scale must come out as 0.4 on the view, as both assertions expect.
        widget.updateAlpha(40)
        // The background is chosen after the alpha, so the read below shows whether the choice
        // resets it.
        widget.updateBackgroundColor(BackgroundColorChoose(0, -1))
        return widget.rootView.findViewById<ImageView>(bgId).alpha
    }

    @Test
    fun theChosenTransparencyStaysWhenTheDefaultBackgroundIsPicked() {
        val spaceman = CreativityFlyingSpacemanEditProvider(WallpaperItem(code = WidgetType.Creativity_FlyingSpaceman_22.code))
        // The two widgets name their background views differently: bgImage here and ivBg for the
        // fan.
        assertEquals(0.4f, alphaAfterDefaultBackground(spaceman, R.id.bgImage))
        // the fan widgets' editor did the same
        val fan = CreativityFanEditProvider(WallpaperItem(code = WidgetType.Creativity_Fan1_22.code))
        assertEquals(0.4f, alphaAfterDefaultBackground(fan, R.id.ivBg))
    }
}
