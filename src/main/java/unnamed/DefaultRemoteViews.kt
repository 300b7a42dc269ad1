/*
 * Builds a widget's RemoteViews by picking one of four layouts from the WidgetBean's row and
 * column counts, then on update sets a pending intent, made from the same counts, as the click
 * action of ll_add.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DefaultRemoteViews (
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context,widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        // Here getPreviewLayoutId and getDefaultWidth return rowNum and colNum, so a bean with
        // rowNum 2 and colNum 4 resolves to widget_default_42.
        return RemoteViews(context.packageName,getLayoutId(getPreviewLayoutId(),getDefaultWidth()))
    }

    override fun getPreviewLayoutId(): Int {
        return widgetBean.rowNum
    }

    override fun getDefaultWidth(): Int {
        return widgetBean.colNum
    }

    override fun getDefaultHeight(): Int {
        // Height plays no part in choosing the layout.
        return 0
    }

    // Layout by widget size; any other size uses the 2x2 layout.
    private fun getLayoutId(rowNum: Int, colNum: Int): Int {
        return if(rowNum == 1 && colNum == 2){
            R.layout.widget_default_21
        } else if (rowNum == 2 && colNum ==2){
            R.layout.widget_default_22
        } else if (rowNum == 2 && colNum ==4){
            R.layout.widget_default_42
        } else if (rowNum == 4 && colNum == 4){
            R.layout.widget_default_4_4
        } else {
            R.layout.widget_default_22
        }
    }

    override fun bindContent() {
    }

    override fun onUpdate() {
        // Passes the same rowNum and colNum that chose the layout.
        val intent =  createPendingIntent(getPreviewLayoutId(),getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.ll_add,intent)

    }

}
