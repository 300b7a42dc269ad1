// Stand-in for an ad network SDK's FullScreenVideoAd (the SDK is not served): called members only (bidding reports, which do nothing).
package com.baidu.mobads.sdk.api;

import java.util.Map;

public class FullScreenVideoAd {
    public void biddingSuccess(Map<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(Map<String, Object> params, BiddingListener listener) {
    }
}
