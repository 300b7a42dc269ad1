// Stand-in for an ad network SDK's NativeExpressADView (the SDK is not served): called members only; no instance is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Nothing to render. */
    public void render() {
    }

    /**
     * Null here; the real view returns the data of the ad it shows.
     */
    public AdData getBoundData() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void destroy() {
    }
}
