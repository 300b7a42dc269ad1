/*
 * Decides whether a widget action can run at once or must first be unlocked by a rewarded ad or
 * the VIP page, and loads widget data from the network and from background tasks.
 * handleWidgetClick reads the VIP status and either calls dispatchResult directly or goes through
 * showRewardAd, with the support-author dialog first when NewAppWidgetManager is not supported.
 * Results reach callers only through the nullable callback fields, so the matching bind method
 * must run before a request starts. The load methods pass this presenter to ThreadUtils tasks,
 * which report back through the same fields.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetActionPresenter {

    /**
     * Each callback is optional; a result whose callback is still null is dropped without any
     * error.
     */
    var actionCallback: ActionCallback? = null
    var itemCallback: ItemCallback? = null
    var widgetCallback: WidgetInfoCallback? = null
    var widgetListCallback: WidgetListCallback? = null
    var airpodsCallback: AirpodsCallback? = null
    var petCallback: PetListCallback? = null
    var appWidgetCallback: AppWidgetCallBack? = null
    /**
     * Added to every request payload built in this class.
     */
    private val sourceId = 109

    /**
     * The type picks both the event tag and the receiver in dispatchResult. The item's vipStatus
     * wins over the bean's, and with both null the status defaults to 2, which makes the action
     * free.
     */
    fun handleWidgetClick(activity: Activity, item: WallpaperItem? = null, bean: WidgetInfoBean? = null, type: Int) {
        // 0: unlocked by a rewarded ad, 1: VIP only, 2: free
        val _vipStatus = item?.vipStatus ?: bean?.vipStatus ?: 2
        // Type 3 tags the event with actionType 12 and only the bean; every other type uses 13 and
        // prefers the item over the bean.
        val helper = if (type == 3) {
            EventHelper().apply {
                this.bean = bean
                this.actionType = 12
                this.fromPage = StringDecoder.decodeString("")
            }
        } else {
            EventHelper().apply {
                this.bean = item ?: bean
                this.actionType = 13
                this.fromPage = StringDecoder.decodeString("")
            }
        }
        // Free content or a type-one VIP skips all gating; for example, vipStatus 0 with
        // hasTypeOneVip true dispatches at once with no ad.
        if (AppStateManager.hasTypeOneVip() || _vipStatus == 2) {
            dispatchResult(type)
            return
        }
        // A status other than 0, 1 or 2 matches no branch, so no callback fires.
        when (_vipStatus) {
            0 -> {
                // With support the ad plays directly; otherwise the support-author dialog shows
                // first and the ad plays only from its onLoaded.
                if (NewAppWidgetManager.isSupported()) {
                    showRewardAd(activity, item, bean, type)
                } else {
                    showWallpaperModule(activity, item, bean, helper, type)
                }
            }

            1 -> {
                // VIP-only content passes if premium access is allowed; otherwise the VIP page
                // opens with the tracking helper and no callback fires here.
                if (AppStateManager.canAccessPremium()) {
                    dispatchResult(type)
                } else {
                    VipRouter.openVipPage(activity, helper)
                }
            }
        }

    }

    /**
     * Routes a granted action by type: type 2 notifies both actionCallback and appWidgetCallback,
     * 3 goes to petCallback, 4 to airpodsCallback, and any other value, such as 1 or 5, to
     * widgetCallback.onUnlockSuccess.
     */
    internal fun dispatchResult(type: Int) {
        when(type) {
            2 -> {
                actionCallback?.onResult(type)
                appWidgetCallback?.onSaveRequested(type)
            }
            3 -> petCallback?.onResult(type)
            4 -> airpodsCallback?.showPermissionDialog(type)
            else -> widgetCallback?.onUnlockSuccess(type)
        }
    }

    /**
     * A progress bar shows before loading. The ad tag is AD_44025 for type 3 and AD_44029
     * otherwise, and enableShowWhenLoaded shows the ad as soon as it loads. RewardAdListener gets
     * this presenter and the type, so it can reach this presenter's callbacks.
     */
    fun showRewardAd(activity: Activity, item: WallpaperItem?, bean: WidgetInfoBean?, type: Int) {
        AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1, activity)
        val adHelper = AdSlotPresenter.Builder((if (type == 3) AdTag.AD_44025 else AdTag.AD_44029).adCode, StringDecoder.decodeString(""), AdType.MOTIVATIONAL)
            .enableShowWhenLoaded()
            .withAdView(AdSlotState())
            .withListener(RewardAdListener(activity, this@WidgetActionPresenter, type)).build()
        adHelper.load(activity)
    }

    private fun showWallpaperModule(activity: Activity, item: WallpaperItem?, bean: WidgetInfoBean?, helper: EventHelper, type: Int) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, helper, object : AdLoadCallback {
            override fun onLoaded() {
                showRewardAd(activity, item, bean, type)
            }
        })
    }



    /**
     * Each load method queues a task on the ThreadUtils IO pool and returns at once; results
     * arrive later through the callback fields of the presenter passed in.
     */
    fun loadWidgetConfig(widgetInfo: WallpaperItem) {
        ThreadUtils.executeByIo(WidgetConfigTask(widgetInfo, this@WidgetActionPresenter))
    }

    fun loadWidgetEntity(widgetInfo: WallpaperItem) {
        ThreadUtils.executeByIo(WidgetEntityTask(widgetInfo, this@WidgetActionPresenter))
    }

    fun loadWidgetFromDatabase(widgetId: Int) {
        ThreadUtils.executeByIo(WidgetLoadTask(widgetId, this@WidgetActionPresenter))
    }

    fun loadWidgetByIdAsync(item: WallpaperItem, type: Int) {
        ThreadUtils.executeByIo(WidgetByIdTask(item, this@WidgetActionPresenter, type))
    }

    fun loadWidgetByCode(requestKey: String) {
        ThreadUtils.executeByIo(WidgetByCodeTask(requestKey, this@WidgetActionPresenter))
    }

    /**
     * Uses the same WidgetByCodeTask as loadWidgetByCode, so the id string is passed where a code
     * is taken.
     */
    fun loadWidgetSummary(widgetId: String) {
        ThreadUtils.executeByIo(WidgetByCodeTask(widgetId, this@WidgetActionPresenter))
    }

    fun loadWidgetForCode(widgetInfo: WallpaperItem, code: String) {
        ThreadUtils.executeByIo(WidgetForCodeTask(widgetInfo, code, this@WidgetActionPresenter))
    }

    fun bindItemCallback(callback: ItemCallback) {
        this.itemCallback = callback
    }

    fun bindWidgetCallback(callback: WidgetInfoCallback) {
        this.widgetCallback = callback
    }

    fun bindWidgetListCallback(callback: WidgetListCallback) {
        this.widgetListCallback = callback
    }

    fun bindAirpodsCallback(callback: AirpodsCallback) {
        this.airpodsCallback = callback
    }

    fun bindPetCallback(callback: PetListCallback) {
        this.petCallback = callback
    }

    /**
     * Failures are ignored. On success the decoded field is parsed as a WidgetListDto, and only a
     * non-null result reaches widgetListCallback.
     */
    fun getWidgets(data: String = "") {
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), data)
        payload.put(StringDecoder.decodeString(""), sourceId)
        RequestApi().requestWidgetList(payload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {

            }

            override fun onSuccess(response: JSONObject?) {
                val result = GsonUtils.fromJson(response?.optString(StringDecoder.decodeString("")), WidgetListDto::class.java)
                if (result != null) widgetListCallback?.onWidgetListLoaded(data = result)
            }

        })
    }

    fun getAirpodsWidgets() {
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        payload.put(StringDecoder.decodeString(""), sourceId)
        RequestApi().requestWidgetList(payload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                petCallback?.setIndex()
            }

            override fun onSuccess(response: JSONObject?) {
                val result = GsonUtils.fromJson<WidgetListDto>(response?.optString(StringDecoder.decodeString("")), WidgetListDto::class.java)
                // Only the first widgetInfoList entry is read, and widgets whose code matches no
                // AirpodsStyleEnum are dropped. An empty or null list yields an empty ArrayList,
                // so airpodsCallback fires on every success.
                val widgets = (result?.widgetInfoList ?: emptyList()).let {
                    if (it.isEmpty()) return@let emptyList<AirpodsWidgetParams>()
                    else it[0].widgetList?.mapNotNull { bean ->
                        val findStyle = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == bean.widgetCode }
                        if (findStyle != null) AirpodsWidgetParams(bean, findStyle)
                        else null
                    }
                }
                airpodsCallback?.onWidgetsLoaded(ArrayList(widgets ?: emptyList<AirpodsWidgetParams>()))
            }

        })
    }

    /**
     * The list always starts with the default pet, so even on failure petCallback gets one entry
     * after setIndex.
     */
    fun getPets() {
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        payload.put(StringDecoder.decodeString(""), sourceId)
        RequestApi().requestWidgetList(payload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                petCallback?.setIndex()
                val list = ArrayList<IslandPetBean>()
                list.add(0, IslandPetBean.createDefault())
                petCallback?.onLoaded(list)
            }

            override fun onSuccess(response: JSONObject?) {
                val result = GsonUtils.fromJson<WidgetListDto>(response?.optString(StringDecoder.decodeString("")), WidgetListDto::class.java)
                val list = ArrayList<IslandPetBean>()
                list.add(0, IslandPetBean.createDefault())
                (result?.widgetInfoList ?: emptyList()).let {
                    // Only the first group is read. Each widget's code is resolved to a pet, and
                    // the pet joins the list through the also block only when it is not
                    // IslandPetEnum.Null, so the value mapNotNull returns is not used.
                    if (it.isEmpty()) return@let emptyList<AirpodsWidgetParams>()
                    else it[0].widgetList?.mapNotNull { widget ->
                        val findStyle = PetEnumResolver.resolve(widget.widgetCode ?: "")
                        IslandPetBean().apply {
                            this.pet = findStyle
                            this.widgetInfoBean = widget
                        }.also { p ->
                            if (p.pet != IslandPetEnum.Null) list.add(p)
                        }
                    }
                }
                petCallback?.onLoaded(list)
            }
        })
    }

    /**
     * The payload holds a fixed 1, the given string and sourceId. Failure reports error code 0;
     * success forwards widgetInfoList only when both the parsed result and its list are non-null.
     */
    fun getWidgetInfoById(payload: String) {
        val payload2 = JSONObject()
        payload2.put(StringDecoder.decodeString(""), 1)
        payload2.put(StringDecoder.decodeString(""), payload)
        payload2.put(StringDecoder.decodeString(""), sourceId)
        RequestApi().requestWidgetDetail(payload2, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                widgetCallback?.onLoadError(0)

            }

            override fun onSuccess(response: JSONObject?) {
                val result: WidgetDetailInfoDto? = GsonUtils.fromJson(response?.optString(StringDecoder.decodeString("")), WidgetDetailInfoDto::class.java)
                result?.widgetInfoList?.let { list ->
                    widgetCallback?.onWidgetListLoaded(list)
                }
            }
        })
    }

    fun setCallback(callback: AppWidgetCallBack) {
        appWidgetCallback = callback
    }

    fun bindActionCallback(action: ActionCallback) {
        actionCallback = action
    }
}
