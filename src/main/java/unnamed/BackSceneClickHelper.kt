/*
 * Sends a back or close click to the caller's action, ignoring clicks that come too soon after the
 * last one. The first click that qualifies is held back once to show a free-chance dialog, and the
 * dialog's result comes back through the same action. markDetained sets the same flag, so calling
 * it beforehand means the dialog never shows.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import com.lxj.xpopup.XPopup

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
        // Clicks within 1000 ms of the last accepted one for this key are dropped entirely, so the
        // action is not invoked at all.
        if (DebouncingUtils.isValid(clickKey, 1000)) {
            // The dialog shows only if it has not been shown yet, helper is non-null, detain is
            // enabled and the action type is supported. Every later click falls through to CLOSE.
            if (!hasIntercepted && helper != null && helper.isDetain4DetailVip && FreeVipHelper.isSupportedType(helper.actionType)) {
                // 首次关闭：拦截并弹出获取免费次数弹窗，看完激励视频算作成功
                hasIntercepted = true
                // Finishing the dialog reports PAY_SUCCESSFUL and cancelling reports CLOSE, so the
                // action runs once per intercepted click.
                XPopup.Builder(activity).asCustom(Detain4GetFreeChanceDialog(activity, helper, object : DetainCallback {
                    override fun onComplete() = action.invoke(Detain4ClickBackScene.PAY_SUCCESSFUL)
                    override fun onCancel() = action.invoke(Detain4ClickBackScene.CLOSE)
                })).show()
                return
            }
            action.invoke(Detain4ClickBackScene.CLOSE)
        }
    }
}
