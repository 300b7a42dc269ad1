/*
 * Turns a picture the user picked into a live OpenGL preview built from downloaded material, then
 * passes it to the inherited wallpaper setup flow. applyBlurPreview loads the picture into
 * sourceBitmap, registers for events and hands this activity to homePresenter. copyVideoToStorage
 * saves that picture and asks homePresenter for a list. onMagicLoaded then stores magicBean and
 * starts its download, and onDone builds the GL view on the main thread. sourceBitmap and
 * magicBean gate the later steps: startMagicRender, loadContent and submitWallpaper all need them
 * to be set.
 */
package com.dalritro.pipi.wallpaper.make.magic

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.ElementContext
import unnamed.ElementListController
import unnamed.MagicBeanDownloader
import unnamed.MagicBeanListener
import unnamed.MagicWallpaperHelper
import unnamed.MessageEvent
import unnamed.PreferenceStore
import unnamed.SceneRenderer
import unnamed.StringDecoder
import unnamed.WallpaperSettings

class MakeMagicActivity : MakeBaseActivity(), MagicBeanListener, ElementContext {
    private val magicFolder: String = WallPaperModuleHelper.getCacheVideoDir()
    private var homePresenter: HomePresenter = HomePresenter(this)
    /**
     * Stays null until onMagicLoaded. setupMagicView, startMagicRender and loadContent dereference
     * it with !!, so they must only run after that callback.
     */
    private var magicBean: MagicBean? = null
    private var magicPresenter: MagicBeanDownloader = MagicBeanDownloader(this)
    private var glSurfaceView: GLSurfaceView? = null
    private var elementListController: ElementListController? = null
    private var renderer: SceneRenderer? = null
    /**
     * Null when loading in applyBlurPreview failed, and then copyVideoToStorage and
     * submitWallpaper do nothing.
     */
    private var sourceBitmap: Bitmap? = null

    private fun setupMagicView() {
        // Builds the controller only once, so later renders reuse the first element list. It needs
        // glSurfaceView to be set already, which is why startMagicRender calls this last.
        if (elementListController == null) {
            findViewById<View>(R.id.makeMagicInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            elementListController = ElementListController(
                findViewById<View>(R.id.makeMagicInclude),
                magicBean?.elementGroup!!,
                glSurfaceView!!
            ).apply { setupRecyclerView() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startMagicRender() {
        AppStateManager.fetchAppConfig()
        // Index 0 requires a non-empty elementGroup whose first entry has a materialNo; otherwise
        // this throws before any view is created.
        WallpaperSettings.setPaths(parameters?.id.toString() + StringDecoder.decodeString(""), magicBean!!.elementGroup[0].materialNo!!)
        glSurfaceView = GLSurfaceView(this).apply {
            // Must precede setRenderer, which fixes the context settings and starts the render
            // thread.
            setEGLContextClientVersion(2)
            renderer = SceneRenderer(this@MakeMagicActivity).apply { setRenderer(this) }
            this@MakeMagicActivity.findViewById<FrameLayout>(R.id.makeMagicView).removeView(this)
            this@MakeMagicActivity.findViewById<FrameLayout>(R.id.makeMagicView).addView(this)
            // Touch positions are handed to the renderer on the GL thread (read here: the event is recycled once this returns)
            setOnTouchListener { _, event ->
                when {
                    // Returning true for ACTION_DOWN keeps the gesture's later MOVE and UP events
                    // coming to this listener.
                    event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE -> {
                        val x = event.x
                        val y = event.y
                        queueEvent { renderer?.setTouchPosition(x, y) }
                        true
                    }
                    event.action == MotionEvent.ACTION_UP -> {
                        queueEvent { renderer?.clearTouch() }
                        true
                    }
                    else -> false
                }
            }
        }
        setupMagicView()
        // Hides the static picture set in bindViews over 1200 ms once the GL view has been added.
        AnimationUtils.animateState(findViewById<ImageView>(R.id.makeMagicImage), AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
    }

    override fun getLayoutId(): Int = R.layout.activity_make_magic

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 300 counts, and only while WallpaperSettings reports the wallpaper as
        // active. The paths are saved before the success dialog, which ignores back presses and
        // outside touches.
        if (requestCode == 300 && WallpaperSettings.isWallpaperActive(this)) {
            WallpaperSettings.savePaths()
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage())).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in applyBlurPreview.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val adConfig = AdManager.getAdConfig()
        // Falls back to 30 when there is no config or the field is null.
        var probability = adConfig?.closedInsetScreensProbability ?: 30
        // Interstitial is shown with the configured probability (percent)
        val nextInt = (Math.random() * 100.0).toInt()
        Tag.log(StringDecoder.decodeString("") + nextInt + StringDecoder.decodeString("") + probability)
        if (nextInt < probability) {
            val placementId = StringDecoder.decodeString("")
            AdSlotPresenter.Builder(placementId,
                StringDecoder.decodeString(""), AdType.INSERT)
                .enableShowWhenLoaded().withAdView(
                    AdSlotState().apply { setContainer(findViewById<RelativeLayout>(R.id.flLoadDetailAd2)) }
                ).build().load(this)
        }
    }

    override fun getFilePrefix(): String = StringDecoder.decodeString("")

    override fun getSaveDir(): String = StringDecoder.decodeString("")

    /**
     * 10 × 1024 × 1024 bytes.
     */
    override fun getSizeLimit(): Long = 10485760

    override fun bindViews() {
        super.bindViews()
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(sourceBitmap)
    }
    override fun getWallpaperType(): Int = 3

    override fun getPageName(): String = StringDecoder.decodeString("")

    override fun onError(errorCode: Int) {
        // Posted to the main thread because a Toast needs a Looper thread; errorCode is not used.
        runOnUiThread {
            AppStateManager.fetchAppConfig()
            Toast.makeText(this, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * bean must be non-null or the !! below throws. userMake is set on the same object before the
     * download starts.
     */
    override fun onMagicLoaded(bean: MagicBean?) {
        magicBean = bean
        bean?.userMake = true
        magicPresenter.download(magicBean!!)
    }

    override fun getEventPage(): String = StringDecoder.decodeString("")

    override fun getCategory(): String = StringDecoder.decodeString("")


    override fun copyVideoToStorage() {
        if (sourceBitmap != null) {
            // The list request only goes out after a successful save. Its result reaches
            // onMagicLoaded through the listener given to homePresenter in applyBlurPreview.
            if (PreferenceStore.saveBitmap(sourceBitmap!!, magicFolder, parameters?.id.toString() + StringDecoder.decodeString(""))) {
                AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
                homePresenter.loadMagicList(1)
            } else {
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }
        }
    }

    override fun onDone(result: Int) {
        // result is ignored. The download callback may arrive off the main thread, so view
        // creation is posted to it.
        runOnUiThread { startMagicRender() }
    }

    override fun loadContent() {
        WallpaperSettings.initialize(this)
        // Needs magicBean, so this must come after onMagicLoaded.
        MagicWallpaperHelper.showSetUpDialog(this, magicBean!!)
    }

    override fun onUploadFailed() {
        AppStateManager.fetchAppConfig()
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }

    override fun applyBlurPreview() {
        super.applyBlurPreview()
        sourceBitmap = PreferenceStore.loadBitmap(this, parameters?.path)
        if (sourceBitmap == null) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
        // Registering here rather than earlier means onMessageEvent can only fire after this step.
        EventBus.getDefault().register(this)
        homePresenter.setMagicListenerChecked(this)
    }

    override fun submitWallpaper() {
        // Both the picture and the loaded bean are required; otherwise nothing is submitted.
        if (sourceBitmap != null && magicBean != null) {
            parameters?.apply {
                // Builds the path from the same folder and id that copyVideoToStorage saved the
                // picture under. If parameters is null the path stays unchanged, but
                // super.submitWallpaper still runs.
                path = magicFolder + parameters?.id + StringDecoder.decodeString("")
            }
            super.submitWallpaper()
        }
    }
}
