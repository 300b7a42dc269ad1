/*
 * Shows a centered popup whose first line puts the app name between two decoded strings; agreeing
 * sends 200 to the listener and closes it, while cancelling only closes it. Views are found by id
 * once and kept in a map until it is cleared.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import java.util.LinkedHashMap

import unnamed.ValueListener
import unnamed.StringDecoder

class ConfirmAgreementDialog(
    context: Context,
    callback: ValueListener<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A map hit skips the view search; only non-null views are stored, so a missing id is searched
     * again on every call.
     */
    override fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val view = findViewById<View?>(id)
        view ?: return null
        viewCache[id] = view
        return view
    }
    var customCallBack: ValueListener<Int>

    init {
        customCallBack = callback
    }

    /**
     * Screen width minus 48 dp, e.g. a 1080 px screen at density 3 gives 1080 − 144 = 936 px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun bindViews() {
        super.bindViews()
        (findCachedView(R.id.tv1) as TextView).setText(
            StringDecoder.decodeString("")+
                    StringUtils.getString(R.string.app_name)+ StringDecoder.decodeString("")
        )
        (findCachedView(R.id.tvAgree) as TextView).setOnClickListener {
            // The listener hears only of agreement, before the dismiss; cancelling never calls it.
            customCallBack.call(200)
            dismiss()
        }

        (findCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

}
