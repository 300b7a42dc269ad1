/*
 * Handlers are linked in order with setNextHandler and walked with getNextHandler. shouldHandle
 * tells whether a link takes the request.
 */
package unnamed;

import android.content.Context;

/** One link of a chain of handlers of an ad's launch request: a link answers it or passes it to the next one. */
public interface AdHandler {
    boolean shouldHandle(Context context, String request);

    AdHandler getNextHandler();

    void setNextHandler(AdHandler handler);
}
