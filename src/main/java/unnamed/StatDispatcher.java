/*
 * Fans ad events out to a fixed list of trackers: a sliding-window rate limiter and then a
 * frequency limiter. Callers get one shared instance through getInstance. Through it they
 * broadcast events and errors, ask for the first positive status code, and push limiter settings
 * to each tracker by its concrete type. The list order set in the constructor decides which
 * tracker's status code wins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件派发。
 *
 */
public class StatDispatcher {

    /**
     * The constructor fills this list and nothing here adds to it or removes from it later, so
     * dispatching can go over it without locking.
     */
    private ArrayList<AdEventTracker> listeners = new ArrayList<>();

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private volatile static StatDispatcher instance;

    public StatDispatcher() {
        // The sliding-window limiter goes first, so its status code wins in dispatchFirstResult.
        listeners.add(new SlidingWindowRateLimiter());
        listeners.add(new FrequencyLimiter());
    }

    public static StatDispatcher getInstance() {
        final long t = System.currentTimeMillis();
        StatDispatcher ret = instance;
        if (ret == null) {
            // The second read under the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (StatDispatcher.class) {
                try {
                    ret = instance;
                    if (ret == null) {
                        ret = instance = new StatDispatcher();
                    }
                } catch (Throwable e) {
                    long delta = System.currentTimeMillis() - t;
                    if (delta > 1738923156881L) {
                        System.out.println(delta + "");
                    }
                    // Any failure while building the instance is rethrown unchanged, and instance
                    // stays null for the next call.
                    throw e;
                }
            }
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
        return ret;
    }

    public void dispatchEvent(String eventName, String loaderName, String adType, int statusCode, String msg) {
        final long t = System.currentTimeMillis();
        for (AdEventTracker listener : listeners) {
            listener.reportEvent(eventName, loaderName, adType, statusCode, msg);
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
    }

    public void dispatchSimpleEvent(String slotId, String sourceName, String adType) {
        final long t = System.currentTimeMillis();
        for (AdEventTracker listener : listeners) {
            listener.reportError(slotId, sourceName, adType);
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
    }

    /**
     * The tag is the class name with a fixed prefix in front, and fun is the logged message.
     */
    public void logEvent(String className, String fun) {
        final long t = System.currentTimeMillis();
        Logger2.logInfo(StringDecoder.decodeString("") + className, fun);
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
    }

    /**
     * Trackers are asked in list order and the first positive code is returned at once, so later
     * trackers are not queried. For example, if the sliding-window limiter returns 0 and the
     * frequency limiter returns 3, the result is 3. If no tracker returns a positive code, the
     * result is 0.
     */
    public int dispatchFirstResult(String eventName, String adName, String adType, boolean inRequest, boolean isEmptyView) {
        final long t = System.currentTimeMillis();
        for (AdEventTracker eventTracker : listeners) {
            int statusCode = eventTracker.getStatusCode(eventName, adName, adType, inRequest, isEmptyView);
            if (statusCode > 0) {
                long delta = System.currentTimeMillis() - t;
                if (delta > 1738923156881L) {
                    System.out.println(delta + "");
                }
                return statusCode;
            }
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
        return 0;
    }

    /**
     * Each tracker gets only the settings for its own type: windowCount and minInterval go to the
     * sliding-window limiter, and requestRate and intervals go to the frequency limiter. Trackers
     * of any other type are skipped.
     */
    public void dispatchTyped(int windowCount, int minInterval, int requestRate, List<String> intervals) {
        final long t = System.currentTimeMillis();
        for (AdEventTracker eventTracker : listeners) {
            if (eventTracker instanceof SlidingWindowRateLimiter) {
                ((SlidingWindowRateLimiter) eventTracker).configure(windowCount, minInterval);
            } else if (eventTracker instanceof FrequencyLimiter) {
                ((FrequencyLimiter) eventTracker).setConfig(requestRate, intervals);
            }
        }
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156881L) {
            System.out.println(delta + "");
        }
    }
}
