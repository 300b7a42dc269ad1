// Stand-in for the ad SDK's MiitHelper (the SDK is not served): called members only.
// No device-identifier provider is served, so every lookup ends in the failure callback.
package com.talratra.guang.base.utils;

import android.content.Context;


public class MiitHelper {

    /** Code passed to onFailure: no identifier provider is present. */
    public static final int ERROR_NOT_SERVED = -1;

    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SERVED);
        }
    }

    public interface OaidCallback {
        void onSuccess(String oaid);

        void onFailure(int code);
    }
}
