/*
 * Batches JSON bodies in memory and, on flush, sends each one as its own ReportRequest to
 * getBaseUrl. All three entry points synchronize on the handler. A flush therefore sees a stable
 * list, and bodies added during it wait for the next flush.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Base of the JSON request stores: keeps the requests handed to it and posts them to the subclass's address on flush. */
public abstract class BaseBridgeHandler {
    protected final Context context;
    private final List<JSONObject> pending = new ArrayList<>();

    public BaseBridgeHandler(Context context) {
        this.context = context;
    }

    /** The address the kept requests are posted to. */
    public abstract String getBaseUrl();

    /** The server's address of {@code path} (see {@link BaseApiClient#buildPath}). */
    protected String resolveUrl(String path) {
        // The path is used as the prefix with an empty path, which gives the server base followed
        // by the path.
        return BaseApiClient.buildPath(path, "");
    }

    /** Keeps {@code request} until the next flush. */
    public synchronized void sendRequest(JSONObject request) {
        // Null bodies are dropped, not kept.
        if (request != null) {
            pending.add(request);
        }
    }

    /** Posts every kept request to {@link #getBaseUrl()}, then forgets them. */
    public synchronized void flush() {
        String url = getBaseUrl();
        for (JSONObject body : pending) {
            new ReportRequest.Builder().url(url).body(body).build().execute();
        }
        // Cleared after the loop, so each kept body is posted once.
        pending.clear();
    }

    /** Forgets the kept requests without posting them. */
    public synchronized void release() {
        pending.clear();
    }
}
