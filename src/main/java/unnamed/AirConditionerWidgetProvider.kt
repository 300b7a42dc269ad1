/*
 * Draws an air-conditioner control widget from the shared state held by
 * AirConditionerWidgetManager and turns taps on its buttons into commands on that manager. render
 * stores the Context and draws once from the current shared state, and after that every
 * AirConditionerWidgetState posted on the EventBus redraws the widget on the main thread through
 * refreshViews. Each button gets a broadcast PendingIntent that carries minuteUnit and a command
 * string. onBroadcast drops intents whose minuteUnit differs from its own and dispatches the rest
 * to the manager. A power tap may also start a desktop cold or hot effect.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空调控制组件
 * 使用共享的 AirConditionerWidgetManager 逻辑
 */
class AirConditionerWidgetProvider(appWidgetId: Int, item: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, item) {

    /**
     * Stays null until render runs, so refreshViews returns without drawing for any state event
     * that arrives earlier.
     */
    private var context: Context? = null

    companion object {
        /**
         * onBroadcast matches the COMMAND_* values in order in its when, so if two decoded to the
         * same string, only the first matching branch would ever run.
         */
        val ACTION_CLICK: String = StringDecoder.decodeString("")
        val EXTRA_COMMAND: String = StringDecoder.decodeString("")

        val COMMAND_POWER: String = StringDecoder.decodeString("")

        val COMMAND_MODE: String = StringDecoder.decodeString("")

        val COMMAND_SPEED: String = StringDecoder.decodeString("")

        val COMMAND_ADD: String = StringDecoder.decodeString("")

        val COMMAND_REDUCE: String = StringDecoder.decodeString("")

        val COMMAND_SWEEP: String = StringDecoder.decodeString("")

    }
    
    /**
     * 播放特效（仅在效果开关打开时）
     */
    private fun playEffect(context: Context) {
        // 只有当空调打开时才播放特效
        val state = AirConditionerWidgetManager.getInstance().state
        // playEffect is called after togglePower, so this reads the new state and does nothing
        // when the tap has just switched the unit off.
        if (!state.state) {
            return
        }
        
        // One active record of this widget code whose parsed AirConditionerConfig has effect set
        // to true is enough; a record whose config parses to null counts as having no effect.
        val records = AppWidgetDatabase.getInstance().getLayoutDao()
            .findActiveByCode(WidgetType.Creativity_AirConditioner_42.code)

        // 检查是否有开启特效的组件
        val hasEffect = records.any {
            val config = it.parseConfig(AirConditionerConfig::class.java)
            val effect = config?.effect
            effect == true
        }
        
        if (hasEffect) {
            // 根据当前模式决定特效
            val effectType = if (state.mode == 1) {
                SpecialEffects.Cold.effectName
            } else {
                SpecialEffects.Hot.effectName
            }
            
            DesktopEffectManager.showSpecialEffectWithPermission(context, effectType)
        }
    }

    /**
     * The request code is viewId because extras do not make PendingIntents distinct, so each of
     * the six buttons needs its own code to keep its own command.
     */
    private fun bindClickIntent(rv: RemoteViews, viewId: Int, flag: String) {
        val intent = Intent(context, AppWidget22Provider::class.java)
        // onBroadcast reads this minuteUnit under the same decoded key and ignores the click if it
        // does not match its own value.
        intent.putExtra(StringDecoder.decodeString(""), minuteUnit)
        intent.putExtra(EXTRA_COMMAND, flag)
        intent.action = ACTION_CLICK
        rv.setOnClickPendingIntent(
            viewId,
            PendingIntent.getBroadcast(
                context, viewId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * 更新视图
     */
    private fun refreshViews(state: AirConditionerWidgetState) {
        val c = context ?: return
        // A custom view cannot go into RemoteViews, so the control view is inflated with no parent
        // and later captured to a bitmap.
        val preview = LayoutInflater.from(c)
            .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // When secondUnit has no parseable CreativityConfig, a default built from its code
        // supplies the color and alpha.
        val config = secondUnit.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.createConfig(secondUnit.code)
        val controlView = preview.findViewById<AirConditionerControlView>(R.id.controlView)
        controlView.setState(state)
        controlView.setControlColor(config.backgroundColor)
        controlView.setControlAlpha(config.alpha)
        val rv = createRemoteViews(c, R.layout.view_widget_creativity_air_conditioner_control_input)
        rv.setImageViewBitmap(
            2131361982,
            WidgetIntentHelper.captureWidgetView(preview, secondUnit)
        )
        bindClickIntent(rv, R.id.ivState, COMMAND_POWER)
        bindClickIntent(rv, R.id.ivSwitchMode, COMMAND_MODE)
        bindClickIntent(rv, R.id.ivAdd, COMMAND_ADD)
        bindClickIntent(rv, R.id.ivReduce, COMMAND_REDUCE)
        bindClickIntent(rv, R.id.ivSpeed, COMMAND_SPEED)
        bindClickIntent(rv, R.id.ivSweep, COMMAND_SWEEP)
        // Tapping the background opens WidgetTransitAct; its request code is minuteUnit plus 1000,
        // so widget 7 uses 1007.
        rv.setOnClickPendingIntent(
            R.id.lLayoutBg, PendingIntent.getActivity(
                c, minuteUnit + 1000,
                WidgetTransitAct.createIntent(c, minuteUnit, secondUnit),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val awm = AppWidgetManager.getInstance(c)
        // Replaces the widget's whole RemoteViews, which is why every click intent is bound again
        // on each refresh.
        awm.updateAppWidget(minuteUnit, rv)
    }

    /**
     * 监听共享状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        // Every posted state causes a full redraw, even when nothing visible has changed.
        refreshViews(state)
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRecord,
        wallpaper: WallpaperItem
    ) {
        // Kept for the later event-driven refreshes and for the click intents, which both use this
        // Context.
        this.context = context
        // 初始渲染使用当前共享状态
        refreshViews(AirConditionerWidgetManager.getInstance().state)
    }

    override fun onBroadcast(context: Context, intent: Intent) {
        // The base class handles every broadcast before the minuteUnit filter runs.
        super.onBroadcast(context, intent)
        // -1 stands in for a missing extra, so such intents are dropped unless this widget's own
        // minuteUnit is -1.
        val minuteUnit = intent.getIntExtra(StringDecoder.decodeString(""), -1)
        if (minuteUnit != this@AirConditionerWidgetProvider.minuteUnit) return
        if (intent.action == ACTION_CLICK) {
            // A click that has no command is ignored, and a command that matches no branch falls
            // through the when and does nothing.
            val command = intent.getStringExtra(EXTRA_COMMAND) ?: return
            when (command) {
                COMMAND_ADD -> {
                    AirConditionerWidgetManager.getInstance().increaseTemperature()
                }
                COMMAND_REDUCE -> {
                    AirConditionerWidgetManager.getInstance().decreaseTemperature()
                }
                COMMAND_SPEED -> {
                    AirConditionerWidgetManager.getInstance().changeSpeed()
                }
                COMMAND_MODE -> {
                    AirConditionerWidgetManager.getInstance().toggleMode()
                }
                COMMAND_POWER -> {
                    AirConditionerWidgetManager.getInstance().togglePower()
                    // The effect is tied only to the power command and runs after the toggle.
                    playEffect(context)
                }
                COMMAND_SWEEP -> {
                    AirConditionerWidgetManager.getInstance().toggleSweep()
                }
            }
        }
    }
}
