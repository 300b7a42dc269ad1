package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates [getLayoutId], runs the init hooks once the view exists
 * (data and adapters first, then views, listeners, loading) and [onLazyLoad] the first time the
 * fragment is resumed.
 */
abstract class BaseFragment : Fragment() {

    private val cachedViews = mutableMapOf<Int, View>()

    private var loaded = false

    open fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        initData()
        initFragments()
        setupAdapter()
        initViewPager()
        initView()
        initViews()
        initRecyclerView()
        initListeners()
        initListener()
        bindListeners()
        setListeners()
        bindAdapterListeners()
        bindClickListeners()
        bindEvents()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            onLazyLoad()
            refreshData()
        }
    }

    open fun initFragments() {}

    open fun initViewPager() {}

    open fun initView() {}

    open fun initViews() {}

    open fun setupAdapter() {}

    open fun initRecyclerView() {}

    open fun initListeners() {}

    open fun initListener() {}

    open fun bindListeners() {}

    open fun setListeners() {}

    open fun bindAdapterListeners() {}

    open fun bindClickListeners() {}

    open fun bindEvents() {}

    /** First of the set-up hooks: presenters and adapters the others use. */
    open fun initComponents() {}

    open fun initData() {}

    open fun loadData() {}

    /** A host's page (tab) of this fragment was shown again: bring its content up to date. */
    open fun refreshCurrentTab() {}

    /** A host's page (tab) of this fragment was left. */
    open fun pauseCurrentTab() {}

    /** Loads the content from its first page: the first time the fragment is resumed and on a pull to refresh. */
    open fun refreshData() {}

    /** The host shows this page: report its exposure. */
    open fun reportPageExposure() {}

    /** Called once, the first time the fragment is resumed. */
    open fun onLazyLoad() {}

    open fun findViewById(id: Int): View? = findCachedViewById(id)

    open fun findCachedViewById(id: Int): View? {
        return cachedViews[id] ?: view?.findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    open fun findView(id: Int): View? = findCachedViewById(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
        clearViewCache()
    }
}
