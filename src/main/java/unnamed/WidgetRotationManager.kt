/*
 * Hands out stored wallpaper entries two at a time in round-robin order, using a cursor that
 * persists between calls. setItems replaces the entries, restarts the cursor at the first item and
 * rebinds every AppQuickEntryWidget. Until setItems has supplied entries, pickNextItems returns an
 * empty list.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.Collections

object WidgetRotationManager {
    /**
     * setItems clears and refills this same list instead of assigning a new one.
     */
    private var items: MutableList<WallpapersInfoImp> = Collections.synchronizedList(ArrayList())
    private var cursor = 0

    private fun refreshWidgets() {
        val application = MainApplication.getAppInstance()
        val appWidgetManager: AppWidgetManager =
            AppWidgetManager.getInstance(application)
        val widgetIds: IntArray? =
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    application,
                    AppQuickEntryWidget::class.java
                )
            )
        if (widgetIds != null) {
            // Each widget instance gets its own fresh WidgetBean before being rebound.
            for (id in widgetIds) {
                val bean = WidgetBean(id)
                bean.code = StringDecoder.decode("")
                WidgetManager.bindWidget(application, id, bean)
            }
        }
    }

    // Returns the item at the cursor and advances it, wrapping around to the start
    private fun nextItem(): WallpapersInfoImp? {
        val size = items.size
        if (size == 0) {
            return null
        }
        // With 3 items, the cursor is 3 after index 2 is returned, so the next call resets it and
        // returns item 0.
        if (cursor >= size) {
            cursor = 0
        }
        return items[cursor++]
    }

    fun pickNextItems() : ArrayList<WallpapersInfoImp>{
        var wps = arrayListOf<WallpapersInfoImp>()

        // With a single item, both picks return that same entry, so it appears twice in the
        // result.
        repeat(2){
            nextItem()?.let {
                wps.add(it)
            }
        }
        Tag.log(StringDecoder.decode("") + wps)
        return wps
    }

    fun getItemCount(): Int {
        return if (items == null) 0 else items.size
    }

    fun setItems(newItems: ArrayList<WallpapersInfoImp>) {
        // The cursor is reset first so the next pick begins with the first new item.
        cursor = 0
        items.clear()
        items.addAll(newItems)
        refreshWidgets()
    }
}
