// Stand-in for an ad network SDK's TTAdConstant (the SDK is not served): called members only.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
