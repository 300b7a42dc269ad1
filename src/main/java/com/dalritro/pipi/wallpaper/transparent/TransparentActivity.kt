/*
 * Lets the user turn on a live wallpaper served by TransparentWallpaperService2, gated first by a
 * privilege check and then by a runtime permission request. A tap on the setup view stores a
 * preference and tracks an event. Users without privilege are then sent to the VIP page; a later
 * VipFlowFinishedEvent received over EventBus resumes the flow at the permission step. Once the
 * permission is granted, the success flow runs at once if the service is already the active
 * wallpaper. Otherwise the activity starts an external screen and repeats that check in
 * onActivityResult.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_transparent.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PageSource
import unnamed.PageTagResolver
import unnamed.IntegralDialogHelper
import unnamed.AppLifecycleTracker
import unnamed.StringDecoder
import unnamed.VipFlowFinishedEvent
import unnamed.VipRouter

/**
 * 透明壁纸设置页
 */
class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun initViews() {
        super.initViews()
        transparent_screen_setup.setOnClickListener {
            // The preference is written before the privilege check, so it is stored even when the
            // user is then sent to the VIP page.
            SPUtils.getInstance().put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            checkUserAndStart()
        }
    }

    private fun checkUserAndStart() {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString(""),
                cominghur4 = getPageTag().info
            )
        )
        // Without any privilege the flow stops here. It continues at requestPermission only if a
        // VipFlowFinishedEvent arrives later.
        if (!AppStateManager.hasAnyPrivilege()) {
            // 无vip，直接跳转至会员购买页面
            ToastUtils.showShort(StringDecoder.decodeString(""))
            VipRouter.openVipPage(this, helper = EventHelper().apply {
                // This des value is the one onMessageEvent(PageSource) compares against to decide
                // whether the event belongs to this page.
                fromPage = PageTag.TRANSPARENT.des
            })
            return
        }
        requestPermission()
    }

    private fun requestPermission() {
        // On denial only a toast is shown and nothing retries, so the user must tap the setup view
        // again.
        PermissionUtils.permission(StringDecoder.decodeString("")).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                setLiveWallpaper()
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }

        }).request()
    }

    private fun setLiveWallpaper() {
        // If this app's service is already the live wallpaper, no external screen is needed and
        // the success flow runs directly.
        if (isWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccessFlow(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER, null,
                getPageTag()
            )
        } else {
            val intent = Intent(StringDecoder.decodeString(""))
            intent.putExtra(
                StringDecoder.decodeString(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
            // Called right before leaving for the external screen, so the tracker flag is set
            // before the app goes to the background.
            AppLifecycleTracker.enableSkipNextAd()
            // Request code 100 is the value onActivityResult matches to recognise the return from
            // this screen.
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Compares both the service class name and the package, ignoring case. A null wallpaperInfo,
     * meaning no live wallpaper is set, yields false.
     */
    private fun isWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        val wallpaperInfo = wallpaperManager?.wallpaperInfo
        val serviceName = TransparentWallpaperService2::class.java.name
        return (wallpaperInfo != null
                && applicationContext != null
                && serviceName.equals(wallpaperInfo.serviceName, ignoreCase = true)
                && applicationContext.packageName.equals(wallpaperInfo.packageName, ignoreCase = true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. Success is judged by re-reading the active wallpaper, so a
        // cancelled screen leads to no success flow.
        if (requestCode == 100 && isWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccessFlow(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER, null,
                getPageTag()
            )
        }
    }

    companion object {
        /**
         * The tag defaults to UNKNOWN and is attached to the intent through PageTagResolver before
         * the activity is started.
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val starter = Intent(context, TransparentActivity::class.java)
            PageTagResolver.putPageTag(starter, pageTag)
            context.startActivity(starter)
        }
    }

    override fun initEvent() {
        super.initEvent()
        // This registration pairs with the unregister in onDestroy. Without it, neither subscriber
        // below would receive events.
        EventBus.getDefault().register(this)
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = getPageTag().info
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Goes straight to the permission request without checking privilege again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(zfEvent: VipFlowFinishedEvent) {
        requestPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eh: PageSource) {
        // Reacts only to sources that came from this page. It then shows the dialog only when the
        // helper is enabled and the user lacks type-one VIP.
        if (eh.fromPageDes == PageTag.TRANSPARENT.des) {
            if (IntegralDialogHelper.isEnabled() && !AppStateManager.hasTypeOneVip()) {
                IntegralDialogHelper.showMoveIntegralDialog(this@TransparentActivity)
            }
        }
    }
}
