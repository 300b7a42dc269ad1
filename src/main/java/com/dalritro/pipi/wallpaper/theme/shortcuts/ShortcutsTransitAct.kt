/*
 * Reopens an activity named by two string extras of the incoming intent, showing an empty layout
 * in the meantime. onCreate and onNewIntent both hand their intent to handleIntent, so a reused
 * instance relaunches once for each new intent. handleIntent posts its work to the decor view,
 * requires both extras and a positive isLaunchable check, then starts the component in a new task
 * with the transition animation turned off.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class ShortcutsTransitAct : Activity() {

    private fun isLaunchable(component: ComponentName): Boolean {
        // Components of other packages pass without a check; only this app's own activities must
        // be exported, and an unknown one is refused.
        if (component.packageName != packageName) return true
        return try {
            packageManager.getActivityInfo(component, 0).exported
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun handleIntent(intent: Intent?) {
        // The launch runs later, from the decor view's message queue, after onCreate or
        // onNewIntent has returned.
        window.decorView.post {
            //从 intent 中读取原来应用的组件，并重新打开
            Tag.DEFAULT.logThinking(StringDecoder.decode(""))
            val firstTarget = intent?.getStringExtra(StringDecoder.decode(""))
            val secondTarget = intent?.getStringExtra(StringDecoder.decode(""))
            if (firstTarget != null && secondTarget != null && isLaunchable(ComponentName(firstTarget, secondTarget))) {
                val newIntent: Intent = Intent(StringDecoder.decode("")).apply {
                    addCategory(StringDecoder.decode(""))
                    // The flags are assigned, not added, so NEW_TASK is the only flag on the
                    // intent.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName(firstTarget, secondTarget)
                }
                Tag.DEFAULT.logThinking(StringDecoder.decode(""))
                startActivity(newIntent)
                // Zero for both animations suppresses the transition.
                overridePendingTransition(0, 0)
                Tag.DEFAULT.logThinking(StringDecoder.decode(""))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

}
