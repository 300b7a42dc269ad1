/*
 * Builds and keeps one ongoing custom-layout notification that shows four wallpaper previews, a
 * sound toggle and a background, and arms a one-shot alarm for the next timed preview switch. The
 * constructor builds the notification, binds the layout and arms a 30-minute alarm. Callers then
 * feed data through setWallpapers, refresh with updatePreviews and post with showNotification. The
 * layout, the builder, the wallpaper list and the rotating index are shared state, and Glide
 * delivers images asynchronously, so they appear only on a later showNotification or when isNotify
 * is set.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.annotation.IdRes
import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotificationHelper(val context: Context) {

    private val channelId = StringDecoder.decodeString("")
    /**
     * Private copy of the preview pool; setWallpapers replaces its contents instead of keeping the
     * caller's list.
     */
    private val wallpapers = ArrayList<WallpapersInfoImp>()
    private var backgroundUrl = ""
    private var backgroundColor = ""
    /**
     * Position of the next wallpaper to hand out; it can equal the list size after a full pass and
     * is wrapped back to 0 lazily in nextWallpaper.
     */
    private var currentIndex = 0
    /**
     * Replaced on every bindRemoteViews, so bitmaps set on an earlier instance are dropped with
     * it.
     */
    private var remoteViews: RemoteViews? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    init {
        buildNotification()
    }

    /**
     * 是否壁纸列表为空
     */
    fun isWallpapersEmpty(): Boolean {
        return wallpapers.isEmpty()
    }

    /**
     * Round-robin read that returns null only when the list is empty. With 3 wallpapers and index
     * 0, four calls return items 0, 1, 2, then wrap to 0, leaving currentIndex at 1 so the next
     * round starts at item 1.
     */
    private fun nextWallpaper(): WallpapersInfoImp? {
        if (isWallpapersEmpty()) {
            return null
        }
        if (currentIndex >= wallpapers.size) {
            currentIndex = 0
        }
        return wallpapers[currentIndex++]
    }

    /**
     * Runs once from init; tapping the notification body sends the layout-background broadcast.
     */
    private fun buildNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder = NotificationCompat.Builder(context).apply {
            setSmallIcon(R.mipmap.icon)
            setAutoCancel(false)
            priority = NotificationCompat.PRIORITY_MAX
            setCategory(StringDecoder.decodeString(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(StringDecoder.decodeString(""))
            setOngoing(true)
            setContentIntent(createLayoutBackgroundIntent())
        }

        // Must follow builder creation, because bindRemoteViews attaches the layout to the builder
        // through a safe call.
        bindRemoteViews()

        scheduleAlarm()

        Tag.log(StringDecoder.decodeString(""))
    }


    /**
     * Each refresh starts from a fresh layout so nothing from an earlier binding lingers. Because
     * of that, the sound state, click intents and background must be reapplied here every time.
     */
    private fun bindRemoteViews() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder?.setContent(remoteViews)
        // On Vivo ROMs the same layout is also used as the expanded view.
        if (RomUtils.isVivo()) {
            notificationBuilder?.setCustomBigContentView(remoteViews)
        }
        // The sound toggle shows as on only when WallPaperModuleHelper.isShowGuide() returns
        // false.
        val isSoundOpen = !WallPaperModuleHelper.isShowGuide()
        setSoundState(isSoundOpen)

        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())

        // A background colour wins over a background URL, and Color.parseColor throws
        // IllegalArgumentException on a malformed colour. The URL image is loaded without posting,
        // so it shows up on the next showNotification.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decodeString(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundUrl)) {
            loadWallpaperImage(R.id.layoutBackground, backgroundUrl)
        }
    }

    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decodeString("")
        intent.putExtra(StringDecoder.decodeString(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(AppConfig.application, OperateNotificationBroadcast::class.java)
        // Each action uses its own request code (98 to 101). This keeps the four PendingIntents
        // apart even if their intents compare equal, since extras are ignored in that comparison.
        // FLAG_UPDATE_CURRENT then refreshes the extras in place.
        return PendingIntent.getBroadcast(AppConfig.application, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decodeString("")
        intent.putExtra(StringDecoder.decodeString(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AppConfig.application, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.application, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decodeString("")
        intent.putExtra(StringDecoder.decodeString(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AppConfig.application, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.application, 98, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createSoundIntent(isOpen: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decodeString("")
        intent.putExtra(StringDecoder.decodeString(""), PendingIntentEnum.Sound.id)
        // The current state travels in the intent so the receiver can tell which way to flip.
        // FLAG_UPDATE_CURRENT replaces the value left by the previous call.
        intent.putExtra(StringDecoder.decodeString(""), isOpen)
        intent.setClass(AppConfig.application, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.application, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Only stores the data and rewinds the rotation; nothing is redrawn until updatePreviews runs.
     */
    fun setWallpapers(wallpapers: ArrayList<WallpapersInfoImp>, backgroundUrl: String, backgroundColor: String) {
        this.backgroundUrl = backgroundUrl
        this.backgroundColor = backgroundColor
        this.wallpapers.clear()
        this.wallpapers.addAll(wallpapers)
        this.currentIndex = 0
    }

    /**
     * Does nothing while the list is empty. It rebinds the layout, then fills four slots from the
     * rotation, so with fewer than four wallpapers the same items repeat. When isFirst is true,
     * each finished image posts the notification, so up to four notify calls follow.
     */
    fun updatePreviews(isFirst: Boolean = false) {
        if (wallpapers.isEmpty()) return
        Tag.log(StringDecoder.decodeString(""))
        bindRemoteViews()
        val preview1 = nextWallpaper()?.imgUrl ?: ""
        loadWallpaperImage(R.id.wallpapersPreview1, preview1, isFirst)
        val preview2 = nextWallpaper()?.imgUrl ?: ""
        loadWallpaperImage(R.id.wallpapersPreview2, preview2, isFirst)
        val preview3 = nextWallpaper()?.imgUrl ?: ""
        loadWallpaperImage(R.id.wallpapersPreview3, preview3, isFirst)
        val preview4 = nextWallpaper()?.imgUrl ?: ""
        loadWallpaperImage(R.id.wallpapersPreview4, preview4, isFirst)
    }

    /**
     * 设置声音开关
     */
    fun setSoundState(isOpen: Boolean, isShowNotify: Boolean = false) {
        if (isOpen) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.icon_soubd_w_20)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.icon_sound_off_20)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(isOpen))
        if (isShowNotify) {
            showNotification()
        }
    }

    /**
     * cancel matches the same PendingIntent, so calling this again replaces the pending alarm
     * instead of adding a second one.
     */
    fun scheduleAlarm() {
        // next automatic preview switch in 30 minutes
        val triggerAtMillis = System.currentTimeMillis() + 1800000L
        val alarmManager = AppConfig.application.getSystemService(StringDecoder.decodeString("")) as AlarmManager
        val alarmIntent = createTimeSwitchIntent()
        alarmManager.cancel(alarmIntent)
        // From M, setExactAndAllowWhileIdle lets the alarm fire during Doze. On KitKat, setExact
        // is used because plain set may be batched and delayed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
        }
    }

    /**
     * 显示通知（显示Builder）
     */
    fun showNotification() {
        val notificationManager = context.getSystemService(StringDecoder.decodeString("")) as NotificationManager
        // The channel is created on every call; on O and later, creating a channel whose id
        // already exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, StringDecoder.decodeString(""), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder?.setChannelId(channelId)
        }
        val notification = notificationBuilder?.build()
        // The fixed id 201 makes every call replace the same notification instead of adding
        // another.
        notificationManager.notify(201, notification)
        Tag.log(StringDecoder.decodeString(""))
    }


    /**
     * The bitmap is written into whichever remoteViews is current when the load finishes, which
     * may be a layout created after the request started. Only onResourceReady is handled, so a
     * failed load leaves the slot unchanged.
     */
    private fun loadWallpaperImage(@IdRes viewId: Int, imageUrl: String, isNotify: Boolean = false) {
        Tag.log(StringDecoder.decodeString(""))

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(result: Bitmap, transition: Transition<in Bitmap>?) {
                        Tag.log(StringDecoder.decodeString(""))
                        remoteViews?.setImageViewBitmap(viewId, result)
                        if (isNotify) {
                            showNotification()
                        }
                    }

                    // Nothing is released here; the bitmap has already been handed to the layout.
                    override fun onLoadCleared(error: Drawable?) {
                    }

                })
    }

}
