/*
 * The library's close callback forwards to the parameterless onAdClosed, so overriding that one
 * method catches every close.
 */
package com.dalritro.pipi.wallpaper.base.ad

import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter

/** Ad callbacks with empty bodies: a caller overrides only those it needs. */
open class SimpleAdListener : AdListenerAdapter() {
    open fun onAdLoaded() {}

    open fun onAdFailed(message: String?) {}

    open fun onAdClosed() {}

    /**
     * The presenter is not passed on.
     */
    override fun onAdClosed(presenter: AdSlotPresenter) = onAdClosed()
}
