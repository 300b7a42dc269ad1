/*
 * A RelativeLayout that shows a pet inside an activity layout and implements PetController, so
 * PetAnimator can read its bounds, size and position and move it. After the first layout pass it
 * records the parent's measured size as the border. Touch drags the view, clamped to the screen,
 * and pauses the animation on down and restarts it on up. setPetBean supplies the bean used to
 * build Lottie file paths.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimator
import unnamed.PetController
import unnamed.PetManager
import unnamed.StringDecoder

class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetController {

    /** 宠物动画控制 */
    var petAnimHelper : PetAnimator

    var lottieAnimationView : LottieAnimationView

    init {
        this.petAnimHelper = PetAnimator(this)
        // 透明背景
        this.setBackgroundColor(Color.TRANSPARENT)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posting waits until the view is attached and measured, so the parent exists; until then
        // the border stays 0.
        this.post {
            val parent = this.parent ?: throw NullPointerException(StringDecoder.decodeString(""))
            parentWidth = (parent as ViewGroup).measuredWidth
            parentHeight = parent.measuredHeight
        }
    }

    private var petBean : PetBean? = null

    override fun getLottieView() : LottieAnimationView = this.findViewById(R.id.lottiePet)
    /**
     * These initializers run after the init block, but the posted runnable runs later, so its
     * values are not reset to 0.
     */
    var parentWidth = 0
    var parentHeight = 0

    private var lastRawX = 0f
    private var lastRawY = 0f

    var recordDownTime : Long = 0

    override fun getBorderWidth() : Int = parentWidth
    override fun getBorderHeight() : Int = parentHeight
    override fun getPetWidth() : Int = measuredWidth
    override fun getPetHeight() : Int = measuredHeight
    override fun getCurX() : Int = x.toInt()
    override fun getCurY() : Int = y.toInt()

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 动画暂停
                this.petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY

                // The deltas come from raw screen coordinates. For example, if the last rawX is
                // 100 and the new one is 130, the offset is 30, so an x of 50 becomes 80.
                val offsetX = rawX - lastRawX
                val offsetY = rawY - lastRawY

                lastRawX = rawX
                lastRawY = rawY

                var curX = x.toInt() + offsetX.toInt()
                var curY = y.toInt() + offsetY.toInt()

                // x is kept in [0, screenWidth - width]. With a 1080 screen and a 200 width, the
                // highest x is 880.
                if (curX < 0) {
                    curX = 0
                } else if (curX > ScreenUtils.getScreenWidth() - this.measuredWidth) {
                    curX = ScreenUtils.getScreenWidth() - this.measuredWidth
                }

                // The vertical bounds use PetManager dimensions for the top offset, pet size and
                // navigation bar rather than the measured height.
                if (curY < PetManager.dimens.topOffset) {
                    curY = PetManager.dimens.topOffset
                } else if (curY > ScreenUtils.getScreenHeight() - PetManager.dimens.petSize - PetManager.dimens.navBarHeight) {
                    curY = ScreenUtils.getScreenHeight() - PetManager.dimens.petSize - PetManager.dimens.navBarHeight
                }
                this.x = curX.toFloat()
                this.y = curY.toFloat()
            }

            MotionEvent.ACTION_UP -> {
                this.petAnimHelper.restart()
            }
        }
        // Returning true consumes every event, so MOVE and UP keep arriving after DOWN.
        return true
    }

    /**
     * Returns an empty string before a bean is set; otherwise the directory and file name are
     * joined without adding a separator.
     */
    override fun getLottieFilePath(lottie: PetAnimLottie) : String = petBean?.let {
        PetManager.let { manager ->
            manager.getPetDirectory(it) + manager.getLottieFileName(lottie)
        }
    } ?: ""

    /**
     * Unlike dragging, this sets the position directly with no clamping.
     */
    override fun moveTo(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    fun setPetBean(petBean: PetBean) {
        this.petBean = petBean
        this.petAnimHelper.restart()
    }
}
