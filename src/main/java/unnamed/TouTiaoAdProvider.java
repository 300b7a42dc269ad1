/*
 * Specialises CsjBiddingAdLoader for bidding. It supplies a bidding token from the TTAdSdk ad
 * manager for the slot built by buildAdSlot, and it turns a lost bid into a recorded error
 * followed by a load failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class TouTiaoAdProvider extends CsjBiddingAdLoader {

    /**
     * All arguments pass unchanged to the superclass.
     */
    public TouTiaoAdProvider(Context context, AdRequest request, PositionConfigBean.PositionConfigItem position, AdListener adListener2, AdSlotState state, String sdkSource) {
        super(context, request, position, adListener2, state, sdkSource);
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923156452L){
            System.out.println(elapsed +"");
        }
    }

    @Override
    public void onBidLost() {

        // The error is recorded before the failure notice, so it is already in place when
        // notifyLoadFailed runs.
        long start = System.currentTimeMillis();
        recordError(StringDecoder.decodeString(""));
        notifyLoadFailed();
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923156452L){
            System.out.println(elapsed +"");
        }
    }

    @Override
    public String getBidSlotId() {
        long start = System.currentTimeMillis();
        // A fresh token is requested on every call, built from the slot returned by buildAdSlot
        // with the flags true and 2 as passed.
        String token = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923156451L){
            System.out.println(elapsed +"");
        }
        return token;
    }

}
