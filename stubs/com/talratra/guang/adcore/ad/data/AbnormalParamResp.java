// Stand-in for the ad SDK's AbnormalParamResp (the SDK is not served): called members only.
// A plain data holder filled by a JSON parser; with no data the risk list is empty.
package com.talratra.guang.adcore.ad.data;

public class AbnormalParamResp {

    private java.util.List<AbnormalParam> riskPlatforms = new java.util.ArrayList<>();

    public AbnormalParamResp() {
    }

    public java.util.List<AbnormalParam> getRiskPlatforms() {
        return riskPlatforms;
    }

    public void setRiskPlatforms(java.util.List<AbnormalParam> riskPlatforms) {
        this.riskPlatforms = riskPlatforms;
    }

    public static class AbnormalParam {

        private java.util.List<String> adIds = new java.util.ArrayList<>();
        private java.util.List<Integer> adPosTypes = new java.util.ArrayList<>();
        private double ecpm;
        private String platform;
        private boolean includeBid;

        public AbnormalParam() {
        }

        public java.util.List<String> getAdIds() {
            return adIds;
        }

        public void setAdIds(java.util.List<String> adIds) {
            this.adIds = adIds;
        }

        public java.util.List<Integer> getAdPosTypes() {
            return adPosTypes;
        }

        public void setAdPosTypes(java.util.List<Integer> adPosTypes) {
            this.adPosTypes = adPosTypes;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public boolean isIncludeBid() {
            return includeBid;
        }

        public void setIncludeBid(boolean includeBid) {
            this.includeBid = includeBid;
        }
    }
}
