/*
 * Shows a vertical list of widget items for one source and reacts to taps differently depending on
 * the current mode. The lazily created presenter is bound to this fragment as its ActionCallback,
 * so the request made in loadData comes back through showWidgets, which fills the adapter and
 * switches between the list and the empty view. In the MODE_MY branch, tapping an item adds that
 * widget and leaves for the home screen. In the MODE_PREVIEW branch, taps open a detail page, ask
 * the system to pin a widget, or confirm a delete. EventBus is registered in bindEvents and
 * unregistered in onDestroy; a WidgetIdPair event cancels the delayed fallback posted after a pin
 * request, and a matching CategoryHolder event reloads the list.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.ValueListener
import unnamed.ActivityNavigator
import unnamed.WidgetIdPair
import unnamed.CategoryHolder
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetActionPresenter
import unnamed.WidgetIntentHelper
import unnamed.WidgetSizes

class MyWidgetFragment : BaseFragment(), ActionCallback {

    /**
     * Passed to the adapter when the lazy adapter is first read in initViews, so it must be set
     * before then to reach the adapter. It is also the key for every presenter load and several
     * tracking payloads.
     */
    var source = StringDecoder.decode("")
    /**
     * In the MODE_MY branch, an item tap only adds a widget when this is nonzero, and the value is
     * handed to NewAppWidgetManager.addWidget.
     */
    var selectedCount = 0

    /**
     * Only enterEditMode changes this here. loadData, showWidgets and the listeners read it at
     * call time, except the exposure listener, which is attached only if mode is already MODE_MY
     * when setListeners runs.
     */
    private var mode = StringDecoder.decode("")
    /**
     * Binding happens on first use, which registers this fragment as the callback so that load
     * results arrive in showWidgets.
     */
    private val presenter by lazy {
        WidgetActionPresenter().apply {
            bindActionCallback(this@MyWidgetFragment)
        }
    }
    private val adapter: MyWidgetAdapter by lazy {
        MyWidgetAdapter(source)
    }

    /**
     * Uses the main looper, so the delayed pin fallback runs on the UI thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Fallback posted after a pin request. If nothing cancels it first, it opens the new-widget
     * screen, but only when mode equals the decoded value it compares against.
     */
    private val pinRunnable: Runnable by lazy {
        Runnable {
            if (mode == StringDecoder.decode("")) {
                ActivityNavigator.showNewWidget(requireContext())
            }
        }
    }

    /**
     * Pairs with the register call in bindEvents, so both subscriber methods keep receiving events
     * until the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops any pending fallback, so it cannot call requireContext after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(pinRunnable)
    }

    /**
     * Any WidgetIdPair event counts as the pin having happened. Its contents are ignored, and only
     * the pending fallback is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        handler.removeCallbacks(pinRunnable)
    }

    override fun bindEvents() {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    /**
     * Either presenter call delivers its result back through showWidgets.
     */
    override fun loadData() {
        if (mode == MODE_MY) {
            presenter.loadWidgetByCode(source)
        } else {
            presenter.loadWidgetSummary(source)
        }
    }

    /**
     * Does not reload anything. Call it before loadData and setListeners so that both take the
     * MODE_MY paths.
     */
    fun enterEditMode() {
        mode = MODE_MY
        adapter.setEditMode(true)
    }

    override fun initViews() {
        super.initViews()
        rvWidget.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    /**
     * Starts an activity for the decoded action and category in a new task, then finishes the host
     * activity so the user does not return to this screen.
     */
    private fun navigateHomeAndFinish() {
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringDecoder.decode(""))
        startActivity(intent)
        requireActivity().finish()
    }

    override fun setListeners() {
        // Only these ids reach the child-click listener below.
        adapter.addChildClickViewIds(
            R.id.tvInstallation,
            R.id.ivDelete,
            R.id.tvWatchMore
        )
        // Both branches check the position against the current data and ignore entries that are
        // not WallpaperItem before using them.
        adapter.setOnItemClickListener { _, _, position ->
            val array = adapter.data
            // 我的小组件模式下且已选定时，添加小组件后结束页面
            if (mode == MODE_MY && selectedCount != 0) {
                if (position >= array.size) {
                    return@setOnItemClickListener
                }
                val item = array[position] as? WallpaperItem ?: return@setOnItemClickListener
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = WidgetSizes.mapToKey(source),
                        cominghur5 = item.code
                    )
                )
                // Adds the chosen widget using selectedCount, then leaves the screen. The return
                // stops the preview branch from running as well.
                NewAppWidgetManager.addWidget(requireContext(), item, selectedCount)
                navigateHomeAndFinish()
                return@setOnItemClickListener
            }
            // 预览模式，直接跳转进行小组件预览
            if (mode == MODE_PREVIEW) {
                if (position >= array.size) {
                    return@setOnItemClickListener
                }
                val item = array[position] as? WallpaperItem ?: return@setOnItemClickListener
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = item.code
                    )
                )
                // Opens the detail page for the tapped item.
                WidgetDetailAct.startForWidget(requireContext(), item)
            }
        }
        // Resolves the item through getItem and ignores the click if that entry is not a
        // WallpaperItem.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) as? WallpaperItem ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvInstallation -> {
                    // 预览模式，请求进行系统安装
                    if (mode == MODE_PREVIEW) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur4 = item.name,
                                cominghur5 = item.code
                            )
                        )
                        // When pinning cannot be requested, opens the new-widget screen at once
                        // and posts no fallback.
                        if (!WidgetIntentHelper.canRequestPinWidget()) {
                            ActivityNavigator.showNewWidget(requireContext())
                            return@setOnItemChildClickListener
                        }
                        NewAppWidgetManager.requestPinWidget(requireContext(), item)
                        // Gives the system 5000 ms to report the pin. A WidgetIdPair event or
                        // onDestroyView removes the fallback before it runs.
                        handler.postDelayed(pinRunnable, 5000)
                    }
                }
                R.id.ivDelete -> {
                    // 预览模式，提示用户
                    if (mode == MODE_PREVIEW) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur4 = item.name,
                                cominghur5 = item.code
                            )
                        )
                        val dialog = CustomDialog(
                            requireActivity(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            object : ValueListener<Int> {
                                // Per the inline note, 0 means confirm, which logs and asks the
                                // presenter to remove the item for this source. Any other value
                                // only logs.
                                override fun call(position: Int) { // 0-确认
                                    if (position == 0) {
                                        EventTracker.trackEvent(
                                            StringDecoder.decode(""),
                                            EventTracker.buildEventJson(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                cominghur4 = item.name,
                                                cominghur5 = item.code
                                            )
                                        )
                                        // 直接删除小组件
                                        presenter.loadWidgetForCode(item, source)
                                    } else {
                                        EventTracker.trackEvent(
                                            StringDecoder.decode(""),
                                            EventTracker.buildEventJson(
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                StringDecoder.decode(""),
                                                cominghur4 = item.name,
                                                cominghur5 = item.code
                                            )
                                        )
                                    }
                                }
                            })
                        // XPopup hosts the custom dialog, and the choice arrives in the listener
                        // above.
                        XPopup.Builder(requireContext())
                            .asCustom(dialog)
                            .show()
                    }
                }
                R.id.tvWatchMore -> {
                    // 我的小组件界面，跳转情况
                    if (mode == MODE_MY) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        // If MainActivity is the launcher, it is brought forward with CLEAR_TOP;
                        // otherwise MyLauncherActivity is started with CLEAR_TASK.
                        if (MainActivity.isMainLauncher()) {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        // Tracking happens only in preview mode, but every tap goes back through onBackPressed.
        tvGoToAdd.setOnClickListener {
            if (mode == MODE_PREVIEW) {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = WidgetSizes.mapToKey(source)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        if (mode == MODE_MY) {
            // The exposure listener asks for the item count and a per-position state, and reports
            // positions that are eligible.
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                override fun getItemCount(): Int {
                    return adapter.data.size
                }

                // Returns whether the position counts for exposure, plus the rowId to report.
                // Out-of-range positions are not eligible. So are items whose code equals the
                // decoded value; that value comes from the same decode call that builds the code
                // of the entry showWidgets appends.
                override fun getExposureState(position: Int): Pair<Boolean, Int?> {
                    val array = adapter.data
                    if (position >= 0 && position < array.size) {
                        val item = array[position]
                        return if (item.code == StringDecoder.decode("")) {
                            false to null
                        } else {
                            true to item.rowId
                        }
                    }
                    return false to null
                }

                // Checks the range again because setList may have replaced the data since the
                // state was read.
                override fun reportExposure(position: Int, rowId: Int) {
                    val array = adapter.data
                    if (position >= 0 && position < array.size) {
                        val item = array[position]
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur4 = WidgetSizes.mapToKey(source),
                                cominghur5 = item.code
                            )
                        )
                    }
                }

            })
        }
    }

    /**
     * In MODE_MY, appends an extra entry to the caller's own list before the empty check. For
     * example, a MODE_MY result of 0 items becomes 1 entry, so the list shows and llEmpty stays
     * hidden. Only other modes can show the empty view.
     */
    override fun showWidgets(list: ArrayList<WallpaperItem>) {
        if (mode == MODE_MY) {
            list.add(
                WallpaperItem(
                    code = StringDecoder.decode(""),
                    name = StringDecoder.decode("")
                )
            )
        }
        if (list.isEmpty()) {
            llEmpty.isVisible = true
            rvWidget.isVisible = false
        } else {
            llEmpty.isVisible = false
            rvWidget.isVisible = true
        }
        adapter.setList(list)
    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * Reloads only when WidgetSizes.matchesCategory ties the event to this fragment's source, so
     * events for other sources are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(category: CategoryHolder) {
        val area = category
        val isSame = WidgetSizes.matchesCategory(area, source)
        if (isSame) {
            loadData()
        }
    }

    /**
     * mode is compared against these with ==, which compares string contents.
     */
    companion object {
        @JvmField
        val MODE_MY: String = StringDecoder.decode("")

        @JvmField
        val MODE_PREVIEW: String = StringDecoder.decode("")
    }
}
