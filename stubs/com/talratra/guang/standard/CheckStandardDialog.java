// Stand-in for the ad SDK's CheckStandardDialog (the SDK is not served): called members only.
// Nothing is shown.
package com.talratra.guang.standard;

import android.app.Activity;

public class CheckStandardDialog {

    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void showContent(String content) {
        // Not served: nothing is shown.
    }
}
