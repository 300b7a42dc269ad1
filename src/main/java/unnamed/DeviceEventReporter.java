/*
 * Sends analytics events and keeps a stored JSON cache of extra fields that are merged into those
 * events, all through one process-wide instance. While PrivacyRestriction is enabled, every
 * dispatch is queued as a PendingEvent instead of being sent, and the device id and common
 * parameters stay unset. flushPendingEvents(false) later reads them and replays the queue in
 * order. Events that are not queued go through dispatchEventCallback, which takes one of two
 * paths. One builds a full payload for StatEventTracker from the common parameters, the cached
 * fields, the caller's data and the identifier and date flags. The other copies only the caller's
 * data to EventSender as a single or batch send. The cache is always loaded and saved under a lock
 * on cacheStore, so load-modify-save steps never interleave.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.Response;
import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared reporter reached through getInstance; the private constructor leaves only
 * InstanceHolder able to create it.
 */
public class DeviceEventReporter
{
     /**
      * Log tag used when buildCommonParams cannot read the package version.
      */
     private static final String TAG;
     /**
      * Supplies the stored date string that matchesDate compares with today's date.
      */
     private final ActivationStore secondaryStore;
     /**
      * Stored JSON of extra fields; every access locks on this object, and its fields are copied
      * into each full payload.
      */
     private final JsonCache cacheStore;
     /**
      * Events held while privacy restriction is on; the list is created by the first enqueue and
      * emptied after each replay, so it stays null if nothing was ever queued.
      */
     private List<PendingEvent> pendingEvents;
     /**
      * Created by the first matchesDate call that finds a stored date, then reused.
      */
     private SimpleDateFormat dateFormat;
     /**
      * Unmodifiable map of device and app facts; it stays null until the constructor or
      * flushPendingEvents(false) builds it.
      */
     private Map<String, Object> commonParams;
     /**
      * Android id, read only while restriction is off; buildCommonParams adds it to the map only
      * when non-empty, so it has to be set before that call.
      */
     private String deviceId;
     
     static {
          TAG = StringDecoder.s("");
     }
     
     /**
      * While restricted, the id and parameter reads are skipped, so no device data is read until
      * flushPendingEvents(false) runs.
      */
     private DeviceEventReporter() {
          this.deviceId = null;
          if (!PrivacyRestriction.getInstance().isEnabled()) {
               this.deviceId = DeviceUtils.getAndroidId(AppCore.getAppContext());
               this.commonParams = this.buildCommonParams();
          }
          this.cacheStore = new JsonCache();
          this.secondaryStore = new ActivationStore();
     }
     
     /**
      * InstanceHolder's static initializer runs on first use of the holder class, so the reporter
      * is built lazily and at most once, with the JVM's class-initialization locking covering
      * concurrent first calls.
      */
     public static DeviceEventReporter getInstance() {
          final long currentTimeMillis = System.currentTimeMillis();
          final DeviceEventReporter instance = InstanceHolder.get();
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157282L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
          return instance;
     }
     
     /**
      * Dispatches data with a fixed type and no page name; that type string decides which branch
      * of dispatchEventCallback handles the event.
      */
     public void reportEvent(final JSONObject jsonObject) {
          final long currentTimeMillis = System.currentTimeMillis();
          this.dispatchEvent(StringDecoder.s(""), null, jsonObject);
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * Only the EventSender branches use the listeners; if the type selects the StatEventTracker
      * branch, or the event is queued, this class never calls either listener.
      */
     public void reportEventWithCallback(final JSONObject jsonObject, final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
          final long currentTimeMillis = System.currentTimeMillis();
          this.dispatchEventCallback(StringDecoder.s(""), null, jsonObject, successListener, errorListener);
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * Sends an empty data object with s as the page name, which the full-payload branch passes on
      * as the event name.
      */
     public void reportMessage(final String s) {
          final long currentTimeMillis = System.currentTimeMillis();
          this.dispatchEvent(StringDecoder.s(""), s, new JSONObject());
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * Same as reportMessage but carries the caller's data; if privacy restriction is on, the
      * object is queued by reference rather than copied.
      */
     public void reportNamedEvent(final String s, final JSONObject jsonObject) {
          final long currentTimeMillis = System.currentTimeMillis();
          this.dispatchEvent(StringDecoder.s(""), s, jsonObject);
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * Replaces the whole stored cache with an empty object, so later full payloads carry no
      * cached fields.
      */
     public void clearCache() {
          final long currentTimeMillis = System.currentTimeMillis();
          synchronized (this.cacheStore) {
               this.cacheStore.save(new JSONObject());
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
     }
     
     /**
      * Loads, removes one key and saves back under the cache lock; a key that is not present
      * leaves the content as it was.
      */
     public void removeCacheKey(final String s) {
          final long currentTimeMillis = System.currentTimeMillis();
          synchronized (this.cacheStore) {
               final JSONObject load = this.cacheStore.load();
               load.remove(s);
               this.cacheStore.save(load);
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
     }
     
     /**
      * Hands back the object load produced; the lock covers only the load, so any later change to
      * the cache has to go through the other cache methods to be saved.
      */
     public JSONObject getCache() {
          final long currentTimeMillis = System.currentTimeMillis();
          synchronized (this.cacheStore) {
               final JSONObject load = this.cacheStore.load();
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157282L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
               return load;
          }
     }
     
     /**
      * A null argument is ignored. Otherwise its fields are merged into the stored object with
      * DeviceInfoUtils.mergeJsonIgnoreCase and saved, all under one lock, so a concurrent
      * removeCacheKey cannot slip in between load and save.
      */
     public void mergeCache(final JSONObject jsonObject) {
          final long currentTimeMillis = System.currentTimeMillis();
          if (jsonObject == null) {
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157282L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
               return;
          }
          synchronized (this.cacheStore) {
               final JSONObject load = this.cacheStore.load();
               DeviceInfoUtils.mergeJsonIgnoreCase(jsonObject, load);
               this.cacheStore.save(load);
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157282L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
     }
     
     /**
      * Passing false reads the android id, rebuilds the common parameters and resends every queued
      * event in insertion order through dispatchEvent, then empties the queue; passing true does
      * nothing. Replays carry no listeners, because PendingEvent keeps only type, page and data.
      */
     public void flushPendingEvents(final boolean b) {
          final long currentTimeMillis = System.currentTimeMillis();
          if (!b) {
               // Must run before buildCommonParams, which reads deviceId when it builds the map.
               this.deviceId = DeviceUtils.getAndroidId(AppCore.getAppContext());
               this.commonParams = this.buildCommonParams();
               if (this.pendingEvents != null) {
                    synchronized (this.pendingEvents) {
                         final Iterator<PendingEvent> iterator = this.pendingEvents.iterator();
                         while (iterator.hasNext()) {
                              final PendingEvent pendingEvent = iterator.next();
                              this.dispatchEvent(pendingEvent.type, pendingEvent.page, pendingEvent.data);
                         }
                         this.pendingEvents.clear();
                    }
               }
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
          else if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * The listener-free form used by the public report methods and by queue replay.
      */
     private void dispatchEvent(final String s, final String s2, final JSONObject jsonObject) {
          final long currentTimeMillis = System.currentTimeMillis();
          this.dispatchEventCallback(s, s2, jsonObject, null, null);
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
     }
     
     /**
      * Restriction is checked on every call, so whether an event is queued or sent depends on the
      * state at the moment of dispatch, not when the reporter was created.
      */
     private void dispatchEventCallback(final String s, final String s2, final JSONObject jsonObject, final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
          final long currentTimeMillis = System.currentTimeMillis();
          if (PrivacyRestriction.getInstance().isEnabled()) {
               // Held back until flushPendingEvents replays the queue
               this.enqueueEvent(s, s2, jsonObject);
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
          else {
               try {
                    // Full-payload branch: common parameters, then cached fields, then the
                    // caller's data are copied into one new object in that order.
                    if (StringDecoder.s("").equals(s)) {
                         // new JSONObject(Map) copies the entries, so the shared unmodifiable
                         // commonParams is never written to.
                         final JSONObject jsonObject2 = new JSONObject(this.commonParams);
                         synchronized (this.cacheStore) {
                              DeviceInfoUtils.copyJson(this.cacheStore.load(), jsonObject2);
                         }
                         DeviceInfoUtils.copyJson(jsonObject, jsonObject2);
                         final String id = DeviceInfoHelper.getIdentifier(AppCore.getAppContext());
                         // Stores whether the identifier equals a fixed string, next to the
                         // identifier itself.
                         jsonObject2.put(StringDecoder.s(""), id.equals(StringDecoder.s("")));
                         jsonObject2.put(StringDecoder.s(""), id);
                         final long currentTimeMillis2 = System.currentTimeMillis();
                         // Adds the matchesDate result for the current time: true when no date is
                         // stored or when the stored date equals the current time formatted.
                         jsonObject2.put(StringDecoder.s(""), this.matchesDate(currentTimeMillis2));
                         // When the payload already holds a given key and commonParams holds a
                         // given entry, that common value is written back into the payload. This
                         // replaces whatever the cache or the caller put there.
                         if (jsonObject2.has(StringDecoder.s(""))) {
                              if (this.commonParams.containsKey(StringDecoder.s(""))) {
                                   jsonObject2.put(StringDecoder.s(""), this.commonParams.get(StringDecoder.s("")));
                              }
                         }
                         // In debug builds the payload is logged wrapped under the page name and
                         // pretty-printed by JsonUtils.
                         if (AppCore.isDebug()) {
                              final JSONObject jsonObject3 = new JSONObject();
                              jsonObject3.put(s2, jsonObject2);
                              Logger.d(StringDecoder.s(""), JsonUtils.formatJson(jsonObject3.toString()));
                         }
                         // The page name s2 is passed to the tracker as the event name.
                         StatEventTracker.getInstance(AppCore.getAppContext()).sendEvent(s2, jsonObject2);
                    }
                    else {
                         // The other types send only a copy of the caller's data, without common
                         // parameters or cached fields; a type that matches neither send branch is
                         // dropped without any error.
                         final JSONObject jsonObject4 = new JSONObject();
                         DeviceInfoUtils.copyJson(jsonObject, jsonObject4);
                         if (StringDecoder.s("").equals(s)) {
                              EventSender.getInstance().send(jsonObject4, successListener, errorListener);
                         }
                         else if (StringDecoder.s("").equals(s)) {
                              EventSender.getInstance().sendBatch(jsonObject4, successListener, errorListener);
                         }
                    }
                    if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                         System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                    }
               }
               catch (JSONException ex) {
                    // A JSONException from any put ends this event; it is printed, and the event
                    // is neither retried nor queued.
                    ex.printStackTrace();
                    if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                         System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                    }
               }
          }
     }
     
     /**
      * Keeps the raw arguments; data is held by reference, so changes the caller makes before
      * replay show up in the replayed event.
      */
     private void enqueueEvent(final String s, final String s2, final JSONObject jsonObject) {
          final long currentTimeMillis = System.currentTimeMillis();
          if (this.pendingEvents == null) {
               this.pendingEvents = new ArrayList<PendingEvent>();
          }
          synchronized (this.pendingEvents) {
               this.pendingEvents.add(new PendingEvent(s, s2, jsonObject));
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
          }
     }
     
     /**
      * Returns true when no date is stored. Otherwise it formats n with the lazily created
      * formatter in the default locale and compares the two strings exactly.
      */
     private boolean matchesDate(final long n) {
          final long currentTimeMillis = System.currentTimeMillis();
          final String date = this.secondaryStore.getDate();
          if (TextUtils.isEmpty(date)) {
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
               return true;
          }
          if (this.dateFormat == null) {
               this.dateFormat = new SimpleDateFormat(StringDecoder.s(""), Locale.getDefault());
          }
          final boolean equals = date.equals(this.dateFormat.format(n));
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
          return equals;
     }
     
     /**
      * Builds the device and app facts on each call; each group is guarded separately, so one
      * failed lookup does not stop the rest.
      */
     private Map<String, Object> buildCommonParams() {
          final long currentTimeMillis = System.currentTimeMillis();
          final HashMap<String, Object> hashMap = new HashMap<String, Object>();
          hashMap.put(StringDecoder.s(""), StringDecoder.s(""));
          try {
               // Channel and SDK version code come from AppConfig3; any exception here, including
               // one from a null module, leaves all three entries out.
               final AppConfig3 module = ModuleRegistry.getModule(AppConfig3.class);
               hashMap.put(StringDecoder.s(""), module.getChannel());
               // The same SDK version code is stored under a second key on the next line.
               hashMap.put(StringDecoder.s(""), module.getSDKVersionCode());
               hashMap.put(StringDecoder.s(""), module.getSDKVersionCode());
          }
          catch (Exception ex) {}
          final String release = Build.VERSION.RELEASE;
          // A null Build.VERSION.RELEASE falls back to a fixed string.
          hashMap.put(StringDecoder.s(""), (release == null) ? StringDecoder.s("") : release);
          hashMap.put(StringDecoder.s(""), DeviceInfoUtils.getRomName());
          final String model = Build.MODEL;
          // An empty or null model falls back to a fixed string; otherwise surrounding spaces are
          // trimmed.
          if (TextUtils.isEmpty(model)) {
               hashMap.put(StringDecoder.s(""), StringDecoder.s(""));
          }
          else {
               hashMap.put(StringDecoder.s(""), model.trim());
          }
          try {
               // If this package's info cannot be read, a warning and the exception are logged and
               // the version entry is left out.
               final PackageInfo packageInfo = AppCore.getAppContext().getPackageManager().getPackageInfo(AppCore.getAppContext().getPackageName(), 0);
               hashMap.put(StringDecoder.s(""), packageInfo.versionName);
          }
          catch (Exception ex2) {
               Logger.w(DeviceEventReporter.TAG, StringDecoder.s(""));
               Logger.e(DeviceEventReporter.TAG, ex2);
          }
          final Resources resources = AppCore.getAppContext().getResources();
          final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
          // Starting from DisplayMetrics gives a size even if the display lookup below fails.
          int n = displayMetrics.widthPixels;
          int heightPixels = displayMetrics.heightPixels;
          try {
               final Display defaultDisplay = ((WindowManager)AppCore.getAppContext().getSystemService(StringDecoder.s(""))).getDefaultDisplay();
               final int rotation = defaultDisplay.getRotation();
               // On API 17 and later, getRealSize replaces these with the full display size, which
               // can include system bars that DisplayMetrics leaves out.
               if (Build.VERSION.SDK_INT >= 17) {
                    final Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    n = point.x;
                    heightPixels = point.y;
               }
               // DeviceInfoUtils chooses both stored dimensions from the rotation and the two
               // sizes.
               hashMap.put(StringDecoder.s(""), DeviceInfoUtils.pickValueIfNotZeroOrTwo(rotation, n, heightPixels));
               hashMap.put(StringDecoder.s(""), DeviceInfoUtils.pickValueIfZeroOrTwo(rotation, n, heightPixels));
          }
          catch (Exception ex3) {
               // If the display lookup throws, whatever width and height were read so far are
               // stored unchanged.
               hashMap.put(StringDecoder.s(""), n);
               hashMap.put(StringDecoder.s(""), heightPixels);
          }
          if (!TextUtils.isEmpty(this.deviceId)) {
               hashMap.put(StringDecoder.s(""), this.deviceId);
          }
          // Wrapped as unmodifiable so that code sharing the map cannot change it between events.
          final Map unmodifiableMap = Collections.unmodifiableMap(hashMap);
          if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157283L) {
               System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
          }
          return unmodifiableMap;
     }
     
     /**
      * Holder class whose static field creates the reporter the first time get is called.
      */
     public static class InstanceHolder
     {
          private static final DeviceEventReporter INSTANCE;
          
          static {
               INSTANCE = new DeviceEventReporter();
          }
          
          private InstanceHolder() {}
          
          public static DeviceEventReporter get() {
               final long currentTimeMillis = System.currentTimeMillis();
               final DeviceEventReporter instance = InstanceHolder.INSTANCE;
               if ((System.currentTimeMillis() - currentTimeMillis) > 1738923157282L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
               }
               return instance;
          }
     }
     
     /**
      * The arguments of a queued dispatch; as an inner class, each instance also keeps a reference
      * to its reporter.
      */
     public class PendingEvent
     {
          public JSONObject data;
          public String page;
          public String type;
          
          public PendingEvent(final String type, final String page, final JSONObject data) {
               this.type = type;
               this.page = page;
               this.data = data;
          }
     }
     
     /**
      * Key names shared with callers that build event JSON; their values come from StringDecoder.
      */
     public interface EventKeys
     {
          public static final String KEY_DATA = StringDecoder.s("");
          public static final String KEY_EVENT = StringDecoder.s("");
          public static final String KEY_PAGE = StringDecoder.s("");
     }
}
