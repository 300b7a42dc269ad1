/*
 * Shows a full-screen preview of one theme wallpaper together with the theme's first carousel
 * image, and a close button ends it. initView reads the wallpaper and theme beans from the
 * launching intent. initViews then picks the display path by wallpaper type: type 0 plays in a
 * muted, looping ExoPlayer inside the player view, and type 1 loads through Glide into the
 * background image. Views are found through a per-activity map, so later lookups reuse the first
 * result, and the player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer

class ThemePreViewAct : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_WALLPAPER: String = StringDecoder.decodeString("")
    }

    var wallpaper: ThemeWallpaperBean? = null

    var theme: ThemeBean? = null

    /**
     * The player is built on first access. Repeat mode 1 (REPEAT_MODE_ONE) loops the single clip,
     * playback starts as soon as it is ready, and volume 0 keeps the preview silent.
     */
    val exoPlayer by lazy {
        ExoPlayer.Builder(this@ThemePreViewAct).build().apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    private fun preparePlayer(bean: ThemeWallpaperBean) {
        // The URL is played as given; this is reached only for wpType 0 wallpapers.
        val mediaItem = MediaItem.fromUri(bean.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }


    private fun loadBackground(bean: ThemeWallpaperBean) {
        // Custom wallpapers hold a URI string, so it is parsed into a Uri. Other wallpapers pass
        // the string itself to Glide as a URL or path.
        if (bean.isCustom) {
            Glide.with(this@ThemePreViewAct)
                .load(Uri.parse(bean.wpUrl)).into(findCachedView(R.id.imgThemeBg) as ImageView)
        } else {
            Glide.with(this@ThemePreViewAct).load(bean.wpUrl)
                .into(findCachedView(R.id.imgThemeBg) as ImageView)
        }
    }

    override fun initViews() {
        super.initViews()
        // This depends on initView having filled wallpaper. If wallpaper is null, or wpType is
        // neither 0 nor 1, both views keep the visibility set in the layout.
        wallpaper?.run {
            if (wpType == 0) {
                (findCachedView(R.id.playerView) as StyledPlayerView?)?.run {
                    visibility = View.VISIBLE
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    player = exoPlayer
                }
                (findCachedView(R.id.imgThemeBg) as ImageView).visibility = View.GONE
                preparePlayer(this)
            } else if (wpType == 1) {
                (findCachedView(R.id.imgThemeBg) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.playerView) as StyledPlayerView?)?.run {
                    visibility = View.GONE
                }
                loadBackground(this)
            }
        }
        theme?.carousels?.run {
            // Only the first carousel entry is shown; an empty or null list leaves imgThemePre
            // untouched.
            if (size > 0) {
                val url = this[0].url
                Glide.with(this@ThemePreViewAct).load(url)
                    .into(findCachedView(R.id.imgThemePre) as ImageView)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // A missing extra or one of another type is ignored and the field stays null, so initViews
        // skips that part.
        val wallpaperBean = intent.getSerializableExtra(EXTRA_WALLPAPER)
        if (wallpaperBean is ThemeWallpaperBean) {
            wallpaper = wallpaperBean
        }
        val themeBean = intent.getSerializableExtra(ThemeDetailAct.themeBeanExtraKey)
        if (themeBean is ThemeBean) {
            theme = themeBean
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_pre_view


    //=========================以下工具代码================================

    val viewCache = mutableMapOf<Int, View?>()

    override fun findCachedView(viewId: Int): View? {
        // Only non-null results are cached, so an id missing from the layout is searched again on
        // every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    //===========================上面工具代码===============================
}
