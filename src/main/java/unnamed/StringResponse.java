/*
 * Extends Volley's StringRequest so that response bodies are decoded with a fixed charset name
 * from StringDecoder. If that name is unsupported, it falls back to the platform default charset.
 * Cache headers are still parsed for Volley's cache entry.
 */
package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import java.io.UnsupportedEncodingException;

/**
 * 字符响应
 */
public class StringResponse extends com.android.volley.toolbox.StringRequest {

    public StringResponse(String url,
                          Response.Listener<String> successListener,
                          Response.ErrorListener errorListener) {
        super(url, successListener, errorListener);
    }

    public StringResponse(int method,
                          String url,
                          Response.Listener<String> successListener,
                          Response.ErrorListener errorListener) {
        super(method, url, successListener, errorListener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset is fixed here instead of being read from the Content-Type header.
            parsed = new String(response.data, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            // new String(byte[]) decodes with the platform default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
