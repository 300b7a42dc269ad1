/*
 * Creates and drives one home-screen widget instance, with a factory that picks the concrete
 * subclass from a configuration's code. AdapterFactory.create binds an instance to one widget id
 * and its WallpaperItem. The caller then runs start to register on the default EventBus and fire
 * onStart, uses refresh or render to push RemoteViews through AppWidgetManager, and passes
 * broadcasts in through handleBroadcast. destroy ends the lifecycle by unregistering and firing
 * onStop. The widgetInfo field is the shared state: refresh and setWidgetInfo replace it, and
 * createPendingIntent reads it to build the tap intent for the detail screen.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 小组件基础抽象类
 * 
 * 所有小组件的基类，定义了小组件的生命周期和通用功能
 * 
 * @property appWidgetId 小组件ID
 * @property widgetInfo 当前小组件配置信息
 * @property registerEventBus 是否注册事件总线，默认true
 */
abstract class BaseWidgetProvider(
    protected val appWidgetId: Int,
    @JvmField protected var widgetInfo: WallpaperItem,
    private val registerEventBus: Boolean = true,
) {

    /**
     * 小组件初始化入口
     * 主要处理生命周期管理和事件注册
     */
    fun start() {
        // Registration is controlled by the constructor flag. EventBus throws if an object with no
        // @Subscribe method is registered, or if the same object is registered twice. So start
        // should run once per instance, and only on subclasses that subscribe when the flag is
        // true.
        if (registerEventBus) {
            EventBus.getDefault().register(this)
        }
        // onStart runs after registration, so a subclass hook can count on already receiving
        // posted events. It also runs when registration is turned off.
        onStart()
    }

    /**
     * 创建延迟意图，用于打开详情页
     * 
     * @param context 应用上下文
     * @param appWidgetId 小组件ID
     * @return PendingIntent 延迟意图
     */
    fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is offset from the id parameter, not the field, so widget 7 gets 1007.
        // PendingIntent matching ignores extras, so a distinct request code per widget keeps each
        // widget's intent separate. FLAG_UPDATE_CURRENT swaps in the current widgetInfo extras
        // when an intent with the same code already exists, and FLAG_IMMUTABLE stops the host from
        // filling in or altering the intent.
        val pendingIntent = PendingIntent.getActivity(
            context, appWidgetId + 1000,
            WidgetDetailAct.createIntent(context, appWidgetId, widgetInfo), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The returned intent holds widgetInfo as it is at call time. Calling this after refresh
        // or setWidgetInfo is what makes a tap open the latest configuration.
        return pendingIntent
    }

    /**
     * 渲染小组件（由子类实现）
     * 
     * @param context 应用上下文
     * @param appWidgetManager 小组件管理器
     * @param item 小组件数据
     * @param info 小组件配置信息
     */
    abstract fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        item: WidgetRecord,
        info: WallpaperItem,
    )

    /**
     * 小组件启动回调（由子类可选覆写）
     */
    open fun onStart() {}

    /**
     * 小组件停止回调（由子类可选覆写）
     */
    open fun onStop() {}

    /**
     * 处理广播事件
     * 
     * @param context 应用上下文
     * @param intent 广播意图
     */
    fun handleBroadcast(context: Context, intent: Intent) {
        // Every broadcast goes through this one entry point. The default onBroadcast ignores it,
        // so a subclass that reacts to actions has to override that hook.
        onBroadcast(context, intent)
    }

    /**
     * 广播处理回调（由子类可选覆写）
     */
    open fun onBroadcast(context: Context, intent: Intent) {}

    /**
     * 更新小组件视图
     * 
     * @param context 应用上下文
     * @param views 要更新的远程视图
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        // This uses the id fixed at construction, so the views always land on this instance's
        // widget. updateAppWidget replaces the whole layout rather than merging, so the views
        // passed in must carry every value the widget shows.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * 创建远程视图
     * 
     * @param context 应用上下文
     * @param layoutId 布局资源ID
     * @return RemoteViews 远程视图
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // The app's own package name lets the host process inflate layoutId from this app's
        // resources. The id must therefore be a layout resource of this package.
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * 销毁小组件
     * 注销事件总线
     */
    fun destroy() {
        // isRegistered guards against unregistering when start never ran or when destroy is called
        // a second time. When the flag is false nothing was registered, and the check is skipped.
        if (registerEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // onStop runs whether or not unregistering happened, so subclass cleanup still occurs for
        // widgets built without the event bus.
        onStop()
    }

    /**
     * 刷新小组件
     * 
     * @param context 应用上下文
     * @param appWidgetManager 小组件管理器
     * @param item 小组件数据
     * @param info 小组件配置信息
     */
    fun refresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        item: WidgetRecord,
        info: WallpaperItem,
    ) {
        // The field is set before render, so anything render calls that reads widgetInfo, such as
        // createPendingIntent, already sees the new configuration.
        this.widgetInfo = info
        // render also gets item, but updateWidget keeps writing to the constructor id, not to any
        // id taken from item.
        render(context, appWidgetManager, item, info)
    }

    /**
     * 更新小组件配置信息
     * 
     * @param info 新的小组件配置信息
     */
    fun setWidgetInfo(info: WallpaperItem) {
        // This replaces the configuration without redrawing. The change shows only on the next
        // render and in any intent built afterwards.
        this.widgetInfo = info
    }

    /**
     * 获取当前小组件配置信息
     * 
     * @return WallpaperItem 当前小组件配置信息
     */
    val secondUnit: WallpaperItem
        get() = widgetInfo

    /**
     * 获取小组件ID
     * 
     * @return Int 小组件ID
     */
    val minuteUnit: Int
        get() = appWidgetId

    /**
     * 检查是否注册了事件总线
     * 
     * @return Boolean 是否注册了事件总线
     */
    fun isRegisterEventBus(): Boolean {
        // This reports the constructor flag, not the live EventBus state. After destroy it still
        // returns true when registration was requested.
        return registerEventBus
    }

    /**
     * 小组件适配器工厂
     * 
     * 根据小组件类型创建对应的适配器实例
     */
    object AdapterFactory {
        /**
         * Only item.appWidgetId is read from item, and context is unused. Each branch passes the
         * same id and info to the chosen constructor. The returned instance is not started, so
         * start still has to run before event delivery can be relied on.
         */
        fun create(context: Context, item: WidgetRecord, info: WallpaperItem): BaseWidgetProvider {
            // A when over strings checks branches top to bottom and takes the first equal one, so
            // a code listed in two branches goes to the earlier class. Any code with no match
            // falls to SizedWidgetProvider, so create always returns an instance and never null.
            return when (info.code) {
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") -> XPanelClassicWhiteWidget(item.appWidgetId, info)
                // XPanel宇航员类
                WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautAdapter(item.appWidgetId, info)
                // XPanel酷类型
                WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> XPanelWidgetProvider(item.appWidgetId, info)
                // Six XPanel codes of mixed sizes share one class, so any size-specific layout for
                // them is chosen inside BatteryWidget.
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Panda.code,
                WidgetType.XPanel_Strange_Face.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> BatteryWidget(item.appWidgetId, info)
                // XPanel表盘类
                WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code, WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code// 小组件-钟表-表盘
                    -> DialViewAdapter(item.appWidgetId, info)
                // XPanel智能类
                WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(item.appWidgetId, info)
                // XPanel恐龙类
                WidgetType.XPanel_Dinosaur_22.code, WidgetType.XPanel_Dinosaur_42.code, WidgetType.XPanel_Dinosaur_44.code -> DinosaurWidget(item.appWidgetId, info)
                // XPanel胖鲨鱼类
                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> FatSharkXPanelAdapter(item.appWidgetId, info)
                // XPanel苹果颜色类
                WidgetType.XPanel_Apple_Color_42.code, WidgetType.XPanel_Dial_AppleWatch.code -> XPanelIOSStyleWidgetProvider(item.appWidgetId, info)
                // 简单天气类
                WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> SimpleWeatherWidgetProvider(item.appWidgetId, info)
                // 学生日历类
                WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> StudentCalendarWidget(item.appWidgetId, info)
                // 工作日历类
                WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> CalendarWorkerWidget(item.appWidgetId, info)
                // 常规日历类
                WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(item.appWidgetId, info)
                // 酷洛米时钟
                WidgetType.Clock_Kulomi_22.code, WidgetType.Clock_Kulomi_42.code -> ClockKulomiAdapter(item.appWidgetId, info)
                // 简单时钟
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> ClockSimpleAdapter(item.appWidgetId, info)
                // 活力时钟
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> ClockVitalityAdapter(item.appWidgetId, info)
                // 快速启动 - 支付宝/微信
                WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code, WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code, WidgetType.Quick_Start_WeChat_22.code, WidgetType.Quick_Start_Alipay_22.code -> QuickStartWidget(item.appWidgetId, info)
                // 快速启动条形
                WidgetType.Quick_Start_Bar_12.code, WidgetType.Quick_Start_Bar_21.code, WidgetType.Quick_Start_Bar_22.code, WidgetType.Quick_Start_Bar_42.code, WidgetType.Quick_Start_Bar_44.code -> QuickStartBarAdapter(item.appWidgetId, info)
                // 快速启动网格图标
                WidgetType.Quick_Start_Grid_22.code, WidgetType.Quick_Start_Grid_42.code, WidgetType.Quick_Start_Grid_44.code -> QuickStartGridAdapter(item.appWidgetId, info)
                // 创意风扇
                WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code, WidgetType.Creativity_Fan3_22.code -> CreativityFanAdapter(item.appWidgetId, info)
                // 创意唱片机
                WidgetType.Creativity_Record1_22.code -> CreativityRecordAdapter(item.appWidgetId, info)
                // 创意木鱼
                WidgetType.Creativity_WoodenFish_22.code, WidgetType.Creativity_WoodenFish_42.code, WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> WoodenFishAdapter(item.appWidgetId, info)
                // 创意符文及圣诞图片
                WidgetType.Creativity_Spell_Rich_22.code, WidgetType.Creativity_Spell_Taohua_22.code, WidgetType.Creativity_Spell_Pingan_22.code, WidgetType.Creativity_Spell_Haoyun_22.code, WidgetType.Creativity_Spell_Haoyun2_22.code, WidgetType.Picture_Christmas_Cake_22.code, WidgetType.Picture_Christmas_Atmosphere_22.code, WidgetType.Picture_Christmas_Tree_22.code-> CreativeSpellWidget(item.appWidgetId, info)
                // 创意桌面播放器
                WidgetType.Creativity_DesktopAudio_22.code, WidgetType.Creativity_DesktopAudio_42.code -> DesktopAudioAdapter(item.appWidgetId, info)
                // 创意宇航员
                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanAdapter(item.appWidgetId, info)
                // Only this one code is routed here. Any other ferris wheel code not listed would
                // fall to the default branch.
                WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelAdapter(item.appWidgetId, info)
                // 空调
                WidgetType.Creativity_AirConditioner_22.code -> AirConditionerWidgetProvider(item.appWidgetId, info)
                // The 42 air conditioner code goes to a different class from the 22 code on the
                // line above. Most groups in this factory send all their sizes to one class.
                WidgetType.Creativity_AirConditioner_42.code -> AirConditionerWideAdapter(item.appWidgetId, info)
                // 图片轮播类
                WidgetType.Picture_Carousel_Normal_22.code, WidgetType.Picture_Carousel_Normal_42.code, WidgetType.Picture_Carousel_Normal_44.code, WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code, WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code, WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code-> PictureCarouselWidget(item.appWidgetId, info)
                // 图片墙简单类
                WidgetType.Picture_Wall_Simple_42.code -> PictureWallWidgetProvider(item.appWidgetId, info)
                // 摇头大头照
                WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarAdapter(item.appWidgetId, info)
                // 垂直相册4x4
                WidgetType.Picture_Vertail_Album_44.code -> VerticalAlbumAdapter(item.appWidgetId, info)
                // 图片滚动42
                WidgetType.Picture_Scroll_42.code -> PictureAlbumWidget(item.appWidgetId, info)

                // 纪念日类
                WidgetType.Memorial_Love_22.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Birthday_42.code -> MemorialDayWidgetProvider(item.appWidgetId, info)
                // 超级机器人类
                WidgetType.Super_Robot_46.code -> SuperRobotWidget(item.appWidgetId, info)

                // 超级维尼屋类
                WidgetType.Super_Weiniwu_46.code -> LeftDaysWidgetProvider(item.appWidgetId, info)
                // 超级缤纷色彩类
                WidgetType.Super_Colorful_46.code -> LeftDayWidgetProvider(item.appWidgetId, info)
                // 面朝大海类
                WidgetType.Super_Mianchaodahai_46.code -> CountdownWidgetProvider(item.appWidgetId, info)
                // 超级卡通小熊类
                WidgetType.Super_Cartoonbear_46.code -> SuperWidgetProvider(item.appWidgetId, info)
                // 超级洋洋洋类
                WidgetType.Super_Yangyangyang_46.code -> SuperYangyangWidgetProvider(item.appWidgetId, info)
                // 超级彩绘类
                WidgetType.Super_Caihui_46.code -> AppWidgetUpdater(item.appWidgetId, info)
                // 超级太空人类
                WidgetType.Super_Taikongren_46.code -> TaiKongRenWidget(item.appWidgetId, info)
                // 超级ios类
                WidgetType.Super_iOS_46.code -> SuperIosWidget(item.appWidgetId, info)
                // 超级拟物类
                WidgetType.Super_QuasiObject_46.code -> ShortcutWidgetProvider(item.appWidgetId, info)
                // 超级酷洛米类
                WidgetType.Super_Kulomi_46.code -> KulomiWidgetProvider(item.appWidgetId, info)
                // 超级漫画风类
                WidgetType.Super_ComicStyle_46.code -> ComicStyleWidget(item.appWidgetId, info)
                // 超级滚动跑马灯类
                WidgetType.Super_Marquee_46.code -> SuperMarqueeAdapter(item.appWidgetId, info)
                // 超级 ios拟物 class
                WidgetType.Super_iOS_QuasiObject_46.code -> IosQuoteWidget(item.appWidgetId, info)
                // 超级 紫色智能 class
                WidgetType.Super_Smart_Purple_46.code -> SuperSmartWidget(item.appWidgetId, info)
                // 超级 八卦 class
                WidgetType.Super_Gossip_46.code -> GossipWidgetProvider(item.appWidgetId, info)
                // 超级 简单月夜 class
                WidgetType.Super_Simple_MoonNight_46.code -> MoonnightWidget(item.appWidgetId, info)
                // 默认处理
                else -> SizedWidgetProvider(item.appWidgetId, info)
            }
        }
    }
}
