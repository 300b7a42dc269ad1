/*
 * Fetches user-source material on first launch and keeps its wallpaper list in shared object state
 * for the detail page and an attribution dialog. requestUserSource stores the finish callback and
 * starts the request; success and failure both end in onFinish, after which the other public
 * methods read the list. If no usable material arrives, a fixed tracking event is sent instead.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

/**
 * 壁纸页面控制器
 * 1. 通过接口获取用户源素材和壁纸列表
 * 2. 当存在壁纸列表时，可以跳转到详情页
 * 3. 归因弹窗展示
 */
object WallpaperPageController {
    private var wallPapers = ArrayList<WallPaperBean>()
    private var userSourceMaterial: UserSourceMaterialBean? = null
    private var finishCallback: FinishCallback? = null

    private fun sendRequest(m: WallpaperPageController) {
        m.sendDefaultRequest()
    }

    private fun sendDefaultRequest() {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")))
    }

    /**
     * 请求用户源素材
     */
    private fun fetchUserSource() {
        RequestApi().requestUserSourceMaterial(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(j: JSONObject?) {
                userSourceMaterial = j?.let { GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")), UserSourceMaterialBean::class.java) }
                // A bean whose wps list is empty is handled like a missing one; the list is
                // appended to, not replaced.
                if (userSourceMaterial != null && userSourceMaterial!!.wps.size > 0) {
                    EventTracker.trackEvent(StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                            cominghur4 = userSourceMaterial?.mediaID.toString()))
                    wallPapers.addAll(userSourceMaterial!!.wps)
                } else {
                    sendRequest(WallpaperPageController)
                }
                // Runs after either branch, so the caller learns the fetch ended whether or not
                // wallpapers were found.
                finishCallback?.onFinish()
            }

            override fun onFailure(j: JSONObject?) {
                sendRequest(WallpaperPageController)
                finishCallback?.onFinish()
            }
        })
    }

    fun hasWallPapers(): Boolean {
        return wallPapers.size > 0
    }
    fun showDetailPage(activity: Activity) {
        if (wallPapers.size > 0) {
            DetailPresenter.startDetail(context = activity, wallPaperListPosition = WallPaperListPosition(wallPapers, 0),
                pageTag = PageTag.UNKNOWN, wallPaperType = 0)
        }
    }
    fun requestUserSource(finishCallback: FinishCallback) {
        if (AppStateManager.isFirstLaunch()) {
            // Stored on the object so the asynchronous response can reach it; on later launches
            // onFinish runs at once and nothing is requested.
            this.finishCallback = finishCallback
            fetchUserSource()
        } else {
            finishCallback.onFinish()
        }
    }
    fun showAttributionDialog(activity: Activity, listener: AttributionNewbieBootstrapDialog.ActionListener) {
        if (wallPapers.size > 0) {
            val id: Int = wallPapers[0].id
            AttributionNewbieBootstrapDialog.show(activity, id, listener)
            // The list is replaced with a new empty one, so hasWallPapers turns false and the
            // dialog is shown at most once per fetched list.
            wallPapers = ArrayList()
        }
    }

    interface FinishCallback {
        fun onFinish()
    }
}
