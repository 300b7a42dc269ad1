/*
 * Builds and shows a custom RemoteViews notification from push JSON, and turns a push intent into
 * navigation. showCustomNotification parses the JSON and sets the text. It then chains Glide
 * loads, the background first and then the first content image, and only the last callback posts
 * the notification. Tapping it opens MyLauncherActivity with the raw JSON and the push flag.
 * handleNotificationIntent reads a JSON extra, picks a page and starts it. The fixed notification
 * id and the RequestCode counter are shared across calls.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AppConfig
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import unnamed.PageIntentFactory
import unnamed.PushMessageHandler
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

object PushNotificationCustomManager {

    /**
     * 处理推送意图
     */
    fun handleNotificationIntent(activity: Activity,intent: Intent){
        val json = intent.getStringExtra(StringDecoder.decode(""))
        var bean:NotificationCustomBean? = null
        // A parse error is caught and leaves bean null, so navigation still goes ahead, to MAIN.
        try {
            bean = (GsonUtils.fromJson(json, NotificationCustomBean::class.java))
        }catch (ee: Exception){
            ee.printStackTrace()
        }

        val targetPageTag = bean?.getTargetPage() ?: PageTag.MAIN

        val extra = bean?.extra ?: ""

        // Only when heading to MAIN while a MainActivity instance already exists are the
        // activities refreshed before the new start.
        if(targetPageTag == PageTag.MAIN){
            if(MainActivity.isActivityInstance()){
                PushMessageHandler.refreshActivities()
            }
        }
        // This local shadows the intent parameter, so the incoming intent is not read after this
        // point.
        val intent = PageIntentFactory.createIntent(activity, targetPageTag.id)
        // Makes isPushIntent return true for the started page.
        intent.putExtra(PUSH_EXTRA_KEY, true)
        intent.putExtra(StringDecoder.decode(""), true)
        // Assigning flags replaces any flags the factory set.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The extra is attached only when it is non-empty, so a null bean or a missing extra adds
        // nothing.
        if(!TextUtils.isEmpty(extra)){
            intent.putExtra(StringDecoder.decode(""), extra)
        }
        activity.startActivity(intent)
    }

    @JvmField
    val PUSH_EXTRA_KEY = StringDecoder.decode("")
    /**
     * Returns false when the flag is absent.
     */
    fun isPushIntent(intent: Intent):Boolean = intent.getBooleanExtra(PUSH_EXTRA_KEY, false)
    private const val MESSAGE_ID = 101
    private val CHANNEL_ID = StringDecoder.decode("")
    /**
     * Request code for each tap PendingIntent, changed on every notification so consecutive ones
     * do not share a PendingIntent.
     */
    private var RequestCode = 1

    /**
     * 自定义通知
     * @param context 上下文
     * @param json 通知内容
     */
    @SuppressLint("RemoteViewLayout")
    fun showCustomNotification(context: Context,json: String){
        // There is no try here, so malformed JSON throws to the caller.
        val bean = GsonUtils.fromJson(json, NotificationCustomBean::class.java)
        val remoteView = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        remoteView.setTextViewText(R.id.copywritingContent, bean.copywritingContent)
        setRemoteViewBg(bean, remoteView) {
            // The notification is posted only when at least one image URL exists, and only the
            // first one is used.
            if (bean.imageArrList.size > 0) {
                loadImageIntoView(
                    R.id.copywritingImage,
                    bean.imageArrList[0],
                    remoteView
                ) { showNotification(remoteView, json) }
            }
        }

    }


    /**
     * 设置RemoteView背景
     */
    private fun setRemoteViewBg(bean:NotificationCustomBean,rv:RemoteViews,callback: ZeroArgFunction<Unit>){
        // Background colour takes priority over background image; with neither, the callback runs
        // straight away. Color.parseColor throws on a value it cannot parse, such as "red1".
        if(!TextUtils.isEmpty(bean.backgroundColor)){
            rv.setInt(R.id.pusRooView, StringDecoder.decode(""), Color.parseColor(bean.backgroundColor))
            callback.invoke()
        }else if(!TextUtils.isEmpty(bean.backgroundImage)){
            // The callback waits for the background bitmap before the content image is loaded.
            loadImageIntoView(R.id.layoutBackground,bean.backgroundImage,rv) { callback.invoke() }
        }else{
            callback.invoke()
        }
    }



    @SuppressLint("CheckResult")
    private fun loadImageIntoView(
        viewId: Int,
        imageUrl: String,
        remoteView: RemoteViews,
        callback: ZeroArgFunction<Unit>
    ) {
        // Uses the application context so the load is not tied to an activity, and rounds the
        // corners by 20dp converted to pixels.
        Glide.with(MainApplication.getAppInstance())
            .asBitmap()
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f))))
            .into(object : CustomTarget<Bitmap>() {

                // Only a successful load invokes the callback, so a failed load ends the chain and
                // no notification is shown.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    remoteView.setImageViewBitmap(viewId, resource)
                    callback.invoke()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // 可选实现
                }
            })
    }

    private fun buildContentIntent(builder: NotificationCompat.Builder, json: String) {
        val intent = Intent()
        intent.putExtra(PUSH_EXTRA_KEY, true)
        intent.putExtra(StringDecoder.decode(""), json)
        intent.setClass(AppConfig.application, MyLauncherActivity::class.java)
        // Wraps the counter: from 10000 it becomes 10001, and the next call resets it to 1 and
        // then 2, so the codes run from 2 to 10001.
        if (RequestCode > 10000) {
            RequestCode = 1
        }
        RequestCode++
        val pendingIntent = PendingIntent.getActivity(
            AppConfig.application,
            RequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE//getActivity调用FLAG_UPDATE_CURRENT表示如果该PendingIntent已经存在，则用新Intent中的Extra数据去更新旧的Intent中的Extra。
        )
        builder.setContentIntent(pendingIntent)
    }
    private fun showNotification(views: RemoteViews, json: String) {
        val manager: NotificationManager =
            AppConfig.application.getSystemService(StringDecoder.decode("")) as NotificationManager

        // On Android 8 and above the channel id is set below; the second setCategory call
        // overrides the first.
        val builder = NotificationCompat.Builder(AppConfig.application)
            .setSmallIcon(R.mipmap.icon)//可以用图片，图片的大小最好为24dp。若不设置大图标，则默认显示应用程序图标。
            .setAutoCancel(true)//设置是否自动清除,为 true 点击自动清除
            .setPriority(NotificationCompat.PRIORITY_MAX)// 优先级,设置为 PRIORITY_MAX或 PRIORITY_HIGH 以进行重要通知:例如，通知带有时间上敏感或紧急信息，可引起用户立即操作。
            .setCategory(StringDecoder.decode(""))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//对于私密信息是否可见
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)   // 自动取震动权限， 具体看 AndroidManifest.xml 是否已导入该权限
            .setCategory(StringDecoder.decode(""))   // 设置分类
        //渠道id. 安卓8以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            // Calling this again with the same CHANNEL_ID does not create a duplicate channel.
            manager.createNotificationChannel(channel)
            builder.setChannelId(CHANNEL_ID)
        }
        // The same views serve the collapsed and the expanded layout.
        builder.setContent(views) //自定义通知
        builder.setCustomBigContentView(views) //自定义通知
        buildContentIntent(builder, json)
        // The fixed id 101 replaces any earlier notification from this method.
        manager.notify(MESSAGE_ID, builder.build())
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }
}
