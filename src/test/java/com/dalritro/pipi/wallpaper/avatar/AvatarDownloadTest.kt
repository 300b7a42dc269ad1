/*
 * Puts AvatarListFragment in a plain activity, fills its adapter with one avatar and taps it. The
 * test passes once an AvatarDownloadDialog is the topmost popup.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.lxj.xpopup.core.BasePopupView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SelectionState
import unnamed.waitFor

/**
 * Avatars: tapping one opens its download dialog. (Its button then asks for the storage permission, whose name is a
 * hidden string the manifest does not declare, so the request is refused and nothing is saved.)
 */
@RunWith(RobolectricTestRunner::class)
class AvatarDownloadTest {

    @Test
    fun tappedAvatarOpensItsDownloadDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AvatarListFragment().apply { listener = SelectionState() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        (rv.adapter as AvatarListAdapter).setList(listOf(AvatarBean().apply { id = "a7" }))
        // Without a measure and layout the RecyclerView creates no view holders, and the lookup
        // below would return null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The dialog is shown asynchronously, so the test waits for it.
        waitFor { findPopup(activity) is AvatarDownloadDialog }
    }

    /**
     * Popups are attached to the content view. This returns the last one added, or null when there
     * is none.
     */
    private fun findPopup(activity: FragmentActivity): BasePopupView? {
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<BasePopupView>().lastOrNull()
    }
}
