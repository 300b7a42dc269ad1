/*
 * Reports available and total system memory in bytes from ActivityManager.MemoryInfo, returning 0
 * from either getter when the activity manager service cannot be obtained.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {
    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if (memoryInfo != null) {
            return memoryInfo.availMem;
        }
        return 0;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if (memoryInfo != null) {
            return memoryInfo.totalMem;
        }
        return 0;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // A null service lookup yields a null MemoryInfo, which both public getters turn into 0.
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decodeString(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } else {
            return null;
        }
    }
}
