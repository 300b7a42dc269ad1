/*
 * Observer of network states that dismisses its dialog when a request succeeds or fails, and
 * leaves it as it is while loading.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    /**
     * A weak reference keeps the observer from holding the Context alive.
     */
    private val contextRef = WeakReference(context)
    private var dialog: Dialog? = null

    override fun onChanged(t: NetworkState) {
        // The context is used only to check that it is still alive; once it is collected, every
        // state is ignored.
        val context = contextRef.get() ?: return
        when (t) {
            NetworkState.SUCCESS -> dialog?.dismiss()
            NetworkState.LOADING -> {}
            NetworkState.ERROR -> dialog?.dismiss()
        }
    }
}
