/*
 * Loads Lottie special effects and shows them either inside a given view or in a full-screen
 * system overlay window, and also shows a short message banner overlay with an avatar and two
 * texts. Both overlay paths first ask for the draw-over-apps permission on API 23 and above, then
 * build WindowManager parameters, inflate a layout and add it. The effect overlay's end is handed
 * to an animator listener, while the banner is removed by a main-thread timer. A daily counter
 * lives in preferences as a count joined to the time of its last increment, and it reads as zero
 * once that time is no longer today.
 */
package unnamed

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 桌面特效管理类 - 负责特效数据的加载和管理
 */
object DesktopEffectManager {

    /**
     * Preference key under which the count and its timestamp are stored together as a single
     * string.
     */
    @JvmField
    val KEY_DAILY_COUNT: String = StringDecoder.decodeString("")

    /**
     * 获取今日计数
     */
    fun getTodayCount(): Int {
        // The stored string is split into a count part and a timestamp part.
        val spVals =
            PreferenceStore.getPrefs()
                .getString(KEY_DAILY_COUNT).split(StringDecoder.decodeString(""))
        // Fewer than two parts means no usable value was stored, so the count is zero.
        if (spVals.size < 2) return 0
        val count = spVals[0].toIntOrNull()
        val time = spVals[1].toLongOrNull()
        // A count is valid only on the day it was written. For example, count 5 stored yesterday
        // reads as 0 today. An unparsable timestamp reads as 0, and an unparsable count with
        // today's timestamp also reads as 0.
        return if (time != null && TimeUtils.isToday(time)) {
            count ?: 0
        } else {
            0
        }
    }

    /**
     * 增加今日计数
     */
    fun incrementTodayCount(): Int {
        // Builds on getTodayCount, so the first increment on a new day writes 1 rather than
        // continuing the previous day's number.
        val newCount = getTodayCount() + 1
        // Stores "<count>-<current millis>". The fresh timestamp keeps the new count valid for the
        // rest of the current day.
        PreferenceStore.getPrefs()
            .put(KEY_DAILY_COUNT, "$newCount-${System.currentTimeMillis()}")
        return newCount
    }

    // 精选特效列表
    fun getFeaturedEffects(): List<SpecialEffects> = listOf(
        SpecialEffects.Buddha,
        SpecialEffects.Knock_Woodenfish,
        SpecialEffects.Purse,
    )

    /**
     * Linear search over all entries. Returns null when no entry has that resName, and the first
     * match when several share it.
     */
    fun findAvatarByResName(resName: String): DesktopAudioAvatarEnum? {
        return DesktopAudioAvatarEnum.values().find { it.resName == resName }
    }

    /**
     * Same lookup as findAvatarByResName, over the custom avatar entries.
     */
    fun findCustomAvatarByResName(resName: String): CustomAvatarEnum? {
        return CustomAvatarEnum.values().find { it.resName == resName }
    }

    /**
     * Chooses the image source by priority: a non-empty file path wins over a resource name. An
     * unknown resource name leaves the current image unchanged, and having neither clears the
     * image.
     */
    fun bindAvatar(imageView: ImageView, avatarBean: DesktopAudioAvatarBean) {
        when {
            avatarBean.filePath.isNotEmpty() -> {
                WidgetIntentHelper.setBitmapFromPath(avatarBean.filePath, imageView)
            }

            avatarBean.resName.isNotEmpty() -> {
                DesktopEffectManager.findAvatarByResName(avatarBean.resName)?.let {
                    imageView.setImageResource(it.resId)
                }
            }

            else -> {
                imageView.setImageDrawable(null)
            }
        }
    }


    /**
     * On API 23 and above, the banner is added only after the overlay permission is granted, and a
     * toast is shown on denial. Below API 23 it is added without asking.
     */
    fun showDesktopAudioWithPermission(
        context: Context,
        audioData: EditConfig.DesktopAudioSetting
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    addDesktopAudioOverlay(context, audioData)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }
            })
        } else {
            addDesktopAudioOverlay(context, audioData)
        }
    }

    /**
     * Builds a full-screen-width banner whose height comes from the pipi_dp_80 dimension, offset
     * from the top by pipi_dp_40. It binds the avatar and both texts, then removes the banner
     * after a fixed 3000 ms.
     */
    private fun addDesktopAudioOverlay(context: Context, audioData: EditConfig.DesktopAudioSetting) {
        val windowManager = context.getSystemService(StringDecoder.decodeString("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams().apply {
            // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26; older releases use
            // TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // Not focusable and not touch modal, so key input and touches outside the window go to
            // what lies underneath. The lock-screen and screen-on flags let it appear over the
            // lock screen and wake the display.
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            windowAnimations = android.R.style.Animation_Translucent
            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth()
            height = context.getDimenPixelSize(R.dimen.pipi_dp_80)
            // With START|TOP gravity, x and y are offsets from the screen's top-left corner.
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = context.getDimenPixelSize(R.dimen.pipi_dp_40)
        }

        // Inflated with a null parent because the window manager hosts the view, and layoutParams
        // supplies its size.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_desktop_audio_message, null)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = view.findViewById<TextView>(R.id.tvComponentText)
        val tvMessageText = view.findViewById<TextView>(R.id.tvMessageText)
        bindAvatar(ivAvatar, audioData.avatar)
        tvComponentText.text = audioData.componentText
        tvMessageText.text = audioData.messageText
        windowManager.addView(view, layoutParams)
        // The delayed removal on the main looper is the only removal path this method sets up for
        // the banner.
        Handler(Looper.getMainLooper()).postDelayed({
            windowManager.removeView(view)
        }, 3000)
    }


    /**
     * 显示特效
     * @param context 上下文
     * @param effectName 特效名称
     */
    fun showEffectInView(context: Context, view: View, effectName: String) {
        // An unknown effect name returns before the view is made visible.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return
        view.visibility = View.VISIBLE
        val animationView = view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView)
        // The composition loads asynchronously from an asset path built around the effect's folder
        // name. Playback starts only when this listener fires.
        LottieCompositionFactory.fromAsset(
            context,
            StringDecoder.decodeString("") + effect.folderName + StringDecoder.decodeString("")
        ).addListener { composition ->
                prepareEffectAnimation(animationView, effect, composition)
        }
        // Registered immediately, before the composition arrives, and given the container view
        // rather than the animation view.
        animationView.addAnimatorListener(RemoveViewOnEndListener(view))
    }

    /**
     * Points image lookups at the effect's folder, attaches the composition, and plays from
     * progress 0 so a reused view starts from the beginning.
     */
    private fun prepareEffectAnimation(
        relatedAnimationView: com.airbnb.lottie.LottieAnimationView,
        effect: SpecialEffects,
        composition: LottieComposition
    ) {
        // 加载图片资源
        relatedAnimationView.setImageAssetsFolder(
            StringDecoder.decodeString("") + effect.folderName + StringDecoder.decodeString("")
        )

        // 设置动画
        relatedAnimationView.setComposition(composition)
        relatedAnimationView.setProgress(0f)
        relatedAnimationView.playAnimation()
    }

    /**
     * 显示特效
     * @param effectName 特效名称
     */
    fun showSpecialEffectWithPermission(context: Context, effectName: String) {
        // Same permission gate as showDesktopAudioWithPermission, leading to the full-screen
        // effect overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showEffectOverlay(context, effectName)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }
            })
        } else {
            showEffectOverlay(context, effectName)
        }
    }

    /**
     * Uses the same window flags as the banner, but the window covers the whole screen at the
     * origin and has no window animation. The window is added right away, while playback begins
     * later, when the asynchronous composition load finishes.
     */
    private fun showEffectOverlay(context: Context, effectName: String) {
        // An unknown effect name returns before any window is created.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return
        val windowManager = context.getSystemService(StringDecoder.decodeString("")) as WindowManager
        val layoutParams = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_special_effects, null)
        val relatedAnimationView = view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animationView)

        LottieCompositionFactory.fromAsset(
            context,
            StringDecoder.decodeString("") + effect.folderName + StringDecoder.decodeString("")
        ).addListener { composition ->
            prepareEffectAnimationOverlay(relatedAnimationView, effect, composition)
        }

        // Attached before addView and before the composition loads. The listener receives both the
        // view and the window manager that hosts it.
        relatedAnimationView.addAnimatorListener(RemoveOverlayOnEndListener(view, windowManager))

        windowManager.addView(view, layoutParams)
    }

    /**
     * Same preparation as prepareEffectAnimation, used on the overlay path.
     */
    private fun prepareEffectAnimationOverlay(
        relatedAnimationView: com.airbnb.lottie.LottieAnimationView,
        effect: SpecialEffects,
        composition: LottieComposition
    ) {
        // 加载图片资源
        relatedAnimationView.setImageAssetsFolder(
            StringDecoder.decodeString("") + effect.folderName + StringDecoder.decodeString("")
        )

        // 设置动画
        relatedAnimationView.setComposition(composition)
        relatedAnimationView.setProgress(0f)
        relatedAnimationView.playAnimation()
    }
}
