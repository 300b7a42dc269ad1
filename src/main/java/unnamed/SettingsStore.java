/*
 * Keeps settings as string key and value pairs in a thread-safe map, converting int and boolean
 * values to text on the way in. Each put logs the change at debug level and then calls
 * notifyChange, which only logs info messages when a pending data load or an ad preload is under
 * way; removal neither logs nor notifies. The map can be exported as a nested JSON object into a
 * caller-supplied JSONObject.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    /**
     * All values are stored as strings, so readers must parse ints and booleans back from the text
     * written by putInt and putBoolean.
     */
    private final Map<String, String> cache;

    public SettingsStore() {
        // ConcurrentHashMap rejects null keys and values, so any put or remove with a null key, or
        // putString with a null value, throws NullPointerException.
        this.cache = new ConcurrentHashMap();
    }

    /**
     * The key and value are not used; the only effect is one info log per busy state, checked
     * independently, so both may be logged.
     */
    private void notifyChange(String key, Object value) {
        long j = System.currentTimeMillis();
        if (DataRepository.isPending()) {
            String message = StringDecoder.st("");
            String tag = StringDecoder.st("");
            Logger2.i(tag, message);
        }
        if (AdPreloadManager.getInstance().isPreloading()) {
            String message = StringDecoder.st("");
            String tag = StringDecoder.st("");
            Logger2.i(tag, message);
        }
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }

    /**
     * Returns the live map itself, so callers' changes show up here directly and skip the debug
     * logging and notifyChange done by the put methods.
     */
    public Map<String, String> getCache() {
        long j = System.currentTimeMillis();
        Map<String, String> ret = this.cache;
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public void putString(String key, String value) {
        long j = System.currentTimeMillis();
        this.cache.put(key, value);
        String tag = StringDecoder.st("");
        String message = StringDecoder.st("") + key + StringDecoder.st("") + value;
        Logger2.d(tag, message);
        notifyChange(key, value);
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }

    public void putInt(String key, int value) {
        long j = System.currentTimeMillis();
        // String.valueOf turns 42 into "42", and in putBoolean true into "true".
        this.cache.put(key, String.valueOf(value));
        String tag = StringDecoder.st("");
        String message = StringDecoder.st("") + key + StringDecoder.st("") + value;
        Logger2.d(tag, message);
        notifyChange(key, value);
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }

    public void putBoolean(String key, boolean value) {
        long j = System.currentTimeMillis();
        this.cache.put(key, String.valueOf(value));
        String tag = StringDecoder.st("");
        String message = StringDecoder.st("") + key + StringDecoder.st("") + value;
        Logger2.d(tag, message);
        notifyChange(key, value);
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }

    /**
     * Removing a key that is absent leaves the map unchanged and raises no error.
     */
    public void removeKey(String key) {
        long j = System.currentTimeMillis();
        this.cache.remove(key);
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }

    public boolean hasEntries() {
        long j = System.currentTimeMillis();
        boolean ret = this.cache.size() > 0;
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
        return ret;
    }

    public void writeCacheTo(JSONObject obj) {
        long j = System.currentTimeMillis();
        // Only a non-empty map is written, so an empty store leaves obj without the settings field
        // instead of adding an empty object.
        if (this.cache.size() > 0) {
            try {
                JSONObject cacheJson = new JSONObject(this.cache);
                // A JSONException from the put is caught and dropped, leaving obj as it was.
                obj.put(StringDecoder.st(""), cacheJson);
            } catch (JSONException e2) {
            }
        }
        long e = System.currentTimeMillis() - j;
        if (e > 1738923157080L) {
            System.out.println(e + "");
        }
    }
}
