/*
 * Holds a mutable record of profile attributes and gives it value semantics: two ints, a boolean,
 * six strings and a nested ProfileKey, each behind a getter and a setter that time themselves.
 * equals and hashCode read every field through the getters over the same field set, so equal
 * objects always produce equal hashes. Equality of the nested key is delegated to
 * ProfileKey.equals and hashCode, which cover its own scalar fields and its tag array element by
 * element. toString joins the field values with pieces returned by StringDecoder.decodeString. No
 * method depends on call order; a new instance has zero numbers, active false and null references.
 */
package unnamed;

import java.util.Arrays;

/**
 * Every accessor measures its own running time and prints it when it exceeds a fixed threshold.
 */
public class UserInfo2 {
    private int version;
    private String title;
    private int count;
    private String label;
    private String owner;
    /**
     * Compared by value in equals and folded into hashCode, so changing the referenced ProfileKey
     * after this object is placed in a hash-based collection changes this object's hash.
     */
    private ProfileKey key;
    private String source;
    private String summary;
    /**
     * Explicitly false, which matches the default, so isActive() reports false until setActive is
     * called.
     */
    private boolean active = false;
    private String description;

    /**
     * Follows the same pattern as every accessor here: read the clock, do the single assignment,
     * subtract, and print the elapsed milliseconds. A null source is stored as is; equals and
     * hashCode both handle null.
     */
    public void setSource(String source) {
        long l2 = System.currentTimeMillis();
        this.source = source;
        long l3 = System.currentTimeMillis() - l2;
        // The print runs only when the elapsed value is above this constant, and the stored value
        // is the same either way.
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Used by equals on the other object, with the caller passed as the argument, so both sides
     * must accept each other's type. Returns false for null because instanceof is false for null.
     */
    public boolean isProfile(Object obj) {
        long l2 = System.currentTimeMillis();
        boolean bl = obj instanceof UserInfo2;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    @Override
    public boolean equals(Object o) {
        long l2 = System.currentTimeMillis();
        // Identity shortcut: the same reference is equal without reading any field.
        if (o == this) {
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165990L) {
                System.out.println(l3 + "");
            }
            return true;
        }
        // Rejects null and unrelated types; an instance of a subclass passes this test.
        if (!(o instanceof UserInfo2)) {
            long l4 = System.currentTimeMillis() - l2;
            if (l4 > 1738923165990L) {
                System.out.println(l4 + "");
            }
            return false;
        }
        UserInfo2 userInfo2 = (UserInfo2)o;
        // Asks the other object whether it accepts this one, so the result does not rest only on
        // this side's view of the types.
        if (!userInfo2.isProfile(this)) {
            long l5 = System.currentTimeMillis() - l2;
            if (l5 > 1738923165990L) {
                System.out.println(l5 + "");
            }
            return false;
        }
        // The cheap primitive fields are compared first with ==, before any string comparison.
        if (this.getVersion() != userInfo2.getVersion()) {
            long l6 = System.currentTimeMillis() - l2;
            if (l6 > 1738923165990L) {
                System.out.println(l6 + "");
            }
            return false;
        }
        if (this.getCount() != userInfo2.getCount()) {
            long l7 = System.currentTimeMillis() - l2;
            if (l7 > 1738923165990L) {
                System.out.println(l7 + "");
            }
            return false;
        }
        if (this.isActive() != userInfo2.isActive()) {
            long l8 = System.currentTimeMillis() - l2;
            if (l8 > 1738923165990L) {
                System.out.println(l8 + "");
            }
            return false;
        }
        Object object = this.getSummary();
        Object object2 = userInfo2.getSummary();
        // Null-safe comparison: two nulls match, null against a value fails, and otherwise
        // String.equals decides. The same pattern repeats for owner, description, title, source
        // and label.
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l9 = System.currentTimeMillis() - l2;
            if (l9 > 1738923165990L) {
                System.out.println(l9 + "");
            }
            return false;
        }
        object = this.getOwner();
        object2 = userInfo2.getOwner();
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l10 = System.currentTimeMillis() - l2;
            if (l10 > 1738923165990L) {
                System.out.println(l10 + "");
            }
            return false;
        }
        object = this.getDescription();
        object2 = userInfo2.getDescription();
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l11 = System.currentTimeMillis() - l2;
            if (l11 > 1738923165990L) {
                System.out.println(l11 + "");
            }
            return false;
        }
        object = this.getTitle();
        object2 = userInfo2.getTitle();
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l12 = System.currentTimeMillis() - l2;
            if (l12 > 1738923165990L) {
                System.out.println(l12 + "");
            }
            return false;
        }
        object = this.getSource();
        object2 = userInfo2.getSource();
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l13 = System.currentTimeMillis() - l2;
            if (l13 > 1738923165990L) {
                System.out.println(l13 + "");
            }
            return false;
        }
        object = this.getLabel();
        object2 = userInfo2.getLabel();
        if (object == null ? object2 != null : !((String)object).equals(object2)) {
            long l14 = System.currentTimeMillis() - l2;
            if (l14 > 1738923165990L) {
                System.out.println(l14 + "");
            }
            return false;
        }
        object = this.getKey();
        object2 = userInfo2.getKey();
        // The nested key is compared through ProfileKey.equals, which covers port, host, user,
        // name, token, path, password and tags; two null keys count as equal.
        if (object == null ? object2 != null : !((ProfileKey)object).equals(object2)) {
            long l15 = System.currentTimeMillis() - l2;
            if (l15 > 1738923165990L) {
                System.out.println(l15 + "");
            }
            return false;
        }
        // Reached only when every field matched. The timing check here mirrors the one before each
        // early return.
        long l16 = System.currentTimeMillis() - l2;
        if (l16 > 1738923165990L) {
            System.out.println(l16 + "");
        }
        return true;
    }

    @Override
    public int hashCode() {
        long l2 = System.currentTimeMillis();
        // Starts at 1 and, for each field, multiplies by 59 and adds that field's contribution.
        // For a fresh object: 1*59+0 = 59, 59*59+0 = 3481, 3481*59+97 for false = 205476, and the
        // first null string gives 205476*59+43 = 12123127.
        int result = 1;
        result = result * 59 + this.getVersion();
        result = result * 59 + this.getCount();
        // The boolean maps to 79 for true and 97 for false rather than to 1 and 0.
        result = result * 59 + (this.isActive() ? 79 : 97);
        Object object2 = this.getSummary();
        // A null field adds the constant 43. The int arithmetic wraps silently on overflow, which
        // happens after a few fields and is harmless for a hash.
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getOwner();
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getDescription();
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getTitle();
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getSource();
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getLabel();
        result = result * 59 + (object2 == null ? 43 : ((String)object2).hashCode());
        object2 = this.getKey();
        // Uses ProfileKey.hashCode, which includes the tag array through Arrays.deepHashCode; a
        // null key adds 43.
        result = result * 59 + (object2 == null ? 43 : object2.hashCode());
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long l2 = System.currentTimeMillis();
        // Interleaves the values from StringDecoder.decodeString with the fields in this order:
        // version, summary, owner, count, description, title, source, label, key, active. The key
        // part comes from ProfileKey.toString through concatenation, and null fields appear as the
        // text null.
        String string = StringDecoder.decodeString("") + this.getVersion() + StringDecoder.decodeString("") + this.getSummary() + StringDecoder.decodeString("") + this.getOwner() + StringDecoder.decodeString("") + this.getCount() + StringDecoder.decodeString("") + this.getDescription() + StringDecoder.decodeString("") + this.getTitle() + StringDecoder.decodeString("") + this.getSource() + StringDecoder.decodeString("") + this.getLabel() + StringDecoder.decodeString("") + this.getKey() + StringDecoder.decodeString("") + this.isActive() + StringDecoder.decodeString("");
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Returns the stored reference; null when setDescription was never called or was given null.
     */
    public String getDescription() {
        long l2 = System.currentTimeMillis();
        String string = this.description;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Read by equals and hashCode, so the value seen there is always the current field, not a
     * snapshot.
     */
    public int getCount() {
        long l2 = System.currentTimeMillis();
        int n = this.count;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return n;
    }

    /**
     * Part of the equality and hash field set, like every getter in this class except
     * isVersionZero.
     */
    public String getSource() {
        long l2 = System.currentTimeMillis();
        String string = this.source;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Accepts null; equals then matches only another instance whose owner is also null.
     */
    public void setOwner(String owner) {
        long l2 = System.currentTimeMillis();
        this.owner = owner;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Changes the 79/97 contribution to hashCode, so an instance held in a hash set should not be
     * toggled while it is there.
     */
    public void setActive(boolean active) {
        long l2 = System.currentTimeMillis();
        this.active = active;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Returns the stored key itself, so a caller who mutates it changes this object's equality and
     * hash.
     */
    public ProfileKey getKey() {
        long l2 = System.currentTimeMillis();
        ProfileKey profileKey = this.key;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return profileKey;
    }

    /**
     * Derived from version rather than stored. It is true for a new instance, since version starts
     * at 0, and again after setVersion(0).
     */
    public boolean isVersionZero() {
        long l2 = System.currentTimeMillis();
        boolean bl = this.version == 0;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * Compared first among the strings in equals and hashed first among them in hashCode.
     */
    public String getSummary() {
        long l2 = System.currentTimeMillis();
        String string = this.summary;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Any string, including null or empty, is stored without checks.
     */
    public void setDescription(String description) {
        long l2 = System.currentTimeMillis();
        this.description = description;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Takes effect in equals, hashCode and toString on the next call, because none of them cache
     * results.
     */
    public void setLabel(String label) {
        long l2 = System.currentTimeMillis();
        this.label = label;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Compared after source and before key in equals, the same order used by hashCode.
     */
    public String getLabel() {
        long l2 = System.currentTimeMillis();
        String string = this.label;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Stores the reference as given, not a copy, and null is allowed.
     */
    public void setKey(ProfileKey key) {
        long l2 = System.currentTimeMillis();
        this.key = key;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Added directly to the hash after the first multiply, so for version v alone the first step
     * gives 59+v.
     */
    public int getVersion() {
        long l2 = System.currentTimeMillis();
        int n = this.version;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return n;
    }

    /**
     * Returns null until setOwner assigns a value.
     */
    public String getOwner() {
        long l2 = System.currentTimeMillis();
        String string = this.owner;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * No validation; null and empty titles are kept as given.
     */
    public void setTitle(String title) {
        long l2 = System.currentTimeMillis();
        this.title = title;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Takes any int, negatives included, which feeds the hash directly.
     */
    public void setCount(int count) {
        long l2 = System.currentTimeMillis();
        this.count = count;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Replaces the previous summary; the old value is not kept anywhere.
     */
    public void setSummary(String summary) {
        long l2 = System.currentTimeMillis();
        this.summary = summary;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Compared through the same null-safe pattern as the other strings.
     */
    public String getTitle() {
        long l2 = System.currentTimeMillis();
        String string = this.title;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    /**
     * Setting 0 makes isVersionZero return true.
     */
    public void setVersion(int version) {
        long l2 = System.currentTimeMillis();
        this.version = version;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Used by equals with != and by hashCode through the 79/97 mapping.
     */
    public boolean isActive() {
        long l2 = System.currentTimeMillis();
        boolean bl = this.active;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1738923165990L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * A value object whose eight fields all take part in equals and hashCode, while toString
     * leaves out token and password. The class is final, so no subclass can change its equality.
     */
    public static final class ProfileKey {
        private String host;
        private String path;
        private String name;
        private String[] tags;
        private String user;
        private String password;
        private int port;
        private String token;

        public String getName() {
            long l2 = System.currentTimeMillis();
            String string = this.name;
            long l3 = System.currentTimeMillis() - l2;
            // ProfileKey accessors compare the elapsed time against 1738923165989L, one less than
            // the outer class uses; hashCode and toString here use 1738923165990L.
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Returns the stored array itself, so writes into it change the result of equals and
         * hashCode for this key and for any UserInfo2 holding it.
         */
        public String[] getTags() {
            long l2 = System.currentTimeMillis();
            String[] stringArray = this.tags;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return stringArray;
        }

        /**
         * Compared and hashed like the other strings but never included in toString.
         */
        public String getPassword() {
            long l2 = System.currentTimeMillis();
            String string = this.password;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Compared first in equals and added first in hashCode.
         */
        public int getPort() {
            long l2 = System.currentTimeMillis();
            int n = this.port;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return n;
        }

        public void setHost(String host) {
            long l2 = System.currentTimeMillis();
            this.host = host;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        /**
         * Any int is stored without a range check.
         */
        public void setPort(int port) {
            long l2 = System.currentTimeMillis();
            this.port = port;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        /**
         * The token takes part in equality and the hash but not in toString.
         */
        public void setToken(String token) {
            long l2 = System.currentTimeMillis();
            this.token = token;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        /**
         * Kept as plain text in the field as given, null included.
         */
        public void setPassword(String password) {
            long l2 = System.currentTimeMillis();
            this.password = password;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        /**
         * Compared after token and before password in equals.
         */
        public String getPath() {
            long l2 = System.currentTimeMillis();
            String string = this.path;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Null is accepted and matches only another null name.
         */
        public void setName(String name) {
            long l2 = System.currentTimeMillis();
            this.name = name;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        /**
         * Included in toString and in both equality and the hash.
         */
        public String getUser() {
            long l2 = System.currentTimeMillis();
            String string = this.user;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Returns the stored value, which toString never shows.
         */
        public String getToken() {
            long l2 = System.currentTimeMillis();
            String string = this.token;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Replaces the user with no checks.
         */
        public void setUser(String user) {
            long l2 = System.currentTimeMillis();
            this.user = user;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        @Override
        public boolean equals(Object o) {
            long l2 = System.currentTimeMillis();
            // Identity shortcut, taken before any getter is read.
            if (o == this) {
                long l3 = System.currentTimeMillis() - l2;
                if (l3 > 1738923165989L) {
                    System.out.println(l3 + "");
                }
                return true;
            }
            // Because the class is final, passing this test means the object is exactly a
            // ProfileKey, so no second type check is needed.
            if (!(o instanceof ProfileKey)) {
                long l4 = System.currentTimeMillis() - l2;
                if (l4 > 1738923165989L) {
                    System.out.println(l4 + "");
                }
                return false;
            }
            ProfileKey profileKey = (ProfileKey)o;
            // The int port is checked before the string fields because it is the cheapest
            // comparison.
            if (this.getPort() != profileKey.getPort()) {
                long l5 = System.currentTimeMillis() - l2;
                if (l5 > 1738923165989L) {
                    System.out.println(l5 + "");
                }
                return false;
            }
            Object object = this.getHost();
            Object object2 = profileKey.getHost();
            // Null-safe string comparison, repeated for user, name, token, path and password.
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l6 = System.currentTimeMillis() - l2;
                if (l6 > 1738923165989L) {
                    System.out.println(l6 + "");
                }
                return false;
            }
            object = this.getUser();
            object2 = profileKey.getUser();
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l7 = System.currentTimeMillis() - l2;
                if (l7 > 1738923165989L) {
                    System.out.println(l7 + "");
                }
                return false;
            }
            object = this.getName();
            object2 = profileKey.getName();
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l8 = System.currentTimeMillis() - l2;
                if (l8 > 1738923165989L) {
                    System.out.println(l8 + "");
                }
                return false;
            }
            object = this.getToken();
            object2 = profileKey.getToken();
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l9 = System.currentTimeMillis() - l2;
                if (l9 > 1738923165989L) {
                    System.out.println(l9 + "");
                }
                return false;
            }
            object = this.getPath();
            object2 = profileKey.getPath();
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l10 = System.currentTimeMillis() - l2;
                if (l10 > 1738923165989L) {
                    System.out.println(l10 + "");
                }
                return false;
            }
            object = this.getPassword();
            object2 = profileKey.getPassword();
            if (object == null ? object2 != null : !((String)object).equals(object2)) {
                long l11 = System.currentTimeMillis() - l2;
                if (l11 > 1738923165989L) {
                    System.out.println(l11 + "");
                }
                return false;
            }
            // Arrays.deepEquals treats two null arrays as equal and a null against an array as
            // unequal; otherwise it compares length, then elements pairwise. Element order
            // matters, so tags {a, b} and {b, a} differ.
            if (!Arrays.deepEquals(this.getTags(), profileKey.getTags())) {
                long l12 = System.currentTimeMillis() - l2;
                if (l12 > 1738923165989L) {
                    System.out.println(l12 + "");
                }
                return false;
            }
            // Reached only when port, all six strings and the tag array matched.
            long l13 = System.currentTimeMillis() - l2;
            if (l13 > 1738923165989L) {
                System.out.println(l13 + "");
            }
            return true;
        }

        /**
         * Compared right after port in equals and hashed right after port in hashCode.
         */
        public String getHost() {
            long l2 = System.currentTimeMillis();
            String string = this.host;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
            return string;
        }

        /**
         * Stores the given path, null allowed.
         */
        public void setPath(String path) {
            long l2 = System.currentTimeMillis();
            this.path = path;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        @Override
        public int hashCode() {
            long l2 = System.currentTimeMillis();
            int result = 1;
            // Uses the same multiply-by-59 scheme as the outer class over the eight fields equals
            // checks. With port 80 and everything else null: 1*59+80 = 139, then 139*59+43 = 8244
            // for the null host.
            result = result * 59 + this.getPort();
            Object object = this.getHost();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            object = this.getUser();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            object = this.getName();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            object = this.getToken();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            object = this.getPath();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            object = this.getPassword();
            result = result * 59 + (object == null ? 43 : ((String)object).hashCode());
            // Arrays.deepHashCode returns 0 for a null array and depends on element order, which
            // matches deepEquals.
            result = result * 59 + Arrays.deepHashCode(this.getTags());
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165990L) {
                System.out.println(l3 + "");
            }
            return result;
        }

        /**
         * Keeps the caller's array reference rather than a copy, so later writes by the caller
         * show up in equals and hashCode; a null array is accepted.
         */
        public void setTags(String[] tags) {
            long l2 = System.currentTimeMillis();
            this.tags = tags;
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165989L) {
                System.out.println(l3 + "");
            }
        }

        @Override
        public String toString() {
            long l2 = System.currentTimeMillis();
            // Joins host, port, user, name, path and the tags rendered by Arrays.deepToString with
            // decoded pieces; token and password are not part of the text. A null tag array
            // renders as null.
            String string = StringDecoder.decodeString("") + this.getHost() + StringDecoder.decodeString("") + this.getPort() + StringDecoder.decodeString("") + this.getUser() + StringDecoder.decodeString("") + this.getName() + StringDecoder.decodeString("") + this.getPath() + StringDecoder.decodeString("") + Arrays.deepToString(this.getTags()) + StringDecoder.decodeString("");
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1738923165990L) {
                System.out.println(l3 + "");
            }
            return string;
        }
    }
}
