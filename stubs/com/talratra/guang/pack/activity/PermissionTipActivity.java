// Stand-in for the ad SDK's PermissionTipActivity (the SDK is not served): called members only.
// Nothing is shown: if started, the activity closes at once. TipEvent is the (empty) event posted to close the tip.
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;

public class PermissionTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public static class TipEvent {
        public TipEvent() {
        }
    }
}
