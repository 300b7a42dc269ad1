package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器API客户端
 */
public class ServerApiClient extends BaseReporter {

    /**
     * 返回解码后的配置字符串
     */
    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String encodedValue = "";
        String result = StringDecoder.decodeString(encodedValue);
        // 耗时统计，阈值极大，实际不会输出
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923157287L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 服务器API客户端
     */
    public ServerApiClient(Context context) {
        super(context);
    }

    /**
     * 发送JSON请求
     * @param jsonPayload 请求体中的字段值
     * @param listener 成功回调
     * @param errorListener 错误回调
     */
    public void postJson(String jsonPayload, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String encodedUrlPart = "";
        String apiPath = buildUrl(StringDecoder.decodeString(encodedUrlPart));

        JSONObject body = new JSONObject();
        try {
            String payloadKey = "";
            body.put(StringDecoder.decodeString(payloadKey), jsonPayload);
            getRequest()
                    .url(apiPath)
                    .body(body)
                    .setListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 1, 1.0F))
                    .build().execute();
        } catch (JSONException e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
        // 耗时统计，阈值极大，实际不会输出
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923157287L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送带额外字段的JSON请求
     * @param jsonPayload 主要载荷
     * @param extraField 额外字段
     * @param listener 成功回调
     * @param errorListener 错误回调
     */
    public void postJsonWithExtra(String jsonPayload, String extraField,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        String encodedUrlPart = "";
        String apiPath = buildUrl(StringDecoder.decodeString(encodedUrlPart));

        JSONObject body = new JSONObject();
        try {
            String payloadKey = "";
            body.put(StringDecoder.decodeString(payloadKey), jsonPayload);
            String extraKey = "";
            body.put(StringDecoder.decodeString(extraKey), extraField);
            getRequest()
                    .url(apiPath)
                    .body(body)
                    .setListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new RequestRetryPolicy(15000, 1, 1.0F))
                    .build().execute();
        } catch (JSONException e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
        // 耗时统计，阈值极大，实际不会输出
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923157287L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取认证令牌
     */
    public String getAuthToken() {
        long currentTimeMillis = System.currentTimeMillis();
        String token = DeviceInfoHelper.getSignature();
        // 耗时统计，阈值极大，实际不会输出
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923157287L) {
            System.out.println(elapsed + "");
        }
        return token;
    }
}
