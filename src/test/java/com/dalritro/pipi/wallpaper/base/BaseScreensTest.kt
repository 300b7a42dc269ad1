/*
 * Exercises the base screen classes through small subclasses that record each hook call. It covers
 * BaseActivity's order of init hooks and its tracking of live activities and page tags,
 * BaseFragment's hooks and one-time lazy load, and BaseVBActivity's binding and view model.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.databinding.TabItemMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    /**
     * Every overridable init hook appends its name to calls, so the test sees both order and
     * count.
     */
    class HookActivity : BaseActivity() {
        val calls = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so it is in place when the base class builds
            // the screen.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
        override fun getLayoutId() = R.layout.dialog_loading
        /**
         * Also records whether the layout was already inflated when initView ran.
         */
        override fun initView() { calls += "initView:" + (findViewById<View>(R.id.tvProgress) != null) }
        override fun initViews() { calls += "initViews" }
        override fun initListeners() { calls += "initListeners" }
        override fun bindListeners() { calls += "bindListeners" }
        override fun setListeners() { calls += "setListeners" }
        override fun initListener() { calls += "initListener" }
        override fun initEvent() { calls += "initEvent" }
        override fun initData() { calls += "initData" }
        override fun loadData() { calls += "loadData" }
    }

    class HookFragment : BaseFragment() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = R.layout.dialog_loading
        /**
         * The fragment version checks that the cached lookup finds the layout's TextView.
         */
        override fun initView() { calls += "initView:" + (findCachedViewById(R.id.tvProgress) is TextView) }
        override fun initListener() { calls += "initListener" }
        override fun initData() { calls += "initData" }
        override fun onLazyLoad() { calls += "onLazyLoad" }
    }

    class HostActivity : FragmentActivity()

    class VBActivity : BaseVBActivity<TabItemMainBinding, VBActivity.VM>() {
        class VM : ViewModel()
        var viewReady = false
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
        /**
         * viewReady records that the binding's view existed by the time initView ran.
         */
        override fun initView(savedInstanceState: Bundle?) { viewReady = binding.textView != null }
    }

    @Test
    fun activityShowsItsLayoutThenRunsEveryInitHookOnce() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // initData runs before initView here, and each of the nine hooks appears exactly once.
        assertEquals(
            listOf("initData", "initView:true", "initViews", "initListeners", "bindListeners", "setListeners",
                "initListener", "initEvent", "loadData"),
            activity.calls
        )
    }

    @Test
    fun activityIsTrackedWhileAliveAndKnowsThePageItWasOpenedAs() {
        // The page is passed as an extra holding PageTag.SEARCH's id; getPageTag maps it back.
        val intent = Intent().putExtra(StringDecoder.decodeString(""), PageTag.SEARCH.id)
        val controller = Robolectric.buildActivity(HookActivity::class.java, intent).setup()
        val activity = controller.get()
        assertSame(activity, BaseActivity.currentActivity)
        assertSame(activity, BaseActivity.getTopActivity())
        assertEquals(PageTag.SEARCH, activity.getPageTag())

        // After destroy, the activity leaves the tracked list and currentActivity becomes null.
        controller.pause().stop().destroy()
        assertFalse(BaseActivity.activities.contains(activity))
        assertNull(BaseActivity.currentActivity)
    }

    @Test
    fun activityOpenedWithoutPageIsUnknown() {
        // With no page extra, the tag falls back to UNKNOWN.
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        assertEquals(PageTag.UNKNOWN, activity.getPageTag())
    }

    @Test
    fun fragmentRunsInitHooksOnItsViewAndLazyLoadsOnceWhenFirstResumed() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val fragment = HookFragment()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        // The extra pause and resume checks that onLazyLoad runs on the first resume only.
        controller.pause().resume()
        assertEquals(listOf("initData", "initView:true", "initListener", "onLazyLoad"), fragment.calls)
    }

    @Test
    fun viewBindingActivityShowsTheBindingAndMakesItsViewModel() {
        val activity = Robolectric.buildActivity(VBActivity::class.java).setup().get()
        assertTrue(activity.viewReady)
        // The binding's root must be the first child of the content view, which shows that the
        // activity displays the binding.
        assertSame(activity.binding.root, activity.findViewById<View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0)
        })
        // Two reads give the same instance, so the view model is made once, not per access.
        assertSame(activity.viewModel, activity.viewModel)
    }
}
