/*
 * A centered popup that requires an agreement checkbox before starting login. Tapping the login
 * area starts login at once when the box is checked; otherwise it first opens
 * ConfirmAgreementDialog, and that dialog's callback starts login. requestLogin passes a
 * UserInfoCallBack to AppCore.loadAdWithCallback. A result whose version is 0 stores the profile,
 * posts an ItemState event and notifies both listeners; any other version shows the result's
 * summary and reports failure. Analytics events are tracked at setup and on the switch and login
 * taps.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.AppCore
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.DeviceInfoSender
import unnamed.EventTracker
import unnamed.ItemState
import unnamed.SuccessFailCallback
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.UserInfoCallBack

/**
 * The optional callBack becomes commonCallBack and is told the outcome of each login result that
 * is not null.
 */
class LoginDialog(
    context: Context,
    callBack: SuccessFailCallback? = null
) : BaseCenterPopupView(context) {

    /**
     * Being a fun interface, it lets callers pass a lambda to withLoginSuccessCallBack.
     */
    fun interface LoginSuccessListener {
        fun onSuccess();
    }

    var mContext: Context = context

    /**
     * Receives onSuccess(null) on a version 0 result and onFailed() on any other version.
     */
    var commonCallBack = callBack
    var loginSuccessCallBack: LoginSuccessListener? = null


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    /**
     * Screen width minus 48dp; for example, a 1080px screen at density 3 gives 1080 - 144 = 936px.
     * getPopupWidth uses the same formula.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * Returns this so it can be chained after the constructor. The listener is read when the login
     * result arrives, so a listener set after that point is not called.
     */
    fun withLoginSuccessCallBack(loginSuccessListener: LoginSuccessListener): LoginDialog {
        loginSuccessCallBack = loginSuccessListener
        return this
    }

    override fun initListeners() {
        super.initListeners()
        // Tracked once each time the listeners are set up, before any tap.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // A tap anywhere on the switch row flips the checkbox.
            findViewById<CheckBox>(R.id.cbAgree).isChecked =
                !findViewById<CheckBox>(R.id.cbAgree).isChecked
        }

        findViewById<View>(R.id.vLogin).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The dialog is dismissed right after login starts, so the result callback runs after
            // the popup has closed.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                requestLogin()
                dismiss()
            } else {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // Ask for the agreement first, then log in once it is confirmed
                XPopup.Builder(mContext)
                    .asCustom(ConfirmAgreementDialog(mContext, object : ValueListener<Int> {
                        // The Int value is ignored; any call from the confirm dialog starts login
                        // and closes this dialog.
                        override fun call(i: Int) {
                            requestLogin()
                            dismiss()
                        }
                    }))
                    .show()
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            DeviceInfoSender.sendDeviceNameInfo(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            DeviceInfoSender.sendFallbackInfo(mContext)
        }
    }

    private fun requestLogin() {
        // Called before the login request is made.
        AppLifecycleTracker.enableSkipNextAd();
        AppCore.loadAdWithCallback(mContext, object : UserInfoCallBack {
            override fun onLoginResult(wxResp: UserInfo2?) {
                // A null result is dropped, and neither commonCallBack nor the success listener is
                // called.
                wxResp?.let {
                    if (wxResp.version == 0) {
                        Tag.DEFAULT.log(
                            StringDecoder.decode("") + wxResp
                        )
                        // The profile is stored before the ItemState event is posted and before
                        // the listeners are called.
                        AppStateManager.setUserProfile(wxResp)
                        Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault()
                            .post(ItemState(wxResp, true))
                        loginSuccessCallBack?.onSuccess()
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        commonCallBack?.onSuccess(
                            null
                        )
                    } else {
                        // Any version other than 0 goes here: the result's summary is shown and
                        // only onFailed is reported.
                        ToastUtils.showShort(wxResp.summary)
                        commonCallBack?.onFailed()
                    }
                }
            }

            // User info is only logged; it does not change state or call any listener.
            override fun onUserInfo(userInfo: UserInfo?) {
                Tag.DEFAULT.log(
                    StringDecoder.decode("") + userInfo?.toString()
                )
            }

        })
    }

}
