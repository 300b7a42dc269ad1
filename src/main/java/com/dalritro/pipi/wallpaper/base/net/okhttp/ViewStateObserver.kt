/*
 * Maps each network state onto a view state of a weakly held holder: SUCCESS becomes NORMAL,
 * LOADING becomes LOADING, and ERROR becomes ERROR.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateHolder

class ViewStateObserver(view: ViewStateHolder) : NetworkObserver<NetworkState> {
    /**
     * A weak reference keeps the observer from holding the view alive.
     */
    private val viewRef = WeakReference(view)

    override fun onChanged(t: NetworkState) {
        // Once the holder has been collected, state changes are dropped without any update.
        val viewState = viewRef.get() ?: return
        when (t) {
            NetworkState.SUCCESS -> viewState.updateViewState(ViewState.NORMAL)
            NetworkState.LOADING -> viewState.updateViewState(ViewState.LOADING)
            NetworkState.ERROR -> viewState.updateViewState(ViewState.ERROR)
        }
    }
}
