/*
 * Drives the shared AirConditionerWidgetManager singleton and listens on the default EventBus for
 * the states it posts. The test class registers itself before each test and unregisters after it,
 * so posted only holds states from the current test. The singleton keeps its state between tests,
 * so expectations are written relative to the state read at the start, not to fixed values.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirConditionerWidgetManagerTest {

    private val manager = AirConditionerWidgetManager.getInstance()
    private val posted = ArrayList<AirConditionerWidgetState>()

    @Subscribe
    fun onState(state: AirConditionerWidgetState) {
        posted.add(state)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun buttonsChangeTheSharedAirConditionerAndTellTheWidgets() {
        val before = manager.state

        manager.togglePower()
        manager.toggleMode()
        manager.increaseTemperature()

        val now = manager.state
        // Power flips, mode alternates between 1 and 2, and temperature rises by one but never
        // past 30. From 25 the result is 26; from 30 it stays 30.
        assertEquals(!before.state, now.state)
        assertEquals(if (before.mode == 1) 2 else 1, now.mode)
        assertEquals((before.temperature + 1).coerceAtMost(30), now.temperature)
        // every press is posted for the placed widgets to redraw
        assertEquals(3, posted.size)
        assertEquals(now, posted.last())
    }

    @Test
    fun temperatureStaysBetween16And30AndSpeedCyclesOneToThree() {
        // Twenty steps up from anywhere between 16 and 30 reach 30 and stay there; twenty steps
        // down then reach 16.
        repeat(20) { manager.increaseTemperature() }
        assertEquals(30, manager.state.temperature)
        repeat(20) { manager.decreaseTemperature() }
        assertEquals(16, manager.state.temperature)

        // Three speed changes must visit each of 1, 2 and 3 exactly once, whatever speed the
        // singleton held before.
        val speeds = (1..3).map { manager.changeSpeed(); manager.state.windSpeed }
        assertEquals(setOf(1, 2, 3), speeds.toSet())
        assertFalse(speeds.any { it !in 1..3 })

        val direction = manager.state.windDirection
        // Two sweep toggles must bring the wind direction back to where it started.
        manager.toggleSweep()
        manager.toggleSweep()
        assertEquals(direction, manager.state.windDirection)
    }
}
