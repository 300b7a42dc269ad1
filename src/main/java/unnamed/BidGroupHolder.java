/*
 * A read-only holder. The fields have getters but no setters, so they keep null and 0.0 unless
 * filled from outside.
 */
package unnamed;

/** The bid group a source's price config belongs to. */
public class BidGroupHolder {

    public static class BidAdGroup {
        private String groupId;
        private double minBid;
        private double maxBid;

        public String getGroupId() {
            return groupId;
        }

        public double getMinBid() {
            return minBid;
        }

        public double getMaxBid() {
            return maxBid;
        }
    }
}
