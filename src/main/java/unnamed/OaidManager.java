/*
 * Fetches the device OAID through the Main class and reports it to an IdCallback, guarded by a
 * timeout. init arms a timer on the main looper, initialises and configures Main, then schedules a
 * background task after POST_DELAY. That task resets both IDs and requests the OAID; on devices
 * where DeviceUtils reports a match it also requests the HMS ID. Each listener stores its ID and
 * calls dispatchResult, which waits until the needed IDs have arrived, prefers the OAID, cancels
 * the timer and reports success or FAILURE_CODE. If the timer fires first, onTimeout reports
 * CLOSE_DELAY and drops the callback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * OAID 管理器（仅负责 OAID）
 */
public class OaidManager {
    /**
     * Marks an ID that has not arrived yet: while oaid, or fallbackId when useHms is set, still
     * equals it, dispatchResult returns without reporting.
     */
    private static final String EMPTY_ID = StringDecoder.decodeString("");
    /**
     * Delay in ms before onTimeout runs, unless dispatchResult cancels the timer first.
     */
    private static final long TIMEOUT_MS = 3000;
    //超时时返回给回调的代码
    public final static int CLOSE_DELAY=500;
    //post默认200ms
    public final static int POST_DELAY=200;
    //返回错误-1
    public final static int FAILURE_CODE=-1;
    //huawei驱动
    private boolean useHms=false;
    //oaid
    private String oaid = StringDecoder.decodeString("");
    //当 OAID 无效时，回退使用 HMS 获取的 ID
    private String fallbackId = StringDecoder.decodeString("");
    /**
     * Cleared by onTimeout, after which dispatchResult still runs but reports nothing.
     */
    private IdCallback callback;
    /**
     * Set by init and cleared by the first dispatchResult that passes its guards, so later calls
     * skip the cancel step.
     */
    private Handler handler;
    private Runnable timeoutTask;

    public OaidManager(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * Each listener calls this. With useHms true and only the OAID back, the second guard returns;
     * the HMS listener's later call then reports.
     */
    private void dispatchResult() {
        long startTime = System.currentTimeMillis();
        //如果等于默认值
        if (EMPTY_ID.equals(oaid)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157121L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        //使用了兼容驱动并且兼容结果是默认值
        if (useHms && EMPTY_ID.equals(fallbackId)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157121L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // The OAID is used when valid; the HMS ID replaces it only when useHms is set and that ID
        // is itself valid.
        String handlerId = oaid;
        if (this.isInvalidId(handlerId)) {
            if (useHms && !isInvalidId(fallbackId)) {
                handlerId = fallbackId;
            }
        }
        //如果响应了，取消
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
            handler = null;
        }
        // An ID that is still invalid after the fallback means neither source gave a usable value,
        // so FAILURE_CODE (-1) is reported.
        if (this.isInvalidId(handlerId)) {
            Logger.log(null, StringDecoder.decodeString("") + handlerId);
            if (callback != null) {
                callback.onFailure(FAILURE_CODE);
            }
        } else {
            Logger.log(null, StringDecoder.decodeString("") + handlerId);
            if (callback != null) {
                callback.onSuccess(handlerId);
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157121L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 判断 ID 是否无效
     */
    private boolean isInvalidId(String id) {
        long startTime = System.currentTimeMillis();
        // Null or empty text counts as invalid, as does equality with any of the three decoded
        // constants.
        boolean b = TextUtils.isEmpty(id) || StringDecoder.decodeString("").equals(id)||StringDecoder.decodeString("").equals(id)
                ||StringDecoder.decodeString("").equals(id);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157121L) {
            System.out.println(elapsedTime + "");
        }
        return b;
    }

    /**
     * 超时处理
     */
    private void onTimeout() {
        long startTime = System.currentTimeMillis();
        if (callback == null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1738923157121L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // CLOSE_DELAY (500) tells the caller that the timer fired before any result. Dropping
        // callback afterwards keeps a late dispatchResult from reporting.
        callback.onFailure(CLOSE_DELAY);
        Logger.log(null, StringDecoder.decodeString(""));
        callback = null;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157121L) {
            System.out.println(elapsedTime + "");
        }
    }


    /**
     * Must run before any result can be reported, since it creates the handler and timer that
     * dispatchResult cancels.
     */
    public void init(Context context, String oaids) {
        long startTime = System.currentTimeMillis();
        // 初始化超时计时器
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        Main.init(context, oaids);
        Main.setConfig(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Main.setConfig(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        // The ID requests run POST_DELAY (200) ms later through BackgroundExecutor, after Main has
        // been initialised and configured above.
        BackgroundExecutor.schedule(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                //重置 oaid
                oaid = StringDecoder.decodeString("");
                //重置回退 ID
                fallbackId = StringDecoder.decodeString("");
                boolean deviceSupport = DeviceUtils.isManufacturerEqualToTarget();
                //存在兼容驱动
                if (deviceSupport) {
                    //表示需要加载设备兼容驱动
                    useHms = true;
                    // useHms is set before this request, so an OAID answer that arrives first
                    // already waits for fallbackId.
                    Main.getHMSOpenAnmsID(context, new Listener() {
                        @Override
                        public void handler(String deviceID) {
                            long startTime = System.currentTimeMillis();
                            fallbackId = deviceID;
                            triggerDispatch(OaidManager.this);
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1738923157120L) {
                                System.out.println(elapsedTime + "");
                            }
                        }
                    });
                } else {
                    useHms = false;
                }
                // The OAID is requested on every device; with useHms false, this listener alone
                // can complete dispatchResult.
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String deviceID) {
                        long startTime = System.currentTimeMillis();
                        oaid = deviceID;
                        triggerDispatch(OaidManager.this);
                        long elapsedTime = System.currentTimeMillis() - startTime;
                        if (elapsedTime > 1738923157120L) {
                            System.out.println(elapsedTime + "");
                        }
                    }
                });
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1738923157121L) {
                    System.out.println(elapsedTime + "");
                }
            }
        }, POST_DELAY);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157121L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Static helper through which both listeners reach dispatchResult on the captured manager.
     */
    private static void triggerDispatch(OaidManager manager) {
        long startTime = System.currentTimeMillis();
        manager.dispatchResult();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1738923157121L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * OAID 回调接口
     */
    public interface IdCallback {

        /**
         * Receives the chosen ID: the OAID, or the HMS ID when the OAID is invalid.
         */
        void onSuccess(@NonNull String oaid);

        /**
         * code is FAILURE_CODE when no valid ID was found, or CLOSE_DELAY when the timer fired
         * first.
         */
        void onFailure(int code);
    }

}
