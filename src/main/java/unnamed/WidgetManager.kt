/*
 * Keeps home-screen widgets in sync across a process-wide map of view builders keyed by widget id,
 * a JSON list in SharedPreferences and the widget service. Pin requests store a bean in
 * pendingWidget. When the system then adds a widget, addWidget adopts that bean, builds its views,
 * registers and saves it, and starts the service. loadWidgets rebuilds the map from the saved
 * list, and removeWidget deletes from both stores and stops the service once the map is empty.
 * scheduleUpdate walks the map on the UI thread and refreshes the views that are due for the given
 * tick count.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.App21Widget
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.App42Widget
import com.dalritro.pipi.wallpaper.widget.App44Widget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

object WidgetManager {

    /**
     * Boolean extra set by createLauncherIntent and read by isFromWidget to tell widget launches
     * apart.
     */
    val extraFromWidget: String =
        StringDecoder.decodeString("");
    val refreshAction : String = StringDecoder.decodeString("");

    /**
     * Action of the broadcast that requestPinWidget attaches to its pin request;
     * pinWidgetCodeAction plays the same role for requestPinForClass.
     */
    val pinWidgetAction = StringDecoder.decodeString("");
    /**
     * SharedPreferences key under which saveWidget, loadWidgets and removeWidget keep the JSON
     * array of saved WidgetBeans.
     */
    val savedWidgetsKey = StringDecoder.decodeString("");
    val fallbackKey = StringDecoder.decodeString("");
    val spareKey = StringDecoder.decodeString("");

    val pinWidgetCodeAction =
        StringDecoder.decodeString("");

    // 请求添加桌面组件时暂存的数据，添加成功后使用
    private var pendingWidget: WidgetBean? = null

    // 负责管理remoteViews的map
    private val remoteViewsById : MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap<Int,BaseRemoteViews>())

    // 定时器更新
    fun scheduleUpdate(mCount : Int){
        ThreadUtils.runOnUiThread {
            updateDueViews(mCount)
        }
    }

    /**
     * getDefaultHeight acts as the period in ticks, so an entry returning 3 is updated at counts
     * 0, 3, 6 and so on, and an entry returning 0 is never updated here.
     */
    private fun updateDueViews(mCount: Int){
        val iterator = remoteViewsById.entries.iterator()
        while (iterator.hasNext()){
            val entry = iterator.next()
            val baseRemoteViews = entry.value ?: continue
            if(baseRemoteViews.getDefaultHeight() == 0 || mCount%baseRemoteViews.getDefaultHeight() != 0){
                continue
            }
            // Preview-capable views are rebuilt through bindWidget, which also saves the bean
            // again. bindWidget only replaces the value under a key the iterator already visits,
            // so the map keeps its structure while the loop runs. Other views update in place.
            if(baseRemoteViews.supportsPreview()){
                bindWidget(MainApplication.getAppInstance(),baseRemoteViews.widgetBean.appWidgetId,baseRemoteViews.widgetBean)
            }else{
                baseRemoteViews.onTimerUpdate()
            }
        }
    }

    // 保存所有桌面
    // 缓存不去动它
    private fun saveWidget(widgetBean: WidgetBean) {
        // An id of -1 means the bean has no widget yet, so it is not persisted.
        if(widgetBean.appWidgetId == -1){
            return
        }
        Tag.log(StringDecoder.decodeString("") + widgetBean)
        var existsWidgets = SPUtils.getInstance().getString(savedWidgetsKey)
        if(!TextUtils.isEmpty(existsWidgets)){
            // Entries are matched by appWidgetId. A matching entry is removed and the new bean
            // appended, so saving an existing id replaces it and moves it to the end.
            val widgets = GsonUtils.fromJson<ArrayList<WidgetBean>>(existsWidgets,GsonUtils.getListType(WidgetBean::class.java))
            var existingBean : WidgetBean? = null
            for (t in widgets) {
                if (t.appWidgetId == widgetBean.appWidgetId){
                    existingBean = t
                }
            }
            if (existingBean != null) {
                widgets.remove(existingBean)
            }
            widgets.add(widgetBean)
            val json = GsonUtils.toJson(widgets);
            SPUtils.getInstance().put(savedWidgetsKey,json)
        } else {
            // The first save starts a one-element list.
            val widgets = arrayListOf<WidgetBean>()
            widgets.add(widgetBean)
            val json = GsonUtils.toJson(widgets);
            SPUtils.getInstance().put(savedWidgetsKey,json)
        }
    }

    // 从本地读取保存的桌面组件
    private fun loadWidgets(context: Context) {
        // Only an empty map is filled from storage, so repeated calls keep the live view objects
        // already registered by addWidget or bindWidget.
        if(remoteViewsById.isEmpty()){
            val existsWidgets = SPUtils.getInstance().getString(savedWidgetsKey)
            Tag.log(StringDecoder.decodeString("") + existsWidgets)
            if(!TextUtils.isEmpty(existsWidgets)){
                val arrayList = GsonUtils.fromJson<ArrayList<WidgetBean>>(existsWidgets,GsonUtils.getListType(WidgetBean::class.java))
                arrayList.forEach { widgetBean ->
                    Tag.log(StringDecoder.decodeString("") + widgetBean)
                    // Each stored bean gets a fresh builder keyed by its id. No view is refreshed
                    // at this point.
                    remoteViewsById.put(widgetBean.appWidgetId, WidgetRemoteViewsPicker.createForCode(context, widgetBean))
                }
            }
        }
        // The service is started whenever any widget is registered, whether or not this call
        // loaded it.
        if(remoteViewsById.isNotEmpty()){
            startWidgetService(context)
        }
    }

    private fun setPendingWidget(bean: WidgetBean?){
        pendingWidget = bean
    }

    /**
     * Does work only on API 26 and above, and only when the launcher supports pinning; otherwise
     * the callback is not called. The provider is chosen by rowNum and colNum, so 2 rows by 4
     * columns gives App42Widget, and any size other than 1x2, 2x2, 2x4 or 4x4 falls back to
     * App22Widget.
     */
    fun requestPinWidget(context: Context,widgetBean: WidgetBean,callback : (ValueListener<Int>)? = null){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider =
                when {
                    widgetBean.rowNum == 1 && widgetBean.colNum == 2 -> App21Widget::class.java
                    widgetBean.rowNum == 2 && widgetBean.colNum == 2 -> App22Widget::class.java
                    widgetBean.rowNum == 2 && widgetBean.colNum == 4 -> App42Widget::class.java
                    widgetBean.rowNum == 4 && widgetBean.colNum == 4 -> App44Widget::class.java
                    else -> App22Widget::class.java
                }
            val componentName = ComponentName(context, myProvider)
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Create the PendingIntent object only if your app needs to be notified
                // that the user allowed the widget to be pinned.


                val pendingIntent: PendingIntent=Intent().let { intent ->
                    intent.putExtra(StringDecoder.decodeString(""),widgetBean.name ?: "")
                    intent.action  = pinWidgetAction
                    // The fixed request code 20000 with FLAG_UPDATE_CURRENT reuses one
                    // PendingIntent for every request, with its name extra overwritten by the
                    // latest one.
                    PendingIntent.getBroadcast(context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                // The bean is stored before the request so that addWidget can adopt it when the
                // system reports the new widget id.
                setPendingWidget(widgetBean)
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)
                // The callback gets 200 as soon as the request is submitted, before the user
                // accepts or declines.
                callback?.call(200)
            }
        }
    }


    fun reloadWidgets(context: Context) {
        loadWidgets(context)
    }

    /**
     * An id that is already registered is only refreshed, and pendingWidget stays untouched for
     * the next add.
     */
    fun addWidget(context : Context,widgetBean: WidgetBean){
        if(remoteViewsById.containsKey(widgetBean.appWidgetId)){
            remoteViewsById[widgetBean.appWidgetId]?.refreshWidget()
            return
        }
        // 如果是添加桌面接收到的附加就使用新的 WidgetBean
        var mWidgetBean = widgetBean
        // The pending bean takes the incoming id and replaces the incoming bean. It is then
        // cleared so that a later add uses its own bean.
        if(pendingWidget != null){
            pendingWidget!!.appWidgetId = mWidgetBean.appWidgetId
            mWidgetBean = pendingWidget!!
            // 清空挂起任务
            setPendingWidget(null)
        }
        // Steps run in order: build and refresh the view, register it, persist it, then make sure
        // the service runs.
        val baseRemoteViews = WidgetRemoteViewsPicker.createForCode(context, mWidgetBean)
        baseRemoteViews.refreshWidget()
        remoteViewsById.put(mWidgetBean.appWidgetId,baseRemoteViews)
        saveWidget(mWidgetBean)
        startWidgetService(context)
    }

    fun isFromWidget(intent: Intent) : Boolean {
        return intent.getBooleanExtra(extraFromWidget,false)
    }

    /**
     * Any exception from startService, such as the one newer Android versions throw when a service
     * is started from the background, is ignored so that callers carry on.
     */
    fun startWidgetService(context: Context) {
        try {
            val intent = Intent(context, WidgetService::class.java)
            context.startService(intent)
        } catch (ignore: Exception) {
        }
    }

    /**
     * The map entry goes first so that the emptiness check at the end sees the removal. The stored
     * list is then rewritten without this id. The service stops only when no widget remains and a
     * context was given.
     */
    fun removeWidget(context: Context?, appWidgetId: Int) {
        remoteViewsById.remove(appWidgetId)
        val existsWidgets = SPUtils.getInstance().getString(savedWidgetsKey)
        if(!TextUtils.isEmpty(existsWidgets)){
            val arrayList = GsonUtils.fromJson<ArrayList<WidgetBean>>(existsWidgets,GsonUtils.getListType(WidgetBean::class.java))
            var removingBean : WidgetBean? = null
            arrayList.forEach { widgetBean ->
                if(widgetBean.appWidgetId == appWidgetId){
                    removingBean = widgetBean
                }
            }
            arrayList.remove(removingBean)
            val json = GsonUtils.toJson(arrayList);
            SPUtils.getInstance().put(savedWidgetsKey,json)
        }
        if(remoteViewsById.isEmpty() && context != null){
            stopWidgetService(context)
        }
    }

    /**
     * The request code comes from addWidgetRequestCode.code, so each code gets its own
     * PendingIntent, and the explicit package limits the broadcast to this app. The code also
     * travels as an extra, and an event carrying des is tracked once the request is made.
     */
    fun requestPinForClass(context: Context,clz : Class<*>,addWidgetRequestCode: AddWidgetRequestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val myProvider = clz
            val componentName = ComponentName(context, myProvider)
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Create the PendingIntent object only if your app needs to be notified
                // that the user allowed the widget to be pinned.

                val pendingIntent: PendingIntent=addWidgetRequestCode.code.let { code ->
                    Intent().let { intent ->
                        intent.`package` = context.packageName
                        intent.action  = pinWidgetCodeAction
                        intent.putExtra(StringDecoder.decodeString(""),addWidgetRequestCode.code)
                        PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                }
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)
                EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(
                   StringDecoder.decodeString(""),
                   StringDecoder.decodeString(""),
                   StringDecoder.decodeString(""),
                   "${addWidgetRequestCode.des}"
                ))
            }
        }
    }

    /**
     * Unlike addWidget, this always builds a new view for the id and replaces any existing entry.
     * It ignores pendingWidget and does not start the service.
     */
    fun bindWidget(context: Context,appWidgetId : Int,widgetBean: WidgetBean ){
        widgetBean.appWidgetId = appWidgetId
        val baseRemoteViews = WidgetRemoteViewsPicker.createForCode(context, widgetBean)
        remoteViewsById[appWidgetId] = baseRemoteViews
        baseRemoteViews.refreshWidget()
        saveWidget(widgetBean)
    }

    fun stopWidgetService(context: Context) {
        val intent = Intent(context, WidgetService::class.java)
        context.stopService(intent)
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such as a widget
     * click. The extra lets isFromWidget recognise the launch.
     */
    fun createLauncherIntent(context: Context): Intent {
        val intent = Intent(context, MyLauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(extraFromWidget, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

}
