// Stand-in for SensorsData's SensorsDataTrackEventCallBack (SDK 6.2.0 is served but not in libs/): called members only.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** Sees each event before it is kept; false drops it. */
public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
