/*
 * Shows KuYinDialog through XPopup on a bare activity, takes the JavaScript interface object
 * registered on its WebView, and calls it as the page's script would. Callback answers are
 * recorded in order, so tests check both which callbacks fired and how many. settle idles the main
 * looper for one second after each step, because showing and dismissing run posted work. The
 * back-key test fills the WebView history with three entries and feeds one key press straight to
 * the page's unhandled-key listener.
 */
package com.dalritro.pipi.wallpaper.ky

import android.app.Activity
import android.view.KeyEvent
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.KuYinCallback
import java.util.concurrent.TimeUnit

/** The KuYin offer dialog: the page's script answers through KuYinJsInject, the dialog closes and tells the caller. */
@RunWith(RobolectricTestRunner::class)
class KuYinDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and an empty
     * answers list.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<String>()

    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun show(): Pair<KuYinDialog, KuYinJsInject> {
        val dialog = KuYinDialog(activity, object : KuYinCallback {
            override fun fail() { answers.add("fail") }
            override fun success() { answers.add("success") }
            override fun opened() { answers.add("opened") }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        val web = dialog.findViewById<WebView>(R.id.mWebView)
        // The interface is looked up by the name it was added under and then cast; an object of
        // another type would throw ClassCastException here.
        return dialog to shadowOf(web).getJavascriptInterface("") as KuYinJsInject
    }

    @Test
    fun unknownResultClosesAsFailure() {
        val (dialog, inject) = show()
        // A result value the dialog does not recognise still ends as one fail answer and closes
        // the dialog.
        inject.onResult("{\"result\":\"other\"}")
        settle()
        assertEquals(listOf("fail"), answers)
        assertFalse(dialog.isShow)
    }

    @Test
    fun closeFromPageDismissesWithoutAnswer() {
        val (dialog, inject) = show()
        inject.close()
        settle()
        assertEquals(emptyList<String>(), answers)
        assertFalse(dialog.isShow)
    }

    @Test
    fun oneBackPressGoesBackOnePage() {
        val (dialog, _) = show()
        val page = dialog.findViewById<KuYinWebView<Any>>(R.id.kyWb)!!
        val web = page.findViewById<WebView>(R.id.mWebView)!!
        // the offer page, then two pages the user followed inside it
        for (url in listOf("http://127.0.0.1/ky", "http://127.0.0.1/ky/1", "http://127.0.0.1/ky/2")) shadowOf(web).pushEntryToHistory(url)
        // one press: its down and its up, as the window hands a key no view took to the page's listener
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            // Both the down and the up event must return true, meaning the listener consumes each.
            // Only one goBack may follow, which leaves the WebView on the middle entry.
            assertTrue(page.onUnhandledKeyEvent(page, KeyEvent(action, KeyEvent.KEYCODE_BACK)))
        }
        assertEquals("http://127.0.0.1/ky/1", web.url)
        assertEquals(1, shadowOf(web).goBackInvocations)
    }
}
