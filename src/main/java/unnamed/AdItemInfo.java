/*
 * Holds the data of one ad entry (position index, tag, name, enabled flag, visibility, source
 * type, price, title, content and url) as plain fields read and written through getters and
 * setters. Each accessor touches exactly one field and otherwise only times itself. It prints the
 * elapsed milliseconds when they exceed a fixed long threshold. No accessor reads or changes
 * another field, so they may be called in any order. The load-state code constants and their field
 * sit beside the accessors.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

public class AdItemInfo {

    /**
     * Position of the item as a primitive int, 0 until setIndex is called.
     */
    private int index;

    private String tag;

    private String name;

    /**
     * Boxed Boolean, so it has three states: null until setEnabled stores a value, then true or
     * false. A caller that unboxes getEnabled() into a boolean while it is still null gets a
     * NullPointerException.
     */
    private Boolean enabled;

    /**
     * Starts true, so a newly built item counts as visible until setVisible(false) is called.
     */
    private boolean visible = true;

    private AdSourceType sourceType;

    /**
     * Primitive double, 0.0 until setPrice is called.
     */
    private double price;

    private String title;

    private String content;

    private String url;

    public void setVisible(boolean visible) {
        // The start time is taken before the write, so the difference below measures only the
        // assignment. The message is printed only when that difference is greater than the long
        // constant.
        long currentTimeMillis = System.currentTimeMillis();
        this.visible = visible;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public String getName() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        String result = name;
        // Elapsed time is computed and compared in one expression. The field was copied into
        // result first, so the value returned is the one read before the timing check.
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public boolean isVisible() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = visible;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    /**
     * Stores the reference as given, null included, with no trimming or validation.
     */
    public void setName(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        this.name = name;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public void setEnabled(Boolean enable) {
        long currentTimeMillis = System.currentTimeMillis();
        this.enabled = enable;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    /**
     * Returns the boxed value unchanged, so it is null when setEnabled was never called or was
     * called with null.
     */
    public Boolean getEnabled() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        Boolean result = enabled;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public int getIndex() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        int result = index;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public void setIndex(int index) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index = index;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public String getUrl() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        String result = url;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public String getTitle() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        String result = title;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    /**
     * Returns 0.0 when setPrice has not been called, since the field is a primitive double.
     */
    public double getPrice() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        double result = price;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public String getTag() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        String result = tag;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public AdSourceType getSourceType() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType result = sourceType;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    public String getContent() {
        long m;
        long currentTimeMillis = System.currentTimeMillis();
        String result = content;
        if ((m = System.currentTimeMillis() - currentTimeMillis) > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
        return result;
    }

    /**
     * Integer codes for a load state: -1 failed, 0 idle, 1 ready, with failure the only negative
     * value.
     */
    public interface LoadState2 {
        int STATE_FAILED = -1;
        int STATE_IDLE = 0;
        int STATE_READY = 1;
    }

    /**
     * Starts at 0, which equals LoadState2.STATE_IDLE.
     */
    private int loadState = 0;

    public void setUrl(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        this.url = url;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public void setTitle(String title) {
        long currentTimeMillis = System.currentTimeMillis();
        this.title = title;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public void setTag(String tag) {
        long currentTimeMillis = System.currentTimeMillis();
        this.tag = tag;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    /**
     * Null is accepted here and handed back later by getSourceType.
     */
    public void setSourceType(AdSourceType sourceType) {
        long currentTimeMillis = System.currentTimeMillis();
        this.sourceType = sourceType;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    /**
     * Stores the value with no range check, so negative, infinite or NaN prices are kept as given.
     */
    public void setPrice(double price) {
        long currentTimeMillis = System.currentTimeMillis();
        this.price = price;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }

    public void setContent(String content) {
        long currentTimeMillis = System.currentTimeMillis();
        this.content = content;
        long m = System.currentTimeMillis() - currentTimeMillis;
        if (m > 1738923156664L) {
            System.out.println("" + m + "ms)");
        }
    }
}
