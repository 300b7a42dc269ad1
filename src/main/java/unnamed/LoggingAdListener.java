package unnamed;

public class LoggingAdListener implements AdListener {


    @Override
    public void onAdClicked() {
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
    public void onAdShow() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdReward(Object reward) {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdDismiss() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdStart() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdComplete() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }

    @Override
    public void onAdExpired() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156888l) {
            System.out.println(et + "ms)");
        }
    }
}
