/*
 * Reports a named event when an activity starts, but only after enough time has passed since the
 * last pause. onActivityPaused stores the pause time in the timer. onActivityStarted compares the
 * elapsed time with the timer's default interval and, if it is long enough, stores an activation
 * time once, clears the flag, and sends a JSON object. That object holds whether this tracker
 * instance has reported before and the activity's class name. The reported field lives in this
 * instance only and is set only after the event is passed to the reporter.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = StringDecoder.decodeString("");
    //是否已经上报过
    private  boolean reported = false;
    //本地储存的激活时间
    private ActivationStore activationStore = new ActivationStore();
    //储存的开关标记
    private FlagStore flagStore = new FlagStore();
    //通过时间判断是否需要重新进行事件上报
    private AdRefreshTimer timeTracker = new AdRefreshTimer();

    public ActivityLifecycleTracker() {
    }

    private void ensureActivation(){
        if(TextUtils.isEmpty(activationStore.getValue())){
            activationStore.setValue(DateFormatter.formatMillis(System.currentTimeMillis(), StringDecoder.decodeString("")));
        }
    }

    private boolean shouldReport(){
        // Clamping to a fixed lower bound treats a clock set earlier than that bound as the bound
        // itself. Math.abs counts a clock jump in either direction as elapsed time: with a last
        // pause at T, a start at T + interval + 1 gives true.
        long currentTimeMillis = Math.max(System.currentTimeMillis(),946656000000L);//当前时间至少取 2000-01-01（UTC+8）
        boolean shouldReport = Math.abs(currentTimeMillis - timeTracker.getLastUpdateTime()) > timeTracker.getDefaultInterval();
        Logger2.log(TAG,StringDecoder.decodeString("") + shouldReport);
        return shouldReport;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        //记录暂停时间，用于下次判断是否需要上报
        timeTracker.saveLastUpdateTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // An early return here also skips the activation and flag steps, so a quick return to
            // the app changes nothing.
            if(!shouldReport()) return;
            ensureActivation();
            if(flagStore.isEnabled()){
                flagStore.setEnabled(false);
            }
            JSONObject object = new JSONObject();
            // Holds false for this tracker's first event and true for later ones.
            object.put(StringDecoder.decodeString(""),reported);
            try {
                // This has its own try so that a failure to read the class name still lets the
                // event go out.
                object.put(StringDecoder.decodeString(""),activity.getClass().getName());
            } catch (Exception e) {}
            DeviceEventReporter.getInstance().reportNamedEvent(StringDecoder.decodeString(""), object);
            reported = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
