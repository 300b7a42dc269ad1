/*
 * Keeps one process-wide string per named field, shared by every caller. Setters write through
 * put, and only two fields have getters. Each write replaces the previous value, so the store
 * holds the last values written, not a history.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The fields the network adapters read from the latest ad they loaded (bid, material, app), one value per field. */
public class BidDataStore {

    /**
     * ConcurrentHashMap lets callers on different threads write at once. It rejects null values,
     * which is why put removes the key instead.
     */
    private static final Map<String, String> fields = new ConcurrentHashMap<>();

    private static void put(String field, String value) {
        // Null removes the key, so a later getter returns null, just as if the field had never
        // been set.
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    /**
     * Only bidData and journal can be read back; the other keys are only written here.
     */
    public static String getBidData() { return fields.get("bidData"); }
    public static String getJournal() { return fields.get("journal"); }
    public static void saveBidParams(String value) { put("bidParams", value); }
    public static void saveExtra(String value) { put("extra", value); }
    public static void setAdClassName(String value) { put("adClassName", value); }
    public static void setAdId(String value) { put("adId", value); }
    public static void setAppId(String value) { put("appId", value); }
    public static void setAuthor(String value) { put("author", value); }
    public static void setBidData(String value) { put("bidData", value); }
    public static void setBuildCode(String value) { put("buildCode", value); }
    public static void setBundleId(String value) { put("bundleId", value); }
    public static void setChannel(String value) { put("channel", value); }
    public static void setCorporation(String value) { put("corporation", value); }
    public static void setCreativeId(String value) { put("creativeId", value); }
    public static void setDescription(String value) { put("description", value); }
    public static void setDeviceId(String value) { put("deviceId", value); }
    public static void setExtras(String value) { put("extras", value); }
    public static void setJournal(String value) { put("journal", value); }
    public static void setLegacyId(String value) { put("legacyId", value); }
    public static void setMediaType(String value) { put("mediaType", value); }
    public static void setName(String value) { put("name", value); }
    public static void setPackageName(String value) { put("packageName", value); }
    public static void setPluginVersion(String value) { put("pluginVersion", value); }
    public static void setSessionId(String value) { put("sessionId", value); }
    public static void setSubject(String value) { put("subject", value); }
    public static void setToken(String value) { put("token", value); }
}
