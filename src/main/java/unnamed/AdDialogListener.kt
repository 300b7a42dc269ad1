/*
 * Overrides three adapter callbacks and leaves the rest of the events to the adapter. Close and
 * dismiss both end in dismissing the dialog.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog

/** Shows an ad in an [AdContainerDialog]: the dialog opens once the ad has loaded and closes when the ad ends or fails to show. */
class AdDialogListener(private val dialog: AdContainerDialog, private val activity: Activity) : AdListenerAdapter() {

    override fun onAdLoaded(presenter: AdSlotPresenter) {
        // Set before the launcher shows the dialog, so the dialog already holds the presenter when
        // it opens.
        dialog.setAdLoader(presenter)
        AdDialogLauncher.showDialog(activity, dialog)
    }

    override fun onAdClosed(presenter: AdSlotPresenter) {
        dialog.dismiss()
    }

    override fun onAdDismissed(presenter: AdSlotPresenter) {
        dialog.dismiss()
    }
}
