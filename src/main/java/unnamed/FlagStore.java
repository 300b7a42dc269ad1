/*
 * Reads and writes one boolean in an MMKV store whose name and key are decoded constants. A flag
 * that was never written reads as false.
 */
package unnamed;

/** 保存的开关标记。 */
public class FlagStore {
    private static final String storeName = StringDecoder.decodeString("");
    private static final String flagKey = StringDecoder.decodeString("");

    public boolean isEnabled() {
        return MmkvProvider.getMmkv(storeName).decodeBool(flagKey, false);
    }

    public void setEnabled(boolean enabled) {
        MmkvProvider.getMmkv(storeName).encode(flagKey, enabled);
    }
}
