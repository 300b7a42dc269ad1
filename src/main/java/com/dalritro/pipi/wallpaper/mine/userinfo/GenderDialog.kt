/*
 * Shows a bottom popup for choosing boy or girl and logs EventTracker events on open, on each tap
 * and on dismiss. There is no confirm step: a tap swaps the two images' checked states, stores
 * selectedGender as 1 or 2 and posts it straight away through RequestApi, with the dialog as the
 * callback. On success the code flags a pending refresh and passes the listener a decoded string
 * chosen by selectedGender. On failure it sets selectedGender to 3 and passes null. onDismiss
 * reads selectedGender to pick one of four toasts.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

class GenderDialog(
    var mContext: Context,
    var gender: Int = 0, // 当前性别：0-未选择，1-男孩，2-女孩
    val listener: GenderSelectListener? = null
) : BaseBottomPopupView(mContext), ResponseCallbacks.JsonCallback {

    /**
     * Not seeded from gender, so it stays 0 until a tap; dismissing without a tap reaches the else
     * toast even when gender was 1 or 2.
     */
    private var selectedGender = 0

    override fun onCreate() {
        super.onCreate()
        // Writes false under a decoded preference key each time the dialog is created, before any
        // choice is made.
        SPUtils.getInstance().put(StringDecoder.decodeString(""), false)
        // 曝光
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString("")
            )
        )
        // Only preset values 1 and 2 change an image; any other value leaves both images as the
        // layout defines them.
        when (gender) {
            1 -> findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            2 -> findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        }
        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            // boys 点击
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            // Both images are set on each tap, so picking the other option clears the first; every
            // tap sends a new request.
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            selectedGender = 1
            submitGender()
        }
        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            // girl 点击
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            submitGender()
        }
        // Close sends null to the listener and shows a toast; onDismiss then shows its own toast
        // as well, chosen by selectedGender.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null)
            dismiss()
        }
    }

    // 上报性别选择
    fun submitGender() {
        // The body holds only selectedGender, so the tap handlers must set it before calling this;
        // calling it before any tap would send 0.
        val body = JSONObject()
        body.put(StringDecoder.decodeString(""), selectedGender)
        RequestApi().submitGender(body, this)
    }

    override fun onFailure(json: JSONObject?) {
        // The value 3 marks a failed submit, so onDismiss shows the failure toast instead of a
        // choice toast.
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        // For example, a boy tap with a successful response gives 1 and the first toast, a failed
        // response gives 3 and the third, and closing without a tap gives 0 and the else toast.
        when (selectedGender) {
            1 -> Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(json: JSONObject?) {
        // The refresh flag is set before the listener is notified and the dialog is dismissed.
        AppStateManager.markPendingRefresh()
        // Only 1 takes the first branch; every other value, including 2, gets the second string.
        if (selectedGender == 1) {
            listener?.onGenderSelected(StringDecoder.decodeString(""))
        } else {
            listener?.onGenderSelected(StringDecoder.decodeString(""))
        }
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

}
