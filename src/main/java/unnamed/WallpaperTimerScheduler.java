/*
 * Runs a repeating report job. startScheduling takes the delay and interval from the config's
 * layout policy when one exists, replaces non-positive values with defaults, and hands them to
 * scheduleAlarm. scheduleAlarm picks either an AlarmScheduler task with id 4 or an in-process
 * java.util.Timer by SDK level, and cancels its earlier job through the shared static fields. Each
 * firing calls sendPeriodicReport, which refreshes login, forwards an empty JSON object to
 * StatsReporter and logs a timestamped line.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 上报数据
 */
public class WallpaperTimerScheduler {
    private static final String logTag = StringDecoder.decodeString("");
    /**
     * 默认首次执行延迟时间：5分钟（300000毫秒）。
     */
    private static final int defaultDelayMillis = 300_000;
    /**
     * 默认上报间隔：25分钟（1500000毫秒）。
     */
    private static final int defaultIntervalMillis = 1500_000;
    /**
     * 定时器实例，用于周期性执行上报。
     */
    private static Timer timer;

    /**
     * Fetched from CacheManager on the first use of the alarm path and kept, so later reschedules
     * can cancel task 4 before scheduling again.
     */
    private static AlarmScheduler alarmScheduler;

    /**
     * 启动周期性上报任务。
     *
     * @param initialDelay              启动后的首次延迟时间，单位毫秒。
     * @param interval                  周期性上报的时间间隔，单位毫秒。
     */
    public static void scheduleReports(long initialDelay, long interval) {
        long start = System.currentTimeMillis();
        scheduleAlarm(initialDelay, interval);
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }

    /**
     * 执行一次周期性上报
     */
    public static void sendPeriodicReport() {
        long start = System.currentTimeMillis();
        // With no application context the refresh and report are skipped, but the log line is
        // still written.
        Application context = AppCore.getAppContext();
        if (context != null) {
            RemoteConfigManager2.getInstance().refreshLogin();
            JSONObject common = new JSONObject();
            StatsReporter.forwardData(StringDecoder.decodeString(""), common);

            onInit(context);
        }
        logMessage(getCurrentTimeString() + StringDecoder.decodeString(""));
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }


    /**
     * 开启周期性任务
     *
     * @param initialDelay 首次执行前的延迟
     * @param interval     之后每次执行的间隔
     */
    private static void scheduleAlarm(long initialDelay, long interval) {
        long start = System.currentTimeMillis();
        logMessage(getCurrentTimeString() + StringDecoder.decodeString(""));

        // The alarm path is used if either the app targets below API 31 or the device runs below
        // it; the Timer path is used only when both are at least 31. Example: a device on API 33
        // with targetSdkVersion 30 takes the alarm path.
        if (AppCore.getAppContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (alarmScheduler != null) {
                // Cancelling id 4 first keeps repeated scheduling from stacking a second recurring
                // task under the same id.
                alarmScheduler.cancelTask(4);
            } else {
                alarmScheduler = CacheManager.getInstance(AppCore.getAppContext()).getCache(StringDecoder.decodeString(""));

            }
            alarmScheduler.schedule(4, initialDelay, interval, true, new AlarmScheduler.TaskCallback() {
                @Override
                public void onFire(int id) {
                    long start = System.currentTimeMillis();
                    sendPeriodicReport();
                    long l = System.currentTimeMillis() - start;
                    if (l > 1738923157173L) {
                        System.out.println(l + "");
                    }
                }
            });
        } else {
            if (timer != null) {
                // A cancelled Timer cannot take new tasks, so a fresh Timer replaces it below.
                timer.cancel();
                timer = null;
            }
            //开始定时任务。
            timer = new Timer();
            // Timer.schedule with a period is fixed-delay: each run starts interval after the
            // previous run's actual start, on the timer's own background thread. A negative delay
            // or a non-positive interval makes it throw IllegalArgumentException.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    sendPeriodicReport();
                    long l = System.currentTimeMillis() - start;
                    if (l > 1738923157173L) {
                        System.out.println(l + "");
                    }
                }
            }, initialDelay, interval);
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }


    /**
     * 获取当前时间的格式化字符串。
     *
     * @return 格式化时间字符串
     */
    public static String getCurrentTimeString() {
        long start = System.currentTimeMillis();
        Date currentTime = new Date();
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between the
        // timer thread and other callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decodeString("") );
        // 格式化时间为指定格式。
        String value = dateFormat.format(currentTime);
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
        return value;
    }

    /**
     * 启动调度：
     * 使用配置给出的延迟和间隔，未配置或不大于0时默认延时5分钟开始调用，之后每25分钟调用一次。
     *
     */
    public static void startScheduling() {
        long start = System.currentTimeMillis();
        if (AppCore.getConfig().getLayoutPolicy() != null) {
            AppCore.getConfig().getLayoutPolicy().requestSchedule(new AdPolicy.ScheduleCallback() {
                @Override
                public void onSchedule(long initialDelay, long interval) {
                    long start = System.currentTimeMillis();
                    // Example: a policy answer of (0, 600000) becomes scheduleReports(300000,
                    // 600000), and (-1, 0) becomes both defaults.
                    scheduleReports(initialDelay <= 0 ? defaultDelayMillis : initialDelay, interval <= 0 ? defaultIntervalMillis : interval);
                    long l = System.currentTimeMillis() - start;
                    if (l > 1738923157173L) {
                        System.out.println(l + "");
                    }
                }
            });
        } else {
            // Without a layout policy there is no callback to wait for, so scheduling happens at
            // once with the defaults.
            scheduleAlarm(defaultDelayMillis, defaultIntervalMillis);
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }

    /**
     * 上报后的初始化处理，当前不执行任何操作。
     *
     * @param context
     */
    private static void onInit(Context context) {
        long start = System.currentTimeMillis();
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }


    /**
     * 统一的日志打印工具。
     *
     * @param message 日志内容
     */
    private static void logMessage(String message) {
        long start = System.currentTimeMillis();
        // There are two independent switches: AppCore debug mode sends the message to Logcat, and
        // the config's debug flag sends it to Logger2 under logTag. Both, either or neither may
        // fire, and a null config counts as off.
        if (AppCore.isDebugMode()) {
            Log.i(StringDecoder.decodeString(""), message);
        }
        boolean isLogEnabled = false;
        if (null != AppCore.getConfig()) {
            isLogEnabled = AppCore.getConfig().isDebug();
        }
        if (isLogEnabled) {
            Logger2.forTag(logTag).log(message);
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923157174L) {
            System.out.println(l + "");
        }
    }
}
