/*
 * Holds one nullable string and bases equality, hashing and text form on it alone. equals follows
 * the canEqual pattern: the other object must accept this one as a ValueBean, and then the values
 * are compared, with two nulls counting as equal. hashCode uses the same single field, so equal
 * beans hash alike. All reads go through getValue, so overriding the getter changes equals,
 * hashCode and toString together.
 */
package unnamed;

public class ValueBean {
    private String value;


    @Override
    public boolean equals(Object obj) {
        long ms = System.currentTimeMillis();
        // The same reference short-circuits before any field is read.
        if (obj == this) {
            if (System.currentTimeMillis() - ms > 1738923165988L) {
                System.out.println(System.currentTimeMillis() - ms + "");
            }
            return true;
        }
        if (!(obj instanceof ValueBean)) {
            if (System.currentTimeMillis() - ms > 1738923165988L) {
                System.out.println(System.currentTimeMillis() - ms + "");
            }
            return false;
        }
        ValueBean other = (ValueBean) obj;
        // Asking the other side lets a subclass that overrides canEqual refuse the match, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) {
            if (System.currentTimeMillis() - ms > 1738923165988L) {
                System.out.println(System.currentTimeMillis() - ms + "");
            }
            return false;
        }
        String this$value = getValue();
        String other$value = other.getValue();
        // Null equals only null; null against any string is unequal.
        if (this$value == null) {
            if (other$value != null) {
                if (System.currentTimeMillis() - ms > 1738923165988L) {
                    System.out.println(System.currentTimeMillis() - ms + "");
                }
                return false;
            }
            if (System.currentTimeMillis() - ms > 1738923165988L) {
                System.out.println(System.currentTimeMillis() - ms + "");
            }
            return true;
        } else if (!this$value.equals(other$value)) {
            if (System.currentTimeMillis() - ms > 1738923165988L) {
                System.out.println(System.currentTimeMillis() - ms + "");
            }
            return false;
        }
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
        return true;
    }


    @Override
    public int hashCode() {
        long ms = System.currentTimeMillis();
        int result = 1;
        Object $value = getValue();
        // A null value gives 1*59+43 = 102; a value of "a" gives 59+97 = 156.
        int hashCode = (result * 59) + ($value == null ? 43 : $value.hashCode());
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
        return hashCode;
    }


    @Override
    public String toString() {
        long ms = System.currentTimeMillis();
        // Puts the value between two decoded strings; a null value shows as the text "null".
        String decodeString = StringDecoder.decodeString("") + getValue() + StringDecoder.decodeString("");
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
        return decodeString;
    }

    public boolean canEqual(Object other) {
        long ms = System.currentTimeMillis();
        boolean res = other instanceof ValueBean;
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
        return res;
    }

    /**
     * No check is made; null is stored and later treated as equal to other null values.
     */
    public void setValue(String str) {
        long ms = System.currentTimeMillis();
        this.value = str;
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
    }

    public String getValue() {
        long ms = System.currentTimeMillis();
        String res = this.value;
        if (System.currentTimeMillis() - ms > 1738923165988L) {
            System.out.println(System.currentTimeMillis() - ms + "");
        }
        return res;
    }
}
