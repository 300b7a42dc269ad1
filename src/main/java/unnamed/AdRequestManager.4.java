package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdRequestManager {

    private int adFlags = 0;
    private boolean hasPendingLoad;
    private boolean isClosed;
    public String currentAdKey;

    private DeviceInfo2 adConfigProvider;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdChain adChain;
    private AdLoader currentLoader;
    private AdLoader pendingLoader = null;
    private final Handler mainHandler;
    private final String positionId;
    private final SlotController adCacheManager;
    private long lastShowTime;
    private StringBuilder logBuffer;

    public boolean isFlag8Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(8);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public void resetAll() {
        long st = System.currentTimeMillis();
        resetFlags();
        addAdFlag(256);
        addAdFlag(2);
        requestAd();
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
    }

    public boolean isFlag128Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(128);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public void refreshAsync() {
        long st = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            finishRequest();
        }, false);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
    }

    public long getElapsedFor(String adKey) {
        long st = System.currentTimeMillis();
        long v = adCacheManager.getStartTime(adKey);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public boolean isChainValid() {
        long st = System.currentTimeMillis();
        AdChain chain = this.adChain;
        if (chain==null) {
            long et = System.currentTimeMillis();
            long diff = et - st;
            if (diff>1738923157061L) {
                System.out.println(diff +"");
            }
            return true;
        }
        while (chain!=null) {
            if (!chain.isValid()) {
                long et = System.currentTimeMillis();
                long diff = et - st;
                if (diff>1738923157061L) {
                    System.out.println(diff +"");
                }
                return false;
            }
            chain = chain.getNext();
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return true;
    }

    public AdLoader getPendingLoader() {
        long st = System.currentTimeMillis();
        AdLoader v = pendingLoader;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157062L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public AdRequest getLoadedAd() {
        long st = System.currentTimeMillis();
        AdLoader al = getLoader();
        AdRequest v = al != null ? al.getRequest() : null;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157060L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public synchronized void processRequest(String adKey) {
        long st = System.currentTimeMillis();
        boolean newRequest = false;
        CacheRecord cacheRecord = getOrCreateWrapper(adKey);
        boolean isLoaded = cacheRecord.isReady();
        int h2 = cacheRecord.getLimit();
        int h = cacheRecord.getIndex();
        int h3 = cacheRecord.getSize();
        String publisher = cacheRecord.getKey();
        MediaInfo mediaInfo = cacheRecord.getEntry();
        int priority = mediaInfo.getPriority();
        boolean locked = mediaInfo.isLocked();
        String adType = mediaInfo.getChannel();
        mediaInfo.setLabel(adCacheManager.slotCacheKey());
        if (!isLoaded) {
            newRequest = true;

            AdLoader loader = getLoader();
            long st1 = mediaInfo.getTotalSize();
            long startTime = SystemClock.uptimeMillis();
            // a pending loader for the same key wins when it loaded faster
            if (pendingLoader != null && pendingLoader.getAdKey().equals(adKey)) {
                if (loader == null || loader.getLoadTime() < pendingLoader.getLoadTime()) {
                    loader = pendingLoader;

                    Logger2.log(StringDecoder.decodeString("") + positionId,
                            StringDecoder.decodeString("") + loader.getChannelName());
                }
            }
            MediaInfo mediaInfo1;
            if (loader != null) {
                if (loader.isCached() && !loader.getAdKey().equals(adKey)) {
                    StringDecoder.decodeString("");
                    Logger2.logWarn(StringDecoder.decodeString("") + positionId,
                            StringDecoder.decodeString(""));
                    mediaInfo1 = mediaInfo;
                    if (isFlag4()) {
                        mediaInfo1.setImage(mediaInfo.getNote2());
                        mediaInfo1.setAvatar(mediaInfo.getCategory2());
                        mediaInfo1.setScale2(mediaInfo.getScore());
                        mediaInfo1.setComment(mediaInfo.getComment());
                        mediaInfo1.setUpdatedAt(SystemClock.elapsedRealtime() - adConfigProvider.getStartTime());
                    }
                } else {

                    mediaInfo1 = loader.getMediaInfo();
                    mediaInfo1.setSessionId(loader.getChannelName());
                    if (isFlag4()) {
                        mediaInfo1.setImage(loader.getChannelName());
                        mediaInfo1.setAvatar(loader.getRequest().getTagId());
                        mediaInfo1.setScale2(loader.getLoadTime());
                        mediaInfo1.setComment(loader.getMediaInfo().getComment());
                        mediaInfo1.setUpdatedAt(loader.getLoadedAtMillis() - adConfigProvider.getStartTime());
                    }
                }
                Logger2.log(StringDecoder.decodeString("") + positionId,
                        StringDecoder.decodeString("") + mediaInfo1.getNote2() + StringDecoder.decodeString("") + mediaInfo1.getTarget() + StringDecoder.decodeString("") + mediaInfo1.getScore());
                fillReportType(mediaInfo1, getRequestInfo());
                if (isFlag4()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                    mediaInfo1.setPath(adConfigProvider.getCacheKey());
                    mediaInfo1.setPageBody(adConfigProvider.getPageBody());
                    mediaInfo1.setThreshold(adConfigProvider.getName());
                    mediaInfo1.setDeviceImei(adConfigProvider.getImei());
                } else if (isFlag64()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag1024Set()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag256()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag512()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag2048()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                }
                if (loader.getExtraKey() != null) {
                    mediaInfo1.setOffset(loader.getExtraKey().hashCode());
                }
                mediaInfo1.setFlag(mediaInfo.getSource());
                mediaInfo1.setHeight(h2);
                mediaInfo1.setLevel2(h);
                mediaInfo1.setInk(h3);
                mediaInfo1.setPublisher(publisher);
                mediaInfo1.setPriority(priority);
                mediaInfo1.setHidden(locked);
                mediaInfo1.setChannel(adType);
                long d1 = cacheRecord.getTimestamp();
                long d = startTime - d1;
                if(d<=0){
                    d =SystemClock.uptimeMillis()-d1;
                }
                adCacheManager.setStartTime(d);
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + mediaInfo1.getNote2() + StringDecoder.decodeString("") + d);
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                StatsReporter.reportAdTiming(mediaInfo1, d1, startTime, d);
                cacheRecord.setReady(true);
                if (cacheRecord.isDirty()) {
                    cacheRecord.setDirty(false);
                    adCacheManager.processNode(adChain);
                }
                MediaInfo loaderMediaInfo = loader.getMediaInfo();
                ExtraParamsProvider.getInstance().report(true, loaderMediaInfo.getName(), loader.getRequestId(), loaderMediaInfo.getTarget(), loader.getChannelName(), loader.getPlacementId(), loaderMediaInfo.getEffectiveScore(), loaderMediaInfo.getCategory2(), false, System.currentTimeMillis());
            } else {
                fillReportType(mediaInfo, getRequestInfo());
                if (isFlag4()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag64()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag1024Set()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag256()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag512()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag2048()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                }
                mediaInfo.setOffset(hashCode());
                mediaInfo.setHeight(h2);
                mediaInfo.setLevel2(h);
                mediaInfo.setInk(h3);
                mediaInfo.setPublisher(publisher);
                mediaInfo.setFinishedAt(SystemClock.uptimeMillis());

                StatsReporter.reportAdTiming(mediaInfo, st1, startTime, mediaInfo.getRemainingMs());

                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + positionId + StringDecoder.decodeString("") + mediaInfo.getRemainingMs());
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                adCacheManager.setStartTime(mediaInfo.getRemainingMs());
                cacheRecord.setReady(true);
                if (cacheRecord.isDirty()) {
                    cacheRecord.setDirty(false);
                    adCacheManager.processNode(adChain);
                }
            }
        } else {
            Logger2.log(StringDecoder.decodeString("") + positionId, StringDecoder.decodeString(""));
        }
        reportAd(currentAdKey);
        if (newRequest) {
            resetBean(null);
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
    }

    public boolean isAvailable() {
        long st = System.currentTimeMillis();
        AdChain chain = this.adChain;
        if (chain != null) {
            if (!chain.canHandle()) {
                long et = System.currentTimeMillis();
                long diff = et - st;
                if (diff>1738923157061L) {
                    System.out.println(diff +"");
                }
                return false;
            }
            boolean v = !isEcpmBelowLimit(null, getLoader());
            long et = System.currentTimeMillis();
            long diff = et - st;
            if (diff>1738923157061L) {
                System.out.println(diff +"");
            }
            return v;
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return false;
    }

    public String getBufferedText() {
        long st = System.currentTimeMillis();
        if(logBuffer==null){
            logBuffer = new StringBuilder("");
        }
        String v = logBuffer.toString();
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public boolean isFlag1Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(1);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public int getChainLength() {
        long st = System.currentTimeMillis();
        AdChain c = this.adChain;
        if (c instanceof AbstractAdQueue) {
            c = ((AbstractAdQueue) c).getCurrentAd();
        }
        int v = 0;
        if (c == null) {
            v = 1;
        }
        while (c != null) {
            v = v + 1;
            c = c.getNext();
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public String getFlagsBinary() {
        long st = System.currentTimeMillis();
        String v = Integer.toBinaryString(adFlags);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public String getLogTag() {
        long st = System.currentTimeMillis();
        String v = positionId;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public boolean isFlag1024Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(1024);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }
}
