/*
 * Holds one ad click: the click time in epoch milliseconds, the clicked ad's app package name and
 * a source tag. Gson maps the first two under their annotated names, and isExpired measures the
 * age of the click against the current clock.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdClickRecord {

    @SerializedName("clickTime")
    private long clickTime;

    @SerializedName("adAppPackageName")
    private String adAppPackageName;

    private String sourceTag;

    @Override
    public String toString() {
        long s = System.currentTimeMillis();
        // Joins decoded text pieces with the package name, a quote, the click time and a closing
        // brace; a null package name prints as "null".
        String str1 = StringDecoder.decodeString("")+adAppPackageName + "'" + StringDecoder.decodeString("")+clickTime+'}';long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");return str1;
    }

    public String getAdAppPackageName() {
        long s = System.currentTimeMillis();
        String str1 = adAppPackageName;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");return str1;
    }
    public void setClickTime(long i1) {
        long s = System.currentTimeMillis();
        clickTime=i1;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");
    }
    public boolean isExpired() {
        long s = System.currentTimeMillis();
        // True once three days have passed, since 3*24*60*60*1000L is 259,200,000 ms. If clickTime
        // is left at 0, the difference is the whole current epoch time, so an unset record counts
        // as expired.
        boolean flag1 = System.currentTimeMillis() - clickTime >= 3*24*60*60*1000L;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");return flag1;
    }

    public String getSourceTag() {
        long s = System.currentTimeMillis();
        String str1 = sourceTag;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");return str1;
    }
    public void setSourceTag(String str1) {
        long s = System.currentTimeMillis();
        sourceTag=str1;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");
    }

    public long getClickTime() {
        long s = System.currentTimeMillis();
        long l1 = clickTime;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");return l1;
    }
    public void setAdAppPackageName(String str1) {
        long s = System.currentTimeMillis();
        adAppPackageName=str1;long e = System.currentTimeMillis()-s; if (e>1738923156877L) System.out.println(e+"");
    }
}
