/*
 * loadData starts loadCategories. The subclass answers with setTabCategories, which builds one
 * fragment per category, puts them in a new ViewPagerFragmentAdapter and links the tab layout to
 * the pager through a TabLayoutMediator. It may instead call showErrorView, which offers a retry
 * tap. Network errors from AvatarView go to onLoadError.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.AvatarView

/**
 * A screen of category tabs over a pager: loads its categories ([loadCategories]), then shows one
 * page per category ([createItemFragment]) with the tab views [setupTabView] makes. Its layout holds
 * the views baseTabLayout, baseTabViewPager and baseTabErrorView.
 */
abstract class BaseTabFragment : BaseFragment(), AvatarView, TabLayout.OnTabSelectedListener {

    /** The categories shown, one page each. */
    val pages = ArrayList<CategoryBean>()

    /**
     * Page fragments, in the same order as pages.
     */
    private val fragments = mutableListOf<Fragment>()

    private var mediator: TabLayoutMediator? = null

    abstract fun createItemFragment(bean: CategoryBean): BaseFragment

    open fun createLandingFragment(bean: CategoryBean): BaseFragment = createItemFragment(bean)

    abstract fun setupTabView(tab: TabLayout.Tab, index: Int)

    abstract fun loadCategories()

    open fun onLoadError(reqCode: Int) {}

    override fun showNetError(errorCode: Int) = onLoadError(errorCode)

    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun loadData() {
        super.loadData()
        loadCategories()
    }

    /** Shows one page per category, replacing the pages shown before. */
    fun setTabCategories(categories: ArrayList<CategoryBean>) {
        // These casts throw when the layout lacks the views; the error view is reached through ?.,
        // so it may be absent.
        val tabLayout = findCachedViewById(R.id.baseTabLayout) as TabLayout
        val pager = findCachedViewById(R.id.baseTabViewPager) as ViewPager2
        findCachedViewById(R.id.baseTabErrorView)?.visibility = View.GONE
        pages.clear()
        pages.addAll(categories)
        fragments.clear()
        categories.forEach { fragments.add(createItemFragment(it)) }
        // The old mediator is detached before a new one is attached to the same tab layout and
        // pager.
        mediator?.detach()
        // The listener is removed and added again below, so it stays registered once however often
        // the categories are set.
        tabLayout.removeOnTabSelectedListener(this)
        pager.adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        // setupTabView gets each tab with its page index, which matches pages[index].
        mediator = TabLayoutMediator(tabLayout, pager) { tab, index -> setupTabView(tab, index) }.also { it.attach() }
        tabLayout.addOnTabSelectedListener(this)
    }

    /** Shows the error view in place of the pages (a tap on it loads the categories again). */
    fun showErrorView() {
        // Each call sets a new click listener in place of the previous one.
        findCachedViewById(R.id.baseTabErrorView)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { loadCategories() }
        }
    }
}
