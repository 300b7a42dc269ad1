/*
 * Runs a full-screen, vertically paged wallpaper detail list and the events, guides and ads around
 * it. attachActivity registers this view on EventBus, creates a session id, builds an adapter
 * chosen from the page tag, wallpaperType, login state and channel, and starts playback at the
 * presenter's position through a WallPaperVideoHelper that keeps per-position holders. Each
 * settled scroll updates position, sends tracking and reports, plays the snapped item and counts
 * toward an interstitial ad. The EventBus handlers update like and collect counts, finish
 * set-wallpaper flows, play or pause, and open guide dialogs; all but the like/collect handler act
 * only while this instance owns the shared session and its activity is the current one. onStart
 * claims the session, onStop pauses and onDestroy unregisters and releases everything.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppConfig
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.BasePresenter
import unnamed.BaseView
import unnamed.GuideDialogCallback
import unnamed.PetRecordReporter
import unnamed.EventTracker
import unnamed.GuideEvent
import unnamed.NatureServiceHolder
import unnamed.PageTagResolver
import unnamed.PauseEvent
import unnamed.PetCategory
import unnamed.PetRecord
import unnamed.PetSource
import unnamed.PlayPositionEvent
import unnamed.StringDecoder
import unnamed.SwitchState
import unnamed.TextLockGuideEvent
import unnamed.TagHolder
import unnamed.WallPaperVideoHelper
import unnamed.WallpaperEvent
import unnamed.WallpaperInteraction

/**
 * attachPresenter is expected before attachActivity: initList reads the list, position, type and
 * target scene from the presenter, and with a null presenter it shows an empty list at position 0.
 */
class DetailView : BaseView() {
    /**
     * Every read goes through ?. so a missing presenter yields defaults (type 0, position 0, no
     * category) rather than a crash.
     */
    private var presenter: DetailPresenter? = null
    private lateinit var activity: AppCompatActivity
    /**
     * Built in attachActivity from a decoded prefix plus the current time in milliseconds, but
     * only written to WallPaperModuleHelper.storedText in onStart, so the session-checked handlers
     * stay inert between attach and the first start.
     */
    private var sessionId: String = ""
    /**
     * Index of the last settled page; set by initList, resetList and idle scrolls, and replayed by
     * PlayPositionEvent.
     */
    var position = 0
    /**
     * False until the first onStart, which only flips it so the playback already begun by initList
     * is not started twice; later onStarts resume playback.
     */
    private var hasStarted = false
    /**
     * Holds holderMap (adapter position to holder and bean) and owns playback; every play, pause,
     * mute and release in this class goes through it.
     */
    var listModel = WallPaperVideoHelper()
    /**
     * Assigned in initList and replaced in resetList; onDestroy or any handler that reads it
     * before attachActivity would throw UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseDetailAdapter
    /**
     * Read from the presenter; only 1 selects the static adapters and static success scene, and
     * every other value is handled as dynamic.
     */
    var wallpaperType = 0 //0:壁纸详情列表页 1：图片详情列表页
    /**
     * Counts settled scrolls since the last interstitial and is compared with the configured
     * interval in the scroll listener.
     */
    var slideCount = 0

    var isStarted: Boolean
        get() = hasStarted
        set(value) {
            hasStarted = value
        }

    /**
     * Turns false as soon as another DetailView's onStart overwrites storedText, so only the most
     * recently started instance reacts to shared events.
     */
    private fun isSessionValid() = sessionId == WallPaperModuleHelper.storedText

    // 当前会话且页面在前台时才处理事件
    private fun isActivityForeground() =
        isSessionValid() && activity == BaseActivity.currentActivity

    /**
     * Maps 1 to STATIC_WALLPAPER and any other value, 0 included, to DYNAMIC_WALLPAPER.
     */
    private fun toSetSuccessScene(type: Int): SetSuccessScene {
        return if (type == 1) {
            SetSuccessScene.STATIC_WALLPAPER
        } else {
            SetSuccessScene.DYNAMIC_WALLPAPER
        }
    }

    /**
     * Has no session check, so every live instance updates its own copy of the bean. Only the
     * first true flag is applied, in the order collect, like, cancel collect, cancel like; for
     * example a collect on a bean with collectNum 5 makes it 6 with collectStatus true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        var index = -1
        for (entry in listModel.holderMap) {
            val holder = entry.value
            val bean = holder.wallPaper
            if (bean.id == event.wallpaperId) {
                index = entry.key
                if (event.isClickCol) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (event.isClickLike) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (event.isClickCancelCol) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else if (event.isClickCancelLike) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
                // Stops at the first holder whose bean id matches, so a second holder showing the
                // same wallpaper is left unchanged.
                break
            }
        }
        // When no holder matched, index is still -1 and that value is what refreshItem receives.
        adapter.refreshItem(index)
    }

    /**
     * Ignored unless the switch succeeded and this instance is in the foreground; it then
     * continues the flow for the page that is fully on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchState) {
        if (!isActivityForeground()) return
        if (!event.changeSuccessful) {
            return
        }
        // The page that is fully on screen: NO_POSITION (-1), an index outside data, or any
        // exception during the lookup gives null, and then only the log line runs.
        val bean = try {
            val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < adapter.data.size) adapter.data[pos] else null
        } catch (e: Exception) {
            null
        }
        Tag.log(StringDecoder.decode("") + bean?.toString())
        bean?.let {
            val wallPaperModuleHelper = WallPaperModuleHelper
            // A pending detain flag has priority: it is cleared first and the wallpaper is
            // downloaded with argument 1 instead of the success flow. Otherwise event type 2
            // selects the coupling scene, and all other types use the static or dynamic scene from
            // wallpaperType.
            if (wallPaperModuleHelper.detainFlag) {
                wallPaperModuleHelper.detainFlag = false
                wallPaperModuleHelper.startDownloadWallpaper(activity, bean, 1, null)
            } else if (event.type == 2) {
                wallPaperModuleHelper.handleSetSuccessFlow(
                    activity,
                    SetSuccessScene.COUPING_WALLPAPER,
                    it,
                    PageTagResolver.getPageTag(activity)
                )
            } else {
                wallPaperModuleHelper.handleSetSuccessFlow(
                    activity,
                    toSetSuccessScene(wallpaperType),
                    it,
                    PageTagResolver.getPageTag(activity)
                )
            }
        }
    }
    /**
     * Starts playback only when the event's bean is the page that is fully visible; event.count is
     * what is handed to playAtPosition, not pos. Any exception, such as a layout manager that is
     * not linear, is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperEvent) {
        if (!isActivityForeground()) return
        try {
            val bean = event.bean
            val count = event.count
            val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < adapter.data.size) {
                val wallPaperBean = adapter.data[pos]
                if (bean.id == wallPaperBean.id) { //是当前页面，则播放视频
                    Tag.log(StringDecoder.decode("") + bean.designer)
                    listModel.playAtPosition(count)
                }
            }
        } catch (e: Exception) {
        }
    }
    /**
     * Replays playback at the stored position, for example after a dialog had paused the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayPositionEvent) {
        if (!isActivityForeground()) return
        listModel.playAtPosition(position)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PauseEvent) {
        if (!isActivityForeground()) return
        listModel.pause()
    }
    /**
     * Type 2 uses the AD_22017 unit; type 1 and every other type use decoded unit ids. The
     * interstitial shows as soon as it loads, inside the flCloseSetCallDialogAd container. In this
     * class the charge-animation guide posts type 1 and the text-lock guide posts the default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GuideEvent) {
        if (!isActivityForeground()) return
        val unitId = if(event.type==1){
            StringDecoder.decode("")
        }else if(event.type==2){
            AdTag.AD_22017.adCode
        }else{
            StringDecoder.decode("")
        }
        val latestUiConfigsBuilder =
            AdSlotPresenter.Builder(unitId, StringDecoder.decode(""), AdType.INSERT)
                .enableShowWhenLoaded()

        val adSlotState = AdSlotState()
        // findViewById returns null when the current layout has no view with this id.
        adSlotState.container = activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd)

        val adPresenter = latestUiConfigsBuilder.withAdView(adSlotState).build()
        adPresenter.load(activity)
    }
    /**
     * When the charge-animation guide reports state 0, it posts GuideEvent(type = 1), which the
     * handler above turns into an ad load. Confirming refreshes the holder of the page that is
     * fully visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder) {
        if (!isActivityForeground()) return
        val fullscreenDialog = XPopup.Builder(activity)
            .setPopupCallback(GuideDialogCallback())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetChargeAnimDialog(activity, object : GuideSetChargeAnimDialog.Callback {
                override fun onStateChanged(state: Int) {
                    if(state==0){
                        EventBus.getDefault().post(GuideEvent(type = 1))
                    }
                }

                override fun onConfirm() {
                    refreshCurrentHolder()
                }
            }));
        fullscreenDialog.show()
    }
    /**
     * Confirming switches to TEXT_LOCK mode only when the adapter is a Detail4DynamicAdapter; with
     * any other adapter the confirm does nothing. State 0 posts a GuideEvent with default
     * arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextLockGuideEvent) {
        if (!isActivityForeground()) return
        val fullscreenDialog = XPopup.Builder(activity)
            .setPopupCallback(GuideDialogCallback())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.Callback {
                override fun onStateChanged(state: Int) {
                    if(state==0){
                        EventBus.getDefault().post(GuideEvent())
                    }
                }

                override fun onConfirm() {
                    if (adapter !is Detail4DynamicAdapter) {
                        return
                    }
                    adapter.changeMode(AdapterMode.TEXT_LOCK)
                }
            }));
        fullscreenDialog.show()
    }

    /**
     * A null bean still produces a tracking call, because bean?.id.toString() yields the text
     * "null" in Kotlin.
     */
    private fun reportSetWallpaper(bean: WallPaperBean?) {
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = bean?.id.toString()
            )
        )
    }

    /**
     * Tracks first and then calls onBackPressed, so the event is queued before the activity starts
     * finishing.
     */
    private fun exitWithReport() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        activity.onBackPressed()
    }

    /**
     * Increments the module counter at once, but defers the reads with post so they run after the
     * pending layout, when the snapped page is fully visible. COMMON mode sends a tracking event
     * and a PetRecord; TEXT_LOCK mode sends only a tracking event with a resolved page label;
     * other modes send nothing. If the RecyclerView is missing, the counter still increments.
     */
    private fun postScrollCheck() {
        WallPaperModuleHelper.incrementCount()
        val detailRv = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        detailRv?.post {
            try {
                val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (pos >= 0 && pos < adapter.data.size) {
                    val bean = adapter.data[pos]
                    if (adapter.adapterMode == AdapterMode.COMMON) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur4 = DetailPresenter.currentCategory()?.name ?: "",
                                cominghur5 = bean.id.toString(),
                                cominghur7 = PageTagResolver.getPageTag(activity).info,
                                cominghur8 = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                            )
                        )
                        // The record type follows wallpaperType: 0 gives dynamicType and anything
                        // else gives staticType.
                        val record = PetRecord(
                            bean.id.toString(),
                            PetSource.detailSource(),
                            if (wallpaperType == 0) PetCategory.dynamicType() else PetCategory.staticType()
                        )
                        // With no current category this is the string "null", because toString is
                        // called on a null id.
                        record.description = DetailPresenter.currentCategory()?.id.toString()
                        record.summary = AppStateManager.getFirstDayFlag().toString()
                        record.url = AppStateManager.getUserSex().toString()
                        PetRecordReporter.report(record)
                    } else if (adapter.adapterMode == AdapterMode.TEXT_LOCK) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur2 = StringDecoder.decode(""),
                                cominghur3 = bean.id.toString(),
                                cominghur4 = TextLockManager.resolvePageLabel(
                                    PageTagResolver.getPageTag(activity).info
                                )
                            )
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Also true when the presenter is null, because null is never equal to SET_TEXT_LOCK.
     */
    private fun isNotTextLockScene(): Boolean {
        return presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * Uses the first fully visible index as the holderMap key; -1 or a position with no holder
     * leaves the adapter untouched.
     */
    private fun notifyBeanChanged() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val holder = listModel.holderMap[pos]
        val bean = holder?.wallPaper
        bean?.let { adapter.updateBean(it) }
    }

    /**
     * Calls updateHolder only when both the holder and its bean exist at the first fully visible
     * index.
     */
    private fun refreshCurrentHolder() {
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val holder = listModel.holderMap[pos]?.holder
        val bean = listModel.holderMap[pos]?.wallPaper
        if (holder != null && bean != null) {
            adapter.updateHolder(holder, bean)
        }
    }

    /**
     * A listener is added only for lists with more than one item; for zero or one item, every
     * scroll listener on the RecyclerView is cleared instead.
     */
    private fun setupScrollListener() {
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Idle is the moment the PagerSnapHelper has finished settling, so the
                        // fully visible item is the page the user landed on.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val lm = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                            val firstPos = lm.findFirstCompletelyVisibleItemPosition()
                            // -1 means no item is fully visible, and the whole idle step is
                            // skipped with nothing tracked or played.
                            if (firstPos == RecyclerView.NO_POSITION) return
                            adapter.lastActionTime = System.currentTimeMillis()
                            position = firstPos
                            AppStateManager.setBrowsePosition(firstPos)
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    cominghur2 = StringDecoder.decode(""),
                                    cominghur3 = PageTagResolver.getPageTag(activity).info,
                                    cominghur4 = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                                )
                            )

                            // postScrollCheck defers its own position read, so it reports the same
                            // settled page that is played below.
                            postScrollCheck()
                            if (firstPos >= 0 && firstPos < adapter.data.size) {
                                val bean = adapter.data[firstPos]
                                WallPaperModuleHelper.reportWallpaperAction(4, bean.id)
                            }
                            Tag.log(StringDecoder.decode("") + firstPos)
                            listModel.playAtPosition(firstPos)
                            // Without an ad config the interval is Int.MAX_VALUE and the ad never
                            // triggers. For example, with an interval of 3 the count goes 0→1→2→3
                            // over three settles, and the fourth settle sees 3 ≥ 3, resets and
                            // shows an ad, so one ad per four settles. An interval of 0 shows an
                            // ad on every settle.
                            val kd = AdManager.adConfig?.wallpaperDetailSlideInterval ?: Int.MAX_VALUE
                            if (slideCount >= kd) {
                                slideCount = 0
                                showInsertAdBeforeSet()
                            } else {
                                slideCount++
                            }
                            //滑动到最后一个壁纸，滑动一下，及时吐司
                            if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // Runs as soon as a drag starts, before the next page settles, so the
                            // end of the current item's play is reported first.
                            listModel.reportPlayEnd()
                        }
                    }
                }
            })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * isNonTextLock is true off the text-lock list page whenever the mode is not COMMON. In that
     * case only TEXT_LOCK mode on a Detail4DynamicAdapter reacts: it reports and returns to COMMON
     * mode, and the screen stays open. Any other mode does nothing. Otherwise the text-lock list
     * page reports the set-wallpaper event, other pages track a close with the bean id, and both
     * then leave through exitWithReport.
     */
    private fun initCloseButton() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val bean = try {
                val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (pos >= 0 && pos < adapter.data.size) adapter.data[pos] else null
            } catch (e: Exception) {
                null
            }
            val pageTag = PageTagResolver.getPageTag(activity)
            val isNonTextLock = pageTag != PageTag.TEXT_LOCK_LIST_VIEW &&
                    adapter.adapterMode != AdapterMode.COMMON
            if (isNonTextLock) {
                if (adapter.adapterMode == AdapterMode.TEXT_LOCK) {
                    if (adapter is Detail4DynamicAdapter) {
                        reportSetWallpaper(bean)
                        adapter.changeMode(AdapterMode.COMMON)
                    }
                }
            } else {
                if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
                    reportSetWallpaper(bean)
                } else {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            cominghur4 = bean?.id.toString()
                        )
                    )
                }
                exitWithReport()
            }
        }
        // Runs once per attachActivity, after initList has created the adapter whose data size
        // decides whether to listen.
        setupScrollListener()
    }

    /**
     * Removing handler callbacks stops a pending newbie-guide retry from firing after destruction;
     * the adapter must already be initialized or this throws.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        listModel.releasePlayer()
        handler.removeCallbacksAndMessages(null)
        adapter.onDetach()
    }

    /**
     * Writing storedText first makes this instance the session owner, so its handlers become
     * active and any older DetailView's handlers go quiet. Playback resumes only on a later start,
     * and only when isAdRequested() is false and the coupling preview is not showing.
     */
    override fun onStart() {
        WallPaperModuleHelper.storedText = sessionId
        if (adapter.adapterMode == AdapterMode.COMMON) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = presenter?.category?.name ?: "",
                    cominghur4 = PageTagResolver.getPageTag(activity).info,
                    cominghur5 = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
                )
            )
        }
        postScrollCheck()
        if (hasStarted) {
            if (!AppLifecycleTracker.isAdRequested() && !PreView4CouplingDialog.isShowing) {
                listModel.play()
            }
        } else {
            hasStarted = true
        }
    }

    override fun onResume() {
    }

    /**
     * Pauses without releasing; onStart can resume the same player.
     */
    override fun onStop() {
        listModel.pause()
    }

    /**
     * Registration happens before the list is built, but the session-checked handlers still ignore
     * events until onStart stores sessionId. initList must run before initCloseButton because the
     * click handler and setupScrollListener read the adapter.
     */
    override fun attachActivity(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity
        initList()
        initCloseButton()
    }

    override fun attachPresenter(presenter: BasePresenter) {
        // A presenter that is not a DetailPresenter throws ClassCastException here.
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Builds the single RecyclerView setup that resetList later reuses. It uses a vertical
     * LinearLayoutManager with a PagerSnapHelper, so one page settles fully at a time, which the
     * findFirstCompletelyVisibleItemPosition reads throughout rely on. After playback starts, it
     * may open the multi-wallpaper guide (unless the target scene is text lock) and the
     * charge-animation guide.
     */
    private fun initList() {
        listModel.setContext(activity)
        listModel.setSource(PageTagResolver.getPageTag(activity).info)
        val showList = ArrayList<WallPaperBean>()

        val wallPaperListPosition = presenter?.listPosition
        val list = wallPaperListPosition?.dataList
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.log(StringDecoder.decode("") + list)
        val currentPosition = wallPaperListPosition?.position
        showList.addAll(list ?: ArrayList())

        // Created after wallpaperType is set, because createAdapter picks the static or dynamic
        // branch from it.
        adapter = createAdapter()
        listModel.setAdapter(adapter)

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(activity.findViewById(R.id.detailRecyclerView))
        adapter.setList(showList)
        // A missing presenter or position starts at 0. An index beyond the list is passed on
        // unchanged to scrollToPosition and playAtPosition.
        position = currentPosition ?: 0
        AppStateManager.setBrowsePosition(position)

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(position)
        adapter.lastActionTime = System.currentTimeMillis()
        listModel.playAtPosition(position)
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * Branches are checked in order: GUEST, CHARGE_ANIM and MAKE_FOR_MINE ignore login and
     * channel. For other pages, wallpaperType 1 gives static adapters and anything else gives
     * dynamic ones. Logged-in users get a channel-specific adapter, and logged-out users get the
     * plain Detail4 adapters. Only the logged-out dynamic adapter is switched to TEXT_LOCK mode at
     * creation.
     */
    private fun createAdapter(): BaseDetailAdapter {
        val pageTag = PageTagResolver.getPageTag(activity)
        return when (pageTag) {
            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, listModel)
            }
            PageTag.CHARGE_ANIM -> {
                Detail4ChargeAdapter(activity, listModel)
            }
            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    //静态
                    Detail4StaticMakeAdapter(activity, pageTag.info, listModel)
                } else {
                    //动态
                    Detail4DynamicMakeAdapter(activity, pageTag.info, listModel)
                }
            }
            else -> {
                if (wallpaperType == 1) {
                    //静态
                    if (AppStateManager.isUserLoggedIn()) {
                        // when compares the channel with each decoded string in order, and the
                        // first equal branch wins.
                        when (AppConfig.channel) {
                            StringDecoder.decode("") -> {
                                FingerTipDetail4StaticAdapter(activity, pageTag.info, listModel)
                            }
                            else -> {
                                NatureDetail4StaticAdapter(activity, pageTag.info, listModel)
                            }
                        }
                    } else {
                        Detail4StaticAdapter(activity, pageTag.info, listModel)
                    }
                } else {
                    //动态壁纸
                    if (AppStateManager.isUserLoggedIn()) {
                        when (AppConfig.channel) {
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("") -> {
                                // Falls back to NatureDetail4DynamicAdapter when there is no
                                // helper or it returns null.
                                NatureServiceHolder.helper?.getDynamicAdapter(activity, pageTag.info, listModel)
                                    ?: NatureDetail4DynamicAdapter(activity, pageTag.info, listModel)
                            }
                            StringDecoder.decode("") -> {
                                FingerTipNatureDetail4DynamicAdapter(activity, pageTag.info, listModel)
                            }
                            else -> {
                                NatureDetail4DynamicAdapter(activity, pageTag.info, listModel)
                            }
                        }
                    } else {
                        Detail4DynamicAdapter(activity, pageTag.info, listModel).also {
                            if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                it.changeMode(AdapterMode.TEXT_LOCK)
                            }
                        }
                    }
                } // end 动态壁纸
            }
        }
    }

    /**
     * Rebuilds the list from the presenter into the same RecyclerView, keeping the layout manager
     * and snap helper from initList. Unlike initList it does not update the browse position or
     * show guides. It calls setupScrollListener again, which adds a listener when there are more
     * than one item and clears all listeners otherwise.
     */
    fun resetList() {
        presenter?.release()
        adapter.onDetach()
        listModel.setContext(activity)
        listModel.setSource(PageTagResolver.getPageTag(activity).info)
        // holderMap keys are positions of the old adapter, so they are cleared before new holders
        // register.
        listModel.holderMap.clear()
        val showList = ArrayList<WallPaperBean>()
        val wallPaperListPosition = presenter?.listPosition
        val list = wallPaperListPosition?.dataList
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.log(StringDecoder.decode("") + list)
        val currentPosition = wallPaperListPosition?.position
        showList.addAll(list ?: ArrayList())
        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        listModel.setAdapter(adapter)
        adapter.setList(showList)
        position = currentPosition ?: 0

        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(position)
        adapter.lastActionTime = System.currentTimeMillis()
        listModel.playAtPosition(position)
        setupScrollListener()
    }

    /**
     * Shown only for dynamic lists (type 0), when both video and all-wallpaper set counts are
     * positive, the guide has not been shown yet and the user is not logged in; closing it through
     * its callback refreshes the current bean.
     */
    private fun showMultiWallpaperGuide() {
        if (wallpaperType != 0) return
        val wallPaperModuleHelper = WallPaperModuleHelper
        if (wallPaperModuleHelper.getSetCount(WallpaperEnumType.VideoWallpaper) > 0
            && wallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) > 0
        ) {
            if (!GuideSetMultiWallpaperDialog.isShown() && !AppStateManager.isUserLoggedIn()) {
                GuideSetMultiWallpaperDialog.show(activity) {
                    notifyBeanChanged()
                }
            }
        }
    }

    /**
     * Needs the holder registered at key 0. If the map has entries but none at key 0, nothing
     * happens. An empty map schedules a retry in 500 ms through handler, and that repeats until
     * holders exist or onDestroy clears the queue.
     */
    fun showNewbieBootstrap(guideStep: Int = 0) {
        if (listModel.holderMap.size > 0) {
            val item = listModel.holderMap[0]
            if (item != null) {
                val holder = item.holder
                val bean = item.wallPaper
                AttributionNewbieBootstrapDialog.show(activity, bean.id, object : AttributionNewbieBootstrapDialog.ActionListener {
                    override fun onWallpaperClicked() {
                        adapter.setWallpaperWithAd(holder, bean)
                    }

                    override fun onSkinClicked() {
                        adapter.onDecorateClick(holder, bean)
                    }
                }, guideStep)
            }
        } else {
            // guideStep travels boxed as msg.obj and is cast back to Int in handleMessage; what is
            // 4096 but is never checked.
            val msg = handler.obtainMessage(4096, guideStep)
            handler.sendMessageDelayed(msg, 500L)
        }
    }

    /**
     * Confirming refreshes the current holder; the result code is ignored.
     */
    private fun showChargeAnimGuide() {
        val fullscreenDialog = XPopup.Builder(activity)
            .setPopupCallback(GuideDialogCallback())
            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
            .asCustom(GuideSetChargeAnim4VideoCommunityDialog(activity, object : GuideSetChargeAnim4VideoCommunityDialog.ChargeAnimListener {
                override fun onConfirm() {
                    refreshCurrentHolder()
                }

                override fun onResult(resultCode: Int) {}
            }))
        fullscreenDialog.show()
    }

    /**
     * The unit id depends on wallpaperType. The player is muted only once an ad has loaded and is
     * unmuted on dismiss, close or failure, so sound comes back however the ad ends; clicks and
     * exposures change nothing.
     */
    private fun showInsertAdBeforeSet() {
        val unitId = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        val adPresenter =
            AdSlotPresenter.Builder(unitId, StringDecoder.decode(""), AdType.INSERT)
                .withListener(object : AdListenerAdapter() {
                    override fun onAdLoaded(adPresenter: AdSlotPresenter) {
                        listModel.mute()
                        adPresenter.showAd(activity)
                    }

                    override fun onAdDismissed(adPresenter: AdSlotPresenter) {
                        listModel.unmute()
                    }

                    override fun onAdClicked(adPresenter: AdSlotPresenter) {
                    }

                    override fun onAdClosed(adPresenter: AdSlotPresenter) {
                        listModel.unmute()
                    }

                    override fun onAdFailed(adPresenter: AdSlotPresenter) {
                        listModel.unmute()
                    }

                    override fun onAdExposed(adPresenter: AdSlotPresenter) {
                    }
                }).build()
        adPresenter.load(activity)
    }

    // 数据未就绪时延迟重试新手引导
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Handles every message the same way, ignoring what, and the cast throws if obj is not an
        // Int; in this class only showNewbieBootstrap posts to it.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val step = msg.obj as Int
            showNewbieBootstrap(step)
        }
    }
}
