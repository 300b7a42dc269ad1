// Stand-in for an ad network SDK's AdData (the SDK is not served): called members only; no instance is ever handed out.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();

    String getECPMLevel();
}
