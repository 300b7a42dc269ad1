/*
 * Saves statistics events locally through StatCacheManager, and can also send a GET request with
 * no body through the BaseReporter request builder. reportAsync is the path that leaves the
 * caller's thread: it queues cacheEventInBackground on TaskExecutor, which calls cacheEvent, so
 * the caller only pays for the hand-off. A direct call to cacheEvent saves on whatever thread
 * makes the call. Every method brackets its work with System.currentTimeMillis and prints the
 * elapsed time only when it exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventCacheReporter extends BaseReporter {
    public EventCacheReporter(Context context) {
        super(context);
    }

    /**
     * Reached from reportAsync on a TaskExecutor thread. It only wraps cacheEvent, so the save
     * runs off the thread that reported the event.
     */
    private void cacheEventInBackground(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        cacheEvent(eventName, data);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167888L) System.out.println(duration + "");
    }

    /**
     * Sends a GET request to the given url and logs when it responds
     */
    public void uploadEvents(String cacheKey) {
        long startTime = System.currentTimeMillis();
        // cacheKey is used as the whole url, and the body is set to null for this GET. Only the
        // response listener below reacts to the reply.
        ReportRequest request = getRequest()
                .url(cacheKey)
                .setMethod(Request.Method.GET)
                .body(null)
                .setListener(response -> {
                    long innerStartTime = System.currentTimeMillis();
                    Logger2.info(null, StringDecoder.decodeString(""));
                    long innerDuration = System.currentTimeMillis() - innerStartTime;
                    if (innerDuration > 1738923167888L) System.out.println(innerDuration + "");
                })
                .build();
        request.execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167888L) System.out.println(duration + "");
    }

    /**
     * Cache an event locally
     */
    public void cacheEvent(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        // StatCacheManager is looked up on every call with this reporter's context, and saveEvent
        // runs on the calling thread.
        StatCacheManager.getInstance(context).saveEvent(eventName, data);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167888L) System.out.println(duration + "");
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167888L) System.out.println(duration + "");
        return result;
    }

    /**
     * Async report event - handles background thread
     */
    public void reportAsync(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        // Returns as soon as the task is queued. The event is saved later on the executor thread,
        // so a caller that reads the cache right after this call may not find the event yet.
        TaskExecutor.execute(() -> cacheEventInBackground(eventName, data));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167888L) System.out.println(duration + "");
    }
}
