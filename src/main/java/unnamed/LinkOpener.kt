/*
 * Opens another app on a link target taken from media link info, which is either cached in
 * pendingInfo or fetched once from the server. handleLinkClick uses the cached info directly when
 * present. Otherwise it shows a progress bar, requests the info, parses it with Gson, caches it
 * and then dispatches through openLink. openLink chooses the id or key for the link type and
 * passes it to an opener. Each opener checks that an app is installed, showing a toast if it is
 * not, and then has startIntent launch a URI built from a decoded prefix plus that id.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

object LinkOpener {
    /**
     * Once a fetch has succeeded and this is set, handleLinkClick skips the network request on
     * every later click.
     */
    var pendingInfo: MediaLinkInfo? = null

    /**
     * Both the QQ_GROUP and QQ_CUSTOMER_SERVICES cases route here and differ only in the key they
     * pass. Exceptions are swallowed, so a failure gives the user no feedback.
     */
    private fun openQqGroup(activity: Context, key: String) {
        try {
            if (!AppUtils.isAppInstalled(StringDecoder.decodeString(""))) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return
            }
            startIntent(activity, StringDecoder.decodeString("") + key)
        } catch (ignored: Exception) {
        }
    }

    private fun openKuaiShou(activity: Context, id: String) {
        try {
            if (!AppUtils.isAppInstalled(StringDecoder.decodeString(""))) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return
            }
            startIntent(activity, StringDecoder.decodeString("") + id)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The intent has no explicit target, so Android resolves it only by the URI's data.
     */
    private fun startIntent(activity: Context, url: String) {
        try {
            // 准备 Intent
            val intent = Intent().apply {
                data = Uri.parse(url)
                // NEW_TASK is required because the caller passes a plain Context, and starting an
                // activity from a non-Activity context needs this flag.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // This runs before startActivity, so the skip flag is set even when the launch itself
            // then throws.
            AppLifecycleTracker.enableSkipNextAd()

            activity.startActivity(intent)

        } catch (e: Exception) {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    /**
     * A null id or key for the chosen type ends the call silently through ?: return. Link types
     * other than these four do nothing.
     */
    private fun openLink(activity: Context, linkType: LinkType, wallpaperDetailInfo: MediaLinkInfo) {
        when (linkType) {
            LinkType.DOU_YIN -> {
                openDouYin(activity, wallpaperDetailInfo.douYinUserId ?: return)
            }

            LinkType.KUAI_SHOU -> {
                openKuaiShou(activity, wallpaperDetailInfo.kuaiShouUserId ?: return)
            }

            LinkType.QQ_GROUP -> {
                openQqGroup(activity, wallpaperDetailInfo.qqGroupKey ?: return)
            }

            LinkType.QQ_CUSTOMER_SERVICES -> {
                openQqGroup(activity, wallpaperDetailInfo.customerKey ?: return)
            }

            else -> {}
        }
    }

    private fun openDouYin(activity: Context, id: String) {
        try {
            if (!AppUtils.isAppInstalled(StringDecoder.decodeString(""))) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return
            }
            startIntent(activity, StringDecoder.decodeString("") + id)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shows no progress bar when cached info exists. The same info object serves every link type,
     * so one fetch covers all four buttons.
     */
    fun handleLinkClick(activity: Activity, type: LinkType) {
        val info = pendingInfo
        if (info != null) {
            openLink(activity, type, info)
            return
        }
        AppStateManager.showProgressBar(StringDecoder.decodeString(""), activity = activity)
        RequestApi().requestMediaLinkInfo(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                AppStateManager.hideProgressBar(activity)
                // The link info is read as a string from one field of the response and parsed a
                // second time with Gson.
                val data = json?.optString(StringDecoder.decodeString(""))
                val linkInfo = data?.let { GsonUtils.fromJson(it, MediaLinkInfo::class.java) }
                if (linkInfo != null) {
                    // The info is cached before opening the link. If parsing yields null, nothing
                    // opens and no message is shown, although the progress bar is already hidden.
                    pendingInfo = linkInfo
                    openLink(activity, type, linkInfo)
                }
            }

            // A failed request leaves pendingInfo unset, so the next click requests the info
            // again.
            override fun onFailure(json: JSONObject?) {
                AppStateManager.hideProgressBar(activity)
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }
        })
    }
}
