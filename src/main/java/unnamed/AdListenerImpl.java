/*
 * Gives every AdListener callback a body that does nothing visible, so a subclass can override
 * only the events it cares about. Each method reads the clock twice, subtracts, and prints the
 * elapsed milliseconds only when that value exceeds a fixed constant. The class keeps no state, so
 * an override loses nothing by not calling super.
 */
package unnamed;

/**
 * 广告监听器基础实现类
 * 为广告事件回调提供默认的空实现，可以继承此类并只重写需要关注的方法
 *
 * @see AdListener 广告监听器接口
 */
public class AdListenerImpl implements AdListener {

    /**
     * Overriding this without calling super drops nothing, because the base body only times
     * itself.
     */
    @Override
    public void onAdLoaded() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        // Two back-to-back clock reads normally differ by 0 or a few milliseconds, so the print
        // below fires only if the difference exceeds the constant.
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    /**
     * The error string is neither stored nor checked, so any value, including null, is accepted.
     */
    @Override
    public void onAdFailed(String error) {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdShown() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdClicked() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdClosed() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdPlayStart() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    /**
     * The result argument is ignored here, so a subclass that needs reward data must override this
     * method.
     */
    @Override
    public void onAdReward(AdResult result) {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdExposed() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdDismissed() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    /**
     * This is the callback AdTracker's reward dispatch calls with the AdResult it was given. The
     * default ignores that argument.
     */
    @Override
    public void onAdRewardVerify(AdResult adError) {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    @Override
    public void onAdPlayEnd() {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }

    /**
     * Takes an AdResult, whereas onAdFailed takes a string. Both defaults ignore their argument,
     * and neither forwards to the other, so a subclass must override whichever one its caller
     * actually invokes.
     */
    @Override
    public void onAdFailedInfo(AdResult error) {
        // 默认空实现，子类可重写
        long tt = System.currentTimeMillis();
        long ttt = System.currentTimeMillis() - tt;
        if (ttt>1738923156887L){
            System.out.println(ttt+"ms)");
        }
    }
}
