// Stand-in for JPush's JPushInterface (JPush is not served): called members only.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Local push client: nothing leaves the device. init() makes (once) and keeps a registration id on
 * this device and announces it to the app's JPushMessageReceiver (onRegister) with a broadcast to
 * the app's own package; tags and settings are only stored.
 */
public class JPushInterface {
    /** Broadcast action the stand-in uses to deliver events to JPushMessageReceiver subclasses. */
    public static final String ACTION_STAND_IN_EVENT = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_TAGS = "tags";
    private static volatile boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Stored only: there is no location reporting. */
    public static void setLbsEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("lbs_enable", enable).apply();
    }

    /** Makes the registration id on first use and announces it to the app's receivers. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_ID, null);
        if (id == null) {
            // The real SDK's registration id is assigned by its servers after registration
            // succeeds. This id is made offline on the first init and kept in preferences from
            // then on.
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY_ID, id).apply();
        }
        if (debugMode) Log.d("JPush", "stand-in registration id " + id);
        Intent intent = new Intent(ACTION_STAND_IN_EVENT)
                .setPackage(context.getPackageName())
                .putExtra("event", "register")
                .putExtra("registration_id", id);
        context.sendBroadcast(intent);
    }

    /** The id made by init() on this device; "" before init(). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    /** Stored only: no launcher badge. */
    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badge", num).apply();
    }

    /** Adds the tags to the locally kept set. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        if (tags == null) return;
        SharedPreferences p = prefs(context);
        Set<String> all = new HashSet<>(p.getStringSet(KEY_TAGS, new HashSet<>()));
        for (String t : tags) {
            if (t != null) all.add(t);
        }
        p.edit().putStringSet(KEY_TAGS, all).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
