/*
 * A centered popup showing the new-user VIP offer from a NewPeopleVipBean: a gift text with a
 * fallback, a title, and rule lines joined one per line. Unlike GainNewBoyVipDialog, it sets the
 * new-people flag in show(), before super.show(), rather than while its content is built. Each
 * button logs its own event and dismisses the popup. The optional callback hears close() from
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipStateManager

/**
 * 新人领取Vip弹框
 * */
class NewPeopleVipDialog(
    context: Context,
    newPeopleVipBean: NewPeopleVipBean,
    var callback: NewPeopleVipDialogCallback? = null
) : BaseCenterPopupView(context) {
    var mContext: Context = context
    /**
     * The bean is a mutable property that onCreate reads, so replacing it before the content is
     * built changes what is displayed.
     */
    var newPeopleVipBean = newPeopleVipBean
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()

        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )



        val freeVipContent = newPeopleVipBean.freeVipContent

        // A null freeVipContent makes giftDoc null, and the isEmpty check then swaps in the
        // fallback text.
        var giftDoc = freeVipContent?.giftDoc
        if (TextUtils.isEmpty(giftDoc)) {
            giftDoc = StringDecoder.decodeString("")
        }

        findViewById<TextView>(R.id.tvDoc).text = giftDoc


        // Unlike the gift text, a missing title falls back to an empty string rather than to a
        // decoded text.
        val title = newPeopleVipBean.freeVipContent?.title ?: ""
        findViewById<TextView>(R.id.tvDes).text = title



        var describe = ""
        val rulesDoc = newPeopleVipBean.freeVipContent?.rulesDoc

        // When rulesDoc is null, tvHint keeps whatever text the layout gives it.
        if (rulesDoc != null) {
            for (doc in rulesDoc) {
                // Each rule is followed by a newline, so ["a", "b"] becomes "a\nb\n", trailing
                // newline included; an empty list gives "".
                describe = "$describe$doc\n"
            }

            findViewById<TextView>(R.id.tvHint).text = describe
        }


        findViewById<TextView>(R.id.tvSure)
            .setOnClickListener {

                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                )

                dismiss()
            }

        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {

                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                )

                dismiss()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The owner learns of closing only at teardown; a null callback is skipped.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The flag is set on every call to show(), before super.show() builds or redisplays the
        // popup.
        VipStateManager.setNewPeopleFlag()
        return super.show()
    }

    /**
     * Implemented by the caller to react once the popup has been torn down.
     */
    interface NewPeopleVipDialogCallback {
        fun close()
    }
}
