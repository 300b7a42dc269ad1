/*
 * Funnels the app's analytics calls through one process-wide instance. Each track method builds a
 * JSONObject under decoded keys and passes it to sendEvent. Depending on AppConfig3 at that
 * moment, sendEvent either holds the event in pendingEvents or hands it to EventCacheReporter.
 * Held events leave only through flushPendingEvents(false), which then also flushes
 * StatCacheManager. The report methods skip this path and go straight to the AdReporter singleton.
 * A few track methods also pass their payload to AdServiceHolder, and trackStartup reports config
 * to AppConfig3. pendingTag is a static value that trackWithPendingTag attaches once and then
 * clears.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through getInstance, since the constructor is private.
 */
public class StatEventTracker {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static StatEventTracker instance;
    /**
     * Null until the first event is held; queueEvent fills it in send order and
     * flushPendingEvents(false) empties it.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Built once from the application context. It receives every event that sendEvent does not
     * hold, plus the URLs from trackUrlClick.
     */
    private EventCacheReporter eventQueue;
    private Context appContext;

    /**
     * Static and volatile, so a tag set from any thread is visible to the next
     * trackWithPendingTag, which consumes it.
     */
    private static volatile String pendingTag;

    private StatEventTracker(Context context) {
        // Only the application context is kept, whatever context the first getInstance caller
        // passes, so the long-lived singleton holds no Activity.
        this.appContext = context.getApplicationContext();
        this.eventQueue = new EventCacheReporter(this.appContext);
    }

    /**
     * Holds one deferred event exactly as it reached sendEvent; the payload may be null, for
     * instance from trackEmptyEvent.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject payload;

        public PendingEvent(String eventName, JSONObject payload) {
            this.eventName = eventName;
            this.payload = payload;
        }
    }
    
    /**
     * Parses json, finds or creates the nested object under a decoded key, and sets f1 and f2 in
     * it under decoded keys. A value under that key that is not an object is replaced by a new
     * empty one. Any exception, such as text that is not a JSON object, returns the input
     * unchanged. A null f1 or f2 removes its key, as org.json's put does with null.
     */
    public static String appendJsonFields(String json, String f1, String f2) {
        long startTime = System.currentTimeMillis();
        String result;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject nestedObject = jsonObject.optJSONObject(StringDecoder.decodeString(""));
            if (nestedObject == null) {
                nestedObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(""), nestedObject);
            }
            nestedObject.put(StringDecoder.decodeString(""), f1);
            nestedObject.put(StringDecoder.decodeString(""), f2);
            result = jsonObject.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
            return json;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167887L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    
          private boolean isSameDay(long timestamp) {
              long startTime = System.currentTimeMillis();
            Calendar t1 = Calendar.getInstance();
            t1.setTimeInMillis(timestamp);
            Calendar t2 = Calendar.getInstance();
            boolean sameDay = t1.get(Calendar.DAY_OF_YEAR) == t2.get(Calendar.DAY_OF_YEAR);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
            return sameDay;
        }
        
    /**
     * The first call's context decides the instance; later calls ignore their argument and return
     * the same object.
     */
    public static StatEventTracker getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (StatEventTracker.class) {
                    if (instance == null) {
                        instance = new StatEventTracker(context);
                    }
                }
            }
            return instance;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Overwrites any tag not yet consumed; only the latest tag set reaches trackWithPendingTag.
     */
    public static void setPendingTag(String tag) {
        long startTime = System.currentTimeMillis();
        pendingTag = tag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167886L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Compares the string with three decoded names in turn and returns the matching ADN constant.
     * Anything else, null included, falls back to other.
     */
    private UROIAdEnum.ADN parseAdNetwork(String network) {
        long startTime = System.currentTimeMillis();
        try {
            if (StringDecoder.decodeString("").equals(network)) {
                return UROIAdEnum.ADN.bytedance_pangle;
            } else if (StringDecoder.decodeString("").equals(network)) {
                return UROIAdEnum.ADN.gdt;
            } else if (StringDecoder.decodeString("").equals(network)) {
                return UROIAdEnum.ADN.baidu;
            }
            return UROIAdEnum.ADN.other;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Creates the list on first use and appends, keeping the order in which events were sent.
     */
    private void queueEvent(String eventName, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        try {
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(new PendingEvent(eventName, payload));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends one value under a decoded key; a JSONException is printed and nothing is sent.
     */
    public void trackEvent(String value) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), value);
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Goes straight to AdReporter, so it never passes sendEvent and is not held while queueing is
     * on.
     */
    public void reportAdEvent(int type, String adId, String adSource, String scene, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext).sendRequest(type, adId, adSource, scene, extra);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The puts have their own try, so even if one fails, the event is still sent with whatever
     * fields were added.
     */
    public void trackPairEvent(String first, String second) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringDecoder.decodeString(""), first);
                payload.put(StringDecoder.decodeString(""), second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent(StringDecoder.decodeString(""), payload);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Like the other report methods, delegates unchanged to AdReporter, outside sendEvent and its
     * queue.
     */
    public void reportAd(TextHolder slot, String adId, String source, int type, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext).reportShow(slot, adId, source, type, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Builds the payload in a fixed order: type, the slot's text, ad id, source, the current city,
     * the duration when positive, then every extras entry. Extras are put last, so an extras key
     * equal to an earlier key overwrites that value.
     */
    public void reportAdDetail(int type, TextHolder slot, String adId, String source, long duration, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), type);
            payload.put(StringDecoder.decodeString(""), slot.getText());
            payload.put(StringDecoder.decodeString(""), adId);
            payload.put(StringDecoder.decodeString(""), source);
            // With no user info, city stays null, and putting null removes that key, so the
            // payload has no city.
            String city = null;
            UserInfo info = ModuleRegistry.getModule(UserService.class).getUserInfo();

            if (info != null) {
                city = info.getCurrentCity();
            }
            payload.put(StringDecoder.decodeString(""), city);

            // A zero or negative duration is left out entirely rather than sent as 0.
            if (duration > 0L) {
                payload.put(StringDecoder.decodeString(""), duration);
            }

            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    // A null value in extras removes that key rather than storing null.
                    payload.put(entry.getKey(), entry.getValue());
                }
            }

            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends nothing when required is null or empty. Each optional value is added only when
     * non-empty, optionalSecond before optionalFirst. A call with ("", "id", null) sends only the
     * required field.
     */
    public void trackIfValid(String optionalFirst, String required, String optionalSecond) {
        long startTime = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(required)) {
                return;
            }
            try {
                JSONObject payload = new JSONObject();
                payload.put(StringDecoder.decodeString(""), required);
                if (!TextUtils.isEmpty(optionalSecond)) {
                    payload.put(StringDecoder.decodeString(""), optionalSecond);
                }
                if (!TextUtils.isEmpty(optionalFirst)) {
                    payload.put(StringDecoder.decodeString(""), optionalFirst);
                }
                sendEvent(StringDecoder.decodeString(""), payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends a value and a time under decoded keys as one event.
     */
    public void trackTimedEvent(String value, long time) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), value);
            payload.put(StringDecoder.decodeString(""), time);
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Passes both maps unchanged to AdReporter; neither is merged here.
     */
    public void reportAdWithExtras(TextHolder slot, String adId, String source, int type, @Nullable Map<String, Object> extras, Map<String, Object> moreExtras) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext)
                    .reportSlotExtra(slot, adId, source, type, extras, moreExtras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends a decoded event name with a null payload, which is also queued as null when queueing
     * is on.
     */
    public void trackEmptyEvent() {
        long startTime = System.currentTimeMillis();
        try {
            sendEvent(StringDecoder.decodeString(""), null);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * keepQueued true does nothing at all, not even the cache flush. With false, each held event
     * goes back through sendEvent in order, so it reaches eventQueue only if AppConfig3 has
     * stopped queueing by then. The list is then cleared and StatCacheManager flushed, even when
     * no event was held.
     */
    public void flushPendingEvents(boolean keepQueued) {
        long startTime = System.currentTimeMillis();
        try {
            if (!keepQueued) {
                if (pendingEvents != null) {
                    for (PendingEvent evt : pendingEvents) {
                        sendEvent(evt.eventName, evt.payload);
                    }
                    pendingEvents.clear();
                }
                StatCacheManager.getInstance(appContext).flush();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Besides sendEvent, the same payload object goes to AdServiceHolder, even when sendEvent only
     * queues it.
     */
    public void trackOptionalEvent(String value, String optionalValue) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), value);
            if (!TextUtils.isEmpty(optionalValue)) {
                payload.put(StringDecoder.decodeString(""), optionalValue);
            }
            sendEvent(StringDecoder.decodeString(""), payload);
            AdServiceHolder.getInstance().handleEvent(appContext, StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Same form as trackEvent: one value under a decoded key, sent under a decoded event name.
     */
    public void trackSingleEvent(String value) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), value);
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Delegates to AdReporter.reportLoad with the same arguments, bypassing sendEvent.
     */
    public void reportAdAction(TextHolder slot, String adId, String source, int type, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext).reportLoad(slot, adId, source, type, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * A null map sends a null payload. Any failure building the JSONObject from the map is
     * printed, and nothing is sent.
     */
    public void trackMapEvent(String eventName, Map<?, ?> params) {
        long startTime = System.currentTimeMillis();
        try {
            sendEvent(eventName, params == null ? null : new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Type, first and second are always put; the optional value is put only when non-empty.
     */
    public void trackTypedEvent(int type, String first, String second, String optionalValue) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), type);
            payload.put(StringDecoder.decodeString(""), first);
            payload.put(StringDecoder.decodeString(""), second);
            if (!TextUtils.isEmpty(optionalValue)) {
                payload.put(StringDecoder.decodeString(""), optionalValue);
            }
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Installs a config from a new AdConfigProvider into StatCacheManager on each call; nothing
     * else is stored here.
     */
    public void saveSession() {
        long startTime = System.currentTimeMillis();
        try {
            StatCacheManager.getInstance(appContext)
                    .setConfig(new AdConfigProvider().provideConfig());
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public void emptyTask() {
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * AppConfig3 is asked on every call, so switching queueing on or off takes effect with the
     * next event.
     */
    public void sendEvent(String eventName, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        try {
            // While queueing is requested, events are held until flushPendingEvents
            AppConfig3 config = ModuleRegistry.getModule(AppConfig3.class);
            if (config.shouldQueueEvents()) {
                queueEvent(eventName, payload);
                return;
            }
            eventQueue.reportAsync(eventName, payload);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The pending tag rides along once. After setPendingTag("a"), the first call here carries "a"
     * and clears it, so a second call sends the value alone.
     */
    public void trackWithPendingTag(String value) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decodeString(""), value);
            if (!TextUtils.isEmpty(pendingTag)) {
                payload.put(StringDecoder.decodeString(""), pendingTag);
                pendingTag = null;
            }
            sendEvent(StringDecoder.decodeString(""), payload);
            // Runs after the tag is cleared but with the payload that still holds it, so
            // AdServiceHolder sees the same fields as sendEvent.
            AdServiceHolder.getInstance().handleEvent(appContext, StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Needs a non-empty url and a positive timestamp; otherwise it only logs a warning. A
     * timestamp that isSameDay rejects also ends in a warning. Otherwise two query parameters are
     * appended: a fixed decoded value and the current time in milliseconds. The rebuilt URL is
     * logged and handed to eventQueue.uploadEvents.
     */
    public void trackUrlClick(String url, long timestamp) {
        long startTime = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(url) && timestamp > 0L) {
                if (!isSameDay(timestamp)) {
                    Logger2.logWarning(null, StringDecoder.decodeString(""));
                    return;
                }
                // Existing query parameters are kept; appendQueryParameter adds, so a name already
                // present appears twice.
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                builder.appendQueryParameter(StringDecoder.decodeString(""), String.valueOf(System.currentTimeMillis()));
                String finalUrl = builder.build().toString();
                Logger2.logDebug(null, StringDecoder.decodeString("") + finalUrl);
                eventQueue.uploadEvents(finalUrl);
                return;
            }
            Logger2.logWarning(null, StringDecoder.decodeString(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167887L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * A null payload is replaced with a new object. A non-null payload is the caller's own object
     * and gains the decoded key, overwriting any value it had there.
     */
    public void trackEventWithPayload(String value, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        try {
            if (payload == null) {
                payload = new JSONObject();
            }
            payload.put(StringDecoder.decodeString(""), value);
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Reports a fixed two-field config to AppConfig3 under a decoded name, not through sendEvent.
     * A failed put is printed, and the rest is still reported.
     */
    public void trackStartup() {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject config = new JSONObject();
            try {
                config.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                config.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ModuleRegistry.getModule(AppConfig3.class).reportConfig(StringDecoder.decodeString(""), config);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Like reportAdWithExtras but calls reportShowExtra; both maps pass through untouched.
     */
    public void reportAdExtended(TextHolder slot, String adId, String source, int type, @Nullable Map<String, Object> extras, Map<String, Object> moreExtras) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext).reportShowExtra(slot, adId, source, type, extras, moreExtras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Same shape as trackEventWithPayload: the caller's payload, if given, is modified in place
     * before sending.
     */
    public void sendKeyedEvent(String value, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        try {
            if (payload == null) {
                payload = new JSONObject();
            }
            payload.put(StringDecoder.decodeString(""), value);
            sendEvent(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Takes the slot as a plain String id rather than a TextHolder and passes it straight to
     * AdReporter.
     */
    public void reportAdSlot(String slotId, String adId, String source, int type, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdReporter.getInstance(appContext).reportEventType3(slotId, adId, source, type, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923167886L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
