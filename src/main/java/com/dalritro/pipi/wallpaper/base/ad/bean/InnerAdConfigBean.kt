/*
 * Mutable server settings for ads and popups, read field by field by other code. The Int fields
 * start at fixed values, while the nullable ones stay null until set, so a reader of those must
 * supply its own fallback.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad and popup settings from the server: timing (durations, intervals, special-channel variants), probabilities, switches. */
@Keep
class InnerAdConfigBean {
    var adUnlockVipContent: Int = 3
    /** 开通 VIP 弹窗每天最多弹出的次数：新用户 / 老用户 */
    var newUserVipPopCount: Int = 3
    var oldUserVipPopCount: Int = 1
    /** 详情页每滑过这么多张壁纸插一次广告 */
    var wallpaperDetailSlideInterval: Int? = null
    /** 充电动画列表的广告位：第 [showInterval] 张之后每隔 [slideInterval] 张一个 */
    var slideInterval: Int? = null
    var showInterval: Int? = null
    /** 支付宝确认弹窗的倒计时秒数 */
    var alipayRemainTime: Int = 3
    var userActiveDuration: Int? = null
    var specialUserActiveDuration: Int? = null
    var mainActivtyAdInterval: Int? = null
    var specialMainActivtyAdInterval: Int? = null
    var assortedVideoId: Int? = null
    var assortedThemeId: Int? = null
    /**
     * Non-null, starting at 50, unlike closedInsetScreensProbability, which stays null until set.
     */
    var queryIndexShowProbability: Int = 50
    var closedInsetScreensProbability: Int? = null
    var showNewUserGift: Int? = null
    var customerSwitch: Int? = null
    var newUserGiftCloseViewTime: Int? = null
    var newUserGiftShowAdTime: Int? = null
}
