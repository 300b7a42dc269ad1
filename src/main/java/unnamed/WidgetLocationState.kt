/*
 * Wraps a nullable widget location; toString prints a decoded prefix, the location, then ")".
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

data class WidgetLocationState(val location: LocationBean?) {
    override fun toString(): String {
        return StringDecoder.decodeString("") +
                location +
                ")"
    }
}
