/*
 * Applies a ColorBean to a TextView; a disabled bean runs the caller's onDisabled callback and
 * sets no color.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object TextColorApplier {

    fun applyColor(
        view: TextView,
        bean: ColorBean,
        onDisabled: ()->Unit
    ) {
        if (bean.disable) {
            onDisabled()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
