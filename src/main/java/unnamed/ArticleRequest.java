/*
 * Issues two article fetches through the request builder that BaseReporter supplies, and names the
 * base URL those requests start from. Each fetch builds its URL with buildUrl from a decoded path,
 * sets the caller's listeners and an HTTP method, then builds and executes the request at once.
 * Results come back only through the Volley listeners, so both fetch methods return before any
 * response.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import android.content.Context;

import org.json.JSONObject;

public class ArticleRequest extends BaseReporter {
    private final String tag;

    public ArticleRequest(Context context) {
        super(context);
        this.tag = StringDecoder.decodeString("");
    }

    /**
     * Overrides the base class so it gets this class's decoded base URL rather than its own.
     */
    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String s = StringDecoder.decodeString("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923156635L) System.out.println((endTime - startTime) + "");
        return s;
    }

    /**
     * Sends a GET request. The JSON result or the error goes to the listener pair the caller
     * passes in, not to this object.
     */
    public void fetchFirstPage(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decodeString(""));
        getRequest().url(url).setListener(listener).setErrorListener(errorListener).setMethod(Request.Method.GET).build().execute();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923156635L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Same chain as fetchFirstPage, but with a different decoded path and sent as POST instead of
     * GET.
     */
    public void fetchNextPage(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decodeString(""));
        getRequest().url(url).setListener(listener).setErrorListener(errorListener).setMethod(Request.Method.POST).build().execute();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923156635L) System.out.println((endTime - startTime) + "");
    }
}
