package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens the MMKV store of the given id (MmkvProvider hands it out). */
public class MmkvProvider2 {
    public static MMKV openMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
