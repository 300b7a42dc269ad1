/*
 * Shows wallpaper categories as tabs, each page being a LandingItemFragment. loadCategories asks
 * the lazily built HomePresenter for categories, and showCategories passes the result to
 * setTabCategories, which fills pages. setupTabView gives each tab a custom view, and the two tab
 * callbacks swap it between a filled, white-text selected look and a light, black-text unselected
 * look. Views are found through a per-view cache that onDestroyView clears.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AvatarView

class LandingWallpaperFragment : BaseTabFragment(), AvatarView {

    // Views looked up by id, kept until the view is destroyed
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout

    /**
     * Lazy, so the presenter is built on first use, with this fragment passed in as its view.
     */
    private val homePresenter by lazy { HomePresenter(this) }


    override fun createItemFragment(bean: CategoryBean): BaseFragment {

        return LandingItemFragment(bean)
    }

    override fun createLandingFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun setupTabView(tab: TabLayout.Tab, index: Int) {
        // Tabs past the loaded pages get no custom view and keep the TabLayout default.
        if (index < pages.size) {
            val title = pages[index].name
            // Inflated with no parent, so the item root's layout_ attributes are not applied.
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
            tabView?.let { view ->
                view.findViewById<TextView>(R.id.tvTabItem)?.text = title
                // The page index is stored as the tag; nothing in this file reads it back.
                view.tag = index
                // At creation only the first tab gets the selected look; the others keep the
                // layout's default until a tab callback restyles them.
                if (index == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }
            tab.customView = tabView
        }

    }

    override fun loadCategories() {
        homePresenter.loadCategoryWallPapers(4)
    }

    override fun onLoadError(reqCode: Int) {
        showErrorView()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // tab is non-null by type, so the check only matters for customView: tabs created past
        // pages.size have none and are skipped.
        if (tab?.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (tab?.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }

    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        setTabCategories(categories)
        // With four or fewer pages the more-options icon is hidden; for example, 3 categories hide
        // it, while 5 leave it as it is.
        if (pages.size <= 4) {
            (findCachedViewById(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that a recreated view is searched afresh rather than served views
        // from the destroyed layout.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(id: Int): View? {
        // A miss falls back to findViewById on the current view, and only hits are stored, so a
        // missing id is searched again on each call and gives null while there is no view.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

}
