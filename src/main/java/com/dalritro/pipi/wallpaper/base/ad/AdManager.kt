/*
 * Keeps app-wide ad state in a singleton: an on/off switch driven by remote config, platform info
 * from a request, and a per-day usage count kept in SPUtils storage. loadAdConfig parses its
 * response and, for states 0 and 1, sets adEnabled and posts a FlagState event on EventBus.
 * startRefreshTimer makes a main-looper handler repeat that load every refreshInterval.
 * isSpecialChannel reads platformInfo, so it returns false until fetchPlatformInfo has stored a
 * value.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdSlotPresenter
import unnamed.AppConfig
import unnamed.AppStateManager
import unnamed.ChanceState
import unnamed.FlagState
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AdManager {

    var adEnabled = true
    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform :String
    )
    var platformInfo : PlatformInfo? = null
    var adConfig : InnerAdConfigBean? = null
        /**
         * Renames the generated JVM getter so it does not clash with the explicit getAdConfig()
         * below, which would otherwise share its JVM signature.
         */
        @JvmName("adConfig") get

    /** The same config in the call form most callers use. */
    fun getAdConfig(): InnerAdConfigBean? = adConfig
    var rewardCallback : AdSlotPresenter? = null
    const val MSG_REFRESH = 4096
    /**
     * Delay in milliseconds between config reloads; 3600_000 is one hour. A change applies the
     * next time a refresh is scheduled.
     */
    var refreshInterval: Long = 3600_000L
    /**
     * Each MSG_REFRESH reloads the config and then queues the next one, so after startRefreshTimer
     * posts the first message the loop keeps running. Removing pending messages first leaves only
     * one refresh queued.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadAdConfig()
            removeMessages(MSG_REFRESH)
            sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        }
    }
    fun disableAds() { adEnabled = false }

    fun enableAds() {
        adEnabled = true
    }

    /**
     * Because isReady returns true, this result equals adEnabled.
     */
    fun canShowAd(): Boolean = adEnabled && isReady()

    private fun isReady(): Boolean = true

    data class ChanceRecord(var chanceNum: Int = 0, var curDate: String = "")

    /**
     * onDone runs on both failure and success, so callers continue either way. A failure keeps the
     * previous platformInfo, while a success with null JSON sets it to null.
     */
    fun fetchPlatformInfo(onDone: () -> Unit) {
        RequestApi().requestPlatformInfo(object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                onDone()
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.log("${StringDecoder.decodeString("")}${json?.toString()}")
                platformInfo = json?.run {
                    GsonUtils.fromJson(optString(StringDecoder.decodeString("")), PlatformInfo::class.java)
                }
                onDone()
            }
        })
    }

    //获取开关配置
    fun loadAdConfig() {
        RequestApi().requestAdConfig(object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.d(StringDecoder.decodeString(""))
            }

            override fun onSuccess(json: JSONObject?) {
                val adBean: AdBean? = json?.run {
                    GsonUtils.fromJson(optString(StringDecoder.decodeString("")), AdBean::class.java)
                }
                // A null response or missing bean falls back to 1, which enables ads. Values other
                // than 0 or 1 leave the current state and post no event, and failures only log.
                val adOpenState = adBean?.adOpenState ?: 1
                Tag.d("${StringDecoder.decodeString("")}${adOpenState}")
                when (adOpenState) {
                    0 -> {
                        disableAds()
                        EventBus.getDefault().post(FlagState(false))
                    }
                    1 -> {
                        enableAds()
                        EventBus.getDefault().post(FlagState(true))
                    }
                    else -> {}
                }
            }
        })

    }

    //尝试消耗机会
    //可以消耗则返回true
    //不能消耗则返回false
    fun consumeChance() : Boolean {
        // Returns false when no user is stored or it is the user's first day. With no saved record
        // it saves 2 and returns true. A record from another date returns true only if its count
        // was above 0, then saves the count minus one, clamped at 0: 2 gives true and saves 1, 0
        // gives false and saves 0. A record dated today returns false and is not rewritten.
        var judge = false
        val userEntity = AppStateManager.loadUserInfo()
        if (userEntity != null) {
            Tag.log("${StringDecoder.decodeString("")}${userEntity.firstDay} ")
            if (!userEntity.firstDay) {
                val chanceStr = SPUtils.getInstance().getString(StringDecoder.decodeString(""))
                if (!TextUtils.isEmpty(chanceStr)) {
                    val chanceBean = GsonUtils.fromJson(chanceStr, ChanceState::class.java)
                    val dateStr = getCurrentDate()
                    if (chanceBean.curDate == dateStr) {
                        Tag.log(StringDecoder.decodeString(""))
                    } else {
                        var chanceNum = chanceBean.chanceNum
                        Tag.log("${StringDecoder.decodeString("")}$chanceNum")
                        if (chanceNum > 0) judge = true
                        //然后消耗了机会
                        chanceNum--
                        if (chanceNum <= 0) chanceNum = 0
                        saveChance(chanceNum)
                    }
                } else {
                    Tag.log(StringDecoder.decodeString(""))
                    //没有就新建
                    saveChance(2)
                    judge = true
                }
            }
        }
        return judge
    }

    /**
     * Stamps the count with today's date, so a later consumeChance on the same day finds a
     * matching curDate.
     */
    private fun saveChance(chanceNum: Int) {
        val dateStr = getCurrentDate()
        val chanceRecord = ChanceRecord(chanceNum, dateStr)
        SPUtils.getInstance().put(StringDecoder.decodeString(""),
            GsonUtils.toJson(chanceRecord)
        )
    }

    /**
     * Builds a new formatter on each call, with a decoded pattern and the locale fixed to
     * Locale.CHINA.
     */
    private fun getCurrentDate() : String {
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA)
        return simpleDateFormat.format(Date())
    }

    private fun onVipEntryClick(view: View) {
    }

    fun showAdView() {
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) return
        val content = activity.window.decorView as ViewGroup
        //移除上个
        val tmpProgress = content.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (tmpProgress != null) {
            content.removeView(tmpProgress)
        }
        val adRoot = LayoutInflater.from(activity).inflate(R.layout.layout_ad_view, null)
        val mAdVipEntry = adRoot.findViewById<ConstraintLayout>(R.id.adVipEntry)
        mAdVipEntry.setOnClickListener(this::onVipEntryClick)
        content.addView(adRoot)
    }

    /**
     * Clearing the pending refresh first means repeated calls restart the countdown instead of
     * adding parallel timers.
     */
    fun startRefreshTimer() {
        refreshHandler.removeMessages(MSG_REFRESH)
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        Tag.d("${StringDecoder.decodeString("")}${refreshInterval}${StringDecoder.decodeString("")}")
    }

    /**
     * Returns false when the channel or the fetched platform list is null or empty. Otherwise it
     * splits the list on a decoded separator and needs an exact, case-sensitive match with the
     * current channel.
     */
    fun isSpecialChannel(): Boolean {
        //当前渠道
        val channelName = AppConfig.channel ?: return false
        val specialChannel = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(specialChannel)) {
            return false
        }
        val channelList = specialChannel.split(StringDecoder.decodeString(""))
        val index = channelList.indexOfFirst {
            it == channelName
        }
        return index >= 0
    }

}
