/*
 * Lists the widget cards; tapping one opens WidgetDetailActivity with the card's type number and a
 * title picked from that number, and logs the tap first. One more card opens WidgetCourseAct
 * directly and logs nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 小部件片段
 *
 * 展示所有可用的桌面小部件，支持快速跳转到详情页面
 */
class WidgetFragment : BaseFragment() {
    /**
     * 销毁视图
     */
    override fun onDestroyView() {
        // Only calls super; the fragment keeps no view state that needs releasing.
        super.onDestroyView()
    }


    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }

    /**
     * 初始化监听器
     *
     * 为所有小部件卡片添加点击事件
     */
    override fun initListeners() {
        super.initListeners()
        // Cards ll1 to ll9 pass type numbers 1 to 9, which are the values that
        // WidgetDetailActivity turns into a preview image.
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { this.openDetail(1) }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { this.openDetail(2) }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { this.openDetail(3) }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { this.openDetail(4) }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { this.openDetail(5) }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { this.openDetail(6) }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { this.openDetail(7) }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { this.openDetail(8) }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { this.openDetail(9) }
        // The course entry skips openDetail, so it sends no type and logs no event.
        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener { startActivity(Intent(this@WidgetFragment.requireContext(), WidgetCourseAct::class.java)) }
    }

    /**
     * 跳转到详情页面
     *
     * @param widgetType 小部件类型
     */
    private fun openDetail(widgetType: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetType)
        // Types 1 and 2 share one title, as do 3 and 4, and the other types each get their own;
        // any other number falls to the else title.
        val str = when (widgetType) {
            1, 2 -> StringDecoder.decode("")
            3, 4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), str)
        // The event goes out before startActivity and carries the chosen title as its last
        // argument.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), str))
        startActivity(intent)
    }
}
