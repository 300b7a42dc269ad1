/*
 * A bottom popup for one widget that lists its sub-widgets and reports user actions to
 * EventTracker. During initView it records a display event, fills a vertical RecyclerView through
 * the adapter, and shows an underlined guide text. Tapping close records an event and dismisses
 * the dialog. Tapping the guide records an event and opens another screen through
 * ActivityNavigator, and the dialog stays open. Views are fetched through the same memoising
 * findCachedView as the other dialog.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringDecoder

/**
 * 组件设置弹框
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), Executable {

    /**
     * The adapter is built with the bean when the dialog is constructed, but it gets its rows only
     * in setupRecyclerView.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId() = R.layout.dialog_super_widget_set_widget

    /**
     * The sub-widget codes are joined into one event field, with a null code adding an empty entry
     * and a null list giving an empty string. A null widget code is sent as an empty string.
     */
    override fun initData() {
        // 统计弹窗显示
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                widgetInfoBean.subWidgets?.joinToString(StringDecoder.decodeString("")) { it.widgetCode ?: "" } ?: "",
                cominghur5 = widgetInfoBean.widgetCode ?: ""
            )
        )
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
        (findCachedView(R.id.rvWidget) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (findCachedView(R.id.rvWidget) as RecyclerView).adapter = adapter
        // Each sub-widget is turned into a row through toWidgetBean, and a null list is passed as
        // an empty mutable list.
        adapter.setNewData(widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf())

        // SpanUtils builds the underlined text, and create() puts it on tvGuide.
        SpanUtils.with(findCachedView(R.id.tvGuide) as TextView)
            .append(StringDecoder.decodeString(""))
            .setUnderline()
            .create()
    }

    override fun bindListeners() {
        val ivClose = findCachedView(R.id.ivClose) as ImageView
        ivClose.setOnClickListener {
            // The close event puts the widget code in cominghur4, while the display event used
            // cominghur5.
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    cominghur4 = widgetInfoBean.widgetCode ?: ""
                )
            )
            dismiss()
        }

        val tvGuide = findCachedView(R.id.tvGuide) as TextView
        tvGuide.setOnClickListener {
            // 统计教程点击
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    cominghur4 = widgetInfoBean.widgetCode ?: ""
                )
            )
            // The dialog is not dismissed here, so it is still open underneath the screen that
            // opens.
            ActivityNavigator.showNewSuperWidget(context)
        }
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * A found view is cached by id. A missing one returns null and is not cached.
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
