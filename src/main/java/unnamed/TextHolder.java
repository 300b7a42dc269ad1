/*
 * Wraps one string given at construction and hands it back through two getters that return the
 * same field, plus a toString that joins decoded text, the held text and Object's default
 * toString. Each method reads the system clock before and after its body and prints the elapsed
 * milliseconds only when that exceeds a fixed constant.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TextHolder {
    private final String text;

    /**
     * No null check is made, so a null text is stored as is and appears as "null" in toString
     * through string concatenation.
     */
    public TextHolder(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
        long __st = System.currentTimeMillis();
        try {
            // The held text sits between two decoded pieces, and super.toString() appends Object's
            // class name and hexadecimal hash code, so two holders with equal text still print
            // differently.
            return StringDecoder.decodeString("") + text + StringDecoder.decodeString("") + super.toString();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923166005L) {
                System.out.println(__dt + "");
            }
        }
    }

    public String getText() {
        long __st = System.currentTimeMillis();
        try {
            return text;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923166005L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * Returns the same reference as getText; both read the one field set in the constructor.
     */
    public String getContent() {
        long __st = System.currentTimeMillis();
        try {
            return text;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923166005L) {
                System.out.println(__dt + "");
            }
        }
    }
}
