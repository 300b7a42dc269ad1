// Stand-in for the ad SDK's YGServerError (the SDK is not served): called members only.
// A request error carrying the server's code and message.
package com.talratra.guang.base.net;

import com.android.volley.VolleyError;

public class YGServerError extends VolleyError {

    private int errorCode;
    private String message;

    public YGServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
