/*
 * Inflates the cool panel's layout and binds XPanelCoolViewLogic to it with the item the logic was
 * built from. One StorageSettings value is then passed to each of its battery, storage, Wi-Fi and
 * Bluetooth updates, and the test reads the labels they set.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.StorageSettings
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class XPanelCoolViewLogicTest {

    /**
     * A status panel's parts, as its handler redraws them on each device status change. (The handlers themselves read
     * NewAppWidgetManager's status monitor, which cannot be made here: its brightness resource name is hidden.)
     */
    @Test
    fun aStatusPanelShowsBatteryStorageAndSwitches() {
        val app = RuntimeEnvironment.getApplication()
        val item = WallpaperItem(code = WidgetType.XPanel_Cool_22.code)
        val panel = View.inflate(app, R.layout.view_xpanel_cool_22_1, null)
        // modeValue 80 appears as the battery label "80%". SpaceInfo(200, 50) makes the storage
        // label read 75%, which is (200 - 50) / 200.
        val status = StorageSettings(modeValue = 80, isEnabledFlag = true, sdCardSpace = StorageSettings.SpaceInfo(200, 50))
        XPanelCoolViewLogic(item).apply {
            bindView(panel, item)
            updateBatteryStatus(status); updateStorageStatus(status); updateWifiStatus(status); updateBluetoothStatus(status)
        }
        assertEquals("80%", panel.findViewById<TextView>(R.id.tvBattery).text.toString())
        assertEquals("75%", panel.findViewById<TextView>(R.id.tvStorage).text.toString())
        // Wi-Fi is drawn at full alpha and Bluetooth at 0.4 from the same status value.
        assertEquals(1f, panel.findViewById<TextView>(R.id.tvWifi).alpha)
        assertEquals(0.4f, panel.findViewById<TextView>(R.id.tvBluetooth).alpha)
    }
}
