/*
 * Reuses TextRemoteViewsD's building as is and overrides only the default width, returning 4.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Music widget (4x2): the cover and title of the picked music; a tap opens it in the app. */
class MusicRemoteViews(context: Context, widgetBean: WidgetBean) : TextRemoteViewsD(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4
}
