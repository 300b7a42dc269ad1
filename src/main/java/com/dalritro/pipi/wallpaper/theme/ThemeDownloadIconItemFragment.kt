/*
 * Shows a theme's app icons in a four-column grid, lets the user mark icons one by one or all at
 * once, and downloads the marked ones. The selection lives in each AppInfoBean's select flag
 * inside the adapter data, and isAllSelected only remembers the last bulk toggle. When Save is
 * tapped, an event is reported, the flagged items are collected and read/write permission is
 * requested. Only after permission is granted are they passed to ThemeDownloadHelper, which
 * reports back through a ValueListener callback.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*

import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * Read when the list is filled and when a download starts; if it is null, the grid stays empty
     * and no download begins.
     */
    var themeBean: ThemeBean? = null

    /**
     * Only toggleSelectAll writes this, so it can stop matching the items' select flags if those
     * change elsewhere.
     */
    private var isAllSelected = false

    /**
     * Built on first access through iconAdapter rather than when the fragment is constructed.
     */
    private val adapterLazy = lazy {
        DownLoadIconListAdapter()
    }

    val iconAdapter: DownLoadIconListAdapter get() = adapterLazy.value


    override fun getLayoutId(): Int = R.layout.fragment_theme_download_icon_item

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {
        super.initData()
        // If the theme has no apps list, the adapter is left as it is.
        themeBean?.apps?.let {
            iconAdapter.setList(it)
        }

    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = iconAdapter
    }

    override fun initListener() {
        super.initListener()
        // The event is reported before the selection check, so it fires even when nothing is
        // selected.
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

        gpAllSelect.setClickListenerToGroup {
            toggleSelectAll()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * With no selected apps it shows a toast and stops. Otherwise the download only starts if
     * permission is granted, themeBean is set and the fragment still has a context; in any other
     * case nothing happens.
     */
    private fun downloadSelected() {

        val selectedApps = getSelectedApps()

        if (selectedApps.size > 0) {
            PermissionHelper.requestPermission4RW(requireActivity(),
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {

                        //下载
                        themeBean?.let { bean ->

                            context?.let {

                                ThemeDownloadHelper(

                                    ThemeDownloadHelper.buildAppDownloadItems(it, selectedApps, bean),
                                    object : ValueListener<Int> {
                                        // The code argument is not read; every callback reports
                                        // the same event with the theme id and shows one toast.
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
        } else {
            ToastUtils.showShort(
                StringDecoder.decode(""),

                )
        }
    }

    /**
     * Returns a new list in adapter order, so changing it leaves the adapter data untouched.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val arrayList = ArrayList<AppInfoBean>()

        iconAdapter.data.forEach {
            if (it.select) arrayList.add(it)
        }
        return arrayList
    }

    private fun toggleSelectAll() {
        // With no items, the toggle state and its icon stay unchanged.
        if (iconAdapter.data.size <= 0) return
        if (isAllSelected) {
            isAllSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Every item takes the new state. For example, with 3 items of which 1 is selected,
        // toggling from false selects all 3.
        iconAdapter.data.forEach {
            it.select = isAllSelected
        }
        // A full refresh is used because every row's selection may have changed.
        iconAdapter.notifyDataSetChanged()
    }


}
