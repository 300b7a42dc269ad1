package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig
import unnamed.LocalFileServer
import unnamed.PushMessageHandler
import unnamed.StartedAppInstance

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    // the notification's pictures load through MainApplication's instance, as once the app has started
    @get:Rule
    val appInstance = StartedAppInstance()

    @get:Rule
    val server = LocalFileServer("img")

    @Before
    fun setUp() {
        AppConfig.application = RuntimeEnvironment.getApplication()
        // hidden keys make every saved value share one key; other tests leave theirs there
        SPUtils.getInstance().clear()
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

    @Test
    fun widgetPushRedrawsThePlacedWidgetWithThePushedContent() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = widgets.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_image)
        val shown = widgets.getViewFor(id)
        // the message type travels under a hidden key
        val message = CustomMessage().apply { extra = """{"":2,"messageId":"m7","targetPage":2}""" }

        PushMessageHandler.handleMessage(app, message)

        assertNotSame(shown, widgets.getViewFor(id))
        assertEquals("m7", Widget4DynamicWallpaperManager.loadWidgetBean().customBean?.messageId)
    }

    @Test
    fun notificationSoundButtonMutesTheVideoWallpaper() {
        val app = RuntimeEnvironment.getApplication()
        // the on/off flag shares the button id's hidden key, so it reads as off
        OperateNotificationBroadcast().onReceive(app, Intent().putExtra("", PendingIntentEnum.Sound.id))

        val started = shadowOf(app).nextStartedService
        assertEquals(VideoWallpaperService::class.java.name, started.component?.className)
        assertEquals(VideoWallpaperService.ACTION_MUTE, started.getStringExtra(VideoWallpaperService.ACTION_KEY))
        assertTrue(WallPaperModuleHelper.isShowGuide())
    }

    @Test
    fun notificationPushWithoutBackgroundStillLoadsItsPicture() {
        val app = RuntimeEnvironment.getApplication()
        // type 1 (a custom notification) under the hidden key; neither background colour nor background image
        val message = CustomMessage().apply {
            extra = """{"":1,"messageId":"m9","copywritingContent":"hi","imageArrList":["${server.url("pic")}"]}"""
        }

        PushMessageHandler.handleMessage(app, message)

        // the picture is fetched for the notification (the main looper stays paused: the notification service's
        // name is hidden, so building the notification would stop there)
        val deadline = System.currentTimeMillis() + 10_000
        while (server.served.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf("/pic"), server.served.toList())
        // the load ends here, so that its callback (building the notification) is not left to run in a later test
        Glide.tearDown()
    }
}
