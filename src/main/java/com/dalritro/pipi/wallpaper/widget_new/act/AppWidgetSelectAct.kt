/*
 * Lets the user pick content for one widget id. Both the first intent (initView) and later ones
 * (onNewIntent) go through handleIntent, which logs an event, reads the widget id and category,
 * sets the title and replaces the fragment in flContainer. The activity listens on EventBus from
 * initData until onDestroy. When a WidgetId event matches the current id, it starts another
 * activity and closes itself. View lookups are cached by id in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetId
import unnamed.WidgetSizes

class AppWidgetSelectAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")

        /**
         * Logs an analytics event, then closes; the clicked view is not used.
         */
        private fun onCloseClicked(act: AppWidgetSelectAct, view: View) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            act.finish()
        }

        /**
         * Logs an event, then opens the guide screen while this activity stays open.
         */
        private fun onGuideClicked(act: AppWidgetSelectAct, view: View) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            ActivityNavigator.showNewWidget(act)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers whose context is not an Activity start this screen.
         */
        fun createIntent(context: Context, widgetId: Int, category: String): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetId)
            intent.putExtra(StringDecoder.decode(""), category)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    /**
     * Filled lazily by findView and emptied by clearViewCache.
     */
    var viewCache = mutableMapOf<Int, View>()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Stays -1 until the first intent is handled, and handleIntent uses 0 when the extra is
     * missing, so no event matches before then.
     */
    private var widgetId: Int = -1
    /**
     * Holds the fragment now in flContainer, so the next intent can remove it before adding its
     * replacement.
     */
    private var currentFragment: BaseFragment? = null;

    /**
     * Delivered on the main thread because the handler starts an activity and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetId) {
        // Only an event for the widget id this screen was opened with has any effect; all others
        // are ignored.
        if (event.widgetId == this.widgetId) {
            val intent = Intent(StringDecoder.decode(""))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(StringDecoder.decode(""))
            startActivity(intent)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    override fun initView() {
        super.initView()
        val intent = getIntent() ?: return
        handleIntent(intent)
    }

    override fun initListeners() {
        super.initListeners()
        (findView(R.id.close) as ImageView).setOnClickListener {
            onCloseClicked(this, it)
        }
        (findView(R.id.tvGuide) as TextView).setOnClickListener {
            onGuideClicked(this, it)
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A lookup that returns null is not cached, so it runs again on the next call.
     */
    override fun findView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val v = findViewById<View>(id) ?: return null
        viewCache[id] = v
        return v
    }

    private fun handleIntent(intent: Intent) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // A missing extra gives 0, not the initial -1.
        widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val category = intent.getStringExtra(EXTRA_CATEGORY) ?: StringDecoder.decode("")
        (findView(R.id.tvTitle) as TextView).setText(WidgetSizes.mapToAlias(category))
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Removing and adding in one transaction leaves a single fragment in the container after
        // commit.
        currentFragment?.let {
            fragmentTransaction.remove(it)
        }
        // Any category other than the decoded default opens MyWidgetFragment in edit mode; the
        // default opens a WidgetCategoryFragment.
        currentFragment = if (category != StringDecoder.decode("")) {
            // 我的小组件
            MyWidgetFragment().apply {
                source = category
                // The same widgetId value is passed as selectedCount here and as selectedPosition
                // below.
                selectedCount = widgetId
                enterEditMode()
            }
        } else {
            // 普通分类
            WidgetCategoryFragment().apply {
                categoryCode = StringDecoder.decode("")
                superWidgetEnabled = true
                selectedPosition = widgetId
            }
        }
        // 替换当前的Fragment
        currentFragment?.let {
            fragmentTransaction.add(R.id.flContainer, it)
        }
        // commit() schedules the transaction, so the new fragment is attached after this method
        // returns, not during it.
        fragmentTransaction.commit()
    }
}
