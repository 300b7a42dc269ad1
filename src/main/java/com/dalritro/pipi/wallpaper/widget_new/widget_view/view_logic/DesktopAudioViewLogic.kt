/*
 * Applies a desktop-audio configuration to a widget's views: icon background transparency, avatar
 * image and caption, text colors and icon background. Each method looks up its views on the root
 * it is given, so the methods can be called in any order. updateBackground falls back to the
 * previous configuration's background when BackgroundApplier invokes its fallback.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.BackgroundApplier
import unnamed.DesktopEffectManager
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WidgetIntentHelper

/**
 * 桌面音频特殊样式
 */
class DesktopAudioViewLogic {

    /**
     * 设置图标透明度
     */
    fun updateIconAlpha(rootView: View, context: Context, config: DesktopAudioConfig) {
        val ivIconBg = rootView.findViewById<ImageView>(R.id.ivIconBg)
        // percent comes straight from config.alpha; the helper decides how that value is read.
        ViewAlphaHelper.setAlphaPercent(
            view = ivIconBg,
            percent = config.alpha
        )
    }

    /**
     * 设置头像
     */
    fun updateAvatar(rootView: View, config: DesktopAudioConfig) {
        val flAvatar = rootView.findViewById<FrameLayout>(R.id.flAvatar)
        val ivAvatar = rootView.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = rootView.findViewById<TextView>(R.id.tvComponentText)

        // Made visible before the switch so a frame hidden by an earlier -1 bind reappears; only
        // itemType -1 hides it again.
        flAvatar.visibility = View.VISIBLE

        // Type 0 always loads from the file path. Type 1 prefers the path, then a built-in avatar
        // by resource name, else clears the image. Type 2 uses only the resource name. Any other
        // value leaves the current image in place.
        when (config.desktopAudio.avatar.itemType) {
            0 -> {
                val path = config.desktopAudio.avatar.filePath
                WidgetIntentHelper.setBitmapFromPath(path, ivAvatar)
            }

            1 -> {
                // 头像
                if (config.desktopAudio.avatar.filePath.isNotEmpty()) {
                    // 文件路径
                    val path = config.desktopAudio.avatar.filePath
                    WidgetIntentHelper.setBitmapFromPath(path, ivAvatar)
                } else if ((config.desktopAudio.avatar.resName.isNotEmpty())) {
                    // 内置资源
                    val bean = DesktopEffectManager.findAvatarByResName(
                        config.desktopAudio.avatar.resName
                    )

                    // If no built-in avatar matches the name, or the match has no resId, the
                    // previous image stays.
                    bean?.resId?.let { ivAvatar.setImageResource(it) }
                } else {
                    // 缺省
                    ivAvatar.setImageDrawable(null)
                }
            }

            2 -> {
                val bean = DesktopEffectManager.findAvatarByResName(
                    config.desktopAudio.avatar.resName
                )

                bean?.resId?.let { ivAvatar.setImageResource(it) }
            }

            -1 -> {
                flAvatar.visibility = View.GONE
            }
        }
        // The caption is set for every itemType, including -1 where the avatar frame is hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }

    fun updateTextColor(rootView: View, context: Context, config: DesktopAudioConfig) {
        // Collects afresh on each call, so the recolored views always come from this root.
        val textViews = mutableListOf<TextView>()
        WidgetIntentHelper.collectTextViews(rootView, textViews)
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, config.textColor) {
                // The fallback block applies the default text color of a freshly built
                // DesktopAudioConfig.
                textView.setTextColor(DesktopAudioConfig().textColor.color)
            }
        }
    }

    fun updateBackground(
        rootView: View,
        context: Context,
        newConfig: DesktopAudioConfig,
        oldConfig: DesktopAudioConfig
    ) {
        val ivIconBg = rootView.findViewById<ImageView>(R.id.ivIconBg)
        // The fallback reapplies the old configuration's background with an empty fallback of its
        // own, so a second failure ends there without further retries.
        BackgroundApplier.applyBackground(
            context = context,
            view = ivIconBg,
            backgroundColor = newConfig.backgroundColor,
            onFallback = {
                BackgroundApplier.applyBackground(context, ivIconBg, oldConfig.backgroundColor) {}
            }
        )
    }

}
