package unnamed

import android.app.Activity
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * 描述 返回场景的点击处理，带防抖
 */
class BackSceneClickHelper(var activity: Activity) {

    /**
     * 是否拦截点击事件
     */
    private var hasIntercepted = false

    private var clickKey = "".decodeStrKey()

    fun markDetained() {
        hasIntercepted = true
    }

    fun handleCloseClick(helper: EventHelper?, action: (Detain4ClickBackScene) -> Unit) {
        if (DebouncingUtils.isValid(clickKey, 1000)) {
            action.invoke(Detain4ClickBackScene.CLOSE)
        }
    }
}
