// Stand-in for the ad SDK's MaterialInfo (the SDK is not served): called members only.
// A plain record of one shown ad material (one row of the material table), keyed by its unique id.
package com.talratra.guang.adcore.ad.material.repo.db;

import java.util.Calendar;

public class MaterialInfo {

    public int id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    public MaterialInfo() {
    }

    /** A record inserted now. */
    public static MaterialInfo createInstance(String sourceId, String placementId, String requestId) {
        return createInstance(sourceId, placementId, requestId, System.currentTimeMillis());
    }

    /** A record inserted at the given time. */
    public static MaterialInfo createInstance(String sourceId, String placementId, String requestId, long insertTime) {
        MaterialInfo info = new MaterialInfo();
        info.sourceId = sourceId;
        info.placementId = placementId;
        info.requestId = requestId;
        info.sessionId = getSessionId(sourceId, placementId);
        info.insertTime = insertTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(insertTime);
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    /** The key of a material: its source id and placement id together. */
    public static String getSessionId(String sourceId, String placementId) {
        return sourceId + "_" + placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUniqueId() {
        return sessionId;
    }
}
