/*
 * Schedules alarms on the elapsed-realtime clock and sends each one to the callback stored under
 * its id. The first schedule call registers one non-exported receiver for this scheduler's action.
 * Every alarm's PendingIntent carries the task id as an extra and uses it as the request code.
 * Scheduling an id again therefore replaces its alarm, and cancelTask can find it.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/** Tasks fired by AlarmManager, once or repeating; each fires its callback through this scheduler's own broadcast. */
public class AlarmScheduler {

    public interface TaskCallback {
        void onFire(int id);
    }

    private static final String EXTRA_ID = "task_id";

    private final Context context;
    private final String action;
    /**
     * Guarded by this scheduler's lock. The receiver reads it under the same lock but runs the
     * callback outside it, so a callback may call schedule or cancelTask without deadlock.
     */
    private final SparseArray<TaskCallback> callbacks = new SparseArray<>();
    private BroadcastReceiver receiver;

    public AlarmScheduler(Context context, String name) {
        this.context = context;
        this.action = name;
    }

    public synchronized void schedule(int id, long initialDelay, long interval, boolean repeat, TaskCallback callback) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Reads -1 when the extra is missing. Unless a task was scheduled with id -1,
                    // no callback matches and the broadcast is ignored.
                    int taskId = intent.getIntExtra(EXTRA_ID, -1);
                    TaskCallback cb;
                    synchronized (AlarmScheduler.this) {
                        cb = callbacks.get(taskId);
                    }
                    if (cb != null) {
                        cb.onFire(taskId);
                    }
                }
            };
            ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        callbacks.put(id, callback);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device. For example, an
        // initialDelay of 5000 fires about five seconds from now, or once the device is next
        // awake.
        long triggerAt = SystemClock.elapsedRealtime() + initialDelay;
        if (repeat) {
            // interval is used only for repeating tasks; a one-shot task ignores it.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAt, interval, pendingIntent(id));
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME, triggerAt, pendingIntent(id));
        }
    }

    public synchronized void cancelTask(int id) {
        // The callback is removed first, so a broadcast already in flight for this id finds
        // nothing and does nothing.
        callbacks.remove(id);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This rebuilt PendingIntent matches the scheduled one by action, package and request
        // code, because extras are not part of PendingIntent matching.
        am.cancel(pendingIntent(id));
    }

    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_ID, id);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match. FLAG_IMMUTABLE gives the
        // mutability flag that newer Android releases require.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
