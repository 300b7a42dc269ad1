/*
 * Sends requests to a remote API: each public method pairs a path string with a JSON payload and a
 * ResponseCallbacks.JsonCallback, puts them in a ResponseCallbacks.EventRequest and passes it to
 * dispatch. Most paths are decoded by StringDecoder into private fields when the object is built.
 * Some paths, and every first argument given to buildPath, are decoded on each call. A path
 * reaches setPath either through wrapPath alone or through buildPath with that decoded first
 * argument. The private sendRequest helper always takes the wrapPath route and turns a null
 * payload into an empty object, and every method but postEmpty28 dispatches asynchronously.
 */
package unnamed

import org.json.JSONObject

/**
 * Public methods come in two shapes: some build the EventRequest inline and others delegate to
 * sendRequest. An inline method that uses wrapPath and passes true to dispatch builds the same
 * request sendRequest would. One that uses buildPath does not, so moving a method from one shape
 * to the other is neutral only in the first case.
 */
class RequestApi : BaseApiClient() {

    /**
     * Every path field is a property initializer, so StringDecoder.decode runs once per field, in
     * declaration order, while a RequestApi is being constructed, and an exception thrown by
     * decode propagates out of the constructor. Methods that read a field afterwards reuse the
     * stored result.
     */
    private val constantString01: String = StringDecoder.decode("")
    private val constantString02: String = StringDecoder.decode("")
    private val constantString03: String = StringDecoder.decode("")
    private val constantString04: String = StringDecoder.decode("")
    /**
     * Read only by requestWidgetList, which passes it through wrapPath with the caller's payload.
     */
    private val widgetListPath: String = StringDecoder.decode("")
    private val constantString06: String = StringDecoder.decode("")
    private val pagedWallpapersPath: String = StringDecoder.decode("")
    private val constantString08: String = StringDecoder.decode("")
    private val constantString09: String = StringDecoder.decode("")
    private val constantString10: String = StringDecoder.decode("")
    /**
     * Read by both postPayload31 and postPayload44, so those two methods reach the same path and
     * differ only in the payload their caller passes.
     */
    private val constantString11: String = StringDecoder.decode("")
    private val themeDetailPath: String = StringDecoder.decode("")
    private val constantString13: String = StringDecoder.decode("")
    private val constantString14: String = StringDecoder.decode("")
    private val constantString15: String = StringDecoder.decode("")
    /**
     * Declared var, unlike every other field here, so postPayload24 sends to whatever value the
     * field holds at the moment it is called rather than one fixed at construction.
     */
    private var constantString16: String = StringDecoder.decode("")
    /**
     * Used by postEmpty26 and postEmpty35, which both send an empty object through wrapPath, so
     * the two methods produce identical requests.
     */
    private val constantString17: String = StringDecoder.decode("")
    /**
     * Read only by fetchTagGroups; requestTagGroups near the end of the class decodes its own path
     * on each call and does not read this field.
     */
    private val tagGroupsPath: String = StringDecoder.decode("")
    private val constantString19: String = StringDecoder.decode("")
    private val constantString20: String = StringDecoder.decode("")
    private val constantString21: String = StringDecoder.decode("")
    private val constantString22: String = StringDecoder.decode("")
    private val constantString23: String = StringDecoder.decode("")
    private val constantString24: String = StringDecoder.decode("")
    private val constantString25: String = StringDecoder.decode("")
    private val constantString26: String = StringDecoder.decode("")
    /**
     * Paired with constantString75 in postPayload64: this one is chosen whenever
     * FeatureFlags.isEnabled() returns false.
     */
    private val constantString27: String = StringDecoder.decode("")
    /**
     * Only ever handed to buildPath as its second argument, in postSuggestion, so its value is
     * combined with the per-call decoded first argument rather than passed to wrapPath.
     */
    private val suggestionPath: String = StringDecoder.decode("")
    private val constantString29: String = StringDecoder.decode("")
    private val constantString30: String = StringDecoder.decode("")
    private val constantString31: String = StringDecoder.decode("")
    private val constantString32: String = StringDecoder.decode("")
    /**
     * Sent to by both postEmpty13 and postEmpty33 with an empty payload through wrapPath, so
     * either method yields the same request.
     */
    private val constantString33: String = StringDecoder.decode("")
    private val constantString34: String = StringDecoder.decode("")
    private val constantString35: String = StringDecoder.decode("")
    private val constantString36: String = StringDecoder.decode("")
    private val constantString37: String = StringDecoder.decode("")
    private val constantString38: String = StringDecoder.decode("")
    private val constantString39: String = StringDecoder.decode("")
    private val agePath: String = StringDecoder.decode("")
    /**
     * Read only by postEmpty28, the one method that passes false to dispatch.
     */
    private val constantString41: String = StringDecoder.decode("")
    private val constantString42: String = StringDecoder.decode("")
    /**
     * Read only by fetchGravities; requestGravityList uses a separately decoded path, so changing
     * this field leaves that method untouched.
     */
    private val gravitiesPath: String = StringDecoder.decode("")
    private val wallpaperListPath: String = StringDecoder.decode("")
    private val constantString45: String = StringDecoder.decode("")
    private val constantString46: String = StringDecoder.decode("")
    private val constantString47: String = StringDecoder.decode("")
    private val constantString48: String = StringDecoder.decode("")
    private val constantString49: String = StringDecoder.decode("")
    private val constantString50: String = StringDecoder.decode("")
    private val constantString51: String = StringDecoder.decode("")
    private val petPagePath: String = StringDecoder.decode("")
    private val petsPath: String = StringDecoder.decode("")
    private val constantString54: String = StringDecoder.decode("")
    private val constantString55: String = StringDecoder.decode("")
    private val uploadParametersPath: String = StringDecoder.decode("")
    private val constantString57: String = StringDecoder.decode("")
    private val constantString58: String = StringDecoder.decode("")
    private val constantString59: String = StringDecoder.decode("")
    private val constantString60: String = StringDecoder.decode("")
    private val constantString61: String = StringDecoder.decode("")
    private val constantString62: String = StringDecoder.decode("")
    private val constantString63: String = StringDecoder.decode("")
    private val userSourceMaterialPath: String = StringDecoder.decode("")
    private val authorWallpaperCountPath: String = StringDecoder.decode("")
    private val constantString66: String = StringDecoder.decode("")
    private val constantString67: String = StringDecoder.decode("")
    private val themeListPath: String = StringDecoder.decode("")
    private val constantString69: String = StringDecoder.decode("")
    private val widgetUploadPath: String = StringDecoder.decode("")
    private val constantString71: String = StringDecoder.decode("")
    private val mediaLinkInfoPath: String = StringDecoder.decode("")
    private val popularRecommendPath: String = StringDecoder.decode("")
    /**
     * Used by fetchAb through buildPath; getAbTest reaches a path decoded inside its own body and
     * goes through wrapPath instead.
     */
    private val abPath: String = StringDecoder.decode("")
    /**
     * Chosen by postPayload64 when FeatureFlags.isEnabled() returns true; otherwise
     * constantString27 is used.
     */
    private val constantString75: String = StringDecoder.decode("")
    /**
     * Passed to buildPath, not wrapPath, by requestTouchWallpapers; the same holds for the path
     * fields from here to constantString97 that the buildPath methods read.
     */
    private val touchWallpapersPath: String = StringDecoder.decode("")
    private val constantString77: String = StringDecoder.decode("")
    private val constantString78: String = StringDecoder.decode("")
    private val constantString79: String = StringDecoder.decode("")
    private val timeWidgetsPath: String = StringDecoder.decode("")
    private val constantString81: String = StringDecoder.decode("")
    private val constantString82: String = StringDecoder.decode("")
    private val constantString83: String = StringDecoder.decode("")
    private val constantString84: String = StringDecoder.decode("")
    private val widgetInfoPath: String = StringDecoder.decode("")
    private val widgetDetailPath: String = StringDecoder.decode("")
    private val desktopAudioListPath: String = StringDecoder.decode("")
    private val constantString88: String = StringDecoder.decode("")
    private val constantString89: String = StringDecoder.decode("")
    private val constantString90: String = StringDecoder.decode("")
    private val genderPath: String = StringDecoder.decode("")
    private val constantString92: String = StringDecoder.decode("")
    private val constantString93: String = StringDecoder.decode("")
    private val constantString94: String = StringDecoder.decode("")
    private val constantString95: String = StringDecoder.decode("")
    private val constantString96: String = StringDecoder.decode("")
    private val constantString97: String = StringDecoder.decode("")
    private val constantString98: String = StringDecoder.decode("")
    private val communityVideosPath: String = StringDecoder.decode("")
    private val constantString100: String = StringDecoder.decode("")
    private val constantString101: String = StringDecoder.decode("")

    // A missing payload is sent as an empty JSON object.
    private fun sendRequest(
        path: String,
        payload: JSONObject? = null,
        callback: ResponseCallbacks.JsonCallback,
        async: Boolean = true
    ) {
        // The request is assembled in the same order as in the inline methods: path, payload and
        // callback are set, and only then is it dispatched.
        val request = ResponseCallbacks.EventRequest()
        // Here the path always goes through wrapPath, never buildPath, so a method that needs the
        // buildPath form cannot be moved onto this helper without changing the path it sends. A
        // null payload gets a new JSONObject on each call, so no two requests share one empty
        // payload instance.
        request.setPath(wrapPath(path)).setPayload(payload ?: JSONObject())
        // The callback is attached before dispatch, so the request that dispatch receives already
        // carries the receiver for its result.
        request.setCallback(callback)
        // async defaults to true and no method in this class passes another value, so every
        // request built through this helper is dispatched asynchronously.
        dispatch(request, async)
    }

    /**
     * The path comes from buildPath, whose first argument is decoded on every call while
     * touchWallpapersPath was decoded once at construction. The caller's payload goes to
     * setPayload unchanged and cannot be null, as the parameter type requires.
     */
    fun requestTouchWallpapers(
        payload: JSONObject,
        callback: ResponseCallbacks.JsonCallback
    ) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(buildPath(StringDecoder.decode(""), touchWallpapersPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Same buildPath pattern as requestTouchWallpapers, with suggestionPath as the second argument
     * and the caller's payload passed straight through.
     */
    fun postSuggestion(
        payload: JSONObject,
        callback: ResponseCallbacks.JsonCallback
    ) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(buildPath(StringDecoder.decode(""), suggestionPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Overrides the BaseApiClient member. The decode call runs on every invocation rather than
     * being stored in a field, so each caller gets a freshly decoded string.
     */
    override fun getTag(): String {
        return StringDecoder.decode("");
    }

    /**
     * Builds exactly what sendRequest(authorWallpaperCountPath, payload, callback) would:
     * wrapPath, the caller's payload and asynchronous dispatch.
     */
    fun requestAuthorWallpaperCount(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(authorWallpaperCountPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /** Upload credentials for [OssClientHelper] (its [CredentialCallback] takes them). */
    fun fetchCredentials(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // The path is decoded inside the call rather than kept in a field, and the body is always
        // a new empty JSONObject, so no caller-supplied fields are sent.
        request.setPath(wrapPath(StringDecoder.decode(""))).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Takes no payload parameter. The inline empty JSONObject matches what
     * sendRequest(constantString32, callback = callback) would send.
     */
    fun postEmpty01(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString32)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestUserSourceMaterial(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // An empty object goes to userSourceMaterialPath through wrapPath; callers have no way to
        // add fields to this request.
        request.setPath(wrapPath(userSourceMaterialPath)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Delegates with named arguments, so async keeps its default of true. The payload here is
     * non-null, so sendRequest's empty-object fallback never applies.
     */
    fun requestThemeList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = themeListPath,
            payload = payload,
            callback = callback
        )

    }

    /**
     * Inline form of sendRequest(tagGroupsPath, payload, callback); the caller's payload goes to
     * setPayload unchanged.
     */
    fun fetchTagGroups(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(tagGroupsPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Omits payload, so sendRequest receives null and substitutes a new empty JSONObject before
     * dispatching asynchronously.
     */
    fun requestPopularRecommend(callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = popularRecommendPath,
            callback = callback
        )

    }

    /**
     * Inline wrapPath request to constantString46, equivalent to delegating to sendRequest with
     * the same arguments.
     */
    fun postPayload06(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString46)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Uses buildPath with a prefix decoded per call and constantString90, so it cannot be
     * rewritten onto sendRequest without changing its path.
     */
    fun postPayload07(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(buildPath(StringDecoder.decode(""), constantString90)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Sends an empty object to constantString82 through wrapPath, which is what sendRequest with
     * only a callback would also produce.
     */
    fun postEmpty04(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString82)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Pure delegation: constantString54 through wrapPath, caller's payload, asynchronous dispatch.
     */
    fun postPayload08(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString54,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty05(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Combines an empty payload with the buildPath route, a mix that sendRequest does not
        // offer, so this stays inline.
        request.setPath(buildPath(StringDecoder.decode(""), constantString79)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty06(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty-payload wrapPath request to constantString59.
        request.setPath(wrapPath(constantString59)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty07(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty-payload wrapPath request to constantString61, built inline rather than through
        // sendRequest.
        request.setPath(wrapPath(constantString61)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    /**
     * Delegates to sendRequest with constantString71 and the caller's non-null payload.
     */
    fun postPayload09(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString71,
            payload = payload,
            callback = callback
        )

    }

    fun postPayload10(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request carrying the caller's payload to constantString62.
        request.setPath(wrapPath(constantString62)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestWidgetInfo(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Routes widgetInfoPath through sendRequest, so its path goes through wrapPath like
        // requestWidgetDetail below.
        sendRequest(
            path = widgetInfoPath,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty08(callback: ResponseCallbacks.JsonCallback) {
        // With payload left out, sendRequest sends an empty object to constantString101.
        sendRequest(
            path = constantString101,
            callback = callback
        )

    }

    fun postPayload12(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString49,
            payload = payload,
            callback = callback
        )

    }

    /**
     * Inline equivalent of sendRequest(constantString57, payload, callback).
     */
    fun postPayload13(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString57)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestWidgetDetail(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = widgetDetailPath,
            payload = payload,
            callback = callback
        )

    }

    /**
     * Sends a new empty JSONObject to constantString20; there is no payload parameter to override
     * it.
     */
    fun postEmpty09(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString20)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload15(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString94,
            payload = payload,
            callback = callback
        )

    }

    fun requestWallpaperList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates to sendRequest, so wallpaperListPath goes through wrapPath, while
        // requestPagedWallpapers below builds an equivalent request inline for
        // pagedWallpapersPath.
        sendRequest(
            path = wallpaperListPath,
            payload = payload,
            callback = callback
        )

    }

    fun requestPagedWallpapers(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(pagedWallpapersPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload18(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Caller's payload sent to constantString96 through wrapPath.
        request.setPath(wrapPath(constantString96)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload19(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString48,
            payload = payload,
            callback = callback
        )

    }

    fun postPayload20(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request to constantString04 with the caller's payload.
        request.setPath(wrapPath(constantString04)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty10(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty body with the buildPath route; the prefix is decoded per call and constantString92
        // supplies the second argument.
        request.setPath(buildPath(StringDecoder.decode(""), constantString92)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun uploadWidget(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates widgetUploadPath to sendRequest; the payload is whatever the caller built,
        // with no fields added here.
        sendRequest(
            path = widgetUploadPath,
            payload = payload,
            callback = callback
        )

    }

    fun postPayload22(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString42,
            payload = payload,
            callback = callback
        )

    }

    fun requestDesktopAudioList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // desktopAudioListPath is combined through buildPath, so this request's path differs in
        // form from the wrapPath requests around it.
        request.setPath(buildPath(StringDecoder.decode(""), desktopAudioListPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty11(callback: ResponseCallbacks.JsonCallback) {
        // No payload argument, so sendRequest fills in an empty JSONObject for constantString06.
        sendRequest(
            path = constantString06,
            callback = callback
        )

    }

    fun postPayload24(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Reads constantString16 at call time; since that field is a var, the path sent is its
        // value at that moment.
        request.setPath(wrapPath(constantString16)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload25(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request to constantString23 carrying the caller's payload.
        request.setPath(wrapPath(constantString23)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload26(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request to constantString36, matching what sendRequest would build.
        request.setPath(wrapPath(constantString36)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty12(callback: ResponseCallbacks.JsonCallback) {
        // sendRequest sends an empty object to constantString100 here, since no payload is given.
        sendRequest(
            path = constantString100,
            callback = callback
        )

    }

    fun postPayload27(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // The caller's payload goes to constantString51 through wrapPath.
        request.setPath(wrapPath(constantString51)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun fetchGravities(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates gravitiesPath and the caller's payload to sendRequest.
        sendRequest(
            path = gravitiesPath,
            payload = payload,
            callback = callback
        )

    }

    fun postPayload29(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString83,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty13(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Sends the same request as postEmpty33 below: an empty object to constantString33 through
        // wrapPath.
        request.setPath(wrapPath(constantString33)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload30(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString98,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty14(callback: ResponseCallbacks.JsonCallback) {
        // The empty payload is created before the request object, but the request sent is the same
        // as in the other empty-payload methods.
        val payload = JSONObject()
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString01)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty15(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty object to constantString21 through wrapPath.
        request.setPath(wrapPath(constantString21)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty16(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString38)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload31(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Shares constantString11 with postPayload44, so both methods send to one path.
        request.setPath(wrapPath(constantString11)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postIntValue01(offset: Int = 0, callback: ResponseCallbacks.JsonCallback) {
        // The payload holds one entry whose key is decoded on every call and whose value is
        // offset. Because offset has a default but comes before callback, leaving it out means
        // naming callback, as in postIntValue01(callback = cb), which sends 0.
        val payload = JSONObject().apply {
            // JSONObject.put(String, Int) stores the number as given: with offset = 20 the payload
            // holds the single value 20 under the decoded key.
            put(StringDecoder.decode(""), offset)
        }
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString03)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload32(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // buildPath with a per-call prefix and constantString97; the payload is forwarded
        // untouched.
        request.setPath(buildPath(StringDecoder.decode(""), constantString97)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty17(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString55)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload33(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Same buildPath shape, with constantString78 as the second argument.
        request.setPath(buildPath(StringDecoder.decode(""), constantString78)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty18(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty object to constantString19 through wrapPath.
        request.setPath(wrapPath(constantString19)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestPetPage(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates petPagePath and the caller's payload to sendRequest, dispatching
        // asynchronously.
        sendRequest(
            path = petPagePath,
            payload = payload,
            callback = callback
        )

    }

    fun requestCommunityVideos(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // communityVideosPath through sendRequest, and so through wrapPath.
        sendRequest(
            path = communityVideosPath,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty19(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString67)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload36(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString66)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun fetchAb(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // abPath is joined through buildPath with the caller's payload; getAbTest reaches a
        // different path and sends no caller data.
        request.setPath(buildPath(StringDecoder.decode(""), abPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload38(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(buildPath(StringDecoder.decode(""), constantString88)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun reportUploadParameters(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request to uploadParametersPath carrying the caller's payload unchanged.
        request.setPath(wrapPath(uploadParametersPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun submitAge(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // The caller builds the whole payload; this method adds no fields before sending it to
        // agePath.
        request.setPath(wrapPath(agePath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestTimeWidgets(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline equivalent of sendRequest(timeWidgetsPath, payload, callback).
        request.setPath(wrapPath(timeWidgetsPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload42(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString37)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty20(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty object to constantString30 through wrapPath.
        request.setPath(wrapPath(constantString30)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload43(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString31)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty21(callback: ResponseCallbacks.JsonCallback) {
        val payload = JSONObject()
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString09)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload44(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Same path as postPayload31, so the two are interchangeable for a given payload.
        request.setPath(wrapPath(constantString11)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty22(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString29)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload45(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString60)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload46(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // buildPath with a per-call prefix and constantString89.
        request.setPath(buildPath(StringDecoder.decode(""), constantString89)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload47(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString08)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestThemeDetail(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // themeDetailPath through wrapPath with the caller's payload, equivalent to delegating to
        // sendRequest.
        request.setPath(wrapPath(themeDetailPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload49(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates constantString69 to sendRequest.
        sendRequest(
            path = constantString69,
            payload = payload,
            callback = callback
        )

    }

    fun postEmpty23(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString50)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload50(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString14)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload51(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString63)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload52(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString15)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun requestMediaLinkInfo(callback: ResponseCallbacks.JsonCallback) {
        // Sends an empty JSONObject, filled in by sendRequest, to mediaLinkInfoPath.
        sendRequest(
            path = mediaLinkInfoPath,
            callback = callback
        )

    }

    fun postEmpty25(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty body sent by the buildPath route, with constantString93 as the second argument.
        request.setPath(buildPath(StringDecoder.decode(""), constantString93)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty26(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Identical to postEmpty35: both send an empty object to constantString17.
        request.setPath(wrapPath(constantString17)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload53(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString10)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty27(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString34)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty28(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Builds its path with buildPath and sends an empty object, like postEmpty34.
        request.setPath(buildPath(StringDecoder.decode(""), constantString41)).setPayload(JSONObject())
        request.setCallback(callback)
        // false is passed where sendRequest passes its async flag, making this the only request in
        // the class that is not dispatched asynchronously.
        dispatch(request, false)
    }

    fun requestPets(callback: ResponseCallbacks.JsonCallback) {
        // sendRequest supplies an empty JSONObject for petsPath since no payload is passed.
        sendRequest(
            path = petsPath,
            callback = callback
        )

    }

    fun postPayload54(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString35)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload55(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString95,
            payload = payload,
            callback = callback
        )

    }

    fun requestWidgetList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Inline wrapPath request to widgetListPath, the only reader of that field.
        request.setPath(wrapPath(widgetListPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload57(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates constantString84 and the caller's payload to sendRequest.
        sendRequest(
            path = constantString84,
            payload = payload,
            callback = callback
        )

    }

    fun postPayload58(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString58)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty30(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty object to constantString24 through wrapPath.
        request.setPath(wrapPath(constantString24)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload59(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString13)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postIntValue02(offset: Int = 0, callback: ResponseCallbacks.JsonCallback) {
        // Same single-entry payload shape as postIntValue01, sent to constantString02. Its key is
        // decoded independently on each call, and omitting offset again requires naming callback
        // and sends 0.
        val payload = JSONObject().apply {
            put(StringDecoder.decode(""), offset)
        }
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString02)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload60(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString81)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun submitGender(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // genderPath goes through buildPath, unlike agePath in submitAge, which uses wrapPath.
        request.setPath(buildPath(StringDecoder.decode(""), genderPath)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload62(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString39)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload63(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // Delegates constantString47 to sendRequest.
        sendRequest(
            path = constantString47,
            payload = payload,
            callback = callback
        )

    }

    fun postPayloadToPath(
        payload: JSONObject,
        key: String,
        callback: ResponseCallbacks.JsonCallback
    ) {
        val request = ResponseCallbacks.EventRequest()
        // The caller's key is handed straight to wrapPath with no decoding and no field lookup, so
        // the caller supplies the exact path string that other methods keep in decoded fields.
        request.setPath(wrapPath(key)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postPayload64(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        // The target path depends on the current flag state.
        val path = if (FeatureFlags.isEnabled()) constantString75 else constantString27
        val request = ResponseCallbacks.EventRequest()
        // Both flag branches share the same per-call buildPath prefix; only the second argument
        // differs.
        request.setPath(buildPath(StringDecoder.decode(""), path)).setPayload(payload)
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty31(callback: ResponseCallbacks.JsonCallback) {
        sendRequest(
            path = constantString45,
            callback = callback
        )

    }

    fun postEmpty32(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Empty object to constantString22 through wrapPath.
        request.setPath(wrapPath(constantString22)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty33(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(constantString33)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty34(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // buildPath with constantString77 and an empty payload.
        request.setPath(buildPath(StringDecoder.decode(""), constantString77)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    fun postEmpty35(callback: ResponseCallbacks.JsonCallback) {
        val request = ResponseCallbacks.EventRequest()
        // Duplicates postEmpty26: same field, same empty payload, same builder.
        request.setPath(wrapPath(constantString17)).setPayload(JSONObject())
        request.setCallback(callback)
        dispatch(request, true)
    }

    // Requests the callers name; their paths are hidden like the others'.
    fun postAutoRenewalProduct(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Expression body: it returns sendRequest's Unit, and the path is decoded on every invocation
     * instead of being held in a field.
     */
    fun postCheckAutoRenewal(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Positional arguments bind payload and callback in order, and async stays true.
     */
    fun postCheckOrder(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postConcernTopics(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postDayRecommend(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * The payload type is non-null, so sendRequest sends the caller's object rather than the empty
     * fallback.
     */
    fun postDeletePet(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postDetainProduct(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postOrderCreated(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Delegates to sendRequest and so to wrapPath; there is no buildPath variant among these
     * one-line methods.
     */
    fun postPayStart(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postPaySuccess(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postPayloadBrandNew(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Like its neighbours, the path is decoded afresh on each call, so two quick calls each run
     * StringDecoder.decode.
     */
    fun postProductList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postProductListByGroup(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postRecommendList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postRecommendTabs(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postTabs(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postTopicConcern(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postTopicWallpapers(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postUserInfo(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postWallpaperAction(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun postWallpaperActionCancel(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun requestDetail(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Separate from fetchGravities, which uses gravitiesPath decoded at construction, so editing
     * one does not change the other's path.
     */
    fun requestGravityList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun requestLandingList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun requestMagicList(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun requestNewUserGift(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * Independent of fetchTagGroups and tagGroupsPath: this one decodes its own path on each call.
     */
    fun requestTagGroups(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun requestWeather(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun searchWallpaper(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    fun uploadPushRegistration(payload: JSONObject, callback: ResponseCallbacks.JsonCallback) =
        sendRequest(StringDecoder.decode(""), payload, callback)

    /**
     * callback is named so payload stays null, which sendRequest replaces with a new empty
     * JSONObject.
     */
    fun fetchUnlocks(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    /**
     * Sends an empty body through wrapPath to a path decoded here, whereas fetchAb sends the
     * caller's payload through buildPath to abPath.
     */
    fun getAbTest(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    fun postEmptyDailyRecommendation(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    /**
     * Callers cannot add fields; the request body is always the empty fallback.
     */
    fun queryKyOrder(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    fun queryKyVip(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    /**
     * Empty payload, per-call path decode and asynchronous dispatch, like the other callback-only
     * methods.
     */
    fun requestAdConfig(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    fun requestGiftUserInfo(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    fun requestPlatformInfo(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    fun requestPushTags(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)

    /**
     * As with every callback-only method here, the result reaches the caller only through
     * callback, since the function returns Unit.
     */
    fun requestSearchGuess(callback: ResponseCallbacks.JsonCallback) = sendRequest(StringDecoder.decode(""), callback = callback)
}
