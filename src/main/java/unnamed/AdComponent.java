/*
 * Single callback through which a component receives a named engine event together with a context
 * and JSON parameters.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Held by {@link AdEngineConfig}; handles the engine's events passed on to it ({@link StatsReporter}). */
public interface AdComponent {
    void handleEvent(Context context, String eventName, JSONObject params);
}
