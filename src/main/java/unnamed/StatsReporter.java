/*
 * Collects ad, slot and error statistics into JSON events and passes them to StatEventTracker,
 * each one merged with a device snapshot that is built once per reporter. The static report
 * methods build a JSONObject inside a task given to runInBackground. They fill it through the
 * shared helpers putCommonFields, putBaseFields, putAdFields, putExtraLists, putSlotInfo and
 * appendExtras, then hand it to the singleton's sendEvent or sendData. sendEvent goes through
 * dispatchEvent, which merges the event into the base payload, sends it and may forward it to an
 * ad component. sendData goes through sendWithBase, which only merges and sends. Work started on
 * the main thread moves to TaskExecutor, so a nested runInBackground inside a task runs inline
 * whenever that task is already off the main thread.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, created by InstanceHolder through the private constructor, and the
 * static report methods reach it with getReporter. Every method also times itself with
 * System.currentTimeMillis and prints the elapsed milliseconds to standard output only when they
 * exceed a fixed threshold. Those timing blocks never touch a payload or a return value.
 */
public class StatsReporter {
    /**
     * Log tag used for the debug output of buildEventPayload and reportAdLoadError. It is public
     * and not final, so other code can reassign it.
     */
    public static String TAG = StringDecoder.decodeString("");
    /**
     * Error codes mapped to the message text that isErrorIgnored compares against. Only the static
     * block below writes to it, so after class initialization the HashMap is only read.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();
    /**
     * Device and app snapshot computed once, when the singleton is constructed through this field
     * initializer. buildEventPayload copies it into every outgoing payload, so values such as
     * screen size or app version stay fixed for the life of the process.
     */
    private final Map<String, Object> baseParams = buildBaseParams();

    static {
        // Each code maps to one text entry. An entry may hold several alternatives joined by the
        // separator that isErrorIgnored splits on. An entry with empty text makes isErrorIgnored
        // accept any message for that code.
        errorMessages.put(310001, StringDecoder.decodeString(""));
        errorMessages.put(40021, StringDecoder.decodeString(""));
        errorMessages.put(40006, StringDecoder.decodeString(""));
        errorMessages.put(40004, StringDecoder.decodeString(""));
        errorMessages.put(40003, StringDecoder.decodeString(""));
        errorMessages.put(20001, StringDecoder.decodeString(""));
        errorMessages.put(6000, StringDecoder.decodeString(""));
        errorMessages.put(5004, StringDecoder.decodeString(""));
        errorMessages.put(200, "");
    }

    /**
     * Private, so the static field in InstanceHolder holds the only instance. Construction runs
     * buildBaseParams through the field initializer, and that needs AppCore's application context
     * to be available already.
     */
    private StatsReporter() {
    }

    /**
     * Fills the device map in one pass: constant entries, OS version, ROM name, brand and model,
     * app version, screen size, channel id and further constants. It then wraps the map with
     * Collections.unmodifiableMap, so later code can only read or copy it. Several values are
     * written by two separate put calls, each with its own StringDecoder key.
     */
    private Map<String, Object> buildBaseParams() {
        final long start = System.currentTimeMillis();
        final Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        String osVersion = android.os.Build.VERSION.RELEASE;
        // A null release string is replaced with a decoded default before storing, so both puts
        // that follow carry a non-null value.
        osVersion = osVersion == null ? StringDecoder.decodeString("") : osVersion;
        map.put(StringDecoder.decodeString(""), osVersion);
        map.put(StringDecoder.decodeString(""), osVersion);
        map.put(StringDecoder.decodeString(""), DeviceInfoUtils.getRomName());
        map.put(StringDecoder.decodeString(""), DeviceInfoUtils.getRomName());
        map.put(StringDecoder.decodeString(""), android.os.Build.BRAND);
        String model = android.os.Build.MODEL;
        // A null or empty model gets a decoded default under both keys. Otherwise the model is
        // trimmed of surrounding whitespace first, so " ABC " is stored as "ABC".
        if (TextUtils.isEmpty(model)) {
            map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            map.put(StringDecoder.decodeString(""), model.trim());
            map.put(StringDecoder.decodeString(""), model.trim());
        }
        // Looks up this app's own PackageInfo. If the lookup throws, the version name, version
        // code and second name entries are simply left out of the map, and construction does not
        // fail.
        try {
            PackageInfo pInfo = AppCore.getAppContext().getPackageManager().getPackageInfo(AppCore.getAppContext().getPackageName(), 0);
            map.put(StringDecoder.decodeString(""), pInfo.versionName);
            map.put(StringDecoder.decodeString(""), pInfo.versionCode);
            map.put(StringDecoder.decodeString(""), pInfo.versionName);
        } catch (Exception ignored) {
        }
        // Starts from DisplayMetrics, whose size can leave out system decorations. These values
        // remain the fallback if the window manager path below throws.
        final DisplayMetrics dm = AppCore.getAppContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        try {
            final WindowManager wm = (WindowManager) AppCore.getAppContext().getSystemService(StringDecoder.decodeString(""));
            final Display display = wm.getDefaultDisplay();
            final int orientation = display.getRotation();
            // Display.getRealSize exists from API 17, and older releases keep the DisplayMetrics
            // size. For example, metrics of 1080x2160 with a real size of 1080x2340 make width
            // 1080 and height 2340 before the rotation-based picks.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                final Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            }
            // The four entries take width or height according to the value from
            // Display.getRotation. DeviceInfoUtils makes the choice: the first and third entries
            // use one helper, the second and fourth the other.
            map.put(StringDecoder.decodeString(""), DeviceInfoUtils.pickValueIfNotZeroOrTwo(orientation, width, height));
            map.put(StringDecoder.decodeString(""), DeviceInfoUtils.pickValueIfZeroOrTwo(orientation, width, height));
            map.put(StringDecoder.decodeString(""), DeviceInfoUtils.pickValueIfNotZeroOrTwo(orientation, width, height));
            map.put(StringDecoder.decodeString(""), DeviceInfoUtils.pickValueIfZeroOrTwo(orientation, width, height));
        } catch (Exception ex) {
            map.put(StringDecoder.decodeString(""), width);
            map.put(StringDecoder.decodeString(""), height);
            map.put(StringDecoder.decodeString(""), width);
            map.put(StringDecoder.decodeString(""), height);
        }
        map.put(StringDecoder.decodeString(""), AppCore.getChannelId());
        map.put(StringDecoder.decodeString(""), 30944);
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        map.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The map is wrapped read-only before it is returned. buildEventPayload copies it into a
        // new JSONObject for each event, so payloads can be extended without touching this map.
        final Map<String, Object> result = Collections.unmodifiableMap(map);
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * When the MediaInfo metadata object is non-null, copies it into target through
     * DeviceInfoUtils.copyJson. Callers invoke this after their own puts, so the copy runs last
     * unless a caller adds fields afterwards.
     */
    private static void appendExtras(JSONObject target, MediaInfo mediaInfo) {
        final long start = System.currentTimeMillis();
        final JSONObject metadata = mediaInfo.getMetadata();
        if (metadata != null) {
            DeviceInfoUtils.copyJson(metadata, target);
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Schedules reportAdLoadError on BackgroundExecutor from any thread and returns at once.
     * Inside that task, reportAdLoadError calls runInBackground, which runs the work inline when
     * the executor thread is not the main thread.
     */
    public static void reportErrorAsync(final MediaInfo info, final int code, final String message) {
        final long start = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            final long start1 = System.currentTimeMillis();
            reportAdLoadError(info, code, message);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends one event with the base fields plus size, offset and remaining time. A null info
     * returns before anything is scheduled.
     */
    public static void reportAdEvent(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        // The getters are read when the task runs. So, for a call made on the main thread, changes
        // to info after this call and before the task starts can appear in the event.
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getRemainingMs());
                appendExtras(json, info);
                // sendEvent is inside the try, so a JSONException from any put skips the send and
                // only prints the stack trace.
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the single instance held by InstanceHolder. The first call triggers InstanceHolder's
     * class initialization, and through it buildBaseParams.
     */
    public static StatsReporter getReporter() {
        final long start = System.currentTimeMillis();
        final StatsReporter reporter = InstanceHolder.getInstance();
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
        return reporter;
    }

    /**
     * Sends the common fields plus source, name, total, count, rank, weight, position, index,
     * size, offset, remaining time, channel and the extra lists. There is no null guard: info is
     * dereferenced inside the task, so it must not be null.
     */
    public static void reportWithCache(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putCommonFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getAdSource());
                json.put(StringDecoder.decodeString(""), info.getNameValue());
                json.put(StringDecoder.decodeString(""), info.getTotalValue());
                json.put(StringDecoder.decodeString(""), info.getCountValue());
                json.put(StringDecoder.decodeString(""), info.getRankValue());
                json.put(StringDecoder.decodeString(""), info.getWeightValue());
                json.put(StringDecoder.decodeString(""), info.getPositionValue());
                json.put(StringDecoder.decodeString(""), info.getIndexValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getRemainingMs());
                json.put(StringDecoder.decodeString(""), info.getChannelValue());
                // putExtraLists declares JSONException, and the surrounding catch handles it along
                // with failures from the puts above.
                putExtraLists(json, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // appendExtras and sendEvent sit outside the try. If a put fails, the event is still
            // sent with whatever fields were added before the failure.
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends a code and message through forwardData, so it takes the sendData path without the
     * ad-component hook. A JSONException is swallowed with no output, and then nothing is sent.
     */
    public static void reportCodeMessage(final int code, final String message) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), code);
                json.put(StringDecoder.decodeString(""), message);
                forwardData(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields with tag, caption, size, offset and skip value, plus an optional
     * attachment. A null info returns before scheduling.
     */
    public static void reportAdSkip(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject data = new JSONObject();
            try {
                putBaseFields(info, data);
                data.put(StringDecoder.decodeString(""), info.getTagValue());
                data.put(StringDecoder.decodeString(""), info.getCaptionValue());
                data.put(StringDecoder.decodeString(""), info.getTotalSize());
                data.put(StringDecoder.decodeString(""), info.getOffset());
                data.put(StringDecoder.decodeString(""), info.getSkipValue());
                // The attachment is put only when non-null. JSONObject.put with a null value
                // removes the key instead of storing null.
                if (info.getAttachment() != null) {
                    data.put(StringDecoder.decodeString(""), info.getAttachment());
                }
                appendExtras(data, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends the cache event: common fields, then name, total, position, index (written by two
     * puts), key, size, offset, remaining time, channel, status and scene, plus extra lists. info
     * must not be null, because the task reads it without a check.
     */
    public static void reportCacheEvent(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putCommonFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getNameValue());
                json.put(StringDecoder.decodeString(""), info.getTotalValue());
                json.put(StringDecoder.decodeString(""), info.getPositionValue());
                json.put(StringDecoder.decodeString(""), info.getIndexValue());
                json.put(StringDecoder.decodeString(""), info.getIndexValue());
                json.put(StringDecoder.decodeString(""), info.getKeyValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getRemainingMs());
                json.put(StringDecoder.decodeString(""), info.getChannelValue());
                json.put(StringDecoder.decodeString(""), info.getStatusValue());
                json.put(StringDecoder.decodeString(""), info.getSceneValue());
                putExtraLists(json, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As in reportWithCache, the extras and the send come after the try, so a failed put
            // still sends the partial object.
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Writes the shared slot fields used by reportSlot and reportSlotFull. Any JSONException goes
     * to the caller, and both callers catch it.
     */
    private static void putSlotInfo(final SlotRequestInfo slot, final JSONObject json) throws JSONException {
        final long start = System.currentTimeMillis();
        json.put(StringDecoder.decodeString(""), slot.getAdSlotId());
        json.put(StringDecoder.decodeString(""), slot.getSlotName());
        json.put(StringDecoder.decodeString(""), slot.getSlotExtra());
        json.put(StringDecoder.decodeString(""), slot.getSlotCode());
        json.put(StringDecoder.decodeString(""), slot.getSlotChannel());
        json.put(StringDecoder.decodeString(""), slot.getSlotFlag());
        // With an empty or null slot key, the two key entries fall back to the ad slot id and slot
        // code. Otherwise they carry the key and key name. For example, key "k1" stores "k1" and
        // its name, while a null key stores the slot id and code.
        if (TextUtils.isEmpty(slot.getSlotKey())) {
            json.put(StringDecoder.decodeString(""), slot.getAdSlotId());
            json.put(StringDecoder.decodeString(""), slot.getSlotCode());
        } else {
            json.put(StringDecoder.decodeString(""), slot.getSlotKey());
            json.put(StringDecoder.decodeString(""), slot.getSlotKeyName());
        }
        json.put(StringDecoder.decodeString(""), slot.getSlotType());
        json.put(StringDecoder.decodeString(""), slot.getSlotPosition());
        json.put(StringDecoder.decodeString(""), slot.getSlotGroup());
        json.put(StringDecoder.decodeString(""), slot.getChannelType());
        json.put(StringDecoder.decodeString(""), slot.getSlotSource());
        json.put(StringDecoder.decodeString(""), slot.getSlotVersion());
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Path used by sendData: merges data into the base payload and sends it under type. If
     * buildEventPayload throws, nothing is sent and the error is dropped silently, whereas
     * dispatchEvent falls back to the raw data.
     */
    private void sendWithBase(final String type, final JSONObject data) {
        final long start = System.currentTimeMillis();
        try {
            final JSONObject payload = buildEventPayload(type, data);
            StatEventTracker.getInstance(AppCore.getAppContext()).sendEvent(type, payload);
        } catch (JSONException e) {
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    // Builds the outgoing payload from the device base parameters plus the event fields.
    private JSONObject buildEventPayload(final String eventName, final JSONObject event) throws JSONException {
        // The payload starts as a copy of baseParams. It then gets the network type, the current
        // city and a timestamp before the event fields are merged in.
        final long start = System.currentTimeMillis();
        final JSONObject payload = new JSONObject(baseParams);
        final String networkType = DeviceUtils.getNetworkType(AppCore.getAppContext());
        payload.put(StringDecoder.decodeString(""), networkType);
        final UserService service = ModuleRegistry.getModule(UserService.class);
        // A missing UserService module or UserInfo gives a null city. JSONObject.put with null
        // removes the key, so such a payload has no city entry.
        final UserInfo userInfo = service != null ? service.getUserInfo() : null;
        final String city = userInfo != null ? userInfo.getCurrentCity() : null;
        payload.put(StringDecoder.decodeString(""), city);
        // java.sql.Timestamp.toString produces the local time as yyyy-mm-dd hh:mm:ss.fffffffff,
        // taken when the payload is built rather than when the event happened.
        payload.put(StringDecoder.decodeString(""), new Timestamp(System.currentTimeMillis()).toString());
        // The event fields are merged after the base entries. The three puts that follow come
        // last, so they take precedence over any event field with the same key.
        DeviceInfoUtils.copyJson(event, payload);
        // Stores whether the network type equals a decoded value, then stores the network type
        // again under a second key.
        payload.put(StringDecoder.decodeString(""), networkType.equals(StringDecoder.decodeString("")));
        payload.put(StringDecoder.decodeString(""), networkType);
        payload.put(StringDecoder.decodeString(""), true);
        // In debug builds the formatted JSON is logged under the event name. Names starting with a
        // decoded prefix log the raw event; every other name logs the merged payload.
        if (AppCore.isDebug()) {
            final JSONObject debugJson = new JSONObject();
            if (eventName.startsWith(StringDecoder.decodeString(""))) {
                debugJson.put(eventName, event);
            } else {
                debugJson.put(eventName, payload);
            }
            Logger2.info(TAG, JsonUtils.formatJson(debugJson.toString()));
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
        return payload;
    }

    /**
     * Adds ad descriptors, skipping empty strings and a negative score: a score of -1.0 leaves the
     * score key out, while 0.0 is written. Priority and status are always written. withDetail adds
     * the detail value; reportAdFill and reportAdTiming pass true, and reportAdLoadError passes
     * false.
     */
    private static void putAdFields(final JSONObject json, final MediaInfo info, final boolean withDetail) throws JSONException {
        final long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(info.getAdName())) {
            json.put(StringDecoder.decodeString(""), info.getAdName());
        }
        if (info.getScore() >= 0.0) {
            json.put(StringDecoder.decodeString(""), info.getScore());
        }
        json.put(StringDecoder.decodeString(""), info.getPriorityValue());
        if (!TextUtils.isEmpty(info.getTitleValue())) {
            json.put(StringDecoder.decodeString(""), info.getTitleValue());
            // The title extra is written only together with a non-empty title.
            json.put(StringDecoder.decodeString(""), info.getTitleExtra());
        }
        if (!TextUtils.isEmpty(info.getDescriptionValue())) {
            json.put(StringDecoder.decodeString(""), info.getDescriptionValue());
        }
        if (!TextUtils.isEmpty(info.getSceneValue())) {
            json.put(StringDecoder.decodeString(""), info.getSceneValue());
        }
        if (withDetail) {
            json.put(StringDecoder.decodeString(""), info.getDetailValue());
        }
        json.put(StringDecoder.decodeString(""), info.getStatusValue());
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields with tag, caption, size, offset and result value. A null info returns
     * before scheduling.
     */
    public static void reportAdResult(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTagValue());
                json.put(StringDecoder.decodeString(""), info.getCaptionValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getResultValue());
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns IdUtil.generateId() without caching it here, so each call asks IdUtil again.
     */
    public static String getPlatformId() {
        final long start = System.currentTimeMillis();
        final String platformId = IdUtil.generateId();
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
        return platformId;
    }

    /**
     * Builds the fill event in this order: base fields, the given code and message, optional
     * MediaInfo values, optional slot name and data from slotExtra, device debug states and
     * channel, then extras and ad fields. The null check on info is inside the task, so a task is
     * still scheduled for null info. slotExtra may be null.
     */
    public static void reportAdFill(final MediaInfo info, final SlotRequestInfo slotExtra, final int code, final String message) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start2 = System.currentTimeMillis();
            if (info == null) {
                final long duration2 = System.currentTimeMillis() - start2;
                if (duration2 > 1738923157024L) {
                    System.out.println(duration2 + "");
                }
                return;
            }
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), code);
                json.put(StringDecoder.decodeString(""), message);
                if (!TextUtils.isEmpty(info.getSessionId())) {
                    json.put(StringDecoder.decodeString(""), info.getSessionId());
                }
                json.put(StringDecoder.decodeString(""), info.getTagId());
                json.put(StringDecoder.decodeString(""), info.getSourceId());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                if (info.getEnabledFlag() != null) {
                    json.put(StringDecoder.decodeString(""), info.getEnabledFlag());
                }
                json.put(StringDecoder.decodeString(""), info.getRatio());
                // -1.0 means there is no count. Any other value, including 0.0, is written.
                if (info.getCount() != -1.0) {
                    json.put(StringDecoder.decodeString(""), info.getCount());
                }
                final long elapsedMs = info.getElapsedMs();
                // The elapsed time is written only when positive; 0 or a negative value leaves the
                // key out.
                if (elapsedMs > 0L) {
                    json.put(StringDecoder.decodeString(""), elapsedMs);
                }
                json.put(StringDecoder.decodeString(""), info.getStartUptime());
                if (!TextUtils.isEmpty(info.getSummary())) {
                    json.put(StringDecoder.decodeString(""), info.getSummary());
                }
                if (slotExtra != null) {
                    if (!TextUtils.isEmpty(slotExtra.getSlotName())) {
                        json.put(StringDecoder.decodeString(""), slotExtra.getSlotName());
                    }
                    if (slotExtra.getSlotData() != null) {
                        json.put(StringDecoder.decodeString(""), slotExtra.getSlotData());
                    }
                }
                json.put(StringDecoder.decodeString(""), info.getSlotText());
                json.put(StringDecoder.decodeString(""), info.getDescription());
                if (info.getSortOrder() != null) {
                    json.put(StringDecoder.decodeString(""), info.getSortOrder());
                }
                if (info.getPageTitle() != null) {
                    json.put(StringDecoder.decodeString(""), info.getPageTitle());
                }
                // The ADB and developer-mode states are read from the app context when the task
                // runs, not when the fill happened.
                json.put(StringDecoder.decodeString(""), DeviceUtils.isAdbEnabled(AppCore.getAppContext()));
                json.put(StringDecoder.decodeString(""), DeviceUtils.isDeveloperModeEnabled(AppCore.getAppContext()));
                json.put(StringDecoder.decodeString(""), AppCore.getChannelId());
                if (info.getDetailList() != null) {
                    json.put(StringDecoder.decodeString(""), info.getDetailList());
                }
                json.put(StringDecoder.decodeString(""), info.getRetryTimes());
                // Here appendExtras runs before putAdFields. The ad fields and weight score are
                // therefore put after the metadata copy and replace any same keys it wrote.
                appendExtras(json, info);
                putAdFields(json, info, true);
                // The weight score is added only for one decoded tag name and only when positive.
                // The constant sits on the left of equals, so a null tag name simply fails the
                // test.
                if (StringDecoder.decodeString("").equals(info.getTagName())
                        && info.getWeightScore() > 0.0) {
                    json.put(StringDecoder.decodeString(""), info.getWeightScore());
                }
                // Code 200 selects the first event name and any other code the second; the JSON is
                // identical either way.
                if (code == 200) {
                    getReporter().sendEvent(StringDecoder.decodeString(""), json);
                } else {
                    getReporter().sendEvent(StringDecoder.decodeString(""), json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration2 = System.currentTimeMillis() - start2;
            if (duration2 > 1738923157024L) {
                System.out.println(duration2 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Writes the identity and context fields shared by putBaseFields and by the cache,
     * cache-with-source and timing reports. JSONException is caught here, so a failing put stops
     * the remaining fields while the caller carries on with a partial object.
     */
    private static void putCommonFields(final MediaInfo info, final JSONObject json) {
        final long start = System.currentTimeMillis();
        try {
            json.put(StringDecoder.decodeString(""), info.getRequestId());
            json.put(StringDecoder.decodeString(""), info.getRetryCount());
            json.put(StringDecoder.decodeString(""), info.getCachedName());
            final String placementId = info.getAddressText();
            // With an empty address text, the two placement entries fall back to retry count and
            // legacy id. Otherwise they carry that text and the cached title. In either case the
            // legacy id is written again afterwards under its own key.
            if (TextUtils.isEmpty(placementId)) {
                json.put(StringDecoder.decodeString(""), info.getRetryCount());
                json.put(StringDecoder.decodeString(""), info.getLegacyId());
            } else {
                json.put(StringDecoder.decodeString(""), placementId);
                json.put(StringDecoder.decodeString(""), info.getCachedTitle());
            }
            json.put(StringDecoder.decodeString(""), info.getLegacyId());
            json.put(StringDecoder.decodeString(""), info.getCodeValue());
            json.put(StringDecoder.decodeString(""), info.getChannelCode());
            json.put(StringDecoder.decodeString(""), info.getPlatformValue());
            json.put(StringDecoder.decodeString(""), info.getSlotValue());
            json.put(StringDecoder.decodeString(""), FeatureFlags.getInstance().getFlagValue());
            json.put(StringDecoder.decodeString(""), AppCore.getConfig().getChannelCode());
            json.put(StringDecoder.decodeString(""), info.getEnabledValue());
            if (!TextUtils.isEmpty(info.getDeviceTag())) {
                json.put(StringDecoder.decodeString(""), info.getDeviceTag());
            }
            if (!TextUtils.isEmpty(info.getSceneTag())) {
                json.put(StringDecoder.decodeString(""), info.getSceneTag());
            }
            json.put(StringDecoder.decodeString(""), info.getStartUptime());
            json.put(StringDecoder.decodeString(""), info.getSourceValue());
            if (!TextUtils.isEmpty(info.getSummary())) {
                json.put(StringDecoder.decodeString(""), info.getSummary());
            }
            // IP and city are added only when the UserService module and its UserInfo both exist.
            // A null ip or city leaves its key out, since put with null removes the mapping.
            final UserService service = ModuleRegistry.getModule(UserService.class);
            if (service != null) {
                final UserInfo userInfo = service.getUserInfo();
                if (userInfo != null) {
                    final String ip = userInfo.getCurrentIp();
                    final String city = userInfo.getCurrentCity();
                    json.put(StringDecoder.decodeString(""), ip);
                    json.put(StringDecoder.decodeString(""), city);
                }
            }
            json.put(StringDecoder.decodeString(""), info.getPendingValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields and extras only. putBaseFields catches its own JSONException, so no try is
     * needed and the event is sent whenever info is non-null.
     */
    public static void reportBasic(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            putBaseFields(info, json);
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends a slot report through sendData: putSlotInfo output plus counts, status, source,
     * timing, the name at the mode index, and the option. The send is outside the try, so a failed
     * put still sends the partial object. slot must not be null.
     */
    public static void reportSlot(final SlotRequestInfo slot) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putSlotInfo(slot, json);
                json.put(StringDecoder.decodeString(""), slot.getRequestCount());
                json.put(StringDecoder.decodeString(""), slot.getLoadCount());
                json.put(StringDecoder.decodeString(""), slot.getStatus());
                json.put(StringDecoder.decodeString(""), slot.getSource());
                // The duration is written only when positive, while the start and end times are
                // always written.
                final long loadDuration = slot.getDuration();
                if (loadDuration > 0L) {
                    json.put(StringDecoder.decodeString(""), loadDuration);
                }
                json.put(StringDecoder.decodeString(""), slot.getStartTime());
                json.put(StringDecoder.decodeString(""), slot.getEndTime());
                final int mode = slot.getMode();
                // getMode is used as an index into the slot's names, so the stored value is the
                // name at that position, not the mode number.
                json.put(StringDecoder.decodeString(""), slot.getNameAt(mode));
                final int option = slot.getOption();
                // A non-positive option is normalized to -1: 0 becomes -1, and 3 stays 3.
                json.put(StringDecoder.decodeString(""), option > 0 ? option : -1);
                // The three info calls log a framed summary of duration, start, end, mode and
                // option; they do not change the JSON.
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.info(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + loadDuration
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("") + slot.getStartTime()
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("") + slot.getEndTime()
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("") + mode
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("")
                                + StringDecoder.decodeString("") + option
                                + StringDecoder.decodeString(""));
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getReporter().sendData(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Like reportAdResult, but the code and message come from result. result must not be null,
     * because it is read inside the task without a check.
     */
    public static void reportWithResult(final MediaInfo info, final AdResult result) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), result.getCode());
                json.put(StringDecoder.decodeString(""), result.getMessage());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getResultValue());
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends four strings through sendData with no MediaInfo fields. A null argument leaves its key
     * out, since put with null removes the mapping.
     */
    public static void reportQuad(final String first, final String second, final String third, final String fourth) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), first);
                json.put(StringDecoder.decodeString(""), second);
                json.put(StringDecoder.decodeString(""), third);
                json.put(StringDecoder.decodeString(""), fourth);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getReporter().sendData(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Two-string form of reportQuad, also sent through sendData, so it gets the base parameters
     * but not the ad-component hook.
     */
    public static void reportPair(final String type, final String value) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), type);
                json.put(StringDecoder.decodeString(""), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getReporter().sendData(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields plus size, offset, remaining time and the given type. The null check is
     * inside the task, so a null info still schedules a task that returns at once.
     */
    public static void reportAdWithType(final MediaInfo info, final int type) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            if (info == null) {
                final long duration2 = System.currentTimeMillis() - start1;
                if (duration2 > 1738923157024L) {
                    System.out.println(duration2 + "");
                }
                return;
            }
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getRemainingMs());
                json.put(StringDecoder.decodeString(""), type);
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields and extras only. reportBasic, reportAdPlain and reportAdDefault have the
     * same body; only the event name passed to sendEvent can differ.
     */
    public static void reportAdBase(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            putBaseFields(info, json);
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends a state event. state is always written. errMsg, reason, session id and message are
     * written only when non-empty, the enabled flag only when non-null, and count only when not
     * -1.0. reportAdWithMessage reaches this with a null message, which leaves the message key
     * out.
     */
    public static void reportAdDetailed(final MediaInfo info, final String reason, final int state, final String errMsg, final String message) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), state);
                if (!TextUtils.isEmpty(errMsg)) {
                    json.put(StringDecoder.decodeString(""), errMsg);
                }
                if (!TextUtils.isEmpty(reason)) {
                    json.put(StringDecoder.decodeString(""), reason);
                }
                if (!TextUtils.isEmpty(info.getSessionId())) {
                    json.put(StringDecoder.decodeString(""), info.getSessionId());
                }
                json.put(StringDecoder.decodeString(""), info.getTagId());
                json.put(StringDecoder.decodeString(""), info.getSourceId());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                if (info.getEnabledFlag() != null) {
                    json.put(StringDecoder.decodeString(""), info.getEnabledFlag());
                }
                if (info.getCount() != -1.0) {
                    json.put(StringDecoder.decodeString(""), info.getCount());
                }
                if (!TextUtils.isEmpty(message)) {
                    json.put(StringDecoder.decodeString(""), message);
                }
                json.put(StringDecoder.decodeString(""), info.getSlotText());
                json.put(StringDecoder.decodeString(""), info.getDescription());
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends only the slot id, name and extra through sendData. info must not be null, because the
     * task reads it without a check.
     */
    public static void reportSlotSimple(final SlotRequestInfo info) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), info.getAdSlotId());
                json.put(StringDecoder.decodeString(""), info.getSlotName());
                json.put(StringDecoder.decodeString(""), info.getSlotExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getReporter().sendData(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends a small event that does not use putBaseFields: a flag string chosen by errFlag,
     * errCode as a string, tag, subtitle, start value and one text chosen by fallback.
     */
    public static void reportAdWithFlag(final MediaInfo info, final boolean errFlag, final int errCode) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157023L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), errFlag ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                json.put(StringDecoder.decodeString(""), String.valueOf(errCode));
                json.put(StringDecoder.decodeString(""), info.getTagName());
                json.put(StringDecoder.decodeString(""), info.getSubTitle());
                json.put(StringDecoder.decodeString(""), info.getStartValue());
                // Alt text is preferred, then the channel value, else an empty string, so this key
                // is always present. For example, empty alt text with channel "x" stores "x".
                if (!TextUtils.isEmpty(info.getAltText())) {
                    json.put(StringDecoder.decodeString(""), info.getAltText());
                } else if (!TextUtils.isEmpty(info.getChannelValue())) {
                    json.put(StringDecoder.decodeString(""), info.getChannelValue());
                } else {
                    json.put(StringDecoder.decodeString(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157023L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Public entry to sendData on the singleton. The data is merged with the base parameters and
     * sent without dispatchEvent's hook.
     */
    public static void forwardData(final String type, final JSONObject data) {
        final long start = System.currentTimeMillis();
        getReporter().sendData(type, data);
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * A null info is logged as an error rather than ignored silently. Otherwise the task logs the
     * subtitle, then sends base fields, size, offset, remaining time and the code as a string.
     */
    public static void reportAdDebug(final MediaInfo info, final int code) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + info.getSubTitle() + StringDecoder.decodeString(""));
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getRemainingMs());
                json.put(StringDecoder.decodeString(""), String.valueOf(code));
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    // Work started on the main thread is handed to the executor; other threads run it directly.
    private static void runInBackground(final Runnable task) {
        // Looper.myLooper is null on threads that never prepared a looper, so those threads count
        // as background and run the task inline. Report methods call runInBackground, and
        // sendEvent or sendData calls it again inside the task. A main-thread caller therefore
        // hands off work once, and the nested call runs on the same worker thread.
        final long start = System.currentTimeMillis();
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(task);
        } else {
            task.run();
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Full slot report via sendData: putSlotInfo fields and the slot tag, then fields that depend
     * on channel type and request mode, and finally the request mode itself.
     */
    public static void reportSlotFull(final SlotRequestInfo slot) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                final int strategy = slot.getRequestMode();
                final int option = slot.getChannelType();
                // A channel type of 2 drops both the slot index and the source block, and the
                // source block also needs request mode 2 or 4. Channel type 1 with mode 4 writes
                // the index and the source fields. Channel type 2 with mode 4 writes neither.
                // Channel type 1 with mode 3 writes only the index.
                final boolean isDetailModel = (option == 2);
                putSlotInfo(slot, json);
                json.put(StringDecoder.decodeString(""), slot.getSlotTag());
                if (!isDetailModel) {
                    json.put(StringDecoder.decodeString(""), slot.getSlotIndex());
                }
                final boolean needsSourceInfo = !isDetailModel && (strategy == 2 || strategy == 4);
                if (needsSourceInfo) {
                    // The selected index picks a name from the slot's names, the same way getMode
                    // does in reportSlot.
                    json.put(StringDecoder.decodeString(""), slot.getNameAt(slot.getSelectedIndex()));
                    if (!TextUtils.isEmpty(slot.getSlotTagValue())) {
                        json.put(StringDecoder.decodeString(""), slot.getSlotTagValue());
                    }
                    json.put(StringDecoder.decodeString(""), slot.getPlacementType());
                    if (!TextUtils.isEmpty(slot.getPlacementId())) {
                        json.put(StringDecoder.decodeString(""), slot.getPlacementId());
                    }
                    json.put(StringDecoder.decodeString(""), slot.getSlotMode());
                }
                if (!TextUtils.isEmpty(slot.getSlotTitle())) {
                    json.put(StringDecoder.decodeString(""), slot.getSlotTitle());
                }
                json.put(StringDecoder.decodeString(""), strategy);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            getReporter().sendData(StringDecoder.decodeString(""), json);
            final long duration2 = System.currentTimeMillis() - start1;
            if (duration2 > 1738923157023L) {
                System.out.println(duration2 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends the timing event: common fields, ad fields with detail, ranking and source values, the
     * three timing arguments as given, many optional MediaInfo values and AppCore's initialized
     * state, then extra lists and extras. info must not be null; the task reads it without a
     * guard.
     */
    public static void reportAdTiming(final MediaInfo info, final long errorTime, final long conSuccessTimePer, final long entryTopActTime) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putCommonFields(info, json);
                putAdFields(json, info, true);
                json.put(StringDecoder.decodeString(""), info.getTagName());
                json.put(StringDecoder.decodeString(""), info.getSubTitle());
                json.put(StringDecoder.decodeString(""), info.getNameValue());
                json.put(StringDecoder.decodeString(""), info.getTotalValue());
                json.put(StringDecoder.decodeString(""), info.getCountValue());
                json.put(StringDecoder.decodeString(""), info.getRankValue());
                json.put(StringDecoder.decodeString(""), info.getWeightValue());
                json.put(StringDecoder.decodeString(""), info.getAdSource());
                final int mode = info.getModeValue();
                json.put(StringDecoder.decodeString(""), mode);
                // Mode 0 forces the two entries that follow to 0. Any other mode writes the start
                // and elapsed values instead.
                if (mode == 0) {
                    json.put(StringDecoder.decodeString(""), 0);
                    json.put(StringDecoder.decodeString(""), 0);
                } else {
                    json.put(StringDecoder.decodeString(""), info.getStartValue());
                    json.put(StringDecoder.decodeString(""), info.getElapsedValue());
                }
                json.put(StringDecoder.decodeString(""), info.getTagValue());
                json.put(StringDecoder.decodeString(""), info.getCaptionValue());
                json.put(StringDecoder.decodeString(""), info.getNoteValue());
                json.put(StringDecoder.decodeString(""), info.getCoverValue());
                json.put(StringDecoder.decodeString(""), info.getLabelValue());
                json.put(StringDecoder.decodeString(""), errorTime);
                json.put(StringDecoder.decodeString(""), conSuccessTimePer);
                json.put(StringDecoder.decodeString(""), entryTopActTime);
                json.put(StringDecoder.decodeString(""), info.getChannelValue());
                json.put(StringDecoder.decodeString(""), info.getSourceValue());
                json.put(StringDecoder.decodeString(""), info.getGenreValue());
                json.put(StringDecoder.decodeString(""), info.getSizeValue());
                // -1.0 marks an absent value for both ratio getters, and the limit value is
                // written only when positive.
                if (info.getRatioValue() != -1.0) {
                    json.put(StringDecoder.decodeString(""), info.getRatioValue());
                }
                json.put(StringDecoder.decodeString(""), info.getBadgeValue());
                json.put(StringDecoder.decodeString(""), info.getDeadlineValue());
                json.put(StringDecoder.decodeString(""), info.getTimeValue());
                if (info.getRatioExtra() != -1.0) {
                    json.put(StringDecoder.decodeString(""), info.getRatioExtra());
                }
                json.put(StringDecoder.decodeString(""), info.getPageValue());
                if (info.getLimitValue() > 0L) {
                    json.put(StringDecoder.decodeString(""), info.getLimitValue());
                }
                json.put(StringDecoder.decodeString(""), info.getAvatarValue());
                if (!TextUtils.isEmpty(info.getPrefix())) {
                    json.put(StringDecoder.decodeString(""), info.getPrefix());
                }
                // putExtraLists, called near the end, applies the same three checks again.
                if (info.getTagList() != null && info.getTagList().size() > 0) {
                    json.put(StringDecoder.decodeString(""), info.getTagList());
                }
                if (info.getExtraList() != null && info.getExtraList().size() > 0) {
                    json.put(StringDecoder.decodeString(""), info.getExtraList());
                }
                if (!TextUtils.isEmpty(info.getFieldValue())) {
                    json.put(StringDecoder.decodeString(""), info.getFieldValue());
                }
                json.put(StringDecoder.decodeString(""), info.getOrderValue());
                json.put(StringDecoder.decodeString(""), info.getStateValue());
                if (!TextUtils.isEmpty(info.getNameText())) {
                    json.put(StringDecoder.decodeString(""), info.getNameText());
                }
                if (!TextUtils.isEmpty(info.getTextValue())) {
                    json.put(StringDecoder.decodeString(""), info.getTextValue());
                }
                if (info.getAddressValue() != null) {
                    json.put(StringDecoder.decodeString(""), info.getAddressValue());
                }
                if (info.getDetailList() != null) {
                    json.put(StringDecoder.decodeString(""), info.getDetailList());
                }
                json.put(StringDecoder.decodeString(""), info.getBodyValue());
                if (info.getAddressValue() != null) {
                    json.put(StringDecoder.decodeString(""), info.getAddressValue());
                }
                // Records whether AppCore reports itself initialized at the moment the task runs.
                json.put(StringDecoder.decodeString(""), AppCore.isInitialized());
                putExtraLists(json, info);
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields with tag, caption, size, offset, an optional enabled flag, and the rank
     * and index texts. reportAdVerbose builds the same plus an optional attachment, but does its
     * null check inside the task.
     */
    public static void reportAdLite(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTagValue());
                json.put(StringDecoder.decodeString(""), info.getCaptionValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                if (info.getEnabledFlag() != null) {
                    json.put(StringDecoder.decodeString(""), info.getEnabledFlag());
                }
                json.put(StringDecoder.decodeString(""), info.getRankText());
                json.put(StringDecoder.decodeString(""), info.getIndexText());
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Decides whether a code and message match errorMessages. An unknown code returns false, and
     * an empty entry matches any message. An entry without the decoded separator must equal the
     * message exactly. An entry containing the separator is split, and any part equal to the
     * message matches; for example, an entry of A, separator, B matches message "B" but not "A B".
     */
    private static boolean isErrorIgnored(final int errorCode, final String errorMsg) {
        final long start = System.currentTimeMillis();
        final Map<Integer, String> map = errorMessages;
        if (map.containsKey(errorCode)) {
            final String keyword = map.get(errorCode);
            if (TextUtils.isEmpty(keyword)) {
                final long duration = System.currentTimeMillis() - start;
                if (duration > 1738923157022L) {
                    System.out.println(duration + "");
                }
                return true;
            }
            if (keyword != null) {
                if (!keyword.contains(StringDecoder.decodeString(""))) {
                    final boolean matches = keyword.equals(errorMsg);
                    final long duration = System.currentTimeMillis() - start;
                    if (duration > 1738923157022L) {
                        System.out.println(duration + "");
                    }
                    return matches;
                }
                // String.split treats its argument as a regular expression, so the separator is
                // matched as a pattern. A null message equals no part, so the method falls through
                // to false.
                final String[] parts = keyword.split(StringDecoder.decodeString(""));
                for (final String part : parts) {
                    if (part.equals(errorMsg)) {
                        final long duration = System.currentTimeMillis() - start;
                        if (duration > 1738923157022L) {
                            System.out.println(duration + "");
                        }
                        return true;
                    }
                }
            }
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
        return false;
    }

    public static void reportEmpty(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Copies limit settings from config onto adInfo on the calling thread. A non-empty limit
     * strategy becomes the page list and sets order 7; an empty one sets order 0. The ad id and
     * platform lists are copied only when non-null and non-empty, so an empty list leaves adInfo's
     * earlier values untouched. config must not be null.
     */
    public static void applyLimitConfig(final MediaInfo adInfo, final PositionConfigBean config) {
        final long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(config.getLimitStg())) {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + config.getLimitStg());
            adInfo.setPageList(config.getLimitStg());
            adInfo.setOrder(7);
        } else {
            adInfo.setOrder(0);
        }
        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            // The lists are serialized with fastjson only for debug logging, so release builds
            // never pay for that serialization.
            if (AppCore.isDebug()) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + JSON.toJSONString(config.getLimitAdId()));
            }
            adInfo.setTagsAdIds(config.getLimitAdId());
        }
        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AppCore.isDebug()) {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + JSON.toJSONString(config.getLimitPlatform()));
            }
            adInfo.setTags(config.getLimitPlatform());
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Delegates to reportAdDetailed with a null message, so that event carries no message key.
     */
    public static void reportAdWithMessage(final MediaInfo info, final String reason, final int state, final String errMsg) {
        final long start = System.currentTimeMillis();
        reportAdDetailed(info, reason, state, errMsg, null);
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Path used by sendEvent: merges the event into the base payload, falling back to the raw
     * event if that throws, then sends it with StatEventTracker. After the send it posts a
     * follow-up on BackgroundExecutor.
     */
    private void dispatchEvent(final JSONObject payload, final String eventName) {
        final long start = System.currentTimeMillis();
        JSONObject processedPayload = payload;
        try {
            processedPayload = buildEventPayload(eventName, payload);
        } catch (JSONException e) {
        }
        final StatEventTracker sender = StatEventTracker.getInstance(AppCore.getAppContext());
        sender.sendEvent(eventName, processedPayload);
        // processedPayload is reassigned above, so it is copied to a final local that the lambda
        // can capture.
        final JSONObject finalPayload = processedPayload;
        BackgroundExecutor.post(() -> {
            final long start2 = System.currentTimeMillis();
            // Only two decoded event names are passed to the component from AdServiceHolder; every
            // other event ends with the tracker send.
            final boolean needsIpCheck = eventName.equals(StringDecoder.decodeString(""))
                    || eventName.equals(StringDecoder.decodeString(""));
            if (needsIpCheck) {
                final AdComponent dispatcher = AdServiceHolder.getInstance();
                dispatcher.handleEvent(AppCore.getAppContext(), eventName, finalPayload);
            }
            final long duration2 = System.currentTimeMillis() - start2;
            if (duration2 > 1738923157023L) {
                System.out.println(duration2 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Serializes bean with fastjson, filtering fields through a JsonFieldFilter for the bean's
     * class, then parses the text into an org.json object and sends it. bean must not be null,
     * since getClass is called on it. If parsing fails, the trace is printed and nothing is sent.
     */
    public static void reportError(final ModelBean bean) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            // An empty SerializerFeature array passes no extra serializer features, so only the
            // filter shapes the output.
            final String text = JSON.toJSONString(bean, new JsonFieldFilter(bean.getClass()), new SerializerFeature[0]);
            try {
                final JSONObject json = new JSONObject(text);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157025L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same as reportAdResult plus an optional sort order; a null sort order leaves its key out.
     */
    public static void reportAdCompact(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject params = new JSONObject();
            try {
                putBaseFields(info, params);
                params.put(StringDecoder.decodeString(""), info.getTagValue());
                params.put(StringDecoder.decodeString(""), info.getCaptionValue());
                params.put(StringDecoder.decodeString(""), info.getTotalSize());
                params.put(StringDecoder.decodeString(""), info.getOffset());
                params.put(StringDecoder.decodeString(""), info.getResultValue());
                if (info.getSortOrder() != null) {
                    params.put(StringDecoder.decodeString(""), info.getSortOrder());
                }
                appendExtras(params, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), params);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Builds the standard ad body on top of putCommonFields: naming, ranking and source values,
     * many texts added only when non-empty, group data, feature flag values and state.
     * JSONException is caught, so callers receive a partial object instead of an exception.
     * putCommonFields runs first, so fields written here replace any same keys it wrote.
     */
    private static void putBaseFields(final MediaInfo info, final JSONObject json) {
        final long start = System.currentTimeMillis();
        putCommonFields(info, json);
        try {
            json.put(StringDecoder.decodeString(""), info.getTagName());
            json.put(StringDecoder.decodeString(""), info.getSubTitle());
            json.put(StringDecoder.decodeString(""), info.getPlacementName());
            json.put(StringDecoder.decodeString(""), info.getPlacementType());
            json.put(StringDecoder.decodeString(""), info.getNameValue());
            json.put(StringDecoder.decodeString(""), info.getTotalValue());
            json.put(StringDecoder.decodeString(""), info.getCountValue());
            json.put(StringDecoder.decodeString(""), info.getRankValue());
            json.put(StringDecoder.decodeString(""), info.getWeightValue());
            json.put(StringDecoder.decodeString(""), info.getAdSource());
            json.put(StringDecoder.decodeString(""), info.getSourceValue());
            if (!TextUtils.isEmpty(info.getSummary())) {
                json.put(StringDecoder.decodeString(""), info.getSummary());
            }
            final long labelValue = info.getLabelValue();
            // -1 marks an absent label value, while 0 and every other value are written.
            if (labelValue != -1L) {
                json.put(StringDecoder.decodeString(""), labelValue);
            }
            if (!TextUtils.isEmpty(info.getExtraText())) {
                json.put(StringDecoder.decodeString(""), info.getExtraText());
            }
            if (!TextUtils.isEmpty(info.getSourceText())) {
                json.put(StringDecoder.decodeString(""), info.getSourceText());
            }
            if (!TextUtils.isEmpty(info.getScoreText())) {
                json.put(StringDecoder.decodeString(""), info.getScoreText());
            }
            if (!TextUtils.isEmpty(info.getTypeText())) {
                json.put(StringDecoder.decodeString(""), info.getTypeText());
            }
            if (!TextUtils.isEmpty(info.getAuthorText())) {
                json.put(StringDecoder.decodeString(""), info.getAuthorText());
            }
            if (!TextUtils.isEmpty(info.getUrlText())) {
                json.put(StringDecoder.decodeString(""), info.getUrlText());
            }
            if (!TextUtils.isEmpty(info.getTitleText())) {
                json.put(StringDecoder.decodeString(""), info.getTitleText());
            }
            if (!TextUtils.isEmpty(info.getBodyText())) {
                json.put(StringDecoder.decodeString(""), info.getBodyText());
            }
            if (!TextUtils.isEmpty(info.getLabelText())) {
                json.put(StringDecoder.decodeString(""), info.getLabelText());
            }
            if (info.getExtraData() != null) {
                json.put(StringDecoder.decodeString(""), info.getExtraData());
            }
            json.put(StringDecoder.decodeString(""), info.getStartValue());
            json.put(StringDecoder.decodeString(""), info.getElapsedValue());
            json.put(StringDecoder.decodeString(""), info.getStatusFlag());
            final String groupName = info.getGroupName();
            if (!TextUtils.isEmpty(groupName)) {
                json.put(StringDecoder.decodeString(""), groupName);
            }
            json.put(StringDecoder.decodeString(""), info.getGroupIndex());
            json.put(StringDecoder.decodeString(""), info.getGroupCount());
            json.put(StringDecoder.decodeString(""), info.getNoteValue());
            json.put(StringDecoder.decodeString(""), info.getCoverValue());
            json.put(StringDecoder.decodeString(""), info.getChannelValue());
            json.put(StringDecoder.decodeString(""), info.getAltText());
            json.put(StringDecoder.decodeString(""), info.getLevelText());
            if (!TextUtils.isEmpty(info.getCaptionText())) {
                json.put(StringDecoder.decodeString(""), info.getCaptionText());
            }
            // Banner and icon ids are written only alongside their non-empty texts, so an id never
            // appears without its text.
            if (!TextUtils.isEmpty(info.getBannerText())) {
                json.put(StringDecoder.decodeString(""), info.getBannerId());
                json.put(StringDecoder.decodeString(""), info.getBannerText());
            }
            if (!TextUtils.isEmpty(info.getCoverText())) {
                json.put(StringDecoder.decodeString(""), info.getCoverText());
            }
            if (!TextUtils.isEmpty(info.getIconText())) {
                json.put(StringDecoder.decodeString(""), info.getIconId());
                json.put(StringDecoder.decodeString(""), info.getIconText());
            }
            // The feature value from info is always written. The global double from FeatureFlags
            // is written only when flags are enabled and the value is non-null.
            final boolean flagEnabled = FeatureFlags.isEnabled();
            json.put(StringDecoder.decodeString(""), info.getFeatureValue());
            if (flagEnabled) {
                final Double flagValue = FeatureFlags.getDoubleValue();
                if (flagValue != null) {
                    json.put(StringDecoder.decodeString(""), flagValue.doubleValue());
                }
            }
            json.put(StringDecoder.decodeString(""), info.getStateValue());
            if (!TextUtils.isEmpty(info.getNameText())) {
                json.put(StringDecoder.decodeString(""), info.getNameText());
            }
            if (!TextUtils.isEmpty(info.getTextValue())) {
                json.put(StringDecoder.decodeString(""), info.getTextValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Adds the prefix when non-empty, and each list only when non-null with at least one element,
     * so an empty list is left out instead of being sent as an empty array.
     */
    private static void putExtraLists(final JSONObject json, final MediaInfo info) throws JSONException {
        final long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(info.getPrefix())) {
            json.put(StringDecoder.decodeString(""), info.getPrefix());
        }
        if (info.getTagList() != null && info.getTagList().size() > 0) {
            json.put(StringDecoder.decodeString(""), info.getTagList());
        }
        if (info.getExtraList() != null && info.getExtraList().size() > 0) {
            json.put(StringDecoder.decodeString(""), info.getExtraList());
        }
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends base fields, tag, caption, size, offset and banner value. A null info returns before
     * scheduling.
     */
    public static void reportAdMinimal(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTagValue());
                json.put(StringDecoder.decodeString(""), info.getCaptionValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                json.put(StringDecoder.decodeString(""), info.getBannerValue());
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sends only retry count, channel value, feature flag value, config channel code and extras,
     * through sendEvent. info must not be null, because the task reads it without a check.
     */
    public static void reportAdInfo(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decodeString(""), info.getRetryCount());
                json.put(StringDecoder.decodeString(""), info.getChannelValue());
                json.put(StringDecoder.decodeString(""), FeatureFlags.getInstance().getFlagValue());
                json.put(StringDecoder.decodeString(""), AppCore.getConfig().getChannelCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Extras and the send come after the try, so a failed put still sends the partial
            // object.
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157025L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Base fields and extras only, with the same shape as reportAdBase. A null info returns before
     * scheduling.
     */
    public static void reportAdPlain(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            putBaseFields(info, json);
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The null check is inside the task, so a null info still schedules a task that returns
     * immediately.
     */
    public static void reportAdVerbose(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            if (info == null) {
                final long duration2 = System.currentTimeMillis() - start1;
                if (duration2 > 1738923157024L) {
                    System.out.println(duration2 + "");
                }
                return;
            }
            final JSONObject json = new JSONObject();
            try {
                putBaseFields(info, json);
                json.put(StringDecoder.decodeString(""), info.getTagValue());
                json.put(StringDecoder.decodeString(""), info.getCaptionValue());
                json.put(StringDecoder.decodeString(""), info.getTotalSize());
                json.put(StringDecoder.decodeString(""), info.getOffset());
                if (info.getEnabledFlag() != null) {
                    json.put(StringDecoder.decodeString(""), info.getEnabledFlag());
                }
                json.put(StringDecoder.decodeString(""), info.getRankText());
                json.put(StringDecoder.decodeString(""), info.getIndexText());
                if (info.getAttachment() != null) {
                    json.put(StringDecoder.decodeString(""), info.getAttachment());
                }
                appendExtras(json, info);
                getReporter().sendEvent(StringDecoder.decodeString(""), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Decides whether a load error is sent. A null info returns early. When info.isErrorReported()
     * is false, the details are only logged in debug builds and nothing is sent. For two decoded
     * ad sources, the event is sent when the note value equals a decoded value or when
     * isErrorIgnored returns true; otherwise it is logged in debug builds and dropped. Every other
     * ad source is sent.
     */
    public static void reportAdLoadError(final MediaInfo info, final int code, final String message) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            if (!info.isErrorReported()) {
                if (AppCore.isDebug()) {
                    try {
                        // Debug output wraps the details in an object with a decoded label entry
                        // and puts the details under a second key, then logs it formatted with
                        // JsonUtils.
                        final JSONObject details = new JSONObject();
                        putBaseFields(info, details);
                        details.put(StringDecoder.decodeString(""), code);
                        details.put(StringDecoder.decodeString(""), message);
                        details.put(StringDecoder.decodeString(""), info.getTotalSize());
                        details.put(StringDecoder.decodeString(""), info.getOffset());
                        details.put(StringDecoder.decodeString(""), info.getRemainingMs());
                        if (info.getRetryDelay() > 0L) {
                            details.put(StringDecoder.decodeString(""), info.getRetryDelay());
                        }
                        if (info.getWaitMs() > 0L) {
                            details.put(StringDecoder.decodeString(""), info.getWaitMs());
                        }
                        final JSONObject data = new JSONObject();
                        data.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        data.put(StringDecoder.decodeString(""), details);
                        Logger2.info(TAG, JsonUtils.formatJson(data.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final long duration2 = System.currentTimeMillis() - start1;
                if (duration2 > 1738923157024L) {
                    System.out.println(duration2 + "");
                }
                return;
            }
            // getAdSource is the receiver of equals, so it must not be null for any info that
            // reaches this check.
            if (info.getAdSource().equals(StringDecoder.decodeString(""))
                    || info.getAdSource().equals(StringDecoder.decodeString(""))) {
                // When the note value equals the decoded value, only a warning is logged, and the
                // event goes on to be sent without the isErrorIgnored check.
                if (!StringDecoder.decodeString("").equals(info.getNoteValue())) {
                    // A true result from isErrorIgnored lets the event through. A false result
                    // drops it after the optional debug log.
                    if (!isErrorIgnored(code, message)) {
                        if (AppCore.isDebug()) {
                            try {
                                final JSONObject details = new JSONObject();
                                putBaseFields(info, details);
                                details.put(StringDecoder.decodeString(""), code);
                                details.put(StringDecoder.decodeString(""), message);
                                details.put(StringDecoder.decodeString(""), info.getTotalSize());
                                details.put(StringDecoder.decodeString(""), info.getOffset());
                                details.put(StringDecoder.decodeString(""), info.getRemainingMs());
                                if (info.getRetryDelay() > 0L) {
                                    details.put(StringDecoder.decodeString(""), info.getRetryDelay());
                                }
                                if (info.getWaitMs() > 0L) {
                                    details.put(StringDecoder.decodeString(""), info.getWaitMs());
                                }
                                final JSONObject data2 = new JSONObject();
                                data2.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                                data2.put(StringDecoder.decodeString(""), details);
                                Logger2.info(TAG, JsonUtils.formatJson(data2.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        final long duration2 = System.currentTimeMillis() - start1;
                        if (duration2 > 1738923157024L) {
                            System.out.println(duration2 + "");
                        }
                        return;
                    }
                } else {
                    Logger2.warn(TAG, StringDecoder.decodeString(""));
                }
            }
            // The sent event repeats the debug details and adds the detail list, the error title
            // and ad fields without detail. It is sent even if a put failed, since sendEvent is
            // outside the try.
            final JSONObject jsonObject = new JSONObject();
            try {
                putBaseFields(info, jsonObject);
                jsonObject.put(StringDecoder.decodeString(""), code);
                jsonObject.put(StringDecoder.decodeString(""), message);
                jsonObject.put(StringDecoder.decodeString(""), info.getTotalSize());
                jsonObject.put(StringDecoder.decodeString(""), info.getOffset());
                jsonObject.put(StringDecoder.decodeString(""), info.getRemainingMs());
                if (info.getRetryDelay() > 0L) {
                    jsonObject.put(StringDecoder.decodeString(""), info.getRetryDelay());
                }
                if (info.getWaitMs() > 0L) {
                    jsonObject.put(StringDecoder.decodeString(""), info.getWaitMs());
                }
                if (info.getDetailList() != null) {
                    jsonObject.put(StringDecoder.decodeString(""), info.getDetailList());
                }
                if (!TextUtils.isEmpty(info.getErrorTitle())) {
                    jsonObject.put(StringDecoder.decodeString(""), info.getErrorTitle());
                }
                putAdFields(jsonObject, info, false);
                appendExtras(jsonObject, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getReporter().sendEvent(StringDecoder.decodeString(""), jsonObject);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Base fields and extras only, with the same shape as reportAdBase. A null info returns before
     * scheduling.
     */
    public static void reportAdDefault(final MediaInfo info) {
        final long start = System.currentTimeMillis();
        if (info == null) {
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157022L) {
                System.out.println(duration + "");
            }
            return;
        }
        runInBackground(() -> {
            final long start1 = System.currentTimeMillis();
            final JSONObject json = new JSONObject();
            putBaseFields(info, json);
            appendExtras(json, info);
            getReporter().sendEvent(StringDecoder.decodeString(""), json);
            final long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1738923157024L) {
                System.out.println(duration1 + "");
            }
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157022L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Instance entry for event sends. It schedules dispatchEvent through runInBackground (note the
     * argument order is swapped there), so a main-thread caller gets the merge and the tracker
     * call done on a worker thread.
     */
    public void sendEvent(final String eventName, final JSONObject eventData) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            this.dispatchEvent(eventData, eventName);
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Instance entry for data sends. It schedules sendWithBase, which has neither dispatchEvent's
     * raw-data fallback nor its ad-component hook.
     */
    public void sendData(final String type, final JSONObject data) {
        final long start = System.currentTimeMillis();
        runInBackground(() -> {
            this.sendWithBase(type, data);
        });
        final long duration = System.currentTimeMillis() - start;
        if (duration > 1738923157023L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Holds the singleton in a nested class, so the JVM creates it on first access to
     * InstanceHolder, under class-initialization locking, rather than when StatsReporter itself
     * loads.
     */
    public static class InstanceHolder {
        private static final StatsReporter instance;

        private InstanceHolder() {
        }

        /**
         * Reads the static field, whose class initialization has finished before this method can
         * run.
         */
        public static StatsReporter getInstance() {
            final long start = System.currentTimeMillis();
            final StatsReporter reporter = InstanceHolder.instance;
            final long duration = System.currentTimeMillis() - start;
            if (duration > 1738923157021L) {
                System.out.println(duration + "");
            }
            return reporter;
        }

        static {
            // Runs once, while InstanceHolder initializes. If construction throws an unchecked
            // exception, InstanceHolder fails to initialize, and every later getInstance call
            // throws NoClassDefFoundError.
            instance = new StatsReporter();
        }
    }
}
