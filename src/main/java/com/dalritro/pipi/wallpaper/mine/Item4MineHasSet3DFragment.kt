/*
 * Shows a horizontal list of gravity items and opens HasSetHistoryActivity when any item is
 * tapped. A lazily built WallPaperFetcher is asked for data by loadData and answers through
 * showGravities or onLoadFailed, which either fill the adapter or show an empty view. initData
 * registers with EventBus and onDestroy unregisters, and while registered every PayloadHolder
 * event reloads the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.PayloadHolder
import unnamed.StringDecoder
import unnamed.WallPaperFetcher

class Item4MineHasSet3DFragment : BaseFragment(), GravityListView {

    /**
     * The fetcher gets this fragment as its view, so its results come back through showGravities
     * and onLoadFailed.
     */
    private val minePresenter: WallPaperFetcher by lazy { WallPaperFetcher(this) }

    var historyType = 0

    val adapter by lazy { HasSet3DListAdapter() }

    /**
     * MAIN thread mode makes loadData run on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayloadHolder) {
        loadData()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showGravities(wallPapers: ArrayList<GravityBean>) {
        // An empty result does not replace the adapter's list here; it only sets the empty view.
        if (wallPapers.size != 0)
            adapter.setList(wallPapers)
        else
            showEmptyView()
    }


    override fun initListener() {
        super.initListener()

        adapter.setOnItemClickListener { _, _, _ ->
            // The 3D history always opens with type 3
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java)
                .also {
                    it.putExtra(StringDecoder.decode(""), 3)
                })
        }
    }

    private fun showEmptyView() {
        // Inflating with a null parent builds a new empty view on each call.
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)

        adapter.setEmptyView(emptyView)

    }

    override fun onLoadFailed(currentListSize: Int) {
        showEmptyView()
    }

    override fun initView() {
        super.initView()
        // If the fragment has no context, initView returns before either the layout manager or the
        // adapter is set on rcvList.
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
        minePresenter.fetchGravities(1, 3)
    }

    /**
     * Returns the same instance so the call can be chained where the fragment is created.
     */
    fun withHistoryType(historyType: Int): Item4MineHasSet3DFragment {
        this.historyType = historyType
        return this
    }

}
