/*
 * Acts as a trampoline Activity that widget taps reach through createIntent, which carries a
 * WallpaperItem's rowId and a count as extras. On onCreate or onNewIntent, routing is posted to
 * the decor view. If MainActivity is running, any existing WidgetDetailAct is closed and a new one
 * opens with rowId and position. Otherwise MyLauncherActivity starts in a cleared task. Either way
 * the trampoline finishes itself, and the switch plays no transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * 将桌面小组件的点击转发到小组件详情页或启动页
 */
class WidgetTransitAct : Activity() {

    /**
     * A null intent is ignored. Posting defers routing to a later main-thread message, so onCreate
     * finishes before another Activity is started.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        window.decorView.post { routeIntent(intent, this@WidgetTransitAct) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent = intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent = intent)
    }

    companion object {
        /**
         * NEW_TASK lets this intent start from a non-Activity context, which startActivity
         * otherwise rejects.
         */
        fun createIntent(context: Context, count: Int, h: WallpaperItem): Intent {
            return Intent(context,WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decodeString( ""), h.rowId)
                putExtra(StringDecoder.decodeString( ""), count)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        private fun routeIntent(intent: Intent, activity: WidgetTransitAct) {
            if (MainActivity.isRunning()) {
                // Missing extras fall back to -1 for both rowId and position.
                val rowId = intent.getIntExtra(StringDecoder.decodeString( ""), -1)
                val position = intent.getIntExtra(StringDecoder.decodeString( ""), -1)
                val launchIntent = android.content.Intent(
                    activity, WidgetDetailAct::class.java
                ).apply {
                    putExtra(StringDecoder.decodeString( ""), StringDecoder.decodeString( ""))
                    putExtra(StringDecoder.decodeString( ""), rowId)
                    putExtra(StringDecoder.decodeString( ""), position)
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // 关闭已存在的旧 Activity
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                activity.startActivity(launchIntent)
                // Passing 0 for both animations suppresses the transition, so the trampoline is
                // not noticed.
                activity.overridePendingTransition(0, 0)
            } else {
                // 启动 MyLauncherActivity
                val launchIntent = android.content.Intent(
                    activity, MyLauncherActivity::class.java
                ).apply {
                    // CLEAR_TASK only works together with NEW_TASK; it empties the task, so the
                    // launcher becomes its root.
                    addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(launchIntent)
                activity.overridePendingTransition(0, 0)
            }
            // Runs on both branches, so the trampoline never stays in the back stack.
            activity.finish()
        }
    }
}
