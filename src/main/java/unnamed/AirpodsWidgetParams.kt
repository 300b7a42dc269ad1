package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/**
 * airpods 小组件参数
 */
data class AirpodsWidgetParams(val widgetInfo: WidgetInfoBean, val style: AirpodsStyleEnum)
