/*
 * Editing provider for a quick-start widget. It keeps a mutable QuickStartCustomConfig, applies
 * each edit to rootView through QuickStartAlipayOrWeChatViewLogic, and turns the config into JSON.
 * The config is read lazily from the item's saved config; if that is missing, it falls back to the
 * defaults for the widget code. bindWidget binds the view and then sends the stored values back
 * through the update methods, so the config and the view stay in step.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

class QuickStartAlipayOrWeChatEditProvider(item: WallpaperItem) : BaseEditWidget(item) {

    /**
     * If parseConfig returns null, the defaults built from the item's code are used instead.
     */
    private val configLazy = lazy {
        this.wallpaperItem.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.fromWidgetCode(this.wallpaperItem.code)
    }
    private val config: QuickStartCustomConfig by configLazy
    /**
     * Always the defaults for the code, never the saved config; it is passed to updateBackground
     * as the baseline background.
     */
    private val initialConfig: QuickStartCustomConfig = QuickStartCustomConfig.fromWidgetCode(item.code)
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * 更新字体颜色
     */
    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, bean)
    }

    /**
     * 更新透明度
     */
    override fun updateAlpha(i: Int) {
        // The base handling runs first, then the value is stored so that getConfigJson and
        // getEditConfigs report it.
        super.updateAlpha(i)
        config.alpha = i
        viewLogic.updateAlpha(rootView, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha), EditConfig.TextColor(config.textColor))
    }

    override fun bindWidget(context: Context) {
        // Runs before the updates below, and each of those writes to both config and rootView.
        viewLogic.bindWidget(context, rootView, wallpaperItem)
        //设置字体属性
        updateTextColor(config.textColor)
        //设置透明度
        updateAlpha(config.alpha)
        // 初始化背景颜色
        updateBackgroundColor(config.backgroundColor)
    }

    /**
     * Either 42 code picks the 42 layout and either 44 code picks the 44 layout; any other code
     * falls back to the 22 layout.
     */
    override fun getLayoutId(code: String) = if (code == WidgetType.Quick_Start_Alipay_42.code || code == WidgetType.Quick_Start_WeChat_42.code) {
        R.layout.view_widget_quick_start_alipay_or_wechat_42
    } else if (code == WidgetType.Quick_Start_Alipay_44.code || code == WidgetType.Quick_Start_WeChat_44.code) {
        R.layout.view_widget_quick_start_alipay_or_wechat_44
    } else {
        R.layout.view_widget_quick_start_alipay_or_wechat_22
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, choose, initialConfig.backgroundColor)
    }
}
