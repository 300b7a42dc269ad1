/*
 * A mutable bag of report values that ad code fills through setters and report code reads back
 * through getters, with no logic beyond ofBean. Several setters store under a field whose name
 * differs from the method: setExtras fills metadata, setLoadTime fills startUptime and setSubtitle
 * fills subTitle. Many look-alike names are separate fields, so a value set through one accessor
 * is not visible through its look-alike. Fields not yet set keep Java defaults: null, 0, 0.0 or
 * false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import java.util.List;

/**
 * What the ad engine knows of one ad request and its ad, as the statistics reports read it ({@link StatsReporter}).
 * Holds values only.
 */
public class MediaInfo {
    private String adName;
    private String adSource;
    private int adType;
    private int ecpmLevel;
    private String bidGroupId;
    /**
     * Lower and upper bid bounds; only setBidRange writes them, always both at once.
     */
    private double minBid;
    private double maxBid;
    private long loadEndTime;
    private long bidStartTime;
    private long bidEndTime;
    private String addressText;
    private String addressValue;
    private String altText;
    private JSONObject attachment;
    private String authorText;
    private String avatarValue;
    private String badgeValue;
    private String bannerId;
    private String bannerText;
    private String bannerValue;
    private String bodyText;
    private String bodyValue;
    private String cachedName;
    private String cachedTitle;
    private String captionText;
    private String captionValue;
    private String channelCode;
    private String channelValue;
    private int codeValue;
    private double count;
    private int countValue;
    private String coverText;
    private String coverValue;
    private long deadlineValue;
    private String description;
    private String descriptionValue;
    private List<String> detailList;
    private String detailValue;
    private String deviceTag;
    private long elapsedMs;
    private long elapsedValue;
    /**
     * Boxed, so it has a third state: null until setEnabledFlag stores a value, and null may be
     * passed to go back to it; unrelated to enabledValue and enabled.
     */
    private Boolean enabledFlag;
    private boolean enabledValue;
    private boolean autoPlay;
    private boolean flagValue;
    private String errorTitle;
    private JSONObject extraData;
    private List<String> extraList;
    private String extraText;
    private String featureValue;
    private String fieldValue;
    private String genreValue;
    private int groupCount;
    private int groupIndex;
    private String groupName;
    private String iconId;
    private String iconText;
    private String indexText;
    private int indexValue;
    private String keyValue;
    private String labelText;
    private long labelValue;
    private String legacyId;
    private String levelText;
    private long limitValue;
    /**
     * Holds the same JSONObject setExtras received; getMetadata hands back that reference.
     */
    private JSONObject metadata;
    private int modeValue;
    private String nameText;
    private String nameValue;
    private String noteValue;
    /**
     * Written only by setOffset(int); setOffset(long) writes offsetTime instead.
     */
    private int offset;
    private int orderValue;
    private String pageTitle;
    private int pageValue;
    private int pendingValue;
    private String placementName;
    private int placementType;
    private String platformValue;
    private int positionValue;
    private String prefix;
    private int priorityValue;
    private String rankText;
    private int rankValue;
    private double ratio;
    private double ratioExtra;
    private double ratioValue;
    private long remainingMs;
    private String requestId;
    private int resultValue;
    private int retryCount;
    private long retryDelay;
    private int retryTimes;
    private String sceneTag;
    private String sceneValue;
    private double score;
    private String scoreText;
    private String sessionId;
    private int sizeValue;
    private int skipValue;
    private String slotText;
    private String slotValue;
    /**
     * Boxed Integer: getSortOrder can yield null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer sortOrder;
    private String sourceId;
    private String sourceText;
    private String sourceValue;
    /**
     * Uptime millis written by setLoadTime; distinct from startValue and from startTime, which
     * setStartTime writes.
     */
    private long startUptime;
    private long startValue;
    private int stateValue;
    private boolean statusFlag;
    private int statusValue;
    private String subTitle;
    private String summary;
    private String tagId;
    private List<String> tagList;
    private String tagName;
    private String tagValue;
    private String textValue;
    private long timeValue;
    private String titleExtra;
    private String titleText;
    private String titleValue;
    private long totalSize;
    private int totalValue;
    private String typeText;
    private String urlText;
    private long waitMs;
    private double weightScore;
    private int weightValue;
    private boolean errorReported;
    private int order;
    private String pageList;
    private List<String> tags;
    private List<String> tagsAdIds;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String alias;
    private String avatar;
    private String banner;
    private String category2;
    private String channel;
    private String comment;
    private String cpAdPosId;
    private String debugTag;
    private String deviceImei;
    private double effectiveScore;
    private boolean enabled;
    private long endTime;
    private long finishedAt;
    private boolean flag;
    private String flagsBinary;
    private int height;
    private boolean hidden;
    private String hostName;
    private String image;
    private int ink;
    private String label;
    private String legacyKey;
    private int level;
    private int level2;
    private String moduleId;
    private String name2;
    private String note2;
    private int ownerHash;
    private String pageUrl;
    /**
     * String id copied from the position config in ofBean.
     */
    private String positionId;
    private String positionKey;
    private int priority;
    private String publisher;
    private int rating;
    private String remoteId;
    private double scale2;
    private String signature;
    private String slotKey;
    private String sourceTag;
    private String sourceUrl;
    private double speed;
    private int startOffset;
    private long startTime;
    private String subtitle3;
    private String tag;
    private String threshold;
    private long timestamp;
    private int type;
    private String typeCode;
    private String url2;
    private String vAdPosId;
    private String vadPosName;
    private boolean visible;
    private double weight;
    private String adIdName;
    private String coverUrl;
    private long createdAt;
    private String fallbackText;
    private String footer;
    private String hint;
    private String name;
    private String note;
    private String platformName;
    private int rating2;
    private String sectionName;
    private boolean source;
    private String sourceName;
    private int status;
    private String target;
    private double weight3;
    private boolean locked;
    /**
     * Written by setOffset(long) only; getOffset reads the int offset, not this.
     */
    private long offsetTime;
    private double scrollOffset;
    private int pageIndex;
    private double ecpm;
    private String failReason;
    private String moduleName;
    private String sceneId;
    private int sortIndex;
    private double winnerEcpm;
    private boolean dirty;
    private double pageBody;
    private int pageIndex2;
    private String path;
    private String sourceKey;
    private long updatedAt;

    public String getAdName() {
        return adName;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getAddressValue() {
        return addressValue;
    }

    public String getAltText() {
        return altText;
    }

    public JSONObject getAttachment() {
        return attachment;
    }

    public String getAuthorText() {
        return authorText;
    }

    public String getAvatarValue() {
        return avatarValue;
    }

    public String getBadgeValue() {
        return badgeValue;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBannerValue() {
        return bannerValue;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getBodyValue() {
        return bodyValue;
    }

    public String getCachedName() {
        return cachedName;
    }

    public String getCachedTitle() {
        return cachedTitle;
    }

    public String getCaptionText() {
        return captionText;
    }

    public String getCaptionValue() {
        return captionValue;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public int getCodeValue() {
        return codeValue;
    }

    public double getCount() {
        return count;
    }

    public int getCountValue() {
        return countValue;
    }

    public String getCoverText() {
        return coverText;
    }

    public String getCoverValue() {
        return coverValue;
    }

    public long getDeadlineValue() {
        return deadlineValue;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public List<String> getDetailList() {
        return detailList;
    }

    public String getDetailValue() {
        return detailValue;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public long getElapsedValue() {
        return elapsedValue;
    }

    /**
     * Null until setEnabledFlag stores a value; Boolean.TRUE.equals on the result avoids unboxing
     * a null.
     */
    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     * Reads the primitive enabledValue, a field apart from enabledFlag and enabled;
     * setEnabled(true) does not change what this returns.
     */
    public boolean getEnabledValue() {
        return enabledValue;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public List<String> getExtraList() {
        return extraList;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public String getGenreValue() {
        return genreValue;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIconId() {
        return iconId;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIndexText() {
        return indexText;
    }

    public int getIndexValue() {
        return indexValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getLabelText() {
        return labelText;
    }

    public long getLabelValue() {
        return labelValue;
    }

    public String getLegacyId() {
        return legacyId;
    }

    public String getLevelText() {
        return levelText;
    }

    public long getLimitValue() {
        return limitValue;
    }

    /**
     * Returns the very JSONObject passed to setExtras, not a copy, so edits made through either
     * reference appear in both; null before setExtras is called.
     */
    public JSONObject getMetadata() {
        return metadata;
    }

    /** The ad slot's extras, copied into each event reported from this info. */
    public void setExtras(JSONObject extras) {
        this.metadata = extras;
    }

    public int getModeValue() {
        return modeValue;
    }

    public String getNameText() {
        return nameText;
    }

    public String getNameValue() {
        return nameValue;
    }

    public String getNoteValue() {
        return noteValue;
    }

    /**
     * Reads only the int offset; example: setOffset(5) then setOffset(9L) still returns 5, because
     * the long literal picks the long overload.
     */
    public int getOffset() {
        return offset;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getPageValue() {
        return pageValue;
    }

    public int getPendingValue() {
        return pendingValue;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getPlacementType() {
        return placementType;
    }

    public String getPlatformValue() {
        return platformValue;
    }

    public int getPositionValue() {
        return positionValue;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getPriorityValue() {
        return priorityValue;
    }

    public String getRankText() {
        return rankText;
    }

    public int getRankValue() {
        return rankValue;
    }

    public double getRatio() {
        return ratio;
    }

    public double getRatioExtra() {
        return ratioExtra;
    }

    public double getRatioValue() {
        return ratioValue;
    }

    public long getRemainingMs() {
        return remainingMs;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getResultValue() {
        return resultValue;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public String getSceneTag() {
        return sceneTag;
    }

    public String getSceneValue() {
        return sceneValue;
    }

    public double getScore() {
        return score;
    }

    public String getScoreText() {
        return scoreText;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSizeValue() {
        return sizeValue;
    }

    public int getSkipValue() {
        return skipValue;
    }

    public String getSlotText() {
        return slotText;
    }

    public String getSlotValue() {
        return slotValue;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    /**
     * 0 until setLoadTime runs; each later setLoadTime call replaces the value, so the last load
     * time wins.
     */
    public long getStartUptime() {
        return startUptime;
    }

    /** When the ad's bid came in (uptime millis): the start the reports measure from. */
    public void setLoadTime(long uptimeMillis) {
        this.startUptime = uptimeMillis;
    }

    public long getStartValue() {
        return startValue;
    }

    public int getStateValue() {
        return stateValue;
    }

    public boolean getStatusFlag() {
        return statusFlag;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTagId() {
        return tagId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public String getTitleExtra() {
        return titleExtra;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getUrlText() {
        return urlText;
    }

    public long getWaitMs() {
        return waitMs;
    }

    public double getWeightScore() {
        return weightScore;
    }

    public int getWeightValue() {
        return weightValue;
    }

    public boolean isErrorReported() {
        return errorReported;
    }

    /**
     * Writes order; getOrderValue reads orderValue, a different field.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here; tags, tagList and
     * tagsAdIds are three separate fields.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTagsAdIds(List<String> tagsAdIds) {
        this.tagsAdIds = tagsAdIds;
    }

    /** The values of one position's config, as the engine's reports start from them. */
    public static MediaInfo ofBean(PositionConfigBean bean) {
        // A fresh instance per call, so configs never share one; bean must be non-null, since its
        // first getter is called without a check.
        MediaInfo info = new MediaInfo();
        // Only these eight values come from the bean; every other field keeps its default until a
        // setter runs.
        info.setPositionId(bean.getPositionId());
        info.setAdPosName(bean.getAdPosName());
        info.setAdPositionType(bean.getAdPositionType());
        info.setAdPositionTypeName(bean.getAdPositionTypeName());
        info.setVAdPosId(bean.getVAdPosId());
        info.setVadPosName(bean.getVadPosName());
        info.setCpAdPosId(bean.getCpAdPosId());
        info.setModuleId(bean.getModuleId());
        return info;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setDebugTag(String debugTag) {
        this.debugTag = debugTag;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public void setEffectiveScore(double effectiveScore) {
        this.effectiveScore = effectiveScore;
    }

    /**
     * Feeds isEnabled only; enabledFlag and enabledValue stay as they were.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the shown ad came from a show request (its exposure matched one). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Whether the shown ad's signature was new under its tag. */
    public void setFlagValue(boolean flagValue) {
        this.flagValue = flagValue;
    }

    /**
     * One of several separate end times: endTime, loadEndTime, bidEndTime and finishedAt each have
     * their own setter, and none updates another.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    public void setBidStartTime(long bidStartTime) {
        this.bidStartTime = bidStartTime;
    }

    public void setBidEndTime(long bidEndTime) {
        this.bidEndTime = bidEndTime;
    }

    /**
     * adType and type (setType) are separate ints; setting one leaves the other as it was.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Feeds getAdSource; sourceName, sourceTag and sourceKey are separate fields.
     */
    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * An int level kept apart from the double ecpm that setEcpm writes.
     */
    public void setEcpmLevel(int ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public void setBidGroupId(String bidGroupId) {
        this.bidGroupId = bidGroupId;
    }

    /**
     * Values are stored as passed, for example setBidRange(1.5, 3.0) gives minBid 1.5 and maxBid
     * 3.0; changing either bound means passing both again.
     */
    public void setBidRange(double minBid, double maxBid) {
        this.minBid = minBid;
        this.maxBid = maxBid;
    }

    public void setFinishedAt(long finishedAt) {
        this.finishedAt = finishedAt;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setFlagsBinary(String flagsBinary) {
        this.flagsBinary = flagsBinary;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInk(int ink) {
        this.ink = ink;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Feeds getLegacyKey; getLegacyId reads the separate legacyId.
     */
    public void setLegacyKey(String legacyKey) {
        this.legacyKey = legacyKey;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    /**
     * Feeds getLimitValue, so a value set here reads back unchanged as a long.
     */
    public void setLimitValue(long limitValue) {
        this.limitValue = limitValue;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    /**
     * Feeds getNote; note2 and noteValue are separate, read by getNote2 and getNoteValue.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    /**
     * The overload is chosen by argument type: an int argument lands here, a long one in
     * setOffset(long), so passing a long variable leaves getOffset unchanged.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** A time (uptime millis) given as the offset. */
    public void setOffset(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setScrollOffset(double scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * pageIndex and pageIndex2 are separate, each with its own setter; getPageValue reads yet
     * another field.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setPageBody(double pageBody) {
        this.pageBody = pageBody;
    }

    public void setPageIndex2(int pageIndex2) {
        this.pageIndex2 = pageIndex2;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Stored apart from ecpm; setting one never changes the other.
     */
    public void setWinnerEcpm(double winnerEcpm) {
        this.winnerEcpm = winnerEcpm;
    }

    public void setOwnerHash(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * ofBean calls this with the config's id; a later call overwrites it.
     */
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    /**
     * Feeds getPriority; getPriorityValue reads the separate priorityValue, so setPriority(5)
     * leaves that one unchanged.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Feeds getRatio only; ratioValue and ratioExtra are other fields.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /**
     * One request id per info: a second call replaces the first, and getRequestId returns the
     * latest.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScale2(double scale2) {
        this.scale2 = scale2;
    }

    /**
     * Feeds getScore; scoreText, weightScore and effectiveScore are separate, the last one written
     * by setEffectiveScore.
     */
    public void setScore(double score) {
        this.score = score;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Writes slotKey; getSlotText and getSlotValue read other fields, so neither returns this
     * value.
     */
    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * startTime is distinct from startUptime (setLoadTime) and startValue; getStartValue does not
     * return it.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes subTitle, the field getSubTitle returns despite the different casing; setSubtitle3
     * writes subtitle3 instead.
     */
    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    /**
     * Writes tag; getTagName, getTagValue and getTagId read other fields, so none of them returns
     * this value.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Writes weight; getWeightScore, getWeightValue and getWeight3 read three other fields.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getAdIdName() {
        return adIdName;
    }

    public String getCategory2() {
        return category2;
    }

    /**
     * Returns what setChannel stored; getChannelCode and getChannelValue read other fields.
     */
    public String getChannel() {
        return channel;
    }

    public String getComment() {
        return comment;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns setEffectiveScore's value, 0.0 until it is called.
     */
    public double getEffectiveScore() {
        return effectiveScore;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public String getFooter() {
        return footer;
    }

    public String getHint() {
        return hint;
    }

    public String getLegacyKey() {
        return legacyKey;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getNote2() {
        return note2;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * 0 until setPriority is called; the int default cannot be told apart from an explicit 0.
     */
    public int getPriority() {
        return priority;
    }

    public int getRating2() {
        return rating2;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getSource() {
        return source;
    }

    /**
     * Reads sourceName; setSourceTag, setSourceKey and setSourceUrl fill other fields, and
     * getSourceId, getSourceText and getSourceValue read still others.
     */
    public String getSourceName() {
        return sourceName;
    }

    public int getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public double getWeight3() {
        return weight3;
    }

    /**
     * False until setEnabled(true); reads enabled only.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }
}
