/*
 * Sends a POST request with a JSON body supplied by the caller and reports each outcome through
 * the caller's optional success and error listeners. postStrategyRequest first checks network
 * connectivity and then checks for a null body, reporting either failure right away through
 * buildError with code 2000 or 2001. Otherwise it takes a base value from getBaseUrl, signs it
 * into a URL with DeviceInfoHelper.buildSignedString, and builds a JSON request through
 * RequestFactory. A null response payload becomes error code 2101, while request errors are passed
 * on unchanged. Either listener may be null, and the matching outcome is then dropped.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class PresetPostHelper {

    /**
     * Chooses the value that seeds the signed URL. It returns the app key when the registered
     * AppConfig3 module reports DeviceInfoHelper.MODE_NONE as its auth mode, and the device
     * signature in every other mode.
     */
    private static String getBaseUrl() {
        long st = System.currentTimeMillis();
        if (ModuleRegistry.getModule(AppConfig3.class).getAuthMode() == DeviceInfoHelper.MODE_NONE) {
            String value =  DeviceInfoHelper.getAppKey();
            long et = System.currentTimeMillis();
            if (et - st > 1738923156876L) {
                System.out.println((et - st) + "");
            }
            return value;
        }
        String value =  DeviceInfoHelper.getSignature();
        long et = System.currentTimeMillis();
        if (et - st > 1738923156876L) {
            System.out.println((et - st) + "");
        }
        return value;
    }

    /**
     * Wraps a local failure in the same YGServerError type used for server errors, so callers
     * handle both kinds through a single onError path.
     */
    private static YGServerError buildError(int errorCode, String errorMsg) {
        long st = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(errorCode);
        error.setMessage(errorMsg);
        long et = System.currentTimeMillis();
        if (et - st > 1738923156876L) {
            System.out.println((et - st) + "");
        }
        return error;
    }

    public static void postStrategyRequest(
            Context context, JSONObject body,
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long st = System.currentTimeMillis();
        // The connectivity check runs before any URL or request is built, so an offline device
        // gets code 2000 and no request is created.
        if (!DeviceUtils.isNetworkConnected(context)) {
            if (errorListener != null) {
                errorListener.onError(buildError(2000, StringDecoder.decodeString("")));
            }
            long et = System.currentTimeMillis();
            if (et - st > 1738923156876L) {
                System.out.println((et - st) + "");
            }
            return;
        }
        // A null body is rejected with code 2001 before the URL is signed or the request factory
        // is used.
        if (body == null) {
            if (errorListener != null) {
                errorListener.onError(buildError(2001, StringDecoder.decodeString("")));
            }
            long et = System.currentTimeMillis();
            if (et - st > 1738923156876L) {
                System.out.println((et - st) + "");
            }
            return;
        }
        String baseUrl = getBaseUrl();
        // The signed URL combines the value from getBaseUrl with two further decoded strings.
        String url = DeviceInfoHelper.buildSignedString(baseUrl, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                .setUrl(url)
                .setBody(body)
                .setMethod(Request.Method.POST)
                .setSuccessListener(response -> {
                    long st1 = System.currentTimeMillis();
                    // A null payload is reported as failure 2101, so the success listener is only
                    // ever called with a non-null JSONObject.
                    if (response != null) {
                        if (successListener != null) {
                            successListener.onSuccess(response);
                        }
                    } else {
                        if (errorListener != null) {
                            errorListener.onError(buildError(2101, StringDecoder.decodeString("")));
                        }
                    }
                    long et = System.currentTimeMillis();
                    if (et - st1 > 1738923156876L) {
                        System.out.println((et - st1) + "");
                    }
                })
                .setErrorListener(error -> {
                    long st1 = System.currentTimeMillis();
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                    long et = System.currentTimeMillis();
                    if (et - st1 > 1738923156876L) {
                        System.out.println((et - st1) + "");
                    }
                })
                .setRetryPolicy(new RequestRetryPolicy(30 * 1000, 3, 1.0f))
                .build();
        // Results reach the caller only through the listeners set above, because this method
        // returns nothing.
        request.execute();
        long et = System.currentTimeMillis();
        if (et - st > 1738923156876L) {
            System.out.println((et - st) + "");
        }
    }
}
