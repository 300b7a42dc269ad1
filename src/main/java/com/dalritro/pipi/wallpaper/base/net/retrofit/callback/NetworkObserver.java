package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

/**
 * Observer of a request's {@link NetworkState}.
 */
public interface NetworkObserver<T> extends Observer<T> {
}
