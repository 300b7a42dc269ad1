/*
 * Runs a one-time gift offer for new users: it decides whether the offer may appear, shows its
 * popups, manages a floating entry button and plays rewarded ads tied to the offer. Every entry
 * point first requires that the user lacks the type-one VIP, that ads can show, and that the
 * remote ad config does not set the gift flag to 0. Whether the offer has been seen is a boolean
 * kept in SPUtils preferences, which splits callers between the first-show dialog and the floating
 * button. The object is also a RecyclerView scroll listener, so showGiftFloat must store a view
 * before attachScrollListener will register it.
 */
package com.dalritro.pipi.wallpaper.main.give

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdDialogLauncher
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.FloatViewAnimator
import unnamed.GiftUserCallback
import unnamed.NewUserGiftCallback
import unnamed.RequestApi
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * 新用户礼物管理器
 * 处理新用户福利礼包的显示、任务完成和奖励发放逻辑
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    // 礼物领取状态标识
    private val giftShownKey = StringDecoder.decode("")

    // 视图引用
    private var floatView: View? = null

    // 数据状态
    private var giftBean: NewUserGiftBean? = null
    /**
     * Supplies the participant count and list for the dialogs; when null, getActivityUserCount
     * falls back to 5600 and getActivityUsers to a new empty list.
     */
    private var giftUserInfo: GiftUserInfo? = null
    /**
     * Set from outside through setLastFetchTime and read only by refreshGiftInfo's ten-second
     * freshness check.
     */
    private var lastFetchTime = 0L

    // 内部处理器
    private val handler = Handler(Looper.myLooper()!!)

    /**
     * 设置当前礼物数据
     */
    fun setGiftBean(bean: NewUserGiftBean?) {
        // Replaces the cached task state that isTaskDone and getRemainingCount read; null makes
        // the task count as not done.
        giftBean = bean
    }

    /**
     * 检查任务是否完成
     * @return 如果任务完成返回true
     */
    private fun isTaskDone(): Boolean {
        // Only status 2 counts as done; a null bean gives null == 2, which is false.
        return giftBean?.taskStatus == 2
    }

    /**
     * 检查是否应该显示礼物
     * @return 如果满足显示条件返回true
     */
    fun shouldShowGiftEntry(): Boolean {
        // 1. 检查VIP状态和广告配置
        if (AppStateManager.hasTypeOneVip() || !AdManager.canShowAd()) {
            return false
        }

        // 2. 检查广告配置
        val config = AdManager.getAdConfig()
        // With no config at all the safe call yields null, null == 0 is false, and the gift is not
        // treated as disabled.
        val adDisabled = config?.showNewUserGift == 0
        if (adDisabled) {
            return false
        }

        // 3. 检查壁纸设置次数是否为1
        return WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) == 1
    }

    /**
     * 是否需要首次显示礼物
     * @return 如果需要首次显示返回true
     */
    fun needsFirstShow(): Boolean {
        // 检查VIP状态和广告配置
        if (AppStateManager.hasTypeOneVip() || !AdManager.canShowAd()) {
            return false
        }

        // 检查广告配置
        val config = AdManager.getAdConfig()
        val adDisabled = config?.showNewUserGift == 0
        if (adDisabled) {
            return false
        }

        // 检查礼物是否已显示
        return !isGiftShown()
    }

    /**
     * 获取剩余完成次数
     * @return 剩余需要完成的任务次数，如果未初始化返回-1
     */
    fun getRemainingCount(): Int {
        // Returns -1 before any bean is set; for example needNum 3 and completeNum 1 gives 2, and
        // nothing stops a negative result if completeNum exceeds needNum.
        val gift = giftBean ?: return -1
        return gift.needNum - gift.completeNum
    }

    /**
     * 标记礼物已显示
     */
    fun markGiftShown() {
        // Persists across launches, so after this call needsFirstShow returns false and
        // showGiftFloat stops opening the first-show dialog.
        SPUtils.getInstance().put(giftShownKey, true)
    }

    /**
     * 检查礼物是否已显示
     * @return 如果礼物已显示返回true
     */
    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(giftShownKey, false)
    }

    /**
     * 显示新用户礼包弹窗
     * @param context 上下文
     * @param triggerSource 触发来源
     * @param onConfirm 确认回调
     */
    fun showNewUserGiftDialog(
        context: Activity,
        triggerSource: TriggerSource,
        onConfirm: () -> Unit = {}
    ) {
        // Back press and outside taps cannot dismiss the popup, so it closes only through the
        // dialog's own controls; onConfirm defaults to doing nothing.
        XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserGiftDialog(context, triggerSource) { onConfirm() })
            .show()
    }

    /**
     * 显示双倍奖励弹窗
     * @param context 上下文
     */
    fun showDoubleRewardDialog(context: Activity) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserDoubleRewardDialog(context))
            .show()
    }

    /**
     * 显示奖励领取成功弹窗
     * @param context 上下文
     * @param rewardType 奖励类型
     */
    fun showRewardDialog(context: Activity, rewardType: RewardType) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserRewardDialog(context, rewardType))
            .show()
    }

    /**
     * 获取参与活动的用户数量
     * @return 用户数量
     */
    fun getActivityUserCount() = giftUserInfo?.activityUserCount ?: 5600

    /**
     * 获取参与活动的用户列表
     * @return 用户列表
     */
    fun getActivityUsers(): ArrayList<UserInfo> = giftUserInfo?.activityUserList ?: ArrayList()

    /**
     * 设置用户礼物信息
     * @param userInfo 用户礼物信息
     */
    fun setGiftUserInfo(userInfo: GiftUserInfo?) {
        giftUserInfo = userInfo
    }

    /**
     * 请求新用户福利礼包数据
     */
    private fun requestNewUserGift() {
        // 创建请求参数
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            // The body has one string field and one integer field fixed at 0; the response goes to
            // NewUserGiftCallback rather than back to this method.
            put(StringDecoder.decode(""), 0)
        }

        // 发起网络请求
        val api = RequestApi()
        api.requestNewUserGift(params, NewUserGiftCallback())
    }

    /**
     * 获取用户信息
     */
    fun refreshGiftInfo() {
        // 如果数据过期（超过10秒）刷新
        val now = System.currentTimeMillis()
        // Fetches when nothing is cached or the last fetch is over 10000 ms old: fetched at 1000
        // and checked at 8000 gives 7000, so no request; at 12000 the gap is 11000, so it fetches.
        val needsRefresh = giftUserInfo == null || (now - lastFetchTime > 10000)

        if (needsRefresh) {
            val api = RequestApi()
            // lastFetchTime is not updated here, so the check stays stale until setLastFetchTime
            // is called.
            api.requestGiftUserInfo(GiftUserCallback())
        }
    }

    /**
     * 设置上次获取时间
     * @param time 时间戳
     */
    fun setLastFetchTime(time: Long) {
        lastFetchTime = time
    }

    /**
     * 显示礼物悬浮按钮
     * @param floatView 悬浮按钮视图
     */
    fun showGiftFloat(floatView: View) {
        // 检查是否需要显示悬浮按钮
        if (AppStateManager.hasTypeOneVip() || !AdManager.canShowAd()) {
            return
        }

        val config = AdManager.getAdConfig()
        val adDisabled = config?.showNewUserGift == 0
        if (adDisabled) {
            return
        }

        // 初始化悬浮按钮
        this.floatView = floatView
        // Must run after the field is set, since bindFloatView works on the stored view.
        bindFloatView()

        // A user who has seen the offer gets only the button; otherwise the first-show dialog
        // opens over the top activity, and this path does not call markGiftShown itself.
        if (isGiftShown()) {
            onReset()
        } else {
            // 否则显示礼物对话框
            showNewUserGiftDialog(
                ActivityUtils.getTopActivity(),
                TriggerSource.NewUserHome
            )
        }
    }

    /**
     * 绑定悬浮视图
     */
    private fun bindFloatView() {
        floatView?.apply {
            // 设置领取文本
            findViewById<TextView>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
            // 设置视频按钮图标
            findViewById<ImageView>(R.id.videoImageView)
                ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)

            // 设置关闭按钮事件
            this@apply.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener {
                // The close icon only removes the button, while a tap anywhere else on the view
                // opens the gift dialog through onFloatClick.
                onFloatCloseClick(it)
            }
            // 设置点击事件
            this@apply.setOnClickListener {
                onFloatClick(it)
            }
        }
    }

    /**
     * 播放奖励广告
     */
    fun showRewardAd(
        activity: Activity,
        adTag: String,
        eventAdTag: String,
        floatViewToHide: View? = null,
        refreshOnReward: Boolean = false,
        callback: (isComplete: Boolean) -> Unit
    ) {
        // The view is made visible while the ad loads and set to GONE again on failure or close.
        floatViewToHide?.visibility = View.VISIBLE

        // 创建Presenter
        val presenter = AdSlotPresenter.Builder(adTag, eventAdTag, AdType.MOTIVATIONAL)
            .enableShowWhenLoaded()
            .withAdView(AdSlotState())
            .withListener(object : AdListenerAdapter() {
                // Per-ad flag that gates the reward callback; onAdPlayEnd sets it, as does
                // onAdClosed.
                private var isComplete = false

                override fun onAdFailed(presenter: AdSlotPresenter) {
                    floatViewToHide?.visibility = View.GONE
                    // On a failed load the caller's callback is never invoked.
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdPlayEnd(presenter: AdSlotPresenter) {
                   isComplete = true
                }

                override fun onAdRewarded(presenter: AdSlotPresenter) {

                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            eventAdTag,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    if (isComplete){
                        // The callback fires only if playback ended before the reward event, and
                        // it reports the task state of whatever bean is cached at that moment, not
                        // a freshly fetched one.
                        callback.invoke(isTaskDone())
                    }
                }

                override fun onAdClicked(presenter: AdSlotPresenter) {
                }

                override fun onAdClosed(presenter: AdSlotPresenter) {
                    // 如果是特殊渠道，加载相关广告
                    if (AdManager.isSpecialChannel()) {
                        // This local value shadows the method's activity only inside this block,
                        // so the toast below still uses the activity the caller passed in.
                        val activity = ActivityUtils.getTopActivity()
                        // On the special channel, closing the rewarded ad chains two force-loaded
                        // slots that show as soon as they load, plus a dialog for a third tag.
                        val adPresenter2 = AdSlotPresenter.Builder(AdTag.AD_22020)
                            .enableForceLoad()
                            .enableShowWhenLoaded()
                            .build()
                        adPresenter2.load(activity)
                        AdDialogLauncher.launch(activity,AdTag.AD_11006)

                        val adPresenter = AdSlotPresenter.Builder(AdTag.AD_20004)
                            .enableForceLoad()
                            .enableShowWhenLoaded()
                            .build()
                            adPresenter.load(activity)

                    }

                    // 跟踪广告关闭事件
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            eventAdTag,
                            null,
                            StringDecoder.decode("")
                        )
                    )

                    // 处理奖励
                    floatViewToHide?.visibility = View.GONE
                    isComplete = true

                    // 显示领取成功提示
                    ToastHelper(activity, R.layout.toast_customize_ui_layout).showToastOnUiThread()

                    // 刷新礼物信息
                    if (refreshOnReward) {
                        // Only callers passing refreshOnReward re-request the gift data after the
                        // ad closes.
                        requestNewUserGift()
                    }
                }
            })
            .build()

        // 加载广告
        presenter.load(activity)
    }

    /**
     * 处理悬浮按钮点击
     */
    private fun onFloatClick(view: View) {
        // 跟踪点击事件
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // 显示礼物对话框
        showNewUserGiftDialog(
            ActivityUtils.getTopActivity(),
            TriggerSource.FloatView
        )
    }

    /**
     * 处理悬浮按钮关闭
     */
    private fun onFloatCloseClick(view: View) {
        // The clicked view argument is unused; removal always acts on the stored floatView.
        removeFloatView()
    }

    /**
     * 移除悬浮按钮
     */
    fun removeFloatView() {
        // Posting defers the hide to the view's message queue; once it runs, the reference is
        // cleared and later show calls find no view.
        floatView?.post {
            hideFloatView()
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        // Dropping the reference also makes attachScrollListener a no-op until showGiftFloat
        // stores a new view.
        floatView = null
    }

    /**
     * 空实现
     */
    fun onReset() {
    }

    /**
     * 按需显示悬浮按钮
     */
    fun showFloatIfNeeded() {
        // The button reappears only for users whose shown flag is set, matching showGiftFloat's
        // branch that skips the dialog.
        if (!isGiftShown()) return

        floatView?.post {
            // Animates the view in over 200 ms.
            showFloatView()
        }
    }

    /**
     * 显示悬浮按钮
     */
    private fun showFloatView() {
        // 使用动画显示
        FloatViewAnimator.showWithDuration(floatView!!, 200L)
    }

    /**
     * 附加滚动监听器
     */
    fun attachScrollListener(recyclerView: RecyclerView) {
        // Without a stored button there is nothing to reveal, so the listener is not attached.
        if (floatView == null) return

        recyclerView.addOnScrollListener(this)
    }

    /**
     * 滚动状态变化回调
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 0 is RecyclerView's idle state: when scrolling stops, onScrollIdle is queued 1500 ms
        // later.
        if (newState == 0) {
            // 滚动停止后延时处理
            handler.postDelayed({ onScrollIdle() }, 1500)
        } else {
            // 滚动开始时显示悬浮按钮
            showFloatIfNeeded()
            // Clears every pending message on this handler, so a queued idle callback is cancelled
            // whenever scrolling resumes within 1500 ms.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 滚动停止时回调
     */
    private fun onScrollIdle() {
        // onReset has an empty body, so the delayed idle callback currently has no effect.
        onReset()
    }
}
