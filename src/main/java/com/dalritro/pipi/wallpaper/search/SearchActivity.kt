/*
 * Runs the wallpaper search screen: a search box, a two-column grid of suggested hot words, a
 * wrapping list of past searches and a two-page pager of result fragments. A query from the
 * keyboard, a hot word or a history item goes through performSearch, which saves it to the history
 * in SPUtils and hands it to both WallpaperList4SearchFragment pages. Each page later reports back
 * through an EventBus BelongState event. Once both pages have reported, onMessageEvent picks the
 * page to show and hides the progress bar that performSearch opened.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.BelongState
import unnamed.EventTracker
import unnamed.ISearchView
import unnamed.SearchResultState
import unnamed.StringDecoder
import unnamed.WallpaperSearchLoader

/**
 * Doubles as the ISearchView for WallpaperSearchLoader, which delivers the hot-word configuration
 * through showGuessWords.
 */
class SearchActivity : BaseActivity(), ISearchView {

    //热门关键字列表
    private val guessAdapter: SearchGuessListAdapter by lazy { SearchGuessListAdapter() }

    //历史关键字列表
    private val historyAdapter: SearchHistoryListAdapter by lazy { SearchHistoryListAdapter() }
    /**
     * Assigned in initData, so initData has to run before loadData calls loadSearchGuess, or the
     * lateinit access throws.
     */
    private lateinit var presenter: WallpaperSearchLoader
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Holds the two result pages for channel ids 0 and 1; the same list backs the pager and
     * receives each query in performSearch.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Indexed by tab position, so the pager can hold at most two pages.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Collects whether each channel's last search returned data; performSearch resets it before
     * every new query.
     */
    var searchState = SearchResultState()
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Records each channel's result and decides which page to show. belongType 0 sets firstState
     * and 1 sets secondState, with 1 meaning data and 0 meaning none. Any other belongType changes
     * neither state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eo: BelongState) {
        if (eo.belongType == 0) {
            if (eo.hasData) {
                searchState.firstState = 1
                Tag.report(StringDecoder.decode(""))
            } else {
                searchState.firstState = 0
                Tag.report(StringDecoder.decode(""))
            }
        }
        if (eo.belongType == 1) {
            if (eo.hasData) {
                searchState.secondState = 1
                Tag.report(StringDecoder.decode(""))
            } else {
                searchState.secondState = 0
                Tag.report(StringDecoder.decode(""))
            }
        }

        // Acts only when neither state is -1. It jumps to page 1 only when channel 0 is empty and
        // channel 1 has data. For example, 0 and 0, 1 and 0, or 1 and 1 all stay on page 0.
        if(searchState.firstState!=-1&&searchState.secondState!=-1){
            if(searchState.firstState==0&&searchState.secondState==1){
                vpSearch.setCurrentItem(1,false)
                Tag.report(StringDecoder.decode(""))
            }else{
                vpSearch.setCurrentItem(0,false)
                Tag.report(StringDecoder.decode(""))
            }

            // Closes the progress bar opened by performSearch, so it stays up until both channels
            // have reported.
            AppStateManager.hideProgressBar(this)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    override fun initViews() {
        super.initViews()
        initRecyclerViews()
        vpSearch.adapter = pagerAdapter
        // Keeps one extra page alive next to the visible one, so with two pages both fragments
        // stay created and can run their search.
        vpSearch.offscreenPageLimit = 1
        // Builds a custom view for each tab. Position 0 starts with the selected styling because
        // the selection listener only fires on later changes. Other positions get the unselected
        // colour and keep the layout's default indicator visibility.
        tabLayoutMediator = TabLayoutMediator(tbSearch, vpSearch,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val view =
                    LayoutInflater.from(this@SearchActivity)
                        .inflate(R.layout.layout_mine_tab_item, null)
                val mTitle = tabTitles.get(position)
                view.tvTabItem.text = mTitle
                view.tag = position
                if (position == 0) {
                    view.tvSelectView.visibility = View.VISIBLE
                    val color = StringDecoder.decode("")
                    view.tvTabItem.setTextColor(Color.parseColor(color))
                    view.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    val color = StringDecoder.decode("")
                    view.tvTabItem.setTextColor(Color.parseColor(color))
                }
                tab.customView = view
            })
        // Runs after the pager adapter is set, because the mediator creates one tab per adapter
        // page.
        tabLayoutMediator.attach()
    }

    private fun initRecyclerViews() {
        // Lays the hot words out two per row.
        val layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        rcvGuessList.layoutManager = layoutManager
        rcvGuessList.adapter = guessAdapter

        // Lays history words in rows that wrap to the next line when full, aligned to the start.
        val flexLayoutManager = FlexboxLayoutManager(this)
        flexLayoutManager.flexDirection = FlexDirection.ROW
        flexLayoutManager.flexWrap = FlexWrap.WRAP
        flexLayoutManager.justifyContent = JustifyContent.FLEX_START
        rcvSearchHistoryList.layoutManager = flexLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    override fun bindListeners() {
        super.bindListeners()
        tvSearchCancel.setOnClickListener { onCancelClick() }
        // Keeps tab styling in step with the selection: the indicator shows and the title turns
        // bold on select, and both revert on unselect. Tabs without a custom view are left alone.
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.tvSelectView.visibility = View.VISIBLE
                    val selectColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(selectColor)
                    tab.customView?.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.tvSelectView.visibility = View.INVISIBLE
                    val defaultColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(defaultColor)
                    tab.customView?.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles only the keyboard's search action and returns true to consume it. Other
                // actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is logged even when empty; performSearch then rejects the
                    // empty case with a toast.
                    val input = edtSearch.text.trim().toString()
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            input
                        )
                    )

                    performSearch(input)
                    return true
                }
                return false
            }
        })

        imgSearchHistoryDelete.setOnClickListener { onClearHistoryClick() }
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            onGuessItemClick(
                adapter, view, position
            )
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(
                adapter, view, position
            )
        }
        edtSearch.setOnClickListener { onInputClick() }
        imgSearchInputClear.setOnClickListener { onClearInputClick() }
        // The clear button is visible only while the box has text, including after setText calls
        // made in code.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        imgSetTransparentWallpaper.setOnClickListener { onTransparentClick() }
    }

    /**
     * A null bean changes nothing. An empty tips or placeholder falls back to a decoded default,
     * and a null or empty hot-word list hides the whole guess group.
     */
    override fun showGuessWords(bean: SearchGuessParentBean?) {
        if (bean != null) {
            val tips = bean.tips
            tvGuessTitle.text = if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips

            val placeholder = bean.inputPlaceholder
            edtSearch.hint = if (TextUtils.isEmpty(placeholder)) StringDecoder.decode("") else placeholder

            val guessWords = bean.configHotWords
            if (guessWords != null && guessWords.size > 0) {
                groupGuessList.visibility = View.VISIBLE
                guessAdapter.setNewData(guessWords)
            } else {
                groupGuessList.visibility = View.GONE
            }
        }
    }

    override fun onStatusChanged(statusType: Int) {
    }

    /**
     * Fetches the hot words through the presenter, then fills history from storage and starts the
     * ad load.
     */
    override fun loadData() {
        super.loadData()
        presenter.loadSearchGuess()
        loadSearchHistory()
        initDataPlaceholder()
        loadAd()
    }

    private fun onCancelClick() {
        onBackPressed()
    }

    private fun initDataPlaceholder() {

    }

    /**
     * Registers for EventBus here, paired with the unregister in onDestroy, and builds the
     * presenter and the two channel fragments before loadData needs them.
     */
    override fun initData() {
        super.initData()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        EventBus.getDefault().register(this)
        presenter = WallpaperSearchLoader()
        presenter.setSearchListener(this)
        fragments.add(WallpaperList4SearchFragment().withChannelId(0))
        fragments.add(WallpaperList4SearchFragment().withChannelId(1))
        pagerAdapter.setFragments(fragments)
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    /**
     * Type 0 always searches the word, and so does any type when premium access is granted.
     * Without premium, type 1 opens TransparentActivity, type 2 opens the touch wallpaper list,
     * and any other type does nothing. For example, a type 1 item with premium fills the box and
     * searches instead of opening TransparentActivity.
     */
    private fun onGuessItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val item = adapter.data[position] as SearchGuessItem
        //当前热搜词的配置类型：0=正常配置，1=配置到透明组件，2=配置到触动主题列表
        val type = item.type
        //没有高级权限并且当前热搜词有特殊处理时需要阻拦，包括跳转到透明组件列表、触动主题列表等
        if (type == 0 || AppStateManager.canAccessPremium()) {
            val word = item.guessName
            if (!TextUtils.isEmpty(word)) {
                edtSearch.setText(word)
                // Putting the cursor after the last character leaves it at the end of the inserted
                // word; the non-null assertion is covered by the isEmpty check above.
                edtSearch.setSelection(word!!.length)
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        word
                    )
                )
                performSearch(word)
            }
        } else {
            if (type == 1) {
                //配置到透明组件列表
                startActivity(Intent(this, TransparentActivity::class.java))
            } else if (type == 2) {
                //配置到触动主题列表
                TouchWallpaperListAct.start(this, PageTag.SEARCH)
            }
        }
    }

    /**
     * Clearing the text fires the watcher, which hides this clear button again.
     */
    private fun onClearInputClick() {
        edtSearch.isCursorVisible = true
        edtSearch.setText("")
        KeyboardUtils.showSoftInput(edtSearch)
    }

    /**
     * Unlike a hot-word tap, a history tap logs no tracking event before searching.
     */
    private fun onHistoryItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val item = adapter.data[position] as SearchHistoryBean
        val word = item.name
        if (!TextUtils.isEmpty(word)) {
            edtSearch.setText(word)
            edtSearch.setSelection(word.length)
            performSearch(word)
        }
    }

    private fun onInputClick() {
        edtSearch.isCursorVisible = true
    }

    /**
     * An empty query only shows a toast. Otherwise it opens the progress bar, resets searchState
     * so results from the new query start fresh, hides the preview and keyboard, saves the history
     * entry, and then starts the search in every result fragment.
     */
    private fun performSearch(input: String) {
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        AppStateManager.showProgressBar(
            StringDecoder.decode(""), activity = this
        )
        // Shows the transparent-wallpaper banner only when the query contains the decoded keyword
        // and premium access is not granted; every other query hides it.
        if (input.contains(StringDecoder.decode("")) && !AppStateManager.canAccessPremium()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        searchState.reset()

        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)
        edtSearch.isCursorVisible = false
        saveSearchHistory(input)
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(input)
            }
        }
    }

    /**
     * Writes an empty string rather than removing the entry; loadSearchHistory and
     * saveSearchHistory both treat an empty value as no history. The adapter keeps its items and
     * only the group is hidden.
     */
    private fun onClearHistoryClick() {
        SPUtils.getInstance().put(StringDecoder.decode(""), "")
        groupHistory.visibility = View.GONE
    }

    private fun onTransparentClick() {
        startActivity(Intent(this, TransparentActivity::class.java))
    }

    private fun loadAd() {
        // The ad is built for AdTag.AD_55002, shows as soon as it loads, and goes into the flAd
        // container.
        val builder = AdSlotPresenter.Builder(AdTag.AD_55002).enableShowWhenLoaded()
        val lr = AdSlotState()
        lr.setContainer(flAd)
        builder.withAdView(lr).build().load(this)
    }

    /**
     * With no stored value the history group keeps its layout visibility. Otherwise the JSON list
     * is parsed and shown in stored order, newest first.
     */
    private fun loadSearchHistory() {
        val cache = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(cache)) {
        } else {
            groupHistory.visibility = View.VISIBLE
            val list: List<SearchHistoryBean> =
                GsonUtils.fromJson<List<SearchHistoryBean>>(
                    cache, GsonUtils.getListType(SearchHistoryBean::class.java)
                )
            historyAdapter.setNewData(list.toMutableList())
        }
    }

    /**
     * Keeps history as a JSON list with the newest word first, no repeats and at most 10 entries.
     * An empty or missing value starts a new one-item list.
     */
    private fun saveSearchHistory(title: String) {
        val historyBean = SearchHistoryBean()
        historyBean.name = title
        val cache = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(cache)) {
            val list = mutableListOf<SearchHistoryBean>()
            list.add(historyBean)
            val json = GsonUtils.toJson(list)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            val list: MutableList<SearchHistoryBean> =
                GsonUtils.fromJson<List<SearchHistoryBean>>(
                    cache, GsonUtils.getListType(SearchHistoryBean::class.java)
                ).toMutableList()
            //从缓存中找出和搜索词相同的item并且记录位置
            var deletePosition = -1
            // Matching is exact and case-sensitive. Only the first match is removed, which is
            // enough because each save removes any repeat before writing.
            for (i in list.indices) {
                val bean = list[i]
                if (title == bean.name) {
                    deletePosition = i
                    break
                }
            }
            //和搜索词相同的item记录位置不为-1，那么删除它，然后添加新的item到最前面
            if (deletePosition != -1) {
                list.removeAt(deletePosition)
            }
            // For example, [a, b, c] with the search b becomes [b, a, c], and a new word d gives
            // [d, a, b, c].
            list.add(0, historyBean)
            // 最多保留10条
            val listAdd = if (list.size > 10) {
                list.subList(0, 10)
            } else {
                list
            }
            val json = GsonUtils.toJson(listAdd)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)

        }
    }

}
