/*
 * Shows a centered success popup after a wallpaper, charging animation, text lock or similar
 * feature has been set, with content chosen by the SetSuccessScene passed in. onCreate first
 * reports analytics (and, for generic scenes, a PetRecord), then configures the optional voice
 * switch row, wires the buttons and loads a flow ad into flAd. The close, confirm and multiclass
 * buttons all end in onDismiss, which invokes the CloseCallback only while closeState is still 0.
 * The multiclass path sets closeState to 1 first and hands the callback to MulticlassWallpaperAct
 * instead, so the caller's callback is routed through one path or the other.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import kotlinx.android.synthetic.main.layout_dialog_setting_callback.view.*

import org.greenrobot.eventbus.EventBus

import unnamed.UnlockableItem
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.BooleanState
import unnamed.PetRecordReporter
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.PetCategory
import unnamed.PetRecord
import unnamed.PetSource
import unnamed.StringDecoder
import unnamed.VoiceSwitchEvent

/**
 * 弹框 View
 */
class SettingSuccessfulDialog(
    activity: Activity,
    dialogType: SetSuccessScene,
    callback: CloseCallback? = null,
    bean: UnlockableItem? = null
): BaseCenterPopupView(activity) {
    var activity: Activity = activity
    /**
     * Read by onDismiss, where any value other than 0 suppresses the callback; onMulticlassClick
     * is the only place that changes it, setting it to 1.
     */
    var closeState = 0 // 0 默认  1 点击多巴胺分类
    var sceneType: SetSuccessScene = dialogType
    /**
     * Nullable; every call goes through ?. so a dialog built without a callback simply skips the
     * notification.
     */
    var callback: CloseCallback? = callback
    var bean: UnlockableItem? = bean
    /**
     * Implemented by the caller to learn the popup was left through close or confirm, or, after
     * the multiclass entry, through the callback handed to MulticlassWallpaperAct.
     */
    interface CloseCallback {
        fun close()
    }

    /**
     * Analytics run before the try block, so a failure in view setup or ad loading never prevents
     * the events from being sent.
     */
    override fun onCreate() {
        super.onCreate()
        // Charging animation, text lock and multiclass send a single event; every other scene also
        // builds and reports a PetRecord.
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode(""), cominghur3 = bean?.execId ?: "",
                        cominghur4 = StringDecoder.decode("")))
            }
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode(""), cominghur3 = bean?.execId ?: "",
                        cominghur4 = PageTagResolver.getPageTag(activity).info))
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode("")))
            }
            else -> {
                val eventName = StringDecoder.decode("")
                val execId = bean?.execId ?: ""
                val position = AppStateManager.getPosition()
                val categoryName = DetailPresenter.currentCategory()?.name ?: ""
                val sceneInfo = sceneType.info
                val pageInfo = PageTagResolver.getPageTag(activity).info
                // The generic event carries category name, item id, list position, page tag and
                // the scene's own info, so one branch serves all remaining scenes.
                EventTracker.trackEvent(eventName,
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode(""), cominghur3 = categoryName,
                        cominghur4 = execId, cominghur5 = position, cominghur7 = pageInfo,
                        cominghur8 = sceneInfo))

                // The category is picked from sceneType.code: for example code 3 maps to
                // forCodeThree, while a code such as 2 or 5 falls to forOtherCode; a null bean
                // yields an empty id.
                val record = PetRecord(
                    bean?.execId ?: "",
                    PetSource.current(),
                    when (sceneType.code) {
                        0 -> PetCategory.forCodeZero()
                        1 -> PetCategory.forCodeOne()
                        3 -> PetCategory.forCodeThree()
                        7 -> PetCategory.forCodeSeven()
                        8 -> PetCategory.forCodeEight()
                        else -> PetCategory.forOtherCode()
                    }
                )
                // Description holds the current category of whichever preview owns the scene:
                // DetailPresenter's id for dynamic and static, the magic or landing preview's code
                // for magic and gravity; a missing category leaves it empty.
                record.description = when (sceneType) {
                    SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER ->
                        (DetailPresenter.currentCategory()?.id ?: "").toString()
                    SetSuccessScene.MAGIC_WALLPAPER ->
                        MagicPreviewActicity.getCurrentCategory()?.code ?: ""
                    SetSuccessScene.GRAVITY_WALLPAPER ->
                        LandingPreviewActivity.getCurrentCategory()?.code ?: ""
                    else -> ""
                }
                // Page goes into summary and position into url, both converted with toString at
                // the moment onCreate runs.
                record.summary = AppStateManager.getPage().toString()
                record.url = AppStateManager.getPosition().toString()
                PetRecordReporter.report(record)
            }
        }

        // Any exception in view setup, listeners or ad loading is caught and dropped; the
        // remaining steps of the block are skipped but onCreate returns normally.
        try {
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    // Only CHARGE_ANIM, TEXT_LOCK, STATIC_WALLPAPER and DYNAMIC_WALLPAPER show the
                    // voice switch row; every other scene hides it with GONE.
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = StringDecoder.decode("")
                    // The initial switch state mirrors ChargeManager, so the highlighted side
                    // matches whether charging voice is already on.
                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())
                    contentView.tvHint.visibility = View.VISIBLE
                    // The hint is built from three segments, each appended text followed by its
                    // own foreground color, and create() assigns the result to tvHint.
                    SpanUtils.with(contentView.tvHint)
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                        .create()
                }
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = StringDecoder.decode("")
                    // Text lock and static wallpaper share TextLockManager's running flag as the
                    // initial switch state.
                    updateVoiceSwitch(TextLockManager.isServiceRunning())
                }
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = StringDecoder.decode("")
                    // Inverted: the switch shows as open while the guide is not shown, matching
                    // onVoiceOpenClick, which sets showGuide to false.
                    updateVoiceSwitch(!WallPaperModuleHelper.isShowGuide())
                    // The multiclass entry is made visible only for dynamic wallpapers, the only
                    // scene onMulticlassClick acts on.
                    clMulti.visibility = View.VISIBLE
                }
                else -> {
                    llSetCallVoiceSwitch.visibility = View.GONE
                }
            }
            // Listeners are attached for every scene, including rows hidden above; each handler
            // branches on sceneType itself.
            contentView.tvSetCallSure.setOnClickListener { onSureClick(it) }
            contentView.flOpenVoice.setOnClickListener { onVoiceOpenClick(it) }
            contentView.flCloseVoice.setOnClickListener { onVoiceCloseClick(it) }
            contentView.imgSettingClose.setOnClickListener { onCloseClick(it) }
            tvSetMulticlass.setOnClickListener { onMulticlassClick(it) }

            // Text lock and multiclass use fixed AdTag codes; the other scenes use decoded codes,
            // with charging, dynamic and 3D wallpapers sharing one branch.
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D ->
                    StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                else -> StringDecoder.decode("")
            }
            // The ad is a FLOW type slot set to show as soon as it loads.
            val adBuilder = AdSlotPresenter.Builder(adCode, StringDecoder.decode(""), AdType.FLOW).enableShowWhenLoaded()
            val adSlot = AdSlotState()
            // The slot state holds flAd as its container, so the loaded ad is placed inside the
            // popup's own layout.
            adSlot.setContainer(contentView.flAd)
            adBuilder.withAdView(adSlot).build().load(activity)
        } catch (e: Exception) {
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // 未通过多巴胺分类入口关闭时才回调
        if (closeState == 0) {
            // Skipped when closeState is 1, because the multiclass path has already passed the
            // callback on to MulticlassWallpaperAct.
            callback?.close()
        }
    }

    /**
     * 获取成功弹框的 layout id
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    /**
     * Tracks a scene-specific close event, where the generic branch also sends sceneType.info,
     * then ends in onDismiss so its callback rule applies.
     */
    private fun onCloseClick(view: android.view.View) {
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK , SetSuccessScene.MULTICLASS_WALLPAPER-> {
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                } else if (sceneType == SetSuccessScene.TEXT_LOCK){
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                } else if (sceneType == SetSuccessScene.MULTICLASS_WALLPAPER){
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                }
            } else -> {
                // 通用关闭按钮点击
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur4 = sceneType.info))
            }
        }
        // Calls onDismiss directly, which runs super.onDismiss and then the close callback when
        // closeState is 0.
        onDismiss()
    }

    /**
     * Same structure as onCloseClick but for the confirm button; both paths end identically, so
     * the caller's callback cannot tell them apart.
     */
    private fun onSureClick(view: android.view.View) {
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK,  SetSuccessScene.MULTICLASS_WALLPAPER-> {
                if (sceneType == SetSuccessScene.CHARGE_ANIM) {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                }else if (sceneType == SetSuccessScene.TEXT_LOCK) {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                } else if (sceneType == SetSuccessScene.MULTICLASS_WALLPAPER) {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode("")))
                }
            }
            else -> {
                // 通用设置按钮点击
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur4 = sceneType.info))
            }
        }
        onDismiss()
    }

    /**
     * Repaints the switch first, then applies the change per scene; other scenes, including text
     * lock and static wallpaper, only repaint it.
     */
    private fun onVoiceCloseClick(view: View) {
        updateVoiceSwitch(isOpen = false)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                // Mutes charging voice and posts VoiceSwitchEvent(false) on the default EventBus
                // so subscribers can follow the change.
                ChargeManager.muteVoice()
                // 关闭充电声音通知
                EventBus.getDefault().post(VoiceSwitchEvent(false))
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // Setting showGuide to true is what makes the switch read as closed the next time
                // onCreate runs; BooleanState is posted so listeners can refresh.
                WallPaperModuleHelper.setShowGuide(true)
                EventBus.getDefault().post(BooleanState())
            }
            else -> { }
        }
    }

    /**
     * Mirrors onVoiceCloseClick and adds an analytics event per scene; text lock marks the service
     * running here, while the close handler has no text lock branch.
     */
    private fun onVoiceOpenClick(view: View) {
        updateVoiceSwitch(isOpen = true)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")))
                ChargeManager.unmuteVoice()
                // 打开充电声音通知
                EventBus.getDefault().post(VoiceSwitchEvent(true))

            }
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")))
                TextLockManager.markServiceRunning()
            }
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                EventTracker.trackEvent(StringDecoder.decode(""),
                    EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")))
                // false here reads back as open in onCreate, keeping the switch and the stored
                // flag consistent.
                WallPaperModuleHelper.setShowGuide(false)
                EventBus.getDefault().post(BooleanState())
            }
            else -> { }
        }

    }

    /**
     * Sets both sides on every call: isOpen true gives tv22, img22 and flOpenVoice the highlight
     * while tv21, img21 and flCloseVoice get the plain look; false swaps them.
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        if (isOpen) {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.black))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            img21.setImageResource(R.mipmap.ic_voice_close)
            img22.setImageResource(R.mipmap.ic_voice_open_green)
            contentView.flOpenVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            contentView.flCloseVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)

        } else {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.black))
            img21.setImageResource(R.mipmap.ic_voice_close_green)
            img22.setImageResource(R.mipmap.ic_voice_open)
            contentView.flOpenVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            contentView.flCloseVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }


    /**
     * Acts only when bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER; clicks in any
     * other case do nothing.
     */
    private fun onMulticlassClick(view: View?) {
        if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            closeState = 1 // 点击多巴胺分类不触发设置成功回调
            // closeState must already be 1 here, otherwise onDismiss would fire the callback now
            // and again later through MulticlassWallpaperAct.
            onDismiss()
            // The caller's callback is deferred to MulticlassWallpaperAct and is registered before
            // that activity is started.
            MulticlassWallpaperAct.setDestroyCallback {
                callback?.close()
            }
            // bean is a mutable property, so no smart cast applies and an explicit cast is needed;
            // the is check above covers it on this path.
            MulticlassWallpaperAct.startWithBean(activity, bean as WallPaperBean)
        }
    }

}
