/*
 * Lists a theme's apps in a four-column grid, with installed apps first and marked as selectable.
 * The user picks apps one by one or with the select-all toggle, and the selection is kept in each
 * item's `select` flag in the adapter's data. Tapping install copies the selected items and
 * downloads each icon with Glide. When every download has finished or failed, the apps that got an
 * icon go to `ShortcutsManager.enqueueAll`. The underlined guide text opens a shortcut-permission
 * dialog.
 */
package com.dalritro.pipi.wallpaper.theme

import com.lxj.xpopup.XPopup
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.ValueListener
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder

/**
 * 应用图标 Item  Fragment
 */
class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * Supplies the app list read in loadData and the id put into every tracking payload, where a
     * null theme gives an empty id.
     */
    var theme: ThemeBean? = null

    /**
     * Lazy, so initView and the later setList in loadData use the same adapter instance.
     */
    val adapter by lazy { IconListAdapter() }

    /**
     * 全选
     */
    private var allSelected = false

    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item

    override fun loadData() {
        super.loadData()
        // Sorting queries the installed apps, so it runs inside executeCached, and only the
        // finished list is passed to the adapter through postToMain.
        executeCached {
            val temApps = theme?.apps
            val apps = temApps.sortInstalledFirst()
            postToMain { adapter.setList(apps) }
        }
    }


    override fun initView() {
        super.initView()
        // Four columns per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        val value = StringDecoder.decode("")
        tvGuide.run {
            SpanUtils.with(this)
                .append(value)
                .setUnderline()
                .create()
        }
    }


    override fun initListener() {
        super.initListener()
        tvInstallIcon.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                     (theme?.id ?: "").toString()
                )
            )
            loadSelectedIcons()
        }
        // The listener covers the whole view group, so tapping either the label or the image
        // toggles the selection.
        gpAllSelect.setClickListenerToGroup {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                     (theme?.id ?: "").toString()
                )
            )
            toggleAllSelect()
        }

        tvGuide.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                     (theme?.id ?: "").toString()
                )
            )

            // Shows the permission guide dialog as a custom XPopup.
            XPopup.Builder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * 已安装的应用排在前面
     */
    private fun List<AppInfoBean>?.sortInstalledFirst(): List<AppInfoBean> {
        // Both groups keep their original order. For example, [A uninstalled, B installed, C
        // installed] becomes [B, C, A].
        val apps = ArrayList<AppInfoBean>()
        val unInstalledApps = ArrayList<AppInfoBean>()
        val temPackages = ArrayList<String>()
        // Collects the installed package names once, and each app is then matched against this
        // list by package name.
        for (temApp in ShortcutsManager.getInstalledApps(requireContext())) {
            temPackages.add(temApp.packageName)
        }

        // A null app list skips the loop and returns an empty list.
        this?.run {
            for (temApp in this) {
                if (temPackages.contains(temApp.packageName)) {
                    // enable2Set marks installed apps, and toggleAllSelect only selects apps with
                    // this mark.
                    temApp.enable2Set = true
                    apps.add(temApp)
                } else {
                    temApp.enable2Set = false
                    unInstalledApps.add(temApp)
                }
            }
        }


        val result = ArrayList<AppInfoBean>()
        result.addAll(apps)
        result.addAll(unInstalledApps)
        return result
    }

    /**
     * 获取已选
     */
    private fun getSelectedApps(): List<AppInfoBean> {
        val selectList = ArrayList<AppInfoBean>()
        for (temItem in adapter.data) {
            if (temItem.select) {
                // The Gson round trip creates separate objects, so icons assigned later in
                // loadIcons land on these copies and not on the adapter's items.
                val item: AppInfoBean = GsonUtils.fromJson(GsonUtils.toJson(temItem), AppInfoBean::class.java)
                selectList.add(item)
            }
        }
        return selectList
    }

    private fun loadSelectedIcons() {
        val selectApps = getSelectedApps()

        // An empty selection shows a toast instead of starting any download.
        if (selectApps.size > 0) {
            loadIcons(selectApps, IconLoadCallback(selectApps))
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Receives the same copied list that loadIcons fills, and ignores the integer it is called
     * with.
     */
    private class IconLoadCallback(
        private val selectApps: List<AppInfoBean>
    ) : ValueListener<Int> {
        override fun call(t: Int) {

            // Apps whose download failed still have a null icon, so this filter drops them before
            // they are enqueued.
            ShortcutsManager.enqueueAll(selectApps.filter { it.icon != null })
        }
    }


    /**
     * 下载图标
     */
    private fun loadIcons(select: List<AppInfoBean>, callback: ValueListener<Int>) {
        // The counter is shared by every target, and the callback fires once it reaches the number
        // of selected apps. For example, with 3 apps where 2 load and 1 fails, the third
        // completion triggers the callback and 2 apps are enqueued.
        var count = 0
        val total = select.size
        for (temApp in select) {
            Glide.with(requireContext())
                .asDrawable()
                .load(temApp.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        count++
                        temApp.icon = resource
                        if (count >= total) {
                            // The 200 passed here is ignored by IconLoadCallback.
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // 下载失败的图标也计数，没有图标的应用不添加
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Failures advance the counter too, so one bad URL cannot keep the
                        // callback from firing.
                        count++
                        if (count >= total) {
                            callback.call(200)
                        }
                    }
                })
        }
    }


    /**
     * 全选/取消全选
     */
    private fun toggleAllSelect() {
        try {
            // With an empty list nothing changes, including allSelected and the checkbox image.
            if (adapter.data.size > 0) {
                if (allSelected) {
                    allSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                } else {
                    allSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }

                // Uninstalled items are always forced to unselected, even when select-all is on.
                for (temItem in adapter.data) {
                    if (temItem.enable2Set) {
                        temItem.select = allSelected
                    } else {
                        temItem.select = false
                    }

                }
                // Redraws the whole grid, because any number of items may have changed.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Exceptions are printed and then swallowed, so a failure leaves the state partly
            // updated.
            e.printStackTrace()
        }
    }

}
