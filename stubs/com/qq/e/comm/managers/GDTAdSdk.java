// Stand-in for an ad network SDK's GDTAdSdk (the SDK is not served): called members only; start() reports success, the manager shows no dialog and has no tokens.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.Map;

public class GDTAdSdk {
    private static final Manager MANAGER = new Manager();
    private static Context appContext;
    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appContext = context == null ? null : context.getApplicationContext();
        appId = id;
    }

    /**
     * onStartSuccess is called at once, before start returns, and onStartFailed never is; the real
     * SDK can report a failed start through it.
     */
    public static void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartSuccess();
        }
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** What getGDTAdManger() answers: no buyer id, no SDK info, no dialog. */
    public static class Manager {
        Manager() {
        }

        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String posId) {
            return "";
        }

        /** No dialog is shown and the listener is never called; 0 means nothing to show. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }
}
