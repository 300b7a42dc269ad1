/*
 * Shows a full-screen popup that loads a web page in kyWb and turns the page's script replies into
 * calls on kuYinCallback. onCreate loads url and registers a KuYinJsInject whose listener forwards
 * each reply through postToMain. jsCallbackResult then dismisses the popup and maps the reply's
 * result field to fail, cancel or success, while close only dismisses. onShow sets a flag and
 * sends a tracking event, and onDismiss sends another.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.FlagPreferences
import unnamed.KuYinCallback
import unnamed.KuYinJsListener
import unnamed.StringDecoder

class KuYinDialog(var activity: Activity, var kuYinCallback: KuYinCallback) :
    BaseFullScreenPopupView(activity) {

    /**
     * Built once on first access, so customUUID is read a single time and is appended as the last
     * part of the string.
     */
    val url by lazy {
        if (AppConfig.isDebug()) {
            StringDecoder.decode("") + customUUID
        } else {
            StringDecoder.decode("") + customUUID
        }
    }

    /**
     * Recomputed on every read by joining the channel and device id with an underscore; for
     * example, channel a and id 42 give a_42.
     */
    private val customUUID: String
        get() = AppConfig.channel + "_" + DeviceInformation.getDeviceId()

    /**
     * 数据处理，关闭弹窗
     */
    private fun jsCallbackResult(result: String) {
        // The popup is dismissed before parsing, so it is already closed if the reply is malformed
        // and fromJson throws.
        dismiss()
        val resultBean = GsonUtils.fromJson(result, ResultBean::class.java)
        // Branches are tried from top to bottom, and a result that matches none of them is handled
        // as a failure, the same as the first branch.
        when (resultBean.result) {
            StringDecoder.decode("") -> {//弹窗失败
                kuYinCallback.fail()
            }
            StringDecoder.decode("") -> {//取消
                kuYinCallback.cancel()
            }
            StringDecoder.decode("") -> {//成功
                kuYinCallback.success()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }

    private fun refresh() {
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        Tag.l(StringDecoder.decode("") + url)
        // 打开链接
        kyWb.loadUrl(url)
        kyWb.addJsInterface<Any>(KuYinJsInject().apply {
            setListener(object : KuYinJsListener {
                // The reply is handed to postToMain rather than handled on the thread that invoked
                // the listener.
                override fun onResult(result: String) {
                    Tag.l(StringDecoder.decode("") + result)
                    postToMain {
                        jsCallbackResult(result)
                    }
                }

                override fun close() {
                    postToMain {
                        refresh()
                    }
                }
            })
        }, StringDecoder.decode(""))
        postInit()

    }

    override fun onShow() {
        super.onShow()
        FlagPreferences.markEnabled()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur3 = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    private fun postInit() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }
}
