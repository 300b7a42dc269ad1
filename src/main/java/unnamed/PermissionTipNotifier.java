/*
 * Shows a permission tip screen half a second after setTipText, on the main thread. Each new tip
 * first cancels any pending one and posts a sticky TipEvent through EventBus, then schedules a
 * message that TipHandler turns into a PermissionTipActivity launch carrying the text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipNotifier {

    private final int tipWhat;
    private String tipText;
    private Handler handler;

    public PermissionTipNotifier() {
        tipWhat = 1;
        handler = new TipHandler(Looper.getMainLooper());
    }

    public void setTipText(String tip) {
        cancelTip();
        tipText = tip;
        Message message = handler.obtainMessage(tipWhat);
        // Delay is 500 ms; calling again within it removes this message before scheduling a new
        // one, so only the last text is shown.
        handler.sendMessageDelayed(message, 500);
    }

    public void cancelTip() {
        handler.removeMessages(tipWhat);
        PermissionTipActivity.TipEvent stickyEvent = new PermissionTipActivity.TipEvent();
        EventBus.getDefault().postSticky(stickyEvent);
    }

    public class TipHandler extends Handler {

        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores any message whose what differs from tipWhat.
            if (msg.what == tipWhat) {
                Context context = AppCore.getAppContext();
                Intent intent = new Intent();
                // NEW_TASK is needed because the start uses the application context, not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decodeString(""), tipText);
                context.startActivity(intent);
            }
        }
    }
}
