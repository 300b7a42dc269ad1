/*
 * Extends AppContextHolder, so implementations must also supply what that interface requires.
 * Login is asynchronous and answers through the callback.
 */
package unnamed;

import android.content.Context;

/** 宿主提供的账号与广告上报限额模块，由 {@link ModuleRegistry} 创建并取用。 */
public interface AdSwitchService extends AppContextHolder {
    String getCurrentCity();

    void requestLogin(Context context, DataCallback<Boolean> callback);

    /** 第一档上报限额，不限时为负。 */
    int getMinVersion(Context context);

    /** 第二档上报限额，不限时为负。 */
    int getMaxVersion(Context context);
}
