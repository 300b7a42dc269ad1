/*
 * The catalogue arrives as one DTO, and a failure carries only an int code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** Receives the widget catalogue from [WidgetActionPresenter]. */
interface WidgetListCallback {
    fun onWidgetListLoaded(data: WidgetListDto)
    fun onLoadFailed(errorCode: Int)
}
