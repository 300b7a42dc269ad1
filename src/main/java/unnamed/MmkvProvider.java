package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {
    public static MMKV getMmkv(String id) {
        long currentTimeMillis=System.currentTimeMillis();
        MMKV mmkv = MmkvProvider.openMmkv(id);
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923157127L){
            System.out.println(currentTimeMillis1+"ms)");
        }
        return mmkv;
    }

    /** Opens the MMKV store of the given id (MmkvProvider hands it out). */
    public static MMKV openMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
