/*
 * Fetches pages of video community entries and, when an entry is opened, loads its detail from the
 * server and starts the matching preview or detail screen. loadVideos sends the page and pageSize,
 * then passes a parsed VideoCommunityBean list, or null, to its callback. jumpDetail branches on
 * the entry's sourceType. Most branches go through requestConfigDetail or requestByIdAndType,
 * which both call requestDetail to show a progress bar and send the request; the reply is then
 * reduced to one bean by json2List before a screen is started. The object keeps no state between
 * calls.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.WidgetNavigator

object VideoCommunityPresenter {

    /**
     * 只返回第一个数据
     */
    inline fun <reified T> json2List(json: JSONObject): T? {
        // Because the function is inline with a reified T, T::class.java is available at runtime,
        // so Gson can build the ArrayList<T> type. Only element 0 of the parsed list is kept; e.g.
        // a reply holding three wallpapers yields just the first.
        return try {
            val listType = GsonUtils.getListType(T::class.java)
            GsonUtils.fromJson<ArrayList<T>>(
                json.optString(StringDecoder.decodeString("")), listType
            ).get(0)
        } catch (e: Exception) {
            // A missing field, a failed parse or an empty list (get(0) throws) all end here, so
            // the jumpDetail callbacks get null and start no screen.
            null
        }
    }

    /**
     * 获取社区资源列表
     */
    fun loadVideos(
        page: Int,
        pageSize: Int,
        call: (ArrayList<VideoCommunityBean>?) -> Unit
    ) {
        // Both values go into the request body as given, under decoded keys, with no range check.
        RequestApi().requestCommunityVideos(
            JSONObject().apply {
                put(StringDecoder.decodeString(""), page)
                put(StringDecoder.decodeString(""), pageSize)
            },
            object : ResponseCallbacks.JsonCallback {
                // The list is read from one decoded field of the reply object, not from the reply
                // root.
                override fun onSuccess(json: JSONObject?) {
                    // 解析json信息
                    val bean = json?.run {
                        // getListType builds the ArrayList<VideoCommunityBean> type that Gson
                        // needs to parse a generic list.
                        val listType = GsonUtils.getListType(VideoCommunityBean::class.java)
                        GsonUtils
                            .fromJson<ArrayList<VideoCommunityBean>>(
                                optString(StringDecoder.decodeString("")), listType
                            )
                    }
                    // A null reply and a null parse result both reach the caller as null, so the
                    // callback must handle null and cannot tell these cases apart.
                    bean?.run { call(this) } ?: call(null)
                }

                // Failure also reports null, the same value as an empty or unparsable success.
                override fun onFailure(json: JSONObject?) {
                    call(null)
                }
            }
        )
    }

    // 显示加载并请求详情数据
    private fun requestDetail(json: JSONObject, jsonListener: (JSONObject) -> Unit) {
        // The progress bar is shown before the request is sent, for every detail request made by
        // the two public request methods.
        AppStateManager.showProgressBar()
        RequestApi().requestDetail(
            json,
            object : ResponseCallbacks.JsonCallback {
                // The listener runs only when the reply object is non-null.
                override fun onSuccess(json: JSONObject?) {
                    json?.let { jsonListener(it) }
                }

                // On failure the listener is never called, so jumpDetail starts no screen for that
                // entry.
                override fun onFailure(json: JSONObject?) {
                }
            }
        )
    }

    /**
     * 根据获得具体的配置参数
     * @param configId 配置ID
     * @param sourceType 数据的类型
     */
    fun requestConfigDetail(
        configId: String,
        sourceType: String,
        jsonListener: (JSONObject) -> Unit
    ) {
        // The body carries configId and sourceType; most branches of jumpDetail use this request.
        requestDetail(
            JSONObject().apply {
                put(
                    StringDecoder.decodeString(""),
                    configId
                )
                put(StringDecoder.decodeString(""), sourceType)
            }, jsonListener
        )
    }

    /**
     * The same request path, but keyed by the entry's id instead of configId; only the list branch
     * of jumpDetail uses it.
     */
    fun requestByIdAndType(id: String, type: String, jsonListener: (JSONObject) -> Unit) {
        requestDetail(
            JSONObject().apply {
                put(StringDecoder.decodeString(""), id)
                put(
                    StringDecoder.decodeString(""),
                    type
                )
            }, jsonListener
        )
    }

    /**
     * The when compares sourceType with each decoded string in order and takes the first match. A
     * sourceType that matches none does nothing: no request and no screen.
     */
    fun jumpDetail(context: Context, videoConfigBean: VideoConfigBean) {
        when (videoConfigBean.sourceType) {
            // Opens the wallpaper detail as a one-item list at position 0 with wallPaperType 0.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<WallPaperBean>(it)?.also { data ->
                    DetailPresenter.startDetail(
                        context = context,
                        wallPaperListPosition = WallPaperListPosition(arrayListOf(data), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        wallPaperType = 0
                    )
                }
            }
            // Same parse and screen as the branch above, but with wallPaperType 1.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<WallPaperBean>(it)?.also { data ->
                    DetailPresenter.startDetail(
                        context = context,
                        wallPaperListPosition = WallPaperListPosition(arrayListOf(data), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        wallPaperType = 1
                    )
                }
            }
            // The single gravity bean is wrapped in a GravityBeanList with position 0, because the
            // preview takes a list.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<GravityBean>(it)?.also { data ->
                    GravityPreviewActivity.launch(
                        context,
                        GravityBeanList().apply {
                            this.listData = listOf(data)
                            position = 0
                        },
                        PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            // The magic preview takes the bean itself, with no list wrapper.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<MagicBean>(it)?.also { data ->
                    MagicPreviewActicity.start(
                        context,
                        data,
                        tag = PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            // As in the gravity branch, a one-item LandingBeanList at position 0 is built for the
            // preview.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<LandingBean>(it)?.also { data ->
                    LandingPreviewActivity.start(
                        context,
                        LandingBeanList().apply {
                            this.listData = listOf(data)
                            position = 0
                        },
                        tag = PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            // The pet detail screen takes the single parsed PetBean.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<PetBean>(it)?.also { data ->
                    PetDetailAct.start(
                        context,
                        data,
                        PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            // No request is made; the screen is started with only the page tag.
            StringDecoder.decodeString("") -> TransparentActivity.start(
                context,
                PageTag.VIDEO_COMMUNITY
            )
            // No request is made here; the theme screen gets configId and loads its own data.
            StringDecoder.decodeString("") -> ThemeDetailAct.startThemeDetail(
                context,
                videoConfigBean.configId,
                tag = PageTag.VIDEO_COMMUNITY
            )
            // The parsed widget bean only supplies the code and category used to pick a widget
            // screen.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<WidgetInfoBean>(it)?.also { data ->
                    val widgetCode = data.widgetCode
                    val widgetCategory = data.widgetCategory
                    // TextUtils.isEmpty treats null as empty, so once both checks pass the !!
                    // below cannot throw. If either value is empty, nothing opens.
                    if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                        WidgetNavigator.navigate(context, widgetCode!!, widgetCategory!!)
                    }
                }
            }
            // The same wallpaper detail as wallPaperType 0, but aimed at the charge-animation
            // scene.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<WallPaperBean>(it)?.also { data ->
                    DetailPresenter.startDetail(
                        context = context,
                        wallPaperListPosition = WallPaperListPosition(arrayListOf(data), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        wallPaperType = 0,
                        targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                    )
                }
            }
            // The wallpaper bean opens the decorate screen instead of the detail flow.
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                json2List<WallPaperBean>(it)?.also { data ->
                    DecorateDetailActivity.start(
                        context, data, pageTag = PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            StringDecoder.decodeString("") -> requestConfigDetail(
                videoConfigBean.configId,
                videoConfigBean.sourceType
            ) {
                // apply returns its receiver, so ext = 1 is written to the PageTag.VIDEO_COMMUNITY
                // instance itself, not to a copy, before it is passed along with the text-lock
                // scene.
                json2List<WallPaperBean>(it)?.also { data ->
                    DetailPresenter.startDetail(
                        context = context,
                        wallPaperListPosition = WallPaperListPosition(
                            arrayListOf(data), 0
                        ),
                        pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                        wallPaperType = 0,
                        targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                    )
                }
            }
            // 跳转列表
            StringDecoder.decodeString("") -> requestByIdAndType(
                videoConfigBean.id,
                videoConfigBean.sourceType
            ) {
                // Unlike the other branches, the whole list is parsed directly, without json2List
                // or its try, and no element is dropped.
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    it.optString(StringDecoder.decodeString("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                // The full parsed list is handed to the multiclass wallpaper screen.
                MulticlassWallpaperAct.startWithList(context, list, PageTag.VIDEO_COMMUNITY)
            }
        }
    }
}
