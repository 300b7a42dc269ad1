/*
 * Each read of helper asks ARouter anew; nothing is cached, so every result may be null.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureTabHelper

/** The theme build's routed tab service, or null when no module registers one. */
object NatureServiceHolder {
    val helper: INatureTabHelper?
        get() = ARouter.getInstance().navigation(INatureTabHelper::class.java)
}
