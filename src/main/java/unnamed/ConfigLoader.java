/*
 * Volley-backed request that fetches a text response by HTTP GET and routes the result to the
 * listeners configured on its builder. Callers get a Builder from createBuilder, which binds it to
 * the request queue supplied by RequestConfig, and build refuses to produce a loader without a
 * queue. createRequest wraps the inherited url in a StringResponse whose success and error
 * callbacks carry the source tag into onSuccessResponse and onErrorResponse. Both handlers
 * optionally log the url, data, params, source and outcome through Logger2, then forward the
 * response or error to the inherited listener fields if they are set.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ConfigLoader extends BaseRequest<ConfigLoader, String> {

    /**
     * Builder.build calls this only after checking that the builder has a request queue.
     */
    public ConfigLoader(BaseBuilder<ConfigLoader, String> builder) {
        super(builder);
    }

    /**
     * 创建构建器
     *
     * @param context 应用
     * @return 构建器
     */
    public static BaseBuilder<ConfigLoader, String> createBuilder(Context context) {
        long __st0 = System.currentTimeMillis();


        // The queue is looked up through RequestConfig on each call; if it yields null, build
        // later throws IllegalArgumentException.
        BaseBuilder<ConfigLoader, String> b = new Builder(context, RequestConfig.getRequestQueue(context));
        long __et0 = System.currentTimeMillis();
        long __df0 = __et0 - __st0;
        if (__df0 > 1738923166011L) {
            System.out.println(__df0 + "");
        }
        return b;
    }

    /**
     * The source tag is captured by both lambdas so each callback knows which caller issued the
     * request; the returned request is only built here, not added to any queue.
     */
    @Override
    public Request<?> createRequest(String source, JSONObject params) {
        long __st1 = System.currentTimeMillis();


        // These locals only route Volley callbacks into the private handlers; they are distinct
        // from the inherited successListener and errorListener fields that the handlers later
        // call.
        Listeners.SuccessListener<String> successListener = response -> onSuccessResponse(source, response);
        Listeners.ErrorListener errorListener = error -> onErrorResponse(source, error);
        StringResponse b = new StringResponse(Request.Method.GET, url, successListener, errorListener);
        long __et1 = System.currentTimeMillis();
        long __df1 = __et1 - __st1;
        if (__df1 > 1738923166011L) {
            System.out.println(__df1 + "");
        }
        return b;
    }

    /**
     * Logging runs before the listener is notified, so output appears even when no success
     * listener is set; a null response is logged as empty text.
     */
    private void onSuccessResponse(String source, String response) {
        long __st2 = System.currentTimeMillis();
        // The Logger2.isEnabled check guards the whole block, so params.toString and all string
        // building are skipped when logging is off.
        if (Logger2.isEnabled()) {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.data);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + source);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The inherited field, not the local lambda from createRequest, receives the raw response;
        // when the field is null the response is dropped.
        if (successListener != null) {
            successListener.onSuccess(response);
        }
        long __et2 = System.currentTimeMillis();
        long __df2 = __et2 - __st2;
        if (__df2 > 1738923166011L) {
            System.out.println(__df2 + "");
        }
    }

    /**
     * Mirrors onSuccessResponse but logs the error message, with a null error logged as empty
     * text.
     */
    private void onErrorResponse(String source, VolleyError error) {
        long __st3 = System.currentTimeMillis();
        if (Logger2.isEnabled()) {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.data);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + source);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The error object is forwarded as is, even when it is null.
        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
        long __et3 = System.currentTimeMillis();
        long __df3 = __et3 - __st3;
        if (__df3 > 1738923166011L) {
            System.out.println(__df3 + "");
        }
    }

    /**
     * 构建者
     */
    public static class Builder extends BaseRequest.BaseBuilder {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Satisfies the raw BaseBuilder contract by delegating to build, so it throws the same
         * exception when no queue is set.
         */
        @Override
        public BaseRequest create() {
            long __st4 = System.currentTimeMillis();
            ConfigLoader b = build();
            long __et4 = System.currentTimeMillis();
            long __df4 = __et4 - __st4;
            if (__df4 > 1738923166011L) {
                System.out.println(__df4 + "");
            }
            return b;
        }

        public ConfigLoader build() {
            long __st5 = System.currentTimeMillis();
            // Without a queue, build fails immediately with IllegalArgumentException instead of
            // returning a loader.
            if (this.queue != null) {
                ConfigLoader b = new ConfigLoader(this);
                long __et5 = System.currentTimeMillis();
                long __df5 = __et5 - __st5;
                if (__df5 > 1738923166011L) {
                    System.out.println(__df5 + "");
                }
                return b;
            }
            IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
            long __et6 = System.currentTimeMillis();
            long __df6 = __et6 - __st5;
            if (__df6 > 1738923166011L) {
                System.out.println(__df6 + "");
            }
            throw e;
        }
    }

}
