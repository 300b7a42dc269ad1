/*
 * Shows a two-column grid of wallpapers recommended for the current item after a set succeeds. The
 * host assigns item, sourcePage, scene and listener. loadData then requests a list keyed by the
 * item's execId, sourcePage and a scene-specific type string, fills the adapter and hides the
 * loading view. Taps on grid cells are passed on to listener.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.RecommendClickListener
import unnamed.StringDecoder
import unnamed.WallpaperApi

class SetSuccessRecommendItemFragment : BaseFragment() {

    private val repository = WallpaperApi()
    /**
     * The adapter is created on first access, so sourcePage must be assigned before
     * initRecyclerView or initListeners runs. Later changes to sourcePage do not reach the
     * adapter.
     */
    private val adapter by lazy { SetSuccessRecommendListAdapter(sourcePage) }
    var item: BaseBean? = null
    var listener: RecommendClickListener? = null
    var sourcePage: String = ""
    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER
    override fun getLayoutId(): Int {
        return R.layout.fragment_set_success_recommend_item
    }

    /**
     * This runs only from the request callback with a non-null list, and hides the loading view
     * before replacing the adapter contents.
     */
    private fun showItems(list: List<BaseBean>) {
        loading.visibility = View.GONE
        adapter.setList(list)
    }

    override fun loadData() {
        super.loadData()
        // With no item, nothing is requested and the loading view stays visible.
        item?.let { data ->
            // request type for the current scene
            val scene = when (this.scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                else -> ""
            }
            // When the callback returns null, showItems is skipped and the loading view stays
            // shown.
            repository.requestWallpapers(data.execId, sourcePage, scene) { data ->
                data?.apply { showItems(this); }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // position indexes adapter.data directly, and the tap is passed on with this fragment's
        // sourcePage only when a listener has been assigned.
        adapter.setOnItemClickListener { _, view, position ->
            val bean = adapter.data[position]
            listener?.onItemClick(bean, sourcePage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
