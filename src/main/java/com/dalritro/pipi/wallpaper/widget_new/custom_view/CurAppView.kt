/*
 * Shows the currently chosen quick-start app and lets the user pick another one from a popup. A
 * tap opens AppSelect4QuickStartDialog when the view sits in an Activity. The pick updates tvName
 * and ivIcon here and is passed on as a QuickStartAppBean through listener. bindApp fills the same
 * views from an existing bean. All view lookups go through findCachedViewById, so the layout must
 * contain tvName and ivIcon or the casts throw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper

/**
 * 描述 : 当前app显示View
 */
class CurAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var curApp: com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean? = null
    var localAppList: ArrayList<com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean>? = null
    var listener: OnAppSelectedListener? = null
    val viewCache = mutableMapOf<Int, View>()

    interface OnAppSelectedListener {
        fun onAppSelected(app: com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        // 点击弹出应用选择弹窗
        setOnClickListener {
            // Clicks do nothing unless the context is itself an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
        refreshName()
        onInit()

    }

    private fun onInit() {
    }

    private fun showAppSelectDialog(activity: Activity) {
        val dialog = AppSelect4QuickStartDialog(activity)
        // The list is handed to the dialog only when it is set; otherwise the dialog's curAppList
        // is left as it was.
        localAppList?.let { dialog.curAppList = it }
        dialog.listener = object : AppSelect4QuickStartDialog.OnAppSelectListener {
            override fun onAppSelected(position: Int, app: com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean) {
                val tvName = findCachedViewById(R.id.tvName) as TextView
                tvName.text = app.appName ?: ""
                // The listener is notified only when the pick has an icon, because the bean's
                // bitmap is built from it. A pick without an icon still updates the name.
                app.appIcon?.let { drawable ->
                    val ivIcon = findCachedViewById(R.id.ivIcon) as ImageView
                    ivIcon.setImageDrawable(drawable)
                    val bmp = ConvertUtils.drawable2Bitmap(drawable)
                    val quick = com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean(app.appPackName ?: "", app.appName ?: "", bmp)
                    listener?.onAppSelected(quick)
                }
            }
        }
        // Back press and outside touch are both disabled, so closing is left to the dialog itself.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .hasShadowBg(false)
            .enableDrag(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun refreshName() {
        // This runs during construction, before a caller can assign curApp, so it takes the
        // decoded fallback text.
        val name = curApp?.appName ?: StringDecoder.decode("")
        (findCachedViewById(R.id.tvName) as TextView).text = name
    }

    fun bindApp(app: com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean) {
        (findCachedViewById(R.id.tvName) as TextView).text = app.appName
        // Icons are taken in this order: the bean's bitmap, then a non-zero resId, then a loaded
        // app icon. If loading returns null, the previous icon stays. curApp is not updated here.
        app.bitmap?.let { bmp ->
            (findCachedViewById(R.id.ivIcon) as ImageView).setImageBitmap(bmp)
        } ?: run {
            if (app.resId != 0) (findCachedViewById(R.id.ivIcon) as ImageView).setImageResource(app.resId)
            else WidgetIntentHelper.loadAppIconBitmap(context, app)?.let { bmp ->
                (findCachedViewById(R.id.ivIcon) as ImageView).setImageBitmap(bmp)
            }
        }
    }

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViews() {
        viewCache.clear()
    }

}
