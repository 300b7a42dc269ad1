/*
 * Interface over the built-in ad strategies. init takes a context; the other methods check a
 * position, fetch a preset config by position and slot type, request an ad with or without
 * verification, and report an event code for a position id.
 */
package unnamed;

import android.content.Context;

/** The preset ad strategies shipped with the app ({@link ConfigAdManager}), used while the server's are missing. */
public interface PresetStrategyManager {

    void init(Context context);

    /** Whether the preset strategies cover the position {@code positionKey} belongs to. */
    boolean isAdBlocked(String positionKey);

    PresetConfigHolder getAdInfo(String positionStr, int slotType);

    PresetConfigHolder requestAd(String positionKey, boolean verify);

    void reportEvent(String eventCode, int positionId);
}
