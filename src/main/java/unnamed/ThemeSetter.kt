/*
 * Keeps one fetched theme and shows it in a dialog for setting icons and widgets. fetchTheme posts
 * the theme id from the ad config in a JSON body and, on success, parses one field of the reply
 * into the cached ThemeBean. showThemeDialog depends on that cache: while it is null the call
 * shows a toast, starts a fetch and returns, so the dialog only appears on a later call.
 */
package unnamed

import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

/**
 * 主题完全享用类
 */
class ThemeSetter(activity:BaseActivity) {

    private var theme: ThemeBean? = null
    val activity: BaseActivity = activity


    fun showThemeDialog() {

        if (theme == null) {
            ToastUtils.showLong(StringDecoder.decodeString(""))
            fetchTheme()
            return
        }
        theme?.let {
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(AssortedThemeSetIconAndWidgetDialog(activity, it))
                .show()
        }
    }

    fun fetchTheme() {
        val themeId: Int? = AdManager.getAdConfig()?.assortedThemeId
        // Only an id of exactly 0 skips the request.
        if (themeId == null || themeId != 0) {
            val body = JSONObject()
            body.put(StringDecoder.decodeString("") , themeId)
            //拉取
            RequestApi().requestThemeDetail(body, object : ResponseCallbacks.JsonCallback {
                override fun onSuccess(j: JSONObject?) {
                    theme = j?.let { GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")), ThemeBean::class.java) }
                }

                // A failure leaves theme as it was, so the next showThemeDialog call fetches
                // again.
                override fun onFailure(j: JSONObject?) {

                }
            })
        }
    }

    fun sendThemeRequest() {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")))
    }
}
