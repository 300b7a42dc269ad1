// Stand-in for the ad SDK's AppUnusableNoticeActivity (the SDK is not served): called members only.
// Nothing is shown: show() does nothing, and the activity, if started, closes at once.
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class AppUnusableNoticeActivity extends Activity {

    public static void show(Context context) {
        // Not served: nothing is shown.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
