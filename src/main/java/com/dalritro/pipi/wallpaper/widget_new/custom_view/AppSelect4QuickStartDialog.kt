/*
 * Shows a bottom popup listing apps to pick for a quick-start slot, built from the installed apps
 * plus the beans in curAppList. onCreate starts a background thread that builds appList, sorts it
 * by pinyin initial, marks where each group starts, and then posts the full list to the adapter on
 * the UI thread. Typing in the search box swaps the adapter to filteredList, and an empty query
 * restores appList. The fast index scrolls to a letter, and tapping a row passes that bean to
 * listener before the popup closes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import unnamed.PinyinUtils
import unnamed.StringDecoder

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {
    private val adapter = CustomizeQuickAppChooseAdapter()
    private val filteredList = ArrayList<CustomizeQuickBean>()
    private val appList = ArrayList<CustomizeQuickBean>()
    /**
     * Read on the background load thread, so it must be set before onCreate runs for its entries
     * to be merged.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    var listener: OnAppSelectListener? = null

    override fun getImplLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.dialog_customize_quick_choose_app

    override fun onCreate() {
        super.onCreate()
        loadAppsAsync()
        setupRecyclerView()
    }

    private fun loadAppsAsync() {
        Thread { loadInBackground(this@AppSelect4QuickStartDialog) }.start()
    }

    /**
     * Runs off the UI thread, and only postRefresh hands the finished list to the adapter on the
     * UI thread.
     */
    private fun loadInBackground(dialog: AppSelect4QuickStartDialog) {
        dialog.appList.addAll(dialog.getAppList())
        dialog.sortAndMarkInitials()
        dialog.postRefresh()
    }

    /**
     * Keys are package names, so an entry from curAppList replaces an installed app with the same
     * package, because HashMap put overwrites the earlier value.
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val appMap = getSystemAppMap()
        fillAppMap(appMap)
        return ArrayList(appMap.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appMap = HashMap<String, CustomizeQuickBean>()
        val list = ShortcutsManager.getInstalledApps(activity)
        for (appInfo in list) {
            val bean = CustomizeQuickBean()
            bean.appIcon = appInfo.icon
            bean.appName = appInfo.label
            bean.appPackName = appInfo.packageName
            bean.themeAppName = appInfo.label
            bean.pingYin = toPinyinInitial(appInfo.label)
            // Apps with no package name are dropped, since there is no key to store them under.
            if (!TextUtils.isEmpty(bean.appPackName)) {
                appMap[bean.appPackName!!] = bean
            }
        }
        return appMap
    }

    private fun fillAppMap(appMap: HashMap<String, CustomizeQuickBean>) {
        val list = curAppList ?: return
        for (info in list) {
            val bean = CustomizeQuickBean()
            // The icon comes from a drawable resource id rather than from the package manager, so
            // these entries show the given resource instead of the installed icon.
            bean.appIcon = ContextCompat.getDrawable(context, info.resId)
            bean.appName = info.appName
            bean.appPackName = info.appPackName
            bean.pingYin = toPinyinInitial(info.appName)
            if (!TextUtils.isEmpty(bean.appPackName)) {
                appMap[bean.appPackName!!] = bean
            }
        }
    }

    // 排序后标记每个拼音分组的第一项
    private fun sortAndMarkInitials() {
        // Sorting first puts equal pingYin values next to each other, which the group marking
        // below depends on. compareValues sorts a null pingYin ahead of any other value.
        Collections.sort(appList, AppInitialComparator())
        if (appList.size > 1) {
            // Each step compares an item with the next one and flags the next one when the initial
            // changes. For initials A, A, B, items 0 and 2 are flagged. Flags are only ever set to
            // true here, never cleared.
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun postRefresh() {
        activity.runOnUiThread { refreshAdapter(this) }
    }

    private class AppInitialComparator : Comparator<CustomizeQuickBean> {
        override fun compare(bean1: CustomizeQuickBean, bean2: CustomizeQuickBean): Int =
            compareValues(bean1.pingYin, bean2.pingYin)
    }

    // 取名称首字拼音的大写首字母
    private fun toPinyinInitial(text: String): String {
        // text must be non-empty and its pinyin must be non-empty, or substring throws. Only the
        // first character decides the group.
        val first = text.substring(0, 1)
        val pinyin = PinyinUtils.toPinyin(first, "", PinyinFormat.WITHOUT_TONE)
        val initial = pinyin.substring(0, 1).uppercase(Locale.getDefault())
        // An initial that matches the pattern from isValidInitial is replaced by the decoded
        // constant, and any other initial is returned as is.
        return if (isValidInitial(initial)) StringDecoder.decodeString("") else initial
    }

    private fun isValidInitial(initial: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decodeString(""))
        return pattern.matcher(initial).matches()
    }

    private fun refreshAdapter(dialog: AppSelect4QuickStartDialog) {
        // Hands the adapter the appList instance itself, so it shows the whole list again after a
        // filter.
        dialog.adapter.setList(dialog.appList)
        dialog.adapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.chooseAppClose).setOnClickListener {
            this@AppSelect4QuickStartDialog.dismiss()
        }

        findViewById<EditText>(com.dalritro.pipi.wallpaper.R.id.chooseAppEditText).setOnClickListener {}

        findViewById<EditText>(com.dalritro.pipi.wallpaper.R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each keystroke re-filters from the full appList, not from the previous result.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                postFilter()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this@AppSelect4QuickStartDialog, adapter, view, position)
        }

        findViewById<FastIndexView>(com.dalritro.pipi.wallpaper.R.id.chooseAppFastIndexView).setListener { letter ->
            scrollToLetter(this@AppSelect4QuickStartDialog, letter)
        }
    }

    private fun postFilter() {
        activity.runOnUiThread { applyFilter(this) }
    }

    private fun applyFilter(dialog: AppSelect4QuickStartDialog) {
        val key = dialog.findViewById<EditText>(com.dalritro.pipi.wallpaper.R.id.chooseAppEditText).text
        // Filtering does nothing until the background load has filled appList.
        if (dialog.appList.size <= 0) return

        if (TextUtils.isEmpty(key)) {
            dialog.postRefresh()
        } else {
            dialog.filteredList.clear()
            for (bean in dialog.appList) {
                // The match is a case-sensitive substring test on appName only, so a bean with a
                // null name never matches.
                if (bean.appName?.contains(key) == true) {
                    dialog.filteredList.add(bean)
                }
            }
            dialog.adapter.setList(dialog.filteredList)
            dialog.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Searches adapter.data, which is the current list and may be filtered. It scrolls to the
     * first item whose pingYin starts with the letter, and does nothing when no item matches.
     */
    private fun scrollToLetter(dialog: AppSelect4QuickStartDialog, letter: String) {
        for ((i, model) in dialog.adapter.data.withIndex()) {
            if (model.pingYin?.startsWith(letter) == true) {
                val scroller = object : LinearSmoothScroller(dialog.context) {
                    // SNAP_TO_START puts the target row at the top of the list instead of just
                    // scrolling it into view.
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
                scroller.targetPosition = i
                dialog.findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.chooseAppRecyclerView)
                    .layoutManager?.startSmoothScroll(scroller)
                return
            }
        }
    }

    override fun setupRecyclerView() {
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.chooseAppRecyclerView)
            .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.chooseAppRecyclerView).setAdapter(adapter)
    }

    private fun onItemClick(dialog: AppSelect4QuickStartDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current list, so after filtering it is an index into
        // filteredList, not appList.
        val bean = (adapter.data[position] as CustomizeQuickBean)
        // The listener runs before dismiss, while the popup is still showing.
        dialog.listener?.onAppSelected(position, bean)
        dialog.dismiss()
    }

    interface OnAppSelectListener {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }
}
