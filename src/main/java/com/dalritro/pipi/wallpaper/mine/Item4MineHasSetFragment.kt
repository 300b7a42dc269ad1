/*
 * Shows a horizontal list of wallpapers for one history type and opens HasSetHistoryActivity with
 * that type when any item is tapped. historyType is set through withHistoryType and is used by
 * loadData, the event filter and the click extra. A lazily built WallPaperFetcher answers loadData
 * through showWallPapers or onLoadFailed, which fill the adapter or show an empty view. The
 * fragment listens on EventBus from initData until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlotConfig
import unnamed.MineHasSetView
import unnamed.StringDecoder
import unnamed.WallPaperFetcher

class Item4MineHasSetFragment : BaseFragment(), MineHasSetView {

    private val minePresenter: WallPaperFetcher by lazy { WallPaperFetcher(this) }

    var historyType = 0

    val adapter by lazy { HasSetListAdapter() }

    /**
     * For example, with historyType 2, an event whose count is 2 reloads the list, while a count
     * of 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdSlotConfig) {
        // Only reload when the event targets this history type
        if (event.count == historyType) loadData()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        // An empty result leaves the adapter's list as it is and only sets the empty view.
        if (wallPapers.size != 0)
            adapter.setList(wallPapers)
        else
            showEmptyView()
    }


    override fun initListener() {
        super.initListener()

        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java)
                .also {
                    // The extra carries this fragment's historyType, so the history screen opens
                    // for the same type the list shows.
                    it.putExtra(StringDecoder.decode(""), historyType)
                })
        }
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)

        adapter.setEmptyView(emptyView)

    }

    override fun onLoadFailed(currentListSize: Int) {
        showEmptyView()
    }

    override fun initView() {
        super.initView()
        // Without a context, initView returns early and rcvList gets neither a layout manager nor
        // the adapter.
        rcvList.layoutManager =
            LinearLayoutManager(
                context ?: return,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        rcvList.adapter = adapter
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun loadData() {
        super.loadData()
        // historyType is the third argument, so it must be set before the first load, or the
        // default of 0 is sent.
        minePresenter.fetchWallPapers(1, 3, historyType)
    }

    /**
     * Call this before the fragment loads, since loadData and the event filter both read
     * historyType.
     */
    fun withHistoryType(historyType: Int): Item4MineHasSetFragment {
        this.historyType = historyType
        return this
    }

}
