/*
 * A centered popup that tells the user the new-user VIP has been granted. On creation it logs an
 * event, fills the title from VipStateManager's vipBean with a fallback text, and sets the
 * new-people flag. Each of the two buttons logs its own event and dismisses the popup. The
 * optional callBack is told to close only in onDestroy.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipStateManager

/*
*   领新人Vip
* */
class GainNewBoyVipDialog(
    context: Context,
    var callBack: GainNewBoyVipDialogCallback? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296dp, converted to pixels for the current screen density.
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()

        // This runs in onCreate, so the event is logged when the popup content is built, before
        // the user taps anything.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )

        val tvVipName = findViewById<TextView>(R.id.tvVipName)

        val vipManager = VipStateManager
        val vipBean = vipManager.vipBean
        // The title is null when vipBean is absent, and TextUtils.isEmpty treats null and ""
        // alike, so both cases take the fallback.
        var title = vipBean?.freeVipCompleteDoc

        if (TextUtils.isEmpty(title)) {
            title = StringDecoder.decodeString("")
        }
        tvVipName.text = title

        // The flag is set while the content is built, whether the user later taps the confirm
        // button or the close button.
        vipManager.markNewPeopleFlagSet()

        findViewById<TextView>(R.id.tvSure)
            .setOnClickListener {
                // The confirm and close buttons log events with separate arguments, so the two
                // choices can be told apart.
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
        // The owner is notified here, at teardown, rather than on each button tap; a null callBack
        // is skipped.
        callBack?.close()
    }

    /**
     * 弹框的回调
     * */
    interface GainNewBoyVipDialogCallback {
        /**
         * 关闭弹框
         * */
        fun close()
    }
}
