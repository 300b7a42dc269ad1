package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告请求管理器 - 用于管理广告的加载、展示和状态
 */
public class AdRequestManager {
    public volatile boolean isRunning;
    private final Map<String, CacheRecord> adCache = new ConcurrentHashMap<>();
    private final String positionId;
    
    private DeviceInfo2 adConfigProvider;
    private AdLoadCallback2 adCallback;
    private String vAdPosId;
    private AdLoader currentLoader;
    private AdChain adChain;
    private boolean destroyed = false;
    private AdLoader pendingLoader = null;
    private BottomAdItemHolder adListener2;
    private AdCloseListener adCallback2;
    private long adStartTime;
    
    private int flags;
    private AdSlotState adListener;
    private boolean isClosed;
    private boolean isLoaded;
    
    private String currentSourceTag;
    private StringBuilder logBuffer;
    private String logTag;
    private final SlotController adCacheManager;

    public AdRequestInfo2 getRequestInfo() { return adCacheManager.getCache(); }

    public void showCurrentAd() {
        onLoadFinished(getLoader());
    }

    public void setCurrentLoader(AdLoader loader) {
        resetFlags();
        addAdFlag(8);
        currentLoader = loader;
        requestAd();
    }

    public int getFlags() { return flags; }

    public boolean isFlag2() { return hasFlag(2); }
    public boolean isFlag4() { return hasFlag(4); }
    public boolean isFlag16() { return hasFlag(16); }
    public boolean isFlag32() { return hasFlag(32); }
    public boolean isFlag64() { return hasFlag(64); }
    public boolean isFlag256() { return hasFlag(256); }
    public boolean isFlag512() { return hasFlag(512); }
    public boolean isFlag2048() { return hasFlag(2048); }

    public boolean isEcpmBelowLimit(PositionConfigBean config, AdLoader loader) {
        if (loader != null && loader.isPriceAvailable()) {
            if (config == null) {
                config = AdPositionCache.getPositionConfig(positionId);
            }
            double limit = (config != null) ? config.getBidEcpmLimit() : -1;
            Logger2.d(StringDecoder.decodeString(""), 
                      StringDecoder.decodeString("") + positionId + 
                      StringDecoder.decodeString("") + loader.getSourceName() + 
                      StringDecoder.decodeString("") + loader.getEcpm() + 
                      StringDecoder.decodeString("") + limit);
            return loader.getEcpm() < limit;
        }
        return false;
    }

    public CacheRecord getOrCreateWrapper(String slot) {
        CacheRecord wrapper;
        if (adCache.containsKey(slot)) {
            wrapper = adCache.get(slot);
        } else {
            wrapper = new CacheRecord();
            wrapper.setConfig(FeatureFlags.getInstance().forPosition(positionId));
            adCache.put(slot, wrapper);
        }
        return wrapper;
    }
    
    public void setListener(BottomAdItemHolder callback) {
        resetFlags();
        adListener2 = callback;
        addAdFlag(1024);
        requestAd();
    }

    public void requestLoad() { 
        addAdFlag(16); 
    }
    
    public void prepareSlot() {
        resetFlags();
        addAdFlag(256);
        addAdFlag(32);
        requestAd();
    }

    public void clearSlot() {
        resetFlags();
        addAdFlag(32);
        requestAd();
    }

    public void reloadSlot() {
        resetFlags();
        addAdFlag(512);
        addAdFlag(32);
        requestAd();
    }

    public void resetSlotState() {
        resetFlags();
        addAdFlag(2048);
        addAdFlag(2);
        requestAd();
    }

    public void setCallback(DeviceInfo2 config) {
        resetFlags();
        addAdFlag(4);
        adConfigProvider = config;
        requestAd();
    }

    public void setSlotLimit(String slot, int limit) {
        CacheRecord wrapper = getOrCreateWrapper(slot);
        wrapper.setIndex(limit);
    }
    
    public boolean isRuleEnabled(String slot) { 
        return getOrCreateWrapper(slot).isReady(); 
    }
    
    public void resetState() {
        resetFlags();
        addAdFlag(2);
        addAdFlag(128);
        requestAd();
    }

    public int getRuleValue(String slot) { 
        return getOrCreateWrapper(slot).getSize(); 
    }

    public String getSlotTag(String slot) { 
        return getOrCreateWrapper(slot).getKey(); 
    }

    public AdLoader getLoader() {
        AdLoader loader = null;
        if (adChain != null) {
            loader = adChain.getCurrentLoader();
        }
        // Fall back to the first loader when the chain has none or an expired one
        if (destroyed && (loader == null || loader.isExpired())) {
            loader = getFirstLoader();
        }
        return loader;
    }

    public boolean tryAddLoader(AdLoader loader) {
        if (adChain != null) {
            return adChain.addLoader(loader);
        }
        return false;
    }

    public AdChain getLoaderPool() {
        return adChain;
    }
    
    public boolean isFlag4Check() { return hasFlag(4); }

    public void reportAd(String slot) {
        AdSource config = getAdSource();
        if (this.isFlag64()) {
            AdLoaderCache.getTargetFactory().register(slot, config);
        } else if (this.isFlag1024Set()) {
            AdLoaderCache.getSourceFactory().register(slot, config);
        } else {
            AdLoaderCache.getResolverFactory().register(slot, config);
        }
    }

    public String getFlagsText() { return String.valueOf(flags); }

    public AdLoader createLoader(String source, String slot, int sequence) {
        return getAdSource().createLoader(source, slot, sequence);
    }

    public void showAdWithListener(Activity activity, AdSlotState callback) { 
        showAdInternal(activity, -1, callback); 
    }
    
    public void showAd(Activity activity, int slot) { 
        showAdInternal(activity, slot, null); 
    }

    public void showAdInternal(Activity activity, int slot, AdSlotState callback) {
        if (callback != null) {
            adListener = callback;
        }
        BackgroundExecutor.execute(() -> showAd2(activity, slot));
    }

    public boolean isLoaded() { return isClosed; }
    
    public String getStatusText() { return String.valueOf(flags); }

    public String getStateText() { return String.valueOf(flags); }
    
    public AdCloseInfo getConfig() { return adCallback2; }

    public AdItemInfo getAdInfo() {
        AdLoader loader = this.getLoader();
        return loader != null ? loader.getAdItemInfo() : null;
    }
    
    public AdSlotState getListener() { return adListener; }
    
    public String appendLog(String log) {
        if (!AppCore.isLogEnabled()) {
            return StringDecoder.decodeString("");
        }
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        logBuffer.append(log);
        logBuffer.append("\n");
        return logBuffer.toString();
    }
    
    public String getPlacement() { return logTag; }
    
    public String getAdUnit() { return vAdPosId; }
}
