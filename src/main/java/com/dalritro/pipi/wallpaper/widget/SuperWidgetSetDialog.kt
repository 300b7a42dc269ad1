/*
 * A bottom popup that reports the user's choice to the caller as an integer through callback: 0
 * for close, 100 for the wallpaper button, 200 for the widget button. initView runs the base setup
 * and then the hooks in a fixed order, and only bindListeners does any work here. Views are
 * fetched through findCachedView, which remembers findViewById results in viewCache. The caller
 * can call disableWallpaperButton later to turn that button off and restyle it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ValueListener
import unnamed.Executable
import unnamed.StringDecoder

/**
 * 超级桌面组件设置弹框
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: ValueListener<Int>
) : BaseBottomPopupView(context), Executable {

    override fun getImplLayoutId() = R.layout.dialog_super_widget_set

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        initData()
        setupRecyclerView()
        bindListeners()
        afterViews()
    }

    override fun afterViews() {
    }

    override fun setupRecyclerView() {
    }

    override fun bindListeners() {
        val ivClose = findCachedView(R.id.ivClose) as ImageView
        ivClose.setOnClickListener {
            // 0 is reported before dismiss, so the callback runs while the dialog is still
            // showing.
            callback.call(0)
            dismiss()
        }

        val tvSetWallpaper = findCachedView(R.id.tvSetWallpaper) as TextView
        tvSetWallpaper.setOnClickListener {
            // Neither action button dismisses the dialog, so closing it is up to the callback.
            callback.call(100)
        }

        val tvSetWidget = findCachedView(R.id.tvSetWidget) as TextView
        tvSetWidget.setOnClickListener {
            callback.call(200)
        }
    }

    /**
     * 禁用设置壁纸按钮
     */
    fun disableWallpaperButton() {
        // The nullable cast lets this do nothing, rather than throw, when the view cannot be
        // found.
        val tvSetWallpaper = findCachedView(R.id.tvSetWallpaper) as TextView?
        tvSetWallpaper?.apply {
            // This turns off click handling, then replaces the text, background and text colour so
            // the button looks disabled.
            isClickable = false
            text = StringDecoder.decodeString("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringDecoder.decodeString("")))
        }
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * On a cache miss this falls back to findViewById and stores only non-null results, so an id
     * that is not found is looked up again on every call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return view
            }
            viewCache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
