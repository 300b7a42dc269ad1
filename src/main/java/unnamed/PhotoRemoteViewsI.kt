package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Photo widget (4x4): the picked picture; a tap opens it in the app. */
class PhotoRemoteViewsI(context: Context, widgetBean: WidgetBean) : PhotoRemoteViewsC(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 4

    override fun getDefaultWidth(): Int = 4
}
