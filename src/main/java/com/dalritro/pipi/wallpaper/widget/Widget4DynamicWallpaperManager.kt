/*
 * Keeps one remote-views object per home-screen widget id in an in-memory map and stores the list
 * of ids as a JSON string list in SharedPreferences through SPUtils, so the map can be rebuilt
 * with restoreWidgets after the process restarts. A single WidgetBean, also stored as JSON, is the
 * shared configuration. addWidget and restoreWidgets build each widget's views from a freshly
 * loaded copy of that bean, with the widget's own appWidgetId set on it. updateWidget saves a new
 * bean and then rebuilds every live entry. addWidgetByApp asks the launcher to pin a new widget,
 * but only on Android O or later and only on the ROMs it checks.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetRemoteViewsPicker

object Widget4DynamicWallpaperManager {

    /**
     * Keyed by appWidgetId. addWidget and restoreWidgetsFromPrefs add entries, updateWidget
     * replaces them and removeWidget drops them. Each single get, put or remove is synchronized on
     * the wrapper map.
     */
    private val remoteViewMap: MutableMap<Int, BaseRemoteViews> =
        Collections.synchronizedMap(HashMap())

    /**
     * Preference key holding the JSON form of the shared WidgetBean, written by saveWidgetBean and
     * read by loadWidgetBean.
     */
    @JvmField
    val WIDGET_BEAN_KEY = StringDecoder.decodeString("")
    /**
     * Preference key holding a JSON array of widget ids stored as strings, for example
     * ["12","15"].
     */
    @JvmField
    val WIDGET_ID_LIST_KEY = StringDecoder.decodeString("")

    private fun notifyWidgetUpdate(context: Context) {
        ActivityNavigator.showPushWidget(context)
    }


    /**
     * Treats the stored list as a set. With ["12"] stored, saving 12 returns without writing,
     * while saving 15 writes ["12","15"]. With nothing stored, it writes a one-element list.
     */
    private fun saveWidgetId(appWidgetId: Int) {
        val widgetId = "$appWidgetId"
        val spu = SPUtils.getInstance()
        var widgetIdList = ArrayList<String>()
        val json = spu.getString(WIDGET_ID_LIST_KEY)
        if (!TextUtils.isEmpty(json)) {
            val mapType = GsonUtils.getListType(String::class.java)
            widgetIdList = GsonUtils.fromJson(json, mapType)
            if (widgetIdList.contains(widgetId)) {
                return
            }
            widgetIdList.add(widgetId)
            val updatedJson = GsonUtils.toJson(widgetIdList)
            SPUtils.getInstance().put(WIDGET_ID_LIST_KEY, updatedJson)
        } else {
            widgetIdList = ArrayList()
            widgetIdList.add(widgetId)
            val updatedJson = GsonUtils.toJson(widgetIdList)
            SPUtils.getInstance().put(WIDGET_ID_LIST_KEY, updatedJson)
        }
    }

    /**
     * Runs only while the map is empty, so repeated calls never overwrite views that are already
     * live.
     */
    private fun restoreWidgetsFromPrefs(context: Context) {
        if (remoteViewMap.isNotEmpty()) {
            return
        }
        val json = SPUtils.getInstance().getString(WIDGET_ID_LIST_KEY)
        Tag.log(StringDecoder.decodeString("") + json)
        if (!TextUtils.isEmpty(json)) {
            val mapType = GsonUtils.getListType(String::class.java)
            var widgetIdList = GsonUtils.fromJson<ArrayList<String>>(json, mapType)
            widgetIdList.forEach {
                val id = it.toInt()
                Tag.log(StringDecoder.decodeString("") + id)
                // loadWidgetBean returns a new object on each call, so setting appWidgetId here
                // does not leak into the other widgets' beans.
                remoteViewMap[id] = WidgetRemoteViewsPicker
                    .createDynamic(context, loadWidgetBean().also { bean ->
                        bean.appWidgetId = id
                    })
            }
        }
    }

    /**
     * 申请固定小部件
     */
    private fun requestPinWidget(context: Context, callback: (code: Int) -> Unit) {
        // The pinning API exists only from API 26. On older devices, or when the launcher does not
        // support pinning, the callback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager =
                context.getSystemService(AppWidgetManager::class.java)
            val widgetClass =
                ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val code = AddWidgetRequestCode.PUSH
                // The broadcast is limited to this app's package and carries the PUSH code both as
                // its request code and as an extra. FLAG_UPDATE_CURRENT replaces the extras of a
                // matching pending intent that already exists.
                val pendingIntent: PendingIntent =
                    PendingIntent.getBroadcast(
                        context, code.code, Intent().apply {
                            setPackage(context.packageName)
                            action = StringDecoder.decodeString("")
                            putExtra(StringDecoder.decodeString(""), code.code)
                        }, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                appWidgetManager.requestPinAppWidget(
                    widgetClass,
                    null,
                    pendingIntent
                )
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        cominghur2 = StringDecoder.decodeString(""),
                        cominghur3 = code.des.toString()
                    )
                )
                // Reports 200 as soon as the request is sent, not when the user confirms. The
                // actual result arrives later through the broadcast above.
                callback.invoke(200)

            }
        }
    }

    /**
     * 通过代码申请添加小部件
     */
    fun addWidgetByApp(
        context: Context,
        callback: (code: Int) -> Unit = { }
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only Huawei, Oppo and one ROM matched by name get a pin request. On any other ROM
            // nothing happens and the callback is not called.
            if (RomUtils.isHuawei()
                || RomUtils.isOppo()
                || StringDecoder.decodeString("") == RomUtils.getRomInfo().name
            ) {
                requestPinWidget(context, callback)
            }
        }
    }

    /**
     * init the data
     */
    fun restoreWidgets(context: Context) {
        restoreWidgetsFromPrefs(context)
    }

    /**
     * Returns an empty string when the id has no entry or its bean has no name.
     */
    fun getWidgetName(appWidgetId: Int): String =
        remoteViewMap[appWidgetId]?.widgetBean?.name ?: ""

    /**
     * 删除小部件
     */
    fun removeWidget(appWidgetId: Int) {
        // Drops the in-memory views first. The stored list is rewritten only when it actually
        // contains the id.
        remoteViewMap.remove(appWidgetId)
        val spu = SPUtils.getInstance()
        val widgetId = "$appWidgetId"
        var widgetIdList = ArrayList<String>()
        val json = spu.getString(WIDGET_ID_LIST_KEY)
        if (!TextUtils.isEmpty(json)) {
            val mapType = GsonUtils.getListType(String::class.java)
            widgetIdList = GsonUtils.fromJson(json, mapType)
            if (widgetIdList.contains(widgetId)) {
                widgetIdList.remove(widgetId)
                val updatedJson = GsonUtils.toJson(widgetIdList)
                SPUtils.getInstance().put(WIDGET_ID_LIST_KEY, updatedJson)
            }
        }
    }


    /**
     * The bean is saved first, so later calls to addWidget and restoreWidgets pick it up. Each
     * live widget keeps its own bean and takes only customBean from the argument. Replacing the
     * value of a key that already exists is not a structural change to the map, so writing back
     * while looping over keys does not break the iteration.
     */
    fun updateWidget(context: Context, bean: WidgetBean) {
        Tag.log(StringDecoder.decodeString(""))
        // 保存更新过的Bean
        saveWidgetBean(bean)
        if (remoteViewMap.isNotEmpty()) {
            for (appWidgetId in remoteViewMap.keys) {
                Tag.log(StringDecoder.decodeString("") + appWidgetId)
                val view = remoteViewMap[appWidgetId] ?: continue
                Tag.log(StringDecoder.decodeString("") + view.widgetBean)
                val widgetBean = view.widgetBean
                widgetBean.appWidgetId = appWidgetId
                widgetBean.customBean = bean.customBean
                val rv = WidgetRemoteViewsPicker.createDynamic(
                    context,
                    widgetBean
                )
                rv.resetAndRefresh()
                remoteViewMap[appWidgetId] = rv
            }
        }
    }

    /**
     * 保存传递过来的widget bean
     */
    fun saveWidgetBean(bean: WidgetBean) {
        val jsonString: String = GsonUtils.toJson(bean)
        val spu = SPUtils.getInstance()
        spu.put(WIDGET_BEAN_KEY, jsonString)
    }

    fun addWidget(context: Context, appWidgetId: Int) {
        // A duplicate id only refreshes the existing views. Nothing is rebuilt and the id is not
        // saved again.
        if (remoteViewMap.containsKey(appWidgetId)) {
            remoteViewMap[appWidgetId]?.resetAndRefresh()
            return
        }
        val bean = loadWidgetBean().apply {
            this.appWidgetId = appWidgetId
        }
        Tag.log(StringDecoder.decodeString("") + bean.appWidgetId)
        val rv = WidgetRemoteViewsPicker.createDynamic(
            context, bean
        )
        rv.resetAndRefresh()
        remoteViewMap[appWidgetId] = rv
        // The id is persisted only after its views are in the map, so restoreWidgetsFromPrefs can
        // rebuild it after a restart.
        saveWidgetId(appWidgetId)
    }

    /**
     * 从本地获取WidgetBean
     */
    fun loadWidgetBean(): WidgetBean {
        // Falls back to a default WidgetBean when nothing is stored. It does the same when parsing
        // throws; the exception is logged and swallowed.
        var fromJson = WidgetBean()
        val json = SPUtils.getInstance().getString(WIDGET_BEAN_KEY)
        if (!TextUtils.isEmpty(json)) {
            try {
                fromJson = GsonUtils.fromJson(json, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.log(StringDecoder.decodeString(""))
            }
        }
        return fromJson
    }
}
