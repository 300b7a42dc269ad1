/*
 * Plain data with public fields that the preset reader sets directly. Each AdPosition turns its
 * position config into a PresetConfigHolder, recording whether the preset was loaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/** The preset ad strategies read by {@link PresetStrategyLoader}: one {@link AdPosition} per position type. */
public class AdConfig {
    /** The preset file was read and parsed. */
    public boolean enabled;
    public boolean hasBytes;
    public List<AdPosition> positions;

    /** A position type's preset strategy and the position ids it serves. */
    public static class AdPosition {
        public int positionId;
        public List<String> adSourceIds;
        public PositionConfigBean positionConfig;

        /**
         * Builds a new holder on every call, sharing positionConfig by reference; for example,
         * toConfigHolder(true) gives presetLoaded true.
         */
        public PresetConfigHolder toConfigHolder(boolean loaded) {
            PresetConfigHolder holder = new PresetConfigHolder();
            holder.setConfig(positionConfig);
            holder.presetLoaded = loaded;
            return holder;
        }
    }
}
