/*
 * The JSONObject constructor serialises the object, with null meaning no body; the String
 * constructor sends the text as given.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/** Volley request with a JSON object body whose answer is parsed into a JSONObject for the listener. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JsonRequestBase extends com.android.volley.toolbox.JsonRequest {

    public JsonRequestBase(int method, String url, JSONObject jsonRequest,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    public JsonRequestBase(int method, String url, String requestBody,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response's Content-Type header, falling back
            // to Volley's JSON charset, utf-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Cache headers are parsed so that Volley's cache can store and revalidate the answer.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A body that is not a JSON object, or an unknown charset, reaches the error listener
            // as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
