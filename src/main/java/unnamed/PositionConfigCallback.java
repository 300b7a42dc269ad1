/*
 * Result of loading an ad position's config: onSuccess receives the parsed bean, onFailed an error
 * code and message.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Answer to a request for a position's config: the config, or the failure code and message. */
public interface PositionConfigCallback {

    void onFailed(int code, String message);

    void onSuccess(PositionConfigBean config);
}
