/*
 * Checks how DeviceInformation.getDeviceId picks its value. An Android ID written into
 * Settings.Secure is returned as it is. With no Android ID, a non-empty id is made, and the same
 * one comes back on the next call. NetConfigHelper is initialised with the test application before
 * each test, since getDeviceId takes no context argument.
 */
package com.pipi.wallpaper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import com.pipi.wallpaper.networkv2.NetConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInformationTest {

    private Application app;

    @Before
    public void initNetwork() {
        app = RuntimeEnvironment.getApplication();
        NetConfigHelper.init(app);
    }

    @Test
    public void deviceIdIsTheAndroidIdWhenThereIsOne() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("a1b2c3", DeviceInformation.getDeviceId());
    }

    @Test
    public void withoutAndroidIdTheDeviceIdIsGeneratedOnceAndKept() {
        // A null Android ID sends getDeviceId to its generated id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);

        String first = DeviceInformation.getDeviceId();
        assertFalse(first.isEmpty());
        // The second call must return the first id, so the generated value is kept, not made
        // again.
        assertEquals(first, DeviceInformation.getDeviceId());
    }
}
