// Stand-in for JPush's JCoreInterface (JPush is not served): called members only.
package cn.jiguang.api;

import android.content.Context;

/** Core settings of the push SDK; nothing leaves the device. */
public class JCoreInterface {
    private JCoreInterface() {
    }

    /** Stored only: there is no location reporting. */
    public static void setImLBSEnable(Context context, boolean enable) {
        context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("im_lbs_enable", enable).apply();
    }
}
