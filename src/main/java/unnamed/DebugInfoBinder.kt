/*
 * Fills a debug panel inside the given view with a bean's page, exposure, intention, label and
 * count values, but only when AppConfig reports debug mode; otherwise it hides the panel's root
 * layout. Each text is a decoded prefix joined to a bean field with Kotlin's String plus, so
 * numbers and nulls become their string form.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Holds no state, so binding the same view twice simply overwrites every text and the background.
 */
object DebugInfoBinder {

    /**
     * 绑定调试信息到指定的View中
     * @param view 包含调试信息TextView的父视图
     * @param bean 数据源
     */
    fun bindDebugInfo(view: View, bean: BaseBean) {
        // Checked on every call, so each bind follows the current AppConfig setting rather than
        // one fixed earlier.
        if (AppConfig.isDebug()) {
            // pageNo is also used below with the remainder 2, so it must be an integer type;
            // String plus turns it into text here.
            val debugInfo = StringDecoder.decodeString("") + bean.pageNo
            view.findViewById<TextView>(R.id.tvDebugPage).text = debugInfo

            // 显示壁纸曝光
            val showWpCt = StringDecoder.decodeString("") + bean.wallpaperExposure
            view.findViewById<TextView>(R.id.tvDebugExposure).text = showWpCt

            // 显示壁纸意向占比
            val setWpCt = StringDecoder.decodeString("") + bean.wallpaperIntentionPercent
            // After the texts, the root background alternates by page parity: an even pageNo such
            // as 4 takes the first decoded color and an odd one such as 5 the second;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            view.findViewById<TextView>(R.id.tvDebugIntention).text = setWpCt

            // 显示一级标签
            view.findViewById<TextView>(R.id.tv1Tag).text = StringDecoder.decodeString("") + bean.primaryLabel
            // 显示二级标签
            view.findViewById<TextView>(R.id.tv2Tag).text = StringDecoder.decodeString("") + bean.secondaryLabel

            // 显示数字
            view.findViewById<TextView>(R.id.tv3).text = StringDecoder.decodeString("") + bean.totalWpShowCntStd
            // 显示数字
            view.findViewById<TextView>(R.id.tv4).text = StringDecoder.decodeString("") + bean.totalSetWpInteRate

            // 根据页码设置不同的背景色
            view.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(
                if (bean.pageNo % 2 == 0) Color.parseColor(StringDecoder.decodeString("")) else Color.parseColor(StringDecoder.decodeString(""))
            )
        } else {
            // 如果 debug 模式关闭，隐藏调试信息
            view.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
