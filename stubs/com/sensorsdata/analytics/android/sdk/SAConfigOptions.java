// Stand-in for SensorsData's SAConfigOptions (SDK 6.2.0 is served but not in libs/): called members only.
package com.sensorsdata.analytics.android.sdk;

/** Start options; stored only. */
public class SAConfigOptions {
    private final String serverUrl;
    private int autoTrackEventType;
    private boolean heatMap;
    private boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        heatMap = enable;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }
}
