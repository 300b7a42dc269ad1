/*
 * Shows a horizontally paged gallery of editable widgets and lets the user configure the one in
 * view, then save it or ask the launcher to pin it to the home screen. readIntentExtras turns
 * launch extras into mode, code and id fields, and dispatchIntentAction then asks
 * WidgetActionPresenter for either a list of widgets by code or one stored widget by id. The
 * presenter answers through the WidgetInfoCallback methods, which fill widgetList and the two
 * adapters. Each time scrolling settles, currentPosition is updated, and every save, add and
 * tracking path reads it after a range check. A static UnlockState in the companion describes the
 * widget in view until onDestroy clears it, while EventBus events and a 5-second handler callback
 * end the wait for a pin request.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.AppStateManager
import unnamed.BaseEditWidget
import unnamed.ValueListener
import unnamed.DesktopEffectManager
import unnamed.EffectName
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.UnlockEvent
import unnamed.WallpaperItem
import unnamed.WidgetActionPresenter
import unnamed.WidgetIdPair
import unnamed.WidgetInfoCallback
import unnamed.WidgetIntentHelper
import unnamed.WidgetRefreshEvent
import unnamed.WidgetViewFactory

/**
 * Implements WidgetInfoCallback so the presenter, once bound, can report loaded lists, single
 * widgets, unlock results and finished saves back to this screen.
 */
class WidgetDetailAct : BaseActivity(), WidgetInfoCallback {

    /**
     * Created on first access; initView touches it first when attaching it to rcvList, and
     * onNewIntent clears its data before a reload.
     */
    private val listAdapter by lazy { createListAdapter() }
    /**
     * Binds this activity as the callback when the presenter is first used, so every presenter
     * result lands in the override methods below.
     */
    private val presenter by lazy { WidgetActionPresenter().also { it.bindWidgetCallback(this) } }

    /**
     * Compared against MODE_UNLOCK and MODE_PIN; stays empty when the extra is absent, in which
     * case dispatchIntentAction loads nothing and onUnlockSuccess takes no branch.
     */
    private var mode = ""
    private var widgetCode = ""
    /**
     * -1 means no id was passed; dispatchIntentAction and addWidgetToHome both require a real
     * value before acting.
     */
    private var appWidgetId = -1
    private var widgetTitle = ""
    private var unlockTip = ""
    private var isLocked = false
    /**
     * -1 until a scroll settles on a page; only the scroll listener sets it, and readIntentExtras
     * resets it so the first settle on a new list is not skipped as a repeat.
     */
    private var currentPosition = -1
    private var indexAdapter: IndexAdapter? = null
    /**
     * Rebuilt on each load and handed to listAdapter.setList; the click handlers and getTipText
     * index this list with the same currentPosition that the scroll listener uses on the adapter's
     * data.
     */
    var widgetList: ArrayList<BaseEditWidget> = ArrayList()
    /**
     * -1 when absent; in pin mode it selects the tip text and, together with appWidgetId, allows
     * addWidgetToHome to refresh a placed widget.
     */
    private var sourceWidgetId = -1

    /**
     * Holds the launch helpers, the shared currentState and small accessors that the activity's
     * own listeners route their work through.
     */
    companion object Launcher {
        @JvmField
        val MODE_UNLOCK = StringDecoder.decodeString("")
        @JvmField
        val MODE_PIN = StringDecoder.decodeString("")
        @JvmField
        val EXTRA_MODE = StringDecoder.decodeString("")
        /**
         * One value per process, replaced by updateCurrentState on each settled page and nulled in
         * onDestroy; readers fall back to an empty string when it is null.
         */
        private var currentState: UnlockState? = null

        fun getCurrentState(): UnlockState? = currentState

        fun refreshButtonIcons(act: WidgetDetailAct, item: WallpaperItem) {
            act.updateButtonIcons(item)
        }

        fun callReportPreviewWidgets(act: WidgetDetailAct) {
            act.reportPreviewWidgets()
        }

        fun scrollToTop(act: WidgetDetailAct) {
            act.findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
        }

        /**
         * indexOfFirst returns -1 when no item carries the launch code, and coerceAtLeast(0) turns
         * that into the first page; e.g. codes [a, b, c] with widgetCode "x" scroll to index 0.
         */
        fun scrollToWidgetCode(act: WidgetDetailAct) {
            val index = act.widgetList.indexOfFirst {
                it.wallpaperItem.code == act.widgetCode
            }.coerceAtLeast(0)
            act.findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(index)
        }

        fun updateCurrentStateOf(act: WidgetDetailAct) {
            act.updateCurrentState()
        }

        fun listAdapterOf(act: WidgetDetailAct): WidgetDetailListAdapter {
            return act.listAdapter
        }

        fun getCurrentPosition(act: WidgetDetailAct): Int {
            return act.currentPosition
        }

        fun setCurrentPosition(act: WidgetDetailAct, pos: Int) {
            act.currentPosition = pos
        }

        fun bindWidgetConfigOf(act: WidgetDetailAct, item: BaseEditWidget) {
            act.bindWidgetConfig(item)
        }

        fun getIndexAdapter(act: WidgetDetailAct): IndexAdapter? {
            return act.indexAdapter
        }

        fun callPostUnlockEvent(act: WidgetDetailAct) {
            act.postUnlockEvent()
        }

        fun getCurrentMode(act: WidgetDetailAct): String {
            return act.mode
        }

        fun onCloseClick(act: WidgetDetailAct, view: View) {
            act.onBackPressed()
        }

        fun onTipGuideClick(act: WidgetDetailAct, view: View) {
            ActivityNavigator.showNewWidget(act)
        }

        /**
         * Ignored until a page has settled; the trailing 0 marks a save request, matching the 0
         * branch of onUnlockSuccess.
         */
        fun onSaveClick(act: WidgetDetailAct, view: View) {
            if (act.currentPosition < 0 || act.currentPosition >= act.widgetList.size) return
            val item = act.widgetList[act.currentPosition]
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    cominghur4 = currentState?.unlockWay ?: "",
                    cominghur5 = act.getTipText(),
                    cominghur7 = item.wallpaperItem.code
                )
            )
            act.presenter.handleWidgetClick(act, item.wallpaperItem, null, 0)
        }

        /**
         * Same guard as onSaveClick; the trailing 1 marks an add-to-desktop request, which
         * onUnlockSuccess only acts on in unlock mode.
         */
        fun onAddToDesktopClick(act: WidgetDetailAct, view: View) {
            if (act.currentPosition < 0 || act.currentPosition >= act.widgetList.size) return
            val item = act.widgetList[act.currentPosition]
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    cominghur4 = currentState?.unlockWay ?: "",
                    cominghur5 = act.getTipText(),
                    cominghur7 = item.wallpaperItem.code
                )
            )
            act.presenter.handleWidgetClick(act, item.wallpaperItem, null, 1)
        }

        /**
         * Puts a mode value, the widget code and the way string into the intent for
         * readIntentExtras to pick up.
         */
        fun startWithCode(context: Context, code: String, way: String) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), code)
                putExtra(StringDecoder.decodeString(""), way)
            })
        }

        /**
         * Unlike the other launch helpers, this one only builds the intent and adds
         * FLAG_ACTIVITY_NEW_TASK so it can be started from a context that is not an activity.
         */
        fun createIntent(context: Context, widgetId: Int, item: WallpaperItem): Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.rowId)
                putExtra(StringDecoder.decodeString(""), widgetId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * Called by updateCurrentState to publish the state of the page in view.
         */
        fun assignCurrentState(state: UnlockState?) {
            currentState = state
        }

        fun startForPin(context: Context, code: String) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), code)
                putExtra(StringDecoder.decodeString(""), true)
            })
        }

        fun startForWidget(context: Context, item: WallpaperItem) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.rowId)
            })
        }

        fun setCurrentState(state: UnlockState?) {
            currentState = state
        }

        fun startWithBean(context: Context, way: String, item: WidgetInfoBean) {
            context.startActivity(Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                putExtra(StringDecoder.decodeString(""), item.widgetCode ?: "")
                putExtra(StringDecoder.decodeString(""), way)
            })
        }
    }

    /**
     * The activity is held through a WeakReference, so the static currentState does not keep a
     * finished activity in memory.
     */
    data class UnlockState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    override fun getLayoutId() = R.layout.activity_widget_detail_new

    /**
     * Registers with EventBus before the null-intent early return, so the unregister in onDestroy
     * always has a matching registration.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        val data = intent ?: return
        readIntentExtras(data)
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""), "",
                StringDecoder.decodeString(""),
                if (WidgetIntentHelper.canRequestPinWidget()) StringDecoder.decodeString(
                    ""
                ) else StringDecoder.decodeString(""),
            )
        )
    }

    /**
     * Empties the adapter first so pages from the previous launch are not shown while the new load
     * runs, then re-reads extras and dispatches straight away.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data = intent ?: return
        listAdapter.data = ArrayList()
        readIntentExtras(data)
        dispatchIntentAction(data)
    }

    /**
     * Acts on the fields readIntentExtras set in initData.
     */
    override fun loadData() {
        super.loadData()
        val data = intent ?: return
        dispatchIntentAction(data)
    }

    /**
     * Removing the pending timeout keeps pinOverTimeRunnable from touching views or calling finish
     * after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops the pin timeout started in onWidgetSaved and resets the add button from its loading
     * look; in unlock mode the screen then closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showNormalState()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                cominghur4 = getTipText(),
                cominghur5 = currentState?.currentWidgetCode ?: ""
            )
        )
        if (mode == MODE_UNLOCK) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectName) {
        DesktopEffectManager.showEffectInView(
            this,
            findViewById(R.id.effectsPreview),
            event.effectName
        )
    }

    /**
     * Only hides the progress bar; widgetList and both adapters keep whatever they held before.
     */
    override fun onLoadError(code: Int) {
        AppStateManager.hideProgressBar(this)
    }

    /**
     * Beans the factory cannot turn into an edit widget are skipped; return@forEach leaves only
     * that element. The index strip is rebuilt for the new count, and the scroll is posted so it
     * runs after the list has taken the new items.
     */
    override fun onWidgetListLoaded(list: List<WidgetInfoBean>) {
        AppStateManager.hideProgressBar(this)
        widgetList.clear()
        list.forEach {
            val bean = it.toMyAppWidgetPo()
            val editWidget = WidgetViewFactory.createEditProvider(bean) ?: return@forEach
            editWidget.scene = WidgetProviderScene.WIDGET_DETAIL
            widgetList.add(editWidget)
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
        findViewById<RecyclerView>(R.id.rcvList).post {
            scrollToWidgetCode(this)
        }
    }

    /**
     * Used only in pin mode, where the list holds the single stored widget; after showing it, the
     * placed home-screen widget is refreshed through addWidgetToHome.
     */
    override fun onWidgetLoaded(item: WallpaperItem) {
        AppStateManager.hideProgressBar(this)
        if (mode != MODE_PIN) return
        widgetList.clear()
        WidgetViewFactory.createEditProvider(item)?.let { editWidget ->
            editWidget.scene = WidgetProviderScene.WIDGET_DETAIL
            widgetList.add(editWidget)
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
        findViewById<RecyclerView>(R.id.rcvList)?.post {
            scrollToTop(this)
        }
        addWidgetToHome(item.code)
    }

    // Called once the unlock step for saving (0) or adding to the desktop (1) is done
    override fun onUnlockSuccess(actionType: Int) {
        // Nothing happens until a page has settled, since the item is looked up by
        // currentPosition.
        if (currentPosition < 0 || currentPosition >= widgetList.size) return
        val item = widgetList[currentPosition]
        // Action 1 is handled only in unlock mode; in pin mode readIntentExtras hides the add
        // button. Quick-start bar and grid widgets store their icons or apps alongside the
        // exported config.
        if (actionType != 0) {
            if (actionType == 1 && mode == MODE_UNLOCK) {
                val widget = item.exportConfig()
                if (item is QuickStartBarEditProvider) item.saveIconOnSaveMyWidget()
                if (item is QuickStartGridProvider) item.persistApps()
                presenter.loadWidgetByIdAsync(widget, 1)
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoadingState()
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).markSaved()
            }
        } else if (mode == MODE_PIN) {
            if (item is QuickStartBarEditProvider) item.saveIconOnSaveMyWidget()
            if (item is QuickStartGridProvider) item.persistApps()
            val widget = item.exportConfig()
            presenter.loadWidgetConfig(widget)
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).markSaved()
        } else if (mode == MODE_UNLOCK) {
            if (item is QuickStartBarEditProvider) item.saveIconOnSaveMyWidget()
            if (item is QuickStartGridProvider) item.persistApps()
            val widget = item.exportConfig()
            presenter.loadWidgetByIdAsync(widget, 0)
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).markSaved()
        }
    }

    /**
     * Action 0 (save) reports, shows a toast, may post events and closes the screen. Any other
     * action reports, requests a home-screen pin and keeps the screen open until a WidgetIdPair
     * event or the timeout.
     */
    override fun onWidgetSaved(item: WallpaperItem, actionType: Int) {
        if (actionType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), "",
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    currentState?.unlockWay ?: "",
                    cominghur7 = getTipText(),
                    cominghur8 = item.code
                )
            )
            ToastUtils.showShort(StringDecoder.decodeString(""))
            // The unlock event is posted here only when the device cannot request a pinned widget,
            // since otherwise the pin path follows.
            if (!WidgetIntentHelper.canRequestPinWidget() && mode == MODE_UNLOCK) {
                postUnlockEvent()
            }
            // A refresh is broadcast for every pin-mode save, but for unlock-mode saves only when
            // an unlock tip was passed at launch.
            if (mode == MODE_PIN) {
                EventBus.getDefault().post(WidgetRefreshEvent(item.rowId))
            } else if (mode == MODE_UNLOCK && unlockTip.isNotEmpty()) {
                EventBus.getDefault().post(WidgetRefreshEvent(item.rowId))
            }
            finish()
        } else {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), "",
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    currentState?.unlockWay ?: "",
                    cominghur7 = getTipText(),
                    cominghur8 = item.code
                )
            )
            ToastUtils.showShort(StringDecoder.decodeString(""))
            // Marks the config as unchanged so a later back press leaves without the discard
            // dialog.
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
            NewAppWidgetManager.requestPinWidget(this, item)
            // If neither a WidgetIdPair event nor onDestroy cancels it within 5000 ms,
            // pinOverTimeRunnable restores the button and closes the screen.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            if (mode == MODE_UNLOCK && unlockTip.isNotEmpty()) {
                EventBus.getDefault().post(WidgetRefreshEvent(item.rowId))
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcvList).apply {
            // A horizontal gallery with PagerSnapHelper settles on whole pages, which the scroll
            // listener relies on when it looks for the first completely visible item.
            layoutManager = GalleryLayoutManager(this@WidgetDetailAct, RecyclerView.HORIZONTAL, false)
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = listAdapter
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.close)
            .setOnClickListener { onCloseClick(this, it) }
        findViewById<TextView>(R.id.tvGuide)
            .setOnClickListener { onTipGuideClick(this, it) }
        // Taps on either button within 800 ms of the previous one are dropped, so one intent does
        // not send several presenter requests.
        ClickUtils.applySingleDebouncing(
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800L
        ) { view ->
            onSaveClick(this, view)
        }
        ClickUtils.applySingleDebouncing(
            findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800L
        ) { view ->
            onAddToDesktopClick(this, view)
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Runs only when scrolling stops. A position of -1 means no page is fully visible,
                // and the same position as before means the page did not change; both are ignored.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    val manager = findViewById<RecyclerView>(R.id.rcvList).layoutManager
                        ?: throw NullPointerException(StringDecoder.decodeString(""))
                    val pos = (manager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    if (pos == -1) return
                    // currentPosition is set only after the config, title and tips are bound, and
                    // before the three calls that read it.
                    if (getCurrentPosition(this@WidgetDetailAct) == pos) return
                    getIndexAdapter(this@WidgetDetailAct)?.selectIndex(pos)
                    val item =
                        listAdapterOf(this@WidgetDetailAct).data[pos]
                    bindWidgetConfigOf(this@WidgetDetailAct, item)

                    findViewById<TextView>(R.id.tvTitle).text = item.wallpaperItem.name
                    val tip = item.tips
                    // An empty tips string hides the tips view instead of showing a blank line.
                    if (tip.isEmpty()) {
                        findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTips).text = tip
                    }
                    setCurrentPosition(this@WidgetDetailAct, pos)
                    updateCurrentStateOf(this@WidgetDetailAct)
                    callReportPreviewWidgets(this@WidgetDetailAct)
                    refreshButtonIcons(this@WidgetDetailAct, item.wallpaperItem)
                }
            })
    }

    /**
     * With no unsaved change the normal back behaviour runs. Otherwise a dialog asks first: action
     * 1 reports and closes the screen, and action 0 only reports and stays.
     */
    override fun onBackPressed() {
        if (!findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isChanged()) {
            super.onBackPressed()
            return
        }
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                cominghur4 = getTipText(),
                cominghur5 = currentState?.currentWidgetCode ?: ""
            )
        )
        XPopup.Builder(this)
            .asCustom(CustomDialog(
                this,
                StringDecoder.decodeString(""), "",
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                object : ValueListener<Int> {
                    override fun call(action: Int) {
                        when (action) {
                            1 -> {
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        cominghur4 = getTipText(),
                                        cominghur5 = getCurrentState()?.currentWidgetCode ?: ""
                                    )
                                )
                                finish()
                            }
                            0 -> {
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        cominghur4 = getTipText(),
                                        cominghur5 = getCurrentState()?.currentWidgetCode ?: ""
                                    )
                                )
                            }
                        }
                    }
                }
            )).show()
    }

    /**
     * Chooses the unlock way from privilege and vipStatus. Any privilege, or vipStatus 2, gives
     * one label. vipStatus 0 depends on NewAppWidgetManager.isSupported, 1 has its own label, and
     * any other value, e.g. 3, gives "".
     */
    private fun updateCurrentState() {
        if (currentPosition < 0 || currentPosition >= widgetList.size) return
        val item = widgetList[currentPosition]
        assignCurrentState(UnlockState().apply {
            weakAct = WeakReference(this@WidgetDetailAct)
            val vip = item.wallpaperItem.vipStatus
            unlockWay = if (AppStateManager.hasAnyPrivilege() || vip == 2) {
                StringDecoder.decodeString("")
            } else {
                when (vip) {
                    0 -> if (NewAppWidgetManager.isSupported()) StringDecoder.decodeString("") else StringDecoder.decodeString(
                        ""
                    )
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }
            }
            currentWidgetCode = item.wallpaperItem.code
        })
    }

    /**
     * Pin mode needs a widget id and unlock mode needs a code; any other combination leaves the
     * list empty.
     */
    private fun dispatchIntentAction(data: Intent) {
        when {
            mode == MODE_PIN && appWidgetId != -1 -> pinWidget(appWidgetId)
            mode == MODE_UNLOCK && widgetCode.isNotEmpty() -> sendSaveRequest(widgetCode)
        }
    }

    /**
     * The progress bar is hidden again by onWidgetLoaded or onLoadError.
     */
    private fun pinWidget(widgetId: Int) {
        AppStateManager.showProgressBar(activity = this)
        presenter.loadWidgetFromDatabase(widgetId)
    }

    private fun postUnlockEvent() {
        EventBus.getDefault().post(
            UnlockEvent(getTipText(), currentState?.currentWidgetCode ?: "")
        )
    }

    /**
     * Reports the page in view, then its neighbours where they exist; with five items, position 0
     * also reports index 1 and position 4 also reports index 3. Nothing is sent while currentState
     * is null.
     */
    private fun reportPreviewWidgets() {
        val state = currentState ?: return
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                cominghur4 = state.unlockWay, cominghur5 = getTipText(),
                cominghur7 = state.currentWidgetCode
            )
        )
        if (currentPosition > 0) widgetList[currentPosition - 1].wallpaperItem.code.let {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    state.unlockWay, cominghur5 = getTipText(it),
                    cominghur7 = it
                )
            )
        }
        if (currentPosition < widgetList.size - 1) widgetList[currentPosition + 1].wallpaperItem.code.let {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                    state.unlockWay, cominghur5 = getTipText(it),
                    cominghur7 = it
                )
            )
        }
    }

    /**
     * Ends the pin wait: resets the add button, posts the unlock event in one mode, then closes
     * the screen.
     */
    private val pinOverTimeRunnable = Runnable {
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showNormalState()
        if (getCurrentMode(this) == StringDecoder.decodeString("")) callPostUnlockEvent(this)
        finish()
    }
    /**
     * Handler() binds to the looper of the thread that first reads mainHandler.
     */
    private val mainHandler by lazy { createMainHandler() }

    private fun bindWidgetConfig(editWidget: BaseEditWidget) {
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).bind(editWidget)
    }

    /**
     * Three cases decide the button badges. vipStatus 0 on a supported device without privilege
     * gets the play icon, and vipStatus 1 without premium access gets the VIP icon. Anything else,
     * including vipStatus 0 on an unsupported device, hides both icons.
     */
    private fun updateButtonIcons(item: WallpaperItem) {
        if (NewAppWidgetManager.isSupported() && item.vipStatus == 0 && !AppStateManager.hasAnyPrivilege()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).let {
                it.setIconVisible(View.VISIBLE)
                it.setIcon(R.mipmap.icon_play_widget_detail)
            }
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).let {
                it.setIconVisible(View.VISIBLE)
                it.setIcon(R.mipmap.icon_play_widget_detail)
            }
        } else if (item.vipStatus == 1 && !AppStateManager.canAccessPremium()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).let {
                it.setIconVisible(View.VISIBLE)
                it.setIcon(R.mipmap.icon_vip_widget_detail)
            }
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).let {
                it.setIconVisible(View.VISIBLE)
                it.setIcon(R.mipmap.icon_vip_widget_detail)
            }
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
        }
    }

    private fun addWidgetToHome(code: String) {
        // All three conditions are required; a missing source or target id skips the refresh.
        if (mode == MODE_PIN && sourceWidgetId != -1 && appWidgetId != -1) {
            NewAppWidgetManager.refreshWidget(this, code, sourceWidgetId, appWidgetId)
        }
    }

    /**
     * An empty target means the current item's code. In unlock mode the branches are checked in
     * order; e.g. launched with code "a" and called for neighbour "b", the first branch yields the
     * prefix plus "a". Pin mode depends only on sourceWidgetId. An unsettled position or any other
     * mode returns "".
     */
    fun getTipText(target: String = ""): String {
        var text = ""
        if (currentPosition >= 0 && currentPosition < widgetList.size) {
            val cur = widgetList[currentPosition]
            val code = target.ifEmpty { cur.wallpaperItem.code }
            if (mode == MODE_UNLOCK) {
                text = when {
                    code != widgetCode ->
                        StringDecoder.decodeString("") + widgetCode
                    unlockTip.isNotEmpty() ->
                        StringDecoder.decodeString("") + unlockTip
                    isLocked ->
                        StringDecoder.decodeString("")
                    else ->
                        StringDecoder.decodeString("") + widgetTitle
                }
            } else if (mode == MODE_PIN) {
                text = if (sourceWidgetId != -1)
                    StringDecoder.decodeString("")
                else
                    StringDecoder.decodeString("")
            }
        }
        return text
    }

    private fun presenterRequestDetail(code: String) = presenter.getWidgetInfoById(code)

    private fun readIntentExtras(data: Intent) {
        // Missing string extras become "" and missing ints become -1, the values that the checks
        // in dispatchIntentAction, addWidgetToHome and getTipText treat as absent.
        mode = data.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = data.getStringExtra(StringDecoder.decodeString("")) ?: ""
        appWidgetId = data.getIntExtra(
            StringDecoder.decodeString(""),
            -1
        )
        sourceWidgetId = data.getIntExtra(
            StringDecoder.decodeString(""),
            -1
        )
        widgetTitle = data.getStringExtra(StringDecoder.decodeString("")) ?: ""
        unlockTip = data.getStringExtra(StringDecoder.decodeString("")) ?: ""
        isLocked = data.getBooleanExtra(StringDecoder.decodeString(""), false)
        currentPosition = -1
        // The add button is hidden in pin mode or when the device cannot request pinned widgets.
        // The save button then takes the other background, presumably because it stands alone.
        val hidePin = mode == MODE_PIN || !WidgetIntentHelper.canRequestPinWidget()
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = if (hidePin) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(
            if (hidePin) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24
        )
        if (mode == MODE_PIN) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(
                StringDecoder.decodeString("")
            )
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(
                StringDecoder.decodeString("")
            )
        }
    }

    private fun clearCurrentState() {
        currentState = null
    }

    /**
     * Shows the progress bar, which onWidgetListLoaded or onLoadError hides again.
     */
    private fun sendSaveRequest(code: String) {
        AppStateManager.showProgressBar(activity = this)
        presenterRequestDetail(code)
    }

    private fun createListAdapter() = WidgetDetailListAdapter()

    private fun createMainHandler() = Handler()

}
