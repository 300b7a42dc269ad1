/*
 * Names the pet's four directional moves: down, up, left and right.
 */
package com.dalritro.pipi.wallpaper.pet

/** The pet's moves; each has its own Lottie file in the pet's folder. */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
