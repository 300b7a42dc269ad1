package unnamed

import android.app.Activity
import android.os.Handler
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The session tracker of one activity: its report timer runs while the app is in the foreground. */
@RunWith(RobolectricTestRunner::class)
class ActivitySessionTrackerTest {

    @Test
    fun backFromTheBackgroundTheReportTimerRunsAgain() {
        AppCore.init(RuntimeEnvironment.getApplication(), null) // the engine's start, done by the splash in the app
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = ActivitySessionTracker(activity.javaClass.canonicalName)
        tracker.onActivityStarted(activity, 1)
        tracker.onActivityPaused(activity, 0) // the last activity goes: the app is in the background
        tracker.onActivityStarted(activity, 1) // and back

        val timer = ReflectionHelpers.getField<DelayedTaskTimer>(tracker, "timer")
        val reports = ReflectionHelpers.getField<Handler>(timer, "handler")
        assertTrue("the report timer stays stopped after the return", reports.hasCallbacks(ReflectionHelpers.getField(timer, "tick")))
    }
}
