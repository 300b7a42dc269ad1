/*
 * Holds one cached ad record, with value equality over all five of its fields. Every method uses
 * the same timing step: it reads the clock on entry and, before each return, prints the elapsed
 * milliseconds only if they exceed the fixed threshold. equals, hashCode and canEqual together
 * follow the pattern in which canEqual lets a subclass refuse equality with its parent type.
 */
package unnamed;

/**
 * No constructor is declared, so a new instance starts with null strings and zero numbers and is
 * filled through the setters.
 */
public class CachedAdInfo {

    private String oaid;

    private String name;

    private double score;

    private String imei;

    private long timestamp;


    /**
     * Checks run cheapest first and return at the first mismatch: identity, type, canEqual, then
     * the two primitives score and timestamp, then the three strings.
     */
    @Override
    public boolean equals(Object o) {
        // Read once on entry so that each of the several exit paths can measure its own elapsed
        // time.
        long startTime = System.currentTimeMillis();
        if (o == this) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return true;
        }
        if (!(o instanceof CachedAdInfo)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        final CachedAdInfo other = (CachedAdInfo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain CachedAdInfo instances.
        if (!other.canEqual((Object) this)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        // Double.compare, not ==, so a NaN score equals a NaN score and 0.0 differs from -0.0.
        // This matches the doubleToLongBits used in hashCode.
        if (Double.compare(this.getScore(), other.getScore()) != 0) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        if (this.getTimestamp() != other.getTimestamp()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        final Object this$oaid = this.getOaid();
        final Object other$oaid = other.getOaid();
        // Null-safe comparison: two nulls match, but a null against a value does not.
        if (this$oaid == null ? other$oaid != null : !this$oaid.equals(other$oaid)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // The labelled block lets both matching cases jump past the failure exit with break, so
        // only a mismatch falls through to return false.
        checkName:
        {
            if (this$name == null) {
                if (other$name == null) {
                    break checkName;
                }
            } else if (this$name.equals(other$name)) {
                break checkName;
            }
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return false;
        }
        final Object this$imei = this.getImei();
        final Object other$imei = other.getImei();
        // imei is the last field checked, so a match here returns true at once, and any mismatch
        // falls to the final false.
        if (this$imei == null) {
            if (other$imei == null) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1738923157082L) {
                    System.out.println(elapsedTime + "");
                }
                return true;
            }
        } else if (this$imei.equals(other$imei)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157082L) {
                System.out.println(elapsedTime + "");
            }
            return true;
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return false;
    }


    /**
     * Uses the same five fields as equals, so equal objects get equal hashes. The running result
     * is multiplied by the prime 59 before each field is added, and a null field adds 43.
     */
    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        final long $score = Double.doubleToLongBits(this.getScore());
        final long $timestamp = this.getTimestamp();
        final Object $oaid = this.getOaid();
        // Shift binds tighter than xor, so the high 32 bits are folded into the low ones and both
        // halves of the double's bit pattern reach the int. The + 59 equals a start of 1
        // multiplied by 59.
        int result = (int) ($score ^ $score >>> 32) + 59;
        // The timestamp is folded the same way; swapping the operands of the xor does not change
        // the value.
        result = result * 59 + (int) ($timestamp >>> 32 ^ $timestamp);
        result = result * 59 + (($oaid == null) ? 43 : $oaid.hashCode());
        final Object $name = this.getName();
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $imei = this.getImei();
        int hash = result * 59 + (($imei == null) ? 43 : $imei.hashCode());
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return hash;
    }


    /**
     * Joins the five field values in a fixed order (oaid, name, score, imei, timestamp) between
     * labels from StringDecoder.decodeString. A null string field appears as the text null.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decodeString("") +
                this.getOaid() +
                StringDecoder.decodeString("") +
                this.getName() +
                StringDecoder.decodeString("") +
                this.getScore() +
                StringDecoder.decodeString("") +
                this.getImei() +
                StringDecoder.decodeString("") +
                this.getTimestamp() +
                StringDecoder.decodeString("");
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * Public and overridable, so a subclass that adds fields can make equals reject the base type.
     * Here any CachedAdInfo, including a subclass, qualifies.
     */
    public boolean canEqual(final Object other) {
        long startTime = System.currentTimeMillis();
        boolean result = other instanceof CachedAdInfo;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }


    /**
     * The getters and setters check nothing: any value, including a null string or a negative
     * timestamp, is stored and returned as it is.
     */
    public long getTimestamp() {
        long startTime = System.currentTimeMillis();
        long value = this.timestamp;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    public String getImei() {
        long startTime = System.currentTimeMillis();
        String value = this.imei;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    /**
     * Changing a field that equals and hashCode use, after the object is put into a hash-based
     * collection, leaves it filed under its old hash.
     */
    public void setOaid(final String oaid) {
        long startTime = System.currentTimeMillis();
        this.oaid = oaid;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
    }

    public void setName(final String name) {
        long startTime = System.currentTimeMillis();
        this.name = name;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
    }

    public String getOaid() {
        long startTime = System.currentTimeMillis();
        String value = this.oaid;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    public void setImei(final String imei) {
        long startTime = System.currentTimeMillis();
        this.imei = imei;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Any double is stored, NaN included, and equals then treats two NaN scores as equal.
     */
    public void setScore(final double score) {
        long startTime = System.currentTimeMillis();
        this.score = score;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
    }

    public double getScore() {
        long startTime = System.currentTimeMillis();
        double value = this.score;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    public String getName() {
        long startTime = System.currentTimeMillis();
        String value = this.name;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    public void setTimestamp(final long timestamp) {
        long startTime = System.currentTimeMillis();
        this.timestamp = timestamp;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157082L) {
            System.out.println(elapsedTime + "");
        }
    }
}
