/*
 * Mutable data holder for a nullable fromPage string, a belongType integer and an AdTag.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

data class AdTaskWrapper(var fromPage: String? = "", var belongType: Int = 0, var adTask: AdTag = AdTag.AD_20001) {

}
