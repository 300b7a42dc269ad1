/*
 * Mutable bag of per-chain settings, filled through setters before a chain is built, with no
 * validation and no defaults beyond Java's zero, false and null. Several getters read a field
 * under another name than the setter that writes it, so anyone changing a field must follow both
 * names. Apart from setup, the only state that moves is count, raised one step at a time by
 * incrementCount.
 */
package unnamed;

import android.content.Context;

/**
 * What one ad chain ({@link AdChain}) is built from: the request it serves, its layer, listener, slot state
 * and the position's strategy settings. {@link AdLoadDispatcher} fills one per layer of a position's config.
 */
public class AdChainConfig {

    private AdRequestManager requestManager;
    private int priority;
    private String slotId;
    private String sourceTag;
    private AdCloseListener callback;
    private Context context;
    private AdSlotState slotState;
    private String stgId;
    private int adPositionType;
    private String sceneId;
    private int fillAdTargetNum;
    private AdConfigHolder configHolder;
    private boolean autoStrategy;
    private int autoStrategyType;
    private String autoStrategyId;
    private boolean bidStrategy;
    private String positionId;
    private int loadMode;
    private int loaderKind;
    private PositionConfigCallback loadCallback;
    private int limit;
    /**
     * Starts at 0, and in this class only incrementCount changes it; nothing here resets it.
     */
    private int count;

    public AdRequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(AdRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** The chain's layer in the position's config (0 first). */
    public int getPosition() {
        // Reads the value written by setPriority; the getter and setter names differ.
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * getTag and getName both return sourceTag, the value given to setSourceTag.
     */
    public String getTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public AdCloseListener getListener() {
        // Returns what setCallback stored.
        return callback;
    }

    public void setCallback(AdCloseListener callback) {
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdSlotState getSlotState() {
        return slotState;
    }

    public void setSlotState(AdSlotState slotState) {
        this.slotState = slotState;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setFillAdTargetNum(int fillAdTargetNum) {
        this.fillAdTargetNum = fillAdTargetNum;
    }

    public AdConfigHolder getConfigHolder() {
        return configHolder;
    }

    public void setConfigHolder(AdConfigHolder configHolder) {
        this.configHolder = configHolder;
    }

    public void setAutoStrategy(boolean autoStrategy) {
        this.autoStrategy = autoStrategy;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public void setBidStrategy(boolean bidStrategy) {
        this.bidStrategy = bidStrategy;
    }

    /** Bidding chains compare strictly by price. */
    public boolean isStrict() {
        // Backed by the value passed to setBidStrategy; false until it is called.
        return bidStrategy;
    }

    public boolean getSortFlag() {
        // True only after setAutoStrategy(true); false by default.
        return autoStrategy;
    }

    public String getOwnerTag() {
        // Returns stgId, as set through setStgId.
        return stgId;
    }

    public String getConfigId() {
        // Returns autoStrategyId, as set through setAutoStrategyId.
        return autoStrategyId;
    }

    public String getName() {
        return sourceTag;
    }

    public String getAdTypeName() {
        // Turns the int type into text, so it is never null: for example, type 3 gives "3" and an
        // unset type gives "0".
        return String.valueOf(adPositionType);
    }

    /** How many ads the chain should fill. */
    public int getRetryLimit() {
        // Reads fillAdTargetNum from setFillAdTargetNum; it stays 0 when that setter is never
        // called.
        return fillAdTargetNum;
    }

    /** The round's limit on loaded ads and how many loaded so far. */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        // Stored as given; nothing here compares count against it, so whoever reads both must
        // enforce the limit.
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        // Adds one per call: starting from 0, three calls make getCount return 3.
        count++;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    /** 1 when the chain starts from a loader that already holds an ad, else 0. */
    public int getLoaderKind() {
        // Returns whatever int setLoadedFlag was last given.
        return loaderKind;
    }

    public void setLoadedFlag(int loaderKind) {
        // Writes loaderKind despite the setter's name; getLoaderKind reads it back.
        this.loaderKind = loaderKind;
    }

    public void setLoadCallback(PositionConfigCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** What every chain of one request shares: the app's text holder and the wait for loaders. */
    public static class AdConfigHolder {
        private TextHolder textHolder;
        /**
         * In milliseconds; 0 until setTimeoutMillis is called.
         */
        private long timeoutMillis;

        public TextHolder getTextHolder() {
            return textHolder;
        }

        public void setTextHolder(TextHolder textHolder) {
            this.textHolder = textHolder;
        }

        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        public void setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }
}
