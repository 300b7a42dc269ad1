/*
 * Requests a server-to-server bid for one ad slot and delivers the outcome to a DataCallback, as
 * the protobuf Resp type on success. requestBidding chooses between two paths by a feature flag: a
 * JSON request whose JSON reply is copied field by field into a Resp, or a legacy request that
 * sends a protobuf Req and receives a Resp directly. Both paths send with one retry and report
 * failures as an error message through onFail. A single shared instance, built on the application
 * context, comes from a static holder class.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends BaseReporter {

    public static class InstanceHolder {
        /**
         * The JVM creates INSTANCE when the holder class is first initialised, which makes
         * creation lazy and thread-safe without locks.
         */
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        private InstanceHolder() {
        }

        public static KuaiShouBiddingSource getInstance() {
            // Each method here times itself with the wall clock and prints the elapsed
            // milliseconds only above its fixed threshold.
            long onStart = System.currentTimeMillis();
            KuaiShouBiddingSource result = INSTANCE;
            long onEnd = System.currentTimeMillis();
            long time = onEnd - onStart;
            long executeMaxTime = 1738923167476L;
            if (time > executeMaxTime) {
                System.out.println(time);
            }
            return result;
        }
    }

    /**
     * The application context goes to the reporter base; the legacy path later uses it through the
     * inherited context field.
     */
    public KuaiShouBiddingSource() {
        super(AppCore.getAppContext());
    }

    public static KuaiShouBiddingSource getInstance() {
        long onStart = System.currentTimeMillis();
        // Touches the holder, so the first call triggers creation of the instance.
        KuaiShouBiddingSource result = InstanceHolder.getInstance();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167476L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        return result;
    }

    public final void requestBidding(String requestId, String slotId, String impressionToken, String quoteToken, final DataCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long onStart = System.currentTimeMillis();
        // The flag check depends on the app version code: 30500 and above checks a decoded key,
        // lower versions use the legacy check. Enabled means the JSON path, fed the flag store's
        // config value and the impression token; otherwise the protobuf path with the quote token.
        // Each path ignores the token the other one uses.
        if (AppCore.getVersionCode() >= 30500
                ? FeatureFlags.getInstance().checkEnabled(StringDecoder.decodeString(""))
                : FeatureFlags.getInstance().checkEnabledLegacy()) {
            this.requestBiddingWithSession(requestId, slotId, FeatureFlags.getInstance().getConfigValue(), impressionToken, callback);
        } else {
            this.requestBiddingLegacy(requestId, slotId, quoteToken, callback);
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167476L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
    }

    /**
     * Null request id and quote token become empty strings; slotId is parsed with Long.parseLong,
     * so a non-numeric slot id throws NumberFormatException before anything is sent, and this
     * method does not catch it. The URL is signed from the app key and two decoded parts.
     */
    private void requestBiddingLegacy(String requestId, String slotId, String quoteToken, final DataCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long onStart = System.currentTimeMillis();
        ((ProtobufRequest) ProtobufRequest.createBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .setMessage(
                        KuaiShouS2SBiddingBean.Req.newBuilder()
                                .setSdkToken(Strings.nullToEmpty(requestId))
                                .setSessionId(Strings.nullToEmpty(quoteToken))
                                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder().setPosId(Long.parseLong(slotId)).build())
                                .build()
                )
                .setUrl(DeviceInfoHelper.buildSignedString(
                        DeviceInfoHelper.getAppKey(),
                        StringDecoder.decodeString(""), StringDecoder.decodeString("")))
                .setRetries(1)
                .setSuccessListener(response -> {
                    long onStart1 = System.currentTimeMillis();
                    // Converting the response to JSON text for logging only happens when the
                    // logger is enabled.
                    if (Logger2.isEnabled()) {
                        Logger2.log(StringDecoder.decodeString(""),
                                StringDecoder.decodeString("") + new JsonFormat().printToString(response));
                    }
                    // The protobuf reply is passed to the callback unchanged.
                    callback.onSuccess(response);
                    long onEnd1 = System.currentTimeMillis();
                    long time1 = onEnd1 - onStart1;
                    long executeMaxTime1 = 1738923167477L;
                    if (time1 > executeMaxTime1) {
                        System.out.println(time1);
                    }
                })
                .setErrorListener(error -> {
                    long onStart1 = System.currentTimeMillis();
                    // Only the error's message reaches the callback.
                    callback.onFail(error.getMessage());
                    long onEnd1 = System.currentTimeMillis();
                    long time1 = onEnd1 - onStart1;
                    long executeMaxTime1 = 1738923167477L;
                    if (time1 > executeMaxTime1) {
                        System.out.println(time1);
                    }

                })
                .build())
                .execute();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167476L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
    }

    /**
     * The encrypt argument carries the flag store's config value from requestBidding. Any
     * exception while building the body or starting the request, such as a JSONException from put,
     * is caught at the end and reported through onFail instead of thrown.
     */
    private final void requestBiddingWithSession(String requestId, String slotId, String encrypt, String impressionToken, final DataCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long onStart = System.currentTimeMillis();
        String encodeString = StringDecoder.decodeString("");
        try {
            JSONObject request = new JSONObject();
            request.put(StringDecoder.decodeString(""), encrypt);
            request.put(StringDecoder.decodeString(""), impressionToken);
            request.put(StringDecoder.decodeString(""), requestId);
            // The ad info array holds exactly one object: slotId, kept as a string on this path,
            // and the integer 1, each under a decoded key.
            JSONArray adInfo = new JSONArray();
            JSONObject adInfoItem = new JSONObject();
            adInfoItem.put(StringDecoder.decodeString(""), slotId);
            adInfoItem.put(StringDecoder.decodeString(""), 1);
            adInfo.put(0, adInfoItem);
            request.put(StringDecoder.decodeString(""), adInfo);
            ((JsonRequest) RequestFactory.createJsonRequest(AppCore.getAppContext())
                    .setUrl(encodeString)
                    .setRetries(1)
                    .setBody(request)
                    .setSuccessListener(response -> {
                        long onStart1 = System.currentTimeMillis();
                        try {
                            // Absent numeric fields default to -1 and absent strings to empty, so
                            // a sparse reply still builds a response rather than failing.
                            long result = response.optLong(StringDecoder.decodeString(""), -1);
                            String errorMsg = response.optString(StringDecoder.decodeString(""), "");
                            long llsid = response.optLong(StringDecoder.decodeString(""), -1);
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder builder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(result)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(response.optString(StringDecoder.decodeString(""), ""))
                                    .setCookie(response.optString(StringDecoder.decodeString(""), ""))
                                    .setImpAdInfo(response.optString(StringDecoder.decodeString(""), ""))
                                    .setExtra(response.optString(StringDecoder.decodeString(""), ""));
                            // Each bid object copies a creative id (default -1), two ecpm values
                            // (default 0) and two notice URLs; entries that are not objects are
                            // skipped, and a missing or empty array leaves no bids.
                            JSONArray adBids = response.optJSONArray(StringDecoder.decodeString(""));
                            if (adBids != null && adBids.length() > 0) {
                                for (int idx = 0; idx < adBids.length(); idx++) {
                                    JSONObject adBid = adBids.optJSONObject(idx);
                                    if (adBid != null) {
                                        KuaiShouS2SBiddingBean.AdBids bid = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(adBid.optLong(StringDecoder.decodeString(""), -1))
                                                .setEcpm(adBid.optLong(StringDecoder.decodeString(""), 0))
                                                .setBidEcpm(adBid.optLong(StringDecoder.decodeString(""), 0))
                                                .setWinNoticeUrl(adBid.optString(StringDecoder.decodeString(""), ""))
                                                .setLossNoticeUrl(adBid.optString(StringDecoder.decodeString(""), ""))
                                                .build();
                                        builder.addAdBids(bid);
                                    }
                                }
                            }
                            // The response request id is llsid as text, so a reply without llsid
                            // yields the id "-1".
                            KuaiShouS2SBiddingBean.Resp ksResp = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(builder.build())
                                    .build();
                            callback.onSuccess(ksResp);
                        } catch (Exception error) {
                            callback.onFail(error.getMessage());
                        }
                        long onEnd1 = System.currentTimeMillis();
                        long time1 = onEnd1 - onStart1;
                        long executeMaxTime1 = 1738923167477L;
                        if (time1 > executeMaxTime1) {
                            System.out.println(time1);
                        }

                    })
                    .setErrorListener(error -> {
                        long onStart1 = System.currentTimeMillis();
                        String defaultMessage = StringDecoder.decodeString("");
                        // A null error falls back to a decoded default message.
                        callback.onFail(error != null ? error.getMessage() : defaultMessage);
                        long onEnd1 = System.currentTimeMillis();
                        long time1 = onEnd1 - onStart1;
                        long executeMaxTime1 = 1738923167477L;
                        if (time1 > executeMaxTime1) {
                            System.out.println(time1);
                        }

                    })
                    .build())
                    .execute();
        } catch (Exception error) {
            callback.onFail(error.getMessage());
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167477L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
    }

    @Override
    public String getBaseUrl() {
        long onStart = System.currentTimeMillis();
        // The base URL handed to the reporter superclass comes from a decoded constant.
        String result = StringDecoder.decodeString("");
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167477L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        return result;
    }

    public String getSdkName() {
        long onStart = System.currentTimeMillis();
        // Returns the app key, the same value the legacy path signs its URL with.
        String result = DeviceInfoHelper.getAppKey();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923167477L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        return result;
    }

}
