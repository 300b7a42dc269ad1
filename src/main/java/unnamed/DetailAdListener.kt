/*
 * Shows a loaded flow ad inside the ViewGroup held as the presenter's tag, and does nothing when
 * that tag is not a ViewGroup or the activity is finishing.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** The detail page's flow ad: once loaded it shows in the container the presenter was tagged with. */
class DetailAdListener(private val activity: Activity) : AdListenerAdapter() {

    override fun onAdLoaded(presenter: AdSlotPresenter) {
        val group = presenter.tag as? ViewGroup ?: return
        if (activity.isFinishing) return
        group.visibility = View.VISIBLE
        val slot = AdSlotState()
        slot.container = group
        presenter.showAd(activity, slot)
    }
}
