/*
 * Gives report clients url building and fresh request builders.
 */
package unnamed;

import android.content.Context;

/** Base of the report/config requests: builds their urls from the subclass's base url and their requests. */
public abstract class BaseReporter {
    protected final Context context;

    public BaseReporter(Context context) {
        this.context = context;
    }

    /** The subclass's path on the server, put before each request's path. */
    public abstract String getBaseUrl();

    protected String buildUrl(String path) {
        // getBaseUrl is the prefix: a base url of /stat and a path of /event give the server base
        // followed by /stat/event.
        return BaseApiClient.buildPath(getBaseUrl(), path);
    }

    public ReportRequest.Builder getRequest() {
        // A new builder on each call, so requests share no builder state.
        return new ReportRequest.Builder();
    }
}
