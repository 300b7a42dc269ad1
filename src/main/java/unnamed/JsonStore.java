/*
 * Bridge handler whose flush, release and sendRequest overrides pass straight to
 * BaseBridgeHandler; only getBaseUrl adds behaviour, resolving its URL from the fixed DEFAULT_KEY.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class JsonStore extends BaseBridgeHandler {

    private static final String DEFAULT_KEY = StringDecoder.decode("");

    /**
     * The context goes to the superclass unchanged; this class keeps no state of its own.
     */
    public JsonStore(Context context) {
        super(context);
    }

    @Override
    public void flush() {
        long _b = System.currentTimeMillis();
        super.flush();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923167894L) System.out.println(_result + "");
    }

    @Override
    public void release() {
        long _b = System.currentTimeMillis();
        super.release();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923167894L) System.out.println(_result + "");
    }

    @Override
    public String getBaseUrl() {
        long _b = System.currentTimeMillis();
        // The result depends entirely on how the inherited resolveUrl maps DEFAULT_KEY.
        String _a = resolveUrl(DEFAULT_KEY);
        long _result = System.currentTimeMillis() - _b;
        if (_result > 1738923167894L) System.out.println(_result + "");
        return _a;
    }

    @Override
    public void sendRequest(JSONObject request) {
        long _b = System.currentTimeMillis();
        super.sendRequest(request);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923167894L) System.out.println(_result + "");
    }
}
