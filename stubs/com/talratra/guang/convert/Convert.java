// Stand-in for the ad SDK's Convert (the SDK is not served): called members only.
// The SDK's transport encoding is not served: each method hands its input back unchanged (JSON as its text).
package com.talratra.guang.convert;

import org.json.JSONObject;

public final class Convert {

    private Convert() {
    }

    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String convertValue(String value) {
        return value;
    }

    public static String encodeJson(JSONObject json) {
        return json == null ? null : json.toString();
    }

    public static String encryptJson(JSONObject json) {
        return json == null ? null : json.toString();
    }
}
