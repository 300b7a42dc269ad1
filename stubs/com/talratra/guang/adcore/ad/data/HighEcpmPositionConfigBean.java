// Stand-in for the ad SDK's HighEcpmPositionConfigBean (the SDK is not served): called members only.
// A plain data holder filled by a JSON parser; lists default to null as a parsed bean without them would.
package com.talratra.guang.adcore.ad.data;

import java.util.List;

public class HighEcpmPositionConfigBean {

    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    public HighEcpmPositionConfigBean() {
    }

    /** One high-eCPM pool position: a position config with its pool-filling parameters. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public Double bidLimitEcpm;
        public String errorMsg;
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;

        public HighEcpmPositionConfigItem() {
        }

        /** Only the items of the success list report success. */
        public boolean isSuccess() {
            return false;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
        public SuccessPositionConfigItem() {
        }

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        public ErrorPositionConfigItem() {
        }
    }
}
