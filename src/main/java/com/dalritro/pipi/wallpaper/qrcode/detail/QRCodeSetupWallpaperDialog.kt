/*
 * Shows a bottom popup that lets the user apply a saved QR-code wallpaper image to the desktop,
 * the lock screen or both. Each button reports a tracking event and then calls setWallpaper.
 * setWallpaper stores the success result and chosen target in fields, then dismisses the popup.
 * onDismiss reads those fields to either post a SwitchState event or report and toast a failure.
 * Closing without a successful set therefore also takes the failure branch.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import com.lxj.xpopup.XPopup
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.SwitchState
import unnamed.runInScope

class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,
    private val savedFilePath: String
) :
    BaseBottomPopupView(mContext) {
    /**
     * Target recorded once a set attempt finishes; onDismiss reads it only when isSetupDone is
     * true.
     */
    private var wallpaperType = StaticWallpaperType.DESKTOP
    /**
     * Stays false unless setStaticWallpaper returns true, so the close button or a failed set both
     * lead to the failure path in onDismiss.
     */
    private var isSetupDone = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    /**
     * Shows the progress overlay, then on API N and above awaits the helper's result on the main
     * dispatcher before hiding the overlay and dismissing.
     */
    private fun setWallpaper(type: StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lifecycleScope.launch(Dispatchers.Main) {
                isSetupDone = WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                runInScope {
                    // 隐藏进度指示器
                    postHideProgress()
                    // Set before dismiss() so onDismiss sees the target that was just tried.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    /**
     * Posting to the content view queues the hide behind pending UI work on the view's thread
     * instead of running it inline.
     */
    private fun postHideProgress() {
        popupContentView.post {
            // 隐藏进度指示器
            findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
        }
    }

    /**
     * Sends one tracking event built from the given event and key plus this bean's id as a string.
     */
    private fun reportEvent(event: String, key: String) {
        val eventTracker = EventTracker
        eventTracker.trackEvent(
            StringDecoder.decode(""),
            eventTracker.buildEventJson(
                cominghur = StringDecoder.decode(""),
                cominghur1 = StringDecoder.decode(""),
                cominghur2 = event,
                cominghur3 = key,
                cominghur4 = qrCodeWpBean.id.toString()
            )
        )
    }

    override fun onCreate() {
        // Reported once when the popup is created, before any button is pressed.
        reportEvent("", StringDecoder.decode(""))
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.lock).setOnClickListener {
            reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // 判断安卓版本
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            setWallpaper(StaticWallpaperType.LOCK)
        }
        // No version check here, but setWallpaper still launches nothing below API N.
        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            setWallpaper(StaticWallpaperType.DESKTOP)
        }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // 判断安卓版本
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            setWallpaper(StaticWallpaperType.ALL)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (isSetupDone) {
            // A successful set posts SwitchState unless the device is Xiaomi and the target is not
            // DESKTOP. For example, LOCK on Xiaomi posts nothing, while LOCK elsewhere posts.
            if (wallpaperType == StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(SwitchState())
            }
        } else {
            // Failure or close without setting: report the event with the bean id, then toast.
            val eventTracker = EventTracker
            eventTracker.trackEvent(
                StringDecoder.decode(""),
                eventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = "",
                    cominghur3 = StringDecoder.decode(""),
                    cominghur4 = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    companion object {
        /**
         * Touches outside do not dismiss the popup, so it closes through the close button or after
         * a set attempt.
         */
        fun show(context: Context, bean: QRCodeWpBean, savedFilePath: String) {
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(
                    QRCodeSetupWallpaperDialog(
                        context,
                        bean,
                        savedFilePath
                    )
                ).show()
        }
    }

    /**
     * Contract for receiving whether a set succeeded and which target was used.
     */
    interface SetupCallback {
        fun onWallpaperSet(success: Boolean, type: StaticWallpaperType)
    }

}
