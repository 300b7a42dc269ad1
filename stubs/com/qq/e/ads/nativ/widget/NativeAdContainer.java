// Stand-in for an ad network SDK's NativeAdContainer (the SDK is not served): called members only; a plain container view.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
