/*
 * Shows a horizontally paged carousel of three wallpaper-type video previews, with an index strip
 * that follows the current page and a setup button tied to the page in view. The launch function
 * stores the chosen wallpaper in a companion field before starting the activity, and the manager
 * is built from that field when the activity is constructed, so launch has to run first. When a
 * scroll settles, the first fully visible item is bound to the manager, tracked, and marked in the
 * index strip. The activity registers for EventBus events in initEvent and unregisters in
 * onDestroy, and a shortcut update event pauses the manager.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityNavigator
import unnamed.UnlockableItem
import unnamed.EventTracker
import unnamed.ShortcutUpdateEvent
import unnamed.StringDecoder.decodeString

class AssortedWallpaperActivity : BaseActivity() {
    private val indexAdapter = IndexAdapter()
    private val videoPreviewAdapter = VideoPreviewAdapter(this)
    /**
     * Reads currentWallpaper once, at construction, so it holds whatever the most recent launch
     * call stored.
     */
    private val manager = AssortedWallpaperManage(this, currentWallpaper)

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    private fun reportEvent(eventValue: String) {
        EventTracker.trackEvent(decodeString(""), EventTracker.buildEventJson(decodeString(""), decodeString(""), eventValue, decodeString("")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShortcutUpdateEvent) {
        manager.onPause()
    }

    companion object {
        /**
         * Hands the launching wallpaper to the next instance; it is shared by all instances and is
         * overwritten on every launch call.
         */
        private var currentWallpaper: WallPaperBean? = null
        fun launch(context: Context, adData: UnlockableItem?) {
            // An item that is not a WallPaperBean becomes null, which clears the field and starts
            // nothing.
            currentWallpaper = adData as? WallPaperBean
            if (currentWallpaper != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        /**
         * Compares ids as strings; with no ad config the expected id is 0, so only an execId of
         * "0" matches, and a null adData never does.
         */
        fun isAssortedAd(adData: UnlockableItem?): Boolean {
            val assortedVideoId = AdManager.adConfig?.assortedVideoId ?: 0
            Tag.log(decodeString("") + adData?.execId)
            return adData?.execId == assortedVideoId.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPreviewAdapter?.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    override fun initView() {
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)
        videoRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView.adapter = videoPreviewAdapter
        // A preload count of 3 covers all three items that initData supplies.
        videoPreviewAdapter.preloadConfig().setPreloadCount(3)
        rcvIndex.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    override fun bindListeners() {
        close.setOnClickListener { onCloseClick(it) }
        tutorial.setOnClickListener { onTutorialClick(it) }
        setup.setOnClickListener { onSetupClick(it) }
        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = videoRecyclerView.layoutManager
                    // PagerSnapHelper stops on one page, so the first fully visible item is the
                    // page the user settled on.
                    val firstVisibleItem = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // Returns -1 when no item is fully visible, and indexing items with it would
                    // throw.
                    if (firstVisibleItem == -1) {
                        return
                    }
                    // The same position indexes both adapters, which holds because both receive
                    // the same list in initData.
                    manager.bindWallpaper(setup, swipeRightGroup, videoPreviewAdapter.items[firstVisibleItem])
                    trackWallpaperType(videoPreviewAdapter.items[firstVisibleItem])
                    indexAdapter.updateSelection(firstVisibleItem)
                    // Refreshes the whole strip so the old and new selection markers both redraw.
                    indexAdapter.notifyDataSetChanged()
                    videoPreviewAdapter.smoothScrollTo(firstVisibleItem)
                }
            }
        })
    }

    private fun onTutorialClick(view: View) {
        reportEvent(decodeString(""))
        ActivityNavigator.showAssorted(this)
    }

    private fun onSetupClick(view: View) {
        // A null tag ends the click without reporting, but a tag of any other type makes the cast
        // throw.
        val bean = setup?.tag as AssortedWallpaperBean? ?: return
        reportEvent(setup.text.toString())
        // Acts on the bean stored on the button, which is the one from the last bindWallpaper
        // call.
        manager.showWallpaper(bean)
    }

    private fun onCloseClick(view: View) {
        reportEvent(decodeString(""))
        finish()
    }

    /**
     * Order within each group matters: both adapters get the same list before the first bean is
     * bound, so positions line up from the start.
     */
    override fun initData() {
        val dataList: MutableList<AssortedWallpaperBean> = ArrayList()
        val themeWallpaperBean = AssortedWallpaperBean()
        themeWallpaperBean.imgUrl = decodeString("")
        themeWallpaperBean.videoUrl = decodeString("")
        themeWallpaperBean.wallpaperType = WallpaperEnumType.ThemeWallpaper
        themeWallpaperBean.ad = AdTag.AD_44021
        val chargeWallpaperBean = AssortedWallpaperBean()
        chargeWallpaperBean.imgUrl = decodeString("")
        chargeWallpaperBean.videoUrl = decodeString("")
        chargeWallpaperBean.wallpaperType = WallpaperEnumType.ChargeWallpaper
        chargeWallpaperBean.ad = AdTag.AD_44022
        val decorateWallpaperBean = AssortedWallpaperBean()
        decorateWallpaperBean.imgUrl = decodeString("")
        decorateWallpaperBean.videoUrl = decodeString("")
        decorateWallpaperBean.wallpaperType = WallpaperEnumType.DecorateWallpaper
        decorateWallpaperBean.ad = AdTag.AD_44023
        dataList.add(themeWallpaperBean)
        dataList.add(chargeWallpaperBean)
        dataList.add(decorateWallpaperBean)
        videoPreviewAdapter.setData(dataList)
        indexAdapter.setData(dataList)
        // No scroll has happened yet, so the first page, the theme item, is bound by hand, as the
        // scroll listener would do.
        manager.bindWallpaper(setup, swipeRightGroup, themeWallpaperBean)
        manager.onResume()
        trackWallpaperType(themeWallpaperBean)
    }

    override fun initEvent() {
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Called for the initial item and again after each settled scroll; the else branch covers
     * DecorateWallpaper and any other type.
     */
    fun trackWallpaperType(assortedWallpaperBean: AssortedWallpaperBean) {
        val value = when (assortedWallpaperBean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> {
                decodeString("")
            }

            WallpaperEnumType.ChargeWallpaper -> {
                decodeString("")
            }

            else -> {
                decodeString("")
            }
        }
        EventTracker.trackEvent(decodeString(""), EventTracker.buildEventJson(decodeString(""), decodeString(""), cominghur2 = decodeString(""), cominghur3 = value))
    }
}
