/*
 * Checks that a BaseTabFragment subclass asks for its categories once when it is added, builds one
 * tab per category titled from its pages, and loads again when its error view is clicked. Host
 * gives the activity a Material theme and Page is a minimal tab content. Tabs counts
 * loadCategories calls and passes showCategories on to setTabCategories.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseTabFragmentTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the fragment's TabLayout can inflate,
            // since Material widgets need a Material theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    class Page : BaseFragment() {
        override fun getLayoutId() = R.layout.dialog_loading
    }

    class Tabs : BaseTabFragment() {
        var loads = 0
        override fun getLayoutId() = R.layout.fragment_landing_layout
        override fun createItemFragment(bean: CategoryBean): BaseFragment = Page()
        /**
         * Tab titles are read from pages, which the assertion below expects to hold the shown
         * categories in order, so the tabs read a, b.
         */
        override fun setupTabView(tab: TabLayout.Tab, index: Int) { tab.text = pages[index].name }
        override fun loadCategories() { loads++ }
        override fun showCategories(list: ArrayList<CategoryBean>) = setTabCategories(list)
    }

    @Test
    fun categoriesShowOneTabEachAndTheErrorViewLoadsThemAgain() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val tabs = Tabs()
        // commitNow creates the fragment's view at once, and the first assertion shows that this
        // alone makes exactly one loadCategories call.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        assertEquals(1, tabs.loads)

        tabs.showCategories(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" }))
        // Idling the main looper lets any posted tab setup finish before the titles are read.
        shadowOf(Looper.getMainLooper()).idle()
        val layout = activity.findViewById<TabLayout>(R.id.baseTabLayout)
        assertEquals(listOf("a", "b"), (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() })

        // After the error view is shown, a click on it calls loadCategories again, raising the
        // count from 1 to 2.
        tabs.showErrorView()
        activity.findViewById<View>(R.id.baseTabErrorView).performClick()
        assertEquals(2, tabs.loads)
    }
}
