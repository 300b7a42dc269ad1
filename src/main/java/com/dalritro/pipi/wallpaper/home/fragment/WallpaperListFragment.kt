/*
 * Shows one home-screen tab as a two-column wallpaper grid for a category, loaded page by page
 * through HomePresenter and drawn by WallPaperListAdapter. withCategory and withTabType set the
 * category, page size and tab type, and must run before initView, which builds the adapter and the
 * optional shortcut header from them. onLazyLoad and pull-to-refresh request page 1, load-more
 * requests the next page, and the results come back to showListData or onLoadFailed. Item clicks
 * are routed by the bean's type to detail, interactive, QR code, daily recommendation or tag
 * screens. EventBus interaction events change like and collect counters in place, and a scroll
 * listener shows a back-to-top button.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.HomeTabContract
import unnamed.HomeTabLoadMoreView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction

/**
 * The presenter is built with this fragment as its HomeTabContract. The list callbacks below work
 * from shared state: pageIndex decides whether a result replaces or extends the list, and pageSize
 * decides whether more pages are expected.
 */
class WallpaperListFragment : BaseFragment(), HomeTabContract {
    /**
     * Bound to the main looper. Only scheduleRefresh posts to it, and onDestroyView clears it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs one full rebind of the list 2000 ms after a first-page load that shows the header. The
     * runnable sets refreshEnabled to false, and nothing in this class sets it back to true, so
     * after the first run later calls only cancel pending work.
     */
    private fun scheduleRefresh() {
        // Passing null drops every pending runnable, so several page-1 loads in quick succession
        // leave only the newest delayed rebind.
        handler.removeCallbacksAndMessages(null)
        if (refreshEnabled) {
            handler.postDelayed({
                // The safe calls mean nothing happens if the view is gone when the delay ends.
                // Posting to the RecyclerView runs the rebind after any layout pass already queued
                // on it.
                view?.findViewById<RecyclerView>(R.id.listHomeTab)?.post {
                    refreshEnabled = false
                    adapter.notifyDataSetChanged()
                }
            }, 2000)
        }
    }
    /**
     * Created in initView from tabType and category. Every method that touches it assumes initView
     * has already run.
     */
    lateinit var adapter: WallPaperListAdapter

    var scrollOffset = 0

    // Текущий рассчет прокрутки
    var listScrollY = 0

    // Текущая категория
    var category: CategoryBean? = null

    // Обои таблица
    private var dataList: ArrayList<WallPaperBean> = ArrayList()

    // Текущий рассчет прокрутки
    var totalScrollY = 0

    // Высота корневого макета
    var rootHeight = 0

    // Тип вкладки
    var tabType: Int = 0

    /**
     * Built in initView with this fragment as its callback target. loadPage needs it.
     */
    lateinit var presenter: HomePresenter

    // Текущая страница
    var pageIndex: Int = 1

    // Размер страницы: 26 по умолчанию, 10 для категории с шапкой.
    var pageSize: Int = 26

    // Списковые объекты
    val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so onMessageEvent stays subscribed for
        // the whole fragment lifetime, including times when no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending delayed rebind so it cannot run after the view is torn down.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the beans are changed on the same
     * thread the RecyclerView binds on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        val dataList = adapter.data as ArrayList<WallPaperBean>
        // Stops at the first bean whose id matches. Only that bean's fields change and no notify
        // call is made here, so the new numbers appear when the row is next bound.
        for (item in dataList) {
            if (item.id == event.wallpaperId) {
                // The flags are checked in order and the first true one wins. For example, a
                // collect event turns a count of 5 into 6 and sets collectStatus. If no flag is
                // set, the matching bean is still logged and the loop ends.
                if (event.isClickCol) {
                    item.collectNum = item.collectNum + 1
                    item.collectStatus = true
                } else if (event.isClickLike) {
                    item.likeNum = item.likeNum + 1
                    item.likeStatus = true
                } else if (event.isClickCancelCol) {
                    item.collectNum = item.collectNum - 1
                    item.collectStatus = false
                } else if (event.isClickCancelLike) {
                    item.likeNum = item.likeNum - 1
                    item.likeStatus = false
                }
                Tag.log(StringDecoder.decodeString("") + item)
                break
            }
        }
    }

    override fun initView() {
        super.initView()
        // Инициализация данных
        adapter = WallPaperListAdapter(requireActivity(), dataList, type = tabType)
        // Tab type 1 gets the 33009/33010 ad tag pair, and every other tab type gets 33001/33002.
        adapter.setAdTag(if (adapter.type == 1) AdTag.AD_33009 else AdTag.AD_33001)
        adapter.setSecondAdTag(if (adapter.type == 1) AdTag.AD_33010 else AdTag.AD_33002)
        adapter.loadMoreModule.loadMoreView = HomeTabLoadMoreView(requireContext())
        // pageSize is read here, so withCategory has to run before initView for the 10 or 26
        // choice to reach the load-more threshold.
        adapter.loadMoreModule.preLoadNumber = pageSize

        // Добавление заголовка
        addHeaderView()

        // Инициализация представителя
        presenter = HomePresenter(this)

        // Получение высоты корневой площадки
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            // The height is read in a post because the root has no measured size before layout.
            // Until the post runs, rootHeight stays 0, and the back-to-top check in onScrolled
            // compares against it.
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    /**
     * The catch also covers a call made before initView, when reading the lateinit adapter throws.
     */
    override fun refreshCurrentTab() {
        super.refreshCurrentTab()
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * addHeaderView checks only defaultShow, so the header can appear on any tab type. The delayed
     * one-time rebind that this gates is limited to tab type 0.
     */
    private fun shouldShowHeader(): Boolean = category?.defaultShow == true && tabType == 0

    private fun addHeaderView() {
        // A null category or a false defaultShow adds no header.
        if (category?.defaultShow == true) {
            val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
            // The transparent-wallpaper entry is hidden when AppStateManager.hasAnyPrivilege()
            // returns true and shown otherwise. The header is inflated with no parent and then
            // handed to the adapter.
            headerView.findViewById<RelativeLayout>(R.id.rlHomeTransparent).visibility = if (AppStateManager.hasAnyPrivilege()) View.GONE else View.VISIBLE
            bindHeaderClicks(headerView)
            adapter.addHeaderView(headerView)
        }
    }

    /**
     * Connects each shortcut image to one open method. The header layout must contain every id
     * used here, because calling setOnClickListener on a missing view throws.
     */
    private fun bindHeaderClicks(headerView: View) {
        headerView.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { openTextLock() }
        headerView.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { openDesktopIsland() }
        headerView.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { openWebView() }
        headerView.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { openVideoCommunity() }
        headerView.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { openTransparent() }
        headerView.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { openDecorate() }
        headerView.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { openPet() }
        headerView.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { openHotSubject() }
        headerView.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { openAvatar() }
        headerView.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { openDayRecommend() }
        // Показ входа QR-кода
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
        // The tracking call just above runs when the header is bound, once per header, and not on
        // each click. The click itself is tracked inside openQRCode.
        headerView.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener { openQRCode() }
    }

    private fun openWebView() {
        // Each open method tracks an event and then starts its screen. The methods that pass a
        // final tab-type argument map tab types 0 and 1 to separate values and any other type to
        // an empty string.
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        WebViewActivity.start(requireContext())
    }

    private fun openDesktopIsland() {
        // Like openVideoCommunity and openQRCode, this sends no tab-type argument, so the event
        // carries the same fields whichever tab it comes from.
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
        DesktopIslandMainActivity.start(requireContext())
    }

    private fun openTextLock() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    private fun openVideoCommunity() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    private fun openTransparent() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    private fun openDecorate() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    private fun openPet() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openHotSubject() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openAvatar() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    private fun openDayRecommend() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        DayRecommendActivity.start(requireContext())
    }

    private fun openQRCode() {
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
        QRCodeWpListActivity.start(requireContext())
    }

    /**
     * The first page is requested here instead of in initView, so nothing is loaded until the base
     * class calls this hook.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Загрузить первую страницу
        refreshFromFirstPage()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))
        // Two columns. Each row's width comes from the span lookup below.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var position = position
                // Turns an adapter position into a data index. For example, with one header,
                // adapter position 3 reads data index 2.
                position -= adapter.headerLayoutCount
                // Positions past the data, such as a trailing load-more or empty row, return 0
                // from this lookup. So do beans that are not WallPaperBean.
                if (position >= adapter.data.size) {
                    return 0
                }
                val wallPaperBean = adapter.data[position] as? WallPaperBean ?: return 0
                // Types 9 and 10 are the placeholder beans that showListData creates for the fixed
                // banner and N21 banner ad slots, and they span both columns. Every other bean
                // takes one column.
                return if (wallPaperBean.type == 9 || wallPaperBean.type == 10) {
                    2
                } else {
                    1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // Pull-to-refresh restarts from page 1, so showListData replaces the list instead of
        // appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener { refreshFromFirstPage() }
        NewUserGiftHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.listHomeTab))
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops, an event is tracked with the category name. The list
                // is then checked for having reached its bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), category?.name ?: "", when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
                    val listHomeTab = view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                    val gridLayoutManager = listHomeTab.layoutManager as GridLayoutManager
                    // Compares against itemCount - 1, which counts header and footer rows too, so
                    // this is true only when the very last adapter row is fully visible.
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        // Конец списка, больше данных нет
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // Fires only after loadMoreEnd has been set, which happens when a page
                            // came back shorter than pageSize.
                            EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), category?.name ?: "", when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // listScrollY can be reset by the back-to-top button, while totalScrollY only ever
                // accumulates dy here.
                listScrollY += dy
                totalScrollY += dy
                // For example, with rootHeight 1800 the button appears once listScrollY passes
                // 3600. If rootHeight is still 0, any net downward scroll shows it.
                if (listScrollY > rootHeight * 2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // After the reset, the button stays hidden until the user scrolls more than twice the
            // root height again.
            listScrollY = 0
            // Прокрутить к началу
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    /**
     * Gates scheduleRefresh. It starts true and is cleared the first time the delayed rebind runs.
     */
    private var refreshEnabled = true
    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // Load-more requests the current pageIndex. showListData has already moved it forward
        // after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    private fun refreshFromFirstPage() {
        // pageIndex equal to 1 is what makes showListData finish the refresh, reset the helper and
        // replace the list.
        pageIndex = 1
        loadPage()
    }

    private fun loadPage() {
        // With a null category, no request is made and none of the result callbacks follow.
        category?.let {
            presenter.getWallpaperList(it.id, pageIndex, pageSize, tabType, it.name)
        }
    }

    private fun finishRefresh() {
        try {
            // requireView throws when the view is gone, and the catch swallows that for late
            // responses.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun showListData(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefresh()
            // The helper is reset only for page 1, so whatever state it keeps carries over between
            // appended pages.
            listDataHelper.reset()
            // The raw page goes to getMaxList with two lambdas: a per-bean ad chooser, and a
            // factory that turns an ad slot into a placeholder bean. The fixed banner slot becomes
            // type 9, the N21 banner slot becomes type 10, and any other slot becomes a default
            // bean.
            val maxList = listDataHelper.getMaxList(list, { bean, type -> listDataHelper.randomOnlyOneAd(bean, type) }, { type ->
                when (type) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                        WallPaperBean(9)
                    }

                    ListDataHelper.ListAdType.BANNER_N21_AD -> {
                        WallPaperBean(10)
                    }

                    else -> {
                        WallPaperBean()
                    }
                }
            })

            // The empty view is set only when the server returned nothing for page 1. Inflation
            // errors are swallowed, leaving no empty view.
            if (list.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decodeString("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            adapter.setList(maxList)
            // Asks for the delayed one-time rebind only when the header is shown on tab type 0.
            if (shouldShowHeader()) {
                scheduleRefresh()
            }
        } else {
            // Later pages go through the same placeholder mapping without a reset and are appended
            // after the existing rows.
            adapter.addData(listDataHelper.getMaxList(list, { bean, type -> listDataHelper.randomOnlyOneAd(bean, type) }, { type ->
                when (type) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                        WallPaperBean(9)
                    }

                    ListDataHelper.ListAdType.BANNER_N21_AD -> {
                        WallPaperBean(10)
                    }

                    else -> {
                        WallPaperBean()
                    }
                }
            }))
        }
        // The raw list size is compared, not the size after ads are added. For example, with
        // pageSize 26, a page of 26 marks loading complete and moves pageIndex to 2. A page of 12
        // ends load-more and leaves pageIndex unchanged.
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        }
    }

    override fun onLoadFailed(requestCode: Int) {
        // category?.name.toString() gives the text "null" for a missing category, while the other
        // events send an empty string in that case.
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), category?.name.toString(), when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
        try {
            finishRefresh()
            // pageIndex is left as it is, so the next load-more asks for the same page again.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun onDayRecommendInfo(info: HomeDayRecommendInfo) {
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on the same view within 1000 ms of the last accepted one are ignored.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val infos = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = infos[position]
        // Routes by bean type. Types with no branch, including the type 9 and 10 ad placeholders,
        // do nothing when clicked.
        when (wallPaperBean.type) {
            11 -> {
                // Перенаправление на интерактивные обои
                val wallpaperBean = TouchWallpaperBean()
                // The interactive screen takes its own bean type, so the id is converted to a
                // String and three display fields are copied over.
                wallpaperBean.id = wallPaperBean.id.toString()
                wallpaperBean.wallpaperName = wallPaperBean.wallpaperName
                wallpaperBean.previewImage = wallPaperBean.previewImage
                wallpaperBean.imageGroup = wallPaperBean.imageGroup
                TouchWallpaperDetailAct.start(requireContext(), wallpaperBean, true, PageTag.HOME_DYNAMIC_TAB)
            }

            12 -> {
                // Перенаправление на QR-код
                EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
                QRCodeWpListActivity.start(requireContext())
            }

            0, 1, 2 -> {
                // The detail screen is given only the picture beans and the clicked bean's index
                // among them, not the raw list position.
                val tempData = buildPreviewState(infos, position)
                EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), category?.name ?: "", wallPaperBean.id.toString(), cominghur7 = when (tabType) { 0 -> StringDecoder.decodeString("") ;1 -> StringDecoder.decodeString(""); else -> "" }))
                DetailPresenter.startDetail(requireContext(), tempData, pageTag = PageTag.MAIN, categoryBean = category, wallPaperType = tabType)
                // Reports the action for the clicked bean after the detail screen has been
                // started.
                WallPaperModuleHelper.reportWallpaperAction(4, infos[position].id)
            }

            5 -> {
                EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
                DayRecommendActivity.start(requireContext())
            }

            6 -> {
                // Uses an if-else chain with the same mapping as the when blocks elsewhere: tab
                // types 0 and 1 get separate values, and others get an empty string.
                EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), wallPaperBean.tagName.toString(), if (tabType == 0) StringDecoder.decodeString("") else if (tabType == 1) StringDecoder.decodeString("") else ""))
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The tag id and tag name go as extras. Their keys must match what
                // WallPaperListByTagActivity reads.
                intent.putExtra(StringDecoder.decodeString(""), wallPaperBean.id)
                intent.putExtra(StringDecoder.decodeString(""), wallPaperBean.tagName)
                startActivity(intent)
            }
        }
    }

    // Только статические и динамические обои; индекс нажатого среди них
    private fun buildPreviewState(temData: ArrayList<WallPaperBean>, showValue: Int): WallPaperListPosition {
        // Marks the clicked bean, copies the types 0, 1 and 2 into a new list, and takes the index
        // of the marked bean there. For example, with types [0, 9, 1, 10, 2] and a click at
        // position 4, pictureData has three beans and the result index is 2.
        var showValue = showValue
        val clickedBean = temData[showValue]
        clickedBean.isClick = true
        val pictureData = ArrayList<WallPaperBean>()
        // The parameter is reused to hold the result index. It stays 0 if no marked bean is found.
        showValue = 0
        for (i in temData.indices) {
            val data = temData[i]
            if (data.type == 0 || data.type == 1 || data.type == 2) {
                pictureData.add(data)
            }
        }
        for (i in pictureData.indices) {
            if (pictureData[i].isClick) {
                showValue = i
                break
            }
        }
        // The flag is cleared on the shared bean so a later call does not find this bean marked.
        clickedBean.isClick = false
        return WallPaperListPosition(pictureData, showValue)
    }

    /**
     * Returns this so it can be chained with withTabType. Both must run before initView, which
     * reads category, pageSize and tabType.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        this.pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Sets the tab type used for the adapter's ad tags, the delayed rebind check, the request and
     * the event fields.
     */
    fun withTabType(tabType: Int): WallpaperListFragment {
        this.tabType = tabType
        return this
    }

    val popSearchDialogDis: Int by lazy { -1 }

    /**
     * The lazy value is fixed on first access. If the fragment has no context then, it stays null
     * for the fragment's lifetime.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy {
        context?.let {
            SearchGuideDialog(it)
        }
    }
}
