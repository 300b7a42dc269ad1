/*
 * Builds the editable preview for a fan widget with three image variants, chosen by the widget
 * code. The background color and alpha settings are read lazily from the wallpaper item, or
 * defaulted from its code. Every edit writes into that one settings object, and getConfigJson
 * serializes it. bindWidget first sets the variant's three images. It then replays the stored
 * background and alpha through the update methods, so the view and settings agree.
 * playLayoutAnimation starts the layout animation on the fan frame.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.StringDecoder
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

//风扇
class CreativityFanEditProvider(widgetBean: WallpaperItem) :
    BaseEditWidget(widgetBean) {

    /**
     * Built on first access. If parseConfig returns null, defaults are built from the widget code
     * instead. The update methods and getConfigJson all share this single instance, so the
     * serialized JSON carries every edit made so far.
     */
    private val configLazy by lazy {
        widgetBean.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.createConfig(widgetBean.code)
    }

    private val config =
        CreativityConfig.createConfig(widgetBean.code)

    override fun getLayoutId(widgetCode: String): Int {
        // Only the Fan3 code gets the second preview layout. Fan2, Fan1 and any other code use the
        // first one.
        return if (widgetCode == WidgetType.Creativity_Fan3_22.code){
            R.layout.layout_widget_creativity_fan_22_2_preview
        }else{
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(configLazy)
    }

    override fun getWidgetName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Offers exactly two editors, background color and alpha, each seeded with the current value
     * from configLazy.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val list = listOf(
            EditConfig.BackgroundColor(configLazy.backgroundColor),
            EditConfig.Alpha(configLazy.alpha),
        )
        return list
    }

    override fun playLayoutAnimation() {//开始旋转
        // If the inflated layout has no view with this id, findViewById returns null and the call
        // below does nothing.
        val fan = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        fan?.scheduleLayoutAnimation()
    }

    override fun bindWidget(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)
        // Checks Fan3, then Fan2. Any other code, even an unknown one, falls through to the Fan1
        // image set.
        if (wallpaperItem.code == WidgetType.Creativity_Fan3_22.code){
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
        }else if (wallpaperItem.code == WidgetType.Creativity_Fan2_22.code){
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
        }else{
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
        }
        // Replays the stored values after the images are set, so a freshly bound view shows the
        // saved background and alpha.
        updateBackgroundColor(configLazy.backgroundColor)
        updateAlpha(configLazy.alpha)
    }

    override fun updateBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        // The new choice is stored before the view is touched, so getConfigJson includes it even
        // if the background is still loading.
        configLazy.backgroundColor = backgroundColorChoose
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // The callback sets the stored alpha on ivBg again once applyBackground invokes it, so a
        // new background keeps the chosen transparency.
        BackgroundApplier.applyBackground(
            rootView.context,
            ivBg,
            backgroundColorChoose,
            { ViewAlphaHelper.setAlphaPercent(ivBg, configLazy.alpha) }
        )
    }

    override fun updateAlpha(alpha: Int) {
        // Only the background image takes the alpha. The fan images are left at their own opacity.
        configLazy.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        ViewAlphaHelper.setAlphaPercent(ivBg, alpha)
    }

}
