/*
 * Routes a JSON "jump" string to launch handlers and fills intents with launch extras. The static
 * initializer looks up two static handler methods by reflection, each taking a Context and a
 * String, and stores them in the two shared fields. launch reads a nested object from the jump,
 * which may set the channel, set a pending stat tag and start the launcher activity. It then
 * offers the jump to the first handler, then the second, and finally to HandleDoLaunch if neither
 * returned true. The other methods only write or build key/value data under keys decoded by
 * StringDecoder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLaunchHelper {

    /**
     * Set once at class load and null if the class or method lookup threw; launch then treats this
     * handler as having returned false.
     */
    private static Method launchMethod = null;

    /**
     * Tried only after the first handler is null, throws or returns false.
     */
    private static Method fallbackLaunchMethod = null;

    static {
        // Each lookup has its own try block, so a failure in the first still lets the second
        // handler load.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
            Method method = clazz.getMethod(StringDecoder.decodeString(""), Context.class, String.class);
            launchMethod = method;
        } catch (Exception e) {
        }
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(""));
            Method method = clazz.getMethod(StringDecoder.decodeString(""), Context.class, String.class);
            fallbackLaunchMethod = method;
        } catch (Exception e) {
        }
    }

    /**
     * @param intent
     * @param sourceJump 可空
     */
    public static void putExtraFromJson(Intent intent, JSONObject sourceJump) {
        long startTime = System.currentTimeMillis();
        // optString returns an empty string when the key is absent, so the extra is still written,
        // with an empty value.
        if (intent != null && sourceJump != null) {
            intent.putExtra(StringDecoder.decodeString(""), sourceJump.optString(StringDecoder.decodeString("")));
        }
        // Elapsed wall time is printed only when it exceeds the constant.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157091L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Source is put before jump is parsed, so an invalid jump string leaves an object holding only
     * the source entry, and a JSON string is still returned.
     */
    public static String buildJson(String source, String jump) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decodeString(""), source);
            json.put(StringDecoder.decodeString(""), new JSONObject(jump));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = json.toString();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157091L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static void launch(Context context, String jump) {
        long startTime = System.currentTimeMillis();
        try {
            // Any parse error here is swallowed, so the handler chain below still runs for
            // malformed input.
            JSONObject json = new JSONObject(jump).optJSONObject(StringDecoder.decodeString(""));
            if (json != null) {
                String channel = json.optString(StringDecoder.decodeString(""));
                // An empty or missing channel leaves the current channel unchanged.
                if (!TextUtils.isEmpty(channel)) {
                    AppCore.setChannel(channel);
                }
                // Runs even when the key is missing, passing an empty string.
                StatEventTracker.setPendingTag(json.optString(StringDecoder.decodeString("")));
                boolean launchHome = json.optBoolean(StringDecoder.decodeString(""), false);
                // The home launch happens before, and independently of, the handler dispatch
                // below.
                if (launchHome && AppCore.getConfig() != null && AppCore.getConfig().getLauncherClass() != null) {
                    Intent intent = new Intent(context, AppCore.getConfig().getLauncherClass());
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }
        // 依次尝试反射得到的启动方法，都未处理时交给 HandleDoLaunch
        boolean flag;
        try {
            if (launchMethod != null) {
                // A null return fails the Boolean unboxing, and that exception is caught, so it
                // counts as false.
                flag = (Boolean) launchMethod.invoke(null, context, jump);
            } else {
                flag = false;
            }
        } catch (Exception ignored) {
            flag = false;
        }
        if (!flag) {
            try {
                if (fallbackLaunchMethod != null) {
                    flag = (Boolean) fallbackLaunchMethod.invoke(null, context, jump);
                }
            } catch (Exception ignored) {
            }
        }
        // A true result from either reflected handler suppresses this default path.
        if (!flag) {
            HandleDoLaunch.launch(context, jump);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157091L) {
            System.out.println(duration + "");
        }
    }

    /** 
     * @param intent
     * @param from
     * @param source 可空
     */
    public static void putExtras(Intent intent, String from, String source) {
        long startTime = System.currentTimeMillis();
        // Nothing is written unless an intent and a non-empty from value are both present; an
        // empty source is simply skipped.
        if (intent == null || TextUtils.isEmpty(from)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923157091L) {
                System.out.println(duration + "");
            }
            return;
        }
        intent.putExtra(StringDecoder.decodeString(""), from);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(StringDecoder.decodeString(""), source);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157091L) {
            System.out.println(duration + "");
        }
    }

}
