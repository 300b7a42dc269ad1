/*
 * Values with no data, one for each stage of a request.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

/**
 * State of a request: under way, answered, failed.
 */
public enum NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
