/*
 * Measures how long the app stays in the foreground once a chosen activity class has started, and
 * keeps a per-day count of that activity's resumes in a PrefsStore. A host forwards lifecycle
 * callbacks to it. The first start of the target activity creates a DelayedTaskTimer driving
 * ReportRunnable, and later starts begin timing. A pause with a start count of 0 reports the
 * session, stops the timer and resets. Each report, periodic or on pause, computes the elapsed
 * time, saves the daily counter and hands a SessionRecord to TaskExecutor. startTime,
 * sessionDuration and sessionPaused are shared by all of these paths.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class ActivitySessionTracker {

    public static final String TAG = StringDecoder.decode("");
    /**
     * 0xEA60 is 60000 ms; onActivityStarted passes it to timer.start together with INTERVAL_MS
     * (180000 ms).
     */
    private static final int DELAY_MS = 0xEA60;
    private static final int INTERVAL_MS = 180 * 1000;
    public static final String PREF_NAME = StringDecoder.decode("");
    public static final String DAILY_KEY_PREFIX = StringDecoder.decode("");
    /**
     * As declared it holds no entries, so isExcludedName returns false for every name.
     */
    public static final String[] EXCLUDED_NAMES = new String[0];
    /**
     * Compared with each activity's canonical name; only this class creates the timer and raises
     * the daily count.
     */
    private final String targetClassName;
    /**
     * Queued on BackgroundExecutor by ReportRunnable after each periodic report, so a new timing
     * window opens once the report has been built.
     */
    private final Runnable reportTask = this::onCheckTimeout;
    private DelayedTaskTimer timer;
    /**
     * Epoch millis when the current session began; 0 means no session is being timed, which
     * onActivityStarted checks to decide whether to start one.
     */
    private long startTime = 0;
    private long sessionDuration = 0;
    /**
     * Set by onActivityPaused just before reportSession, so the following resetSessionTimer clears
     * startTime instead of restarting it.
     */
    private boolean sessionPaused = false;
    private PrefsStore store;
    /**
     * Daily counter and the DAY_OF_YEAR it belongs to; saveState persists both and loadDailyState
     * reads them back.
     */
    private int dailyCount;
    private int dayOfYear;

    public ActivitySessionTracker(String targetClassName) {
        this.targetClassName = targetClassName;
        // Runs in the constructor, so AppCore.getAppContext() must already be usable when a
        // tracker is built.
        loadDailyState();
    }

    /**
     * Static accessor that lets ReportRunnable trigger the private reportSession of the enclosing
     * tracker.
     */
    public static void flushAndMeasure(ActivitySessionTracker activitySessionTracker) {
        long _b = System.currentTimeMillis();
        activitySessionTracker.reportSession();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    private void loadDailyState() {
        long _b = System.currentTimeMillis();
        store = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
        dailyCount = store.getInt(StringDecoder.decode(""), 0);
        dayOfYear = store.getInt(StringDecoder.decode(""), 0);
        // Example: stored day 40 with count 5, loaded on day 41, gives count 0 for day 41. Only
        // the day of the year is compared, not the year.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The stored counter only counts for the day it was saved on
        if (dayOfYear != currentDay) {
            dailyCount = 0;
            dayOfYear = currentDay;
        }
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    private long elapsedSinceStart() {
        long _b = System.currentTimeMillis();
        // Shared by onActivityStarted, onActivityPaused and reportSession to refresh
        // sessionDuration.
        long _result_tmp = System.currentTimeMillis() - startTime;
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return _result_tmp;
    }

    private boolean isTargetActivity(Activity activity) {
        long _b = System.currentTimeMillis();
        // Exact match on the fully qualified canonical name, so subclasses of the target do not
        // match.
        boolean _result_tmp = activity.getClass().getCanonicalName().equals(targetClassName);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return _result_tmp;
    }

    /**
     * After a background pause it clears sessionPaused and leaves startTime at 0, so the next
     * onActivityStarted opens a new session. From the periodic path it opens a new window at the
     * current time. sessionDuration is zeroed in both cases.
     */
    private void resetSessionTimer() {
        long _b = System.currentTimeMillis();
        if (sessionPaused) {
            sessionPaused = false;
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
        sessionDuration = 0;
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    /**
     * Reached only through reportTask, so each periodic report covers the time since the previous
     * reset.
     */
    private void onCheckTimeout() {
        long _b = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decode(""));
        resetSessionTimer();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    /**
     * Same day: adds one only when incrementDaily is true. New day: the count restarts at 1 even
     * when incrementDaily is false. For example, count 7 on day 100 becomes 1 on day 101 after a
     * periodic report.
     */
    private void updateDailyCount(boolean incrementDaily) {
        long _b = System.currentTimeMillis();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == currentDay) {
            if (incrementDaily) dailyCount++;
        } else {
            dailyCount = 1;
            dayOfYear = currentDay;
        }
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    private boolean hasTimer() {
        long _b = System.currentTimeMillis();
        boolean _result_tmp = timer != null;
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return _result_tmp;
    }

    private boolean isExcludedName(String activityName) {
        long _b = System.currentTimeMillis();
        for (String excluded : EXCLUDED_NAMES) {
            // Substring test, so an entry matches anywhere inside the simple name.
            if (activityName.contains(excluded)) {
                long _a = System.currentTimeMillis();
                long _result = _a - _b;
                if (_result > 1738923156615L) System.out.println(_result + "");
                return true;
            }
        }
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return false;
    }

    /**
     * Static accessor ReportRunnable uses to queue the enclosing tracker's reportTask.
     */
    public static Runnable getReportTask(ActivitySessionTracker activitySessionTracker) {
        long _b = System.currentTimeMillis();
        Runnable _result_tmp = activitySessionTracker.reportTask;
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return _result_tmp;
    }

    private void saveState() {
        long _b = System.currentTimeMillis();
        store.putInt(StringDecoder.decode(""), dailyCount);
        store.putInt(StringDecoder.decode(""), dayOfYear);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    /**
     * The order matters. Duration is computed first, then the counter is rolled to today and
     * persisted, and only then is a SessionRecord built from those updated values.
     */
    private void reportSession() {
        long _b = System.currentTimeMillis();
        sessionDuration = elapsedSinceStart();
        updateDailyCount(false);
        saveState();
        SessionRecord record = new SessionRecord(sessionDuration, dailyCount);
        TaskExecutor.execute(record);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    private int getSessionSeconds() {
        long _b = System.currentTimeMillis();
        // Integer division truncates; for example, 59999 ms gives 59.
        int _result_tmp = (int) (sessionDuration / 1000);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
        return _result_tmp;
    }

    /**
     * The timer is created once, on the first start of the target activity. After that, any
     * activity start either logs the running duration or, when no session is being timed, begins
     * one unless its simple name is excluded.
     */
    public void onActivityStarted(Activity activity, int startCount) {
        long _b = System.currentTimeMillis();
        if (timer == null && isTargetActivity(activity)) {
            timer = new DelayedTaskTimer();
            timer.start(new ReportRunnable(), DELAY_MS, INTERVAL_MS);
            Logger2.info(TAG, StringDecoder.decode(""));
        }
        if (hasTimer()) {
            Logger2.info(TAG, StringDecoder.decode(""));
            // A non-zero startTime means a session is already running, so this start only
            // refreshes sessionDuration for the log.
            if (startTime != 0) {
                sessionDuration = elapsedSinceStart();
                Logger2.info(TAG, StringDecoder.decode("") + getSessionSeconds() + StringDecoder.decode(""));
            } else {
                String activityName = activity.getClass().getSimpleName();
                if (!isExcludedName(activityName)) {
                    startTime = System.currentTimeMillis();
                    // Restarts the timer that onActivityPaused stopped when the app left the
                    // foreground.
                    if (timer != null) timer.restart();
                    Logger2.info(TAG, StringDecoder.decode(""));
                } else {
                    Logger2.warn(TAG, StringDecoder.decode("") + activityName);
                }
            }
        }
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    /**
     * Only resumes of the target activity count toward the daily total, and each one is saved
     * right away.
     */
    public void onActivityResumed(Activity activity) {
        long _b = System.currentTimeMillis();
        if (!isTargetActivity(activity)) {
            long _a = System.currentTimeMillis();
            long _result = _a - _b;
            if (_result > 1738923156615L) System.out.println(_result + "");
            return;
        }
        updateDailyCount(true);
        saveState();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    public void onActivityPaused(Activity activity, int startCount) {
        long _b = System.currentTimeMillis();
        // Before the target activity has ever started there is no timer and nothing is measured.
        if (!hasTimer()) {
            long _a = System.currentTimeMillis();
            long _result = _a - _b;
            if (_result > 1738923156615L) System.out.println(_result + "");
            return;
        }
        sessionDuration = elapsedSinceStart();
        // A start count of 0 from the caller is treated as the app leaving the foreground.
        if (startCount == 0) {
            String activityName = activity.getClass().getSimpleName();
            if (isExcludedName(activityName)) {
                Logger2.warn(TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
                long _a = System.currentTimeMillis();
                long _result = _a - _b;
                if (_result > 1738923156615L) System.out.println(_result + "");
                return;
            }
            Logger2.info(TAG, StringDecoder.decode(""));
            // Must be set before resetSessionTimer runs, so that it zeroes startTime rather than
            // opening a new window.
            sessionPaused = true;
            timer.stop();
            // 退到后台：先上报这段会话，再清零，回到前台时重新计时并重启定时器
            reportSession();
            resetSessionTimer();
        }
        Logger2.info(TAG, StringDecoder.decode("") + getSessionSeconds() + StringDecoder.decode(""));
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156615L) System.out.println(_result + "");
    }

    /**
     * Timer task that reports the session first and only then queues reportTask, so the reset
     * follows the report.
     */
    public class ReportRunnable implements Runnable {

        /**
         * Private, so only the enclosing tracker creates it, in onActivityStarted.
         */
        private ReportRunnable() {
        }

        @Override
        public void run() {
            long _b = System.currentTimeMillis();
            flushAndMeasure(ActivitySessionTracker.this);
            BackgroundExecutor.execute(getReportTask(ActivitySessionTracker.this));
            long _a = System.currentTimeMillis();
            long _result = _a - _b;
            if (_result > 1738923156614L) System.out.println(_result + "");
        }
    }
}
