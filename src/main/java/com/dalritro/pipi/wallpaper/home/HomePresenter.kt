/*
 * Turns each home-screen request into a JSONObject body, sends it through a new RequestApi, and
 * parses one field of the response with Gson before handing the result to the view. The view is
 * one untyped field that attachView and every set…Listener method overwrite. Each callback reads
 * that field only when the response arrives and casts it with as?, so a result meant for a
 * different view type, or arriving after the view was cleared, is dropped without notice. A
 * response that cannot be parsed goes to that same callback's onFailure, so parse errors and
 * server errors reach the view alike.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject
import unnamed.AvatarView
import unnamed.GravityView
import unnamed.HomeTabContract
import unnamed.HotSubjectView
import unnamed.LandingListView
import unnamed.MagicView
import unnamed.PictureListView
import unnamed.PopularRecommendView
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.WallPaperListView
import unnamed.SuggestionView
import unnamed.WallpaperListView

/**
 * Loads the home screen's data (category tabs, a category's wallpaper pages, paged and searched
 * wallpaper lists) and hands it to the view given at construction or set later.
 */
class HomePresenter(private var view: Any? = null) {

    /**
     * Replaces the shared view, so responses still in flight from earlier loads are delivered to
     * this listener instead.
     */
    fun setWallPaperListener(listener: PictureListView) {
        view = listener
    }

    /** The view later loads answer to (any of the views the loads name). */
    fun attachView(view: Any?) {
        // Passing null detaches: later callbacks then cast null and drop their results.
        this.view = view
    }

    /** Category tabs of the given wallpaper type. */
    fun loadCategoryWallPapers(type: Int) {
        val json = JSONObject()
        // The type is the request's only field.
        json.put(StringDecoder.decodeString(""), type)
        RequestApi().postTabs(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, CategoryBean::class.java)
                // A null list covers a missing field or bad JSON; an empty list still counts as
                // success and is shown.
                if (list == null) onFailure(json) else (view as? AvatarView)?.showCategories(list)
            }

            // errorCode gives -1 when the response is null or has no code.
            override fun onFailure(json: JSONObject?) {
                (view as? AvatarView)?.showNetError(errorCode(json))
            }
        })
    }

    /** One page of a category's wallpapers for a home tab. */
    fun getWallpaperList(categoryId: Int, page: Int, size: Int, tabType: Int, categoryName: String?) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), categoryId)
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)
        json.put(StringDecoder.decodeString(""), tabType)
        // A null name is sent as an empty string so the field is always in the body, since
        // org.json drops a key put with a null value.
        json.put(StringDecoder.decodeString(""), categoryName ?: "")
        RequestApi().requestWallpaperList(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, WallPaperBean::class.java)
                // Both interfaces are tried in turn; a view implementing both receives both calls.
                if (list == null) onFailure(json) else {
                    (view as? HomeTabContract)?.showListData(list)
                    (view as? WallpaperListView)?.onWallpaperListLoaded(list)
                }
            }

            // Failure reaches WallpaperListView through onLoadMore, with the same code
            // HomeTabContract gets.
            override fun onFailure(json: JSONObject?) {
                (view as? HomeTabContract)?.onLoadFailed(errorCode(json))
                (view as? WallpaperListView)?.onLoadMore(errorCode(json))
            }
        })
    }

    /** One page of the plain wallpaper list. */
    fun loadWallPaperPaged(page: Int) = loadPagedWallPapers(page, PAGE_SIZE, 0)

    /**
     * Worked case: loadWallPaperPaged(3) arrives here as page 3, pageSize 20, type 0.
     */
    fun loadPagedWallPapers(page: Int, pageSize: Int, type: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), pageSize)
        json.put(StringDecoder.decodeString(""), type)
        // Shares pictureCallback with loadSearchResults, so both deliver to PictureListView.
        RequestApi().requestPagedWallpapers(json, pictureCallback())
    }

    /** One page of the wallpapers found for a keyword (an author's name on the author page). */
    fun loadSearchResults(page: Int, keyword: String, type: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), keyword)
        json.put(StringDecoder.decodeString(""), page)
        // Search always asks for PAGE_SIZE items; unlike loadPagedWallPapers it takes no size
        // parameter.
        json.put(StringDecoder.decodeString(""), PAGE_SIZE)
        json.put(StringDecoder.decodeString(""), type)
        RequestApi().searchWallpaper(json, pictureCallback())
    }

    /**
     * All set…Listener methods write the same field; none of them checks or keeps the previous
     * view.
     */
    fun setTagGroupListenerAlt(listener: HotSubjectView) {
        view = listener
    }

    /** One page of the hot topics, each with its first wallpapers. */
    fun loadHotSubjectPage(page: Int, size: Int) = loadSubjects(page, size, RequestApi()::requestTagGroups)

    /** One page of the topics the user follows, shown like the hot topics. */
    fun loadAttentionSubjects(page: Int, size: Int) = loadSubjects(page, size, RequestApi()::postConcernTopics)

    /**
     * Shared body of the hot and followed topic loads. request is a bound reference to a method of
     * a fresh RequestApi, and both responses parse as TagGroupBean lists.
     */
    private fun loadSubjects(page: Int, size: Int, request: (JSONObject, ResponseCallbacks.JsonCallback) -> Unit) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)
        request(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, TagGroupBean::class.java)
                val hot = view as? HotSubjectView
                when {
                    list == null -> onFailure(json)
                    // An empty page gets its own callback so the view can show an empty state;
                    // only a null list counts as failure.
                    list.isEmpty() -> hot?.onTagListEmpty(list)
                    else -> hot?.onTagListLoaded(list)
                }
            }

            override fun onFailure(json: JSONObject?) {
                (view as? HotSubjectView)?.onLoadFailed(errorCode(json))
            }
        })
    }

    fun setTopicListenerAlt(listener: TopicView) {
        view = listener
    }

    /** One page of a topic's wallpapers, with the topic's header. */
    fun loadTopicWallPapers(tagId: Int, page: Int, size: Int, type: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), tagId)
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)
        json.put(StringDecoder.decodeString(""), type)
        RequestApi().postTopicWallpapers(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = parseBean(json, TopicWallPaperBean::class.java)
                // The response is one TopicWallPaperBean, header and page together, not a list.
                if (bean == null) onFailure(json) else (view as? TopicView)?.bindTopicData(bean)
            }

            override fun onFailure(json: JSONObject?) {
                (view as? TopicView)?.onLoadError(errorCode(json))
            }
        })
    }

    /** Follows ([concern] 1) or unfollows ([concern] 2) a topic. */
    fun loadHomeSection(tagId: Int, concern: Int) {
        // concern is sent as given; nothing here checks that it is 1 or 2.
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), tagId)
        json.put(StringDecoder.decodeString(""), concern)
        RequestApi().postTopicConcern(json, object : ResponseCallbacks.JsonCallback {
            // The response body is not read. Success only tells the view to refresh its follow
            // state, and failure shares onLoadError with the topic page load.
            override fun onSuccess(json: JSONObject?) {
                (view as? TopicView)?.onConcernStateChanged()
            }

            override fun onFailure(json: JSONObject?) {
                (view as? TopicView)?.onLoadError(errorCode(json))
            }
        })
    }

    fun setUserInfoListenerChecked(listener: UserInfoView) {
        view = listener
    }

    /** The user's profile (gender, age and the ages to choose from). */
    fun loadUserInfo() {
        // The profile request has an empty body.
        RequestApi().postUserInfo(JSONObject(), object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = parseBean(json, UserInfoBean::class.java)
                if (bean == null) onFailure(json) else (view as? UserInfoView)?.showUserInfo(bean)
            }

            override fun onFailure(json: JSONObject?) {
                (view as? UserInfoView)?.showUserInfoError(errorCode(json))
            }
        })
    }

    fun setFeaturedListenerChecked(listener: WallPaperListView) {
        view = listener
    }

    /** The day's recommended wallpapers; the view is told the count after each load (0 when it failed). */
    fun loadFeatured() {
        RequestApi().postDayRecommend(JSONObject(), object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, WallPaperBean::class.java)
                // Shows the list, then reports its size: 12 items give onCountChanged(12), and an
                // empty success also reports 0.
                if (list == null) onFailure(json) else {
                    (view as? WallPaperListView)?.showList(list)
                    (view as? WallPaperListView)?.onCountChanged(list.size)
                }
            }

            // No error code is passed; the view learns only that the count is 0.
            override fun onFailure(json: JSONObject?) {
                (view as? WallPaperListView)?.onCountChanged(0)
            }
        })
    }

    fun setPopularListenerChecked(listener: PopularRecommendView) {
        view = listener
    }

    /** The hot recommendation. */
    fun loadPopularRecommend() {
        // This request takes no body, only the callback.
        RequestApi().requestPopularRecommend(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = parseBean(json, PopularRecommendBean::class.java)
                if (bean == null) onFailure(json) else (view as? PopularRecommendView)?.showRecommendData(bean)
            }

            // Failure sends the code to showEmptyView rather than to a separate error method.
            override fun onFailure(json: JSONObject?) {
                (view as? PopularRecommendView)?.showEmptyView(errorCode(json))
            }
        })
    }

    /** Sends the user's feedback text. */
    fun sendSuggestion(text: String) {
        val json = JSONObject()
        // The text goes out unchanged, with no trimming or length check.
        json.put(StringDecoder.decodeString(""), text)
        RequestApi().postSuggestion(json, object : ResponseCallbacks.JsonCallback {
            // Only the outcome matters here; the response body is ignored.
            override fun onSuccess(json: JSONObject?) {
                (view as? SuggestionView)?.onSubmitSuccess()
            }

            override fun onFailure(json: JSONObject?) {
                (view as? SuggestionView)?.onError(errorCode(json))
            }
        })
    }

    fun setMagicListenerChecked(listener: MagicView) {
        view = listener
    }

    /** One page of the gravity (3D) wallpapers. */
    fun loadGravityList(page: Int) {
        // Gravity pages always use PAGE_SIZE.
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), PAGE_SIZE)
        RequestApi().requestGravityList(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, GravityBean::class.java)
                if (list == null) onFailure(json) else (view as? GravityView)?.showGravityList(list)
            }

            override fun onFailure(json: JSONObject?) {
                (view as? GravityView)?.onLoadError(errorCode(json))
            }
        })
    }

    /** One page of the magic wallpapers of a category code (all of them for an empty code). */
    fun loadMagicBySearch(page: Int, code: String) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), PAGE_SIZE)
        json.put(StringDecoder.decodeString(""), code)
        RequestApi().requestMagicList(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, MagicBean::class.java)
                if (list == null) onFailure(json) else (view as? MagicView)?.onMagicListLoaded(list)
            }

            override fun onFailure(json: JSONObject?) {
                (view as? MagicView)?.onLoadError(errorCode(json))
            }
        })
    }

    /**
     * Note the argument order: page comes first here, but second in loadLandingBySearch.
     */
    fun loadMagicList(page: Int) = loadMagicBySearch(page, "")

    /** One page of the landing wallpapers of a category code (all of them for an empty code). */
    fun loadLandingBySearch(code: String, page: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), PAGE_SIZE)
        json.put(StringDecoder.decodeString(""), code)
        RequestApi().requestLandingList(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = parseList(json, LandingBean::class.java)
                if (list == null) onFailure(json) else (view as? LandingListView)?.onLandingListLoaded(list)
            }

            override fun onFailure(json: JSONObject?) {
                (view as? LandingListView)?.onLoadError(errorCode(json))
            }
        })
    }

    /**
     * Always asks for page 1 with an empty code, so it cannot load later pages; use
     * loadLandingBySearch for those.
     */
    fun loadLandingDefault() = loadLandingBySearch("", 1)

    /** One page of a content type's items of a category; touch wallpapers come as [TouchWallpaperBean]. */
    fun loadBaseBeans(
        page: Int, size: Int, type: String, categoryName: String,
        onError: () -> Unit, onSuccess: (ArrayList<BaseBean>) -> Unit
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)
        json.put(StringDecoder.decodeString(""), type)
        json.put(StringDecoder.decodeString(""), categoryName)
        RequestApi().postRecommendList(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The item class follows the requested type. Only the type matching this
                // StringDecoder value parses as TouchWallpaperBean, and every other type parses as
                // WallPaperBean.
                val itemClass = if (type == StringDecoder.decodeString("")) TouchWallpaperBean::class.java else WallPaperBean::class.java
                val list = parseList(json, itemClass)
                // The parsed list is copied into an ArrayList<BaseBean> so both item classes reach
                // the caller's onSuccess lambda under their common supertype.
                if (list == null) onFailure(json) else onSuccess(ArrayList<BaseBean>(list))
            }

            override fun onFailure(json: JSONObject?) {
                // Unlike the view-based loads, the caller's error lambda gets no error code.
                onError()
            }
        })
    }

    /**
     * A new callback per request; it reads view when the response arrives, not when the request
     * was made.
     */
    private fun pictureCallback() = object : ResponseCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) {
            val list = parseList(json, WallPaperBean::class.java)
            if (list == null) onFailure(json) else (view as? PictureListView)?.onDataLoaded(list)
        }

        override fun onFailure(json: JSONObject?) {
            (view as? PictureListView)?.onError(errorCode(json))
        }
    }

    /**
     * Reads one string field and parses it with Gson; any exception becomes null, which every
     * caller treats as a failed load.
     */
    private fun <T> parseBean(json: JSONObject?, type: Class<T>): T? = try {
        GsonUtils.fromJson(json?.optString(StringDecoder.decodeString("")), type)
    } catch (e: Exception) {
        null
    }

    /**
     * Returns null at once for a null response; a missing field reads as an empty string from
     * optString. getListType supplies the element class at runtime, since T is erased and Gson
     * needs it to build T items.
     */
    private fun <T> parseList(json: JSONObject?, type: Class<T>): ArrayList<T>? {
        val data = json?.optString(StringDecoder.decodeString("")) ?: return null
        return try {
            GsonUtils.fromJson<ArrayList<T>>(data, GsonUtils.getListType(type))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Falls back to -1 both for a null response and for a missing or non-numeric code field, so -1
     * means no code was available.
     */
    private fun errorCode(json: JSONObject?): Int = json?.optInt(StringDecoder.decodeString(""), -1) ?: -1

    companion object {
        /**
         * Page size for the loads that take no size argument: gravity, magic, landing, search and
         * loadWallPaperPaged.
         */
        const val PAGE_SIZE = 20
    }
}
