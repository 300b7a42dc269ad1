package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Before
    fun setUp() {
        AppConfig.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun tappedPushOpensThePageItNamesWithItsExtra() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val message = NotificationCustomBean().apply { targetPage = 2; extra = "42" }
        // the notification's tap carries the message JSON (under a hidden key)
        val tap = Intent().putExtra("", GsonUtils.toJson(message))

        PushNotificationCustomManager.handleNotificationIntent(activity, tap)

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DayRecommendActivity::class.java.name, opened.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags)
        assertEquals("42", opened.getStringExtra(""))
    }

    @Test
    fun notificationBackgroundTapRestartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val tap = Intent().putExtra("", PendingIntentEnum.LayoutBackground.id)

        OperateNotificationBroadcast().onReceive(app, tap)

        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
