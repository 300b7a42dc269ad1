/*
 * Routes to a screen by action. Three decoded action strings open the desktop island, super widget
 * detail or Airpods screens, and any other action opens WidgetDetailAct with the code and action.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

/**
 * 1. 页面路由跳转。
 */
object WidgetNavigator {

    fun navigate(
        context: Context,
        code: String,
        action: String,
    ) {

        // Branches are tested top to bottom, and the first equal string wins.
        when (action) {

            StringDecoder.decode("") -> {

                DesktopIslandMainActivity.startWithTag(context, code)

            }

            StringDecoder.decode("") -> {

                SuperWidgetDetailAct.startWithCode(context, code, action)

            }

            StringDecoder.decode("") -> {

                AirpodsMainAct.start(context, code)

            }

            else -> {

                WidgetDetailAct.startWithCode(context, code, action)

            }

        }

    }

}
