/*
 * Stores statistics events through a Room database and hands them to StatRepository in batches,
 * with all database work done through messages that handleMessage processes. The public methods
 * only post MSG_INIT, MSG_ENQUEUE, MSG_SAVE or MSG_FLUSH messages; dispatchMessage then clears,
 * inserts or flushes through StatDatabaseHolder's DAO. A flush passes this object as the Callable
 * to runInTransaction, so call() reads and deletes pending rows atomically before statStore
 * receives them. When the database is locked, the message is copied and re-sent after a delay,
 * with its payload wrapped in MessageWrapper to mark the retry.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatEventHandler implements Handler.Callback, Callable<List<Stat>> {
    /**
     * Message codes in the what field. dispatchMessage ignores any other code.
     */
    private static final int MSG_INIT = 101;
    private static final int MSG_ENQUEUE = 102;
    private static final int MSG_FLUSH = 103;
    private static final int MSG_SAVE = 104;

    /**
     * May be null, in which case flush status callbacks are skipped.
     */
    private final StatusListener listener;
    /**
     * Becomes true only after the reflective hook is installed. It stays false after a failure, so
     * the next message tries again.
     */
    private volatile boolean invalidationHooked = false;
    private final StatRepository statStore;
    private final Handler handler;

    // 构造函数：初始化StatEventHandler
    // 参数：context - 上下文，statusListener - 状态监听器
    // 功能：创建StatRepository和Handler，保存状态监听器，用于统计事件处理
    public StatEventHandler(Context context, StatusListener statusListener) {
        this.statStore = new StatRepository(context);
        this.listener = statusListener;
        this.handler = StatHelper.newHandler(StringDecoder.decodeString(""), this);
    }

    // 处理消息锁定异常
    // 参数：message - 消息对象，e - 数据库锁定异常
    // 功能：处理数据库锁定异常，进行重试或抛出异常
    private void retryOnLocked(Message message, SQLiteDatabaseLockedException e) {
        // message is a copy made in handleMessage, so it can be sent again here.
        Object payload = message.obj;
        if (payload instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) payload;
            // A message already wrapped after an earlier lock is re-sent after 5000 ms. Only a
            // wrapper whose attempt is not 1 rethrows the exception.
            if (wrapper.attempt == 1) {
                // 重试
                Logger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                handler.sendMessageDelayed(message, 5000);
            } else {
                throw e;
            }
        } else {
            // On the first lock, the original obj is wrapped and the message is re-sent after 3000
            // ms. For example: lock, retry at +3 s, lock again, retry 5 s later.
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.attempt = 1;
            wrapper.payload = payload;
            message.obj = wrapper;
            Logger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            handler.sendMessageDelayed(message, 3000L);
        }
    }

    // 保存统计事件
    // 参数：event - 事件名称，data - 事件数据
    // 功能：创建Stat对象并发送到Handler进行保存
    private void saveStat(String event, JSONObject data) {
        // When called from enqueueStatAsync this runs on the BackgroundExecutor; the insert itself
        // happens later, under MSG_SAVE.
        Stat statEvent = StatHelper.createStat(event, data);
        Message message = handler.obtainMessage(MSG_SAVE, statEvent);
        handler.sendMessage(message);
    }

    // 消息分发处理
    // 参数：message - 消息对象
    // 功能：根据消息类型分发到不同的处理逻辑
    private void dispatchMessage(Message message) {
        // obj is either the original payload or, after a lock retry, a MessageWrapper holding it,
        // so each case unwraps it before casting. Exceptions from the DAO calls propagate to
        // handleMessage.
        Object payload = message.obj;
        switch (message.what) {
            case MSG_INIT:
                // 初始化：重置统计事件状态
                StatDatabaseHolder.getDao().clear();
                StatDatabaseHolder.getDao().clearOld();
                StatHelper.logTiming(StringDecoder.decodeString(""));
                break;
            case MSG_ENQUEUE:
                // 入队：将统计事件入队
                JSONObject jsonObject;
                if (payload instanceof MessageWrapper)
                    jsonObject = (JSONObject) ((MessageWrapper) payload).payload;
                else
                    jsonObject = (JSONObject) payload;
                List events = StatHelper.parseStringList(jsonObject);
                // Only a non-null, non-empty list is inserted.
                if (events != null && !events.isEmpty()){
                    StatDatabaseHolder.getDao().insertAll(events);
                    StatHelper.logTiming(StringDecoder.decodeString("") + events);
                }
                break;
            case MSG_FLUSH:
                // 刷新：根据阈值决定是否发送统计事件
                StatHelper.logTiming(StringDecoder.decodeString(""));
                // arg1 is 1 only for messages from postForcedFlush; postFlush leaves it at 0.
                final boolean isUrgent = message.arg1 == 1;
                final int threshold = payload instanceof MessageWrapper
                        ? (Integer) ((MessageWrapper) payload).payload
                        : (Integer) payload;
                int availableEvents = 0;
                try {
                    // A failed count is logged and treated as zero, which suppresses the status
                    // callback and any non-urgent flush.
                    availableEvents = StatDatabaseHolder.getDao().count();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decodeString(""), e);
                }
                if (listener != null && availableEvents != 0) {
                    // Reports 3 for urgent and 2 for normal flushes, and only when at least one
                    // row is stored.
                    listener.onStatus(isUrgent ? 3 : 2);
                }
                // With threshold 0 (requestFlush), any non-zero count flushes. With threshold 50
                // and 30 rows, status 2 is reported but nothing is flushed. An urgent flush
                // proceeds even at count 0.
                if (isUrgent || (availableEvents != 0 && availableEvents >= threshold)) {
                    // When the config says events should stay queued, the flush is only logged and
                    // the rows stay stored.
                    if (ModuleRegistry.getModule(AppConfig3.class).shouldQueueEvents()) {
                        StatHelper.logTiming(StringDecoder.decodeString(""));
                    } else {
                        try {
                            // 在事务中读取并删除待发送的统计事件
                            List<Stat> events2 = StatDatabaseHolder.getDatabase().runInTransaction(this);
                            statStore.saveStats(events2);
                            StatHelper.logTiming(StringDecoder.decodeString("") + events2);
                        } catch (SQLiteFullException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MSG_SAVE:
                Stat events3;
                if (payload instanceof MessageWrapper)
                    events3 = (Stat) ((MessageWrapper) payload).payload;
                else
                    events3 = (Stat) payload;
                try {
                    // On a full disk this event is dropped after the stack trace is printed; the
                    // log line below still runs.
                    StatDatabaseHolder.getDao().insert(events3);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatHelper.logTiming(StringDecoder.decodeString("") + events3);
                break;
            default:
        }
    }

    // 安装InvalidationTracker钩子
    // 功能：通过反射包装InvalidationTracker中的Runnable字段，以捕获其运行时异常
    private void hookInvalidationTracker() {
        if (invalidationHooked) return;
        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Class<?> trackerClass = tracker.getClass();
            // A missing or inaccessible field throws; the error is logged below and the flag stays
            // false.
            Field observedField = trackerClass.getDeclaredField(StringDecoder.decodeString(""));
            observedField.setAccessible(true);
            Runnable originalTracker = (Runnable) observedField.get(tracker);
            // A null field returns without setting the flag, so the next message tries again.
            if (originalTracker == null) return;
            // The replacement runs the original Runnable and logs any Exception instead of letting
            // it escape to the thread running it.
            observedField.set(tracker, new Runnable() {
                @Override
                public void run() {
                    try {
                        originalTracker.run();
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decodeString(""), e);
                    }
                }
            });
            invalidationHooked = true;
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(""), e);
        }
    }

    // Callable接口实现
    // 功能：返回待发送的统计事件列表
    @Override
    public List<Stat> call() throws Exception {
        // Called by runInTransaction during MSG_FLUSH, so loadPendingStats runs inside that
        // transaction.
        return loadPendingStats();
    }

    // Handler.Callback接口实现
    // 参数：message - 消息对象
    // 功能：处理统计事件相关的消息，返回false允许进一步处理
    @Override
    public boolean handleMessage(Message message) {
        if (message == null) return false;
        // Attempted before every message until it succeeds once.
        hookInvalidationTracker();
        try {
            dispatchMessage(message);
        } catch (SQLiteDatabaseLockedException dse) {
            // Message.obtain(message) makes a copy because the Looper recycles the message being
            // handled after dispatch.
            retryOnLocked(Message.obtain(message), dse);
        } catch (SQLiteFullException fse) {
            // Full-disk and disk I/O errors are printed and the message is dropped; any other
            // exception propagates.
            fse.printStackTrace();
        } catch (SQLiteDiskIOException fse) {
            fse.printStackTrace();
        }
        // Returning false means the Handler also calls its own handleMessage.
        return false;
    }

    // 加载待发送的统计事件
    // 返回：List<Stat> - 待发送的事件列表
    // 功能：从数据库获取待发送的统计事件，并清除已获取的事件
    public List<Stat> loadPendingStats() throws Exception {
        // Old rows are pruned first, so they are never returned for sending.
        StatDatabaseHolder.getDao().clearOld();
        List<Stat> events;
        try {
            events = StatDatabaseHolder.getDao().getAll();
        } catch (Exception e) {
            // A failed read is treated as an empty list, so the early return skips deletion.
            events = new ArrayList<>();
            Logger.error(StringDecoder.decodeString(""), e);
        }
        List<String> identifiers = new ArrayList<>();
        if (events.isEmpty()) return events;
        // Rows are deleted by sessionId. For example, events with ids a, b and c lead to one
        // deleteByIds call with [a, b, c].
        for (Stat event : events) {
            identifiers.add(event.sessionId);
        }
        StatDatabaseHolder.getDao().deleteByIds(identifiers);
        return events;
    }

    // 初始化事件处理器
    // 功能：发送初始化消息，重置统计事件状态
    public void initialize() {
        // The clearing happens when the handler processes MSG_INIT, not during this call.
        Message message = handler.obtainMessage(MSG_INIT);
        handler.sendMessage(message);
    }

    // 发送强制刷新请求
    // 参数：threshold - 强制刷新阈值
    // 功能：发送强制刷新消息，忽略阈值检查
    public void postForcedFlush(int threshold) {
        // arg1 = 1 marks the flush as urgent, so the threshold is ignored; arg2 is unused.
        Message message = handler.obtainMessage(MSG_FLUSH, 1, 0, Integer.valueOf(threshold));
        handler.sendMessage(message);
    }

    // 请求刷新
    // 功能：使用默认阈值请求刷新
    public void requestFlush() {
        // Threshold 0 means any stored event triggers a flush.
        postFlush(0);
    }

    // 请求强制刷新
    // 功能：使用默认阈值请求强制刷新
    public void requestForcedFlush() {
        postForcedFlush(0);
    }

    // 统计入队
    // 参数：message - 消息内容
    // 功能：将统计事件入队到统计缓存中
    public void enqueue(JSONObject message) {
        // Only the nested object from DeviceInfoHelper is posted; MSG_ENQUEUE parses it into rows.
        JSONObject jsonObject = DeviceInfoHelper.getNestedObject(message);
        Message messageObj = handler.obtainMessage(MSG_ENQUEUE, jsonObject);
        handler.sendMessage(messageObj);
    }

    // 异步入队统计事件
    // 参数：event - 事件名称，data - 事件数据
    // 功能：异步执行saveStat方法
    public void enqueueStatAsync(String event, JSONObject data) {
        // The Stat is built off the caller's thread, then saveStat posts it as MSG_SAVE.
        BackgroundExecutor.execute(() -> saveStat(event, data));
    }

    // 请求刷新
    // 参数：threshold - 刷新阈值
    // 功能：发送刷新消息，检查是否满足发送条件
    public void postFlush(int threshold) {
        // arg1 stays 0, so whether this flush runs depends on the threshold.
        Message message = handler.obtainMessage(MSG_FLUSH, Integer.valueOf(threshold));
        handler.sendMessage(message);
    }

    /**
     * Marks a message payload as already retried after a database lock. The private constructor
     * means instances are created only in StatEventHandler.
     */
    public static class MessageWrapper {
        public Object payload;
        /**
         * Set to 1 on the first retry; retryOnLocked checks it to choose between another delay and
         * rethrowing.
         */
        public int attempt;

        private MessageWrapper() {}
    }
}
