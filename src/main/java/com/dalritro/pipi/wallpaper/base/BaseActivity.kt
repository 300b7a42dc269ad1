/*
 * onCreate sets the layout when getLayoutId is non-zero, then calls the hooks in a fixed order:
 * intent extras, start-up flow, data, the view hooks, the player view, the listener hooks, events,
 * loading, then postData. Each screen joins the static activities list when it is created and
 * leaves it when destroyed, and becomes currentActivity when resumed. findCachedView keeps view
 * lookups per screen, and the cache is emptied on destroy.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.StringDecoder

/**
 * Base of the app's screens: sets the layout of [getLayoutId], then runs the init hooks
 * (data, views, listeners, loading) that subclasses override.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val cachedViews = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
        val layoutId = getLayoutId()
        // Zero means the subclass sets its own content, as AvatarAct does in initView.
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        // Extras are read before the start-up flow and initData, so both can use them.
        parseIntentExtras()
        onStartActivityFlow()
        initData()
        initView()
        initViews()
        initPlayerView()
        initListeners()
        bindClickListeners()
        bindListeners()
        setListeners()
        initListener()
        initEvent()
        loadData()
        postData()
    }

    open fun getLayoutId(): Int = 0

    /** Reads the intent's extras, before [initData]. */
    open fun parseIntentExtras() {}

    /** Start-up work of the screen that [initData] relies on. */
    open fun onStartActivityFlow() {}

    open fun initPlayerView() {}

    open fun bindClickListeners() {}

    open fun initView() {}

    open fun initViews() {}

    open fun initListeners() {}

    open fun bindListeners() {}

    open fun setListeners() {}

    open fun initListener() {}

    open fun initEvent() {}

    open fun initData() {}

    open fun loadData() {}

    /** Runs after [loadData], last of the set-up hooks. */
    open fun postData() {}

    /** Whether the full-screen ad may show when the app comes back to this screen. */
    open fun shouldShowAds(): Boolean = true

    /** Page the screen was opened from/as: the page id that PageTagResolver.putPageTag wrote to the intent. */
    open fun getPageTag(): PageTag {
        // With no intent or no such extra the id is -1; an id that no PageTag carries gives
        // UNKNOWN.
        val id = intent?.getIntExtra(StringDecoder.decodeString(""), -1) ?: -1
        return PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN
    }

    open fun findCachedView(id: Int): View? {
        // Only non-null results are cached, so a view missing now is searched for again on the
        // next call.
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    open fun findView(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onResume() {
        super.onResume()
        currentActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
        // currentActivity is cleared only while it still points here, so a screen resumed later
        // keeps its place.
        if (currentActivity === this) {
            currentActivity = null
        }
        clearViewCache()
    }

    companion object {
        /** Live screens, oldest first. */
        val activities = mutableListOf<BaseActivity>()

        /** Screen resumed last (null once it is destroyed). */
        var currentActivity: BaseActivity? = null

        /**
         * The newest live screen, which may differ from currentActivity, the screen resumed last.
         */
        fun getTopActivity(): BaseActivity? = activities.lastOrNull()
    }
}
