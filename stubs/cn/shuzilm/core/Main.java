// Stand-in for shuzilm's Main (shuzilm is not served): called members only.
package cn.shuzilm.core;

import android.content.Context;

/** Device-identifier SDK entry: this stand-in reports no identifier (listeners get ""). */
public class Main {
    private Main() {
    }

    /** Nothing to set up. */
    public static void init(Context context, String key) {
    }

    /** Options are ignored. */
    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        report(listener);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        report(listener);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        report(listener);
    }

    public static void getDeviceLabel(int flag, Listener listener) {
        report(listener);
    }

    private static void report(Listener listener) {
        if (listener != null) listener.handler("");
    }
}
