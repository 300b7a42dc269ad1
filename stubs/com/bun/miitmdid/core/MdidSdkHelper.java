// Stand-in for MSA OAID SDK's MdidSdkHelper (MSA is not served): called members only.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/** OAID SDK entry: this stand-in reports no identifier. */
public class MdidSdkHelper {
    /** Returned by {@link #InitSdk}: identifiers are not supported here. */
    private static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    /** Tells the listener at once that identifiers are unsupported (no supplier) and returns an error code. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
