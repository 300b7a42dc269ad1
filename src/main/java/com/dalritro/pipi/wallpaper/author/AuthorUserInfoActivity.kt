/*
 * Shows one author's profile: the activity takes an author bean from its launching intent, builds
 * a video page and a picture page for that author's name, and shows them in a pager tied to a
 * two-tab strip. initData must run before initView, because initView hands the lateinit pager
 * adapter to the pager. Each tab header is a custom view. The mediator styles it once, and the tab
 * listener keeps its selected look in step after that. loadData later replaces the two tab texts
 * with counts fetched for the author's name.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.json.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

//作者信息
class AuthorUserInfoActivity : BaseActivity() {

    /**
     * Assigned in initData from the fragments list; reading it earlier throws.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private var author: AuthorBean? = null
    lateinit var tabLayoutMediator: TabLayoutMediator
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Indexed by tab position, so its size must match the two fragments added in initData.
     */
    private val tabTitles = arrayOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

    override fun getLayoutId() = R.layout.activity_author_user_info

    override fun initView() {
        super.initView()

        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // A limit of 2 keeps both pages created while the other is shown, so neither is rebuilt
        // when swiping.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2

        findViewById<TextView>(R.id.authorName).text = author?.name
        Glide.with(this@AuthorUserInfoActivity)
            .load(author?.headUrl ?: "")
            .apply(RequestOptions())
            .into(findViewById<ImageView>(R.id.authorAvatar))
        // The mediator calls this once per page to build that tab's header. Position 0 gets the
        // selected look because the pager opens on page 0, and the listener in bindListeners takes
        // over after that.
        tabLayoutMediator =
            TabLayoutMediator(findViewById<TabLayout>(R.id.tbMine), findViewById<ViewPager2>(R.id.vpMine)) { tab, position ->
                val item = LayoutInflater.from(this@AuthorUserInfoActivity)
                    .inflate(R.layout.layout_mine_tab_item, null)
                item.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                item.tag = position
                if (position == 0) {
                    item.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    item.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    item.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                } else {
                    item.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                }
                tab.customView = item
            }
        // Tabs exist only after attach; if loadData's callback ran before this, getTabAt would
        // return null and the count texts would be skipped.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.authorClose).setOnClickListener {
            finish()
        }
        // Mirrors the mediator's styling. A selected tab shows its indicator with bold text. An
        // unselected one hides the indicator and returns to normal weight; INVISIBLE keeps the
        // indicator's space, so the header size does not change.
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Headers without a custom view are left alone.
                tab.customView ?: return
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decodeString(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decodeString(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Without an author name no request is sent and the tabs keep their plain titles.
     */
    override fun loadData() {
        author?.name?.let {
            val requestBody = JSONObject().apply {
                put(StringDecoder.decodeString(""), it)
            }
            RequestApi().requestAuthorWallpaperCount(requestBody, object : ResponseCallbacks.JsonCallback {
                override fun onSuccess(jsonObject: JSONObject?) {
                    // A null response yields no bean, and then no tab text changes.
                    val bean = if (jsonObject == null) null else GsonUtils.fromJson(
                        jsonObject.optString(StringDecoder.decodeString("")),
                        AuthorWallpaperBean::class.java
                    )
                    // runOnUiThread runs the text update on the main thread, where view changes
                    // must happen.
                    bean?.let { wallpaperCount ->
                        runOnUiThread {
                            // Tab 0 holds the video fragment and gets dynamicCount, while tab 1
                            // holds the picture fragment and gets staticCount. Each replaces the
                            // mediator's title with a prefix plus the count, e.g. a count of 12
                            // appends 12.
                            findViewById<TabLayout>(R.id.tbMine).getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)
                                ?.text =
                                StringDecoder.decodeString("") + wallpaperCount.dynamicCount
                            findViewById<TabLayout>(R.id.tbMine).getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)
                                ?.text =
                                StringDecoder.decodeString("") + wallpaperCount.staticCount
                        }
                    }
                }

                // Failures are ignored, so the tabs keep their original titles.
                override fun onFailure(jsonObject: JSONObject?) {
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // Reads the serializable author bean placed in the launch intent.
        author = intent.getSerializableExtra(BidDataStore) as AuthorBean
        if (author == null) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            return
        }
        // Page 0 is the video fragment and page 1 the picture fragment; this order must match
        // tabTitles and the count mapping in loadData.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    companion object Starter {
        @JvmField
        val BidDataStore = StringDecoder.decodeString("")

        /**
         * Starts the activity with the bean as a serializable extra. A non-activity context would
         * need FLAG_ACTIVITY_NEW_TASK, which is not set here.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java).apply {
                putExtra(StringDecoder.decodeString(""), bean)
            }
            context.startActivity(intent)
        }
    }
}
