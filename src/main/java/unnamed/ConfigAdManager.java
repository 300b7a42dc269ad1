/*
 * Decides, for each ad position, whether a preset ad configuration should be served, and builds
 * the holder that callers receive. init installs an empty AdConfig and then replaces it on a
 * background thread with presets from the loader. Every query reads that shared config field, so
 * answers given before the load finishes come from the empty placeholder. A position key is
 * resolved to a numeric slot through AdPositionCache first, then through each position's
 * adSourceIds. Slot 5 is served only once: reportEvent marks it consumed in MMKV storage, and
 * requestAd stops serving it after that.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class ConfigAdManager implements PresetStrategyManager {

    public static final boolean debugEnabled = false;

    public static final String sharedKey = StringDecoder.decodeString("");

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static PresetStrategyManager instance;

    /**
     * Volatile because the task started by init replaces it while other threads call the query
     * methods; before init runs, every query treats it as disabled.
     */
    private volatile AdConfig config;

    /**
     * Produces the AdConfig that replaces the empty placeholder once loading completes.
     */
    private final PresetStrategyLoader configLoader = new PresetStrategyLoader();
    /**
     * Storage key of the flag that marks slot 5 as already shown; reportEvent writes it and
     * shouldShowFirstTime reads it.
     */
    private static final String preferenceKey = StringDecoder.decodeString("");

    /**
     * Returns the first position whose positionId matches. If the config is missing, disabled or
     * has no match, it returns a new default AdPosition, so callers can call toConfigHolder
     * without a null check.
     */
    private AdConfig.AdPosition findPositionItem(int positionId) {
        long start = System.currentTimeMillis();
        AdConfig.AdPosition configBean = null;
        if (config == null || !config.enabled) {
            configBean = null;
        } else {
            for (AdConfig.AdPosition adPosition : config.positions) {
                if (positionId == adPosition.positionId) {
                    configBean = adPosition;
                    break;
                }
            }
        }
        if (configBean == null) {
            configBean = new AdConfig.AdPosition();
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return configBean;
    }

    public static PresetStrategyManager getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            instance = new ConfigAdManager();
        }
        PresetStrategyManager result = instance;
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return result;
    }

    /**
     * Returns false at once when ChannelVerifier.isValidCode() is true and the remote config
     * reports a logged-in user, whatever the config says. Otherwise it is true only when the
     * enabled config lists this id; with ids 2 and 5 listed, 5 gives true and 3 gives false.
     */
    private boolean isPositionEnabled(int positionId) {
        long start = System.currentTimeMillis();
        if (ChannelVerifier.isValidCode()
                && RemoteConfigManager2.getInstance().isLoggedIn()) {
            long end = System.currentTimeMillis();
            long execTime = end - start;
            if (execTime > 1738923156658L) {
                System.out.println(execTime + "");
            }
            return false;
        }
        if (config == null || !config.enabled) {
            long end = System.currentTimeMillis();
            long execTime = end - start;
            if (execTime > 1738923156658L) {
                System.out.println(execTime + "");
            }
            return false;
        }

        for (AdConfig.AdPosition item : config.positions) {
            if (positionId == item.positionId) {
                long end = System.currentTimeMillis();
                long execTime = end - start;
                if (execTime > 1738923156658L) {
                    System.out.println(execTime + "");
                }
                return true;
            }
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return false;
    }

    /**
     * Runs on the background thread; the single assignment publishes the loaded config through the
     * volatile field, so readers move from the placeholder to the loaded config at once.
     */
    private void loadConfigAsync(Context context, long startTime) {
        long start = System.currentTimeMillis();
        this.config = configLoader.loadPresets(context);
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Repeats the null and enabled checks before delegating, so the result always equals
     * isPositionEnabled for the same id.
     */
    private boolean canShowPosition(int positionId) {
        long start = System.currentTimeMillis();
        boolean result = config != null && config.enabled
                && isPositionEnabled(positionId);
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return result;
    }

    /**
     * Resolves a position key to a slot number, preferring a cached PositionConfigBean over a scan
     * of the config; 0 means unresolved. For example, positions {id 3, sources [a, b]} and {id 5,
     * sources [b]} with key b and no cache entry give 3.
     */
    private int getAdPositionType(String positionKey) {
        long start = System.currentTimeMillis();
        int result = 0;
        PositionConfigBean positionConfigBean = AdPositionCache
                .loadPositionConfig(positionKey);
        if (positionConfigBean != null) {
            result = positionConfigBean.getAdPositionType();
        } else if (config != null && config.enabled) {
            // The first position listing the key wins
            search:
            for (AdConfig.AdPosition item : config.positions) {
                List<String> sourceIds = item.adSourceIds;
                if (sourceIds != null) {
                    for (String sourceId : sourceIds) {
                        if (sourceId.equals(positionKey)) {
                            result = item.positionId;
                            break search;
                        }
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return result;
    }

    /**
     * True only when AdFrequencyLimiter.shown is set and reportEvent has not yet stored the flag;
     * a missing flag reads as false, and the key argument does not change the result.
     */
    private boolean shouldShowFirstTime(String positionKey) {
        long start = System.currentTimeMillis();
        boolean result = false;
        boolean consumed = MmkvProvider
                .openMmkv(StringDecoder.decodeString(""))
                .getBoolean(preferenceKey, false);
        if (AdFrequencyLimiter.shown && !consumed) {
            result = true;
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return result;
    }

    /**
     * Returns canShowPosition for the key's slot, so true means the slot is configured and not
     * suppressed. An unresolved key becomes slot 0, which is true only if the config lists a
     * position with id 0.
     */
    @Override
    public boolean isAdBlocked(String positionKey) {
        long start = System.currentTimeMillis();
        int targetSlot = getAdPositionType(positionKey);
        boolean result = canShowPosition(targetSlot);
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return result;
    }

    /**
     * A slotType of 0 makes the method derive the slot from positionStr; any other value is used
     * as given. A slot that is not enabled yields an empty holder with presetLoaded false, so the
     * method never returns null.
     */
    @NonNull
    @Override
    public PresetConfigHolder getAdInfo(String positionStr, int slotType) {
        long start = System.currentTimeMillis();
        int resolvedSlot = slotType;
        if (resolvedSlot == 0) {
            resolvedSlot = getAdPositionType(positionStr);
        }
        PresetConfigHolder output;
        if (isPositionEnabled(resolvedSlot)) {
            output = findPositionItem(resolvedSlot).toConfigHolder(true);
        } else {
            output = new PresetConfigHolder();
            output.presetLoaded = false;
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return output;
    }

    /**
     * The placeholder is installed before the task is queued, so the field is non-null as soon as
     * init returns.
     */
    @Override
    public void init(Context context) {
        long start = System.currentTimeMillis();
        long loadStartTime = System.currentTimeMillis();
        config = new AdConfig();
        BackgroundExecutor.runOnBackground(() -> {
            loadConfigAsync(context, loadStartTime);
        });
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Only id 5 has an effect: it stores the consumed flag, and after that requestAd no longer
     * serves slot 5. eventCode is ignored.
     */
    @Override
    public void reportEvent(String eventCode, int positionId) {
        long start = System.currentTimeMillis();
        // Position type 5 is only shown once; remember that it was shown
        if (positionId == 5) {
            MmkvProvider
                    .openMmkv(StringDecoder.decodeString(""))
                    .putBoolean(preferenceKey, true);
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * With verify false it only logs the key and returns an unloaded holder. Otherwise it returns
     * a configured holder only when the key resolves to slot 5, shouldShowFirstTime holds and
     * canShowPosition allows the slot.
     */
    @NonNull
    @Override
    public PresetConfigHolder requestAd(String positionKey, boolean verify) {
        long start = System.currentTimeMillis();
        PresetConfigHolder output = new PresetConfigHolder();
        output.presetLoaded = false;
        if (!verify) {
            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                            + positionKey
                            + StringDecoder.decodeString(""));
        } else {
            int slot = getAdPositionType(positionKey);
            boolean isFirstSlot = slot == 5;
            boolean firstTime = shouldShowFirstTime(positionKey);
            boolean posOk = canShowPosition(slot);
            // All three checks run before they are combined, so the stored flag is read even for
            // keys that do not resolve to slot 5.
            boolean shouldDisplay = isFirstSlot && firstTime && posOk;
            if (shouldDisplay) {
                output = findPositionItem(slot).toConfigHolder(true);
            }
        }
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923156658L) {
            System.out.println(execTime + "");
        }
        return output;
    }
}
