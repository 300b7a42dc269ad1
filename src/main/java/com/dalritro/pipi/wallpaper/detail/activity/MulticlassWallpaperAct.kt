/*
 * Builds a screen where the user assembles several video wallpapers into one multi-wallpaper set,
 * previews them, and applies the set. On start the list is loaded either from a JSON list in the
 * intent or from the saved set plus one JSON bean, and a placeholder item marked isOccupy is
 * always appended at the end. When the gallery stops scrolling, playback of the focused item is
 * delayed by 500 ms through messageHandler, so fast scrolling only plays the last target. The item
 * then plays on a shared, muted, looping ExoPlayer whose surface moves from holder to holder.
 * Applying the set checks for at least two real items, may show an ad first, stores the sound and
 * auto-switch choices, and hands a WallPaperHolder to MulticlassWallpaperSetHelper. The
 * companion's lastPosition counts the real items and is shared across instances; it is used to cap
 * the set at 10.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.lxj.xpopup.XPopup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.GalleryRecyclerView
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.ActivityNavigator
import unnamed.AdSlotPresenter
import unnamed.CountHolder
import unnamed.AdSlotState
import unnamed.WallPaperItem
import unnamed.WallpaperAddEvent
import unnamed.SwitchState

class MulticlassWallpaperAct : BaseActivity() {
    /**
     * Adapter index of the item whose playback was last started, taken from the message's arg1;
     * startSetFlow stores it as the holder's starting index.
     */
    private var currentPosition = 0
    /**
     * The item that currently owns the player's TextureView; the player listener reads it to hide
     * its cover and to scale its video.
     */
    private var currentPlayingHolder: WallPaperItem? = null
    /**
     * Set by any user edit (add, switch toggle, mode pick) and cleared by goSetWallpaper; when
     * true, onBackPressed asks before leaving.
     */
    private var isModified = false
    /**
     * Built on the first getPlayer call and released in onDestroy; the volume is 0, so previews
     * are silent whatever the sound switch says.
     */
    private val playerLazy = lazy {
        ExoPlayer.Builder(this@MulticlassWallpaperAct).build().apply {
            // 单个视频循环播放
            setRepeatMode(1)
            setVolume(0f)
        }
    }
    /**
     * Runs a delayed play request on the main looper: msg.obj is the WallPaperItem and arg1 its
     * position. A wrong obj type or a failure while playing is swallowed, so a stale message can't
     * crash the screen.
     */
    private var messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val itemData: WallPaperItem = msg.obj as WallPaperItem
                setCurrentPosition(msg.arg1)
                playWallpaperItem(itemData)
            } catch (e: Exception) {
            }
        }
    }
    private var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
    private var multiAdapter = MulticlassAdapter()
    private var autoModeAdapter = AutoModeListAdapter()

    /**
     *  -----------------------------------------static----------------------------------------------------------
     */
    companion object {
        // Intent extra names for the single-bean and list launches; the same keys are read back in
        // loadBeanFromIntent and loadListFromIntent.
        private var beanKey = StringDecoder.decodeString("")
        private var listKey = StringDecoder.decodeString("")

        /**
         * 打开页面，并加入单个壁纸
         */
        fun startWithBean(ctx: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            // If the saved set already holds 10 or more wallpapers, the screen still opens but
            // without the new bean. For example, 10 saved items give a toast and no extra.
            val wallPaperHolder = MulticlassWallpaperSetHelper.getSavedMulticlassBean()
            val originalList: ArrayList<WallPaperBean> =
                wallPaperHolder?.wallPapers ?: ArrayList()
            val realBean = if (originalList.size >= 10) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                null
            } else bean
            val intent = Intent(ctx, MulticlassWallpaperAct::class.java)
            PageTagResolver.putPageTag(intent, pageTag)
            if (realBean != null) {
                intent.putExtra(beanKey, GsonUtils.toJson(realBean))
            }
            ctx.startActivity(intent)
        }

        /**
         * 跳转 - 多分类视频壁纸
         */
        fun startWithList(ctx: Context, beans: ArrayList<WallPaperBean>, pageTag: PageTag = PageTag.VIDEO_COMMUNITY) {
            val intent = Intent(ctx, MulticlassWallpaperAct::class.java)
            PageTagResolver.putPageTag(intent, pageTag)
            intent.putExtra(listKey, GsonUtils.toJson(beans))
            ctx.startActivity(intent)
        }

        /**
         * 超过 10 个时提示并返回 false
         */
        fun canAddWallpaper(i: Int): Boolean {
            // Checks the current count plus i against 10. With lastPosition 8, adding 2 gives 10
            // and is allowed, while adding 3 gives 11, shows a toast and returns false.
            if (getLastPosition() + i > 10) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return false
            }
            return true
        }

        /**
         * 之前已经有几个了
         */
        fun getLastPosition(): Int {
            return lastPosition
        }

        fun setLastPosition(value: Int) {
            lastPosition = value
        }


        /**
         * 页面销毁时回调
         */
        private var callback: () -> Unit = {}
        // Count of real (non-placeholder) items, kept in the companion so it outlives an instance.
        // The loaders set it, the close listener decrements it, and the add event resets it.
        private var lastPosition = 0

        fun getBeanKey(): String {
            return beanKey
        }

        fun setBeanKey(value: String) {
            beanKey = value
        }

        fun getListKey(): String {
            return listKey
        }

        fun setListKey(value: String) {
            listKey = value
        }

        // The callback set here is run once in onDestroy and then replaced with an empty lambda,
        // so it never fires twice.
        fun getDestroyCallback(): () -> Unit {
            return callback
        }

        fun setDestroyCallback(value: () -> Unit) {
            callback = value
        }
    }

    /**
     * 视频预览播放器
     */
    fun getPlayer(): ExoPlayer {
        // The first call builds the player; bindListeners calls it, so the player exists once
        // listeners are bound.
        return playerLazy.value
    }

    override fun initViews() {
        super.initViews()
        // Horizontal gallery with page snapping: each fling settles on one item, which the scroll
        // listener in bindListeners then plays.
        findViewById<GalleryRecyclerView>(R.id.rcvList).apply {
            layoutManager = GalleryLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalDecoration())
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = multiAdapter
        }

        findViewById<RecyclerView>(R.id.rcvMultiModeList).apply {
            layoutManager = LinearLayoutManager(this@MulticlassWallpaperAct, RecyclerView.HORIZONTAL, false)
            adapter = autoModeAdapter
        }
        // The selectable auto-switch intervals in display order; AutoModeListAdapter highlights
        // index 0 until the user picks another one.
        autoModeAdapter.setList(arrayListOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))

        findViewById<SelectTextView>(R.id.cbVoice).apply {
            // The sound switch is stored inverted as the guide flag; startSetFlow writes it back
            // inverted, so the two round-trip.
            setCheck(!WallPaperModuleHelper.isShowGuide())
        }
        findViewById<SelectTextView>(R.id.cbAutoMode).apply {
            // The interval list is shown only while auto-switch is on, both here and after each
            // toggle.
            setCheck(MulticlassWallpaperSetHelper.isAutoEnabled)
            setListVisible(isChecked())
        }
        // Because the last entry is the placeholder, size - 2 is the last real wallpaper. For
        // example, 3 wallpapers plus the placeholder give size 4 and a scroll to index 2. The
        // value is clamped to 0 for shorter lists.
        var position = wallpaperList.size - 2
        if (position < 0) position = 0
        findViewById<GalleryRecyclerView>(R.id.rcvList).smoothScrollToPosition(position)
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        ))
            ActivityNavigator.showMulticlass(this)
        }
        findViewById<ImageView>(R.id.imgCol).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            cominghur4 = StringDecoder.decodeString("")
                        ))
            // Opens the picker for one source; chosen items come back through the
            // WallpaperAddEvent subscriber.
            openWallpaperList(MulticlassWallpaperListAct.PostType.COL)
        }
        findViewById<ImageView>(R.id.imgDown).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            cominghur4 = StringDecoder.decodeString("")
                        ))
            openWallpaperList(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }
        findViewById<ImageView>(R.id.imgHistory).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            cominghur4 = StringDecoder.decodeString("")
                        ))
            openWallpaperList(MulticlassWallpaperListAct.PostType.HISTORY)
        }
        // Only the placeholder item reacts to taps, by opening the recommendation popup; taps on
        // real wallpapers are ignored.
        multiAdapter.setOnItemClickListener { adapter, _, pos ->
            val b: WallPaperBean = (adapter as MulticlassAdapter).data[pos]
            if (b.isOccupy) {
                EventTracker
                    .trackEvent(StringDecoder.decodeString(""),
                        EventTracker
                            .buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            ))
                XPopup.Builder(this@MulticlassWallpaperAct)
                    .dismissOnTouchOutside(true)
                    .asCustom(RecommendWallpaperDialog(this@MulticlassWallpaperAct))
                    .show()
            }
        }
        multiAdapter.setOnCloseListener(object : ValueListener<Int> {
            override fun call(arg: Int) {
                invokeIndex(arg)
            }

            // Removes the item, lowers the shared count, then after 500 ms requests playback at
            // the same index, which now holds the next item. Because playAt adds its own 500 ms
            // delay, playback starts about a second after the close.
            fun invokeIndex(index: Int) {
                getMultiAdapter().removeAt(index)
                lastPosition--
                getMessageHandler().postDelayed({ playAt(index) }, 500)
            }
        })
        findViewById<TextView>(R.id.tvSet).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        ))
            // doSet repeats the two-item check before any ad, then runs startSetFlow.
            doSet()
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { view ->
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        ))
            onBackPressed()
        }
        findViewById<GalleryRecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling has fully stopped, so the player isn't restarted for
                // every frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The view can be gone if the callback arrives during teardown; the return
                    // avoids a null dereference.
                    val v = this@MulticlassWallpaperAct.findViewById<GalleryRecyclerView?>(R.id.rcvList) ?: return
                    val layoutManager = v.layoutManager as LinearLayoutManager

                    // Returns NO_POSITION (-1) when no item is fully visible; playAt ignores
                    // indexes out of range, so nothing plays then.
                    val index: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                    playAt(index)
                }
            }
        })

        getPlayer().addListener(object : Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decodeString(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // 3: 已就绪，隐藏封面
                if (playbackState == 3) {
                    Tag.log(StringDecoder.decodeString(""))
                    // The cover image stays visible until the player reports ready, so a blank
                    // surface is never shown while buffering.
                    currentPlayingHolder?.holder?.itemView?.findViewById<ImageView?>(R.id.imgCover)?.visibility = View.GONE
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Uses the measured size of the current holder's TextureView; if no holder is
                // playing, there is nothing to scale.
                val textureView: TextureView? =
                    currentPlayingHolder?.holder?.itemView?.findViewById<TextureView?>(R.id.playerView)
                if (textureView == null) return
                val width = videoSize.width.toFloat()
                val height = videoSize.height.toFloat()
                val targetW: Float = textureView.measuredWidth.toFloat()
                val targetH: Float = textureView.measuredHeight.toFloat()

                applyVideoScale(textureView, targetW, targetH, width, height)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decodeString("") + error.errorCodeName)
            }
        })

        autoModeAdapter.setOnItemClickListener { adapter, view, pos ->
            isModified = true
            // Stores the pick and redraws the whole list so that the old highlight is cleared as
            // well as the new one drawn.
            autoModeAdapter.setSelectedIndex(pos)
            autoModeAdapter.notifyDataSetChanged()
        }

        findViewById<SelectTextView>(R.id.cbVoice).setOnClickListener { v ->
            isModified = true
            // The switch state is read and flipped by hand, so the tracked value and the displayed
            // state stay in sync.
            val nextState: Boolean = !(this@MulticlassWallpaperAct.findViewById<SelectTextView>(R.id.cbVoice)).isChecked()
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(if (nextState) "" else ""))
                )
            (this@MulticlassWallpaperAct.findViewById<SelectTextView>(R.id.cbVoice)).setCheck(nextState)
        }

        findViewById<SelectTextView>(R.id.cbAutoMode).setOnClickListener { v ->
            isModified = true
            val nextState: Boolean = !(this@MulticlassWallpaperAct.findViewById<SelectTextView>(R.id.cbAutoMode)).isChecked()
            // If getCurrentMode throws (for example with an empty mode list), p keeps its initial
            // value and tracking still runs.
            var p = ""
            try {
                p = autoModeAdapter.getCurrentMode().des
            } catch (e: Exception) {
            }
            EventTracker
                .trackEvent(StringDecoder.decodeString(""),
                    EventTracker
                        .buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(if (nextState) "" else ""),
                            p
                        )
                )
            (this@MulticlassWallpaperAct.findViewById<SelectTextView>(R.id.cbAutoMode)).setCheck(nextState)
            // Reads the state that was just set, so the interval list shows and hides together
            // with the switch.
            setListVisible((this@MulticlassWallpaperAct.findViewById<SelectTextView>(R.id.cbAutoMode)).isChecked())
        }
    }

    /**
     * -----------------------------------------private----------------------------------------------------------
     */
    private fun showAdThenRun(onRun: () -> Unit) {
        // Runs the action at once when ads can't be shown or when AppStateManager.isPersonalBody
        // is true. Otherwise the action runs only from onAdClosed, after the support dialog and
        // the ad.
        if (!AdManager.canShowAd() || AppStateManager.isPersonalBody()) {
            onRun()
            return
        }
        WallPaperModuleHelper
            .showSupportAuthorDialog(this@MulticlassWallpaperAct, EventHelper().also {
                it.bean = PetDetailAct.currentPet
                it.actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.getCode()
                it.fromPage = StringDecoder.decodeString("")
            }, object : AdLoadCallback {
                override fun onLoaded() {
                    AppStateManager
                        .showProgressBar(StringDecoder.decodeString(""), 1)
                    // A forced load of the AD_44027 slot. Closing the ad is the only path in this
                    // method that invokes onRun on the ad branch.
                    AdSlotPresenter.Builder(AdTag.AD_44027)
                        .enableForceLoad()
                        .withAdView(AdSlotState())
                        .withListener(object : AdListenerAdapter() {
                            override fun onAdClosed(presenter: AdSlotPresenter) {
                                onRun()
                            }
                        })
                        .build()
                        .load(this@MulticlassWallpaperAct)
                }
            })
    }

    /**
     * 设置多类壁纸
     */
    private fun startSetFlow() {
        // Placeholders are filtered out, so at least two real wallpapers are needed before
        // anything is saved.
        val list = getSelectableWallpapers()
        if (list.size < 2) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            return
        }
        WallPaperModuleHelper.setShowGuide(!(findViewById<SelectTextView>(R.id.cbVoice)).isChecked())
        val setHelper = MulticlassWallpaperSetHelper
        setHelper.isAutoEnabled = (findViewById<SelectTextView>(R.id.cbAutoMode)).isChecked()
        // The auto mode is written only while auto-switch is on; when it is off, the helper keeps
        // its previous mode.
        if ((findViewById<SelectTextView>(R.id.cbAutoMode)).isChecked()) setHelper.autoMode = autoModeAdapter.getCurrentMode()
        Tag.log(StringDecoder.decodeString(""))
        val holder = WallPaperHolder()
        // The starting index comes from the last played position, which counts positions in the
        // adapter's full data.
        holder.index = (getCurrentPosition())
        holder.wallPapers = (list)
        setHelper.setMulticlassWallpaper(this@MulticlassWallpaperAct, holder)
    }

    private fun getSelectableWallpapers(): ArrayList<WallPaperBean> {
        val out = ArrayList<WallPaperBean>()
        // Keeps every item not flagged isOccupy, in adapter order; the result is empty when only
        // the placeholder remains.
        for (item in multiAdapter.data) {
            if (item.isOccupy) continue
            out.add(item)
        }
        return out
    }

    /**
     * 设置自动切换列表可见性
     */
    private fun setListVisible(visible: Boolean) {
        val rcv = findViewById<RecyclerView>(R.id.rcvMultiModeList)
        val vis = if (visible) View.VISIBLE else View.GONE
        rcv.visibility = vis
    }

    /**
     * 播放指定位置的视频
     */
    private fun playAt(i: Int) {
        // Bounds are checked against the adapter's holders, not its data, so only items that have
        // a bound holder can play.
        if (i >= 0 && i < multiAdapter.holders.size) {
            val item = multiAdapter.holders[i]
            Tag.log(StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + item?.wallPaper?.wallpaperName)
            // Drops any pending play request before queueing the new one. This debounces repeated
            // calls so that only the last index within 500 ms plays.
            messageHandler.removeCallbacksAndMessages(null)
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(4096, i, 0, item), 500)
        }
    }

    private fun resolveLocalUri(bean: WallPaperBean): Uri? {
        val helper: WallPaperModuleHelper = WallPaperModuleHelper
        // Picks a source in this order: the downloaded wallpaper file, then the file at
        // getQrCodeFilePath, then videoUrl, then downloadUrl when videoUrl is empty.
        val path = helper.getWallpaperFilePath(this@MulticlassWallpaperAct, bean)
        val file = File(path)
        var uri: Uri? = null
        if (file.exists()) {
            uri = Uri.fromFile(file)
        }

        if (uri == null) {
            val qrCodePath = helper.getQrCodeFilePath(this@MulticlassWallpaperAct, bean)
            val qrCodeFile = File(qrCodePath)
            if (qrCodeFile.exists()) {
                uri = Uri.fromFile(qrCodeFile)
            }
        }

        // 实在没有 再用网络
        if (uri == null) {
            val httpVideoUrl = bean.videoUrl
            uri = if (!TextUtils.isEmpty(httpVideoUrl)) Uri.parse(httpVideoUrl)
            else Uri.parse(bean.downloadUrl)
        }
        return uri
    }

    private fun playWallpaperItem(item: WallPaperItem) {
        // The player is pulled off the previous item's surface and that item's cover is shown
        // again, so the old holder doesn't keep a frozen last frame.
        if (getPlayer().isPlaying) getPlayer().pause()

        // 恢复上一个播放的 item！！
        currentPlayingHolder?.let {
            val textureView = it.holder.itemView.findViewById<TextureView>(R.id.playerView)
            getPlayer().clearVideoTextureView(textureView)
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }

        this.currentPlayingHolder = item

        val current = item.holder.itemView.findViewById<TextureView>(R.id.playerView)
        // Attaches the shared player to the new holder's surface before the media is set, so the
        // first decoded frames render there.
        getPlayer().setVideoTextureView(current)

        val uri = this@MulticlassWallpaperAct.resolveLocalUri(item.wallPaper)
        if (uri != null) {
            val player: Player = getPlayer()
            player.setMediaItem(MediaItem.fromUri(uri))
            // The new holder's cover stays up until the listener sees the ready state and hides
            // it.
            player.prepare()
            player.play()
        }
        currentPlayingHolder = item
    }

    /**
     * 跳转设置
     */
    private fun goSetWallpaper() {
        // Clearing the flag first means a back press after a successful set leaves without the
        // confirm dialog.
        isModified = false
        WallPaperModuleHelper.handleSetSuccessFlow(this@MulticlassWallpaperAct, SetSuccessScene.MULTICLASS_WALLPAPER, null, getPageTag())
    }

    /**
     * 加入列表
     */
    private fun openWallpaperList(type: MulticlassWallpaperListAct.PostType) {
        // data.size - 1 is the number of real items, because the placeholder is last. For example,
        // 4 wallpapers plus the placeholder send 4; an empty list is clamped to 0.
        var position = multiAdapter.data.size - 1
        if (position < 0) position = 0

        val intent = Intent(this@MulticlassWallpaperAct, MulticlassWallpaperListAct::class.java)
        intent.putExtra(MulticlassWallpaperListAct.getPostTypeKey(), type.code)
        intent.putExtra(StringDecoder.decodeString(""), position)
        startActivity(intent)
    }

    private fun doSet() {
        // This is checked here as well as in startSetFlow, so no ad is shown for a list that can't
        // be applied.
        if (getSelectableWallpapers().size < 2) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            return
        }
        showAdThenRun {
            startSetFlow()
        }
    }

    private fun loadListFromIntent() {
        wallpaperList.clear()

        // A missing or malformed JSON extra leaves beans null, and the screen then shows only the
        // placeholder.
        val json = intent.getStringExtra(listKey)
        var beans: ArrayList<WallPaperBean>? = null
        try {
            beans = GsonUtils.fromJson(json, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (e: Exception) {
        }

        // The list was cleared just above, so this assigns its size at that point, before the
        // parsed beans are added.
        lastPosition = wallpaperList.size
        if (beans != null) this@MulticlassWallpaperAct.wallpaperList.addAll(beans)

        // The placeholder that always sits last; the adapter shows it as the recommendation slot,
        // and insertions go in front of it.
        val recommend = WallPaperBean()
        recommend.isOccupy = true
        this@MulticlassWallpaperAct.wallpaperList.add(recommend)
    }

    private fun loadBeanFromIntent() {
        wallpaperList.clear()
        var savedList: ArrayList<WallPaperBean>? = null
        // Starts from the previously saved set so that opening with one bean adds to it rather
        // than replacing it.
        val saved = MulticlassWallpaperSetHelper.getSavedMulticlassBean()
        if (saved != null) {
            savedList = saved.wallPapers
            if (savedList != null) wallpaperList.addAll(savedList)
        }

        val json = intent.getStringExtra(beanKey)
        var bean: WallPaperBean? = null
        try {
            bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
        }

        // The count of saved items, taken before the new bean is added. For example, 4 saved items
        // plus a valid bean give lastPosition 4 and a list of 5 before the placeholder.
        lastPosition = wallpaperList.size
        if (bean != null) {
            this@MulticlassWallpaperAct.wallpaperList.add(bean)
        }

        val recommend = WallPaperBean()
        recommend.isOccupy = true
        this@MulticlassWallpaperAct.wallpaperList.add(recommend)
    }

    /**
     * 按视频比例缩放并居中裁剪到 TextureView
     */
    private fun applyVideoScale(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        try {
            val matrix = Matrix()
            // A TextureView stretches each frame to its bounds. The postScale undoes that stretch
            // back to the video's own aspect, the preScale applies the larger of the two
            // view/video ratios so the view is covered, and the translate centres the overflowing
            // axis.
            val scaleX: Float = viewWidth / videoWidth
            val scaleY: Float = viewHeight / videoHeight

            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            // Example: a 1080x1920 view and a 1920x1080 video give scaleX 0.5625 and scaleY about
            // 1.778. The net scale is then about 3.16 by 1.0, the content is about 3413 px wide,
            // and it is shifted left by about 1167 px, cropping both sides evenly.
            if (scaleX < scaleY) {
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleX) / 2)
            }

            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * -----------------------------------------callback----------------------------------------------------------
     */

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        getPlayer().release()
        // Pending play requests are removed so that a delayed message can't reach the released
        // player.
        messageHandler.removeCallbacksAndMessages(null)
        callback.invoke()
        callback = {}
    }

    override fun onStart() {
        super.onStart()
        EventTracker
            .trackEvent(StringDecoder.decodeString(""),
                EventTracker
                    .buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        cominghur2 = StringDecoder.decodeString(""))
            )
    }

    override fun onStartActivityFlow() {
        super.onStartActivityFlow()
        EventBus.getDefault().register(this)
        // Compared by identity with the enum constant: only VIDEO_COMMUNITY reads the list extra,
        // and every other tag goes through the saved-set path.
        if (getPageTag() === PageTag.VIDEO_COMMUNITY) this@MulticlassWallpaperAct.loadListFromIntent()
        else loadBeanFromIntent()
    }

    override fun initData() {
        super.initData()
        // Hands the loaded list, including the trailing placeholder, to the gallery adapter.
        multiAdapter.setList(wallpaperList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 50005 is handled, and the success flow runs only if the live wallpaper
        // service reports itself active after the system screen returns.
        if (requestCode == 50005) {
            if (VideoWallpaperService.isLiveWallpaperActive(this)) {
                goSetWallpaper()
            }
        }
    }

    override fun onBackPressed() {
        if (isModified) {
            // The dialog offers two actions: leaving without saving, or running doSet with its
            // usual checks and ad.
            MakeSure4UseMulticlassWallpaperDialog.show(
                this@MulticlassWallpaperAct, {
                    super.onBackPressed()
                }, {
                    doSet()
                }
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called on the main thread by EventBus. runOnUiThread then runs at once, and a return inside
     * the block only leaves that block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperAddEvent) {
        runOnUiThread {
            try {
                isModified = true
                Tag.log(StringDecoder.decodeString("") + event)
                val addlist = event.wallPapers
                val wallpaperList = multiAdapter.data
                // The projected real count excludes the placeholder. For example, 4 wallpapers
                // plus the placeholder (data size 5) and 3 added give 7, which is accepted; a
                // total over 10 drops the whole batch. isModified is already set before this
                // check, so even a rejected batch counts as an edit.
                val size = addlist.size + wallpaperList.size - 1
                if (size > 10) return@runOnUiThread
                val insertPos = wallpaperList.size - 1
                // Inserts in front of the placeholder so that it stays last. In the example, the
                // new items go at index 4, data grows to 8, and lastPosition becomes 7.
                wallpaperList.addAll(wallpaperList.size - 1, addlist)
                lastPosition = wallpaperList.size - 1
                multiAdapter.notifyDataSetChanged()
                findViewById<GalleryRecyclerView>(R.id.rcvList).smoothScrollToPosition(insertPos)
                // Broadcasts the new real count so other screens can update what they show.
                EventBus.getDefault().post(CountHolder(lastPosition))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchState) {
        // Starts the success flow only when the reported switch succeeded; failures are ignored
        // here.
        if (event.changeSuccessful) {
            goSetWallpaper()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multiclass_wallpaper
    }

    /**
     * 自动切换模式列表，选中项高亮
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {
        /**
         * Highlighting compares it with each row's layoutPosition, and getCurrentMode indexes data
         * with it, so it must stay within the list size.
         */
        private var selectedIndex = 0
        override fun convert(holder: BaseViewHolder, item: AutoMode) {
            val tvDes: TextView = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            if (holder.layoutPosition == selectedIndex) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            }
        }

        fun getSelectedIndex(): Int = selectedIndex

        fun setSelectedIndex(value: Int) {
            selectedIndex = value
        }

        /**
         * Throws when selectedIndex is outside data; the auto-mode switch handler catches that
         * case.
         */
        fun getCurrentMode(): AutoMode = data[selectedIndex]
    }

    /**
     * Used by the close listener to post its delayed replay; replacing the handler changes where
     * later play requests go and which one onDestroy clears.
     */
    fun getMessageHandler(): Handler = messageHandler

    fun setMessageHandler(value: Handler) {
        messageHandler = value
    }

    fun getWallpaperList(): ArrayList<WallPaperBean> = wallpaperList

    fun setWallpaperList(value: ArrayList<WallPaperBean>) {
        wallpaperList = value
    }

    fun getCurrentPosition(): Int = currentPosition

    fun setCurrentPosition(value: Int) {
        currentPosition = value
    }

    /**
     * Used by the close listener to remove items; the scroll, play and set paths read multiAdapter
     * directly, so a replacement takes effect there too.
     */
    fun getMultiAdapter(): MulticlassAdapter {
        return multiAdapter
    }

    fun setMultiAdapter(adapter: MulticlassAdapter) {
        multiAdapter = adapter
    }

    fun getAutoModeAdapter(): AutoModeListAdapter {
        return autoModeAdapter
    }

    fun setAutoModeAdapter(adapter: AutoModeListAdapter) {
        autoModeAdapter = adapter
    }
}
