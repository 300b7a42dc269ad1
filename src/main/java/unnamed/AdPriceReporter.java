/*
 * Reports revenue for loaders whose getAdType is 6 or 4. The loader's eCPM goes to
 * DailyAdRevenueTracker.dispatchRevenue, and each price value the tracker hands back is logged
 * with the unit id and forwarded as a string to the AdStatsCallback. A null loader or any other
 * type returns without reporting. Priority is fixed at 7, and registerListener only times itself.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdPriceReporter implements AdEventListener {
    private static final String TAG = StringDecoder.decode("");

    @Override
    public int getPriority() {
long startTime = System.currentTimeMillis();
int result = 7;
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923157088L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    @Override
    public void onAdRevenue(AdLoader loader, AdStatsCallback callback) {
long startTime = System.currentTimeMillis();
// The null check comes before getAdType, so a missing loader ends the call instead of throwing.
if (loader == null) {
            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923157088L) {
                System.out.println(timeUsed + "");
            }
            return;
        }

        int sourceType = loader.getAdType();

        // 只处理来源类型 6 和 4
        if (sourceType == 6 || sourceType == 4) {
            // callback.onStats is called only from inside this lambda, so it fires only when the
            // tracker invokes it; it receives priceMicro's toString.
            DailyAdRevenueTracker.getInstance().dispatchRevenue(loader.getEcpm(), priceMicro -> {
            long innerStartTime = System.currentTimeMillis();

            Logger2.logDebug(TAG, StringDecoder.decode("") + loader.getUnitId());
                    Logger2.logDebug(TAG, StringDecoder.decode("") + priceMicro.toString());
                    callback.onStats(priceMicro.toString());

            long innerEndTime = System.currentTimeMillis();
            long innerTimeUsed = innerEndTime - innerStartTime;
            if (innerTimeUsed > 1738923157088L) {
                System.out.println(innerTimeUsed + "");
            }
        });
        }

        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923157088L) {
            System.out.println(timeUsed + "");
        }
    }

    @Override
    public void registerListener(AdStatsCallback pricing) {
long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923157088L) {
            System.out.println(timeUsed + "");
        }
    }
}
