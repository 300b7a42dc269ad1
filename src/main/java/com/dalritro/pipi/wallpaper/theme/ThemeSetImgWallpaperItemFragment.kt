/*
 * Shows the first wallpaper of a theme as a preview image. When a `SwitchPageEvent` arrives over
 * EventBus, it shows a toast and moves the activity's `vpThemeSet` pager to page 1. Registering in
 * `initData` pairs with unregistering in `onDestroy`. Tapping the set-wallpaper button records a
 * tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.SwitchPageEvent

/**
 *
 * 图片 Item  Fragment
 */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var theme: ThemeBean? = null

    var wallpaper: ThemeWallpaperBean? = null

    var label: String? = ""

    override fun getLayoutId() = R.layout.fragment_theme_set_img_wallpaper_item

    override fun initData() {
        super.initData()
        // Unregistration happens in onDestroy rather than onDestroyView, so the subscription lasts
        // as long as the fragment.
        EventBus.getDefault().register(this)
        theme?.run {
            // Only the first wallpaper is used, and a null or empty list leaves wallpaper as it
            // was.
            if (wps != null && wps!!.size > 0) {
                wallpaper = wps!![0]
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchPageEvent) {
        ToastUtils.showShort(StringDecoder.decode(""))
        try {
            // Scrolls smoothly to index 1. A missing activity or pager makes this a no-op, and any
            // exception is ignored.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        super.initView()
        // Without a wallpaper or URL, no image is loaded into imgPre.
        wallpaper?.run {
            wpUrl?.let {
                Glide.with(requireContext()).load(it).into(imgPre)
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The click listener is attached on lazy load, not in initView.
        tvSetWallpaper.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            if (theme != null) {
                wallpaper?.run {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
