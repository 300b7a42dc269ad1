/*
 * Single in-memory holder for one shared air conditioner state. Every button action builds a
 * changed copy of the current state and passes it to update. update stores the copy and posts it
 * on the default EventBus, so every widget view showing this state can refresh from a single
 * event.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus

/**
 * 空调小组件的共享状态：所有空调小组件显示同一台空调，按钮改动后广播新状态
 */
class AirConditionerWidgetManager private constructor() {

    var state = AirConditionerWidgetState()
        private set

    fun togglePower() = update(state.copy(state = !state.state))

    // 模式：1 制冷，2 制热
    fun toggleMode() = update(state.copy(mode = if (state.mode == 1) 2 else 1))

    /**
     * Temperature moves by one within 16 to 30. At 30, increasing again posts the same value.
     */
    fun increaseTemperature() = update(state.copy(temperature = (state.temperature + 1).coerceAtMost(MAX_TEMPERATURE)))

    fun decreaseTemperature() = update(state.copy(temperature = (state.temperature - 1).coerceAtLeast(MIN_TEMPERATURE)))

    // 风速 1..3 循环
    fun changeSpeed() = update(state.copy(windSpeed = state.windSpeed % MAX_SPEED + 1))

    // 风向：1 扫风，2 直吹
    fun toggleSweep() = update(state.copy(windDirection = if (state.windDirection == 1) 2 else 1))

    /**
     * The state is replaced before posting, so a subscriber that reads getInstance().state sees
     * the new value.
     */
    private fun update(newState: AirConditionerWidgetState) {
        state = newState
        EventBus.getDefault().post(newState)
    }

    companion object {
        private const val MIN_TEMPERATURE = 16
        private const val MAX_TEMPERATURE = 30
        /**
         * Speed cycles through 1, 2, 3 and back to 1, because windSpeed % 3 + 1 maps 3 to 1.
         */
        private const val MAX_SPEED = 3

        private val shared by lazy { AirConditionerWidgetManager() }

        @JvmStatic
        fun getInstance() = shared
    }
}
