// Stand-in for an ad network SDK's MultiProcessFlag (the SDK is not served): called members only; the flag is only kept.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
