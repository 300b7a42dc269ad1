/*
 * A full-screen tapping screen for a wooden-fish widget, launched through the companion's intent
 * helpers. loadData reads the intent extras into the activity's fields, picks the background and
 * image from the widget code and logs an opening event. Each tap on the fish plays the chosen
 * sound, restarts a scale animation and spawns two short-lived views, a wave and a floating text,
 * that remove themselves when their animators end. tapCount accumulates across taps and is
 * reported in the event sent from onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WoodenFishSoundPlayer

class WoodenFishTappingAct : BaseActivity() {

    companion object IntentHelper {
        @JvmField
        val STYLE_ONE: String = StringDecoder.decode("")
        @JvmField
        val STYLE_TWO: String = StringDecoder.decode("")
        @JvmField
        val KEY_TITLE: String = StringDecoder.decode("")
        @JvmField
        val KEY_WIDGET_CODE: String = StringDecoder.decode("")
        @JvmField
        val KEY_SOUND_NAME: String = StringDecoder.decode("")
        @JvmField
        val KEY_TEXT: String = StringDecoder.decode("")

        /**
         * Returns the launch intent without starting it. FLAG_ACTIVITY_NEW_TASK lets the intent be
         * started from a non-Activity context, which Android otherwise rejects.
         */
        fun buildIntent(context: Context, title: String, widgetCode: String, sound: String): Intent {
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), title)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), sound)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * Starts the screen immediately with the same extras as buildIntent. No
         * FLAG_ACTIVITY_NEW_TASK is added, so the context passed in must be able to start an
         * activity without it, such as an Activity.
         */
        fun start(context: Context, title: String, widgetCode: String, sound: String) {
            Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), title)
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), sound)
            }.run { context.startActivity(this) }
        }
    }

    private val soundHelper = WoodenFishSoundPlayer()
    private var title: String = StringDecoder.decode("")
    private var widgetCode = ""
    /**
     * This default holds only until readIntent runs. readIntent also falls back to Crisp when no
     * sound name matches.
     */
    private var sound = WoodenFishSound.Crisp
    private var text: String = StringDecoder.decode("")

    /**
     * The event is built before super.onDestroy. It carries tapCount as text, so closing after
     * three taps sends "3", and widgetCode as read by readIntent.
     */
    override fun onDestroy() {
        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            prop = EventTracker.buildEventJson(
                cominghur = StringDecoder.decode(""),
                cominghur1 = StringDecoder.decode(""),
                cominghur2 = tapCount.toString(),
                cominghur3 = when (title) {
                    STYLE_ONE -> {
                        StringDecoder.decode("")
                    }
                    STYLE_TWO -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        ""
                    }
                },
                cominghur4 = widgetCode
            )
        )
        super.onDestroy()
    }

    /**
     * The close button only finishes the activity, which leads to the onDestroy event.
     */
    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        // Each tap runs the same fixed sequence, and the count goes up only after the visual
        // effects have been started.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            soundHelper.play(this, sound)
            // Calling startAnimation on the same view replaces any scale animation still running,
            // so fast taps restart it rather than queue it.
            AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale).run {
                findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(this)
            }
            playWaveAnimation()
            addFloatingText()
            tapCount++
        }
    }

    /**
     * This counter is never reset during the activity's life, so the onDestroy event reports the
     * total for the whole visit.
     */
    private var tapCount = 0
    /**
     * Every call adds a new text view to flWoodenFishText, so quick taps can stack several views
     * that animate at the same time.
     */
    private fun addFloatingText() {
        val textview = AppCompatTextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            setText(text)
            setTextColor(Color.parseColor(StringDecoder.decode("")))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26F)
        }
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textview)
        // The end value comes from the container's height at tap time. A height of 600 px animates
        // from 0 to -600, and a container not yet laid out gives 0.
        val toHeightAnimator = ObjectAnimator.ofFloat(
            textview,
            StringDecoder.decode(""),
            0F,
            -findViewById<FrameLayout>(R.id.flWoodenFishText).height * 1F
        )
        val toZeroAnimator = ObjectAnimator.ofFloat(
            textview,
            StringDecoder.decode(""),
            1F,
            0F
        )
        // A duration set on the AnimatorSet overrides the duration of both child animators. With
        // the 150 ms delay, each text view lives about 450 ms.
        AnimatorSet().apply {
            duration = 300
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(toHeightAnimator, toZeroAnimator)
        }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // Removing the view here keeps the container from filling up with finished labels,
                // one per tap.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(
                        textview
                    )
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
            start()
        }
    }

    /**
     * Both WoodenFish2 widget codes share the second artwork and background. Any other code,
     * including an empty one, gets the default artwork. The views must already exist, so the
     * layout from getLayoutId must be set first.
     */
    private fun applyTheme() {
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * A missing extra becomes an empty string rather than null. The fields are set before
     * applyTheme because applyTheme branches on widgetCode.
     */
    private fun readIntent(intent: Intent) {
        val theTitle = intent.getStringExtra(KEY_TITLE) ?: ""
        val theWidgetCode = intent.getStringExtra(KEY_WIDGET_CODE) ?: ""
        val theSound = intent.getStringExtra(KEY_SOUND_NAME) ?: ""
        val theText = intent.getStringExtra(KEY_TEXT) ?: ""
        title = theTitle
        widgetCode = theWidgetCode
        // The sound is matched by exact soundName. Any name that matches no entry falls back to
        // Crisp.
        sound = WoodenFishSound.values().find {
            it.soundName == theSound
        } ?: WoodenFishSound.Crisp
        text = theText
        applyTheme()
    }

    /**
     * Like the floating text, every tap adds a separate wave view to flWavesContainer, which
     * removes it after 300 ms.
     */
    private fun playWaveAnimation() {
        val wave = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            // The wave's width and height both come from the same dimen resource, so the wave is
            // square and centred in its container.
            val size = getDimenPixelSize(context, R.dimen.pipi_dp_460)
            layoutParams = FrameLayout.LayoutParams(
                size,
                size,
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(wave)
        val firstRiseAnimator = ObjectAnimator.ofFloat(
            wave,
            StringDecoder.decode(""),
            0F,
            1F
        )
        val secondRiseAnimator = ObjectAnimator.ofFloat(
            wave,
            StringDecoder.decode(""),
            0F,
            1F
        )
        val dropAnimator = ObjectAnimator.ofFloat(
            wave,
            StringDecoder.decode(""),
            1F,
            0F
        )
        // The set runs all three animators together over 300 ms. Two of them go from 0 to 1 while
        // the third goes from 1 to 0.
        AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstRiseAnimator, secondRiseAnimator, dropAnimator)
        }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<FrameLayout>(R.id.flWavesContainer).removeView(wave)
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
            start()
        }
    }

    /**
     * readIntent has to run before the event is built, because the event's label comes from title
     * and widgetCode, which readIntent sets.
     */
    override fun loadData() {
        readIntent(intent)
        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            prop = EventTracker.buildEventJson(
                cominghur = StringDecoder.decode(""),
                cominghur1 = StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = when (title) {
                    STYLE_ONE -> {
                        StringDecoder.decode("")
                    }
                    STYLE_TWO -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        ""
                    }
                },
                cominghur4 = widgetCode
            )
        )
    }

    /**
     * Names the layout that holds every view this activity looks up: the close button, the fish,
     * the wave and text containers, and the background container.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }
}
