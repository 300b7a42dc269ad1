/*
 * Shows one category's avatars as a paged three-column grid, with pull-to-refresh, load-more
 * paging and a shared selection highlight. fetchData asks HomePresenter for the page held in page.
 * It keeps only AvatarBean results, replaces the list on page 1, appends on later pages, and
 * advances page only after a full page. The fragment registers with the external SelectionState
 * while its view exists, so selection changes from elsewhere reach the adapter through
 * updateSelected. A tapped item opens AvatarDownloadDialog, and the dialog's callback hands the
 * avatar back to that listener. Nothing loads until category is set, and listener must be set
 * before onCreateView for registration to happen.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.SelectionListener
import unnamed.SelectionState
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), SelectionListener {

    /**
     * Supplies the starting highlight, receives selectAvatar after the dialog calls back, and
     * holds this fragment as a listener between onCreateView and onDestroyView.
     */
    var listener: SelectionState? = null

    /**
     * When null, fetchData does nothing and tracking events send an empty category name.
     */
    var category: CategoryBean? = null
    private val presenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * Shared by refresh and load-more: refreshData resets it to 1, and fetchData increments it
     * only after a full page arrives.
     */
    private var page = 1    //当前页的页码
    private var pageSize = 10   //本页集合中含有的对象的数量。即最大页面大小。

    /**
     * The fullness check uses the count after filtering to AvatarBean. With pageSize 10, a
     * response of 10 avatars completes load-more and moves page to 2. A response of 7, or 10 items
     * of which 3 are not avatars, calls loadMoreEnd and stops further paging.
     */
    private fun fetchData() {
        category?.apply {
            presenter.loadBaseBeans(
                page,
                pageSize,
                StringDecoder.decodeString(""),
                code ?: "",
                {}
            ) { baseBeans ->
                val list = ArrayList<AvatarBean>()
                //头像列表
                list.addAll(baseBeans.filter { it is AvatarBean }.map { it as AvatarBean })
                //刷新
                if (page == 1) {
                    // The refresh indicator is only closed here, so a refresh whose callback never
                    // runs leaves it spinning.
                    srlAvatar.finishRefresh()
                    adapter.setList(list)
                    //加载更多
                } else {
                    adapter.addData(list)
                }
                //判断有没有更多的数据
                if (list.size >= pageSize) {
                    adapter.loadMoreModule.loadMoreComplete()
                    page++
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Tag.log(StringDecoder.decodeString(""))
        // Registering here lets updateSelected receive selection changes while this view exists.
        listener?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(StringDecoder.decodeString(""))
        // Unregistering on view destruction stops updateSelected from touching an adapter whose
        // view is gone.
        listener?.removeListener(this)
    }
    /**
     * Moves the adapter's highlight to the position chosen elsewhere.
     */
    override fun updateSelected(position: Int) {
        adapter.setSelectedPosition(position)
    }


    override fun reportPageExposure() {
        super.reportPageExposure()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString(""),
                category?.name ?: ""
            )
        )
    }


    /**
     * Resetting page before fetching makes the result replace the list instead of being appended.
     */
    override fun refreshData() {
        super.refreshData()
        page = 1
        fetchData()
    }

    override fun initView() {
        super.initView()
        srlAvatar.apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        //监听滑动事件
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is tracked, so each finished scroll gives one event, not one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            null,
                            StringDecoder.decodeString(""),
                            category?.name ?: ""
                        )
                    )
                    // The cast holds because the grid manager is set a few lines above.
                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                    //GridLayoutManager：当前页码最后一个可见的条目等于集合中最后一个条目
                    val isLoadMore =
                        layoutManager.findLastCompletelyVisibleItemPosition() ==
                                layoutManager.itemCount - 1
                    //触底
                    if (isLoadMore && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                category?.name ?: ""
                            )
                        )
                    }
                }
            }
        })
        // The highlight starts at 0 when no listener is set.
        adapter.setSelectedPosition(listener?.getSelectedPosition() ?: 0)
    }

    override fun initListener() {
        super.initListener()
        srlAvatar.apply {
            //刷新
            setOnRefreshListener {
                refreshData()
            }
        }
        //条目
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            (adapter.getItem(position) as? AvatarBean)?.also { avatarBean ->
                val eventHelper = EventHelper()
                eventHelper.bean = avatarBean
                eventHelper.actionType = 14
                eventHelper.beanType = StringDecoder.decodeString("")
                eventHelper.fromPage = StringDecoder.decodeString("")
                eventHelper.objectId = category?.name ?: ""
                AvatarDownloadDialog.show(
                    requireContext(), avatarBean,
                    eventHelper, this@AvatarListFragment.adapter.getSelectedPosition(),
                    object : ValueListener<Boolean> {
                        override fun call(isSuccess: Boolean) {
                            // The listener is called whatever value isSuccess carries, since the
                            // flag is never read.
                            listener?.selectAvatar(requireActivity(), avatarBean, eventHelper)
                        }
                    }
                )
            }
        }
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
    }

    override fun getLayoutId(): Int {
        // This layout provides srlAvatar and rvAvatar, which initView and initListener use.
        return R.layout.fragment_avatar_personalized_list
    }
}
