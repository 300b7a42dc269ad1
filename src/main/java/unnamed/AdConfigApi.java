/*
 * Client for the ad config server. Each call first builds a signed URL through encodeValue, which
 * joins the app key, getBaseUrl's address and a decoded path, and then POSTs either a JSON body
 * through RequestFactory or a protobuf AdConfigRequest through ProtobufRequest.
 * requestAdConfigAsync moves the protobuf build and send onto a TaskExecutor thread and converts
 * the reply into a PositionConfigBean before the caller's listener sees it. The build reads
 * AdPositionCache and updates AdPositionTypeTracker, so its first-seen flags depend on which
 * earlier requests have already run.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * Overrides BaseReporter's getBaseUrl, and encodeValue feeds that address into every URL signed
 * here.
 */
public class AdConfigApi extends BaseReporter {

    private static final String EMPTY_VALUE = StringDecoder.decode("");

    public AdConfigApi(Context context) {
        super(context);
    }

    /**
     * Posts an empty JSON object to the signed URL; success and failure go straight to the
     * caller's listeners, and nothing is parsed here.
     */
    public void postEmptyRequest(Listeners.SuccessListener<JSONObject> succ, Listeners.ErrorListener err) {
        long tt, st = System.currentTimeMillis();
        {
            String signStr = "";
            // isExperimental picks the decoded path given to encodeValue, and the signed string
            // that comes back becomes the request URL.
            if (AppCore.getConfig().isExperimental()) {
                signStr = encodeValue(StringDecoder.decode(""));
            } else {
                signStr = encodeValue(StringDecoder.decode(""));
            }
            JSONObject body = new JSONObject();
            RequestFactory.createJsonRequest(AppCore.getAppContext())
                    .setUrl(signStr)
                    .setParams(body)
                    .setSuccessListener(succ)
                    .setErrorListener(err)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1))
                    .build()
                    .execute();
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156652l) System.out.println(tt+"");
    }

    public void postPlainRequest(Listeners.SuccessListener<JSONObject> succ, Listeners.ErrorListener err) {
        // Sends the same request as postEmptyRequest: an empty JSON body, POST and the same retry
        // policy.
        long tt, st = System.currentTimeMillis();
        {
            String signStr = "";
            if (AppCore.getConfig().isExperimental()) {
                signStr = encodeValue(StringDecoder.decode(""));
            } else {
                signStr = encodeValue(StringDecoder.decode(""));
            }
            JSONObject jsonObject = new JSONObject();
            RequestFactory.createJsonRequest(AppCore.getAppContext())
                    .setUrl(signStr)
                    .setParams(jsonObject)
                    .setSuccessListener(succ)
                    .setErrorListener(err)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1))
                    .build()
                    .execute();
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156652l) System.out.println(tt+"");
    }

    /**
     * Runs on the calling thread and only queues the request; the listener is called later, from
     * the response callback.
     */
    private void requestAdConfig(final PageConfig pageConfig,
                                 final Listeners.SuccessListener<PositionConfigBean> listener,
                                 final Listeners.ErrorListener errorListener) {
        long tt, st = System.currentTimeMillis();
        {
            String signStr = "";
            if (AppCore.getConfig().isExperimental()) {
                signStr = encodeValue(StringDecoder.decode(""));
            } else {
                signStr = encodeValue(StringDecoder.decode(""));
            }

            // Fields come from pageConfig under other names: the title becomes the position, the
            // url the session id and the state the real-time bid type. Nullable strings pass
            // through nullToEmpty because protobuf setters throw on null.
            AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                    .setPosition(Strings.nullToEmpty(pageConfig.getTitle()))
                    .setSessionId(Strings.nullToEmpty(pageConfig.getUrl()))
                    .setRealtimeBid(true)
                    .setNetworkType(Strings.nullToEmpty(DeviceInfoHelper.getIdentifier(AppCore.getAppContext())))
                    .setOperationCount((int) SwitchManager.getInstance().getRequestCount())
                    .setRealTimeBidType(pageConfig.getState());

            // The previous strategy id is added only for positions already in the cache; any other
            // position writes a log line and leaves the field unset.
            if (AdPositionCache.containsPositionId(pageConfig.getTitle())) {
                String cfgVal = AdPositionCache.getStgId(pageConfig.getTitle());
                builder.setPreStgId(Strings.nullToEmpty(cfgVal));
            } else {
                Logger2.log(StringDecoder.decode("") + pageConfig.getTitle(),
                        StringDecoder.decode("") + pageConfig.getTitle() + StringDecoder.decode(""));
            }
            AdTargetRegistry.AdTarget target = AdTargetRegistry.getTargetInfo(StringDecoder.decode(""));
            // Bid support is sent only when the target exists and its code is at least 220: a code
            // of 219 leaves the field unset, while 220 sets it.
            if (target != null && target.code >= 220) {
                builder.setBidSupport(true);
            }
            // A count of 0 or less leaves stgType unset, so the server sees the protobuf default.
            if (pageConfig.getCount() > 0) {
                builder.setStgType(pageConfig.getCount());
            }
            // Nullable inputs are copied only when present; putAllMaxBidEcpmMap copies every entry
            // of the page map.
            if (pageConfig.getScore() != null) {
                builder.setCachePrice(pageConfig.getScore());
            }
            if (pageConfig.getPages() != null) {
                builder.putAllMaxBidEcpmMap(pageConfig.getPages());
            }
            if (AdRequestManager.AdStatsApi.isEnabled()) {
                builder.putAllCustomTagMap(AdRequestManager.AdStatsApi.getAdDataMap());
            }

            // An index of 0 or less skips the flag. Otherwise isReported is read before
            // markReported, so the first request for an index sends 1 and every later one sends 0.
            if (pageConfig.getIndex() > 0) {
                boolean isFirstTime = !AdPositionTypeTracker.isReported(pageConfig.getIndex());
                builder.setFirstAdPositionType(isFirstTime ? 1 : 0);
                AdPositionTypeTracker.markReported(pageConfig.getIndex());
            }

            String cachedUserId = AdPositionCache.getCachedUserId();
            builder.setFirstSessionId(Strings.nullToEmpty(cachedUserId));

            // Same first-seen rule for the title, but this flag is always set: 1 on the first
            // request for a title and 0 after.
            boolean isNewPosition = !AdPositionTypeTracker.isTrackedPosition(pageConfig.getTitle());
            if (isNewPosition) {
                AdPositionTypeTracker.markPosition(pageConfig.getTitle());
            }
            builder.setFirstAdPosId(isNewPosition ? 1 : 0);

            // Blocked positions get a single-attempt policy with the configured timeout (default 5000 ms)
            VolleyRetryPolicy policy = null;
            // For positions that are not blocked, policy stays null, and that null is what
            // setRetryPolicy receives.
            if (ConfigAdManager.getInstance().isAdBlocked(pageConfig.getTitle())) {
                GlobalAdConfig globalAdConfig = AdPositionCache.loadAdConfig();
                int t = 5000;
                if (globalAdConfig != null) {
                    // A configured value of 0 or below keeps 5000; for example, 3000 gives
                    // VolleyRetryPolicy(3000, 0, 1).
                    if (globalAdConfig.timeoutMillis > 0) {
                        t = globalAdConfig.timeoutMillis;
                    }
                }
                policy = new VolleyRetryPolicy(t, 0, 1);
            }

            // The default instance gives the request the protobuf message type to parse the reply
            // into.
            ProtobufRequest.Builder<AdConfigProto.AdConfigResp> respBuilder = ProtobufRequest.createBuilder(
                    AppCore.getAppContext(),
                    AdConfigProto.AdConfigResp.getDefaultInstance()
            );

            BaseRequest request = respBuilder
                    .setMessage(builder.build())
                    .setUrl(signStr)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(policy)
                    .setSuccessListener(resp -> {
                        long tt2, st2 = System.currentTimeMillis();
                        {
                            // With no listener, the reply is dropped without conversion; otherwise
                            // ResponseConverter first turns it into a PositionConfigBean.
                            if (listener != null) {
                                PositionConfigBean bean = ResponseConverter.convert(resp);
                                listener.onResponse(bean);
                            }
                        }
                        tt2 = System.currentTimeMillis() - st2;
                        if (tt2 > 1738923156652l) System.out.println(tt2+"");
                    })
                    .setErrorListener(errorListener)
                    .build();
            // Only the network outcome reaches errorListener; an exception thrown while building
            // this request is not caught here.
            request.execute();
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156652l) System.out.println(tt+"");
    }

    public void requestAdConfigAsync(final PageConfig pageConfig,
                                     final Listeners.SuccessListener<PositionConfigBean> listener,
                                     final Listeners.ErrorListener errorListener) {
        long tt, st = System.currentTimeMillis();
        {
            // Returns at once; the tracker updates and cache reads all happen on the TaskExecutor
            // thread.
            TaskExecutor.execute(() -> requestAdConfig(pageConfig, listener, errorListener));
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156652l) System.out.println(tt+"");
    }

    /**
     * The body first takes the stats payload when stats are enabled, then the request count. Any
     * exception while building or sending is wrapped in a VolleyError and passed to err, so the
     * caller hears about it through the same listener as network failures.
     */
    public void postSessionRequest(Listeners.SuccessListener<JSONObject> succ, Listeners.ErrorListener err) {
        long tt, st = System.currentTimeMillis();
        {
            String signStr = "";
            if (AppCore.getConfig().isExperimental()) {
                signStr = encodeValue(StringDecoder.decode(""));
            } else {
                signStr = encodeValue(StringDecoder.decode(""));
            }
            JSONObject body = new JSONObject();
            if (AdRequestManager.AdStatsApi.isEnabled()) {
                AdRequestManager.AdStatsApi.uploadJson(body);
            }
            try {
                body.put(StringDecoder.decode(""), SwitchManager.getInstance().getRequestCount());
                RequestFactory.createJsonRequest(AppCore.getAppContext())
                        .setUrl(signStr)
                        .setParams(body)
                        .setSuccessListener(succ)
                        .setErrorListener(err)
                        .setMethod(Request.Method.POST)
                        .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1))
                        .build()
                        .execute();
            } catch (Exception e) {
                err.onErrorResponse(new VolleyError(e));
            }
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156652l) System.out.println(tt+"");
    }

    /**
     * Sends positionId, extra, the device identifier and the request count as JSON fields. It adds
     * the cached strategy id when the position is known and a bid-support flag under the same
     * code-220 rule as requestAdConfig.
     */
    public void postWithParams(final String positionId, final String extra,
                               Listeners.SuccessListener<JSONObject> succ,
                               Listeners.ErrorListener err) {
        long tt, st = System.currentTimeMillis();
        {
            String signStr = "";
            if (AppCore.getConfig().isExperimental()) {
                signStr = encodeValue(StringDecoder.decode(""));
            } else {
                signStr = encodeValue(StringDecoder.decode(""));
            }
            try {
                JSONObject body = new JSONObject();
                // The org.json put removes the key when the value is null, so a null positionId or
                // extra is simply missing from the body.
                body.put(StringDecoder.decode(""), positionId);
                body.put(StringDecoder.decode(""), extra);
                body.put(StringDecoder.decode(""), DeviceInfoHelper.getIdentifier(AppCore.getAppContext()));
                body.put(StringDecoder.decode(""), SwitchManager.getInstance().getRequestCount());
                if (AdPositionCache.containsPositionId(positionId)) {
                    // The same null rule applies here: a cached null strategy id sends no field at
                    // all.
                    String config = AdPositionCache.getStgId(positionId);
                    body.put(StringDecoder.decode(""), config);
                } else {
                    Logger2.log(StringDecoder.decode("") + positionId,
                            StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                }
                AdTargetRegistry.AdTarget target = AdTargetRegistry.getTargetInfo(StringDecoder.decode(""));
                if (target != null && target.code >= 220) {
                    body.put(StringDecoder.decode(""), true);
                }
                RequestFactory.createJsonRequest(AppCore.getAppContext())
                        .setUrl(signStr)
                        .setParams(body)
                        .setSuccessListener(succ)
                        .setErrorListener(err)
                        .setMethod(Request.Method.POST)
                        .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1))
                        .build()
                        .execute();
            } catch (Exception e) {
                // Exceptions from building the body or the request, such as a JSONException, reach
                // err wrapped in a VolleyError.
                err.onErrorResponse(new VolleyError(e));
            }
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156651l) System.out.println(tt+"");
    }

    public String encodeValue(String value) {
        long tt, st = System.currentTimeMillis();
        String ret = "";
        {
            // The signed string is used as the whole request URL by every method in this class.
            ret = DeviceInfoHelper.buildSignedString(
                    DeviceInfoHelper.getAppKey(),
                    getBaseUrl(),
                    value
            );
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156651l) System.out.println(tt+"");
        return ret;
    }

    @Override
    public String getBaseUrl() {
        long tt, st = System.currentTimeMillis();
        String ret = "";
        {
            // A decoded constant; encodeValue signs every URL against it.
            ret = StringDecoder.decode("");
        }
        tt = System.currentTimeMillis() - st;
        if (tt > 1738923156651l) System.out.println(tt+"");
        return ret;
    }

}
