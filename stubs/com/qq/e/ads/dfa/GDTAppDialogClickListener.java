// Stand-in for an ad network SDK's GDTAppDialogClickListener (the SDK is not served): called members only.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int result);
}
