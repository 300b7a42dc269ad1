/*
 * Shows a pet as a small floating overlay window that the user can drag and tap. show() adds the
 * inflated view to the WindowManager with window params that are built once, sized to the pet
 * dimension and centred on screen. Dragging and moveTo both write x and y into that one params
 * object and push it with updateViewLayout. PetAnimator gets this object as its PetController and
 * reads position, size and screen bounds through the getters. A touch cancels the animator, a
 * short tap asks the service for a dialog, and a longer touch restarts the animation.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimator
import unnamed.PetController
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * The lint warning is suppressed because the touch listener never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class PetView4Float(
        var context: Context,
        var petBean: PetBean
) : PetController {

    /**
     * It is inflated with no parent, so the window size comes only from layoutParams.
     */
    var rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup

    private val windowManager by lazy {
        context.getSystemService(StringDecoder.decode("")) as WindowManager
    }

    /**
     * The single shared params instance holds the live window position, and drags, moveTo and the
     * getters all read or write it.
     */
    private val layoutParams by lazy { buildLayoutParams() }

    private val animHelper = PetAnimator(this)

    /**
     * It is set on ACTION_DOWN and compared on ACTION_UP to tell a tap from a hold.
     */
    var touchDownTime = 0L

    init {
        setupTouchListener()
    }

    private fun notifyService() {
        // Sync is stopped first, and if the binder is null no dialog is shown.
        PetManager.stopSync()
        PetManager.getBinder()?.showDialog(petBean)
    }

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Raw screen coordinates are used because the view itself moves, and each delta is
            // measured from the previous event.
            private var lastRawX = 0f
            private var lastRawY = 0f

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = System.currentTimeMillis()
                        // The animation is cancelled so it does not keep moving the window under
                        // the finger.
                        animHelper.animator?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val newRawX = event.rawX
                        val newRawY = event.rawY
                        val deltaX = newRawX - lastRawX
                        val deltaY = newRawY - lastRawY
                        lastRawX = newRawX
                        lastRawY = newRawY

                        // Deltas are truncated by toInt, so a move of 2.7 px shifts the window 2
                        // px and the fraction is lost.
                        var newX = layoutParams.x + deltaX.toInt()
                        var newY = layoutParams.y + deltaY.toInt()

                        //左右防越界
                        if (newX < 0) {
                            // x stays within 0 to screenWidth minus petSize, so with a width of
                            // 1080 and a petSize of 200, a newX of 950 becomes 880.
                            newX = 0
                        } else if (newX > ScreenUtils.getScreenWidth() - PetManager.getDimens().petSize) {
                            newX = ScreenUtils.getScreenWidth() - PetManager.getDimens().petSize
                        }
                        //上下防越界
                        if (newY < PetManager.getDimens().topOffset) {
                            // y stays within topOffset to screenHeight minus petSize minus
                            // navBarHeight, so with 2340, 200 and 120 the maximum is 2020.
                            newY = PetManager.getDimens().topOffset
                        } else if (newY > ScreenUtils.getScreenHeight() - PetManager.getDimens().petSize - PetManager.getDimens().navBarHeight) {
                            newY = ScreenUtils.getScreenHeight() - PetManager.getDimens().petSize - PetManager.getDimens().navBarHeight
                        }

                        layoutParams.x = newX
                        layoutParams.y = newY
                        windowManager.updateViewLayout(rootView, layoutParams)
                    }

                    MotionEvent.ACTION_UP -> {
                        // Only elapsed time is checked, so a quick drag under 200 ms also counts
                        // as a tap.
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            notifyService()
                        } else {
                            animHelper.restart()
                        }
                    }
                }
                // It returns false, so the view's own onTouchEvent also runs.
                return false
            }
        })
    }

    private fun buildLayoutParams() = WindowManager.LayoutParams().apply {
        //设置window type
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        /*
         * 设置Window flag
         * FLAG_NOT_TOUCH_MODAL:
         * * 实现窗口包含的内容之外的触摸事件，而该窗口可以接收窗口之内的触摸事件。
         * * 发送到窗口之外的事件将由其它已存于屏幕上的窗口处理。
         * FLAG_NOT_FOCUSABLE:
         * * 不允许窗口获取焦点。
         */
        flags =
            (
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        //设置window 格式，设置PixelFormat.RGBA_8888，使window支持透明背景
        format = PixelFormat.RGBA_8888
        alpha = 1.0f
        //设置window的宽度和高度
        width = PetManager.getDimens().petSize
        height = PetManager.getDimens().petSize
        //设置window显示的重力方向
        gravity = Gravity.START or Gravity.TOP
        // The window starts centred, so with a width of 1080 and a petSize of 200, x is 440.
        x = ScreenUtils.getScreenWidth() / 2 - (PetManager.getDimens().petSize / 2)
        y = ScreenUtils.getScreenHeight() / 2 - (PetManager.getDimens().petSize / 2)
    }

    fun show() = apply {
        // Any exception from addView is swallowed, and then the animation is not started.
        try {
            windowManager.addView(rootView, layoutParams)
            animHelper.start()
        } catch (e: Exception) {
        }
    }

    /**
     * The view must already have been added by show() before this updates the layout.
     */
    override fun moveTo(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    fun hide() {
        // Failures while removing the view are swallowed silently.
        try {
            animHelper.animator?.cancel()
            windowManager.removeView(rootView)
        } catch (e: Exception) {
        }
    }

    override fun getPetWidth() = layoutParams.width

    override fun getPetHeight() = layoutParams.height

    override fun getCurX() = layoutParams.x

    override fun getCurY() = layoutParams.y

    /**
     * The bounds are the full screen, unlike the drag clamp, which leaves out topOffset and
     * navBarHeight.
     */
    override fun getBorderWidth() = ScreenUtils.getScreenWidth()

    override fun getBorderHeight() = ScreenUtils.getScreenHeight()

    override fun getLottieView(): LottieAnimationView {
        return rootView.findViewById(R.id.lottiePet)
    }

    override fun getLottieFilePath(lottie: PetAnimLottie): String {
        // The directory and file name are joined with no separator added here.
        return PetManager.getPetDirectory(petBean) + PetManager.getLottieFileName(lottie)
    }

}
