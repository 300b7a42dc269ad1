/*
 * Passes each message to the wrapped Handler's handleMessage and catches any Exception it throws,
 * printing the stack trace so the exception does not reach the Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {

    private Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        long t = System.currentTimeMillis();
        try {
            target.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923166066L) {
            System.out.println(dt + "ms)");
        }
    }
}
