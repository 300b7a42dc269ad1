/*
 * Names new-user reward kinds; detail returns the constant name, so renames change reported
 * values.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** What a new-user reward dialog announces; [detail] goes with its events. */
enum class RewardType {
    weekVip, firstReward, freeDoubleSetup, freeSetup, everyChange;

    val detail: String
        get() = name
}
