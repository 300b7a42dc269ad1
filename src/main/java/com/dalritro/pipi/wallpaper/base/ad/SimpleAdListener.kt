package com.dalritro.pipi.wallpaper.base.ad

/** Ad callbacks with empty bodies: a caller overrides only those it needs. */
open class SimpleAdListener {
    open fun onAdLoaded() {}

    open fun onAdFailed(message: String?) {}

    open fun onAdClosed() {}
}
