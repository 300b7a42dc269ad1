package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdType

object FullAdLauncher {
    fun showAd(activity: Activity, group: ViewGroup, ol: ZeroArgFunction<Unit>) {
        AdPresenter2.Builder(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""), AdType.FULL
        )
            .withListener(FullAdListener(group, activity, ol))
            .build().load(activity)
    }

    fun showAdSimple(activity: Activity) {
        AdPresenter2.Builder(StringDecoder.decodeString(""), StringDecoder.decodeString(""), AdType.FULL).build().load(activity)
    }
}
