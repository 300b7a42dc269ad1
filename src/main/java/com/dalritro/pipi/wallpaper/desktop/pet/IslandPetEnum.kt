package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * The pets the desktop island can show, each with its widget code and Lottie animation.
 * The sources name only [Null] (no pet); the server's widget codes that have no entry resolve to it.
 */
enum class IslandPetEnum(val petId: String, val lottieImageAssets: String, val lottieFileName: String) {
    Null("", "", "")
}
