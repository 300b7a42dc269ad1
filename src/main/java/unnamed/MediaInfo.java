package unnamed;

import org.json.JSONObject;

import java.util.List;

/**
 * What the ad engine knows of one ad request and its ad, as the statistics reports read it ({@link StatsReporter}).
 * Holds values only.
 */
public class MediaInfo {
    private String adName;
    private String adSource;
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
    private Boolean enabledFlag;
    private boolean enabledValue;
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
    private JSONObject metadata;
    private int modeValue;
    private String nameText;
    private String nameValue;
    private String noteValue;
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
    private Integer sortOrder;
    private String sourceId;
    private String sourceText;
    private String sourceValue;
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

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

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

    public JSONObject getMetadata() {
        return metadata;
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

    public long getStartUptime() {
        return startUptime;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTagsAdIds(List<String> tagsAdIds) {
        this.tagsAdIds = tagsAdIds;
    }
}
