package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUploader extends BaseReporter {
    public ReportUploader(Context context) {
        super(context);
    }

    public void reportDeviceInfo(Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The URL is computed outside the try, so an exception from URL building reaches the
        // caller instead of being printed.
        String absoluteUrl = buildRequestUrl(StringDecoder.decodeString(""));
        try {
            JSONObject body = new JSONObject();  // object creation
            String uniqueId = DeviceUtils.getCachedUniqueId();
            String userAgent = DeviceUtils.getUserAgent();
            // The identifier and user agent are added only when non-empty. They are URL-encoded
            // with the one-argument URLEncoder.encode, which uses the platform default charset.
            if (!TextUtils.isEmpty(uniqueId)) {
                body.put(StringDecoder.decodeString(""), URLEncoder.encode(uniqueId));
            }
            if (!TextUtils.isEmpty(userAgent)) {
                body.put(StringDecoder.decodeString(""), URLEncoder.encode(userAgent));
            }
            // Install time, the ADB flag, the developer-mode flag and the channel id are put
            // unconditionally, whatever their values.
            long firstInstallTime = DeviceUtils.getFirstInstallTime(context);
            body.put(StringDecoder.decodeString(""), firstInstallTime);
            body.put(StringDecoder.decodeString(""), DeviceUtils.isAdbEnabled(context));
            body.put(StringDecoder.decodeString(""), DeviceUtils.isDeveloperModeEnabled(context));
            body.put(StringDecoder.decodeString(""), AppCore.getChannelId());
            // The SIM field is sent only while its channel check is enabled.
            if (!ChannelChecks.INSTANCE.isSimCheckDisabled()) {
                body.put(StringDecoder.decodeString(""), DeviceUtils.hasSimCard());
            }
            if (!ChannelChecks.INSTANCE.isConfigCheckDisabled()) {
                // The selected config key is sent only when its check is enabled and the key is
                // non-empty. It is wrapped in a one-element JSON array, so a key k becomes [k].
                String configKey = RemoteConfigManager.getInstance().getSelectedKey();
                if (!TextUtils.isEmpty(configKey)) {
                    JSONArray keysArray = new JSONArray();
                    keysArray.put(configKey);
                    body.put(StringDecoder.decodeString(""), keysArray);
                }
            }
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + body.toString());
            // Each builder setter's return value is kept and used for the next call. build and
            // execute run only after the URL, body, both listeners and POST have been set.
            BaseRequest.BaseBuilder factoryImpl = RequestFactory.createJsonRequest(context);
            factoryImpl = factoryImpl.setUrl(absoluteUrl);
            BaseRequest.BaseBuilder opt1 = factoryImpl.setBody(body);
            opt1 = opt1.setSuccessListener(listener);
            BaseRequest.BaseBuilder opt2 = opt1.setErrorListener(errorListener);
            factoryImpl = opt2.setMethod(Request.Method.POST);
            BaseRequest req = factoryImpl.build();
            req.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157168L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String baseUrl = StringDecoder.decodeString("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157168L) {
            System.out.println(elapsed + "");
        }
        return baseUrl;
    }

    public String buildRequestUrl(String endpoint) {
        long startTime = System.currentTimeMillis();
        String token = DeviceInfoHelper.getToken();
        String base = getBaseUrl();
        // The signed result, not the bare base URL, is what every report posts to.
        String signed = DeviceInfoHelper.buildSignedString(token, base, endpoint);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157168L) {
            System.out.println(elapsed + "");
        }
        return signed;
    }

    public void reportAdEvent(int eventType) {
        long startTime = System.currentTimeMillis();
        String absoluteUrl = buildRequestUrl(StringDecoder.decodeString(""));
        try {
            JSONObject body = new JSONObject();
            // The body holds only the event code. The caller gets no callback, since both
            // listeners here only log.
            body.put(StringDecoder.decodeString(""), eventType);
            BaseRequest.BaseBuilder factory = RequestFactory.createJsonRequest(context);
            factory = factory.setUrl(absoluteUrl);
            BaseRequest.BaseBuilder opt1 = factory.setBody(body);
            // Build listener using lambda (success)
            Listeners.SuccessListener<JSONObject> successLambda = response -> {
                long lambdaStart = System.currentTimeMillis();
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1738923157168L) {
                    System.out.println(lambdaElapsed + "");
                }
            };
            opt1 = opt1.setSuccessListener(successLambda);
            // Build listener using lambda (error)
            BaseRequest.BaseBuilder opt2 = opt1.setErrorListener(
                    error -> {
                long lambdaStart = System.currentTimeMillis();
                Logger2.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + error.getMessage());
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1738923157168L) {
                    System.out.println(lambdaElapsed + "");
                }
            });
            factory = opt2.setMethod(Request.Method.POST);
            BaseRequest req = factory.build();
            req.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157168L) {
            System.out.println(elapsed + "");
        }
    }

    public void reportAdEventDetail(int status, String message) {
        long startTime = System.currentTimeMillis();
        String absoluteUrl = buildRequestUrl(StringDecoder.decodeString(""));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decodeString(""), status);
            // org.json's put with a null value removes the key, so a null message is left out of
            // the body.
            body.put(StringDecoder.decodeString(""), message);
            BaseRequest.BaseBuilder factory = RequestFactory.createJsonRequest(context);
            factory = factory.setUrl(absoluteUrl);
            BaseRequest.BaseBuilder opt1 = factory.setBody(body);
            // success listener lambda
            Listeners.SuccessListener<JSONObject> onSuccess = response -> {
                long lambdaStart = System.currentTimeMillis();
                Logger2.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + status + StringDecoder.decodeString("")
                                + message + StringDecoder.decodeString(""));
                // Both listeners report the status and message captured from the call. The last
                // flag is true on success and false on error, and the third flag is false in both.
                StatReporter.reportStatusCode(status, message, false, true);
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1738923157168L) {
                    System.out.println(lambdaElapsed + "");
                }
            };
            opt1 = opt1.setSuccessListener(onSuccess);
            // error listener lambda
            BaseRequest.BaseBuilder opt2 = opt1.setErrorListener(
                    error -> {
                long lambdaStart = System.currentTimeMillis();
                Logger2.log(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + error.getMessage());
                StatReporter.reportStatusCode(status, message, false, false);
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1738923157168L) {
                    System.out.println(lambdaElapsed + "");
                }
            });
            factory = opt2.setMethod(Request.Method.POST);
            BaseRequest req = factory.build();
            req.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157168L) {
            System.out.println(elapsed + "");
        }
    }
}
