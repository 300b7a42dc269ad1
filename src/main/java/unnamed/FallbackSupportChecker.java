/*
 * An ad-handler condition that never passes: checkCondition ignores the context and ad type and
 * returns false.
 */
package unnamed;

import android.content.Context;

public class FallbackSupportChecker extends AbstractAdHandler {


    @Override
    public boolean checkCondition(Context context, String adsType) {
        long startTime = System.currentTimeMillis();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157093L) {
            System.out.println(elapsedTime + "ms)");
        }
        return false;
    }
}
