package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Photo widget (4x2): the picked picture; a tap opens it in the app. */
class PhotoRemoteViewsG(context: Context, widgetBean: WidgetBean) : PhotoRemoteViewsC(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4
}
