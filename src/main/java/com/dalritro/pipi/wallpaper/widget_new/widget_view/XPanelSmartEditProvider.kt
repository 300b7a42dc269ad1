/*
 * Edits and previews one XPanel smart panel widget, keeping a single config object that each
 * update method changes before pushing the change into panelView or the root layout. The config is
 * parsed from the wallpaper item once, or built from defaults. bindWidget has to run after
 * rootView exists: it finds panelView and replays every setter so the view matches the stored
 * config. getConfigJson serializes that same changed config, and onSave records an analytics event
 * with the chosen avatar, the text, the source page and the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

class XPanelSmartEditProvider(
    widget: WallpaperItem,
) : BaseEditWidget(widget) {

    /**
     * Null until bindWidget looks it up; setters use safe calls, so an update before binding only
     * changes config.
     */
    var panelView: XPanelSmartView? = null

    /**
     * Built on first access and then shared by every setter, so getConfigJson always serializes
     * the edited state; when parsing returns null, the default config is used.
     */
    private val config by lazy {
        this.wallpaperItem.parseConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
    }

    /**
     * Two fixed entries with itemType -1 and 0 come first, then one itemType 1 entry per
     * CustomAvatarEnum constant in enum order; with three constants the list holds five items.
     */
    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        return arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        ).apply {
            CustomAvatarEnum.values().forEach {
                this.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1))
            }
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        val cf = config.avatar.customAvatarBean
        panelView?.setAvatar(cf)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        // The bean is stored even when disabled, so the saved JSON keeps the disabled flag while
        // the view shows the default text color.
        config.textColor = bean
        // A fresh default config is built on each call only to read its text color.
        val defaultConfig = XPanelSmartConfig.createDefault()
        if (bean.disable) {
            panelView?.setTextColor(defaultConfig.textColor.color)
        } else {
            panelView?.setTextColor(bean.color)
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        val layout =
            rootView.findViewById<ImageView>(2131361982)
        ViewAlphaHelper.setAlphaPercent(layout, config.alpha)
    }

    /**
     * Avatar and text sections are passed as stored, and the remaining values are wrapped in
     * EditConfig entries holding their current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun bindWidget(context: Context) {
        // panelView must be assigned before the refresh and update calls below, because they write
        // into it.
        panelView = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.smartView)
        refreshAvatar()
        refreshText()
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        // The battery level is read once at bind time, and nothing in this class refreshes it
        // later.
        val p = NewAppWidgetManager.getMonitorState()
        panelView?.setBattery(p.modeValue)
    }

    override fun onSave() {
        super.onSave()
        // The default-avatar check runs first, so the Default enum entry gets that label whatever
        // its itemType; otherwise the label follows itemType -1, then 0, then anything else.
        val avatar = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            StringDecoder.decode("")
        } else if (config.avatar.customAvatarBean.itemType == -1) {
            StringDecoder.decode("")
        } else if (config.avatar.customAvatarBean.itemType == 0) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        val text = config.text.text

        val eventName = StringDecoder.decode("")
        // source page of the currently open detail screen, empty when there is none
        val sourcePage = WidgetDetailAct.getCurrentState()?.unlockWay ?: ""
        // The event carries the avatar label, source page, current text and widget code.
        EventTracker.trackEvent(
            eventName, EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = avatar,
                cominghur5 = sourcePage,
                cominghur7 = text,
                cominghur8 = wallpaperItem.code,
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        config.backgroundColor = choose
        val layout = rootView.findViewById<ImageView>(2131361982)
        val defaultConfig = XPanelSmartConfig.createDefault()
        // The chosen background goes onto the shared ImageView, and the trailing block reapplies
        // the default config's background to that same view.
        BackgroundApplier.applyBackground(rootView.context, layout, config.backgroundColor) {
            BackgroundApplier.applyBackground(layout.context, layout, defaultConfig.backgroundColor) {}
        }
    }

    override fun refreshText() {
        super.refreshText()
        panelView?.setText(config.text.text)
    }

    /**
     * The code argument is ignored, and this widget always uses the same layout.
     */
    override fun getLayoutId(code: String): Int {
        return R.layout.view_widget_xpanel_smart_42_1
    }
}
