package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FeedAdLoader2 extends InteractionAdLoader {
    public FeedAdLoader2(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdSlotState config, String targetSource) {
        super(context, adItem, positionConfigItem, adListener, config, targetSource);
        logTag = StringDecoder.decodeString("");
    }
}
