/*
 * Previews one touch-interactive wallpaper drawn with OpenGL ES 2 and lets the user set it, either
 * directly or after a payment check or an ad. The bean arrives through intent extras in initData
 * and is passed to WallpaperCacheTask in loadData. Only when that task succeeds does setupPreview
 * build the GLSurfaceView, hook touches to the renderer on the GL thread and wire the set button.
 * Whether the renderer still holds its lottie overlay (haveLottieView) decides the button's branch
 * and the tracking tag. Payment success, a closed ad or a VIP EventBus message all lead to
 * refreshAfterVip, which removes that overlay and reports a preview again.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.UserVipInfo
import unnamed.WallpaperCacheTask
import unnamed.WallpaperHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TouchWallpaperDetailAct : BaseActivity() {
    /**
     * Stays null when the extra is missing or is not a TouchWallpaperBean; loadData then does
     * nothing and no preview or GL view is ever built.
     */
    var currentBean: TouchWallpaperBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Counts onStart calls so that only restarts report a preview; the first report comes from
     * setupPreview.
     */
    private var startCount = 0
    private var showCheckMore = false
    /**
     * True only while the guide view shown by showGuideAnimation is visible; the touch listener
     * reads it to hide the guide on the first touch.
     */
    private var showLottieGuide = false

    /**
     * 显示引导动画
     */
    private fun showGuideAnimation() {
        // When the flag is false, the guide is shown for 3500 ms and then hidden by the delayed
        // task below; otherwise it stays hidden.
        if (!WallpaperHelper.getSavedFlag()) {
            findViewById<View>(R.id.lottieView)?.apply {
                visibility = View.VISIBLE
            }
            showLottieGuide = true

            SPUtils.getInstance().put(SP_KEY_GUIDE_SHOWN, true)

            // This runs 3.5 s later even if a touch has already hidden the guide; setting GONE
            // again changes nothing.
            findViewById<View>(R.id.lottieView)?.postDelayed({
                findViewById<View>(R.id.lottieView)?.apply { visibility = View.GONE }
                showLottieGuide = false
            }, 3500)
        } else {
            findViewById<View>(R.id.lottieView)?.apply { visibility = View.GONE }
        }
    }

    /**
     * 初始化OpenGL视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(bean: TouchWallpaperBean) {
        WallpaperHelper.setPreviewBean(bean)
        glSurfaceView = GLSurfaceView(this)
        // GLSurfaceView requires the client version to be chosen before setRenderer, so this order
        // must be kept.
        glSurfaceView!!.setEGLContextClientVersion(2)

        renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        glSurfaceView!!.setRenderer(renderer)
        findViewById<FrameLayout>(R.id.glContainer).removeView(glSurfaceView)
        findViewById<FrameLayout>(R.id.glContainer).addView(glSurfaceView)
        // DOWN and MOVE feed positions to the renderer; UP sends a tracking event and ends the
        // touch; any other action is not consumed.
        glSurfaceView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (showLottieGuide) {
                    findViewById<View>(R.id.lottieView)?.apply { visibility = View.GONE }
                    showLottieGuide = false
                }

                // queueEvent runs the lambda on the GL rendering thread, so handleTouch runs on
                // the same thread as the renderer's drawing.
                glSurfaceView!!.queueEvent {
                    renderer?.handleTouch(event.x, event.y)
                }
                // Consuming DOWN is what lets this view receive the following MOVE and UP events.
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_UP) {
                glSurfaceView!!.queueEvent {
                    val eventJson = EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode("")
                        ,cominghur2 = StringDecoder.decode(""), cominghur3 = getSetTypeTag()
                        ,cominghur4 = bean.id, cominghur5 = getPageTag().info, cominghur7 = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""))
                    EventTracker.trackEvent(StringDecoder.decode(""), eventJson)

                    renderer?.handleTouchUp()
                }
                return@setOnTouchListener true
            }
            false
        }
    }

    /**
     * Removes the renderer's overlay, relabels the button and then decides whether to show the
     * guide, so afterwards haveLottieView reports the unlocked state.
     */
    private fun updateSetButton() {
        renderer?.removeLottieView()
        findViewById<TextView>(R.id.tvSetWallpaper)?.text = StringDecoder.decode("")
        showGuideAnimation()
    }

    private fun requestWallpaperSet() {
        if (currentBean == null) {
            return
        }
        val eventHelper = EventHelper()
        eventHelper.bean = currentBean
        // Action type 13 marks the payment-check path; startAdSet uses 14 for the ad path.
        eventHelper.actionType = 13
        WallPaperModuleHelper.checkPaymentAndSet(this, eventHelper, object : PayCallback<Int, Int> {
            override fun onSuccess(integer: Int) {
                refreshAfterVip()
            }

            override fun onFailure(i: Int) {
                // When execVipFeatures is 1, a failed check ends the flow here with no ad dialog;
                // every other failure goes on to startAdSet.
                if (currentBean?.execVipFeatures == 1) {
                    return
                }
                startAdSet(currentBean!!)
            }
        })
    }

    /**
     * 刷新设置按钮状态并上报预览事件
     */
    private fun refreshAfterVip() {
        updateSetButton()
        reportPreview()
    }

    /**
     * 设置预览内容并初始化OpenGL视图
     */
    private fun setupPreview(bean: TouchWallpaperBean) {
        initGlView(bean)
        // The click first reports, then branches: with ads allowed and no overlay present it goes
        // through requestWallpaperSet; otherwise it sets the wallpaper directly.
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            val eventJson = EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode("")
                ,StringDecoder.decode(if (renderer?.haveLottieView() == true) "" else ""), StringDecoder.decode("")
                ,cominghur4 = bean.id, cominghur5 = getPageTag().info, cominghur7 = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""))
            EventTracker.trackEvent(StringDecoder.decode(""), eventJson)

            // 检查广告状态，免广告观看则跳过广告逻辑
            if (AdManager.canShowAd() && renderer?.haveLottieView() != true){
                requestWallpaperSet()
            } else {
                setWallpaperWithSuccess()
            }
        }
        // The locked state needs all three: ads allowed, no privilege, and a renderer whose
        // haveLottieView is exactly false. A null renderer yields null, not false, and so falls to
        // the unlocked branch.
        if(AdManager.canShowAd() && !AppStateManager.hasAnyPrivilege() && renderer?.haveLottieView() == false){
            findViewById<TextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
            renderer?.addGuideAnimation(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        }else{
            showGuideAnimation()
            updateSetButton()
        }


        // Covers the first display; later returns to the page are reported from onStart.
        reportPreview()
    }

    /**
     * 页面打开/恢复时上报事件
     */
    private fun reportPreview(){
        val eventJson = EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode("")
            ,cominghur2 = StringDecoder.decode(""), cominghur3 = getSetTypeTag()
            ,cominghur4 = currentBean?.id?:"", cominghur5 = getPageTag().info, cominghur7 = StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else ""))
        EventTracker.trackEvent(StringDecoder.decode(""), eventJson)
    }

    /**
     * 设置壁纸，完成后跳转设置成功页
     */
    private fun setWallpaperWithSuccess() {
        // No-op when currentBean is null; the success flow runs only from previewWallpaper's
        // completion lambda.
        currentBean?.let { bean ->
            WallpaperHelper.previewWallpaper(this, bean) {
                WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.TOUCH_WALLPAPER, bean, getPageTag())
            }
        }
    }

    /**
     * 弹出支持弹窗，确认后加载广告再设置
     */
    private fun startAdSet(bean: TouchWallpaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 14
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : AdLoadCallback {
            override fun onLoaded() {
                // The progress bar is hidden on click or failure; a closed ad leads to
                // refreshAfterVip instead.
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                AdSlotPresenter.Builder(AdTag.AD_44035)
                    .enableShowWhenLoaded()
                    .withListener(object : AdListenerAdapter() {
                        // Closing the ad is treated as an unlock: the overlay is removed and a
                        // preview is reported again.
                        override fun onAdClosed(presenter: AdSlotPresenter) {
                            refreshAfterVip()
                        }

                        override fun onAdClicked(presenter: AdSlotPresenter) {
                            AppStateManager.hideProgressBar()
                        }

                        override fun onAdFailed(presenter: AdSlotPresenter) {
                            AppStateManager.hideProgressBar()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onAdLoaded(presenter: AdSlotPresenter) {
                            // On a special channel, a second ad slot is force-loaded and shown on
                            // the top activity once the first ad has loaded.
                            if(AdManager.isSpecialChannel()){
                                AdSlotPresenter.Builder(AdTag.AD_22020)
                                    .enableForceLoad()
                                    .enableShowWhenLoaded()
                                    .build()
                                    .load(ActivityUtils.getTopActivity())
                            }
                        }
                    }).build().load(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * 获取设置按钮的埋点标记
     */
    private fun getSetTypeTag(): String {
        // Returns an empty tag when ads are off, so the overlay state is only tracked when ads can
        // show.
        if (!AdManager.canShowAd()) {
            return ""
        }
        return StringDecoder.decode(if (renderer?.haveLottieView() == true) "" else "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; success is decided by whether the live-wallpaper service is
        // active after returning.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER && WallpaperHelper.isWallpaperServiceActive(this)) {
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.TOUCH_WALLPAPER, currentBean, getPageTag())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

    /**
     * 监听vip开启的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        val userInfo = event.userInfo
        // Only vip == 1 triggers a refresh; a null userInfo or any other value is ignored.
        if (userInfo != null && userInfo.vip == 1) {
            refreshAfterVip()
        }
    }

    override fun onPause() {
        super.onPause()
        // renderer is set only in initGlView, so the GL view is not paused or resumed before the
        // cache task succeeds.
        if (renderer != null) {
            glSurfaceView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (renderer != null) {
            glSurfaceView?.onResume()
        }
    }

    override fun onStart() {
        startCount++
        super.onStart()
        // Example: first show gives startCount 1 and no report; returning from another screen
        // gives 2 and reports again.
        if (startCount > 1) {
            reportPreview()
        }
    }

    override fun initView() {
        // Reads showCheckMore, which initData fills from EXTRA_AUTO_SET_FLAG.
        findViewById<TextView>(R.id.tvCheckMore).visibility = if(showCheckMore) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            val eventJson = EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode("")
            ,StringDecoder.decode(""), StringDecoder.decode(""), getSetTypeTag(), currentBean?.id?:""
            ,cominghur7 = getPageTag().info, cominghur8 = StringDecoder.decode(if (currentBean?.execVipFeatures == 1) "" else ""))
            EventTracker.trackEvent(StringDecoder.decode(""), eventJson)

            // Opens the list tagged with this page as source and then closes this detail page.
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    override fun loadData() {
        super.loadData()
        // The preview is built only after the cache task succeeds; without a bean nothing is
        // loaded.
        currentBean?.let { bean ->
            WallpaperCacheTask(bean, object : PayCallback<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(bean: TouchWallpaperBean) {
                    Tag.log(StringDecoder.decode(""))
                    setupPreview(bean)
                }

                // On failure only a toast appears; no GL view exists, so the page shows no
                // preview.
                override fun onFailure(s: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            }).startDownload()
        }
    }

    override fun initData() {
        super.initData()
        // 注册 EventBus
        EventBus.getDefault().register(this)
        // as? yields null for a missing extra or one of another type instead of throwing.
        currentBean = intent.getSerializableExtra(EXTRA_BEAN_KEY) as? TouchWallpaperBean
        showCheckMore = intent.getBooleanExtra(EXTRA_AUTO_SET_FLAG, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    companion object {
        /**
         * Matched in onActivityResult to start the set-success flow.
         */
        const val REQUEST_CODE_SET_WALLPAPER = 300

        @JvmField
        val EXTRA_BEAN_KEY = StringDecoder.decode("")

        @JvmField
        val SP_KEY_GUIDE_SHOWN = StringDecoder.decode("")

        @JvmField
        val EXTRA_AUTO_SET_FLAG = StringDecoder.decode("")

        /**
         * needCheckMore controls the check-more button, and pageTagSource is stored in the intent
         * through PageTagResolver before the activity starts.
         */
        fun start(activity: Context, bean: TouchWallpaperBean, needCheckMore: Boolean = false, pageTagSource: PageTag = PageTag.UNKNOWN) {
            Intent(activity, TouchWallpaperDetailAct::class.java).apply {
                PageTagResolver.putPageTag(this, pageTagSource)
                putExtra(EXTRA_BEAN_KEY, bean)
                putExtra(EXTRA_AUTO_SET_FLAG, needCheckMore)
                activity.startActivity(this)
            }
        }
    }
}
