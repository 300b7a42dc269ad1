/*
 * Shared base for the wallpaper making screens: it reads the chosen media's parameters from the
 * launching intent, lets the user submit them, uploads the file and hands the rest to the
 * subclass. initData reads the parameters and calls the preview hooks. initViews wires the set and
 * close buttons and then calls bindViews. The set button checks two stored counters and the size
 * limit, then submitWallpaper uploads through the presenter; on success the loading view is hidden
 * and copyVideoToStorage runs, which by default calls loadContent. Subclasses supply the type,
 * folder, file prefix, size limit and page names.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.EventTracker
import unnamed.MediaUploader
import unnamed.OssClientHelper
import unnamed.PreferenceStore
import unnamed.StringDecoder
import unnamed.UploadCallback

abstract class MakeBaseActivity : BaseActivity(), UploadCallback {
    var parameters: MakeWallpaperParameters? = null
    /**
     * The presenter is built while the base is constructed, so getWallpaperType and getSaveDir run
     * before any subclass property initializer, and their results stay fixed for this presenter.
     */
    private val presenter =
        MediaUploader(getWallpaperType(), getSaveDir(), this)
    /**
     * Both counters are read from preferences once, when the activity object is created, so a
     * later change is seen only by a new instance.
     */
    private val firstCount: Int = PreferenceStore.getPrefs().getInt(
        StringDecoder.decode(""),
        0
    )
    private val secondCount: Int = PreferenceStore.getPrefs().getInt(
        StringDecoder.decode(""),
        0
    )

    @Throws(IOException::class)
    abstract fun loadContent()
    abstract fun getPageName(): String
    abstract fun getWallpaperType(): Int
    abstract fun getCategory(): String
    abstract fun getSaveDir(): String
    abstract fun getFilePrefix(): String
    abstract fun getSizeLimit(): Long
    abstract fun getEventPage(): String
    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEventJson(
                StringDecoder.decode(""),
                cominghur1 = getPageName(),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = getEventPage()
            )
        )

    }

    override fun initViews() {
        findViewById<View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName).text =
            StringDecoder.decode("")
        // Order matters here: the counter limits are checked before the click is tracked, the size
        // limit after it, and the upload starts only when every check passes.
        findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { view: View? ->
            if (isLimitedType() && firstCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Types 1, 3 and 4 are limited by the first counter and type 0 by the second; any
            // other type skips both counter checks, and each limit is reached at 50.
            if (getWallpaperType() == 0 && secondCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    cominghur1 = getPageName(),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode(""),
                    cominghur4 = getEventPage(),
                )
            )
            // This needs parameters from initData; if the intent held none, the !! throws here. A
            // size equal to the limit still passes.
            if (parameters?.size!! > getSizeLimit()) {
                Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            submitWallpaper()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { view: View? ->
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    cominghur1 = getPageName(),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode("")
                )
            )
            finish()
        }
        // bindViews is called last, so subclasses find the listeners already set and may replace
        // them.
        bindViews()
    }

    /** Screens change the shared views here, after the base has bound them. */
    open fun bindViews() {}

    /** Preview of the picked picture (picture screens). */
    open fun applyBlurPreview() {}

    /** Preview player of the picked video (video screens). */
    open fun initPlayer() {}

    /** After the upload; video screens first copy the video into the app's files, then it is set. */
    @Throws(IOException::class)
    open fun copyVideoToStorage() {
        loadContent()
    }

    fun showCopyError() {
        // The message is posted to the UI thread, so this can be called from any thread.
        runOnUiThread {
            Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun isLimitedType(): Boolean {
        return getWallpaperType() == 1 || getWallpaperType() == 3 || getWallpaperType() == 4
    }

    fun getFirstCount(): Int {
        return firstCount
    }

    fun getSecondCount(): Int {
        return secondCount
    }

    @Throws(IOException::class)
    override fun onUploadSuccess() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                cominghur1 = getPageName(),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = StringDecoder.decode(""),
                cominghur4 = getEventPage(),
            )
        )
        // This hides the loading view shown by submitWallpaper before the subclass copy step runs;
        // an IOException from that step goes to the caller of this callback.
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        copyVideoToStorage()
    }

    override fun onUploadFailed() {
        // The work is posted to the UI thread before any view is touched; it hides the loading
        // view and shows a short message.
        runOnUiThread {
            findViewById<View>(R.id.loadingView).visibility = View.GONE
            Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        // The storage client must exist before submitWallpaper presigns a URL with it.
        OssClientHelper.ensureClient(applicationContext)
        val serializableExtra = intent.getSerializableExtra(StringDecoder.decode(""))
        // The cast uses as?, so a missing extra or one of another type leaves parameters null. The
        // preview hooks run after this line, so they can read parameters.
        parameters = serializableExtra as? MakeWallpaperParameters
        applyBlurPreview()
        initPlayer()
    }

    open fun submitWallpaper() {
        // The loading view stays visible until onUploadSuccess or onUploadFailed hides it.
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        // The object key is the subclass prefix followed by the file name; the URL presigned for
        // that key in the save folder goes to the uploader together with the parameters.
        val objectKey = getFilePrefix() + parameters?.name
        val url = OssClientHelper.presignUrl(
            getSaveDir(),
            this,
            objectKey
        )
        presenter.uploadFile(url, parameters)
    }
}
