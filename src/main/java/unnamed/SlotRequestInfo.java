/*
 * A mutable holder of one slot request's identifiers, states, counters, prices and times. Its only
 * logic is in getDuration and getNameAt. Many accessors are aliases whose names differ from the
 * field they touch: a value is often written through one name and read through another. Unset
 * fields keep Java defaults: null for strings and the boxed startTime, zero otherwise.
 */
package unnamed;

/** 一次广告位请求的状态与上报信息（由 SlotController 填写，StatsReporter 上报）。 */
public class SlotRequestInfo {
    private String slotId;
    private String adUnitId;
    private String posName;
    private int positionType;
    private String positionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String extraText;
    private int priorityValue;
    private String strategyId;
    private String strategyType;
    private String requestId;
    private int resolvedCode;
    private int loadState;
    private int showState;
    private int rank;
    private int code;
    private String message;
    private int errorCode;
    private int retryTimes;
    private int retryCount;
    private boolean needReload;
    private boolean visible;
    private double floorPrice;
    private double bidPrice;
    private double cachedPrice;
    private String bidToken;
    private String sourceTag;
    private String loadToken;
    private Long startTime;
    private long startTimeValue;
    private long lastTime;
    private long upTime;

    /**
     * getSlotId, getAdSlotId and getDefaultLoaderSlot all return slotId, which only setSlotId
     * writes.
     */
    public String getSlotId() { return slotId; }
    public String getAdSlotId() { return slotId; }
    public String getDefaultLoaderSlot() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    /**
     * getAdUnitId and getSlotName both read adUnitId, which setSlotIdValue writes, not setSlotId.
     */
    public String getAdUnitId() { return adUnitId; }
    public String getSlotName() { return adUnitId; }
    public void setSlotIdValue(String adUnitId) { this.adUnitId = adUnitId; }
    /**
     * posName is read only as getSlotCode, positionType as getChannelType, and positionTypeName as
     * getSlotType.
     */
    public String getSlotCode() { return posName; }
    public void setPosName(String posName) { this.posName = posName; }
    public int getChannelType() { return positionType; }
    public void setPositionType(int positionType) { this.positionType = positionType; }
    public String getSlotType() { return positionTypeName; }
    public void setPositionTypeName(String positionTypeName) { this.positionTypeName = positionTypeName; }
    /**
     * vAdPosId and vadPosName are read as getSlotKey and getSlotKeyName.
     */
    public String getSlotKey() { return vAdPosId; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public String getSlotKeyName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    /**
     * stgId, stgName, crowdId and extraText are read through getSlotSource, getSlotVersion,
     * getSlotGroup and getSlotExtra.
     */
    public String getSlotSource() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getSlotVersion() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getSlotGroup() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getSlotExtra() { return extraText; }
    public void setExtraText(String extraText) { this.extraText = extraText; }
    /**
     * priorityValue reads as getSlotPosition, strategyId as getSlotChannel, and strategyType as
     * getSlotFlag.
     */
    public int getSlotPosition() { return priorityValue; }
    public void setPriorityValue(int priorityValue) { this.priorityValue = priorityValue; }
    public String getSlotChannel() { return strategyId; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    public String getSlotFlag() { return strategyType; }
    public void setStrategyType(String strategyType) { this.strategyType = strategyType; }
    /**
     * requestId is read by getSlotTag and written by setTimestamp, which stores its String
     * argument unchanged.
     */
    public String getSlotTag() { return requestId; }
    public void setTimestamp(String requestId) { this.requestId = requestId; }
    /**
     * resolvedCode is exposed as getStatus.
     */
    public int getStatus() { return resolvedCode; }
    public void setResolvedCode(int resolvedCode) { this.resolvedCode = resolvedCode; }
    /**
     * loadState is returned by both getLoadState and getRequestMode.
     */
    public int getLoadState() { return loadState; }
    public int getRequestMode() { return loadState; }
    public void setLoadState(int loadState) { this.loadState = loadState; }
    /**
     * showState is returned by both getShowState and getSelectedIndex, and rank is returned by
     * getOption.
     */
    public int getShowState() { return showState; }
    public int getSelectedIndex() { return showState; }
    public void setShowState(int showState) { this.showState = showState; }
    public int getOption() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    /**
     * code doubles as getRequestCount; message is read as getSource and errorCode as getMode.
     */
    public int getCode() { return code; }
    public int getRequestCount() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getSource() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getMode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    /**
     * retryTimes is read as getLoadCount and retryCount as getSlotIndex.
     */
    public int getLoadCount() { return retryTimes; }
    public void setRetryTimes(int retryTimes) { this.retryTimes = retryTimes; }
    public int getSlotIndex() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setNeedReload(boolean needReload) { this.needReload = needReload; }
    /**
     * visible is read as getSlotMode.
     */
    public boolean getSlotMode() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    /**
     * cachedPrice is read as getPlacementType, still as a double.
     */
    public double getPlacementType() { return cachedPrice; }
    public void setCachedPrice(double cachedPrice) { this.cachedPrice = cachedPrice; }
    /**
     * bidToken is returned by getBidToken and getSlotTagValue, and sourceTag by getPlacementId.
     */
    public String getBidToken() { return bidToken; }
    public String getSlotTagValue() { return bidToken; }
    public void setBidToken(String bidToken) { this.bidToken = bidToken; }
    public String getPlacementId() { return sourceTag; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    /**
     * loadToken is returned alike by getLoaderSlot, getSourceKey and getSlotTitle.
     */
    public String getLoaderSlot() { return loadToken; }
    public String getSourceKey() { return loadToken; }
    public String getSlotTitle() { return loadToken; }
    public void setLoadToken(String loadToken) { this.loadToken = loadToken; }
    /**
     * getStartTimeValue and getSlotData return the boxed startTime, which is null until
     * setStartTime is called. Unboxing that null result into a long throws.
     */
    public Long getStartTimeValue() { return startTime; }
    public Long getSlotData() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    /**
     * getStartTime and getRemainingTime2 read the primitive startTimeValue, not startTime, so
     * setStartTime does not change them.
     */
    public long getStartTime() { return startTimeValue; }
    public long getRemainingTime2() { return startTimeValue; }
    public void setStartTimeValue(long startTimeValue) { this.startTimeValue = startTimeValue; }
    /**
     * lastTime, read by getEndTime and getElapsedMs, is the end point of getDuration: startTime
     * 1000 with lastTime 1600 gives 600.
     */
    public long getEndTime() { return lastTime; }
    public long getElapsedMs() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
    /**
     * upTime is read as getRemainingMs.
     */
    public long getRemainingMs() { return upTime; }
    public void setUpTime(long upTime) { this.upTime = upTime; }

    /** 从首次加载到最近一次加载所经过的时长，未开始时为 0。 */
    public long getDuration() { return startTime == null ? 0L : lastTime - startTime; }
    /**
     * Ignores all fields and returns the index as text, so getNameAt(3) gives "3".
     */
    public String getNameAt(int index) { return String.valueOf(index); }
}
