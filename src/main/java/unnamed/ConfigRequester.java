/*
 * Builds and sends two signed network requests: a protobuf global-config request and a JSON stats
 * upload. The config response is converted before it reaches the caller's listener. Each request
 * gets its token by passing a string through encrypt, which signs it with the app key and
 * getBaseUrl. Both requests use one retry and a 10000 ms retry policy. fetchAsync runs the config
 * request on TaskExecutor instead of the caller's thread.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequester extends BaseReporter {
    private static final String EMPTY_TEXT = StringDecoder.decodeString("");

    public ConfigRequester(Context context) {
        super(context);
    }

    private void requestGlobalConfig(final Listeners.SuccessListener listener, final Listeners.ErrorListener errorListener) {
long $startTime = System.currentTimeMillis();
        String token = encrypt(StringDecoder.decodeString(""));
        // The request body carries the SwitchManager request count, cast to int, and the
        // configured package name.
        final GlobalConfigBeanPb.Req.Builder bodyBuilder = GlobalConfigBeanPb.Req.newBuilder().setOperationCount((int) SwitchManager.getInstance().getRequestCount()).setSupportGroupPackages(AppCore.getConfig().getPackageName());
        // The custom tag map is attached only while AdStatsApi is enabled. Otherwise the request
        // is sent without it.
        if (AdRequestManager.AdStatsApi.isEnabled()) {
            bodyBuilder.putAllCustomTagMap(AdRequestManager.AdStatsApi.getAdDataMap());
        }
        ProtobufRequest.createBuilder(AppCore.getAppContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .setMessage(bodyBuilder.build())
                .setToken(token)
                .setRetries(1)
                .setSuccessListener(response -> {
long $lambdaStartTime = System.currentTimeMillis();
                    // The raw response goes through ResponseConverter before delivery. With a null
                    // listener the result is dropped, while errorListener is passed on unchanged.
                    if (listener != null) listener.onSuccess(ResponseConverter.convert(response)); 
if (System.currentTimeMillis() - $lambdaStartTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $lambdaStartTime) + "");})
                .setErrorListener(errorListener)
                .setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0f))
                .build()
                .execute();
if (System.currentTimeMillis() - $startTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $startTime) + "");}

    @Override
    public String getBaseUrl() {
long $startTime = System.currentTimeMillis();
        String $RETURN = StringDecoder.decodeString("");
 if (System.currentTimeMillis() - $startTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $startTime) + "");return $RETURN;
}


    public void uploadStats(Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
long $startTime = System.currentTimeMillis();
        String token = encrypt(StringDecoder.decodeString(""));

        // A JSONException from any put is swallowed. The request is still sent with whichever
        // fields were added before the failure.
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put(StringDecoder.decodeString(""), AppCore.getConfig().getPackageName());
            body.put(StringDecoder.decodeString(""), SwitchManager.getInstance().getRequestCount());
            if (AdRequestManager.AdStatsApi.isEnabled()) {
                AdRequestManager.AdStatsApi.uploadJson(body);
            }
        } catch (JSONException ignored) {
        }

        RequestFactory.createJsonRequest(AppCore.getAppContext())
                .setToken(token)
                .setBody(body)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setRetries(1)
                .setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0f))
                .build()
                .execute();
if (System.currentTimeMillis() - $startTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $startTime) + "");}

    public String encrypt(String text) {
long $startTime = System.currentTimeMillis();
        // The token is signed over the app key, this class's base URL and the given text, so
        // overriding getBaseUrl changes every token this class produces.
        String $RETURN = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getAppKey(), getBaseUrl(), text);
 if (System.currentTimeMillis() - $startTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $startTime) + "");return $RETURN;
}

    public void fetchAsync(Listeners.SuccessListener<GlobalAdConfig> listener, Listeners.ErrorListener errorListener) {
long $startTime = System.currentTimeMillis();
        // The request runs on TaskExecutor, so this returns at once. The listeners are called
        // later by the request, never by this method itself.
        TaskExecutor.execute(() -> requestGlobalConfig(listener, errorListener));
if (System.currentTimeMillis() - $startTime > 1738923156648L) System.out.println((System.currentTimeMillis() - $startTime) + "");}
}
