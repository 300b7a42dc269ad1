/*
 * Centered popup shown once the desktop island setting has succeeded. onCreate logs a show event,
 * binds the confirm and close buttons, and starts loading an ad into the flAd container. Both
 * buttons log a click and then call onDismiss, which runs the base dismissal hook and then
 * closListeners. The view cache and event reporting follow the same pattern as the repair dialog,
 * but the constructor values are mapped into different event fields.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

/**
 * 描述：弹窗挂件权限 - 设置成功
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    // 入口来源
    private val activityEnter: String = "",
    // 订单Id
    private val orderId: String = "",
    // 状态
    private val objectState: String = "",
    // 回掉
    val closListeners: ZeroArgFunction<Unit>
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        // 弹窗展示打点
        reportEvent("", StringDecoder.decodeString(""))
        // 绑定点击事件
        bindClickListeners()
        // 加载广告
        loadAd()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Invoked after the base hook on every onDismiss call, including the direct calls from
        // both buttons.
        closListeners.invoke()
    }

    // 布局id
    override fun getImplLayoutId() = R.layout.layout_dialog_island_setting_success

    private val viewCache = mutableMapOf<Int, View>()

    override fun findViewCached(id: Int): View? {
        // Only non-null lookups are cached, so a missing id is searched again next time; the cache
        // is cleared in onDestroy.
        if (viewCache[id] == null) {
            val findViewById = findViewById<View?>(id) ?: return null
            viewCache[id] = findViewById
        }
        return viewCache[id]
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    //----------------------------------------------
    //- 逻辑代码
    //----------------------------------------------
    /**
     *  绑定点击事件
     */
    override fun bindClickListeners() {
        // 确定
        (findViewCached(R.id.tvSetCallSure) as TextView).setOnClickListener {
            // 点击打点
            reportEvent(StringDecoder.decodeString(""))

            // Calls onDismiss directly, so closListeners runs right after the click is reported.
            onDismiss()
        }

        // 关闭
        (findViewCached(R.id.imgSettingClose) as ImageView).setOnClickListener {
            // 点击打点
            reportEvent(StringDecoder.decodeString(""))

            onDismiss()
        }
    }

    // 加载广告
    private fun loadAd() {
        // Requests slot AdTag.AD_33033 with this activity as context; the slot state below
        // supplies flAd as the container.
        AdSlotPresenter.Builder(AdTag.AD_33033)
            .enableShowWhenLoaded()
            .withAdView(
                AdSlotState().apply {
                    // The nullable cast lets a missing flAd view pass null instead of throwing,
                    // unlike the non-null TextView and ImageView casts in bindClickListeners.
                    setContainer(findViewCached(R.id.flAd) as FrameLayout?)
                }
            )
            .build()
            .load(activity)
    }

    //----------------------------------------------
    //- 打印
    //----------------------------------------------
    // 弹窗展示、点击打点
    private fun reportEvent(
        objectResult: String,
        pageID: String = StringDecoder.decodeString("")
    ) {
        // Here objectState, activityEnter and orderId go into cominghur4, cominghur5 and
        // cominghur7 respectively.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                objectResult,
                pageID,
                cominghur4 = objectState,
                cominghur5 = activityEnter,
                cominghur7 = orderId),
        )
    }
}
