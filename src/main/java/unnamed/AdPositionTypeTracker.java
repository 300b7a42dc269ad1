/*
 * Keeps two process-wide sets in static fields, one of position types and one of position names.
 * Each method locks on the class. Nothing removes entries, so a mark lasts until the process ends.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The ad position types and positions whose config was asked for since the app started (the first ask is flagged). */
public class AdPositionTypeTracker {
    private static final Set<Integer> reportedTypes = new HashSet<>();
    private static final Set<String> trackedPositions = new HashSet<>();

    public static synchronized boolean isReported(int positionType) {
        return reportedTypes.contains(positionType);
    }

    public static synchronized void markReported(int positionType) {
        reportedTypes.add(positionType);
    }

    public static synchronized boolean isTrackedPosition(String position) {
        return trackedPositions.contains(position);
    }

    public static synchronized void markPosition(String position) {
        trackedPositions.add(position);
    }
}
