/*
 * Shows the play, stop, download or progress state of one desktop audio item and turns taps into
 * callback events. setTask stores the AudioItem and redraws once. The view does not watch the
 * item, so setTask has to be called again after its playing, loading or progress values change.
 * Taps on the play and download icons read the stored item's bean and do nothing before a task is
 * set.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioItem

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs,defStyle) {

    interface AudioActionCallback {
        fun onDownload(bean: DesktopAudioBean)
        fun onPlay(bean: DesktopAudioBean)
        fun onProgress(bean: DesktopAudioBean)
    }

    var callback:AudioActionCallback ?= null

    val viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()

    private val playIcon:ImageView
    private val stopIcon:ImageView
    private val downloadIcon:ImageView
    private val progressText:TextView
    private var task:AudioItem?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById<ImageView>(R.id.ivStatusPlay)
        stopIcon = findViewById<ImageView>(R.id.ivStatusPlayStop)
        downloadIcon = findViewById<ImageView>(R.id.ivStatusDownload)
        progressText = findViewById<TextView>(R.id.tvStatusDownloadProgress)
        playIcon.setOnClickListener {
            onPlayClick(it)
        }
        downloadIcon.setOnClickListener {
            onDownloadClick(it)
        }
    }

    fun setTask(audioTask: AudioItem){
        this.task = audioTask
        refreshState()
    }

    /**
     * Exactly one indicator is shown, chosen in this priority order: playing, then loading, then
     * downloaded, then download needed.
     */
    private fun refreshState() {
        val audioTask = task ?: return
        val bean = audioTask.bean
        when{
            audioTask.isPlaying -> {
                playIcon.visibility = GONE
                stopIcon.visibility = VISIBLE
                downloadIcon.visibility = GONE
                progressText.visibility = GONE
                progressText.text = ""
            }
            audioTask.isLoading -> {
                playIcon.visibility = GONE
                stopIcon.visibility = GONE
                downloadIcon.visibility = GONE
                progressText.visibility = VISIBLE
                // A progress of 42 shows as 42%.
                progressText.text = "${audioTask.progress}%"
            }
            // Counts as downloaded only when both the voice and icon files have local paths;
            // otherwise the download icon is shown.
            bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty() -> {
                playIcon.visibility = VISIBLE
                stopIcon.visibility = GONE
                downloadIcon.visibility = GONE
                progressText.visibility = GONE
                progressText.text = ""
            }
            else -> {
                playIcon.visibility = GONE
                stopIcon.visibility = GONE
                downloadIcon.visibility = VISIBLE
                progressText.visibility = GONE
                progressText.text = ""
            }
        }
    }
    private fun onDownloadClick(it: View) {
        val bean = task?.bean ?: return
        callback?.onDownload(bean)
    }

    private fun onPlayClick(it: View) {
        val bean = task?.bean ?: return
        // Needs only the voice path, unlike refreshState, which also checks the icon path before
        // showing the play icon.
        if(bean.localVoicePath.isNotEmpty()) {
            callback?.onPlay(bean)
        }
    }

    /**
     * Looks each id up once and memoizes hits; misses are retried on every call, and
     * clearViewCache drops entries after views change.
     */
    fun findCachedView(mId:Int):View?{
        var view = viewCache[mId]
        if (view == null) {
            view = findViewById(mId)
            if (view != null) {
                viewCache[mId] = view
            }
        }
        return view
    }

    fun clearViewCache(){
        viewCache.clear()
    }
}
