/*
 * Reuses TextRemoteViewsD's layout and binding; only the default width differs, and onUpdate also
 * passes it into the tap intent.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Text widget (4x2): the widget's text in its text colour over its cover. */
class TextRemoteViewsE(context: Context, widgetBean: WidgetBean) : TextRemoteViewsD(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4
}
