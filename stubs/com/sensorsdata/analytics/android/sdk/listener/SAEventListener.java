// Stand-in for SensorsData's SAEventListener (SDK 6.2.0 is served but not in libs/): called members only.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

/** Told of each kept event and of identity changes. */
public interface SAEventListener {
    void trackEvent(JSONObject jsonObject);

    void login();

    void logout();

    void identify();

    void resetAnonymousId();
}
