/*
 * Previews one magic wallpaper, showing the still image while MagicBeanDownloader fetches the bean
 * and reports back through this activity's ElementContext callbacks. On success, the GL scene
 * starts with paths stored in WallpaperSettings, and touches are forwarded to SceneRenderer. On
 * error, only a toast shows. The set-wallpaper button goes through MagicWallpaperHelper, and
 * request code 300 brings up its set-up dialog.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ElementContext
import unnamed.MagicBeanDownloader
import unnamed.MagicWallpaperHelper
import unnamed.PageTagResolver
import unnamed.SceneRenderer
import unnamed.StringDecoder
import unnamed.WallpaperSettings

/**
 * 魔法壁纸预览：下载壁纸和素材后用粒子场景预览，手指划过有特效，可设为动态壁纸
 */
class MagicPreviewActicity : BaseActivity(), ElementContext {

    private var magicBean: MagicBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: SceneRenderer? = null
    /**
     * Created with this activity as its callback target, so onDone and onError below receive its
     * results.
     */
    private val downloader = MagicBeanDownloader(this)

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initData() {
        // A MagicBean in the intent extras takes priority; otherwise the one stored by start() is
        // used.
        magicBean = intent.getSerializableExtra(StringDecoder.decodeString("")) as? MagicBean ?: currentBean
    }

    override fun initView() {
        val bean = magicBean ?: return finish()
        Glide.with(this).load(bean.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImage))
        // WallpaperSettings is initialized before the download starts.
        WallpaperSettings.initialize(this)
        downloader.download(bean)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            val bean = magicBean ?: return@setOnClickListener
            MagicWallpaperHelper.showMagicAd(this, bean, findViewById(R.id.magicPreviewAd))
        }
    }

    override fun onDone(result: Int) {
        // Moved to the UI thread, where the GL view is built and attached.
        runOnUiThread { startMagicRender() }
    }

    override fun onError(errorCode: Int) {
        runOnUiThread { ToastUtils.showShort(StringDecoder.decodeString("")) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startMagicRender() {
        val bean = magicBean ?: return
        // With no element groups there is no material to render, and the still image stays on
        // screen.
        if (bean.elementGroup.isEmpty()) return
        // Only the first element group's material is used, together with a path built from the id.
        WallpaperSettings.setPaths(bean.id.toString() + StringDecoder.decodeString(""), bean.elementGroup[0].materialNo!!)
        glSurfaceView = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2)
            // The renderer is kept in a field so the touch listener can reach it.
            renderer = SceneRenderer(this@MagicPreviewActicity).also { setRenderer(it) }
            this@MagicPreviewActicity.findViewById<FrameLayout>(R.id.magicPreviewView).addView(this)
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // queueEvent runs the update on the GL render thread, where the renderer's
                        // state is used.
                        queueEvent { renderer?.setTouchPosition(event.x, event.y) }
                        // Consuming DOWN is what makes the view receive the MOVE and UP events
                        // that follow.
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Lifting the finger clears the touch effect; other actions are not
                        // consumed.
                        queueEvent { renderer?.clearTouch() }
                        true
                    }
                    else -> false
                }
            }
        }
        findViewById<ImageView>(R.id.magicPreviewImage).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Pauses and resumes the GL render thread with the activity; the calls are skipped while
        // the view is still null.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        glSurfaceView?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shows the set-up dialog for the current bean whatever the result code is.
        if (requestCode == 300) {
            magicBean?.let { MagicWallpaperHelper.showSetUpDialog(this, it) }
        }
    }

    companion object {
        /**
         * Static and overwritten by each start() call; used when the intent carries no bean.
         */
        private var currentBean: MagicBean? = null
        private var currentCategory: CategoryBean? = null

        fun getCurrentCategory(): CategoryBean? = currentCategory

        fun start(context: Context, bean: MagicBean, category: CategoryBean? = null, tag: PageTag = PageTag.MAIN) {
            currentBean = bean
            currentCategory = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            PageTagResolver.putPageTag(intent, tag)
            // A context that is not an Activity must request a new task to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
