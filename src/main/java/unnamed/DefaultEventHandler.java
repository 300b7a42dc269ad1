/*
 * Event handler whose handleEvent ignores every event, context and parameter it gets.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DefaultEventHandler extends ServiceAccessor {

    @Override
    public void handleEvent(Context context, String eventName, JSONObject params) {
        // 不处理
    }
}
