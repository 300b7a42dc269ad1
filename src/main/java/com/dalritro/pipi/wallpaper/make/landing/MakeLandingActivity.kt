/*
 * Lets the user turn a chosen picture into a landing wallpaper and preview it with OpenGL element
 * effects. applyBlurPreview loads the bitmap, initViews shows it and creates the GLSurfaceView,
 * and copyVideoToStorage saves the bitmap to the cache directory and asks HomePresenter for
 * default landing data. onLandingLoaded fills the element-group strip and loads the first group;
 * when a group finishes loading, applyLandingView records the pending path and group, starts or
 * refreshes the renderer and reveals the strip. Taps on the strip load other groups, and
 * onActivityResult shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.landing

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

import unnamed.AppStateManager
import unnamed.ElementContext
import unnamed.ElementGroupLoader
import unnamed.LandingActionHelper
import unnamed.LandingDataListener
import unnamed.PreferenceStore
import unnamed.PreviewRenderer
import unnamed.StringDecoder
import unnamed.LandingWallpaperSettings

class MakeLandingActivity : MakeBaseActivity(), LandingDataListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_landing
    }

    override fun getFilePrefix(): String {
        return StringDecoder.decodeString("")
    }

    override fun getSizeLimit(): Long {
        // 10 * 1024 * 1024 = 10,485,760 bytes, or 10 MiB.
        return 10 * 1024 * 1024
    }

    override fun getCategory(): String {
        return StringDecoder.decodeString("")
    }

    override fun getWallpaperType(): Int {
        return 4
    }

    override fun getPageName(): String {
        return StringDecoder.decodeString("")
    }

    override fun getEventPage(): String {
        return StringDecoder.decodeString("")
    }

    override fun getSaveDir(): String {
        return StringDecoder.decodeString("")
    }

    private var landingBean: LandingBean? = null
    private var landingBitmap: Bitmap? = null
    private var renderer: PreviewRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var homePresenter: HomePresenter = HomePresenter(this)
    private val elementGroupAdapter: ElementGroupAdapter = ElementGroupAdapter()
    /**
     * Holds only views that were found; ids that resolve to null are not stored, so each later
     * call looks them up again.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()
    private val pathPrefix: String = WallPaperModuleHelper.getWallpaperCacheDir()

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up by id and caches it once found
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initViews() {
        super.initViews()

        (findViewCached(R.id.makeLandingImage) as ImageView).setImageBitmap(landingBitmap)
        // The VIP label inside the included layout is hidden. Unlike the other lookups here, this
        // one uses !!, so a missing include throws.
        findViewCached(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        val elementsView = findViewCached(R.id.makeLandingInclude)
        elementsView?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this@MakeLandingActivity, LinearLayoutManager.HORIZONTAL, false)
        // The element strip stays hidden until applyLandingView shows it after the first group has
        // loaded.
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        // Creates the GLSurfaceView here, ahead of initRenderer, which needs it.
        initGlSurfaceView()
    }

    override fun setListeners() {
        // Routed through the companion onElementClicked, which ignores taps on the group that is
        // already selected.
        elementGroupAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, adapterPos: Int ->
            onElementClicked(this, adapter, view, adapterPos)
        }
    }

    override fun applyBlurPreview() {
        super.applyBlurPreview()
        // Reads the picture from the path passed in the activity parameters; a null result is
        // reported with a toast and flow continues.
        landingBitmap = PreferenceStore.loadBitmap(this, parameters?.path)
        if (landingBitmap == null) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
        homePresenter.attachView(this@MakeLandingActivity)
    }

    override fun submitWallpaper() {
        // Both the saved bitmap and the loaded landing data are required; otherwise submission
        // silently does nothing.
        if (landingBitmap == null || landingBean == null) {
            return
        }
        // Points the path at the file copyVideoToStorage saved, built from the same cache prefix,
        // id and suffix call, before the base class submits it.
        parameters?.path = pathPrefix + parameters?.id + StringDecoder.decodeString("")
        super.submitWallpaper()
    }

    override fun copyVideoToStorage() {
        val bm = landingBitmap ?: return
        // Only a successful save leads on to loading landing data, and a progress bar stays up
        // until onLandingLoaded or onDownloadError hides it.
        if (PreferenceStore.saveBitmap(bm, pathPrefix, parameters?.id + StringDecoder.decodeString(""))) {
            AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
            homePresenter.loadLandingDefault()
        } else {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
    }

    override fun onDownloadError(position: Int) {
        AppStateManager.hideProgressBar()
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }

    override fun loadContent() {
        LandingWallpaperSettings.clearWallpaperState(this@MakeLandingActivity)
        LandingActionHelper.showSetSuccessDialog(this@MakeLandingActivity)
    }

    override fun onLandingLoaded(landingBean: LandingBean) {
        this.landingBean = landingBean
        // Marks the data as user-made before it is stored and shown.
        landingBean?.userMake = true
        // Selection is reset to the first group so the highlight matches the group loaded below.
        elementGroupAdapter.setSelectedPosition(0)
        elementGroupAdapter.setNewData(this@MakeLandingActivity.landingBean!!.elementGroup)
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementGroupAdapter
        AppStateManager.hideProgressBar()
        // Expects at least one element group: an empty list makes this index lookup throw.
        val firstGroup = this@MakeLandingActivity.landingBean?.elementGroup!![0]
        // true asks for the fade-out of the still picture when this first group is shown.
        loadElementGroup(firstGroup, true)
    }

    private fun initRenderer() {
        // The first call creates the renderer and attaches the GL view to its container. Later
        // calls pause and resume the existing view instead, and the !! means initGlSurfaceView
        // must already have run.
        if (renderer == null) {
            renderer = PreviewRenderer(this@MakeLandingActivity)
            glSurfaceView!!.setRenderer(renderer)
            (findViewCached(R.id.makeLandingView) as FrameLayout?)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    private fun initGlSurfaceView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this@MakeLandingActivity)
            // Requests an OpenGL ES 2 context; this must be set before setRenderer in
            // initRenderer.
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    private fun postLandingUpdate(withAnim: Boolean) {
        // ElementGroupLoader callbacks may arrive off the main thread, so view and renderer work
        // is posted to the UI thread.
        runOnUiThread { applyLandingView(this, withAnim) }
    }

    private fun loadElementGroup(group: LandingElementGroupBean, withAnim: Boolean) {
        AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
        // The progress bar shown above is hidden on both the done and the error path.
        ElementGroupLoader(10, object : ElementContext {
            override fun onDone(result: Int) {
                AppStateManager.hideProgressBar()
                postLandingUpdate(withAnim)
            }

            override fun onError(errorCode: Int) {
                AppStateManager.hideProgressBar()
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }
        }).bindGroup(group)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only for request code 400 and only when the live wallpaper is reported active. It
        // then persists the pending path and preview group set in applyLandingView and shows a
        // dialog that back presses and outside touches cannot close.
        if (requestCode == 400 && LandingWallpaperSettings.isLiveWallpaperActive(this@MakeLandingActivity)) {
            LandingWallpaperSettings.persistPendingPath()
            LandingWallpaperSettings.persistPreviewGroup()
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage())).show()
        }
    }


    companion object {
        private fun applyLandingView(activity: MakeLandingActivity, withAnim: Boolean) = with(activity) {
            LandingWallpaperSettings.setPendingPath(parameters?.id + StringDecoder.decodeString(""))
            // Uses the adapter's selected position, so the stored group is the one whose load just
            // finished, whether it came from the first load or a tap.
            LandingWallpaperSettings.setPreviewGroup(landingBean!!.elementGroup[elementGroupAdapter.getSelectedPosition()])
            initRenderer()
            if (withAnim) {
                // The still picture is hidden with a 1200 animation only on the first load; on
                // later group switches it stays as it already is.
                AnimationUtils.animateState(findViewCached(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
            }
            findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }

        private fun onElementClicked(activity: MakeLandingActivity, adapter: BaseQuickAdapter<*, *>, view: View, adapterPos: Int) {
            with(activity) {
                // A tap on the current selection returns early, which avoids reloading the same
                // group and showing its progress bar again.
                if (elementGroupAdapter.getSelectedPosition() == adapterPos) return
                elementGroupAdapter.setSelectedPosition(adapterPos)
                loadElementGroup(elementGroupAdapter.data[adapterPos], false)
            }
        }

    }
}
