/*
 * Shows a bottom popup that lists audio items and lets the user preview or apply one. setAudioList
 * wraps each DesktopAudioBean in an AudioItem and hands the list to HotAudioAdapter, which binds
 * each row to a DesktopAudioPlayView. While the popup is showing, the EventBus subscribers find
 * the matching item by voiceId, update its playing, loading and progress fields, and rebind the
 * list. An apply tap locks every row's apply button until resetList or clearList releases the
 * lock.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioItem
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.VoiceProgress
import unnamed.VoiceState

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val callback: DesktopAudioPlayView.AudioActionCallback
) : BaseBottomPopupView(context) {
    /**
     * Each dialog instance owns one adapter, so its data and apply lock persist across repeated
     * show and dismiss calls on that instance.
     */
    private val adapter = HotAudioAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(voiceState: VoiceState) {
        // Only the first item whose bean has the event's voiceId is updated; events for voices not
        // in the list are dropped.
        val uy = adapter.data.firstOrNull { it.bean.voiceId == voiceState.voiceId } ?: return
        // 3: playing started, 4: playback ended
        when (voiceState.playbackState) {
            3 -> {
                uy.isPlaying = true
            }

            4 -> {
                uy.isPlaying = false
            }
        }
        // Any other playback state leaves isPlaying unchanged, but the whole list is still
        // rebound.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceProgress(voiceProgress: VoiceProgress) {
        val uy = adapter.data.firstOrNull { it.bean.voiceId == voiceProgress.voiceId } ?: return
        // On error, loading stops and the stored progress keeps its last value.
        if (voiceProgress.error) {
            uy.isLoading = false
            adapter.notifyDataSetChanged()
            return
        }
        // For example, progress 40 gives isLoading true and progress 40, while progress 100 clears
        // isLoading.
        uy.isLoading = voiceProgress.progress < 100
        uy.progress = voiceProgress.progress
        adapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化ui
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    /**
     * The dialog registers with EventBus here and unregisters in onDismiss, so both subscriber
     * methods receive events only while the dialog is showing.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: "",
                cominghur5 = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: "",
            )
        )
        //初始化eb
        EventBus.getDefault().register(this)
    }

    /**
     * Releases the apply lock and closes the dialog; clearList releases the lock but leaves the
     * dialog open.
     */
    fun resetList() {
        adapter.unlockApply()
        dismiss()
    }

    fun clearList() {
        adapter.unlockApply()
    }

    /**
     * Every bean gets a new AudioItem wrapper, so playing, loading and progress state held on
     * earlier wrappers is discarded.
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val newList = ArrayList<AudioItem>()
        newList.addAll(list.map { AudioItem(it) })
        adapter.setList(newList)
    }

    override fun onDismiss() {
        super.onDismiss()
        //反注册eb
        EventBus.getDefault().unregister(this)
    }

    /**
     * This is an inner class so that rows can reach the dialog's callback.
     */
    inner class HotAudioAdapter : BaseQuickAdapter<AudioItem, BaseViewHolder>(
        R.layout.item_widget_desktop_hot_audio, null
    ) {
        /**
         * One flag covers the whole adapter. After any row's apply is tapped, every row ignores
         * apply taps until unlockApply runs through resetList or clearList.
         */
        private var applying = false

        fun lockApply() {
            applying = true
        }

        fun unlockApply() {
            applying = false
        }

        /**
         * This runs on every bind of a recycled holder, so the callback, click listener and task
         * are reassigned each time to match the current item.
         */
        override fun convert(holder: BaseViewHolder, item: AudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            Glide.with(context).load(item.bean.iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = callback
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (applying) {
                    return@setOnClickListener
                }
                lockApply()
                // The lock is taken before the bean is passed to callback.onProgress, so later
                // taps on any row do nothing until the lock is released.
                callback.onProgress(item.bean)
            }
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setTask(item)
        }
    }
}
