/*
 * A Runnable that carries two values fixed at construction. Running it packs them into a
 * JSONObject under decoded keys and reports that object through DeviceEventReporter under a
 * decoded event name. A JSONException is printed, and nothing is reported.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports one session of the tracked activity: how long it lasted (ms) and the day's session count. */
public class SessionRecord implements Runnable {
    private final long duration;
    private final int dailyCount;

    public SessionRecord(long duration, int dailyCount) {
        this.duration = duration;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decodeString(""), duration);
            object.put(StringDecoder.decodeString(""), dailyCount);
            DeviceEventReporter.getInstance().reportNamedEvent(StringDecoder.decodeString(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
