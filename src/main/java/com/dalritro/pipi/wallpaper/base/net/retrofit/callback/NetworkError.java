/*
 * IOException that serves as the single error type for network calls; it carries an HTTP status
 * code that is set after construction. getMessage never returns null or empty, because it falls
 * back to a fixed decoded text.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;

import java.io.IOException;

import unnamed.StringDecoder;

public class NetworkError extends IOException {
    private int mCode;

    public NetworkError(@NonNull String message) {
        super(message);
    }

    public int getCode() {
        return mCode;
    }

    @Override // java.io.IOException, java.lang.Throwable
    @NonNull
    public String getMessage() {
        String message = super.getMessage();
        return (message == null || message.length() == 0) ? StringDecoder.decodeString("") : message;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public NetworkError(@NonNull Throwable cause) {
        super(cause);
    }
}
