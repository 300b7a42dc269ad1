/*
 * Previews one landing wallpaper taken from a list that is handed over through static companion
 * fields, first as a still image and then as a live GL view. Loading runs in two callback stages:
 * LandingPageItem prepares the bean, then ElementGroupLoader prepares its first element group.
 * Only after both succeed does startPreview store the path and group in LandingWallpaperSettings
 * and attach a GLSurfaceView. A failure at either stage shows a toast.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.ElementContext
import unnamed.ElementGroupLoader
import unnamed.LandingActionHelper
import unnamed.LandingPageItem
import unnamed.PageTagResolver
import unnamed.PreviewRenderer
import unnamed.StringDecoder
import unnamed.LandingWallpaperSettings

/**
 * 落地壁纸预览：下载背景图和第一组元素后预览元素随手机倾斜落下，可设为动态壁纸
 */
class LandingPreviewActivity : BaseActivity() {

    private var landingBean: LandingBean? = null
    private var glSurfaceView: GLSurfaceView? = null

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initData() {
        // The list comes from the companion that start() filled, not from the intent; if it is
        // missing or position is out of range, landingBean stays null.
        val list = currentList ?: return
        landingBean = list.listData?.getOrNull(list.position)
    }

    override fun initView() {
        // With no bean there is nothing to preview, so the screen closes at once.
        val bean = landingBean ?: return finish()
        Glide.with(this).load(bean.previewImage).into(findViewById<ImageView>(R.id.landingPreviewImage))
        // Stage one: onDone moves on to loading the first element group, and onError only shows a
        // toast.
        LandingPageItem(object : ElementContext {
            override fun onDone(result: Int) {
                loadGroup(bean)
            }

            override fun onError(errorCode: Int) {
                showLoadError()
            }
        }).setBean(bean)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            val bean = landingBean ?: return@setOnClickListener
            // Does nothing when the bean has no element groups; like the preview, it uses only the
            // first group.
            val group = bean.elementGroup.firstOrNull() ?: return@setOnClickListener
            LandingActionHelper.handleLandingClick(this, bean, group, findViewById(R.id.landingPreviewAd))
        }
    }

    private fun loadGroup(bean: LandingBean) {
        // An empty group list counts as a load failure.
        val group = bean.elementGroup.firstOrNull() ?: return showLoadError()
        ElementGroupLoader(10, object : ElementContext {
            override fun onDone(result: Int) {
                // Posted to the UI thread, where the GL view is created and added to the layout.
                runOnUiThread { startPreview(bean, group) }
            }

            override fun onError(errorCode: Int) {
                showLoadError()
            }
        }).bindGroup(group)
    }

    private fun startPreview(bean: LandingBean, group: LandingElementGroupBean) {
        // Example: id 12 with make false gives "12"; with make true, a decoded suffix is appended
        // after the id.
        val path = if (bean.make) "${bean.id}${StringDecoder.decodeString("")}" else bean.id.toString()
        // Both settings are stored before the GL view is created.
        LandingWallpaperSettings.setPendingPath(path)
        LandingWallpaperSettings.setPreviewGroup(group)
        glSurfaceView = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2)
            setRenderer(PreviewRenderer(this@LandingPreviewActivity))
            this@LandingPreviewActivity.findViewById<FrameLayout>(R.id.landingPreviewView).addView(this)
        }
        // The still image is hidden only at this point, so a failed load leaves it on screen.
        findViewById<ImageView>(R.id.landingPreviewImage).visibility = View.GONE
    }

    private fun showLoadError() {
        // Wrapped in runOnUiThread, so either stage's error callback can call it from any thread.
        runOnUiThread { ToastUtils.showShort(StringDecoder.decodeString("")) }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView needs these lifecycle calls to pause and resume its render thread; until
        // the preview starts the view is null and the calls are skipped.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        glSurfaceView?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so the success dialog shows whatever the result code
        // is.
        if (requestCode == 400) {
            LandingActionHelper.showSetSuccessDialog(this)
        }
    }

    companion object {
        /**
         * Static, so each start() call overwrites the list and category of any earlier launch.
         */
        private var currentList: LandingBeanList? = null
        private var currentCategory: CategoryBean? = null

        fun getCurrentCategory(): CategoryBean? = currentCategory

        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, tag: PageTag = PageTag.MAIN) {
            currentList = list
            currentCategory = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            PageTagResolver.putPageTag(intent, tag)
            // A context that is not an Activity cannot start an activity unless a new task is
            // requested.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
