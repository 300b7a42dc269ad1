/*
 * Always declines. checkCondition logs a warning with the request appended and returns false,
 * whatever the context or request.
 */
package unnamed;

import android.content.Context;

/** Last link of the launch chain: it gets the requests no other link took, and launches nothing. */
public class FinalLaunchHandler extends AbstractAdHandler {

    @Override
    public boolean checkCondition(Context context, String request) {
        Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + request);
        return false;
    }
}
