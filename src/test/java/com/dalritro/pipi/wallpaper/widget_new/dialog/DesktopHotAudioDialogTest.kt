/*
 * Shows DesktopHotAudioDialog through XPopup in a FragmentActivity, gives it one voice, and posts
 * VoiceProgress events for that voice on the default EventBus. After each event it reads the first
 * row's status views. The action callbacks are all no-ops, so only the events drive the row. A
 * progress event should show the progress text; an error event at the same progress should hide
 * the text and bring back the download icon.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.VoiceProgress
import java.time.Duration

/** The hot voices' bottom dialog: each row follows its voice's download through EventBus events. */
@RunWith(RobolectricTestRunner::class)
class DesktopHotAudioDialogTest {

    /**
     * Every callback is empty, so the dialog's actions change nothing outside it.
     */
    private object NoActions : DesktopAudioPlayView.AudioActionCallback {
        override fun onDownload(bean: DesktopAudioBean) {}
        override fun onPlay(bean: DesktopAudioBean) {}
        override fun onProgress(bean: DesktopAudioBean) {}
    }

    private fun DesktopHotAudioDialog.rowShows(id: Int): Boolean {
        // Advances the main looper by one second so posted UI updates and popup animations run
        // before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the first child is read; it is the row of the single voice the test sets.
        val row = findViewById<RecyclerView>(R.id.rvList)!!.getChildAt(0)
        return row.findViewById<View>(id)!!.visibility == View.VISIBLE
    }

    @Test
    fun aFailedDownloadTakesTheRowOutOfLoading() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DesktopHotAudioDialog(activity, NoActions)
        XPopup.Builder(activity).asCustom(dialog).show()
        // The id v1 is what the events below must carry to reach this row.
        dialog.setAudioList(arrayListOf(DesktopAudioBean(voiceId = "v1")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        EventBus.getDefault().post(VoiceProgress("v1", 40))
        assertEquals(true, dialog.rowShows(R.id.tvStatusDownloadProgress))
        // Same progress as before, so the error flag is the only difference between the two
        // events.
        EventBus.getDefault().post(VoiceProgress("v1", 40, error = true))
        assertEquals("the row still shows its download progress", false, dialog.rowShows(R.id.tvStatusDownloadProgress))
        assertEquals(true, dialog.rowShows(R.id.ivStatusDownload))
        // Dismissing, then idling, lets the popup finish closing before the test ends.
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
