/*
 * Draws an air-conditioner widget by inflating an AirConditionerView off screen, styling it from
 * AirConditionerConfig and copying it as a bitmap into RemoteViews. render stores the context and
 * draws the manager's current state. AirConditionerWidgetState events and ACTION_TOGGLE broadcasts
 * then redraw through updateWidget. The enabled flag is kept as the inverse of the drawn state.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWideAdapter(widgetId: Int, config: WallpaperItem) :
    BaseWidgetProvider(widgetId, config) {

    companion object {
        @JvmField
        val ACTION_TOGGLE: String = StringDecoder.decode("")
    }

    /**
     * Set by render; until then updateWidget returns without drawing, so event-driven redraws need
     * an earlier render.
     */
    private var appContext: Context? = null
    private var enabled: Boolean = false

    private fun updateWidget(m: AirConditionerWidgetState) {
        val context = appContext ?: return
        val ac = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null) as AirConditionerView

        // Falls back to a default built from secondUnit.code when no stored config parses.
        val s = secondUnit.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.createDefault(secondUnit.code)

        ac.setState(m)
        ac.updateBackgroundColor(s.backgroundColor)
        ac.updateAlpha(s.alpha)

        // An off state uses the plain template. Otherwise windDirection 1 picks a sweep layout and
        // mode 1 a cold one, so state=true, windDirection=2, mode=1 gives cold_straight.
        val v = createRemoteViews(context, 
            if (m.state) {
                if (m.windDirection == 1) {
                    if (m.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_sweep
                    else R.layout.layout_widget_creativity_air_conditioner_hot_sweep
                } else {
                    if (m.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_straight
                    else R.layout.layout_widget_creativity_air_conditioner_hot_straight
                }
            } else R.layout.layout_widget_custom_remote_temple_42
        )

        val p = WidgetIntentHelper

        v.setImageViewBitmap(R.id.iv_air_conditioner, p.captureWidgetView(ac, secondUnit))

        // The offset keeps this request code apart from codes equal to minuteUnit, e.g. widget 7
        // gets 1007; FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent.
        val airConditionerKey = minuteUnit + 1000
        val airConditionerIntent = Intent(context, AppWidget22Provider::class.java).apply {
            putExtra(StringDecoder.decode(""), minuteUnit)
            action = ACTION_TOGGLE
        }
        v.setOnClickPendingIntent(
            R.id.fl_root,
            PendingIntent.getBroadcast(
                context,
                airConditionerKey,
                airConditionerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(m: AirConditionerWidgetState) {
        // The inverse is stored so the next toggle in onBroadcast starts from the state just
        // drawn.
        enabled = !m.state
        updateWidget(m)
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRecord,
        config: WallpaperItem
    ) {
        appContext = context
        onAirConditionerWidgetStateChange(AirConditionerWidgetManager.getInstance().state)
    }

    override fun onBroadcast(context: Context, intent: Intent) {
        super.onBroadcast(context, intent)

        // A missing extra reads as -1, so broadcasts without it or meant for another widget are
        // ignored.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != minuteUnit) return

        if (intent.action == ACTION_TOGGLE) {
            enabled = !enabled
            val s = secondUnit.parseConfig(AirConditionerConfig::class.java)
                ?: AirConditionerConfig.createDefault(secondUnit.code)
            val m = AirConditionerWidgetManager.getInstance().state
            // Only the on/off field is replaced; every other field still comes from the manager's
            // state, which this method does not write back.
            updateWidget(m.copy(state = !enabled))

            // The effect plays only when the toggle turned the widget on and the config allows it;
            // mode 1 picks Cold, any other mode Hot.
            if (!enabled && s.effect) {
                DesktopEffectManager.showSpecialEffectWithPermission(
                    context,
                    if (m.mode == 1) SpecialEffects.Cold.effectName else SpecialEffects.Hot.effectName
                )
            }
        }
    }
}
