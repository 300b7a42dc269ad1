/*
 * Puts a date-time widget on a shadowed AppWidgetManager, lets DateTimeRemoteViews fill it, and
 * checks that a tap on its cover starts MyWidgetAct.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DateTimeRemoteViewsTest {

    @Test
    fun aTapOnTheDateTimeWidgetsCoverOpensTheWidgetPage() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // Robolectric inflates this layout for the new widget and returns its id, which the
        // WidgetBean then carries.
        val id = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_rv_code_427)
        // refreshWidget pushes its RemoteViews for that id, and the shadow applies them, click
        // intents included, to the real view read below.
        DateTimeRemoteViews(app, WidgetBean(appWidgetId = id)).refreshWidget()

        // the code fills and clicks its cover by number (2131362660), which public.xml gives to id/imgCover
        shadowOf(manager).getViewFor(id).findViewById<View>(R.id.imgCover).performClick()
        assertEquals(MyWidgetAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
