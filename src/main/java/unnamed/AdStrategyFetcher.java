/*
 * Builds signed tokens and sends POST requests that fetch ad auto-strategy data, either as
 * protobuf responses or as a JSON config. Each request method picks a decoded strategy text and
 * passes it through encryptPayload, which combines it with getSignature and getBaseUrl. The result
 * is attached as the request token, and the response goes straight to the caller's listeners.
 * getSignature reads the auth mode from the AppConfig3 module obtained from ModuleRegistry, so
 * that module must be available before any request is made. Every method times itself and prints
 * the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AdStrategyFetcher extends BaseReporter {
    public AdStrategyFetcher(Context context) {
        super(context);
    }

    /**
     * Selects one of two decoded strings by the flag; requestAdStrategyFile passes true and
     * requestJsonConfig passes false.
     */
    private String getFileStrategyText(boolean paramBoolean) {
        long l = System.currentTimeMillis();
        if (paramBoolean) {
            String str = StringDecoder.decodeString("");
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156644L)
                System.out.println(l2 + "");
            return str;
        }
        String str = StringDecoder.decodeString("");
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * Selects one of two decoded strings by the flag; requestAdStrategy passes true.
     */
    private String getStrategyText(boolean paramBoolean) {
        long l = System.currentTimeMillis();
        if (paramBoolean) {
            String str = StringDecoder.decodeString("");
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156644L)
                System.out.println(l2 + "");
            return str;
        }
        String str = StringDecoder.decodeString("");
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * Overrides the base reporter's URL with a decoded constant, and encryptPayload also feeds
     * this same value into every signed token.
     */
    @Override
    public String getBaseUrl() {
        long l = System.currentTimeMillis();
        String str = StringDecoder.decodeString("");
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * The request message comes from an empty builder, so the request-specific data travels in the
     * token rather than in the protobuf body. The default response instance given to createBuilder
     * names the message type to parse, and results reach the caller only through the two
     * listeners.
     */
    public void requestAdStrategy(Listeners.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> paramSuccessListener, Listeners.ErrorListener paramErrorListener) {
        long l = System.currentTimeMillis();
        // Signing runs before the builder is created, so an exception from getSignature or the
        // signing helper stops the call before any request exists.
        String str1 = encryptPayload(getStrategyText(true));
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder1 = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        ((ProtobufRequest) ProtobufRequest.createBuilder(AppCore.getAppContext(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setMessage(builder1.build_3()).setToken(str1).setMethod(Request.Method.POST)
                .setSuccessListener(paramSuccessListener)
                .setErrorListener(paramErrorListener).build())
                .execute();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
    }

    /**
     * Hands the signature, base URL and given text, in that order, to
     * DeviceInfoHelper.buildSignedString and returns its result unchanged; all three request
     * methods route their token through here.
     */
    public String encryptPayload(String paramString) {
        long l = System.currentTimeMillis();
        String str = DeviceInfoHelper.buildSignedString(getSignature(), getBaseUrl(), paramString);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
        return str;
    }

    /**
     * Same flow as requestAdStrategy, but it uses the file strategy text and the file request and
     * response protobuf types.
     */
    public void requestAdStrategyFile(Listeners.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> paramSuccessListener, Listeners.ErrorListener paramErrorListener) {
        long l = System.currentTimeMillis();
        String str1 = encryptPayload(getFileStrategyText(true));
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder1 = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ((ProtobufRequest) ProtobufRequest.createBuilder(AppCore.getAppContext(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setMessage(builder1.build_3()).setToken(str1).setMethod(Request.Method.POST)
                .setSuccessListener(paramSuccessListener)
                .setErrorListener(paramErrorListener).build())
                .execute();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
    }

    /**
     * Auth mode 0 selects the first decoded signature and any other value selects the second.
     * getAuthMode is called on whatever ModuleRegistry returns, so a null module would throw here.
     */
    public String getSignature() {
        long l = System.currentTimeMillis();
        Class<AppConfig3> clazz = AppConfig3.class;
        AppConfig3 appConfig = ModuleRegistry.getModule(clazz);
        int i = appConfig.getAuthMode();
        if (i == 0) {
            String str = StringDecoder.decodeString("");
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156644L)
                System.out.println(l2 + "");
            return str;
        }
        String str1 = StringDecoder.decodeString("");
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
        return str1;
    }

    /**
     * Unlike the protobuf calls, this sends an empty JSONObject as params and sets an explicit
     * retry policy. Its token is built from getFileStrategyText(false), so it differs from
     * requestAdStrategyFile's only in the text chosen.
     */
    public void requestJsonConfig(Listeners.SuccessListener<JSONObject> paramSuccessListener, Listeners.ErrorListener paramErrorListener) {
        long l = System.currentTimeMillis();
        String str1 = encryptPayload(getFileStrategyText(false));
        JSONObject jSONObject = new JSONObject();
        // 30 s timeout, 3 retries, backoff multiplier 1.0
        ((JsonRequest) RequestFactory.createJsonRequest(AppCore.getAppContext()).setToken(str1)
                .setParams(jSONObject)
                .setSuccessListener(paramSuccessListener)
                .setErrorListener(paramErrorListener).setMethod(Request.Method.POST)
                .setRetryPolicy(new RequestRetryPolicy(30000, 3, 1.0F))
                .build()).execute();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923156644L)
            System.out.println(l1 + "");
    }
}
