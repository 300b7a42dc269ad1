/*
 * Asks the launcher to pin home-screen shortcuts for installed apps, one at a time from a queue.
 * Callers first call register(), which stores a weak context and registers a receiver for the
 * pinAction broadcast. enqueueAll or enqueueShortcut then replace the queue, and schedulePinNext
 * pins the first item and starts a 1.5-second timer. Each pin-result broadcast cancels the timer
 * and pins the next item. If the timer fires first, a toast is shown. When the queue is empty or
 * no context is held, a toast is shown and ShortcutUpdateEvent is posted on EventBus.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.ShortcutUpdateEvent
import unnamed.StringDecoder

object ShortcutsManager {
    private val pinAction = StringDecoder.decodeString("")

    private val pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())
    /**
     * Held weakly so the registering context can still be collected; a cleared or null reference
     * makes tryPinNext return false.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Bound to the main looper; any message that arrives, including the delayed 4096 from
     * schedulePinNext, leads to showToast.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast()
        }
    }

    /**
     * The filter and receiver are built on first use, so the same receiver instance is used by
     * register and unregister.
     */
    private val filterLazy = lazy { IntentFilter(pinAction) }
    private val intentFilter get() = filterLazy.value

    // Receives the pin result broadcast and continues with the next queued shortcut
    private val receiverLazy = lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A result arrived, so the pending timeout toast is cancelled. Unlike
                // schedulePinNext, no new timer is started after the next pin.
                handler.removeCallbacksAndMessages(null)
                val result = tryPinNext()
                if (!result) {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                    EventBus.getDefault().post(ShortcutUpdateEvent())
                }
            }
        }
    }
    private val receiver get() = receiverLazy.value

    /**
     * Compared against each app's requested permissions in getInstalledApps, but only below
     * Android 8.0.
     */
    var pendingAction = StringDecoder.decodeString("")

    /**
     * A system app is kept only if it has a launch intent, and all non-system apps pass this
     * check. On Android 8.0+ every app that passes is returned; on older versions an app must also
     * request the permission named by pendingAction.
     */
    fun getInstalledApps(context: Context): List<AppInfoBean> {
        val apps = mutableListOf<AppInfoBean>()
        val pm = context.packageManager
        val packageInfos = pm.getInstalledPackages(0)
        for (packageInfo in packageInfos) {
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 &&
                pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName) == null
            ) continue
            // A second lookup with GET_PERMISSIONS is needed because packages listed with flags 0
            // carry no requestedPermissions.
            val info = pm.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS)
            val isSupport = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                true
            } else {
                info.requestedPermissions?.any { pendingAction == it } == true
            }
            if (isSupport) {
                val label = pm.getApplicationLabel(packageInfo.applicationInfo).toString()
                val packageName = packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(pm)
                apps.add(AppInfoBean(label, packageName, icon = icon))
            }
        }
        return apps
    }

    /**
     * Scans all activities matching the decoded action and category and keeps the last one from
     * packageName. If there is no match, or the query throws, the returned name stays empty.
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        var activityName = ""
        try {
            val intent = Intent().apply {
                action = StringDecoder.decodeString("")
                addCategory(StringDecoder.decodeString(""))
            }
            val pm = context.packageManager
            val apps = pm.queryIntentActivities(intent, 1)
            for (ai in apps) {
                if (TextUtils.equals(ai.activityInfo.packageName, packageName)) {
                    activityName = ai.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return activityName
    }

    /**
     * Replaces any queued items rather than adding to them; an empty list goes straight to the
     * toast and ShortcutUpdateEvent.
     */
    fun enqueueAll(items: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(items)
        schedulePinNext()
    }

    fun enqueueShortcut(info: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(info)
        schedulePinNext()
    }

    /**
     * Example: with three items, A is pinned and the timer starts. Each result broadcast then pins
     * B, then C, and the broadcast after C finds the queue empty and posts the event.
     */
    private fun schedulePinNext() {
        val next = tryPinNext()
        if (!next) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
            EventBus.getDefault().post(ShortcutUpdateEvent())
        } else {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    /**
     * Takes and removes the head item, so each app is requested at most once per enqueue. It
     * returns true only when a request was started.
     */
    fun tryPinNext(): Boolean {
        val ctx = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val first = pendingBeans[0]
            pendingBeans.removeAt(0)
            createShortcut(ctx, first)
            return true
        }
        return false
    }

    /**
     * The shortcut id is themeId followed by packageName, so themeId 7 and package a.b give the id
     * "7a.b". The same app under another theme therefore gets a separate shortcut.
     */
    private fun createShortcut(context: Context, info: AppInfoBean) {
        val launcherActivity = findLauncherActivity(context, info.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // If pinning is unsupported, no request is made and no result broadcast arrives for
            // this item.
            if (shortcutManager.isRequestPinShortcutSupported) {
                // On Android 8.0+ the shortcut opens ShortcutsTransitAct, which receives the
                // target package and launcher activity as extras, rather than opening the app
                // directly.
                val jumpIntent = Intent(context, ShortcutsTransitAct::class.java).apply {
                    action = StringDecoder.decodeString("")
                    this.addCategory(StringDecoder.decodeString(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decodeString(""), info.packageName)
                    putExtra(StringDecoder.decodeString(""), launcherActivity)
                }
                val spin = ShortcutInfo.Builder(context, info.themeId.toString() + info.packageName)
                    .setShortLabel(info.label.toString())
                    .apply {
                        // The shortcut is tied to NullIcon4ThemeAct on every ROM except Vivo,
                        // where no activity is set.
                        if (!RomUtils.isVivo()) {
                            setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                        }
                    }
                    .setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(info.icon)))
                    .setIntent(jumpIntent)
                    .build()
                // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // item. Its pinAction intent matches the registered filter, which is how the
                // receiver learns that a pin finished.
                shortcutManager.requestPinShortcut(
                    spin,
                    PendingIntent.getBroadcast(
                        context,
                        1000,
                        Intent(pinAction),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    ).intentSender
                )
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Below Android 8.0 the shortcut launches the target app's launcher activity
                // directly.
                val jumpIntent = Intent().apply {
                    action = StringDecoder.decodeString("")
                    setClassName(info.packageName, launcherActivity)
                    addCategory(StringDecoder.decodeString(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decodeString(""), false)
                }
                val spin = ShortcutInfoCompat.Builder(context, info.themeId.toString() + info.packageName)
                    .setShortLabel(" " + info.label.toString() + " ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(info.icon)))
                    .setIntent(jumpIntent)
                    .build()
                val successCallback = PendingIntent.getBroadcast(
                    context,
                    1000,
                    Intent(pinAction),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // A failed request is swallowed, so no broadcast follows and the queue waits for
                // the next trigger.
                try {
                    ShortcutManagerCompat.requestPinShortcut(context, spin, successCallback.intentSender)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Must follow a matching register, because unregisterReceiver throws for a receiver that is
     * not registered. Clearing contextRef also stops further pins.
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    fun register(context: Context) {
        contextRef = WeakReference(context)
        // Registered as not exported, so only broadcasts from this app, such as the pin
        // PendingIntent, reach the receiver.
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * The timeout toast is skipped once the context has been released or unregistered.
     */
    private fun showToast() {
        if (contextRef?.get() != null) {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
    }
}
