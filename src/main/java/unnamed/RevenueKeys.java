/*
 * Holds string constants in three groups, each set from a StringDecoder.decodeString call rather
 * than a literal, so none is a compile-time constant inlined into callers.
 */
package unnamed;

public interface RevenueKeys {
    /**
     * Interface fields are implicitly public static final, and all of this interface's fields are
     * computed together on its first initialization.
     */
    String CACHE_KEY = StringDecoder.decodeString("");
    String TOTAL_KEY = StringDecoder.decodeString("");

    /**
     * A nested interface initializes on its own, so first reading one of these fields runs only
     * its decode calls.
     */
    interface StorageKeys {
        String LOG_TAG = StringDecoder.decodeString("");
        String PREFIX_KEY = StringDecoder.decodeString("");
        String DATE_KEY = StringDecoder.decodeString("");
        String STORAGE_KEY = StringDecoder.decodeString("");
        String LOCK_NAME = StringDecoder.decodeString("");
        String STORE_NAME = StringDecoder.decodeString("");
        String SHOW_COUNT_KEY = StringDecoder.decodeString("");
        String TOTAL_REVENUE_KEY = StringDecoder.decodeString("");
        String CACHED_ECPM_KEY = StringDecoder.decodeString("");
        String DATE_FORMAT_PATTERN = StringDecoder.decodeString("");
        String LAST_DATE_KEY = StringDecoder.decodeString("");
        /**
         * Each decode call runs once per class loader, and later reads reuse the stored value.
         */
        String CONFIG_KEY_12 = StringDecoder.decodeString("");
        String CONFIG_KEY_13 = StringDecoder.decodeString("");
        String CONFIG_KEY_14 = StringDecoder.decodeString("");
        String CONFIG_KEY_15 = StringDecoder.decodeString("");
        String CONFIG_KEY_16 = StringDecoder.decodeString("");
        String CONFIG_KEY_17 = StringDecoder.decodeString("");
        String CONFIG_KEY_18 = StringDecoder.decodeString("");
        String CONFIG_KEY_19 = StringDecoder.decodeString("");
        String CONFIG_KEY_20 = StringDecoder.decodeString("");
        String CONFIG_KEY_21 = StringDecoder.decodeString("");
        String CONFIG_KEY_22 = StringDecoder.decodeString("");
        String CONFIG_KEY_23 = StringDecoder.decodeString("");
        String CONFIG_KEY_24 = StringDecoder.decodeString("");
        String CONFIG_KEY_25 = StringDecoder.decodeString("");
        String CONFIG_KEY_26 = StringDecoder.decodeString("");
        String CONFIG_KEY_27 = StringDecoder.decodeString("");
    }

    /**
     * First reading ROOT_KEY decodes just this value, apart from the other groups.
     */
    interface DefaultKeys {
        String ROOT_KEY= StringDecoder.decodeString("");
    }
}
