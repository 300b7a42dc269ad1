/*
 * Implements every AdListener callback with the same body: it reads the clock twice in a row,
 * takes the difference in milliseconds, and prints that difference followed by "ms)" only when it
 * exceeds a fixed constant. No callback reads its argument or touches any field, so one instance
 * can be registered with any ad source, shared between sources, and called in any order.
 */
package unnamed;

public class LoggingAdListener implements AdListener {


    @Override
    public void onAdClicked() {
        // The measured span covers only the two clock reads, so et is normally 0 or a few
        // milliseconds, far below the constant in the next check. The print is reached only if the
        // wall clock moves forward by more than that constant between the two reads. The same
        // holds for every callback below.
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    /**
     * The message is accepted to satisfy the interface but is never read, so a null or empty
     * message has no effect.
     */
    @Override
    public void onAdFailed(String message) {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdShown() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    /**
     * The reward is not read, and neither are the result in onAdRewardVerify or the error in
     * onAdFailedInfo. Callers can pass null to any of them.
     */
    @Override
    public void onAdReward(AdResult reward) {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdDismissed() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdPlayStart() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdPlayEnd() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdExposed() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdRewardVerify(AdResult result) {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdFailedInfo(AdResult error) {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }
}
