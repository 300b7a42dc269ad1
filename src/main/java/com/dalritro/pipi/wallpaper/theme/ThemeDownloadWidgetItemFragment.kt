/*
 * Lists a theme's wallpaper images followed by its widget cover images in a vertical list, and
 * downloads the whole theme on Save. There is no per-item selection: the download covers whatever
 * buildThemeDownloadItems builds from the bean. A Save tap reports an event, checks that the theme
 * has any wallpapers or widgets, requests read/write permission and, once granted, starts
 * ThemeDownloadHelper.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*

import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.ImageItem
import unnamed.StringDecoder

class ThemeDownloadWidgetItemFragment : BaseFragment() {
    /**
     * Read when the list is built and when downloading; a null value gives an empty list and no
     * download.
     */
    var themeBean: ThemeBean? = null
    /**
     * Created together with the fragment, unlike the lazily built adapter in the icon fragment.
     */
    private val widgetAdapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_widget_item
    override fun onStart() {
        super.onStart()
    }

    /**
     * Wallpapers come first, then widget covers; widgets whose coverUrl is null are skipped. For
     * example, 2 wallpapers plus 3 widgets with one null cover give 4 items.
     */
    override fun initData() {
        val urlList = mutableListOf<ImageItem>()
        themeBean?.wps?.forEach {
            urlList.add(ImageItem(it.wpUrl))
        }
        themeBean?.widgets?.forEach {
            it.coverUrl?.let { urlList.add(ImageItem(it)) }
        }

        widgetAdapter.setList(urlList)
    }

    override fun initView() {
        widgetDownloadRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = widgetAdapter
    }

    override fun initListener() {
        tvSave.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                     (themeBean?.id ?: "").toString()
                )
            )
            downloadSelected()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun downloadSelected() {
        // The check counts every widget, including those without a cover. For example, 0
        // wallpapers and 1 coverless widget give 1, so the download proceeds even though the list
        // shows nothing.
        if ((themeBean?.wps?.size ?: 0) + (themeBean?.widgets?.size ?: 0) <= 0) {
            ToastUtils.showShort(
                StringDecoder.decode(""),
            )
            return
        }
        // The download runs only in onGranted, and only if themeBean is set and the fragment still
        // has a context.
        PermissionHelper.requestPermission4RW(requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    //下载
                    themeBean?.let { bean ->
                        context?.let {
                            ThemeDownloadHelper(
                                ThemeDownloadHelper.buildThemeDownloadItems(it, bean),
                                object : ValueListener<Int> {
                                    // The code argument is not read; each callback reports an
                                    // event with the theme id and shows a toast.
                                    override fun call(code: Int) {
                                        EventTracker.trackEvent(
                                            StringDecoder.decode(""),
                                            EventTracker.buildEventJson(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                 (themeBean?.id ?: "").toString()
                                            )
                                        )
                                        ToastUtils.showShort(
                                            StringDecoder.decode(""),
                                        )
                                    }
                                },
                            ).startDownload()
                        }
                    }
                }

                // A refusal is ignored, with no message and no retry.
                override fun onRefused() {}
            })
    }
}
