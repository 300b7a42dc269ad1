/*
 * The theme id is the build flavor; themes count as enabled only while NatureServiceHolder.helper
 * is non-null.
 */
package unnamed

/** Which theme the build carries; its tabs come from the theme module's routed service. */
object ThemeFlags {
    fun getThemeId(): String = AppConfig.getFlavor()

    val isThemeEnabled: Boolean
        get() = NatureServiceHolder.helper != null
}
