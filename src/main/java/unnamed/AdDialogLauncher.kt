/*
 * Shows ad container dialogs through XPopup and starts tag-based ad loading: launch builds a
 * dialog, passes it with the activity to an AdDialogListener, and loads a force-loading
 * AdSlotPresenter for the tag.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdDialogLauncher {

    /**
     * Taps outside the popup don't close it, and it shows with no shadow background and no
     * animation.
     */
    private fun showPopup(activity: Activity, dialog: AdContainerDialog) {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(dialog)
            .show()
    }

    fun showDialog(activity: Activity, dialog: AdContainerDialog) {
        showPopup(activity, dialog)
    }

    fun launch(activity: Activity, tag: AdTag) {

        val adContainerDialog = AdContainerDialog(activity)

        val listener = AdDialogListener(
            adContainerDialog,
            activity
        )

        val builder = AdSlotPresenter.Builder(tag)
            .enableForceLoad()
            .withListener(listener)

        val adPresenter = builder.build()
        adPresenter.load(activity)
    }
}
