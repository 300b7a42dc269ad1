/*
 * Same time-and-date widget as ColorRemoteViewsD; only the default width changes, and that 4 also
 * reaches the tap intent through the inherited onUpdate.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Colour widget (4x2): time and date in the widget's text colour on a plain background. */
class ColorRemoteViewsE(context: Context, widgetBean: WidgetBean) : ColorRemoteViewsD(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4
}
