/*
 * Shows gravity wallpapers in a horizontal, page-snapping list and tells GravityPreviewAdapter
 * which page has come to rest. The list comes through a static that start sets, not through the
 * Intent. A static instance lets other code reach the activity while it lives. When a result with
 * request code 200 arrives and WallpaperThemeUtils reports the live wallpaper as active, the
 * selected item goes into the set-success flow as a 3D scene.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.PageTagResolver
import unnamed.WallpaperThemeUtils

/**
 * 重力壁纸预览：左右翻页，停下的那张下载图层后做 3D 预览，可设为动态壁纸
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    /**
     * Index the adapter was last told to select. It is -1 before the first selection, so any real
     * position counts as a change.
     */
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initData() {
        instance = this
    }

    override fun initViews() {
        // With no list from start, the page closes at once.
        val list = currentList?.listData ?: return finish()
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById(R.id.gravityPreviewRoot))
        val recyclerView = findViewById<RecyclerView>(R.id.gravityPreviewList)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.setList(list)
        // The stored position is clamped to the list, e.g. 7 on a 5-item list starts at index 4.
        val start = currentList?.position?.coerceIn(0, list.size - 1) ?: 0
        recyclerView.scrollToPosition(start)
        // Posted so that selection runs after scrollToPosition has been laid out.
        recyclerView.post { select(start) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a fully visible item counts; -1, meaning none is fully visible, is
                    // dropped by select.
                    select(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
    }

    private fun select(position: Int) {
        // Dropping repeats means the adapter is told once per page change, and nothing is selected
        // once the activity is finishing.
        if (position < 0 || position == selected || isFinishing) return
        selected = position
        adapter.selectItem(position)
    }

    /** The page this preview was opened from, for the reports. */
    fun getInfo(): String = getPageTag().info

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // selected >= 0 ensures there is an item to hand over, and the flow runs only if the live
        // wallpaper is actually active.
        if (requestCode == 200 && selected >= 0 && WallpaperThemeUtils.isLiveWallpaperActive(this)) {
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.WALLPAPER_3D, adapter.getItem(selected), getPageTag())
        }
    }

    override fun onDestroy() {
        adapter.destroyPreview()
        // Clears instance only if it still points here, so a newer preview that already registered
        // keeps its slot.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        private var currentList: GravityBeanList? = null
        private var instance: GravityPreviewActivity? = null

        /** The preview on screen (there is one while the adapter reports). */
        fun getInstance(): GravityPreviewActivity = instance!!

        fun start(context: Context, list: GravityBeanList, tag: PageTag = PageTag.UNKNOWN) {
            // Stored before the activity starts so that its initViews reads this list; a later
            // start replaces it.
            currentList = list
            val intent = Intent(context, GravityPreviewActivity::class.java)
            PageTagResolver.putPageTag(intent, tag)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as start, but the tag must be given.
         */
        fun launch(context: Context, list: GravityBeanList, tag: PageTag) = start(context, list, tag)
    }
}
