// Stand-in for the ad SDK's PreLoadBean (the SDK is not served): called members only.
// A plain data holder filled by a JSON parser; with no data the position list is empty.
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

public class PreLoadBean {

    public int adLoadQueueSize;
    public List<AdConfigBean> positionList = new ArrayList<>();

    public PreLoadBean() {
    }

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        public AdConfigBean() {
        }

        @Override
        public String toString() {
            return "AdConfigBean{adPosId=" + adPosId + ", vAdPosId=" + vAdPosId + "}";
        }
    }
}
