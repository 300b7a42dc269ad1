/*
 * checkCondition does the work as well as the test: it reads a url from the request JSON and, when
 * the url is non-empty, opens it in a view activity and returns true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** Link of the launch chain that opens the web page a launch request names. */
public class WebJumpHandler extends AbstractAdHandler {

    @Override
    public boolean checkCondition(Context context, String request) {
        // Malformed JSON, or a start that throws, is logged and returns false, the same result as
        // an empty url.
        try {
            String url = new JSONObject(request).optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Needed because the context need not be an activity, and starting an activity
                // from another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
