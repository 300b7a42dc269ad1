/*
 * Gives every caller one shared CallbackRegistry whose methods only delegate. Adding and removing
 * ad event listeners goes to the HighEcpmPoolManager singleton, and item queries go to
 * AdLoaderSelector. Each method times its delegation in milliseconds and prints the time only when
 * it exceeds a fixed threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调注册表
 * 负责管理广告事件回调的注册和移除，并提供单例访问
 */
public class CallbackRegistry {

    /** 注册的回调列表（未使用） */
    private final List<AdEventListener<OfferedAd>> callbacks = new ArrayList<>();

    /**
     * 单例实例持有者
     * 使用静态内部类实现懒加载和线程安全
     */
    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first get()
         * call. JVM class initialization runs this once even with concurrent callers, so all
         * callers receive the same instance.
         */
        private static final CallbackRegistry INSTANCE = new CallbackRegistry();

        private SingletonHolder() {}
        
        /**
         * 获取单例实例
         * @return CallbackRegistry 的共享实例
         */
        public static CallbackRegistry get() {
            // Elapsed wall-clock milliseconds since this stamp are printed only if they exceed the
            // fixed threshold below. The returned value does not depend on the timing.
            long đáp轉đáp_s = System.currentTimeMillis();

            CallbackRegistry registry = INSTANCE;

            long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
            if (đáp轉đáp > 1738923157089L) System.out.println(đáp轉đáp + "ms)");
            return registry;
        }
    }

    /**
     * 获取 CallbackRegistry 单例实例
     * @return CallbackRegistry 实例
     */
    public static CallbackRegistry getInstance() {
        long đáp轉đáp_s = System.currentTimeMillis();

        // Going through the holder means the instance is built lazily, on the first call that
        // reaches here.
        CallbackRegistry registry = SingletonHolder.get();

        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923157089L) System.out.println(đáp轉đáp + "ms)");
        return registry;
    }

    /**
     * 注册广告事件回调
     * @param callback 待注册的回调实例
     */
    public void register(AdEventListener<OfferedAd> callback) {
        long đáp轉đáp_s = System.currentTimeMillis();

        // The listener is handed to the pool manager singleton, so registrations made through any
        // CallbackRegistry end up in the same place. Null or duplicate listeners are handled
        // there, not here.
        HighEcpmPoolManager.getInstance().addListener(callback);

        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923157089L) System.out.println(đáp轉đáp + "ms)");
    }

    /**
     * 注销广告事件回调
     * @param callback 待注销的回调实例
     * @return true 表示成功移除，false 表示未找到
     */
    public boolean remove(AdEventListener<OfferedAd> callback) {
        long đáp轉đáp_s = System.currentTimeMillis();

        // The boolean from removeListener is passed back unchanged.
        boolean result = HighEcpmPoolManager.getInstance().removeListener(callback);

        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923157089L) System.out.println(đáp轉đáp + "ms)");
        return result;
    }

    /**
     * 查询指定广告位的广告项列表
     * @param positionId 广告位 ID
     * @param count 期望数量
     * @return 广告项列表
     */
    public List<OfferedAd> queryItems(@NonNull String positionId, int count) {
        long đáp轉đáp_s = System.currentTimeMillis();

        // Both arguments are passed through unchanged. The list, its order and any use of count
        // all come from getSortedItems.
        List<OfferedAd> result = AdLoaderSelector.getSortedItems(positionId, count);

        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923157089L) System.out.println(đáp轉đáp + "ms)");
        return result;
    }
}
