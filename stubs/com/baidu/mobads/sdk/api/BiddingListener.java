// Stand-in for an ad network SDK's BiddingListener (the SDK is not served): called members only.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> extInfo);
}
