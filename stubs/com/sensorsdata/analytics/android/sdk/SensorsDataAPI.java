// Stand-in for SensorsData's SensorsDataAPI (SDK 6.2.0 is served but not in libs/): called members only; points at no server.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Analytics entry: events are built with the super properties and handed to the callback and listeners; nothing is sent. */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private String distinctId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** The server url of the options is kept by the options only: the stand-in has no uploader. */
    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    /**
     * Does nothing here, while the real SDK turns its log output on or off.
     */
    public void enableLog(boolean enable) {
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
        for (SAEventListener l : listeners) l.identify();
    }

    public void registerSuperProperties(JSONObject properties) {
        merge(properties, superProperties);
    }

    /**
     * Ignored here; the real SDK sets these user profile properties only where they are not yet
     * set.
     */
    public void profileSetOnce(JSONObject properties) {
    }

    public void addEventListener(SAEventListener listener) {
        listeners.add(listener);
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    /**
     * Nothing is turned on here; the real SDK starts tracking fragment page views on its own.
     */
    public void trackFragmentAppViewScreen() {
    }

    public void trackInstallation(String eventName) {
        track(eventName, null);
    }

    /** Builds the event; the callback may drop it (false), else listeners see it. */
    public void track(String eventName, JSONObject properties) {
        JSONObject props = new JSONObject();
        merge(superProperties, props);
        merge(properties, props);
        if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, props)) return;
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", distinctId);
            event.put("properties", props);
        } catch (JSONException ignored) {
        }
        for (SAEventListener l : listeners) l.trackEvent(event);
    }

    /** Nothing is queued for a server. */
    public void flush() {
    }

    private static void merge(JSONObject from, JSONObject to) {
        if (from == null) return;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                to.put(k, from.opt(k));
            } catch (JSONException ignored) {
            }
        }
    }
}
