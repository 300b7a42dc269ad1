/*
 * Shows a looping video preview of the wallpaper bean passed in through start(), lets the user
 * adjust its opacity and tick two checkbox options, and then applies it through DecorateManager. A
 * set request flows from onSetClicked, through an optional payment check and ad, into
 * updateConfig. updateConfig stores the choices and obtains overlay and accessibility permission
 * before performSetDecorateView runs, which downloads the video first when no local file exists.
 * wallPaper, filled by initData, and alphaProgress, written by the drag bar, are the shared state
 * every later step reads. The ExoPlayer is built in a posted block, played and paused with onStart
 * and onStop, and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import kotlinx.android.synthetic.main.activity_decorate_detail.*

import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.DecorateManager
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.PayCallback
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class DecorateDetailActivity : BaseActivity() {
    /**
     * Stays null when the intent carries no usable bean. In that case no media item is set and
     * updateConfig returns after saving the settings.
     */
    private var wallPaper: WallPaperBean? = null
    /**
     * Opacity percentage from the drag bar, starting at 100. updateConfig hands it to
     * DecorateManager, so the stored opacity matches the last slider position even if the bar
     * never fired.
     */
    var alphaProgress:Int = 100
    /**
     * When true, onSetClicked goes straight to updateConfig, bypassing both the payment check and
     * the ad.
     */
    private var skipAd: Boolean = false
    /**
     * Created lazily inside a posted block, so it can still be null during the first onStart;
     * every call site uses safe calls for that reason.
     */
    private var player: ExoPlayer? = null


    companion object{


        /**
         * Packs the skip flag and the serializable bean into the intent and adds the page tag.
         * initData reads a boolean and a serializable extra back from the intent.
         */
        fun start(context: Context, bean: WallPaperBean, skipAd: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(StringDecoder.decodeString(""), skipAd)
            intent.putExtra(StringDecoder.decodeString(""), bean)
            PageTagResolver.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decodeString("")
        // Builds the player after the title is set; the actual construction is deferred by
        // initPlayer.
        initPlayer()
    }

    override fun initListeners() {
        llBackTitle?.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            finish()
        }
        // Fires on each drag. It updates the shared alphaProgress field before touching the views.
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                alphaProgress = progress
                val percent = "$progress%"
                // Posting through runOnUiThread keeps the label and alpha updates on the main
                // thread, whichever thread invokes the callback.
                runOnUiThread {
                    tvAlphaNum.text = percent
                    // Maps 0–100 onto an alpha of 0.1–0.5. For example, 100 gives 1.0 * 0.4 + 0.1
                    // = 0.5, 50 gives 0.3, and 0 gives 0.1, so the preview never becomes fully
                    // invisible.
                    playerView.alpha = progress.toFloat() / 100 * 0.4f + 0.1f
                }


            }

        })
        tvSet.setOnClickListener {
            onSetClicked()
        }

        imgSwitchDetail.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Only swaps the preview image between the two radio choices; the applied settings come
        // from the checkboxes in updateConfig.
        rgDecorate.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)

                }
                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)

                }
            }
        }

    }

    private fun initPlayer() {
        // Posting defers the block to a later main-thread pass. wallPaper is therefore read when
        // the block runs, not when initViews runs.
        playerView?.post {
            player = ExoPlayer.Builder(
                this@DecorateDetailActivity
            ).build()
            // Loops the single item forever. Because playWhenReady is true, playback starts on its
            // own once the item is ready, even if onStart ran before the player existed.
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            player?.playWhenReady = true
            player?.prepare()
            playerView?.player = player

            wallPaper?.let {
                val path = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, it)
                val file = File(path)
                val uri: Uri

                // Prefers an already downloaded local file. Otherwise it streams videoUrl, falling
                // back to downloadUrl only when videoUrl is null or empty.
                if (file.exists()) {
                    uri = Uri.fromFile(file)
                }else {
                    val videoUrl = it.videoUrl
                    uri = if (!TextUtils.isEmpty(videoUrl)) {
                        Uri.parse(videoUrl)
                    } else {
                        Uri.parse(it.downloadUrl)
                    }
                }
                val mediaItem = MediaItem.fromUri(uri)
                player?.setMediaItem(mediaItem)
            }
        }
    }


    private fun onSetClicked() {
        // Ignores a second tap on tvSet within 1000 ms of the previous one, so a double tap cannot
        // start two set flows.
        if (!DebouncingUtils.isValid(tvSet, 1000L)) return

        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )

        val isWx = cbWxChoose.isChecked
        val isQq = cbQqChoose.isChecked

        // At least one checkbox must be ticked; otherwise a toast is shown and nothing is saved.
        if (!isWx && !isQq) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            return
        }

        // Both conditions must hold to enter the paid path: shouldShowAd() is true and the intent
        // did not request skipAd.
        if (shouldShowAd() && !skipAd) {
            val eventHelper = EventHelper()
            // apply mutates the wallPaper bean itself, so its beanType stays WALLPAPER_DYNAMIC for
            // later uses such as showAdAndSet.
            val data = wallPaper?.apply {
                beanType = BeanType.WALLPAPER_DYNAMIC
            }
            eventHelper.bean = data
            eventHelper.actionType = 5
            eventHelper.beanType = StringDecoder.decodeString("")
            eventHelper.fromPage= StringDecoder.decodeString("")
            // A successful payment check goes straight to updateConfig; a failure falls back to
            // showing an ad first.
            WallPaperModuleHelper.checkPaymentAndSet(
                this, eventHelper,
                object : PayCallback<Int, Int> {
                    override fun onSuccess(data: Int) {
                        updateConfig()
                    }

                    override fun onFailure(data: Int) {
                        showAdAndSet()
                    }

                })
        } else {
            updateConfig()
        }
    }

    /**
     * Persists both checkbox states and the opacity before checking for a bean, so the settings
     * are saved even when wallPaper is null.
     */
    private fun updateConfig() {
        DecorateManager.setAutoStart(cbWxChoose.isChecked)
        DecorateManager.setSecondaryEnabled(cbQqChoose.isChecked)
        DecorateManager.setOpacityPercent(alphaProgress)
        val bean = wallPaper ?: return
        // Needs API 23 or later, overlay permission and the accessibility service all at once. On
        // older versions the condition is always false, so the permission request path runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()
            && DecorateManager.isAccessibilityServiceEnabled(this)
        ) {
            performSetDecorateView(bean)
        } else {
            DecorateManager.requestPermission(this,
                object : ValueListener<Int> {
                    override fun call(data: Int) {
                        // A result of 1 continues to the set step; any other value only shows a
                        // toast.
                        if (data == 1) {
                            performSetDecorateView(bean)
                        } else {
                            ToastUtils.showShort(StringDecoder.decodeString(""))
                        }
                    }

                })


        }

    }

    /**
     * With a local file present it saves and runs the success flow, which finishes the activity
     * from its callback; without one it downloads first.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val file = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        if (File(file).exists()) {
            DecorateManager.saveWallpaper(this, bean)
            WallPaperModuleHelper.handleSetSuccessFlow(
                this,
                SetSuccessScene.DECORATE_WALLPAPER,
                bean,
                getPageTag()
            ) {
                finish()
            }
        } else {
            downLoadCompleteVideo2SetDecorateView(bean)
        }
    }

    /**
     * Turns a byte count into a whole percentage. For example, 512 of 2048 gives 0.25, which
     * NumberUtils formats as "0.25", and then 25.0 becomes "25%".
     */
    private fun formatPercent(loader: Int, initialSize: Int): String {
        val percentF: Float = loader.toFloat()/initialSize
        // If formatting or parsing throws, the result is empty text, which blanks the progress
        // label.
        try {
            val toInt: Int = (NumberUtils.format(percentF, 2).toFloat() * 100).toInt()
            return "$toInt%"
        }catch (e: Exception) {
            return ""
        }
    }

    private fun downLoadCompleteVideo2SetDecorateView(bean: WallPaperBean) {
        // Shows the overlay with the type-0 hint before the download begins.
        showDownloadProgress(0)
        DownloadHelper.download(
            this, bean, object : DownloadCallback<WallPaperBean> {

                override fun onProgress(loader: Int, initialSize: Int) {
                    val percent = formatPercent(loader, initialSize)
                    // Looks the label up on every progress callback instead of caching it.
                    val drawTv = clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
                    drawTv.text = percent
                }

                override fun onSuccess(data: WallPaperBean) {
                    hideDownloadProgress()
                    // The download can finish after the activity is gone. This check avoids saving
                    // or finishing a destroyed activity.
                    if (!isDestroyed) {
                        val file = WallPaperModuleHelper.getWallpaperFilePath(
                            this@DecorateDetailActivity,
                            bean
                        )
                        // Proceeds only if the file now exists on disk; otherwise the overlay is
                        // simply hidden and nothing is set.
                        if (File(file).exists()) {
                            DecorateManager.saveWallpaper(this@DecorateDetailActivity, bean)
                            WallPaperModuleHelper.handleSetSuccessFlow(
                                this@DecorateDetailActivity,
                                SetSuccessScene.DECORATE_WALLPAPER,
                                bean,
                                getPageTag()
                            ) {
                                finish()
                            }
                        }
                    }
                }


                override fun onFailure() {
                    hideDownloadProgress()
                }

            })
    }

    /**
     * Collapses the overlay and clears both labels, so the next showDownloadProgress starts blank.
     */
    private fun hideDownloadProgress() {
        clDecorateDetailDownloadProgress.visibility = View.GONE
        val tvProgress =
            clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
        tvProgress.text = ""
        val tvProgressHint =
            clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint)
        tvProgressHint.text = ""
    }

    private fun showDownloadProgress(type: Int = 0) {
        clDecorateDetailDownloadProgress.visibility = View.VISIBLE
        val tvProgress =
            clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownloadProgress)
        var text = ""
        tvProgress.text = ""
        val tvProgressHint =
            clDecorateDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint)

        // Type 0 and type 1 pick different hint texts; any other value leaves the hint blank.
        when(type) {
            0 -> text = StringDecoder.decodeString("")
            1 -> text = StringDecoder.decodeString("")
        }
        tvProgressHint.text =text

    }

    /**
     * Returns false when ads are disabled or the user holds any of the three VIP types. Otherwise
     * it returns true if isMatchingCode(288) holds or the set limit has not been reached.
     */
    private fun shouldShowAd(): Boolean {
        if (!AdManager.canShowAd()) return false
        if (AppStateManager.hasTypeOneVip() || AppStateManager.hasTypeTwoVip() || AppStateManager.hasTypeThreeVip()) {
            return false
        }
        if (AppStateManager.isMatchingCode(288) || !WallPaperModuleHelper.isSetLimitReached()) {
            return true
        }
        return false
    }

    private fun showAdAndSet() {

        // Unlike onSetClicked, this helper sets no beanType field and passes wallPaper directly.
        val eventHelper = EventHelper().apply {
            bean = wallPaper
            actionType = 5
            fromPage = StringDecoder.decodeString("")
        }
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : AdLoadCallback {
            // Runs only after the dialog reports it loaded. It shows a progress bar, then builds a
            // presenter that renders into flDetailDecorateAd as soon as the ad loads.
            override fun onLoaded() {
                AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
                val adPresenter = AdSlotPresenter.Builder(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    AdType.MOTIVATIONAL
                )
                    .enableShowWhenLoaded()
                    .apply {
                        val lRState = AdSlotState().apply {
                            setContainer(flDetailDecorateAd)
                        }
                        withAdView(lRState)
                    }
                    .withListener(object : AdListenerAdapter() {
                        override fun onAdLoaded(presenter: AdSlotPresenter) {
                            EventTracker.trackEvent(
                                StringDecoder.decodeString(""),
                                EventTracker.buildEventJson(
                                    StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""),
                                    StringDecoder.decodeString("")
                                )
                            )
                        }

                        override fun onAdExposed(presenter: AdSlotPresenter) {
                            super.onAdExposed(presenter)
                            EventTracker.trackEvent(
                                StringDecoder.decodeString(""),
                                EventTracker.buildEventJson(
                                    cominghur = StringDecoder.decodeString(""),
                                    cominghur1 = StringDecoder.decodeString(""),
                                    cominghur2 = StringDecoder.decodeString(""),
                                    cominghur3 = StringDecoder.decodeString("")
                                )
                            )
                        }

                        // A failed ad still applies the settings, so the user is not blocked by ad
                        // errors.
                        override fun onAdFailed(presenter: AdSlotPresenter) {
                            updateConfig()
                        }

                        override fun onAdClicked(presenter: AdSlotPresenter) {
                            AppStateManager.hideProgressBar()
                        }

                        // Closing the ad is the normal path to updateConfig; it also removes the
                        // progress bar shown in onLoaded.
                        override fun onAdClosed(presenter: AdSlotPresenter) {
                            AppStateManager.hideProgressBar()
                            updateConfig()
                        }

                    })
                    .build()

                adPresenter.load(this@DecorateDetailActivity)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Resumes the preview on return; onStop pauses it so nothing plays while the activity is
        // hidden.
        player?.play()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun initData() {
        super.initData()
        // Defaults to false when the extra is absent.
        skipAd = intent.getBooleanExtra(StringDecoder.decodeString(""), false)
        try {
            val serializableExtra = intent.getSerializableExtra(StringDecoder.decodeString(""))
                ?: throw NullPointerException(StringDecoder.decodeString(""))
            wallPaper = serializableExtra as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player so its decoder and resources are freed. The reference
        // itself is left in place.
        player?.stop()
        player?.release()
    }
}
