/*
 * Starts, stops and releases an ad cache monitor in response to global config events that EventBus
 * delivers on the main thread. The single monitor field is the only state: it is created and
 * started when the cache config's enableFlag is 1, and stopped, released and cleared for any other
 * flag value. Events arrive only between register() and unregister(), so register() must be called
 * before config changes take effect.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告缓存控制类，负责监听全局配置事件并管理广告缓存监控逻辑。
 */
public class AdCacheController {
    // 广告缓存监控器实例，可能为空
    private AdCacheMonitor monitor;

    /**
     * 事件总线订阅方法，用于处理全局配置事件。
     * 在主线程中执行，根据配置控制广告缓存监控的启动和停止。
     * @param holder 包含广告配置信息的持有者对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(ConfigHolder holder) {long currentTimeMillis = System.currentTimeMillis();
        // 获取配置对象
        GlobalAdConfig configData = holder.getConfig();
        // A null config leaves the monitor exactly as it was, neither started nor stopped.
        if (configData != null) {
            // 获取缓存配置信息
            GlobalAdConfig.CacheConfig cacheConfig = configData.cacheConfig;
            // A config without a cache section is likewise ignored, so the current monitor state
            // carries over.
            if (cacheConfig != null) {
                // 判断是否启用缓存管理功能，1 代表启用
                if (cacheConfig.enableFlag == 1) {
                    // 如果监控器为空，则初始化并启动监控
                    if (monitor == null) {
                        // The null check makes repeated enable events harmless: only the first one
                        // builds, initialises and starts a monitor.
                        monitor = new AdCacheMonitor();
                        monitor.init();
                        monitor.startMonitor();
                    }
                } else {
                    // 关闭缓存管理功能，停止并释放监控资源
                    if (monitor != null) {
                        monitor.stopMonitor();
                        monitor.release();
                    }
                    // Clearing the field means a later event with flag 1 builds a fresh monitor
                    // instead of reusing the released one; flags such as 0 or 2 both land here.
                    monitor = null;
                    // 记录日志
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157098L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * 注册当前对象到事件总线，以便接收事件。
     */
    public void register() {long currentTimeMillis = System.currentTimeMillis();
        // Until this runs, onGlobalConfig2Event receives no events.
        EventBus.getDefault().register(this);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157098L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * 从事件总线取消注册当前对象。
     */
    public void unregister() {long currentTimeMillis = System.currentTimeMillis();
        // Unregistering stops event delivery only; a running monitor is left running.
        EventBus.getDefault().unregister(this);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157098L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }
}
