/*
 * Shows a bottom popup listing installed apps so the user can pick one for a shortcut slot. On
 * show, a background thread reads the installed apps into beans and marks those whose package is
 * already in beenSelectedApp. It gives each bean an index letter from the pinyin of its label,
 * sorts the beans, flags the first bean of each letter group and posts the list to the adapter on
 * the UI thread. Typing in the search box narrows the list by app name, the fast index view
 * scrolls to a letter group, and tapping an unselected app dismisses the popup and hands the bean
 * to the callback.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import unnamed.EventTracker
import unnamed.PinyinUtils
import unnamed.StringDecoder
import unnamed.StringMatcher
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * layoutPosition is never used for lookup here; it is only passed back unchanged to the callback
 * so the caller knows which slot the chosen app fills.
 */
class CustomizeQuickAppChooseDlalog constructor(val activity: Activity, val layoutPosition: Int, val beenSelectedApp: ArrayList<String>, val listener: AppChooseCallback)
    : BaseBottomPopupView(activity) {

    /**
     * Full sorted list, filled by the loader thread; the adapter shows it whenever the search text
     * is empty.
     */
    private val appList: ArrayList<CustomizeQuickBean> = ArrayList()

    /**
     * Reused result buffer for the search, cleared and refilled on every text change, then handed
     * to the adapter as its list.
     */
    private val filteredList: ArrayList<CustomizeQuickBean> = ArrayList()

    private val adapter = CustomizeQuickAppChooseAdapter()

    /**
     * Called only for apps not already selected, and only after the popup has been dismissed.
     */
    interface AppChooseCallback {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), null, StringDecoder.decodeString(""))
        )
        // The loader posts its result to the UI thread, and onShow itself runs there, so that post
        // runs after the listeners and the recycler view below are set up.
        startLoading()
        setupListeners()
        setupRecyclerView()
    }

    // Installed apps are read off the UI thread
    private fun startLoading() {
        // The thread has no cancellation; its result reaches the UI only through notifyAppsLoaded.
        val t = Thread(Runnable {
            loadInstalledApps()
        })
        t.start()
    }

    private fun loadInstalledApps() {
        val list = ShortcutsManager.getInstalledApps(activity)
        for (a in list) {
            val bean = CustomizeQuickBean()
            bean.appIcon = a.icon
            bean.appName = a.label
            bean.appPackName = a.packageName
            bean.themeAppName = a.label

            // Apps already placed in another slot are flagged so that tapping them shows a toast
            // instead of choosing them.
            if (beenSelectedApp.contains(a.packageName)) {
                bean.beenSelected = true
            }

            // Index letter is the upper-cased first pinyin letter of the label's first character
            val n = a.label.substring(0, 1)
            // substring(0, 1) throws if the label is empty or if the converter returns an empty
            // string.
            var first = PinyinUtils.toPinyin(n, "", PinyinFormat.WITHOUT_TONE).substring(0, 1)
            first = first.uppercase(Locale.getDefault())
            // Every bean on the matching branch gets the same fixed index value, so those beans
            // sort together as one group; the others keep their own letter.
            if (isAlphabetic(first)) {
                bean.pingYin = StringDecoder.decodeString("")
            } else {
                bean.pingYin = first
            }

            appList.add(bean)
        }

        // Sorting must finish before the adapter sees the list, because the group-start flags
        // depend on each bean's neighbour in sorted order.
        sortAndMarkInitials()
        notifyAppsLoaded()
    }

    private fun isAlphabetic(s: String?): Boolean {
        val pattern = Pattern.compile(StringDecoder.decodeString(""))
        return pattern.matcher(s).matches()
    }

    // Sorts by index letter and flags the first item of each letter group
    private fun sortAndMarkInitials() {
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                // A null index value compares as an empty string, so such beans sort first instead
                // of throwing.
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        // Example: sorted letters A, A, B, C give flags true, false, true, true. Index 0 is set on
        // the first pass, and each i+1 whose letter differs from i is set.
        if (appList.size > 1) {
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

    override fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { onCloseClicked(it) }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            onSearchClicked(it)
        }

        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke reruns the filter through a task posted to the UI thread.
                postFilter()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        // scrollToLetter searches whatever list the adapter currently shows, which may be the full
        // list or the filtered one.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { scrollToLetter(it) }
    }

    private fun onCloseClicked(v: View) {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        )

        dismiss()
    }

    private fun onSearchClicked(v: View) {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        )
    }

    private fun postFilter() {
        activity.runOnUiThread {
            filterApps()
        }
    }

    private fun filterApps() {
        val key = findViewById<EditText>(R.id.chooseAppEditText).text
        // Returns while appList is still empty, so typing before loading finishes leaves the list
        // unchanged.
        if (appList.size <= 0) {
            return
        }

        // An empty search restores the full list.
        if (TextUtils.isEmpty(key)) {
            notifyAppsLoaded()
        } else {
            filteredList.clear()
            for (bean in appList) {
                val name = bean.appName!!
                // This is a case-sensitive substring test on the display name. For example, the
                // key "Map" matches "Maps" but not "maps".
                if (name.contains(key)) {
                    filteredList.add(bean)
                }
            }

            // Hits and misses are tracked as separate events, and both carry the search text.
            if(filteredList.size > 0){
                EventTracker.trackEvent(StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(StringDecoder.decodeString(""),StringDecoder.decodeString(""),StringDecoder.decodeString(""), StringDecoder.decodeString(""), key.toString()))
            } else {
                EventTracker.trackEvent(StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(StringDecoder.decodeString(""),StringDecoder.decodeString(""),StringDecoder.decodeString(""), StringDecoder.decodeString(""), key.toString()))
            }

            adapter.setList(filteredList)
            adapter.notifyDataSetChanged()
        }
    }

    // Scrolls the first item whose index letter matches to the top of the list
    private fun scrollToLetter(letter: String) {
        for (i in adapter.data.indices) {
            val indexString: String? = adapter.data[i].pingYin
            // Only the first bean whose index starts with the letter is used. Groups are
            // contiguous after sorting, so that bean is the group's first row. If no bean matches,
            // nothing scrolls.
            if (StringMatcher.startsWith(indexString, letter)) {
                val s: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        // SNAP_TO_START puts the target row at the top of the list rather than
                        // just bringing it into view.
                        return SNAP_TO_START
                    }
                }
                s.targetPosition = i
                findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!
                    .startSmoothScroll(s)
                break
            }
        }
    }

    private fun notifyAppsLoaded() {
        activity.runOnUiThread {
            refreshAdapter()
        }
    }

    private fun refreshAdapter() {
        // Used both for the initial load and for clearing the search, so an empty search always
        // shows all loaded apps.
        adapter.setList(appList)
        adapter.notifyDataSetChanged()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which may be the filtered list, so the bean
        // is read from there and not from appList.
        val bean = adapter.data[position] as CustomizeQuickBean

        if (bean.beenSelected) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        } else {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    bean.appName.toString()
                )
            )

            // The popup is dismissed before the callback runs, so the caller acts on the chosen
            // app with the popup already closing.
            dismiss()
            listener.onAppSelected(layoutPosition, bean)
        }
    }

}
