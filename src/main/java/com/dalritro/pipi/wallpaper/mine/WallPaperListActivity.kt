/*
 * Shows two pages of the user's wallpapers in a ViewPager2 that is linked to a TabLayout through
 * TabLayoutMediator. Each page is a WallpaperList4MineFragment built with the same keyword from
 * the launching intent, using category ids 0 and 1. initView reads the intent extra and builds the
 * fragments and adapter. initViews then sets the title from that tag and attaches the pager and
 * tabs, so it relies on initView having run first. Each tab gets an inflated custom view, and the
 * selection listener restyles its indicator, color and typeface as tabs change.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.StringDecoder

class WallPaperListActivity : BaseActivity() {

    companion object {

        /**
         * Called by the mediator once per page. Position indexes tabTitles, so it must stay below
         * that array's two entries. Position 0 starts styled as selected because the pager opens
         * on the first page, matching what onTabSelected later applies.
         */
        private fun WallPaperListActivity.configureTab(tab: TabLayout.Tab, position: Int) {
            val customView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null).apply {
                findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tag = position
            }

            if (position == 0){
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                // Color.parseColor throws if the decoded text is not a valid color string.
                val color = Color.parseColor(StringDecoder.decode(""))
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
                customView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                val color = Color.parseColor(StringDecoder.decode(""))
                customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }
            tab.customView = customView
        }

        /**
         * The view argument is unused, and back handling goes through onBackPressed.
         */
        private fun WallPaperListActivity.onBackClicked(view: View) {
            onBackPressed()
        }
    }


    /**
     * Filled in initView. Its order sets the page order and must match tabTitles.
     */
    private val fragments = mutableListOf<Fragment>()

    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    var sourceTag: String = ""

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    override fun initView() {
        super.initView()

        // Falls back to an empty string when the extra is absent. The same tag goes to both pages
        // and to resolveTitle.
        sourceTag = intent.getStringExtra(StringDecoder.decode("")) ?: ""

        // 添加 Fragment
        fragments.add(WallpaperList4MineFragment().withKeyword(sourceTag).withCategoryId(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(sourceTag).withCategoryId(1))

        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()
        // 设置标题
        findViewById<TextView>(R.id.tvTitle).text = resolveTitle(sourceTag)

        // 设置ViewPager和Tab
        findViewById<ViewPager2>(R.id.vpMine).run {
            adapter = viewPagerAdapter
            // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does
            // not recreate them.
            offscreenPageLimit = 2
        }

        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbMine), findViewById<ViewPager2>(R.id.vpMine)) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }.apply {
            // attach() builds the tabs from the pager's adapter and calls configureTab for each
            // position, so the adapter must already be set.
            attach()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { view -> onBackClicked(view) }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The guard skips tabs without a custom view instead of failing on them.
                if (tab.customView == null) return

                tab.customView?.let { it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE }
                val color = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does
                // not shift when selection moves.
                tab.customView?.let { it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE }
                val color = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Branches are tried from top to bottom, and the first decoded tag equal to the input wins.
     * Any tag that matches no branch gets the final default.
     */
    private fun resolveTitle(tag: String): String = when (tag) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

}
