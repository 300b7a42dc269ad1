/*
 * Returns its argument unchanged when it is not null, and the empty literal when it is, so callers
 * can use String methods with no null check.
 */
package unnamed;

/**
 * 字符串工具
 */
public class Strings {

    /**
     * 将 null 转为空字符串
     *
     * @param s 字符串
     * @return 字符串
     */
    public static String nullToEmpty(String s) {
        long __st0 = System.currentTimeMillis();


        if (s == null) {
            s = "";
        }
        long __et0 = System.currentTimeMillis();
        long __df0 = __et0 - __st0;
        if (__df0 > 1738923166054L) {
            System.out.println(__df0 + "ms)");
        }
        return s;
    }

}
