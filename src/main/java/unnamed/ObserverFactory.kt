/*
 * Builds network observers that report request progress either through a loading dialog tied to a
 * Context or through a view-state holder. Both are typed as NetworkObserver<NetworkState>, so
 * callers can swap one for the other.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.okhttp.LoadDialogObserver
import com.dalritro.pipi.wallpaper.base.net.okhttp.ViewStateObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

class ObserverFactory {
    // Only the companion's factory methods are meant to be used
    private constructor() {
        // Throwing here blocks instances even when the private constructor is reached by
        // reflection.
        throw RuntimeException(ObserverFactory::class.java.simpleName + StringDecoder.decodeString(""))
    }

    companion object Observers {
        fun createLoadDialogObserver(context: Context): NetworkObserver<NetworkState> = LoadDialogObserver(context)
        fun createViewStateObserver(loadingView: ViewStateHolder): NetworkObserver<NetworkState> = ViewStateObserver(view = loadingView)
    }
}
