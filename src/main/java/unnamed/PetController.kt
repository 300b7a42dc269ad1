package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** A view that shows a pet and can be moved by [PetAnimator], on the desktop or inside a screen. */
interface PetController {
    fun getLottieView(): LottieAnimationView
    fun getLottieFilePath(lottie: PetAnimLottie): String
    fun getPetWidth(): Int
    fun getPetHeight(): Int
    fun getCurX(): Int
    fun getCurY(): Int
    fun getBorderWidth(): Int
    fun getBorderHeight(): Int
    fun moveTo(x: Int, y: Int)
}
