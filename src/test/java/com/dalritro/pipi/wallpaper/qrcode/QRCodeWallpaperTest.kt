/*
 * Walks the QR-code wallpaper flow from the template list to a set wallpaper. A local file server
 * serves one template; the list activity shows it, and a tap on its cover starts the detail
 * activity, which is built from that intent. The crop result is delivered by hand with an own
 * picture. The set button then leads through the ad dialog, the setup dialog and the success
 * dialog. RecordingWallpaperManager is installed as the WallpaperManager shadow and records which
 * wallpaper flags were set.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import android.app.WallpaperManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.RecordingWallpaperManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeSetSuccessfulDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeSetupWallpaperDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.drake.brv.BindingAdapter
import com.drake.net.NetConfig
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LocalFileServer
import unnamed.waitFor

/** QR-code wallpaper: pick a template from the list, put an own picture in its QR area, set it as wallpaper. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWallpaperManager::class])
class QRCodeWallpaperTest {

    /**
     * Answers every request with the same list: one template, id 3, whose layerInfo gives the QR
     * area's position and size as fractions.
     */
    @get:Rule
    val templates = LocalFileServer("""{"data":[{"id":3,"wallpaperName":"t3","layerInfo":{"x":0.5,"y":0.5,"w":0.3,"h":0.3}}]}""")

    @After
    fun reset() {
        // The host and the ad switch are global, so both are restored for other tests.
        NetConfig.host = ""
        AdManager.enableAds()
    }

    /**
     * XPopup adds its popups as children of the content view, so the last such child is the one
     * drawn on top.
     */
    private fun popup(activity: Activity): BasePopupView? {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<BasePopupView>().lastOrNull()
    }

    @Test
    fun ownPictureInATemplateIsSetAsWallpaper() {
        NetConfig.host = templates.url("")
        // The recorder's map is shared across tests, so it is emptied before this run.
        RecordingWallpaperManager.set.clear()
        val list = Robolectric.buildActivity(QRCodeWpListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rv.adapter as BindingAdapter).models?.size == 1 }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_cover).performClick()

        val detail = Robolectric.buildActivity(QRCodeWpDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // the crop screen (not served: UCrop.start opens none) hands back the own picture
        val picture = File(detail.cacheDir, "own.png")
        ImageUtils.save(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), picture, Bitmap.CompressFormat.PNG)
        val crop = Intent("crop")
        // startActivityForResult records the request, and receiveResult below needs a matching
        // recorded request to deliver its answer.
        detail.startActivityForResult(crop, 69)
        // The result carries the picture's file URI under the crop library's output key.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(picture)))
        assertTrue(detail.findViewById<WallpaperQRContainer>(R.id.qr_container).isOverlayVisible())

        detail.findViewById<View>(R.id.set_button).performClick()
        // support-the-author dialog: watch an ad; the server's ad switch is off, so it goes straight on
        waitFor { popup(detail) != null }
        // Turned off before the ad button is tapped, so no ad is loaded and the flow goes straight
        // on.
        AdManager.disableAds()
        detail.findViewById<View>(R.id.llPlayAd).performClick()
        waitFor { popup(detail) is QRCodeSetupWallpaperDialog }
        detail.findViewById<View>(R.id.desktop).performClick()
        waitFor { popup(detail) is QRCodeSetSuccessfulDialog }
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM), RecordingWallpaperManager.set.keys)
    }
}
