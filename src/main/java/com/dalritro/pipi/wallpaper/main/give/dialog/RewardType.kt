package com.dalritro.pipi.wallpaper.main.give.dialog

/** What a new-user reward dialog announces. */
enum class RewardType {
    weekVip, firstReward, freeDoubleSetup, freeSetup, everyChange
}
