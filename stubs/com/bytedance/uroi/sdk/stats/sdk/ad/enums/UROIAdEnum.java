// Stand-in for an ad statistics SDK's UROIAdEnum (the SDK is not served): called members only; the constant names are the ones the caller reads.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }
}
