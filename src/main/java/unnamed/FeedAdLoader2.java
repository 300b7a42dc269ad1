package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FeedAdLoader2 extends KsInterstitialAdPresenter {
    public FeedAdLoader2(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdSlotState config, String targetSource) {
        super(context, adItem, positionConfigItem, adListener, config, targetSource);
        logPrefix = StringDecoder.decodeString("");
    }
}
