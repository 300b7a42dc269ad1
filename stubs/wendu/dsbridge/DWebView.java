// Stand-in for DSBridge's DWebView (DSBridge is not served): called members only.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * WebView with JavaScript enabled and a one-argument {@link #evaluateJavascript(String)} that may be
 * called from any thread. (The app calls no other DSBridge member: no JS objects or handlers.)
 */
public class DWebView extends WebView {

    /** Old (pre-Lollipop) file chooser callbacks, implemented by the app's WebChromeClient. */
    public interface FileChooser {
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // This stub only turns on JavaScript, unlike DSBridge's DWebView, which also registers its
        // bridge object so page scripts can call Java.
        getSettings().setJavaScriptEnabled(true);
    }

    /** Runs the script in the page, on the main thread, ignoring its result. */
    public void evaluateJavascript(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            post(() -> super.evaluateJavascript(script, null));
        }
    }
}
