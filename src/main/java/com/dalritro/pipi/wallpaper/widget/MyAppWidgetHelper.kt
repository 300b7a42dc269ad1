/*
 * Collects device and calendar readings for the widgets (battery, storage, lunar date, radio
 * states), keeps a persisted set of widget ids, builds click intents, and refreshes the eight
 * widget classes. init must run first: it stores the Application in contextRef, and the battery,
 * storage-size and timer methods fall back to defaults while that reference is unset or cleared.
 * The id set is stored as JSON in SPUtils under widgetIdsKey and rewritten whole on each change.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.IdSetHolder
import unnamed.NumberFormatter
import unnamed.StringDecoder

/**
 * 小组件辅助类
 */
object MyAppWidgetHelper {

    private val widgetIdsKey = StringDecoder.decodeString("")
    /**
     * Read through get(), which can return null, so each reader falls back to a default instead of
     * using the context.
     */
    var contextRef: WeakReference<Context>? = null

    /**
     * A missing or empty preference yields a fresh holder, so the add and remove methods always
     * have a set to change.
     */
    private fun loadWidgetState(): IdSetHolder {
        val s = SPUtils.getInstance().getString(widgetIdsKey)
        return if (!TextUtils.isEmpty(s)) {
            GsonUtils.fromJson(s, IdSetHolder::class.java)
        } else {
            IdSetHolder()
        }
    }

    fun checkContext() {
        if (contextRef != null) return
    }

    /** 获取手机信号可用信息 */
    fun isMobileDataAvailable(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }


    /** 获取本年还剩多少天 */
    fun getLunarDaysLeftInYear(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(
            StringDecoder.decodeString("")
        )

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // toLunarDate returns year, month and day at indices 0, 1 and 2.
        val lunarDate = NumberFormatter.toLunarDate(year, month, day)
        val lunarYear = lunarDate[0]
        val lunarMonth = lunarDate[1]
        val lunarDay = lunarDate[2]

        // 基于农历计算本年剩余天数
        var daysLeft = NumberFormatter.getLunarMonthDays(lunarYear, lunarMonth) - lunarDay
        for (m in (lunarMonth + 1)..12) {
            daysLeft += NumberFormatter.getLunarMonthDays(lunarYear, m)
        }

        return daysLeft
    }

    /** 获取可用的存储空间 */
    fun getAvailableStorageSize(): String? {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // The !! throws when init has not run or the context is gone; the catch turns that,
            // like any StatFs failure, into an empty string.
            Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
            ""
        }
    }

    /** 获取存储空间使用率（百分比） */
    fun getStorageUsedPercent(): Int {
        return try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            val usedBlocks = totalBlocks - availableBlocks
            // Example: 1000 total blocks with 250 available gives 750 used, and 750 / 1000 * 100 =
            // 75; toInt drops any fraction.
            val usedPercent = (usedBlocks.toDouble() / totalBlocks.toDouble() * 100).toInt()
            usedPercent
        } catch (e: Exception) {
            0
        }
    }

    /** 获取手机电量 */
    fun getBatteryLevel(): Int {
        if (contextRef == null) return 0
        // With a null receiver, registerReceiver only returns the last sticky broadcast matching
        // the filter without registering anything. A null result leaves level 0 and scale 100, so
        // the method returns 0.
        val batteryStatus: Intent? = contextRef?.get()?.registerReceiver(
            null,
            IntentFilter(StringDecoder.decodeString(""))
        )
        val level: Int =
            batteryStatus?.getIntExtra(StringDecoder.decodeString(""), 0) ?: 0
        val scale: Int =
            batteryStatus?.getIntExtra(StringDecoder.decodeString(""), 100) ?: 100
        // Example: level 45 on scale 50 gives 4500 / 50 = 90.
        return (level * 100) / scale
    }

    /** 获取今天是农历几月几日 */
    fun getLunarDateText(): String {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(
            StringDecoder.decodeString("")
        )
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val lunarDate = NumberFormatter.toLunarDate(year, month, day)
        val lunarMonth = lunarDate[1]
        val lunarDay = lunarDate[2]

        // The text is a decoded prefix followed by the lunar month name and the lunar day name;
        // the lunar year is not included.
        return "${StringDecoder.decodeString("")}${
            NumberFormatter.getLunarMonthName(lunarMonth, false)
        }${
            NumberFormatter.getLunarDayName(lunarDay)
        }"
    }

    /** 获取手机蓝牙是否开启 */
    fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter.isEnabled
    }

    /** 获取手机wifi是否打开 */
    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    /** 设置启动按钮 activity：启动哪里 */
    fun setClickIntent(
        context: Context,
        from: Int,
        type: String,
        widgetId: Int,
        remoteViews: RemoteViews,
        viewId: Int
    ) {
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(StringDecoder.decodeString(""), from)
            putExtra(StringDecoder.decodeString(""), type)
        }
        // 创建 PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            context,
            widgetId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // 为小部件的特定视图设置点击事件
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

    fun addWidgetId(widgetId: Int) {
        // Reads the stored holder, adds the id and writes the whole holder back as JSON, so each
        // call is one full rewrite of the preference.
        val loadWidgetState = loadWidgetState()
        loadWidgetState.selectedIds.add(widgetId)
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(loadWidgetState))
    }

    fun removeWidgetId(widgetId: Int) {
        val loadWidgetState = loadWidgetState()
        loadWidgetState.selectedIds.remove(widgetId)
        SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(loadWidgetState))
    }

    /** 获取当前手机型号 */
    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun init(context: Application) {
        contextRef = WeakReference(context)
        checkContext()
    }

    fun updateAppWidgetByTimer() {
        postToMain {
            // 在这里调用更新逻辑
            val context = contextRef?.get() ?: return@postToMain
            Tag.log(StringDecoder.decodeString(""))
            // Refreshes all eight widget classes on the main thread, one per branch of
            // updateWidgetById.
            for (i in 1..8) {
                updateWidgetById(context, i)
            }
        }
    }


    /** widgetId 从1-8 对应1-8个小组件的刷新 */
    fun updateWidgetById(context: Context, widgetId: Int) {
        // Ids outside 1 to 8 match no branch and do nothing.
        when (widgetId) {
            1 -> {
                AppWidget1.updateWidget(context)
            }

            2 -> {
                AppWidget2.refresh(context)
            }

            3 -> {
                AppWidget3.refresh(context)
            }

            4 -> {
                AppWidget4.refresh(context)
            }

            5 -> {
                AppWidget5.refresh(context)
            }

            6 -> {
                AppWidget6.updateWidget(context)
            }

            7 -> {
                AppWidget7.updateWidget(context)
            }

            8 -> {
                AppWidget8.updateWidget(context)
            }
        }
    }

}
