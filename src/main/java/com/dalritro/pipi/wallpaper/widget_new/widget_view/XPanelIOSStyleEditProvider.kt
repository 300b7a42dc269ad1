/*
 * Edits the preview of an Apple-style widget, which is either the XPanel colour card or the Apple
 * Watch dial. The current choices live in one lazily created config object, which is the watch
 * subclass when the code is the dial code. Each update method first writes its value into that
 * object and then asks XPanelIOSStyleLogic to repaint rootView. getConfigJson serializes the same
 * object. bindWidget gathers text views and refreshes the view before it replays the stored
 * settings. For the dial only, onSave also sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.BaseEditWidget

/**
 * 苹果风格编辑辅助
 */
class XPanelIOSStyleEditProvider(
    widgetConfig: WallpaperItem
) : BaseEditWidget(widgetConfig) {

    private val logic = XPanelIOSStyleLogic()
    /**
     * When parsing returns null, a default config is built instead: a bare XPanelAppleWatchConfig
     * for the dial, or one from XPanelConfig.fromCode for any other code.
     */
    private val config: XPanelConfig by lazy {
        if (this.wallpaperItem.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            this.wallpaperItem.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        } else {
            this.wallpaperItem.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(this.wallpaperItem.code)
        }
    }

    /**
     * Serializes the object that every update method changes, so the JSON holds all edits made
     * since binding.
     */
    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun onBindData() {
        super.onBindData()
        // Redraws the dial avatar from whatever avatar the config holds right now.
        logic.updateDialAvatar(rootView, config, wallpaperItem)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        // The value is stored before the repaint, so a later save includes it even if drawing does
        // nothing.
        config.textColor = bean
        logic.updateTextColor(rootView, bean, wallpaperItem)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(rootView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // For the dial, the avatar editor comes first, followed by the three shared entries in the
        // same order as for the other widgets.
        return if (wallpaperItem.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val watchConfig = config as XPanelAppleWatchConfig
            listOf(
                watchConfig.avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun bindWidget(context: Context) {
        // Text views are gathered from rootView before refreshAll and before the colour replay
        // below.
        logic.collectTextViews(rootView)
        logic.refreshAll(rootView, wallpaperItem)
        if (wallpaperItem.code == WidgetType.XPanel_Dial_AppleWatch.code) {
             // Only the dial draws an avatar, so onBindData is skipped for other codes.
             onBindData()
        }
        // Replays the stored settings. Each update method writes the same value back into config,
        // so nothing changes except the view.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    override fun getLayoutId(code: String): Int {
        // Both the colour-card code and any unknown code use the colour-card layout. Only the dial
        // gets its own preview.
        return when (code) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }
    }

    override fun onSave() {
        super.onSave()
        if (wallpaperItem.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
             // itemType 0 and 1 each get their own label. Any other value, such as -1 from
             // getAvatarList, falls to the third label.
             val type = when((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                 0 -> StringDecoder.decode("")
                 1 -> StringDecoder.decode("")
                 else -> StringDecoder.decode("")
             }
             // A missing detail state or activity gives empty strings, so the event is still sent.
             val from = WidgetDetailAct.getCurrentState()?.unlockWay ?: ""
             val title = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: ""
             EventTracker.trackEvent(
                 StringDecoder.decode(""),
                 EventTracker.buildEventJson(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     type,
                     from,
                     cominghur7 = title,
                     cominghur8 = wallpaperItem.code
                 )
             )
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, wallpaperItem)
    }

    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        // The list starts with fixed entries of type -1 and 0, followed by one type-1 entry for
        // each AppWatchEnum value except Default, in enum order. For example, an enum with Default
        // and three other values gives five items.
        val list = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        AppWatchEnum.values().forEach {
            if (it != AppWatchEnum.Default) {
                list.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
            }
        }
        return list
    }
}
