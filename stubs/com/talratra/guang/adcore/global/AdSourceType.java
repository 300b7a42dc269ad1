// Stand-in for the ad SDK's AdSourceType (the SDK is not served): called members only.
package com.talratra.guang.adcore.global;

public enum AdSourceType {
    SPLASH, FEED, INTERACTION, FULL_VIDEO, REWARD_VIDEO, BANNER, ERROR, OTHER
}
