/*
 * Decides what happens to each ad load request by keeping a blocked flag, a restricted flag and a
 * queueable flag that survive restarts through PrefsStore. loadAd either answers a listener at
 * once (after showing a notice or a logout tip) or parks it in pendingCallbacks until onAdResponse
 * arrives. A successful response updates and persists the flags and then answers every parked
 * listener. Listeners kept while restricted and queueable wait in waitingCallbacks until release,
 * which may instead show an ad through an activity registered with bindActivity.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.pack.activity.AppUnusableNoticeActivity;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdDisplayManager {
    private final static String TAG = StringDecoder.decodeString("");

    private static AdDisplayManager instance;

    /**
     * Read from storage in the constructor and replaced only by persistState; while true, loadAd
     * and bindActivity return early.
     */
    private boolean blocked = false;
    /**
     * Always written together with queueable by updateConfig, so the two never come from different
     * responses.
     */
    private boolean restricted;
    /**
     * When true, restricted requests are kept in waitingCallbacks and bindActivity accepts a
     * binding.
     */
    private boolean queueable;
    /**
     * Set by both showUnusableNotice and showLogoutTip, and cleared only through
     * setUnusableNoticeShown.
     */
    private boolean unusableNoticeShown = false;
    /**
     * Listeners waiting for onAdResponse; flushPendingCallbacks empties it after each
     * notification.
     */
    private List<AdLoadListener> pendingCallbacks;
    /**
     * Listeners kept while restricted; release drains them and always clears the list.
     */
    private List<AdLoadListener> waitingCallbacks;
    /**
     * Bound together with activity by bindActivity; release uses the pair once and then nulls
     * both.
     */
    private AppCore.ShowAdCallback callback;
    private Activity activity;
    /**
     * Set only by an accepted response and never reset here, so after one success loadAd stops
     * parking listeners.
     */
    private AdResponse adResponse;

    /**
     * blocked comes from one PrefsStore and restricted and queueable from a second one; each
     * defaults to false when its key is absent.
     */
    private AdDisplayManager() {
        // 初始化时读取之前保存的状态
        blocked = new PrefsStore(AppCore.getAppContext(),
                StringDecoder.decodeString(""))
                .getBoolean(StringDecoder.decodeString(""), false);
        PrefsStore prefs = new PrefsStore(AppCore.getAppContext(),
                StringDecoder.decodeString(""));
        // 读取登出状态
        restricted = prefs.getBoolean(StringDecoder.decodeString(""), false);
        queueable = prefs.getBoolean(StringDecoder.decodeString(""), false);

        // Synchronized wrappers let listeners be added from one thread while a response is handled
        // on another.
        pendingCallbacks = Collections.synchronizedList(new ArrayList<AdLoadListener>());
        waitingCallbacks = Collections.synchronizedList(new ArrayList<AdLoadListener>());
    }

    /**
     * Creates the single instance on the first call, checking again inside the class lock so that
     * concurrent first calls construct it only once.
     */
    public static AdDisplayManager getInstance() {
        long be = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdDisplayManager.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
        return instance;
    }

    /**
     * Checks run in a fixed order: blocked, restricted, daily refresh, then network, an earlier
     * response or privacy restriction. For example, with restricted true and queueable false the
     * logout tip opens, the listener gets true and is not kept; only when every check passes is
     * the listener parked for onAdResponse.
     */
    public void loadAd(AdLoadListener callback) {
        long be = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString("") + blocked);

        // Checked before restricted, so when both flags are set only the unusable notice appears.
        if (blocked) {
            showUnusableNotice();
            callback.onShowResult(true);
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }

        if (restricted) {
            if (queueable) {
                // The listener is kept and is still told true straight away, so a later
                // release(true) can also call its onLoaded.
                waitingCallbacks.add(callback);
            }

            showLogoutTip();
            callback.onShowResult(true);
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }

        if (RemoteConfigManager2.getInstance().isDailyRefreshed()) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            callback.onShowResult(false);
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }

        // A non-null adResponse means a response was already accepted, so later requests get false
        // rather than waiting for another.
        if (!DeviceUtils.isNetworkConnected(AppCore.getAppContext().getApplicationContext())
                || null != adResponse
                || PrivacyRestriction.getInstance().isEnabled()) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            callback.onShowResult(false);
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }

        // No result is reported here; it arrives when flushPendingCallbacks runs.
        pendingCallbacks.add(callback);
        Logger2.info(TAG, StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    private void showUnusableNotice() {
        long be = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));
        unusableNoticeShown = true;
        AppUnusableNoticeActivity.show(AppCore.getAppContext());
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    public boolean isUnusableNoticeShown() {
        long be = System.currentTimeMillis();
        boolean result = unusableNoticeShown;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Sets the in-memory flags and also saves them, together with timeMillis, through
     * LogoutManager so the constructor reads the same values next time.
     */
    public void updateConfig(boolean restricted,
                             boolean queueable,
                             long timeMillis
    ) {
        long be = System.currentTimeMillis();
        this.restricted = restricted;
        this.queueable = queueable;

        LogoutManager.getInstance(AppCore.getAppContext()).saveLogoutState(restricted,
                queueable, timeMillis);
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    public void setUnusableNoticeShown(boolean shown) {
        long be = System.currentTimeMillis();
        unusableNoticeShown = shown;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    /**
     * With callback true and an activity bound, only the bound activity's ad is shown and waiting
     * listeners get nothing; without a binding each waiting listener gets onLoaded. In every case
     * the waiting list and the binding are cleared, so release(false) simply discards them.
     */
    public void release(boolean callback) {
        long be = System.currentTimeMillis();
        if (callback) {
            if (activity != null) {
                AppCore.showAdWithCallback(activity, this.callback);
            } else {
                for (AdLoadListener listener : waitingCallbacks) {
                    listener.onLoaded();
                }
            }
        }
        waitingCallbacks.clear();
        activity = null;
        this.callback = null;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A binding is stored only when not blocked and queueable; otherwise any earlier binding is
     * left as it was.
     */
    public void bindActivity(Activity activity, AppCore.ShowAdCallback callback) {
        long be = System.currentTimeMillis();
        if (blocked) {
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (!queueable) {
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }
        this.activity = activity;
        this.callback = callback;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    public boolean shouldBlock() {
        long be = System.currentTimeMillis();
        boolean result = blocked || restricted;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Only a non-null response with status 200 changes state. A failed or null response answers
     * every parked listener with false and leaves the flags untouched. For example, a response
     * with blocked false, restricted true and queueable true and two parked listeners copies both
     * into waitingCallbacks, opens the logout tip and tells both true.
     */
    public void onAdResponse(AdResponse response) {
        long be = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));

        if (response != null && response.statusCode == 200) {
            // Must be assigned before persistState, which reads token and sessionId from this
            // field.
            adResponse = response;
            persistState(response.blocked); // 使用响应中的blocked字段
            // Runs before the branch below, so the queueable checked there already holds this
            // response's value.
            applyResponseConfig(response);
            if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                if (response.blocked) {
                    showUnusableNotice();
                } else if (response.restricted) {
                    if (queueable) {
                        for (AdLoadListener listener : pendingCallbacks) {
                            waitingCallbacks.add(listener);
                        }
                    }
                    showLogoutTip();
                }
                // Reports true when the response blocked or restricted the user, and false when
                // ads may proceed.
                flushPendingCallbacks(response.blocked || response.restricted);
            }
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157169L) {
                System.out.println(cost + "");
            }
            return;
        }

        flushPendingCallbacks(false);
        Logger2.info(TAG, StringDecoder.decodeString("")
                + (response != null ? response.statusCode : null));
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Updates blocked in memory and writes it, with the response's token and sessionId, to
     * storage.
     */
    private void persistState(boolean blockedValue) {
        long be = System.currentTimeMillis();
        blocked = blockedValue;
        PrefsStore configPrefs = new PrefsStore(AppCore.getAppContext(),
                StringDecoder.decodeString(""));
        configPrefs.putBoolean(StringDecoder.decodeString(""),
                blockedValue);
        configPrefs.putString(StringDecoder.decodeString(""),
                adResponse.token);
        configPrefs.putString(StringDecoder.decodeString(""),
                adResponse.sessionId);
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    private void applyResponseConfig(AdResponse response) {
        long be = System.currentTimeMillis();
        updateConfig(
                response.restricted,
                response.queueable,
                response.expireTime);
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Each listener is notified exactly once per flush, and the list is cleared afterwards so no
     * later response notifies it again.
     */
    private void flushPendingCallbacks(boolean success) {
        long be = System.currentTimeMillis();
        for (AdLoadListener callback : pendingCallbacks) {
            callback.onShowResult(success);
        }

        pendingCallbacks.clear();
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }

    private void showLogoutTip() {
        long be = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));

        unusableNoticeShown = true;
        LogoutTipActivity.show(AppCore.getAppContext());
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157169L) {
            System.out.println(cost + "");
        }
    }
}
