/*
 * Runs a screen where the user picks an AirPods widget style from a horizontal list, types a
 * custom name, previews it and then saves or clears that choice through AirpodsManager. loadData
 * asks the presenter for styles, and onWidgetsLoaded fills the adapter and calls selectStyle.
 * selectStyle updates the add button, both previews, the name and the hint fields. Adding goes
 * through presenter.handleWidgetClick. When the permission dialog returns 0, saveConfig stores the
 * choice and calls loadConfig again. permissionHint, widgetCode and vipHint are shared:
 * updateHints writes them, and the dialog and every reported event read them.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.ActivityNavigator
import unnamed.AirpodsCallback
import unnamed.AirpodsWidgetParams
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetActionPresenter

class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {

    /** 新版 Widget 业务协调器 */
    private val presenter: WidgetActionPresenter by lazy {
        // Created on first use in loadData or onSettingClick and bound as the AirpodsCallback, so
        // onWidgetsLoaded and onError are delivered back to this activity.
        WidgetActionPresenter().also { it.bindAirpodsCallback(this) }
    }
    /** 样式列表适配器（横向滚动） */
    private val adapter = AirpodsStyleAdapter()
    /** 权限提示语，用于权限弹窗和埋点 */
    private var permissionHint = ""
    /** 当前选中样式的 widgetCode，用于权限弹窗和埋点 */
    private var widgetCode = ""
    /** VIP 状态提示语，用于权限弹窗和埋点 */
    private var vipHint = ""

    /**
     * 根据来源及当前选中样式，刷新权限提示语和 VIP 状态参数
     */
    private fun updateHints() {
        // With no selection the method returns at once, so the three hint fields keep the values
        // from the previous selection, or their initial values.
        val selectedItem = adapter.getSelectedItem() ?: return
        val widgetParams = selectedItem.widgetInfo
        widgetCode = widgetParams.widgetCode ?: ""
        // Picks the hint by category. In the first branch, widgetTitle is appended when it differs
        // from the selected widgetCode; otherwise subtitle is appended. An unmatched category
        // gives a blank hint.
        permissionHint = when {
            category == StringDecoder.decode("") -> {
                if (widgetCode != widgetTitle) StringDecoder.decode("") + widgetTitle else StringDecoder.decode("") + subtitle
            }
            category == StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            category == StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            else -> ""
        }
        // A null vipStatus counts as 2. With any privilege, or with status 2, the first hint is
        // used. Otherwise status 1 picks its own hint, status 0 depends on
        // NewAppWidgetManager.isSupported(), and any other value such as 3 gives a blank hint.
        val vipStatus = widgetParams.vipStatus ?: 2
        vipHint = if (AppStateManager.hasAnyPrivilege() || vipStatus == 2) {
            StringDecoder.decode("")
        } else {
            when (vipStatus) {
                0 -> if (NewAppWidgetManager.isSupported()) StringDecoder.decode("") else StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
        }
    }



    /**
     * The three launchers all pass a code and a second fixed extra. Only start adds
     * FLAG_ACTIVITY_NEW_TASK, and only startWithExtras also passes a subtitle.
     */
    companion object Launcher {
        /**
         * 启动 AirPods 定制页（新任务栈）
         * @param code 初始选中的 widgetCode
         */
        fun start(context: Context, code: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // The new-task flag lets this launcher be called with a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 启动 AirPods 定制页，额外携带副标题
         * @param code     初始选中的 widgetCode
         * @param subtitle 副标题
         */
        fun startWithExtras(context: Context, code: String, subtitle: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), subtitle)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * 启动 AirPods 定制页
         * @param code 初始选中的 widgetCode（用于选中对应样式）
         */
        fun startWithCode(context: Context, code: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面被系统回收后重建：关闭所有页面并重新启动应用
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    /** 重新加载本地已保存的配置 */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the saved config is reloaded here, which resets the name field and the adapter
        // selection. The new intent's extras are not read.
        loadConfig()
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initViews() {
        super.initViews()
        val size = getDimenPixelSize(this, R.dimen.pipi_dp_360)
        // Forces the widget container to a square, using the pipi_dp_360 pixel size for both width
        // and height.
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(size,size))
        loadConfig()

        // 样式列表横向滚动
        findViewById<RecyclerView>(R.id.rvStyle).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvStyle).adapter = adapter
        // 预览入口加下划线
        SpanUtils.with(findViewById(R.id.tvPreview))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
        // Android 12+ 显示权限引导
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false, { onProblemClick(it) })
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // 关闭当前页面
        findViewById<ImageView>(R.id.close).setOnClickListener { onBackClick(it) }
        // 实时预览按钮：显示 Pop 预览
        findViewById<TextView>(R.id.tvPreview).setOnClickListener { onPreviewClick(it) }
        // 清除已保存的配置
        findViewById<TextView>(R.id.tvClose).setOnClickListener { onTvCloseClick(it) }
        // 添加小组件
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener { onSettingClick(it) }
        // Pop 预览关闭时隐藏
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = object :
            AirpodsPopView.OnDismissListener {
            // Hiding the view on dismiss pairs with onPreviewClick, which makes it visible before
            // calling show.
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }

        }
        // 列表item点击
        adapter.setOnItemClickListener { adapter, view, position ->
            onStyleItemClick(adapter, view, position)
        }
        // 名称输入变化时刷新预览
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object :
            CustomEditText.TextChangeListener {
            override fun onTextChanged(text: String) {
                // Every edit pushes the new text into both previews' names.
                updatePreview(text)
            }
        })
    }

    /** 点击列表 item 切换选中样式 */
    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 如果点击的是当前已选中的样式，不需要切换
        if (this.adapter.data[position].widgetInfo.widgetCode == this.adapter.getSelectedItem()?.widgetInfo?.widgetCode) {
            // Clicking the style that is already selected, or any item sharing its widgetCode,
            // does nothing, so the previews are not reset and no event is reported.
            return
        }
        // 获取点击的样式并更新预览
        val style = this.adapter.data[position].style
        // The main preview is set from style.widgetCode here, and selectStyle then sets it again
        // from widgetInfo.widgetCode.
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(style.widgetCode)
        selectStyle(position)
        // Reports the choice with the style's recordName as the event extra.
        reportEvent(StringDecoder.decode(""), eventExtra = style.recordName)
    }

    /** 点击预览：展示 Pop 预览 */
    private fun onPreviewClick(view: View) {
        reportEvent(StringDecoder.decode(""))
        findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
        findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
    }

    /**
     * 选中指定位置的样式：
     * 1. 更新添加按钮状态
     * 2. 同步切换主预览和 Pop 预览中的样式代码及名称
     * 3. 刷新提示语参数
     */
    private fun selectStyle(position: Int) {
        // The position is stored first so that getSelectedItem returns the new item. If it still
        // returns null, the button, previews and hints are left as they were.
        adapter.setSelectedPosition(position)
        val selectedItem = adapter.getSelectedItem() ?: return
        val widgetParams = selectedItem.widgetInfo
        super.updateVipIcon(widgetParams, findViewById(R.id.abSetting))
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(selectedItem.widgetInfo.widgetCode ?: "")
        // Both previews show a fixed battery level of 100 with the flag set to true.
        findViewById<AirpodsView>(R.id.airpodsPreview).setBattery(100, true)
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setStyle(selectedItem.widgetInfo.widgetCode ?: "")
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setBattery(100, true)
        // The current name is reapplied so the new style shows it. updateHints runs last, so the
        // dialog and later events use the new style's widgetCode.
        updatePreview(findViewById<CustomEditText>(R.id.etName).text.toString())
        updateHints()
    }

    /** 清除本地存储的定制配置，重新加载 */
    private fun onTvCloseClick(view: View) {
        AirpodsManager.getInstance().clearConfig()
        // After clearing, loadConfig hides the clear button and refills the name and selection
        // from whatever getConfig now returns.
        loadConfig()
    }

    /** 点击添加按钮：交给 presenter 处理当前选中样式 */
    private fun onSettingClick(view: View) {
        reportEvent(StringDecoder.decode(""))
        // The click is reported even when nothing is selected. Without a selection the presenter
        // is not called.
        var selectedItem = adapter.getSelectedItem() ?: return
        // Passes type 4 together with the selected item's widgetInfo.
        presenter.handleWidgetClick(this, bean = selectedItem.widgetInfo, type = 4)
    }

    /** 加载 AirPods 样式列表 */
    override fun loadData() {
        super.loadData()
        // The progress bar is hidden again in either onError or onWidgetsLoaded.
        AppStateManager.showProgressBar(activity = this)
        presenter.getAirpodsWidgets()
    }

    /** 加载失败 */
    override fun onError(errorCode: Int) {
        AppStateManager.hideProgressBar(this)
    }

    /**
     * 已加载 AirPods 样式列表
     * @param widgets 可用 AirPods 样式列表
     */
    override fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidgetParams>) {
        AppStateManager.hideProgressBar(this)
        // An empty list leaves the adapter, previews and hints as they were.
        if (widgets.isEmpty()) return
        adapter.replaceItems(widgets)
        // 尝试按路由传入的 widgetCode 定位默认选中项，找不到则默认第 0 个
        val matchedIdx = widgets.indexOfFirst { it.widgetInfo.widgetCode == widgetTitle }
        selectStyle(if (matchedIdx >= 0) matchedIdx else 0)
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun showPermissionDialog(status: Int) {
        // The dialog receives the hint values last computed by updateHints. A result of 0 saves
        // the config, and any other result is ignored.
        val dialog = AirpodsPermissionDialog(this, permissionHint, widgetCode, vipHint, object : ValueListener<Int> {
            override fun call(result: Int) {
                when(result) {
                    0 -> {
                        saveConfig()
                    }
                }
            }
        })
        XPopup.Builder(this)
            .asCustom(dialog)
            .show()
    }

    /** 超链接点击：通过 ActivityNavigator 跳转 */
    private fun onProblemClick(v: View?) {
        ActivityNavigator.showNewBluetooth(this)
    }

    /**
     * 埋点上报
     * @param eventType   事件类型
     * @param eventParam  事件参数
     * @param eventExtra  事件附加信息
     * @param eventSource 事件来源
     * @param eventPage   事件页面
     */
    private fun reportEvent(
        eventType: String,
        eventParam: String = StringDecoder.decode(""),
        eventExtra: String = "",
        eventSource: String = "",
        eventPage: String = StringDecoder.decode("")
    ) {
        // Every event carries vipHint, permissionHint and widgetCode in fixed slots, so events
        // sent before any selection carry their initial values.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                eventPage,
                eventType,
                eventParam,
                eventExtra,
                vipHint,
                cominghur7 = permissionHint,
                cominghur8 = eventSource,
                cominghur9 = widgetCode
            )
        )
    }

    /** 加载本地已保存的配置：预填名称并选中对应样式 */
    private fun loadConfig() {
        // Runs first, so the clear button is shown only while AirpodsManager reports a saved
        // config.
        refreshCloseButton()
        val config = AirpodsManager.getInstance().getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        // Only the adapter's selection is changed here. loadConfig does not call selectStyle, so
        // the previews, add button and hints are not refreshed by this step.
        adapter.selectByWidgetCode(config.widgetCode)
    }

    /**
     * 根据本地是否存在已保存的配置，控制清除按钮的可见性
     */
    private fun refreshCloseButton() {
        val hasConfig = AirpodsManager.getInstance().hasConfig()
        findViewById<TextView>(R.id.tvClose).visibility =
            if (hasConfig) View.VISIBLE else View.GONE
    }

    /** 更新主预览和 Pop 预览中的名称，名称为空时使用默认名称 */
    private fun updatePreview(styleCode: String) {
        var finalCode = styleCode
        // The parameter holds the name text from etName. An empty name is replaced by a default
        // name before it is given to both previews.
        if (finalCode.length == 0) {
            finalCode = StringDecoder.decode("")
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(finalCode)

        findViewById<AirpodsView>(R.id.airpodsPreview).setName(finalCode)
    }

    /** 保存当前选中样式和自定义名称到本地（内部触发重加载） */
    private fun saveConfig() {
        // Without a selected style nothing is saved, shown or reported.
        val selectedStyle = adapter.getSelectedItem() ?: return
        val styleCode = selectedStyle.widgetInfo.widgetCode ?: ""
        // A null text becomes an empty name, so AirpodsConfig always gets a non-null customName.
        val customName = findViewById<CustomEditText>(R.id.etName).text?.toString() ?: ""
        val config = AirpodsConfig(styleCode, customName)
        AirpodsManager.getInstance().saveConfig(config)

        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading after the save makes the clear button visible and puts the saved name and
        // style back on screen.
        loadConfig()
        // The last argument is chosen by whether the saved customName is empty.
        reportEvent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )

    }

    /** 关闭当前页面 */
    private fun onBackClick(view: View) {
        // Only this activity closes; nothing is saved on the way out.
        finish()
    }
}
