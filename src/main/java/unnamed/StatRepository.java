/*
 * Turns a non-empty list into one JSON payload stamped with the current time and hands it to a new
 * ConfigReporter. A null or empty list, or a null payload from StatHelper, sends nothing. Both
 * callbacks only log through StatHelper.logTiming, and the error callback appends the error.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.json.JSONObject;

import java.util.List;

/** Sends the cached statistics events taken from the database ({@link StatEventHandler}) to the report server. */
public class StatRepository {
    private final Context context;

    public StatRepository(Context context) {
        this.context = context;
    }

    public void saveStats(List<Stat> stats) {
        if (stats == null || stats.isEmpty()) return;
        JSONObject payload = StatHelper.buildStatsPayload(stats, System.currentTimeMillis());
        if (payload == null) return;
        new ConfigReporter(context).reportPayload(payload,
                response -> StatHelper.logTiming(StringDecoder.decodeString("")),
                error -> StatHelper.logTiming(StringDecoder.decodeString("") + error));
    }
}
