/*
 * Static entry points that pass each call with its arguments unchanged to
 * StatDispatcher.getInstance(), so callers need no dispatcher reference. Each call is timed and
 * the duration printed only past a fixed limit; queryStatus also returns the dispatcher's int
 * result.
 */
package unnamed;

import java.util.List;

public class ServiceFacade
{
    /**
     * The five arguments go on in the same order to dispatchEvent.
     */
    public static void reportEvent(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4)
    {
        long __startTime = System.currentTimeMillis();
        StatDispatcher.getInstance().dispatchEvent(paramString1, paramString2, paramString3, paramInt, paramString4);
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923156881L) {
            System.out.println(__duration + "ms)");
        }
    }

    /**
     * Forwards the three strings to dispatchSimpleEvent.
     */
    public static void reportTriple(String paramString1, String paramString2, String paramString3)
    {
        long __startTime = System.currentTimeMillis();
        StatDispatcher.getInstance().dispatchSimpleEvent(paramString1, paramString2, paramString3);
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923156881L) {
            System.out.println(__duration + "ms)");
        }
    }


    /**
     * The list is handed to dispatchTyped as the same reference, together with the three ints.
     */
    public static void reportIntList(int paramInt1, int paramInt2, int paramInt3, List<String> paramList)
    {
        long __startTime = System.currentTimeMillis();
        StatDispatcher.getInstance().dispatchTyped(paramInt1, paramInt2, paramInt3, paramList);
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923156881L) {
            System.out.println(__duration + "ms)");
        }
    }

    /**
     * Returns whatever dispatchFirstResult returns; the timing check reads the result but never
     * changes it.
     */
    public static int queryStatus(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, boolean paramBoolean2)
    {
        long __startTime = System.currentTimeMillis();
        int __result = StatDispatcher.getInstance().dispatchFirstResult(paramString1, paramString2, paramString3, paramBoolean1, paramBoolean2);
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923156881L) {
            System.out.println(__duration + "ms)");
        }
        return __result;
    }
}
