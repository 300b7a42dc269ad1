/*
 * Shows the protection setup screen for resetting a password as a full-screen popup with a
 * TextLockSecretProtectionView. Its success path calls setCallback(1) and then dismisses, while
 * its close path dismisses without a callback. Touching outside does not close it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 *  重置密码的 保护设置弹窗
 */
class PwdProtectDialog(context: Context, setCallback: (Int) -> Unit) : BaseFullScreenPopupView(context) {

    private val viewCache = mutableMapOf<Int, View>()

    var setCallback: (Int) -> Unit = setCallback
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    override fun onCreate() {
        super.onCreate()
        setupProtectListener()
    }

    /**
     * 设置密码保护监听器
     */
    private fun setupProtectListener() {
        (findCachedViewById(R.id.pwdProtectView) as TextLockSecretProtectionView)
            .setSecretProtectionListener(object :
                TextLockSecretProtectionView.SecretProtectionListener {
                override fun onSuccess() {
                    // 验证成功，回调并关闭弹窗
                    setCallback(1)
                    // Closing after the callback means the caller handles 1 while the popup is
                    // still attached.
                    dismiss()
                }

                override fun onClose() {
                    // 关闭整个弹窗
                    dismiss()
                }

            })

    }

    override fun isTouchOutsideDismissEnabled(): Boolean {
        return false
    }

    override fun findCachedViewById(i: Int): View? {
        // The early return on null skips storing, so only views that exist stay cached until
        // clearViewCache.
        return viewCache.getOrPut(i) {
            findViewById<View?>(i) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
