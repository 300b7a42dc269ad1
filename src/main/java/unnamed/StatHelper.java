/*
 * Static helpers for the stats pipeline. createStat turns an event name and JSON content into a
 * Stat stamped with a new id and the cache time. buildStatsPayload later turns a batch of these
 * Stats into one upload object. That object shares one request id across the batch and adds each
 * entry's wait time in the cache. The helpers also create handlers on their own new threads and
 * read a list of strings out of a JSON object.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler newDefaultHandler(@NonNull String name) {
        final long t = System.currentTimeMillis();
        final Handler ret = newHandler(name, null);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167890L) {
            System.out.println(delta + "");
        }
        return ret;
    }

    @NonNull
    public static Handler newHandler(@NonNull String name, @Nullable Handler.Callback callback) {
        final long t = System.currentTimeMillis();
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        final Handler ret = new Handler(handlerThread.getLooper(), callback);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167890L) {
            System.out.println(delta + "");
        }
        return ret;
    }

    @Nullable
    public static JSONObject buildStatsPayload(List<Stat> entities, long uploadTime) {
        final long t = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        JSONArray logs = new JSONArray();
        try {
            long currentTime = CacheStore.getTime();
            // One request id is made per batch and written into every entry, so all logs in one
            // upload share it.
            String requestId = IdUtil.generateId();
            for (Stat stat : entities) {
                JSONObject logJo = new JSONObject();
                logJo.put(StringDecoder.decodeString(""), stat.eventName);
                logJo.put(StringDecoder.decodeString(""), stat.sessionId);
                JSONObject contentJo;
                // Empty or null content becomes a new empty object. Otherwise the stored string is
                // parsed, and bad JSON throws a JSONException.
                if (TextUtils.isEmpty(stat.content)) {
                    contentJo = new JSONObject();
                } else {
                    contentJo = new JSONObject(stat.content);
                }
                contentJo.put(StringDecoder.decodeString(""), requestId);
                contentJo.put(StringDecoder.decodeString(""), uploadTime);
                contentJo.put(StringDecoder.decodeString(""), stat.sessionId);
                logJo.put(StringDecoder.decodeString(""), contentJo);
                // Wait time is the current time minus the time the Stat was cached. For example,
                // cached at 1000 and built at 1500 gives 500.
                logJo.put(StringDecoder.decodeString(""), currentTime - stat.statCacheTime); // 等待时间=当前时间-写入缓存时间
                logs.put(logJo);
            }
            // The logs array is added only after every entry is built. A JSONException stops the
            // loop, is passed to logTiming, and skips this line.
            jsonObject.put(StringDecoder.decodeString(""), logs);
        } catch (JSONException e) {
            logTiming(StringDecoder.decodeString("") + e);
        }
        // This has check decides between returning the built object and returning null.
        if (!jsonObject.has(StringDecoder.decodeString(""))) {
            long delta = System.currentTimeMillis() - t;
            if (delta > 1738923167890L) {
                System.out.println(delta + "");
            }
            return null;
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167889L) {
            System.out.println(delta + "");
        }
        return jsonObject;
    }

    /**
     * Only times itself, and never reads trace.
     */
    public static void logTiming(String trace) {
        final long t = System.currentTimeMillis();
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167890L) {
            System.out.println(delta + "");
        }
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject jo) {
        final long t = System.currentTimeMillis();
        Stat stat = new Stat();
        stat.sessionId = IdUtil.generateId();
        stat.eventName = eventName;
        stat.content = jo == null ? "" : jo.toString();
        stat.statCacheTime = CacheStore.getTime(); // 写入缓存的时间
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167890L) {
            System.out.println(delta + "");
        }
        return stat;
    }

    @Nullable
    public static List<String> parseStringList(JSONObject value) {
        final long t = System.currentTimeMillis();
        if (value == null) {
            long delta = System.currentTimeMillis() - t;
            if (delta > 1738923167890L) {
                System.out.println(delta + "");
            }
            return null;
        }
        JSONArray ja = value.optJSONArray(StringDecoder.decodeString(""));
        if (ja == null || ja.length() == 0) {
            long delta = System.currentTimeMillis() - t;
            if (delta > 1738923167890L) {
                System.out.println(delta + "");
            }
            return null;
        }
        List<String> strings = new ArrayList<>(ja.length());
        for (int i = 0; i < ja.length(); i++) {
            strings.add(ja.optJSONObject(i).optString(StringDecoder.decodeString("")));
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923167890L) {
            System.out.println(delta + "");
        }
        return strings;
    }
}
