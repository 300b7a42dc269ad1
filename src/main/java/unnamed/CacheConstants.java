/*
 * Shared cache key strings, each produced once at class load by StringDecoder.decodeString.
 */
package unnamed;

public interface CacheConstants {
    String KEY_SEPARATOR = StringDecoder.decodeString("");
    String KEY_PREFIX = StringDecoder.decodeString("");
    String KEY_SUFFIX = StringDecoder.decodeString("");
    String KEY_TAG = StringDecoder.decodeString("");
}
