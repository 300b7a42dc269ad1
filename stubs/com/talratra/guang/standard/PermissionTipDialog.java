// Stand-in for the ad SDK's PermissionTipDialog (the SDK is not served): called members only.
// Nothing is shown: show() answers at once as if the tip were dismissed (the cancel action runs).
package com.talratra.guang.standard;

import android.app.Activity;

public class PermissionTipDialog {

    private final Activity activity;

    public PermissionTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String content, Runnable onConfirm, Runnable onCancel) {
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
