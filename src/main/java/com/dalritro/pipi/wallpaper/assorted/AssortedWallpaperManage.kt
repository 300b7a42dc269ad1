/*
 * Shows a configured wallpaper of one of three kinds for the given activity. For users without a
 * type-one VIP, it first plays a rewarded ad. showWallpaper either dispatches straight to
 * showWallpaperByType, or builds an ad presenter whose listener runs that dispatch once the ad
 * closes after a reward. bindWallpaper sets a label and a group's visibility by type on the UI
 * thread. onResume and onPause forward to the theme helper's fetch and send calls.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.StringDecoder
import unnamed.ThemeSetter
import unnamed.WallPaperApplier

/**
 * 展示配置壁纸：装修壁纸、充电壁纸或主题壁纸
 */
class AssortedWallpaperManage(val activity: BaseActivity, val wallpaper: WallPaperBean?) {

    private val applier = WallPaperApplier(activity)
    private val decorateHelper = AssortedDecorate(activity)

    private val themeHelper = ThemeSetter(activity)

    private fun isActivityFinishing() = activity.isFinishing

    private fun bindWallpaperView(bean: AssortedWallpaperBean, textView: TextView, group: Group) {
        // Charge and theme types show the group and decorate hides it; any other type leaves the
        // text and visibility as they were.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                textView.text = StringDecoder.decodeString("")
                group.visibility = View.VISIBLE
            }
            WallpaperEnumType.DecorateWallpaper -> {
                textView.text = StringDecoder.decodeString("")
                group.visibility = View.GONE
            }
            WallpaperEnumType.ThemeWallpaper -> {
                textView.text = StringDecoder.decodeString("")
                group.visibility = View.VISIBLE
            }
            else -> {}
        }
        // The bean is attached as the tag for every type, including unmatched ones.
        textView.tag = bean
    }

    /**
     * 展示壁纸 根据不同类型，做出不同的反映
     */
    private fun showWallpaperByType(bean: AssortedWallpaperBean) {
        // The charge and decorate cases act on this manager's own wallpaper, which may be null,
        // not on the bean. The theme case uses neither.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> applier.applyWallPaper(wallpaper)
            WallpaperEnumType.DecorateWallpaper -> decorateHelper.checkAndDecorate(wallpaper)
            WallpaperEnumType.ThemeWallpaper -> themeHelper.showThemeDialog()
            else -> {}
        }
    }

    /**
     * 加载广告
     */
    private fun loadAd(tag: AdTag, onReward: () -> Unit) {
        // A finishing activity gets no ad load, so onReward never runs for this call.
        if (isActivityFinishing()) return
        AdSlotPresenter.Builder(tag)
            .enableShowWhenLoaded()
            .withAdView(
                AdSlotState()
            )
            .withListener(object : AdListenerAdapter() {
                // Per-listener flag starting false, set by either a reward or a play-end callback.
                // If the ad closes before either callback, it stays false and nothing is shown.
                private var rewarded = false
                override fun onAdRewarded(presenter: AdSlotPresenter) {
                    rewarded = true
                }

                override fun onAdClosed(presenter: AdSlotPresenter) {
                    if (rewarded) {
                        onReward.invoke()
                    }
                }

                override fun onAdPlayEnd(presenter: AdSlotPresenter) {
                    rewarded = true
                }

                // Failure only shows a toast; onReward is not invoked.
                override fun onAdFailed(presenter: AdSlotPresenter) {
                    ToastUtils.showLong(StringDecoder.decodeString(""))
                }

                override fun onAdLoaded(presenter: AdSlotPresenter) {}
            })
            .build()
            .load(activity)
    }

    /**
     * 展示壁纸，根据VIP类型判断
     */
    fun showWallpaper(bean: AssortedWallpaperBean) {
        // VIP users skip the ad and get the wallpaper immediately.
        if (AppStateManager.hasTypeOneVip()) {
            showWallpaperByType(bean)
        } else {
            // Non-VIP calls require bean.ad to be non-null; otherwise !! throws a
            // NullPointerException before any ad loads.
            loadAd(bean.ad!!) {
                //激励结束
                showWallpaperByType(bean)
            }
        }
    }

    fun onResume() {
        themeHelper.fetchTheme()
    }

    fun onPause() {
        themeHelper.sendThemeRequest()
    }

    /**
     * Binds the wallpaper's label and group visibility on the UI thread if the
     * Activity is not [BaseActivity.isFinishing] at the call time, otherwise does nothing.
     */
    fun bindWallpaper(textView: TextView, group: Group, bean: AssortedWallpaperBean) {
        if (isActivityFinishing()) return
        activity.runOnUiThread {
            bindWallpaperView(bean, textView, group)
        }
    }

}
