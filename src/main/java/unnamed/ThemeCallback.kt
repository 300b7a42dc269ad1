/*
 * Three separate result interfaces, one per request kind. Each pairs a success method that carries
 * data with a no-argument showError, so a failure carries no cause.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** Answers of [ThemeApi]: one theme, its tabs, a page of the theme list. */
interface ThemeCallback {
    fun onThemeLoaded(theme: ThemeBean)
    fun showError()
}

interface ThemeTabCallback {
    fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>)
    fun showError()
}

interface ThemeListCallback {
    fun onThemeListLoaded(themes: ArrayList<ThemeBean>)
    fun showError()
}
