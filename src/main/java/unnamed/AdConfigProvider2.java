/*
 * Supplies the endpoint and key strings for an ad-configuration lookup and sends that lookup as a
 * JSON POST carrying the user id. requestConfig builds the URL through the inherited buildUrl,
 * fills a one-field JSON body, and hands both callbacks to a request built by RequestFactory. The
 * method returns nothing, so results must come through those callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import org.json.JSONObject;

public class AdConfigProvider2 extends BaseReporter {
    public AdConfigProvider2(Context context) {
        super(context);
    }

    /**
     * Returns without waiting for a response. An exception while building the body or starting the
     * request is only printed, and neither listener is called from here for that failure.
     */
    public void requestConfig(String userId, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decodeString(""));
        try {
            JSONObject body = new JSONObject();
            // The user id is the body's single field and is sent as given.
            body.put(StringDecoder.decodeString(""), userId);
            // 构建并执行请求
            JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                    .setUrl(url) // 设置 URL
                    .setBody(body) // 设置请求体
                    .setSuccessListener(listener) // 设置成功回调监听器
                    .setErrorListener(errorListener) // 设置错误回调监听器
                    .setMethod(Request.Method.POST) // 设置请求方法
                    .build();
            // 执行请求
            request.execute();
        } catch (Exception e) {
            // 捕获异常并打印错误信息
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157167L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public String getDefaultKey() {
        long startTime = System.currentTimeMillis();
        String result;
        // The auth mode of the registered AppConfig3 module picks the key: mode 0 takes the first
        // branch, and any other value takes the second.
        if (ModuleRegistry.getModule(AppConfig3.class).getAuthMode() == 0) {
            result = StringDecoder.decodeString("");
        } else {
            result = StringDecoder.decodeString("");
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157167L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157167L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
}
