/*
 * Renders an AirPods status card whose contents are rebuilt by setStyle and then filled in by
 * setName and setBattery. setStyle picks an AirpodsStyleEnum from the widget code and inflates a
 * single shared layout into this view. It also starts a Lottie animation loaded asynchronously
 * from assets. For the Xiao and Taikongren styles it swaps in style-specific earbud, case, battery
 * and charge images plus text colors. The inflated root is kept in rootView, and setName and
 * setBattery do nothing until setStyle has set it, so setStyle must be called first.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.StringDecoder

/**
 * airpodsview
 */
class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null until setStyle runs, which makes setName and setBattery no-ops before then; because
     * inflate is given this as its parent, it ends up holding this view itself.
     */
    private var rootView: View? = null

    fun setName(name: String) {
        rootView?.let { rv->
            rv.findViewById<android.widget.TextView>(R.id.tvName).text = name
        }
    }

    fun setStyle(widgetCode: String) {
        // Drops the previous style's children so that repeated calls do not stack one layout on
        // top of another.
        removeAllViews()

        // Matches on widgetCode; a code that matches no enum entry falls back to Xiao.
        val airpodsStyleEnum = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == widgetCode } ?: AirpodsStyleEnum.Xiao

        // Inflating with this as root attaches the layout and returns this view, so later lookups
        // through view search the whole card.
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        // Runs only once the asset has loaded. The images folder is set before the composition so
        // its image assets resolve from the style's folder, and progress is reset so playback
        // starts from the first frame.
        fun setupAnimation(composition: LottieComposition) {
            animationView.let { imageView->
                imageView.setImageAssetsFolder(StringDecoder.decode("") + airpodsStyleEnum.resName + StringDecoder.decode(""))
                imageView.setComposition(composition)
                imageView.progress = 0f
                imageView.playAnimation()
            }
        }

        // Loading is asynchronous, so the animation may start after setStyle has returned; both
        // the animation path and the images folder are built from the style's resName.
        LottieCompositionFactory.fromAsset(context, StringDecoder.decode("") + airpodsStyleEnum.resName + StringDecoder.decode("")).addListener {
            setupAnimation(it)
        }

        // Only Xiao and Taikongren get custom artwork and colors; any other style keeps what the
        // layout itself declares.
        when (airpodsStyleEnum) {
            AirpodsStyleEnum.Xiao->{
                view.findViewById<android.widget.ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<android.widget.ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<android.widget.ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)

                view.findViewById<android.widget.ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<android.widget.ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<android.widget.ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)

                view.findViewById<android.widget.ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<android.widget.ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<android.widget.ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)

                // One color is shared by all three battery labels, and the name is set to white in
                // this style.
                val batteryColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(batteryColor)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(batteryColor)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(batteryColor)

                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren->{
                view.findViewById<android.widget.ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<android.widget.ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<android.widget.ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)

                view.findViewById<android.widget.ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<android.widget.ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<android.widget.ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)

                view.findViewById<android.widget.ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<android.widget.ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<android.widget.ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)

                val batteryColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(batteryColor)
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(batteryColor)
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(batteryColor)

                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
            else -> {}
        }
        this.rootView = view
    }

    /**
     * A single percentage is shown for the left earbud, the right earbud and the case alike, and
     * chargeState shows or hides all three charge icons together.
     */
    fun setBattery(battery: Int, chargeState: Boolean) {
        this.rootView?.let { rv->
            val batteryLevel = battery*100
            val percenText = "${battery}%"
            // GONE removes the charge icons from layout entirely instead of just hiding them.
            val chargeViewVisibility = if (chargeState) View.VISIBLE else View.GONE

            rv.findViewById<android.widget.ImageView>(R.id.ivLeftBattery).drawable.level = batteryLevel
            rv.findViewById<android.widget.ImageView>(R.id.ivRightBattery).drawable.level = batteryLevel
            rv.findViewById<android.widget.ImageView>(R.id.ivCaseBattery).drawable.level = batteryLevel

            rv.findViewById<TextView>(R.id.tvLeftBattery).text = percenText
            rv.findViewById<TextView>(R.id.tvRightBattery).text = percenText
            rv.findViewById<TextView>(R.id.tvCaseBattery).text = percenText

            rv.findViewById<android.widget.ImageView>(R.id.ivLeftCharge).visibility = chargeViewVisibility
            rv.findViewById<android.widget.ImageView>(R.id.ivRightCharge).visibility = chargeViewVisibility
            rv.findViewById<android.widget.ImageView>(R.id.ivCaseCharge).visibility = chargeViewVisibility
        }
    }

    // view缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Stores each found view by id; a miss returns null and is not stored. removeAllViews in
     * setStyle leaves this map untouched, and only clearViewCache empties it.
     */
    fun findCachedViewById(id: Int):View? {
        if (viewCache[id] == null) {
            val view = findViewById<View?>(id) ?: return null
            viewCache[id] = view
        }
        return viewCache[id]
    }
}
