/*
 * Gates two runtime permission requests behind denial counters kept in SharedPreferences, a
 * pre-prompt and a hint dialog. Each request method calls onGranted at once when the permissions
 * are already held. If the stored counter has reached requestLimit, it opens
 * RequestPermissionDialog instead of the system prompt. Below the limit it goes through
 * requestWithPrePrompt and shows a PermissionHintDialog while PermissionUtils asks the system. It
 * dismisses the hint on either outcome and increments the counter on denial. The singleton shares
 * one hint-dialog reference and the SPUtils counters across all calls.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppStateManager
import unnamed.StringDecoder

object PermissionHelper {

    /**
     * Key in SPUtils' default store for the counter that getCameraRequestCount reads;
     * requestPermission4RW checks it and increments it after a denial.
     */
    @JvmField
    val cameraCountKey = StringDecoder.decode("")
    /**
     * Key for the counter that requestPermission4Camera checks before prompting and increments
     * after a denial.
     */
    @JvmField
    val storageCountKey = StringDecoder.decode("")
    /**
     * Number of recorded denials after which a request method skips the system prompt; with 1, a
     * single stored denial sends later calls straight to showRequestDialog.
     */
    private val requestLimit = 1

    /**
     * Held weakly, so the singleton does not keep the last dialog, or its Context, reachable; only
     * one hint dialog is tracked at a time.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )

    /**
     * These are vars, so any caller may change them; each value is read when it is passed on.
     */
    object RequestCodes {
        var cameraRequestCode = 65537
        var storageRequestCode = 65538
    }

    interface PermissionCallback {
        fun onGranted()
        fun onRefused()
    }

    /**
     * 请求相机权限
     * @param activity 调用权限申请的activity
     * @param params 权限请求参数
     * @param callback 回调
     */
    fun requestPermission4Camera(activity: Activity, params: Params, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }
        // This method reads the storage counter and passes the storage request code. Example: on
        // the first call the counter is 0, so the system prompt runs; a denial stores 1; the next
        // call sees 1 >= 1 and shows the dialog instead.
        if (getStorageRequestCount() >= requestLimit) {
            showRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.storageRequestCode,
                callback
            )
            return
        }
        requestWithPrePrompt(
            activity,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        ) {
            // The hint is shown before request() so that it stays visible while the system prompt
            // is up; both outcomes dismiss it.
            showPermissionHintDialog(activity, StringDecoder.decode(""))
            PermissionUtils.permission(StringDecoder.decode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementStorageRequestCount()
                        val count = getStorageRequestCount()
                        // The count already includes this denial, so a counter that was 0 before
                        // the request reads 1 here and the caller gets onRefused.
                        if (count == 0 || count == 1) {
                            //第一次拒绝,继续执行
                            callback.onRefused()
                        } else {
                            //更早之前已拒绝
                            showRequestDialog(
                                activity,
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                RequestCodes.storageRequestCode,
                                callback
                            )
                            return
                        }

                    }
                })
                .request()
        }
    }

    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            // The request code lets the caller's onActivityResult match the return from settings.
            // Any exception, such as no activity handling the intent, is printed and swallowed, so
            // the caller gets no signal.
            val intent = Intent(StringDecoder.decode(""))
            val packageName = activity.packageName
            val uri = Uri.fromParts(StringDecoder.decode(""), packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestPermission4RW(activity: Activity, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        ) {
            callback.onGranted()
            return
        }
        // This method reads the camera counter and passes the camera request code.
        if (getCameraRequestCount() >= requestLimit) {
            showRequestDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.cameraRequestCode,
                callback
            )
            return
        }
        requestWithPrePrompt(
            activity,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        ) {
            showPermissionHintDialog(activity, StringDecoder.decode(""))
            PermissionUtils.permission(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()
                        incrementCameraRequestCount()
                        // The comparison runs after the increment, so this denial counts toward
                        // requestLimit. The check at the top of the method runs before any
                        // increment.
                        if (getCameraRequestCount() >= requestLimit) {
                            //更早之前已拒绝
                            showRequestDialog(
                                activity,
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                RequestCodes.cameraRequestCode,
                                callback
                            )
                            return
                        }
                        //第一次拒绝,继续执行
                        callback.onRefused()
                    }
                })
                .request()
        }
    }

    /**
     * 申请权限前的说明弹框,不满足条件时直接继续申请
     */
    private fun requestWithPrePrompt(
        activity: Activity,
        title: String,
        hint: String,
        onResult: (Boolean) -> Unit
    ) {
        // Logged-out users skip the explanatory dialog, and the request continues at once with
        // true.
        if (!AppStateManager.isUserLoggedIn()) {
            onResult(true)
            return
        }

        // onResult goes to the pre-prompt dialog, so the permission request proceeds only if that
        // dialog invokes it.
        XPopup.Builder(activity)
            .asCustom(
                Before2RequestPermissionDialog(
                    activity,
                    title,
                    hint,
                    onResult
                )
            )
            .show()
    }

    /**
     * 授权提示
     */
    private fun showPermissionHintDialog(context: Context, permissionName: String) {
        // Dismisses any earlier hint first, so repeated requests do not stack hint dialogs.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, permissionName))
        XPopup.Builder(context)
            .maxWidth(0)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(hintDialogRef!!.get()).show()
    }

    private fun dismissHintDialog() {
        // Does nothing when no hint was shown or its reference has been cleared.
        hintDialogRef?.get()?.dismiss()
    }

    fun getCameraRequestCount(): Int {
        // Returns 0 until a denial is recorded; the value persists in SharedPreferences across
        // restarts.
        return SPUtils.getInstance().getInt(cameraCountKey, 0)
    }

    fun getStorageRequestCount(): Int {
        return SPUtils.getInstance().getInt(storageCountKey, 0)
    }

    fun incrementCameraRequestCount() {
        // The read and the write are separate steps and are not atomic.
        val count = getCameraRequestCount() + 1
        SPUtils.getInstance().put(cameraCountKey, count)
    }

    fun incrementStorageRequestCount() {
        val count = getStorageRequestCount() + 1
        SPUtils.getInstance().put(storageCountKey, count)
    }

    private fun showRequestDialog(
        activity: Activity,
        title: String,
        hint: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        // The caller's callback is wrapped, together with the activity and request code, in
        // RequestDialogCallback, so the dialog's outcome carries the matching code.
        RequestPermissionDialog.show(
            activity,
            title,
            hint,
            RequestDialogCallback(
                callback,
                activity,
                requestCode
            )
        )
    }
}
