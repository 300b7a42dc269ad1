/*
 * A centered popup asks the user to support an author, offering a watch-ad button and a VIP
 * button. onCreate hides the VIP entry for premium users, registers the popup weakly with
 * WallPaperModuleHelper and reports a show event. It then loads the author avatar, picks texts by
 * eventHelper.actionType, wires close, ad and VIP clicks that each report an event, may start a
 * pulse animation and requests red-packet info. onDismiss stops the animation and onDestroy clears
 * the registration.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AdLoadCallback
import unnamed.AppStateManager
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PageTagResolver
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.VipRouter

/**
 * 支援作者彈窗
 */
class SupportAuthorDialog(
    mContext: Activity, callback: AdLoadCallback? = null, eventHelper: EventHelper
) : BaseCenterPopupView(mContext) {

    // not mContext: that name reads android.view.View's own Context field
    var activity: Activity = mContext
    /**
     * Assigned in init from the constructor argument; its actionType, fromPage and bean drive
     * every text and event field below.
     */
    var eventHelper: EventHelper
    /**
     * Nullable, so the ad button only dismisses when no callback is given.
     */
    var callback: AdLoadCallback?
    /** 廣告按鈕的縮放動畫 */
    var anim: ValueAnimator? = null

    init {
        this.callback = callback
        this.eventHelper = eventHelper
    }

    override fun getImplLayoutId(): Int = R.layout.layout_support_author_dialog

    override fun onCreate() {
        super.onCreate()

        //是否顯示vip，若是vip用戶不顯示
        val isVip = AppStateManager.canAccessPremium()
        // The click listener on llVip is still set below, but a GONE view receives no clicks, so
        // premium users never reach the VIP page from here.
        findViewById<ConstraintLayout>(R.id.llVip).visibility = if (isVip) View.GONE else View.VISIBLE

        // A weak reference lets the helper see this popup without keeping it alive; onDestroy sets
        // it back to null.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this))

        // Reports the show event; the scene comes from actionType, the object state from fromPage,
        // and category name, page tag info and order id fall back as their getters define.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = getSceneByActionType(),
                cominghur4 = getObjectState(),
                cominghur5 = DetailPresenter.currentCategory()?.name ?: "",
                cominghur7 = PageTagResolver.getPageTag(activity).info,
                cominghur8 = getOrderId(),
            )
        )


        val imgAuthor = contentView.findViewById<CircleImageView>(R.id.imgAuthor)
        // A missing bean or execAuthorPhoto yields a null URL; the placeholder image is shown
        // while loading.
        Glide.with(context).load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author).into(imgAuthor)

        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { view: View? ->

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = getSceneByActionType(),
                    cominghur5 = getObjectState(),
                    cominghur7 = DetailPresenter.currentCategory()?.name ?: "",
                    cominghur8 = PageTagResolver.getPageTag(activity).info,
                    cominghur9 = getOrderId(),
                )
            )
            dismiss()
        }

        val tvVipHint = findViewById<TextView>(R.id.tvVipHint)
        val supportButtonText = PayManager.getSupportButtonText()
        // The per-type hint is used when the server text is empty or the user is logged in;
        // otherwise the server text wins. Example: actionType 3, logged out, non-empty text shows
        // that text; logged in shows the type-3 hint.
        tvVipHint.text = if (TextUtils.isEmpty(supportButtonText)||AppStateManager.isUserLoggedIn()) {
            // Types 0 and 1 share one hint and 9 to 12 share another; 6, 7, 8 and anything above
            // 12 fall to else.
            when (eventHelper.actionType) {
                0, 1 -> StringDecoder.decodeString("")
                2 -> StringDecoder.decodeString("")
                3 -> StringDecoder.decodeString("")
                4 -> StringDecoder.decodeString("")
                5 -> StringDecoder.decodeString("")
                9, 10, 11, 12 -> StringDecoder.decodeString("")
                else -> StringDecoder.decodeString("")

            }
        }else{
            supportButtonText
        }

        // The button label groups types differently from the hint: 1 has its own label while 0, 2,
        // 3, 4 and 5 share one.
        findViewById<TextView>(R.id.tvBtnStr).text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> StringDecoder.decodeString("")
            1 -> StringDecoder.decodeString("")
            9, 10, 11, 12 -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")

        }

        contentView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener { view ->

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = getSceneByActionType(),
                    cominghur5 = getObjectState(),
                    cominghur7 = DetailPresenter.currentCategory()?.name ?: "",
                    cominghur8 = PageTagResolver.getPageTag(activity).info,
                    cominghur9 = getOrderId(),
                )
            )
            // The popup is dismissed before the callback runs, so whatever the callback starts
            // opens with the dialog already closing.
            dismiss()
            callback?.onLoaded()
        }
        contentView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener { view1 ->

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = getSceneByActionType(),
                    cominghur5 = getObjectState(),
                    cominghur7 = DetailPresenter.currentCategory()?.name ?: "",
                    cominghur8 = PageTagResolver.getPageTag(activity).info,
                    cominghur9 = getOrderId(),
                )

            )
            // Unlike the ad button, this click leaves the popup open.
            VipRouter.openVipPage(activity, eventHelper)
        }

        // 條件滿足時為廣告按鈕播放縮放動畫
        val codeMatched = AppStateManager.isMatchingCode(227)
        // The ad button pulses only when AppStateManager reports a match for this code.
        if (codeMatched) {
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }
        // Runs last, after all views are bound, so the asynchronous result can fill tvRedInfo.
        loadRedPacket()
    }

    //根據不同類型獲取場景
    private fun getSceneByActionType():String{
        // Each actionType from 0 to 15 gets its own scene label; any other value reports an empty
        // string.
        return when (eventHelper.actionType) {
            0 -> StringDecoder.decodeString("")
            1 -> StringDecoder.decodeString("")
            2 -> StringDecoder.decodeString("")
            3 -> StringDecoder.decodeString("")
            4 -> StringDecoder.decodeString("")
            5 -> StringDecoder.decodeString("")
            6 -> StringDecoder.decodeString("")
            7 -> StringDecoder.decodeString("")
            8 -> StringDecoder.decodeString("")
            9 -> StringDecoder.decodeString("")
            10 -> StringDecoder.decodeString("")
            11 -> StringDecoder.decodeString("")
            12 -> StringDecoder.decodeString("")
            13 -> StringDecoder.decodeString("")
            14 -> StringDecoder.decodeString("")
            15 -> StringDecoder.decodeString("")
            else -> ""
        }
    }
    private fun getOrderId():String{
        // Empty when the bean or its execId is null, so events never carry null here.
        return  eventHelper.bean?.execId?:""
    }

    private fun getObjectState():String{
        // Compares fromPage with the des of three page tags; any other origin reports an empty
        // state.
        return when( eventHelper.fromPage){
            PageTag.DYNAMIC_DETAIL.des->StringDecoder.decodeString("")
            PageTag.STATIC_DETAIL.des->StringDecoder.decodeString("")
            PageTag.SUPER_WIDGET.des->StringDecoder.decodeString("")
            else -> ""
        }
    }


    private fun startPulseAnimation(view: View) {
        // Cancelling first keeps two infinite animators from driving the same view if this is
        // called again.
        anim?.let {
            it.cancel()
        }

        // Values run 100, 105, 100 over 1500 ms and repeat forever; applyScale divides by 100, so
        // the view grows from 1.0 to 1.05 and back.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener { animator -> applyScale(view, animator) }
        anim?.duration = 1500
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    private fun applyScale(view: View, animator: ValueAnimator?) {
        // The cast holds because the animator is built with ofFloat; a null animator would make it
        // fail.
        val value = animator?.animatedValue as Float
        // Example: an animated value of 102.5 gives scale 1.025 on both axes.
        val scale = value / 100f
        view.scaleX = scale
        view.scaleY = scale
    }

    override fun onDismiss() {
        super.onDismiss()
        // With INFINITE repeats the animator would keep running and holding the view after the
        // popup closes.
        anim?.cancel() // 释放动画
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除静态引用
        WallPaperModuleHelper.setPopupViewRef(null)
    }
    //加载红包信息
    private fun loadRedPacket(){
        // The request result arrives through JsonCallback; onSuccess reads one string field of the
        // JSON and parses it with Gson.
        RequestApi().postEmpty30(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val homeRedPackageBean: HomeRedPackageBean? = data?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decodeString("")),
                        HomeRedPackageBean::class.java
                    )
                }
                // The red-packet line appears only when nonReceive is true and redEnvelope is
                // present; otherwise tvRedInfo keeps its layout visibility.
                if (homeRedPackageBean != null && homeRedPackageBean.nonReceive) {
                    homeRedPackageBean.redEnvelope?.let { redPackage ->
                        findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                        // SpanUtils applies setForegroundColor to the preceding append, so only
                        // the amount and its suffix are coloured between the prefix and trailing
                        // text.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringDecoder.decodeString(""))
                            .append("${redPackage.amount}${StringDecoder.decodeString("")}")
                            .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
                            .append(StringDecoder.decodeString("")).create()
                    }
                }
            }

            // A failure leaves tvRedInfo untouched, so the popup works without red-packet info.
            override fun onFailure(data: JSONObject?) {

            }
        })
    }


}
