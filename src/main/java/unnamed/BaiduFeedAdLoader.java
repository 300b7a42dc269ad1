/*
 * An InteractionAdLoader with the same constructor arguments that differs only in the log tag it
 * sets once super returns. Any logging inside the parent constructor therefore happens before the
 * tag changes.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class BaiduFeedAdLoader extends InteractionAdLoader {
    public BaiduFeedAdLoader(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdSlotState config, String targetSource) {
        super(context, adItem, positionConfigItem, adListener, config, targetSource);
        logTag = StringDecoder.decodeString("");
    }
}
