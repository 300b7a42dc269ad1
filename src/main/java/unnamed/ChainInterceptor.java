/*
 * Decides whether a stat event, given as a key plus its JSON payload, should be intercepted. Each
 * decision combines a remote whitelist from the AppConfig3 module with flags read from the
 * payload. If this link does not claim the event, it passes the same key and payload to the next
 * interceptor, so a chain returns true as soon as any link does.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ChainInterceptor implements StatEventInterceptor {

    /**
     * Next link in the chain. It may be null, and then this link is the last one.
     */
    private final StatEventInterceptor next;

    public ChainInterceptor(StatEventInterceptor next) {
        this.next = next;
    }

    /**
     * Returns true when this link or any later link intercepts the event. The whitelist is read
     * again from the module registry on every call, so changes to the config apply to the next
     * event.
     */
    @Override
    public boolean intercept(String key, JSONObject o) {
        long startTime = System.currentTimeMillis();
        List<String> l = ModuleRegistry.getModule(AppConfig3.class).getWhitelist();

        // optInt gives 0 and optBoolean gives false for missing fields. With payload {} and the
        // domain key, the state is 0 and the flag is false, so the event is intercepted.
        int domainState = o.optInt(StringDecoder.decodeString(""));
        boolean isDomainNotOpen = domainState == 0 &&
                !o.optBoolean(StringDecoder.decodeString(""));

        // A null or empty whitelist never matches, so isWhiteList, and through it isWeakClose,
        // stay false.
        boolean isWhiteList = l != null && l.size() > 0
                && l.contains(key);

        int weakCode = o.optInt(StringDecoder.decodeString(""));
        // A weak close needs the key itself to be whitelisted and a code other than 200. A missing
        // code reads as 0, which also counts as closed.
        boolean isWeakClose = isWhiteList && weakCode != 200;

        boolean isWhitelistKey = StringDecoder.decodeString("").equals(key);
        boolean isDomainKey = StringDecoder.decodeString("").equals(key);
        boolean isWeakKey = StringDecoder.decodeString("").equals(key);

        // Each of the three special keys is judged only by its own condition. For these keys,
        // plain whitelist membership only matters through the whitelist key's branch, and a failed
        // check falls through to the next link.
        if (isWhitelistKey || isDomainKey || isWeakKey) {
            if ((isDomainKey && isDomainNotOpen)
                    || (isWeakKey && isWeakClose)
                    || (isWhitelistKey && isWhiteList)) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923167901L) System.out.println((endTime - startTime) + "");
                return true;
            }
        } else if (isWhiteList) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923167901L) System.out.println((endTime - startTime) + "");
            return true;
        }

        if (next != null && next.intercept(key, o)) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923167901L) System.out.println((endTime - startTime) + "");
            return true;
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923167901L) System.out.println((endTime - startTime) + "");
        return false;
    }
}
