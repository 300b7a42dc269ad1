/*
 * Inflates and fills a quick-start widget view in one of three layouts (42, 44, or the 22
 * fallback) chosen from the item's code, then restyles it on request. Callers inflate with
 * inflateView, then call bindWidget, which fills the shared textViews list that updateTextColor
 * later walks. updateBackground and updateAlpha touch only the iv_bg image and don't need that
 * list. The two variants of each size share one layout and differ only in the images and text
 * their bind method sets.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Filled by bindWidget and read by updateTextColor, so calling updateTextColor before
     * bindWidget changes nothing.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * The view parameter is not read; the targets come from textViews.
     */
    fun updateTextColor(view: View, bean: ColorBean) {
        textViews.forEach { tv ->
            // 不改色时保留布局自身的文字颜色
            TextColorApplier.applyColor(
                tv,
                bean
            ) {}
        }
    }

    fun updateBackground(view: View, choose: BackgroundColorChoose, secondChoose: BackgroundColorChoose) {
        // Returns without any change when the layout has no iv_bg.
        val backgroundView = view.findViewById<ImageView>(R.id.iv_bg) ?: return
        // The trailing block applies secondChoose to the same image, so secondChoose is used
        // whenever BackgroundApplier runs that block.
        BackgroundApplier.applyBackground(
            view.context,
            backgroundView,
            choose
        ) {
            BackgroundApplier.applyBackground(view.context, backgroundView, secondChoose) {}
        }
    }

    /**
     * Only the background image gets the alpha, so text and icons stay fully opaque; alpha is
     * passed on unchanged.
     */
    fun updateAlpha(view: View, alpha: Int) {
        // 背景透明度
        view.findViewById<ImageView>(R.id.iv_bg)?.let { iv ->
            ViewAlphaHelper.setAlphaPercent(iv, alpha)
        }
    }

    fun inflateView(context: Context, widget: WallpaperItem): View {
        // For example, either 44 code picks the 44 layout, while any code outside the 42 and 44
        // pairs, including an unknown one, falls to the 22 layout.
        val view = when (widget.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                // Inflated with a null parent, so the caller must attach the view and the root's
                // layout params are not resolved here.
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
        return view
    }


    fun bindWidget(context: Context, view: View, widget: WallpaperItem) {
        WidgetIntentHelper.collectTextViews(view, textViews)
        // This dispatch must match inflateView's, so each bind method looks up ids only in the
        // layout it expects.
        when (widget.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> bindLayout42(context, view, widget)
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> bindLayout44(context, view, widget)
            else -> bindLayout22(context, view, widget)
        }
    }

    private fun bindLayout42(context: Context, view: View, widget: WallpaperItem) {
        // 42 布局不做额外填充
    }

    /**
     * No null checks, so the 22 layout must contain ivScan, ivLogo and tvTitle.
     */
    private fun bindLayout22(context: Context, view: View, widget: WallpaperItem) {
        val ivScan = view.findViewById<ImageView>(R.id.ivScan)
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
        // Any code other than this one, including an unknown code that fell to the 22 layout, gets
        // the second variant's images.
        if (widget.code == WidgetType.Quick_Start_Alipay_22.code) {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decodeString("")
        } else {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decodeString("")
        }
    }

    private fun bindLayout44(context: Context, view: View, widget: WallpaperItem) {
        // 44布局数据填充
        val ivScan = view.findViewById<ImageView>(R.id.ivScan)
        // Like the 22 binder, none of these lookups is null-checked, so the 44 layout must hold
        // all seven ids.
        val ivLogo = view.findViewById<ImageView>(R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
        val ivIcon2 = view.findViewById<ImageView>(R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(R.id.tvTitle2)
        val ivIcon3 = view.findViewById<ImageView>(R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(R.id.tvTitle3)
        if (widget.code == WidgetType.Quick_Start_Alipay_44.code) {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_alipay_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_alipay_icon)
            tvTitle.text = StringDecoder.decodeString("")
            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle2.text = StringDecoder.decodeString("")
            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_alipay_payment)
            tvTitle3.text = StringDecoder.decodeString("")
        } else {
            ivScan.setImageResource(R.mipmap.ic_widget_quick_start_wechat_scan)
            ivLogo.setImageResource(R.mipmap.img_widget_quick_start_wechat_icon)
            tvTitle.text = StringDecoder.decodeString("")
            ivIcon2.setImageResource(R.mipmap.ic_widget_quick_start_wechat_buscode)
            tvTitle2.text = StringDecoder.decodeString("")
            ivIcon3.setImageResource(R.mipmap.ic_widget_quick_start_wechat_payment)
            tvTitle3.text = StringDecoder.decodeString("")
        }
    }
}
