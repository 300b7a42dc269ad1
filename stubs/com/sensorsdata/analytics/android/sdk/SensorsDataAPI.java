// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (the SDK is not served): called members only.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** Sends nothing: events tracked here are dropped. */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
    }
}
