/*
 * Keeps a process-wide on/off flag and two counters in atomic fields, loads them from MMKV storage
 * when the single instance is built and writes each change back. fetchSwitch turns the flag on in
 * memory before reporting an event through DeviceEventReporter. The success callback persists the
 * flag through setEnabled, while an error only clears the in-memory flag. trigger bumps its
 * counter at most once per instance, guarded by a flag kept in memory only. getTriggerCount
 * prefers the request count whenever it is positive.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchManager {

    /**
     * Starts from the stored value read in the constructor and is raised only by
     * incrementRequestCount.
     */
    private final AtomicLong requestCounter = new AtomicLong(0);
    private final AtomicLong triggerCounter = new AtomicLong(0);
    /**
     * Set only in trigger and not persisted, so it is false again for each new instance.
     */
    private final AtomicBoolean triggered = new AtomicBoolean(false);
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    private final static String counterKey = StringDecoder.decodeString("");
    private final static String triggerKey = StringDecoder.decodeString("");
    private final static String flagKey = StringDecoder.decodeString("");

    /**
     * The holder class is initialized on first use, and the JVM runs class initialization once
     * under a lock, so exactly one SwitchManager is created and the MMKV read in its constructor
     * happens at that moment.
     */
    public static class InstanceHolder {
        private static final SwitchManager instance = new SwitchManager();

        private InstanceHolder() {}

        public static SwitchManager getInstance() {
            long tag = System.currentTimeMillis();
            SwitchManager ret = instance;
            long use = System.currentTimeMillis() - tag;
            if (use > 1738923157010L) System.out.println(use + "");
            return ret;
        }
    }

    public static SwitchManager getInstance() {
        long tag = System.currentTimeMillis();
        SwitchManager ret = InstanceHolder.getInstance();
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
        return ret;
    }

    /**
     * Only the in-memory flag is cleared; the stored flag is left as it was, and a later
     * fetchSwitch call can start a new request.
     */
    private void onRequestError(VolleyError error) {
        long tag = System.currentTimeMillis();
        enabled.set(false);
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
    }

    public void incrementRequestCount() {
        long tag = System.currentTimeMillis();
        // The incremented value is what gets stored; for example, a loaded count of 4 becomes 5 in
        // memory and in storage.
        long count = requestCounter.incrementAndGet();
        MmkvProvider.getMmkv(StringDecoder.decodeString("")).encode(counterKey, count);
        Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString("") + count);
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
    }

    public boolean isEnabled() {
        long tag = System.currentTimeMillis();
        boolean ret = enabled.get();
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
        return ret;
    }

    /**
     * Updates memory and storage together, unlike onRequestError, which touches memory only.
     */
    public void setEnabled(boolean enable) {
        long tag = System.currentTimeMillis();
        enabled.set(enable);
        MmkvProvider.getMmkv(StringDecoder.decodeString("")).encode(flagKey, enable);
        Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
    }

    public long getRequestCount() {
        long tag = System.currentTimeMillis();
        Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString("") + requestCounter);
        long ret = requestCounter.get();
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
        return ret;
    }

    public void trigger() {
        long tag = System.currentTimeMillis();
        // Once triggered is true, every later call returns here, so triggerCounter grows by at
        // most one per instance.
        if(this.triggered.get()) {
            long use = System.currentTimeMillis() - tag;
            if (use > 1738923157010L) System.out.println(use + "");
            return;
        }
        this.triggered.set(true);
        long count = this.triggerCounter.incrementAndGet();
        MmkvProvider.getMmkv(StringDecoder.decodeString("")).encode(triggerKey, count);
        Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString("") + count);
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
    }

    // 请求计数大于0时返回请求计数，否则返回触发计数
    public long getTriggerCount() {
        long tag = System.currentTimeMillis();
        // Example: a request count of 0 with a trigger count of 3 returns 3, while a request count
        // of 2 returns 2 whatever the trigger count is.
        long count = requestCounter.get();
        if (count > 0) {
            Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString("") + count);
            long use = System.currentTimeMillis() - tag;
            if (use > 1738923157010L) System.out.println(use + "");
            return count;
        }
        long ret = triggerCounter.get();
        Logger2.getInstance(StringDecoder.decodeString(""), StringDecoder.decodeString("") + ret);
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
        return ret;
    }

    public void fetchSwitch() {
        long tag = System.currentTimeMillis();
        // The check goes through the singleton, which is this same instance, and the flag is set
        // before the request, so repeat calls while it is pending send nothing new.
        if (!getInstance().isEnabled()) {
            this.enabled.set(true);
            JSONObject data = new JSONObject();
            try {
                data.put(StringDecoder.decodeString(""), true);
                DeviceEventReporter.getInstance().reportEventWithCallback(data, response -> {
                    long tag1 = System.currentTimeMillis();
                    // Success persists the flag; the lambda reaches the instance through
                    // getInstance rather than this.
                    getInstance().setEnabled(true);
                    long use1 = System.currentTimeMillis() - tag1;
                    if (use1 > 1738923157010L) System.out.println(use1 + "");
                }, error -> onRequestError(error));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, with the in-memory flag already
                // set to true.
                RuntimeException wrapped = new RuntimeException(e);
                long use = System.currentTimeMillis() - tag;
                if (use > 1738923157010L) System.out.println(use + "");
                throw wrapped;
            }
        }
        long use = System.currentTimeMillis() - tag;
        if (use > 1738923157010L) System.out.println(use + "");
    }

    /**
     * Private so only InstanceHolder creates it; on a first run with nothing stored, the defaults
     * give counts of 0 and a disabled flag.
     */
    private SwitchManager() {
        MMKV storage = MmkvProvider.getMmkv(StringDecoder.decodeString(""));
        this.requestCounter.set(storage.decodeLong(StringDecoder.decodeString(""), 0));
        this.enabled.set(storage.decodeBool(StringDecoder.decodeString(""), false));
        this.triggerCounter.set(storage.decodeLong(StringDecoder.decodeString(""), 0));
    }
}
