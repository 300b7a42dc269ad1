package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 字符响应
 */
public class StringResponse extends ApiRequest {

    public StringResponse(String url,
                          Listeners.SuccessListener<String> successListener,
                          Listeners.ErrorListener errorListener) {
        super(url, successListener, errorListener);
    }

    public StringResponse(int method,
                          String url,
                          Listeners.SuccessListener<String> successListener,
                          Listeners.ErrorListener errorListener) {
        super(method, url, successListener, errorListener);
    }

    @Override
    public Listeners<String> decodeResponse(NetworkResponse2 response) {
        String parsed;
        try {
            parsed = new String(response.data, StringDecoder.decodeString(""));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Listeners.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
