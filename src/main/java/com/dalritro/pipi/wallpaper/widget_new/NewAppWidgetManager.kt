/*
 * Keeps home-screen widgets in step with the app's widget database and the launcher's list of
 * placed widgets. `initialize` deletes stored rows for widgets the launcher no longer hosts, then
 * sets up each remaining widget. For each widget it registers a forever-observer on that widget's
 * database row, and each change to the row redraws it through a cached per-widget controller. The
 * controllers and observers maps, both keyed by appWidgetId, are the shared state: entries are
 * created on demand and torn down by `removeWidgets`. Other entry points pin new widgets, start or
 * stop the background services, and forward broadcasts or refresh requests to the cached
 * controllers.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import unnamed.BaseWidgetProvider
import unnamed.Logger
import unnamed.SizedWidgetProvider
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetRecord

object NewAppWidgetManager {
    private val logTag = StringDecoder.decodeString("")
    /**
     * Holds at most one live controller per appWidgetId. `updateWidget` fills it lazily, and
     * `removeWidgets` destroys and drops entries. `refreshWidget`, `dispatchIntent` and
     * `refreshInBackground` act only on ids that already have an entry here.
     */
    private val controllers = ArrayMap<Int, BaseWidgetProvider>()

    /**
     * Holds the current observer for each appWidgetId. `observeForever` keeps an observer alive
     * until it is removed, so each replaced or deleted widget must have `stopListening` called on
     * its handle.
     */
    private val observers = ArrayMap<Int, ObserverHandle>()

    /**
     * Built on first use, guarded by a lock. Both `initialize` and `refreshDeviceStatus` can be
     * the first caller.
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DeviceStatusMonitor() }

    /**
     * Pairs a LiveData with its observer so the same observer instance can later be removed.
     * `removeObserver` only detaches the exact object that was passed to `observeForever`.
     */
    data class ObserverHandle(val liveData: LiveData<WidgetRecord?>, val observer: Observer<WidgetRecord?>) {
        fun startListening() {
            liveData.observeForever(observer)
        }

        fun stopListening() {
            liveData.removeObserver(observer)
        }
    }

    /**
     * Set only at the end of `initialize`, so a run that throws partway leaves it false and the
     * next call runs everything again.
     */
    private var initialized = false

    /**
     * For launcher ids that have no stored record, draws each widget once with a throwaway
     * `SizedWidgetProvider` built from a `WallpaperItem` that has only the category set. Example:
     * stored ids {5, 7} and launcher ids [5, 7, 9] give newWidgets [9]. The `WidgetRecord` built
     * here is never inserted, and the controller is destroyed rather than kept in controllers.
     */
    private fun refreshWidgetGroup(context: Context, code: String, oldWidgets: List<WidgetRecord>, appWidgetIds: IntArray) {
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val oldWidgetMap = oldWidgets.associateBy { it.appWidgetId}
        val newWidgets = appWidgetIds.filter { oldWidgetMap[it] == null}

        Logger.log(logTag, StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + newWidgets.asSequence().map { it.toString() }.joinToString(StringDecoder.decodeString("")))

        val idesk = WallpaperItem(category = code)
        val currentTimeMillis = System.currentTimeMillis()
        newWidgets.forEach { appWidgetId ->
            // 创建并注册observer
            val record = WidgetRecord(appWidgetId, idesk.rowId, currentTimeMillis)
            observeWidget(context, appWidgetManager, record.appWidgetId)

            val controller = SizedWidgetProvider(appWidgetId, idesk)
            controller.start()

            controller.refresh(context, appWidgetManager, record, idesk)

            // The controller was only needed for this single draw, so it is released immediately.
            controller.destroy()
        }
    }

    /**
     * Both starts share one try block, so if starting `WidgetService` throws, `StepService` is not
     * attempted here.
     */
    private fun startServices(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    @JvmStatic
    fun refreshDeviceStatus() {
        deviceStatusMonitor.refresh()
    }

    /**
     * Needs both the widget row and its layout row; if either lookup returns null, nothing is
     * drawn. When a controller is missing, one is built by the factory, started, and cached before
     * it refreshes the view. Later calls reuse that cached controller.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val myWidget = AppWidgetDatabase.getInstance().getWidgetDao().findById(appWidgetId) ?: return
        val idesk = AppWidgetDatabase.getInstance().getLayoutDao().findById(myWidget.myWidgetId) ?: return

        var controller = controllers[appWidgetId]
        if (controller == null) {
            controller = BaseWidgetProvider.AdapterFactory.create(context, myWidget, idesk)
            controller.start()
            controllers[appWidgetId] = controller
        }

        Tag.log(StringDecoder.decodeString("") + controller, logTag)
        controller.refresh(context, appWidgetManager, myWidget, idesk)
    }

    private fun observeWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The observer below logs the handle that is assigned to this variable afterwards
        var observerHandle = observers[appWidgetId]
        observerHandle?.stopListening()
        observers.remove(appWidgetId)

        val liveData = AppWidgetDatabase.getInstance().getWidgetDao().observeById(appWidgetId).distinctUntilChanged()

        val observer = object : Observer<WidgetRecord?> {
            override fun onChanged(myWidget: WidgetRecord?) {
                // A null value means the row is absent, for example after `removeWidgets` deleted
                // it; only logging happens in that case.
                if (myWidget == null) {
                    Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + appWidgetId + StringDecoder.decodeString("") + observerHandle)
                    return
                }
                Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                Logger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + myWidget.appWidgetId + StringDecoder.decodeString("") + appWidgetId + StringDecoder.decodeString("") + observerHandle)
                // Redraws only when the emitted row belongs to the id this observer was created
                // for.
                if (myWidget.appWidgetId == appWidgetId) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }


        observerHandle = ObserverHandle(liveData, observer)
        Logger.log(logTag, StringDecoder.decodeString(""))
        Logger.log(logTag, StringDecoder.decodeString("") + appWidgetId + StringDecoder.decodeString("") + observerHandle)
        observerHandle.startListening()
        observers[appWidgetId] = observerHandle
    }

    /**
     * Redraws on request only when two conditions hold: the widget code is in the fixed list
     * below, and a controller for the id already exists. Any other request is ignored.
     */
    fun refreshWidget(context: Context, widgetCode: String, appWidgetId: Int, idesk: Int) {
        val whiteList: List<String> = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )

        if (!whiteList.contains(widgetCode)) {
            return
        }

        if (controllers[appWidgetId] == null) {
            return
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Returns false, without asking the launcher, below API 26 or when the launcher does not
     * support pin requests. Otherwise the layout category picks the provider class, with
     * `AppWidget22Provider` as the fallback, and the launcher is asked to pin it.
     */
    fun requestPinWidget(context: Context, idesk: WallpaperItem): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.getAppInstance())
        if (Build.VERSION.SDK_INT >= 26 && appWidgetManager.isRequestPinAppWidgetSupported) {
            val appWidgetProviderClass: Class<out AppWidgetProvider?> = when (idesk.category) {
                StringDecoder.decodeString("") -> AppWidget12Provider::class.java
                StringDecoder.decodeString("") -> AppWidget21Provider::class.java
                StringDecoder.decodeString("") -> AppWidget42Provider::class.java
                StringDecoder.decodeString("") -> AppWidget44Provider::class.java
                StringDecoder.decodeString("") -> AppWidget46Provider::class.java
                else -> AppWidget22Provider::class.java
            }

            val appWidgetProvider = ComponentName(context, appWidgetProviderClass)
            val pinnedWidgetCallbackIntent = Intent(context, PinAppWidgetReceiver::class.java)
            pinnedWidgetCallbackIntent.putExtra(StringDecoder.decodeString(""), idesk.name)
            pinnedWidgetCallbackIntent.putExtra(StringDecoder.decodeString(""), idesk.rowId)
            pinnedWidgetCallbackIntent.action = StringDecoder.decodeString("")
            // The name and rowId extras reach `PinAppWidgetReceiver` through this broadcast once
            // the user accepts. The fixed request code with `FLAG_UPDATE_CURRENT` means a later
            // request replaces the extras of an earlier pending one.
            val successCallback = PendingIntent.getBroadcast(context, 20000, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            appWidgetManager.requestPinAppWidget(appWidgetProvider, null, successCallback)
            return true
        } else {
            return false
        }
    }

    /**
     * Inserts a row only when the layout id exists. For an unknown layout nothing is written and
     * nothing is reported to the caller.
     */
    fun addWidgetRecord(ideskId: Int, appWidgetId: Int) {
        if (AppWidgetDatabase.getInstance().getLayoutDao().findById(ideskId) != null) {
            val widget = WidgetRecord(appWidgetId, ideskId, System.currentTimeMillis())
            AppWidgetDatabase.getInstance().getWidgetDao().insert(widget)
        }
    }

    /**
     * For each id, the stored row is deleted, and its observer and controller are detached and
     * destroyed. The background services are stopped once the table holds no rows at all.
     */
    fun removeWidgets(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val myWidget = AppWidgetDatabase.getInstance().getWidgetDao().findById(appWidgetId) ?: return
            AppWidgetDatabase.getInstance().getWidgetDao().delete(myWidget)

            observers[appWidgetId]?.let {
                it.stopListening()
                observers.remove(appWidgetId)
            }
            controllers.remove(appWidgetId)?.destroy()
        }

        val myWidgets = AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        if (myWidgets.isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * Always returns true, whether or not `addWidgetRecord` actually inserted a row.
     */
    fun addWidget(context: Context, idesk: WallpaperItem, appWidgetId: Int): Boolean {
        addWidgetRecord(idesk.rowId, appWidgetId)
        return true
    }

    /**
     * Re-registers an observer for every id the system passes in, replacing any earlier one. The
     * observer then redraws the widget when its row is emitted.
     */
    fun handleUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null || appWidgetManager == null) return
        appWidgetIds?.forEach { appWidgetId ->
            observeWidget(context, appWidgetManager, appWidgetId)
        }
        startServices(context)
    }

    /**
     * The order of steps matters. Rows are pruned against the ids the six providers actually host
     * before any observer is created, so no observer is created for a deleted row. The table is
     * then re-read, and each remaining row is observed and drawn.
     */
    fun initialize(context: Context) {
        if (initialized) return
        deviceStatusMonitor.startMonitoring(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val oldWidgets = AppWidgetDatabase.getInstance().getWidgetDao().getAll()

        Logger.log(logTag, StringDecoder.decodeString(""))
        Logger.log(logTag, StringDecoder.decodeString("") + oldWidgets.asSequence().map { it.appWidgetId }.joinToString(StringDecoder.decodeString("")))

        val validAppWidgetIds = mutableListOf<Int>()
        val providerWidgetIds = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java)),
        )
        // A provider with nothing placed contributes no ids.
        providerWidgetIds.forEach { (_, appWidgetIds) ->
            appWidgetIds?.let {
                validAppWidgetIds.addAll(it.toList())
            }
        }

        Logger.log(logTag, StringDecoder.decodeString(""))
        Logger.log(logTag, StringDecoder.decodeString("") + validAppWidgetIds.joinToString(StringDecoder.decodeString("")))

        // Example: stored ids {3, 8} and hosted ids [3] delete the row for 8.
        val invalidWidgets = oldWidgets.filter {
            validAppWidgetIds.contains(it.appWidgetId) == false
        }
        invalidWidgets.forEach { AppWidgetDatabase.getInstance().getWidgetDao().delete(it) }

        Logger.log(logTag, StringDecoder.decodeString("") + invalidWidgets.asSequence().map { it.appWidgetId }.joinToString(StringDecoder.decodeString("")))

        val myWidgets = AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        myWidgets.forEach { record ->
            observeWidget(context, appWidgetManager, record.appWidgetId)
            updateWidget(context, appWidgetManager, record.appWidgetId)
        }

        // `AppWidget46Provider` falls to the else branch and gets an empty code, so its ids are
        // skipped. Any class whose code comes out empty is skipped too. The other providers pass
        // their hosted ids to `refreshWidgetGroup`, which draws only the ids missing from
        // myWidgets.
        providerWidgetIds.forEach { (clazz, appWidgetIds) ->
            val widgetCode = when (clazz) {
                AppWidget12Provider::class.java -> StringDecoder.decodeString("")
                AppWidget21Provider::class.java -> StringDecoder.decodeString("")
                AppWidget22Provider::class.java -> StringDecoder.decodeString("")
                AppWidget42Provider::class.java -> StringDecoder.decodeString("")
                AppWidget44Provider::class.java -> StringDecoder.decodeString("")
                else -> ""
            }
            if (widgetCode.isEmpty()) return@forEach

            appWidgetIds?.let{
                refreshWidgetGroup(context, widgetCode, myWidgets, it)
            }
        }

        AirpodsManager.getInstance().startServiceIfConfigured()
        startStepService(context)

        initialized = true
    }

    /**
     * Callers get a copy from the monitor rather than its live state object.
     */
    fun getMonitorState(): StorageSettings = deviceStatusMonitor.getStatusCopy()

    /**
     * The target widget comes from an int extra that defaults to 0. A broadcast whose id has no
     * cached controller is dropped.
     */
    fun dispatchIntent(context: Context, intent: Intent) {
        val appWidgetId = intent.getIntExtra(StringDecoder.decodeString(""), 0)
        val controller = controllers[appWidgetId] ?: return
        controller.handleBroadcast(context, intent)
    }

    fun onEnabled(context: Context) {
        startServices(context)
    }

    fun onDisabled(context: Context) {
    }

    fun isSupported(): Boolean = true

    /** 桌面上是否已放置过小组件 */
    fun isWidgetAdded(): Boolean = AppWidgetDatabase.getInstance().getWidgetDao().getAll().isNotEmpty()

    /**
     * Loads the layouts whose code is in the list below and then the widget rows tied to them,
     * doing both database reads on an IO thread. The result is handed to `onSuccess`.
     */
    fun refreshInBackground(context: Context) {
        ThreadUtils.executeByIo(object: ThreadUtils.Task<List<WidgetRecord>>() {
            override fun doInBackground(): List<WidgetRecord> {
                val whiteList = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                val ideskList = AppWidgetDatabase.getInstance().getLayoutDao().findByCodes(whiteList)
                // The layout rowIds are the keys passed to `findByIds`, matching the layout id
                // each `WidgetRecord` stores.
                val myWidgetIds  = ideskList.map { it.rowId }
                return AppWidgetDatabase.getInstance().getWidgetDao().findByIds(myWidgetIds)
            }

            override fun onSuccess(result: List<WidgetRecord>?) {
                // A null result ends the work without redrawing anything.
                val myWidgets = result ?: return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                myWidgets.forEach { record ->
                    if (controllers[record.appWidgetId] == null) return@forEach
                    updateWidget(context, appWidgetManager, record.appWidgetId)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }
}
