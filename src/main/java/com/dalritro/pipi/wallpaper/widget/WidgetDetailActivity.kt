/*
 * Shows one desktop widget's detail page: it reads a widget type number and title from the
 * launching Intent, shows the matching preview image and styled help text, and logs a view event.
 * initData fills widgetType and title and registers a receiver for a private pin action, which
 * onDestroy removes. loadData draws the views from those two fields, so onNewIntent resets them
 * first and then calls loadData again. Back, and the back-title row, both open MainActivity and
 * finish this page. The nested receiver shows a toast and logs an event whenever a broadcast with
 * that action arrives.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 小部件详情页面
 *
 * @property widgetType 小部件类型
 * @property title 小部件标题
 */
class WidgetDetailActivity : BaseActivity() {

    /**
     * Intent extra keys and the broadcast action are decoded once, when the class loads;
     * ACTION_WIDGET_PIN is private, so only this class builds the filter and Intents for it.
     */
    companion object {
        /** 小部件类型 */
        @JvmField
        val EXTRA_WIDGET_TYPE: String = StringDecoder.decode("")
        /** 小部件标题 */
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")

        private val ACTION_WIDGET_PIN: String = StringDecoder.decode("")
    }
    /** 小部件类型 */
    var widgetType = 0
    /** 小部件标题 */
    var title = ""
    /** 广播接收器 */
    private val receiver = AppWidgetBroadcastReceiver()


    /**
     * 初始化数据
     *
     * 获取传递的参数并注册广播接收器
     */
    override fun initData() {
        super.initData()
        // A missing extra gives 0, which matches no branch in updateWidgetImage, so the preview
        // keeps whatever image the layout sets.
        this.widgetType = getIntent().getIntExtra(EXTRA_WIDGET_TYPE, 0)
        this.title = getIntent().getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_WIDGET_PIN)
        // Registered here and removed in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(this.receiver, intentFilter)
    }

    /**
     * 初始化监听器
     *
     * 设置返回按钮和设置按钮
     */
    override fun initListeners() {
        super.initListeners()
        // Uses the same route as the back key, so both ways out land on MainActivity.
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { this.goToMain() }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { this.placeholderHook() }
    }

    /**
     * 绑定数据
     *
     * 更新小部件预览和说明信息
     */
    override fun loadData() {
        super.loadData()
        // Logs a view of this page; the widget title goes in as cominghur3, so each widget's views
        // can be told apart.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), cominghur2 = StringDecoder.decode(""), cominghur3 = this.title))
        (findViewById<View?>(R.id.tvTitle) as TextView).setText(this.title)
        // Both steps only read widgetType and the layout's views, so they run after the fields are
        // set in initData or onNewIntent.
        updateWidgetImage()
        setupSpans()
    }

    /**
     * 更新小部件预览图
     *
     * 根据小部件类型显示对应的预览图
     */
    private fun updateWidgetImage() {
        // Picks the preview by type number; for example type 3 shows x2_tech and type 6 shows
        // x4_two_1, and any value outside 1..9 changes nothing.
        when (this.widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * 获取布局ID
     *
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int {
        // Layout that holds every view looked up by id in this class.
        return R.layout.activity_widget_detail
    }

    /**
     * 设置文本样式
     *
     * 为说明文本添加颜色和样式
     */
    private fun setupSpans() {
        // With SpanUtils, setForegroundColor styles only the segment appended just before it, so
        // here only the second of the three segments is coloured; create() writes the finished
        // text into tv2.
        SpanUtils.with(findViewById<TextView>(R.id.tv2)).append(StringDecoder.decode("")).append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode("")).create()
        // Here the colour applies to the app name segment appended from resources, and the text
        // before it keeps its default colour.
        SpanUtils.with(findViewById<TextView>(R.id.tv4)).append(StringDecoder.decode("")).append(getResources().getString(R.string.app_name)).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
    }

    /**
     * 设置小部件
     *
     * Android 8.0 及以上版本，在华为、OPPO 或指定 ROM 上直接固定小部件，否则打开教程页面
     */
    private fun onSetWidgetClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().getName()) {
                pinWidget()
                return
            }
            openWidgetCourse()
            return
        }
        openWidgetCourse()
    }

    /**
     * 固定小部件到桌面
     *
     * 使用系统API固定小部件
     */
    private fun pinWidget() {
        val name: Class<*>?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            when (this.widgetType) {
                1 -> name = AppWidget1::class.java
                2 -> name = AppWidget2::class.java
                3 -> name = AppWidget3::class.java
                4 -> name = AppWidget4::class.java
                5 -> name = AppWidget5::class.java
                6 -> name = AppWidget6::class.java
                7 -> name = AppWidget7::class.java
                8 -> name = AppWidget8::class.java
                9 -> name = AppWidget9::class.java
                else -> name = AppWidget1::class.java
            }
            val componentName = ComponentName(this, name)
            var pendingIntent: PendingIntent? = null
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                val intent = Intent()
                intent.setAction(ACTION_WIDGET_PIN)
                intent.putExtra(StringDecoder.decode(""), title)
                val i = 20001
                pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            if (pendingIntent != null) {
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)
            }
        }
    }

    /**
     * 打开小部件课程页面
     *
     * 跳转到小部件使用教程
     */
    private fun openWidgetCourse() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    /**
     * 返回主页面
     */
    private fun goToMain() {
        // Starts MainActivity and then finishes this page, so the detail page does not stay on the
        // back stack.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 返回键按下事件
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default pop never happens and going back
        // always goes through goToMain.
        goToMain()
    }

    /**
     * 销毁时注销广播接收器
     */
    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerReceiver call made in initData.
        unregisterReceiver(this.receiver)
    }

    /**
     * 新 Intent 事件
     *
     * 更新小部件类型和标题
     *
     * @param intent 新的 Intent
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null Intent or a missing extra resets the type to 0 and the title to its decoded
        // default, and loadData then redraws the page and logs another view event.
        this.widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        this.title = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        loadData()
    }


    /**
     * 应用小部件广播接收器静态类
     *
     * 接收小部件固定成功的广播
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        /**
         * 接收广播回调
         *
         * @param context 上下文
         * @param intent 接收到的 Intent
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Declared as a nested, not inner, class, so it holds no reference to the activity; it
            // shows a short toast and logs an event, and a missing string extra is sent as an
            // empty string.
            ToastUtils.showShort(StringDecoder.decode(""))
            val appWidgetId = intent.getStringExtra(StringDecoder.decode("")) ?: ""
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), appWidgetId))
        }
    }

    /**
     * 设置按钮点击事件，不执行任何操作
     */
    private fun placeholderHook() {
    }
}
