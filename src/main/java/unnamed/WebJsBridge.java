/*
 * Exposes two methods to page script. One loads a given URL into a web view held in a field of the
 * current top activity; the other passes a count from the page to the wallpaper module.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    @JavascriptInterface
    public void moveIntegral(JSONObject params) throws JSONException {
        // If there is no top activity, the exception raised by the field lookup below is caught
        // and printed.
        Activity activity = ActivityUtils.getTopActivity();
        String url = params.optString(StringDecoder.decodeString(""));
        if (!StringUtils.isEmpty(url)) {
            try {
                // Only fields declared on the activity's own class are searched, not those of its
                // superclasses. A missing field is caught, and the URL is loaded only when the
                // value is an ObservableWebView.
                Field field = activity.getClass().getDeclaredField(StringDecoder.decodeString(""));
                field.setAccessible(true);
                Object value = field.get(activity);
                if (value instanceof ObservableWebView) {
                    ((ObservableWebView) value).loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void rewardFreeChance(JSONObject params) throws JSONException {
        // A missing or non-numeric value gives 0, which is passed on unchanged.
        int count = params.optInt(StringDecoder.decodeString(""), 0);
        WallPaperModuleHelper.INSTANCE.addSetCount(count);
    }
}
