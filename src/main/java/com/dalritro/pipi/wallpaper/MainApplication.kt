/*
 * Sets up the app process: attachBaseContext fills in the CaseCountText settings, then onCreate
 * stores the instance and runs the rest of startup only when the process name equals the package
 * name. On the main process it sets up, in a fixed order, ad config, networking, analytics, push,
 * splash preload, lifecycle tracking, the event bus, several feature managers, the widget data
 * service, routing and the SmartRefreshLayout defaults. There are two static handles: instance,
 * set in onCreate in every process, and app, set only on the main process.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget.WidgetDataService
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.AdParams
import unnamed.AppConfig
import unnamed.AppEventBus
import unnamed.AppInitializer
import unnamed.AppLifecycleTracker
import unnamed.CaseCountText
import unnamed.CrashReporter
import unnamed.DecorateManager
import unnamed.Logger2
import unnamed.PackageHelper
import unnamed.PetManager
import unnamed.PushHelper
import unnamed.SensorsAnalyticsManager
import unnamed.SplashManager
import unnamed.StringDecoder
import unnamed.WidgetManager
import unnamed.WidgetScheduler

class MainApplication : Application() {

    companion object {
        /**
         * Null until initOnMainProcess assigns it, so in any process other than the main one it
         * stays null.
         */
        private var app: MainApplication? = null

        /**
         * The !! assertion throws NullPointerException when this is called before main-process
         * init, or at any time in a secondary process.
         */
        fun getAppInstance(): MainApplication {
            return app!!
        }

        /**
         * Lets outside code replace or clear the handle; after a null is set, getAppInstance
         * throws again.
         */
        fun setAppInstance(instance: MainApplication?) {
            app = instance
        }

        /** The same instance in the property form most callers read. */
        val appInstance: MainApplication
            @JvmName("appInstance") get() = getAppInstance()

        /**
         * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException;
         * unlike app, it is assigned in every process.
         */
        lateinit var instance: MainApplication

        /**
         * Renamed for the JVM because the lateinit property above already generates a
         * getInstance() getter on the companion, which would otherwise clash.
         */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private fun initOnMainProcess() {
        // 检查是否在主进程中
        if (PackageHelper.getCurrentProcessName(this) != this@MainApplication.packageName) {
            // Returning here skips every step below, so in other processes none of these managers
            // are set up and app stays null.
            return
        }

        // 初始化广告配置
        initAdConfig()

        // 初始化网络框架
        NetConfigHelper.init(this)

        // 初始化分析平台
        SensorsAnalyticsManager.initSensors(this)
        PushHelper.init(this)

        // 初始化主活动广告管理
        MainActivityAdManage.updateLastResumeTime()

        // 获取闪屏管理器并预加载
        val splashManager = SplashManager
        // SplashManager is an object; the local alias is kept for the privacy check further down.
        splashManager.preloadSplash()

        // 初始化应用配置
        AppInitializer.init()

        // 设置应用实例
        app = this

        // 注册Activity生命周期回调
        registerActivityLifecycleCallbacks(AppLifecycleTracker)

        // 初始化事件总线监听器
        initEventListener()

        // 初始化下载助手
        DownloadHelper.attach(this)

        // 初始化充电管理器
        ChargeManager.attach(this)

        // 启动装饰管理器（如果启用）
        DecorateManager.showDecorateService(this)

        // 重启文本锁定服务
        TextLockManager.restartTextLockService(this)

        // 重新加载小部件
        WidgetManager.reloadWidgets(this)

        // 启动信息小部件的定时刷新服务
        try {
            // Starting a service can throw, for example when the platform refuses a start; the
            // failure is only printed and startup carries on.
            startService(Intent(this, WidgetDataService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 初始化宠物管理器
        PetManager.init(this)

        // 初始化桌面岛管理器
        DesktopIslandManager.attachApplication(this)

        // 初始化错误处理器
        initErrorHandler()

        // 初始化路由
        initRouter()

        // 如果用户已同意隐私政策，初始化小部件管理器
        if (splashManager.isPrivacyAccepted()) {
            // Runs only after privacy consent, so before consent these widgets are neither
            // initialized nor refreshed at launch.
            NewAppWidgetManager.initialize(applicationContext)
            WidgetScheduler.refreshAll()
        }

        // 初始化刷新布局
        initRefreshLayout()
    }

    private fun initErrorHandler() {
        if (AppConfig.isDebug()) {
            // The crash listener is installed only when AppConfig reports a debug build.
            CrashReporter.setListener(CrashListener())
        }
    }

    private fun initEventListener() {
        AppEventBus.register(AppEventListener())
    }

    /**
     * These creators are global defaults for every SmartRefreshLayout built afterwards, so they
     * must be registered before any such layout is inflated.
     */
    private fun initRefreshLayout() {
        val app = this

        @Suppress("RemoveExplicitTypeArguments")
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            createHeader(app, context, layout)
        }

        @Suppress("RemoveExplicitTypeArguments")
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            createFooter(app, context, layout)
        }
    }

    private fun initAdConfig() {
        val params = AdParams.Builder()
            .setType(1)
            .setAppId(StringDecoder.decode(""))
            .setUnitId("")
            .setChannel(StringDecoder.decode(""))
            .setPosition("")
            .build()
        // instance is already assigned here, because onCreate sets it before calling
        // initOnMainProcess.
        AppConfig.init(instance, params)
    }

    /**
     * Called from attachBaseContext, before onCreate and before any other startup step; it only
     * stores settings on CaseCountText, with the feature switched off and request code 162.
     */
    private fun configureSdk() {
        val sdk = CaseCountText
        sdk.setEnabled(false)
        sdk.setMainActivityName(MainActivity::class.java.canonicalName ?: StringDecoder.decode(""))
        sdk.setTitle(StringDecoder.decode(""))
        sdk.setRequestCode(162)
        sdk.setMessage(StringDecoder.decode(""))
        sdk.setSubtitle(StringDecoder.decode(""))
        sdk.setHint(StringDecoder.decode(""))
        sdk.setTag("")
        sdk.setSuffix("")
        sdk.setPrefix("")
        sdk.setUnit("")
        sdk.setNote("")
        sdk.setLabel("")
        sdk.setDescription(StringDecoder.decode(""))
        sdk.setPlural(StringDecoder.decode(""))
        sdk.setFormat("")
        sdk.setSeparator(StringDecoder.decode(""))
        sdk.setCaption("")
        sdk.setHeader(StringDecoder.decode(""))
        sdk.setFooter(StringDecoder.decode(""))
        sdk.setTrailer(StringDecoder.decode(""))
    }

    private fun initRouter() {
        if (AppConfig.isDebug()) {
            // The debug switches are set before ARouter.init below so that they take effect for
            // it.
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        ARouter.init(this)
    }

    public override fun attachBaseContext(base: Context?) {
        // super must run first so the base context exists before configureSdk.
        super.attachBaseContext(base)
        configureSdk()
    }

    override fun onCreate() {
        super.onCreate()
        // Logs a decoded prefix followed by the current epoch time in milliseconds, as a startup
        // timestamp.
        Tag.log(StringDecoder.decode("") + System.currentTimeMillis())

        if (AppConfig.isDebug()) {
            Logger2.setEnabled(true)
        }

        // Assigned before initOnMainProcess because initAdConfig reads instance.
        instance = this
        initOnMainProcess()
    }

    private fun createHeader(app: MainApplication, context: Context, refreshLayout: RefreshLayout): RefreshHeader {
        // Built from the application itself rather than from the layout's context.
        return MaterialHeader(app)
    }

    private fun createFooter(app: MainApplication, context: Context, refreshLayout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(app)
    }
}
