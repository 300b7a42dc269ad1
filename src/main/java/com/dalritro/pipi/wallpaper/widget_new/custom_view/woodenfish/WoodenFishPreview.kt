/*
 * Drives a tappable wooden-fish widget preview. Every tap, whether a click on the background or a
 * timer tick, runs the same text and scale animations and raises a counter shown on screen.
 * Subclasses only choose the inflated layout. Configuration calls set the colours, the sound and
 * the auto-tap mode. The autoClickOn flag they leave is read by an activity lifecycle observer,
 * which pauses the timer on stop, restarts it on resume and releases the sound player on destroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundApplier
import unnamed.RepeatingTimer
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WoodenFishSoundPlayer

/**
 *  木鱼挂件预览页面自定义View
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Maps view ids to views found by getCachedView; ids with no matching view are never stored,
     * so they are searched for again on each call.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    private val flWoodenFish by lazy { findViewById<FrameLayout>(R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(R.id.flWoodenFishText) }
    /**
     * Current sound, replaced by setSoundByName and used by playSound and the enlarge screen.
     */
    private var sound = WoodenFishSound.Crisp
    /**
     * Taps counted since this view was built; only onTapAction raises it and nothing here resets
     * it.
     */
    private var clickCount = 0
    /**
     * Last value given to setAutoClickEnabled, read by the resume and stop hooks to decide whether
     * the timer runs.
     */
    private var autoClickOn = false
    private var text = StringDecoder.decodeString("")

    /**
     * Each tick calls onTapAction directly, so automatic taps animate and count but play no sound.
     */
    private val autoTapper = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            onTapAction()
        }
    })

    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }

    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }

    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }

    private val ivBg by lazy { findViewById<ImageView>(R.id.ivBg) }

    abstract fun getLayoutRes(): Int

    init {
        // This runs inside the superclass constructor, so a subclass's getLayoutRes must not
        // depend on its own fields, which are not yet initialised; the lazy view properties
        // resolve only after this inflate.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        // Opens the full tapping screen with the current widget code (an empty string when
        // getCurrentState returns null), the chosen sound's name and the current text.
        ivEnlarge.setOnClickListener {
            WoodenFishTappingAct.start(
                context,
                WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: "",
                sound.soundName,
                text
            )
        }

        // The observer is added only when the context is a FragmentActivity; in any other host
        // these hooks never run.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    stopAutoTap()
                    woodenFishPlayer.release()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(lifecycleOwner: LifecycleOwner) {
                    if (autoClickOn) {
                        startAutoTap()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(lifecycleOwner: LifecycleOwner) {
                    // Stopping here but leaving autoClickOn set keeps the timer off while the
                    // screen is stopped, and ON_RESUME starts it again.
                    if (autoClickOn) {
                        stopAutoTap()
                    }
                }
            })
        }

    }

    /**
     * Returns the view from viewCache, or finds it and stores it there; subclasses may use another
     * map.
     */
    open fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]

        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }

        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    fun setText(value: String) {
        text = value
        tvWoodenFishText.text = value
    }

    private fun stopAutoTap() {
        autoTapper.stop()
    }

    private fun startAutoTap() {
        // Stopping first means a repeated call, such as one on each ON_RESUME, restarts the timer
        // instead of starting one that is already running.
        stopAutoTap()

        autoTapper.start()
    }

    fun setAutoClickEnabled(enabled: Boolean) {
        if (enabled) {
            startAutoTap()
            // In auto mode the background takes no clicks, so manual taps add nothing to the
            // count.
            ivBg.setOnClickListener(null)
        } else {
            stopAutoTap()
            ivBg.setOnClickListener {
                playSound()
            }
        }
        autoClickOn = enabled
    }

    /**
     * Manual tap path: plays the current sound, then runs the shared tap effects.
     */
    private fun playSound() {
        woodenFishPlayer.play(context, sound)
        onTapAction()
    }

    private fun playTextAnimation() {
        val animation =
            AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(animation)
    }

    private fun playScaleAnimation() {
        val animation =
            AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(animation)
    }

    /**
     * Shared by manual and timer taps: it restarts both animations and rewrites the counter, so a
     * count of 2 becomes 3 and is written to tvTodayClick.
     */
    private fun onTapAction() {
        playTextAnimation()
        playScaleAnimation()
        clickCount++
        updateClickCountText()
    }

    private fun updateClickCountText() {
        tvTodayClick.text = StringDecoder.decodeString("") + clickCount + ""
    }

    fun setSoundByName(name: String, play: Boolean = true) {
        // Finds the enum entry whose soundName matches; an unknown name, or the sound already
        // selected, changes nothing and plays nothing.
        val sound = WoodenFishSound.values().firstOrNull {
            it.soundName == name
        }
        if (sound != null && sound != this.sound) {
            // Passing play as false switches the sound silently, as applyConfig does.
            if (play) {
                woodenFishPlayer.play(context, sound)
            }
            this.sound = sound
        }
    }

    /**
     * Each applier gets the style bean and a callback that sets textColor's colour; both labels
     * are treated the same.
     */
    fun setTextColors(textStyle: ColorBean, textColor: ColorBean) {
        TextColorApplier.applyColor(tvWoodenFishText, textStyle) {
            tvWoodenFishText.setTextColor(textColor.color)
        }
        TextColorApplier.applyColor(tvTodayClick, textStyle) {
            tvTodayClick.setTextColor(textColor.color)
        }
    }

    fun setBackgroundColors(
        backgroundStyle: BackgroundColorChoose,
        backgroundColor: BackgroundColorChoose
    ) {
        BackgroundApplier.applyBackground(context, ivBg, backgroundStyle) {
            // Color.parseColor throws IllegalArgumentException if backgroundColor.color cannot be
            // parsed as a colour.
            ivBg.setBackgroundColor(Color.parseColor(backgroundColor.color))
        }
    }

    fun applyConfig(
        oldConfig: WoodenFishConfig,
        newConfig: WoodenFishConfig
    ) {
        // Passes the old config's colours as the style and the new config's as the colour, then
        // refreshes the counter, the auto mode and, silently, the sound.
        setTextColors(oldConfig.textColor, newConfig.textColor)
        setBackgroundColors(oldConfig.backgroundColor, newConfig.backgroundColor)
        updateClickCountText()
        setAutoClickEnabled(oldConfig.autoClick.auto)
        setSoundByName(oldConfig.sound.soundName, false)
    }

}
