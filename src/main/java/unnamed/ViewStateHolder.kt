/*
 * One callback that receives each new request state to display.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/**
 * 随请求状态切换显示的视图。
 */
interface ViewStateHolder {
    fun updateViewState(state: ViewState)
}
