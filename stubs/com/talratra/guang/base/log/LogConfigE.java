// Stand-in for the ad SDK's LogConfigE (the SDK is not served): called members only (none beyond the type).
// Used only as an array element type by the callers; no log configuration is served.
package com.talratra.guang.base.log;

public enum LogConfigE {
}
