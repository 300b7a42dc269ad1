/*
 * Shows one category's wallpapers in a paged grid with pull-to-refresh, load-more and a
 * back-to-top button. requestData sends the category id, page number, page size, list type and
 * category name to HomePresenter. Results come back through showListData, which uses
 * ListDataHelper to mix in ad rows, then either replaces the list on page 1 or appends to it. A
 * tapped item opens a detail preview for types 0 to 2 or a tag list for type 6, and EventBus
 * WallpaperInteraction events change like and collect counts on the adapter's items in place.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.HomeTabContract
import unnamed.HomeTabLoadMoreView
import com.luck.picture.lib.config.SelectMimeType
import unnamed.NewUserGiftHelper
import unnamed.PictureHelper
import unnamed.StringDecoder
import unnamed.ThemeFlags
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction

/**
 * Category and list type must be set through withCategory/withListType or their setters before the
 * first load, because requestData sends nothing while category is null.
 */
class NatureHomeItemFragment : BaseFragment(), HomeTabContract {

    /**
     * Assigned in initData. initView, bindEvents, the event handlers and the presenter callbacks
     * all read it, so they throw UninitializedPropertyAccessException if they run before initData.
     */
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    private var listHelper = ListDataHelper()
    /**
     * Backing list given to the adapter when it is built; later rows arrive through
     * adapter.setList and addData.
     */
    private var wallPaperList = ArrayList<WallPaperBean>()
    private lateinit var presenter: HomePresenter
    /**
     * Adds each vertical scroll delta in onScrolled, the same as scrollY, but the back-to-top
     * click does not reset it.
     */
    private var currentPage = 0
    /**
     * Page number sent with each request, starting at 1. Pull-to-refresh resets it to 1, and
     * showListData increments it only after a full page arrives.
     */
    private var pageNumber = 1
    /**
     * Used as the request size, as the load-more preload count, and as the threshold in
     * showListData: a response shorter than this ends paging.
     */
    private var pageSize = 26
    /**
     * Running sum of vertical scroll deltas, compared against twice rootHeight to decide whether
     * the top button shows.
     */
    private var scrollY = 0
    /**
     * Laid-out height of rootView, filled by the runnable posted in initData. While it is 0, any
     * positive scroll shows the top button.
     */
    private var rootHeight = 0

    private var category: CategoryBean? = null
    private var listType = 0

    /**
     * Joins the media id and "_", the device id, a decoded separator, the current time in
     * milliseconds, another decoded separator and the extension MimeTypeMap gives for the MIME
     * type. The timestamp makes two calls with the same id give different names.
     */
    private fun buildFileName(l: Long, s: String): String {
        val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(s)
        val stringBuffer = StringBuffer()
        val append = stringBuffer.append(l.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decodeString(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decodeString(""))
            .append(extensionFromMimeType)
        return append.toString()
    }

    /**
     * Starts the first load on lazy load, using pageNumber as it stands (1 unless changed by a
     * setter).
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        requestData()
    }

    override fun initData() {
        super.initData()
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        adapter.loadMoreModule.loadMoreView = HomeTabLoadMoreView(requireContext())
        // With preLoadNumber equal to pageSize (26), load-more fires once the user scrolls within
        // 26 items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        
        // 在初始化时就获取 rootView 高度
        val rootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
        // post defers the read until after layout, when height is no longer 0. If the fragment has
        // no view yet, nothing is posted and rootHeight stays 0.
        rootView?.post {
            val laidOutRootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
            rootHeight = laidOutRootView?.height ?: 0
        }
    }

    override fun initView() {
        super.initView()
        // Gives the refresh layout a classic pull-down header; its refresh listener is set in
        // setListeners.
        val smart = requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab);
        smart.setRefreshHeader(ClassicsHeader(context))
        // Column count comes from the current theme, either 2 or 3.
        val gridLayoutManager = GridLayoutManager(
            context,
            getSpanCount()
        )
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager =
            gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

        // Runs after the adapter is attached to the list. It depends on category already being
        // set, because the header is chosen by category name.
        addHeaderIfNeeded()
    }

    /**
     * Two specific theme ids get a 2-column grid; every other theme id, including one that matches
     * neither, gets 3 columns.
     */
    private fun getSpanCount(): Int {
        val themeId = ThemeFlags.getThemeId();
        if (themeId == StringDecoder.decodeString("")
            || themeId == StringDecoder.decodeString("")
        ) {
            return 2
        }
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    override fun setListeners() {
        super.setListeners()
        
        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            // Resets to page 1, so the next showListData replaces the list instead of appending.
            reloadFirstPage()
        }
        
        val view = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        NewUserGiftHelper.attachToRecyclerView(view)
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with rootHeight 1000, the top button appears once the summed scroll
                // passes 2000 px and hides again after scrolling back below it.
                scrollY += dy
                currentPage += dy
                if(scrollY > rootHeight*2) {
                    requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                }else {
                    requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The jump to position 0 does not subtract the summed distance from scrollY, so it is
            // zeroed here by hand; otherwise the button would reappear on the next small scroll.
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }

        // Asks for the page held in pageNumber, which showListData already advanced after the last
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
    }

    private fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Ignores repeated taps on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val dataList = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = dataList[position]
        // Only types 0, 1, 2 and 6 react. Ad rows (types 9 and 10 from adRow) and any other type
        // do nothing when tapped.
        when (wallPaperBean.type) {
            0, 1, 2 -> {
                // The detail screen gets only the wallpaper-type items, with the tapped item's
                // index recomputed inside that filtered list.
                val previewList = buildPreviewList(dataList, position)
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        if (listType == 0) StringDecoder.decodeString("") else StringDecoder.decodeString(
                            ""
                        ),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        category?.name ?: ""
                    )
                )
                DetailPresenter.startDetail(
                    requireContext(),
                    previewList,
                    pageTag = PageTag.MAIN,
                    categoryBean = category,
                    wallPaperType = listType
                )
                WallPaperModuleHelper.reportWallpaperAction(4, dataList[position].id)
            }

            6 -> {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        wallPaperBean.tagName.toString(),
                        if (listType == 0) StringDecoder.decodeString("") else if (listType == 1) StringDecoder.decodeString(
                            ""
                        ) else ""
                    )
                )
                // 处理标签点击事件
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The tag list screen gets the item's id and tagName as extras.
                intent.putExtra(StringDecoder.decodeString(""), wallPaperBean.id)
                intent.putExtra(StringDecoder.decodeString(""), wallPaperBean.tagName)
                startActivity(intent)
            }
        }
    }

    /**
     * Drops rows that are not type 0, 1 or 2, such as ads and tags, then finds the clicked id in
     * what remains. Example: data [A id 5, tag, B id 7] clicked at index 2 gives showList [A, B]
     * and position 1. If ids repeat, the last match wins; if none matches, position stays 0.
     */
    private fun buildPreviewList(data: List<WallPaperBean>, clickedIndex: Int): WallPaperListPosition {
        val clicked = data[clickedIndex]
        val showList = ArrayList<WallPaperBean>()
        for (i in data.indices) {
            val item = data[i]
            if (item.type == 0 || item.type == 1 || item.type == 2) { showList.add(item) }
        }
        var position = 0
        for (i in showList.indices) {
            if (showList[i].id == clicked.id) { position = i }
        }
        return WallPaperListPosition(showList, position)
    }

    // Only wallpapers are shown by default, on the first list type
    private fun isDefaultShowList(): Boolean {
        // False whenever category is null.
        return category?.defaultShow == true && listType == 0
    }

    /**
     * Starts one make activity for each picked media item, and both branches fill the same fields.
     * An entry type that is neither video nor image starts nothing.
     */
    private fun startMakeActivity(entryType: Int, makeActivity: Class<*>, risks: ArrayList<LocalMedia>) {
        val context = getActivity()
        // Each parameter object's name comes from buildFileName, so every started screen gets a
        // name built from its own id and MIME type.
        if (entryType == SelectMimeType.ofVideo()) {
            for (localMedia in risks) {
                val makeVideoWallpaperParameters = MakeWallpaperParameters()
                makeVideoWallpaperParameters.id = localMedia.id.toString()
                makeVideoWallpaperParameters.path = localMedia.realPath
                makeVideoWallpaperParameters.name = buildFileName(localMedia.id, localMedia.mimeType)
                makeVideoWallpaperParameters.size = localMedia.size
                makeVideoWallpaperParameters.mimeType = localMedia.mimeType
                val intent = Intent(context, makeActivity)
                intent.putExtra(StringDecoder.decodeString(""), makeVideoWallpaperParameters)
                startActivity(intent)
            }
        } else if (entryType == SelectMimeType.ofImage()) {
            for (localMedia in risks) {
                val makePictureWallpaperParameters = MakeWallpaperParameters()
                makePictureWallpaperParameters.id = localMedia.id.toString()
                makePictureWallpaperParameters.path = localMedia.realPath
                makePictureWallpaperParameters.name =
                    buildFileName(localMedia.id, localMedia.mimeType)
                makePictureWallpaperParameters.size = localMedia.size
                makePictureWallpaperParameters.mimeType = localMedia.mimeType
                val intent = Intent(context, makeActivity)
                intent.putExtra(StringDecoder.decodeString(""), makePictureWallpaperParameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Inside apply, id is the category's id; getCategory()?.name reads the same category's name. A
     * null category sends no request and leaves refresh and load-more spinners running.
     */
    private fun requestData() {
        category?.apply {
            getPresenter().getWallpaperList(
                id, getPageNumber(), getPageSize(),
                getListType(), getCategory()?.name
            )
        }
    }

    /**
     * Returns this so category and list type can be chained onto a new instance.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun withListType(listType: Int): NatureHomeItemFragment {
        this.listType = listType
        return this
    }

    fun setListType(listType: Int) {
        this.listType = listType
    }

    fun getCurrentPage(): Int {
        return this.currentPage
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getPageNumber(): Int {
        return this.pageNumber
    }

    /**
     * Changing this decides whether the next response replaces the list (1) or is appended
     * (anything else).
     */
    fun setPageNumber(currentPage: Int) {
        this.pageNumber = currentPage
    }

    fun getPageSize(): Int {
        return this.pageSize
    }

    fun setPageSize(currentPage: Int) {
        this.pageSize = currentPage
    }

    fun getScrollY(): Int {
        return this.scrollY
    }

    fun setScrollY(currentPage: Int) {
        this.scrollY = currentPage
    }

    fun getRootHeight(): Int {
        return this.rootHeight
    }

    fun setRootHeight(currentPage: Int) {
        this.rootHeight = currentPage
    }

    fun getPresenter(): HomePresenter {
        return this.presenter
    }
    fun setPresenter(p: HomePresenter) {
        this.presenter = p
    }

    fun getListType(): Int {
        return this.listType
    }

    fun getCategory(): CategoryBean? {
        return this.category
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registration lasts from onCreate to onDestroy, which is longer than the view's life, so
     * events can arrive while no view exists; the handler only touches the adapter's data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (i in 0 until data.size) {
            val wallPaperBean = data[i]
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isClickCol) {
                    wallPaperBean.apply {
                        collectNum++
                        collectStatus = true
                    }
                } else if (event.isClickLike) {
                    wallPaperBean.apply {
                        likeNum++
                        likeStatus = true
                    }
                } else if (event.isClickCancelCol) {
                    wallPaperBean.apply {
                        collectNum--
                        collectStatus = false
                    }
                } else if (event.isClickCancelLike) {
                    wallPaperBean.apply {
                        likeNum--
                        likeStatus = false
                    }
                }
                Tag.debug(StringDecoder.decodeString("") + wallPaperBean)
                break
            }
        }
    }

    /**
     * pageNumber is left unchanged, so the next refresh or load-more asks for the same page again.
     * Exceptions are swallowed, for example when the view is already gone.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshQuietly()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
    }

    override fun onDayRecommendInfo(info: HomeDayRecommendInfo) {

    }

    /**
     * A fixed banner ad becomes a type 9 row; every other ad type becomes type 10. onItemClicked
     * ignores both types.
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        WallPaperBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 9 else 10)

    /**
     * getMaxList builds the rows from r, using randomOnlyOneAd to pick ad rows and adRow to build
     * them. Example with pageSize 26: 26 items finish the load and move to page 2; 10 items call
     * loadMoreEnd, so no further page is requested. The check counts r before ad rows are added.
     */
    override fun showListData(r: ArrayList<WallPaperBean>) {
        if (pageNumber == 1) {
            finishRefreshQuietly()
            // Clears the helper's ad placement state so a refreshed first page starts fresh.
            listHelper.reset()
            adapter.setList(listHelper.getMaxList(r, { wallPaper, adType ->
                listHelper.randomOnlyOneAd(
                    wallPaper,
                    adType
                )
            }, ::adRow))
            // An empty first page shows the empty-list layout with a decoded message; inflation
            // errors are swallowed.
            if (r.size == 0) {
                try {
                    val inflate =
                        LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list,
                            null);
                    inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decodeString("")
                    adapter.setEmptyView(inflate)
                } catch (ignored: Exception) {
                }
            }
        } else {
            adapter.addData(listHelper.getMaxList(r, { wallPaper, adType ->
                listHelper.randomOnlyOneAd(
                    wallPaper,
                    adType
                )
            }, ::adRow))
        }
        if (r.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun getListHelper(): ListDataHelper {
        return this.listHelper
    }

    fun setListHelper(listHelper: ListDataHelper) {
        this.listHelper = listHelper
    }

    /**
     * requireView throws IllegalStateException when the view is gone, for example when a response
     * arrives late; the catch makes this a no-op instead.
     */
    private fun finishRefreshQuietly() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The header is added only when both the app flavor and the category name match fixed decoded
     * values; otherwise the list has no header.
     */
    private fun addHeaderIfNeeded() {
        if (AppConfig.getFlavor() != StringDecoder.decodeString("")) return
        if (category?.name != StringDecoder.decodeString("")) return
        val header = LayoutInflater.from(requireContext())
            .inflate(R.layout.nature_header_home_list, null)
        header.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            requestPermissionAndMake()
        }
        adapter.addHeaderView(header)
    }

    /**
     * After read/write permission is granted, list type 0 opens the picker for the video maker and
     * list type 1 the picker for the picture maker; other list types and a refusal do nothing. The
     * picker result goes to startMakeActivity.
     */
    private fun requestPermissionAndMake() {
        val context = requireActivity()
        PermissionHelper.requestPermission4RW(context, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val callback = object : ValueListener<PictureHelper.PickerConfig> {
                    override fun call(t: PictureHelper.PickerConfig) = startMakeActivity(t.type, t.classStr, t.list)
                }
                if (getListType() == 0) {
                    PictureHelper.openGallery(StringDecoder.decodeString(""), requireActivity(), MakeVideoActivity::class.java, callback)
                } else if (getListType() == 1) {
                    PictureHelper.openGalleryWithCallback(StringDecoder.decodeString(""), requireActivity(), MakePictureActivity::class.java, callback)
                }
            }

            override fun onRefused() {
            }
        })
    }

    /**
     * Only the page number is reset here. The refresh spinner stops in showListData or
     * onLoadFailed.
     */
    private fun reloadFirstPage() {
        pageNumber = 1
        requestData()
    }

}
