/*
 * Holds the latest TimeWidgetsInfo and, each time it is set, rebinds every placed AppIconWidget
 * instance through WidgetManager. timeWidgetsInfo stays null until setTimeWidgetsInfo is first
 * called. hasExtraFlag checks an incoming intent for a boolean extra stored under extraKey.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object AppIconWidgetUpdater {

    @JvmField
    val extraKey = StringDecoder.decodeString("")
    var timeWidgetsInfo: TimeWidgetsInfo? = null
        private set

    /**
     * Gets the ids of all AppIconWidget instances from AppWidgetManager and binds each one to a
     * new WidgetBean carrying the decoded code. If no widgets are placed, nothing is bound.
     */
    private fun updateAllWidgets() {
        val context = MainApplication.getAppInstance()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val hostWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context,
                AppIconWidget::class.java
            )
        )
        hostWidgetIds?.forEach { hostWidgetId ->
            WidgetManager.bindWidget(
                context,
                hostWidgetId,
                WidgetBean(hostWidgetId).apply {
                    code = StringDecoder.decodeString("")
                }
            )
        }
    }

    fun setTimeWidgetsInfo(timeWidgetsInfo: TimeWidgetsInfo) {
        // The field is assigned before updateAllWidgets, so it already holds the new value during
        // the refresh.
        this.timeWidgetsInfo = timeWidgetsInfo
        updateAllWidgets()
    }

    fun hasExtraFlag(intent: Intent): Boolean {
        // An intent without this extra yields false.
        return intent.getBooleanExtra(extraKey, false)
    }
}
