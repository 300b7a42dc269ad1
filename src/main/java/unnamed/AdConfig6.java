/*
 * Reads five ad display settings (two ints, two strings and one float) from an Android Bundle
 * once, at construction, and hands them back through getters. Each getter copies its field and
 * reads the clock before and after the copy. It prints the difference only when that exceeds a
 * fixed constant, then returns the stored value.
 */
package unnamed;

import android.os.Bundle;

public class AdConfig6 {
    /**
     * Assigned only in the constructor. No method in this class changes these fields afterwards.
     */
    private int width, height;
    private String title, description;
    private float scale;

    /**
     * Keys come from StringDecoder.decodeString. For a missing key, Bundle.getInt and getFloat
     * return 0 and getString returns null, so absent settings appear as zero or null rather than
     * as an error. A null config makes the constructor throw a NullPointerException.
     */
    public AdConfig6(Bundle config) {
        width = config.getInt(StringDecoder.decodeString(""));
        title = config.getString(StringDecoder.decodeString(""));
        description = config.getString(StringDecoder.decodeString(""));
        height = config.getInt(StringDecoder.decodeString(""));
        scale = config.getFloat(StringDecoder.decodeString(""));
    }

    public int getWidth() {
        long startTime = System.currentTimeMillis();
        // The value is read between the two clock reads. The comparison below does not affect what
        // is returned.
        int value = width;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156417L) {
            System.out.println(execTime + "");
        }
        return value;
    }

    public int getHeight() {
        long startTime = System.currentTimeMillis();
        int value = height;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156418L) {
            System.out.println(execTime + "");
        }
        return value;
    }

    public float getScale() {
        long startTime = System.currentTimeMillis();
        float value = scale;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156418L) {
            System.out.println(execTime + "");
        }
        return value;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String value = title;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156417L) {
            System.out.println(execTime + "");
        }
        return value;
    }

    public String getDescription() {
        long startTime = System.currentTimeMillis();
        String value = description;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156418L) {
            System.out.println(execTime + "");
        }
        return value;
    }

}
