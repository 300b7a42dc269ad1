/*
 * Plain bean tree with getters and setters: a top-level list of strategies, each strategy holding
 * groups, and each group holding eCPM bands and platform names. Nothing is validated or defaulted
 * here. A list that was never set stays null, an int that was never set stays 0, and every getter
 * returns exactly what was set. Readers walking the tree therefore have to guard each level
 * against null themselves, and they get no guarantee about the ordering of bounds, ids or urls.
 */
package unnamed;

import java.util.List;

/**
 * The ad engine's automatic bidding strategies as read from the server's strategy file: strategies per ad position
 * type ({@link #getConfigs}) and the addresses of strategies kept elsewhere ({@link #getAddresses}).
 */
public class AdBidInfo {
    /**
     * Both lists are null until set, and both hold the same element type.
     */
    private List<AdConfigShowCounts> configs;
    private List<AdConfigShowCounts> addresses;

    public List<AdConfigShowCounts> getConfigs() {
        return configs;
    }

    public void setConfigs(List<AdConfigShowCounts> configs) {
        this.configs = configs;
    }

    public List<AdConfigShowCounts> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AdConfigShowCounts> addresses) {
        this.addresses = addresses;
    }

    /** One strategy: its id, the ad position type it serves, its groups or the address it is kept at. */
    public static class AdConfigShowCounts {
        private String autoStrategyId;
        private int adPositionType;
        private List<StrategyGroup> strategyGroups;
        private String url;

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public List<StrategyGroup> getStrategyGroups() {
            return strategyGroups;
        }

        public String getUrl() {
            return url;
        }

        public void setAutoStrategyId(String autoStrategyId) {
            this.autoStrategyId = autoStrategyId;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public void setStrategyGroups(List<StrategyGroup> strategyGroups) {
            this.strategyGroups = strategyGroups;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Joins the id, position type, group count and url with slashes. A null group list counts
         * as 0 and null strings print as null: id a, type 3, two groups and no url give
         * a/3/2/null.
         */
        public String describe() {
            return autoStrategyId + "/" + adPositionType + "/"
                    + (strategyGroups != null ? strategyGroups.size() : 0) + "/" + url;
        }
    }

    /** A group of one strategy: the bid price band, the platforms and the eCPM ranges it applies to. */
    public static class StrategyGroup {
        private int abscissa;
        /**
         * The two price bounds are stored as given; nothing here orders them or checks that low
         * does not exceed high.
         */
        private int bidPriceHigh;
        private int bidPriceLow;
        private List<EcpmRange> ecpmRanges;
        private List<String> platforms;

        public int getAbscissa() {
            return abscissa;
        }

        public int getBidPriceHigh() {
            return bidPriceHigh;
        }

        public int getBidPriceLow() {
            return bidPriceLow;
        }

        public List<EcpmRange> getEcpmRanges() {
            return ecpmRanges;
        }

        public List<String> getPlatforms() {
            return platforms;
        }

        public void setAbscissa(int abscissa) {
            this.abscissa = abscissa;
        }

        public void setBidPriceHigh(int bidPriceHigh) {
            this.bidPriceHigh = bidPriceHigh;
        }

        public void setBidPriceLow(int bidPriceLow) {
            this.bidPriceLow = bidPriceLow;
        }

        public void setEcpmRanges(List<EcpmRange> ecpmRanges) {
            this.ecpmRanges = ecpmRanges;
        }

        public void setPlatforms(List<String> platforms) {
            this.platforms = platforms;
        }
    }

    /** An eCPM gap band and the probability of the strategy's point (ordinate) in it. */
    public static class EcpmRange {
        /**
         * AdCallbackHolder.calculateRange treats ecpmGapLow and ecpmGapHigh as inclusive, so an
         * eCPM equal to either bound falls inside the band.
         */
        private int ecpmGapHigh;
        private int ecpmGapLow;
        private int ordinate;
        private int probability;

        public int getEcpmGapHigh() {
            return ecpmGapHigh;
        }

        public int getEcpmGapLow() {
            return ecpmGapLow;
        }

        public int getOrdinate() {
            return ordinate;
        }

        public int getProbability() {
            return probability;
        }

        public void setEcpmGapHigh(int ecpmGapHigh) {
            this.ecpmGapHigh = ecpmGapHigh;
        }

        public void setEcpmGapLow(int ecpmGapLow) {
            this.ecpmGapLow = ecpmGapLow;
        }

        public void setOrdinate(int ordinate) {
            this.ordinate = ordinate;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }
    }
}
