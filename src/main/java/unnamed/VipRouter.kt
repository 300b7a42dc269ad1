/*
 * Sends the user to a VIP page. It first stores the event helper on BaseVipActivity. Logged-in
 * users are then routed by app flavor to either a native activity or an ARouter path. Other users
 * go to the launch grant page, with the helper passed directly.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct

object VipRouter {
    fun openVipPage(context: Context, helper: EventHelper) {
        // Assigned before navigating, whichever branch then runs.
        BaseVipActivity.eventHelper = helper
        if (AppStateManager.isUserLoggedIn()) {
            // Styles with their own VIP page; any other style falls back to the nature grant page.
            when (AppConfig.getFlavor()) {
                StringDecoder.decodeString("") -> NatureGrantVipAct.start(context)
                // ARouter branches navigate by path without using the passed context, unlike the
                // activity start calls.
                StringDecoder.decodeString("") -> ARouter.getInstance().build(StringDecoder.decodeString("")).navigation()
                StringDecoder.decodeString("") -> ARouter.getInstance().build(StringDecoder.decodeString("")).navigation()
                StringDecoder.decodeString("") -> ARouter.getInstance().build(StringDecoder.decodeString("")).navigation()
                StringDecoder.decodeString("") -> ARouter.getInstance().build(StringDecoder.decodeString("")).navigation()
                StringDecoder.decodeString("") -> ARouter.getInstance().build(StringDecoder.decodeString("")).navigation()
                else -> NatureGrantVipAct.start(context)
            }
        } else {
            GrantVipForLaunchAct.start(context, helper)
        }
    }
}
