/*
 * Drives the edit-screen preview of a shake-avatar widget from a lazily built config that is
 * parsed from the item or defaulted from its code. The avatar picker list is made of one itemType
 * 0 entry followed by the ShakeAvatarEnum previews. refreshAvatar loads either a chosen file or a
 * built-in resource into the avatar view with Glide. Background and alpha edits are stored in the
 * config first and then applied to the box view, which getConfigJson serializes.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import java.util.ArrayList
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import com.bumptech.glide.Glide
import unnamed.PictureWidgetResolver
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

internal class PictureShakeAvatarEditProvider(widget: WallpaperItem) : BaseEditWidget(widget) {

    private val config by lazy {
        wallpaperItem.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createForType(wallpaperItem.code)
    }

    override fun getLayoutId(style: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }

    /**
     * Gives one itemType 0 entry with no resource, then one itemType 1 entry per ShakeAvatarEnum
     * value carrying its resName and previewResId. With three enum values, the list has four
     * entries.
     */
    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        return arrayListOf(
            CustomAvatarBean(
                itemType = 0,
            ),
            *ShakeAvatarEnum.values().map {
                CustomAvatarBean(
                    resName = it.resName,
                    resId = it.previewResId,
                    itemType = 1,
                )
            }.toTypedArray()
        )
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        val customAvatar = config.avatar.customAvatarBean
        val avatarView = rootView.findViewById<ImageView>(R.id.avatar)
        // filePath takes priority over resName. When both are empty, the image is cleared.
        when {
            customAvatar.filePath.isNotEmpty() -> {
                Glide.with(rootView.context)
                    .load(customAvatar.filePath)
                    .into(avatarView)
            }

            customAvatar.resName.isNotEmpty() -> {
                // If resName matches no enum value, nothing is loaded and the view keeps whatever
                // image it had.
                val shakeAvatar = PictureWidgetResolver.findShakeAvatarEnum(customAvatar.resName)
                if (shakeAvatar != null) {
                    // Loads the resolved enum's resId, whereas the picker list shows previewResId.
                    Glide.with(rootView.context)
                        .load(shakeAvatar.resId)
                        .into(avatarView)
                }
            }

            else -> {
                avatarView.setImageDrawable(null)
            }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha

        // The box view is looked up as an ImageView, and its alpha is set from the stored percent
        // value.
        val boxLayout = rootView.findViewById<ImageView>(R.id.box)
        ViewAlphaHelper.setAlphaPercent(boxLayout, config.alpha)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.avatar,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * Each update method writes its value back into config, so binding stores the current values
     * again while drawing avatar, background and alpha in that order.
     */
    override fun bindWidget(context: Context) {
        refreshAvatar()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun getPreviewSizes(): List<Size> = listOf(Size(4, 3))

    override fun updateBackgroundColor(backgroundColor: BackgroundColorChoose) {
        super.updateBackgroundColor(backgroundColor)
        config.backgroundColor = backgroundColor
        val boxLayout = rootView.findViewById<ImageView>(R.id.box)
        val context = rootView.context
        // The trailing lambda, whenever BackgroundApplier invokes it, applies the background color
        // of a freshly created default config for this code. The stored choice is left as it was.
        BackgroundApplier.applyBackground(context, boxLayout, config.backgroundColor) {
            BackgroundApplier.applyBackground(context, boxLayout, ShakeAvatarConfig.createForType(wallpaperItem.code).backgroundColor) {}
        }
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // The safe call skips the animation when the layout has no flAnimation view.
        val llContent = rootView.findViewById<FrameLayout>(R.id.flAnimation)
        llContent?.scheduleLayoutAnimation()
    }
}
