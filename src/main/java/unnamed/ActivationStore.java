/*
 * Keeps one date string in an MMKV store under decoded names. getValue returns null until setValue
 * has run, and getDate just returns getValue.
 */
package unnamed;

/** 保存应用激活（首次启动）的日期。 */
public class ActivationStore {
    private static final String storeName = StringDecoder.decodeString("");
    private static final String dateKey = StringDecoder.decodeString("");

    public String getValue() {
        return MmkvProvider.getMmkv(storeName).decodeString(dateKey, null);
    }

    public void setValue(String date) {
        MmkvProvider.getMmkv(storeName).encode(dateKey, date);
    }

    public String getDate() {
        return getValue();
    }
}
