/*
 * Supplies a fixed list of ten text rows to a collection widget through RemoteViewsService.
 * onCreate fills items with the labels "0!" through "9!", getViewAt binds one row's text and
 * attaches a fill-in intent carrying that row's position, and onDestroy empties the list.
 * onDataSetChanged does nothing, so the rows stay as onCreate built them.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dalritro.pipi.wallpaper.R

class WidgetRemoteViewsFactory(
    private val mContext: Context,
    intent: Intent,
) : RemoteViewsService.RemoteViewsFactory {

    private val items = ArrayList<ListItem>()
    /**
     * Read from the launching intent, defaulting to INVALID_APPWIDGET_ID when the extra is absent.
     */
    private val appWidgetId = intent.getIntExtra(
        StringDecoder.decodeString(""),
        AppWidgetManager.INVALID_APPWIDGET_ID
    )

    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(mContext.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, items[position].text)
        val extras = Bundle()
        extras.putInt(StringDecoder.decodeString(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        // The host merges this fill-in intent into the collection's pending-intent template, so a
        // tap reports the tapped position.
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        return rv
    }

    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) {
            items.add(ListItem("$i!"))
        }
        try {
            // Blocks the calling thread for three seconds after the list is filled; an interrupt
            // is only printed.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        items.clear()
    }

    override fun getCount(): Int {
        return ITEM_COUNT
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, which stay stable because the list never changes.
        return position.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        // Returning null lets the host show its default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onDataSetChanged() {
    }

    companion object {
        private const val ITEM_COUNT = 10
    }
}
