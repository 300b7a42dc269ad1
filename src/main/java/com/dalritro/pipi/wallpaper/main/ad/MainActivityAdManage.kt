/*
 * Decides when the main screen shows a forced-load ad slot, based on today's usage time and how
 * long ago the last ad loaded. MainActivityAdManage registers itself as a lifecycle observer of
 * the activity. Each ON_START records usage time and then runs the checks, and ON_DESTROY records
 * usage once more. Usage time and the last ad load time are kept in PreferenceStore. The companion
 * holds the resume baseline and a one-shot skip flag, both shared by all instances.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.PreferenceStore
import unnamed.StringDecoder
import unnamed.SystemInfo

/**
 * 功能描述: 主界面广告管理
 */
class MainActivityAdManage(var activity: MainActivity) : LifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        /**
         * Shared baseline for measuring usage: recordTime subtracts it from the current time and
         * then moves it to now.
         */
        private var lastResumeTime = 0L
        /**
         * When false, the next check skips the ad once and sets this back to true.
         */
        private var canShowAd = true

        fun updateLastResumeTime() {
            lastResumeTime = System.currentTimeMillis()
        }

        fun setCanShowAd(canShowAd: Boolean) {
            Companion.canShowAd = canShowAd
        }

        fun getCanShowAd() = canShowAd
    }

    /**
     * adStartTime is read from its own fixed key, and any other type reads today's usage entry; a
     * missing entry reads as 0.
     */
    private fun getSavedTime(type: TimeType) =
        if (TimeType.adStartTime == type) PreferenceStore.getPrefs().getLong(
            type.typeName, 0
        ) else PreferenceStore.getPrefs().getLong(
            getTodayKey(), 0
        )

    /**
     * 当天使用时长的存储key
     */
    private fun getTodayKey(): String {
        SystemInfo.refreshCalendar()
        // Month and day in the key give each calendar day its own usage entry, so a new day starts
        // from 0.
        return TimeType.todayTime.toString() + "_" + SystemInfo.getMonth() + "_" + SystemInfo.day
    }

    /**
     * 记录时间
     */
    private fun recordTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // Stores only the time since the last baseline, replacing the value under today's key
            // rather than adding to it.
            val useTime = System.currentTimeMillis() - lastResumeTime
            PreferenceStore.getPrefs().put(getTodayKey(), useTime)
            lastResumeTime = System.currentTimeMillis()

        } else {
            PreferenceStore.getPrefs().put(type.typeName, System.currentTimeMillis())
        }
    }

    /**
     * 检查是否展示广告
     */
    private fun checkAndShowAd() {
        Tag.log(StringDecoder.decode(""))

        //关闭时跳过本次展示并重新打开
        if (!canShowAd) {
            canShowAd = true
            return
        }
        //是否是vip
        if (AppStateManager.hasTypeOneVip()) {
            return
        }
        //活跃时长
        if (activity.isFinishing) return
        val config: InnerAdConfigBean? = AdManager.adConfig
        val todayUseTime = getSavedTime(TimeType.todayTime)
        val userActiveDurationSecond: Int = if (config == null) {
            30
        } else {
            (if (AdManager.isSpecialChannel()) config.specialUserActiveDuration else config.userActiveDuration) ?: 30
        }
        // Config values are in seconds but stored times are in milliseconds; with no config, usage
        // below 30000 ms blocks the ad.
        if (todayUseTime < userActiveDurationSecond * 1000) {
            return
        }
        //广告展示间隔
        val adStartTime = getSavedTime(TimeType.adStartTime)
        val mainActivityAdIntervalSecond: Int = if (config == null) {
            30
        } else {
            (if (AdManager.isSpecialChannel()) config.specialMainActivtyAdInterval else config.mainActivtyAdInterval) ?: 30
        }
        // An adStartTime of 0 means no ad has loaded yet, so the first ad is never held back;
        // otherwise, for example, a load 10 s ago with a 30 s interval gives 10000 < 30000 and
        // returns here.
        if (System.currentTimeMillis() - adStartTime < mainActivityAdIntervalSecond * 1000 && adStartTime != 0L) {
            return
        }
        val presenter = AdSlotPresenter.Builder(AdTag.AD_22016)
            .enableForceLoad()
            .enableShowWhenLoaded()
            .withAdView(AdSlotState())
            .withListener(object : AdListenerAdapter() {

                override fun onAdLoaded(adPresenter: AdSlotPresenter) {
                    // The interval check measures from this load callback, not from when the ad
                    // was shown or closed.
                    recordTime(TimeType.adStartTime)
                }
            }).build()
        presenter.load(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        Tag.logEvent(StringDecoder.decode(""))
        // Recording first lets the usage check below see the time up to this start.
        recordTime(TimeType.todayTime)
        checkAndShowAd()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.logEvent(StringDecoder.decode(""))
        recordTime(TimeType.todayTime)
    }
}
