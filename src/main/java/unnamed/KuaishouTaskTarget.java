/*
 * Reports this network's key from getAdId and keeps the config's media app id when preload runs;
 * getAppId returns null until then.
 */
package unnamed;

import android.content.Context;

/** The KuaiShou network as the engine holds it: its key and the media app id its loads and bids are made for. */
public class KuaishouTaskTarget extends AdRequest {

    private String appId;

    @Override
    public String getAdId() {
        return StringDecoder.decodeString("");
    }

    @Override
    public void preload(Context context, AdEngineConfig config) {
        appId = config.getMediaAppId();
    }

    public String getAppId() {
        return appId;
    }
}
