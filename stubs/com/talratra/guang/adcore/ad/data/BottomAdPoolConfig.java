// Stand-in for the ad SDK's BottomAdPoolConfig (the SDK is not served): called members only.
// A plain data holder: the two lists it is built with.
package com.talratra.guang.adcore.ad.data;

import java.util.List;

public class BottomAdPoolConfig {

    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** One bottom-pool position: a position config; only the items of the success list report success. */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        public BottomAdPoolConfigItem() {
        }

        public boolean isSuccess() {
            return false;
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        public int minCacheAdCount;

        public SuccessPositionConfigItem() {
        }

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
        public ErrorPositionConfigItem() {
        }
    }
}
