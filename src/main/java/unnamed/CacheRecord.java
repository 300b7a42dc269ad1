/*
 * Holds one mutable cache entry: a string key, a MediaInfo payload, two long time values, int
 * limit, size and index, and ready, enabled and dirty flags, each read and written through plain
 * getters and setters. The equals, hashCode and toString methods all go through the getters and
 * cover all ten fields, so two records are equal only when every field matches. Every method notes
 * the start time and, before returning, prints the elapsed milliseconds only if they exceed a
 * fixed threshold; the stored values are unaffected by this.
 */
package unnamed;

public class CacheRecord {
   private String key;
   private long lastAccessTime;
   private long timestamp;
   private int limit;
   private int size;
   private MediaInfo entry;
   /**
    * Volatile, so a value written by setReady on one thread is seen by isReady on another without
    * locking; the other fields carry no such visibility guarantee.
    */
   private volatile boolean ready;
   private boolean enabled;
   private boolean dirty;
   private int index;

   @Override
   public boolean equals(Object o) {
      // Start time in milliseconds; each return path below subtracts it and prints the elapsed
      // time only when it is above the fixed threshold, so the result of the comparison never
      // depends on it.
      long j = System.currentTimeMillis();
      if (o == this) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return true;
      }
      if (!(o instanceof CacheRecord)) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      CacheRecord other = (CacheRecord) o;
      // Asking the other object, not this one, lets a subclass that overrides canEqual refuse
      // equality, which keeps equals symmetric when the two sides are of different classes.
      if (!other.canEqual(this)) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      // The cheap primitive fields are compared first so that most unequal records return before
      // the key and entry objects are touched; the order does not change the result.
      if (getTimestamp() != other.getTimestamp()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (getLastAccessTime() != other.getLastAccessTime()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (getLimit() != other.getLimit()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (getSize() != other.getSize()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (isReady() != other.isReady()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (isEnabled() != other.isEnabled()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (isDirty() != other.isDirty()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      if (getIndex() != other.getIndex()) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      String thisKey = getKey();
      String otherKey = other.getKey();
      // Null-safe comparison: two null keys count as equal, a null and a non-null key do not, and
      // otherwise String.equals decides.
      if (thisKey == null ? otherKey != null : !thisKey.equals(otherKey)) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      MediaInfo thisEntry = getEntry();
      MediaInfo otherEntry = other.getEntry();
      // Equality of the payload rests on MediaInfo's own equals; if that class keeps identity
      // equality, two records are equal only when they share the same MediaInfo instance.
      if (thisEntry == null ? otherEntry != null : !thisEntry.equals(otherEntry)) {
         long e = System.currentTimeMillis() - j;
         if (e > 1738923157029L) {
            System.out.println(e + "");
         }
         return false;
      }
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return true;
   }

   @Override
   public int hashCode() {
      long j = System.currentTimeMillis();
      long timestamp2 = getTimestamp();
      long lastAccessTime2 = getLastAccessTime();
      // Each step multiplies by 59 and adds the next field, with true flags adding 79 and false
      // ones 97 (dirty uses the same mapping through the negated test). Each long is folded by XOR
      // of its upper and lower 32 bits, so a lastAccessTime of 4294967297 (upper half 1, lower
      // half 1) folds to 0. Because every field feeds the hash, changing any of them after the
      // record is placed in a hash-based set or map key changes the bucket it should be found in.
      int result = ((((((((int) (timestamp2 ^ timestamp2 >>> 32) + 59) * 59 + (int) (lastAccessTime2 >>> 32 ^ lastAccessTime2)) * 59 + getLimit()) * 59
            + getSize()) * 59 + (isReady() ? 79 : 97)) * 59
            + (isEnabled() ? 79 : 97)) * 59 + (!isDirty() ? 97 : 79)) * 59
            + getIndex();
      String key2 = getKey();
      // A null key contributes 43 in place of a string hash, and the entry below does the same, so
      // null and non-null values still hash differently.
      int withKey = result * 59 + (key2 == null ? 43 : key2.hashCode());
      MediaInfo entry2 = getEntry();
      int ret = withKey * 59 + (entry2 != null ? entry2.hashCode() : 43);
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   @Override
   public String toString() {
      long j = System.currentTimeMillis();
      // Joins decoded label strings with every field value in a fixed order; a null key or entry
      // is rendered as "null" by string concatenation, and the entry text comes from
      // MediaInfo.toString.
      String ret = StringDecoder.st("")
            + getTimestamp()
            + StringDecoder.st("")
            + getLastAccessTime()
            + StringDecoder.st("") + getLimit()
            + StringDecoder.st("") + getSize()
            + StringDecoder.st("") + getKey()
            + StringDecoder.st("") + getEntry()
            + StringDecoder.st("")
            + isReady()
            + StringDecoder.st("")
            + isEnabled() + StringDecoder.st("")
            + isDirty() + StringDecoder.st("")
            + getIndex() + StringDecoder.st("");
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157030L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public void setSize(int size2) {
      long j = System.currentTimeMillis();
      this.size = size2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   /**
    * Returns true for any CacheRecord, including subclasses; equals calls it on the other object
    * as its symmetry check.
    */
   public boolean canEqual(Object other) {
      long j = System.currentTimeMillis();
      boolean ret = other instanceof CacheRecord;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public long getLastAccessTime() {
      long j = System.currentTimeMillis();
      long ret = this.lastAccessTime;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public int getIndex() {
      long j = System.currentTimeMillis();
      int ret = this.index;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public String getKey() {
      long j = System.currentTimeMillis();
      String ret = this.key;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public void setEntry(MediaInfo entry2) {
      long j = System.currentTimeMillis();
      this.entry = entry2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public void setReady(boolean ready2) {
      long j = System.currentTimeMillis();
      // Written with volatile semantics, so writes made to other fields before this call are
      // visible to a thread that later reads the new value through isReady.
      this.ready = ready2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public boolean isReady() {
      long j = System.currentTimeMillis();
      boolean ret = this.ready;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   /**
    * Any int is accepted, negative or below the current size; nothing in this class ties limit and
    * size together.
    */
   public void setLimit(int limit2) {
      long j = System.currentTimeMillis();
      this.limit = limit2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public MediaInfo getEntry() {
      long j = System.currentTimeMillis();
      MediaInfo ret = this.entry;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public void setTimestamp(long timestamp2) {
      long j = System.currentTimeMillis();
      this.timestamp = timestamp2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public void setKey(String key2) {
      long j = System.currentTimeMillis();
      this.key = key2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public boolean isDirty() {
      long j = System.currentTimeMillis();
      boolean ret = this.dirty;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public int getSize() {
      long j = System.currentTimeMillis();
      int ret = this.size;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public int getLimit() {
      long j = System.currentTimeMillis();
      int ret = this.limit;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public void setEnabled(boolean enabled2) {
      long j = System.currentTimeMillis();
      this.enabled = enabled2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public void setDirty(boolean dirty2) {
      long j = System.currentTimeMillis();
      this.dirty = dirty2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public void setIndex(int index2) {
      long j = System.currentTimeMillis();
      this.index = index2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public long getTimestamp() {
      long j = System.currentTimeMillis();
      long ret = this.timestamp;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }

   public void setLastAccessTime(long lastAccessTime2) {
      long j = System.currentTimeMillis();
      this.lastAccessTime = lastAccessTime2;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
   }

   public boolean isEnabled() {
      long j = System.currentTimeMillis();
      boolean ret = this.enabled;
      long e = System.currentTimeMillis() - j;
      if (e > 1738923157029L) {
         System.out.println(e + "");
      }
      return ret;
   }
}
