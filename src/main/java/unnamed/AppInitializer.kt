/*
 * Initializes the Blankj utilities and MMKV storage with AppConfig.application. AppConfig.init
 * must have run first, or reading that lateinit field throws.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

/** App-wide set-up that the screens and stores rely on, run once from the application's main process. */
object AppInitializer {
    fun init() {
        Utils.init(AppConfig.application)
        MMKV.initialize(AppConfig.application)
    }
}
