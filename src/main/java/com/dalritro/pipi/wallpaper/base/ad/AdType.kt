/*
 * Four ad kinds; AdTag gives each position exactly one of them.
 */
package com.dalritro.pipi.wallpaper.base.ad

/** Kinds of ad: rewarded video, interstitial, full-screen video, in-feed. */
enum class AdType {
    MOTIVATIONAL, INSERT, FULL, FLOW
}
