/*
 * Callbacks a search screen implements: the guess-word bean may arrive as null, and status changes
 * come as a plain int code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** The search screen: shows the guess words WallpaperSearchLoader.loadSearchGuess brings. */
interface ISearchView {
    fun showGuessWords(bean: SearchGuessParentBean?)
    fun onStatusChanged(statusType: Int)
}
