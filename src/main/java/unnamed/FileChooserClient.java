/*
 * Routes a WebView's file-picker requests to a callback supplied at construction, so the host
 * screen decides how files are chosen and later answers through the ValueCallback it receives. The
 * onShowFileChooser path hands over a multi-Uri callback, while the two openFileChooser overloads
 * hand over a single-Uri callback with the accept type.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/**
 * 文件选择处理器。
 */
public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {
    /**
     * 文件选择的回调。
     */
    private FileChooserCallback delegate;

    /**
     * The callback is stored without a check, so a null here only fails as a NullPointerException
     * at the first chooser request.
     */
    public FileChooserClient(FileChooserCallback callback) {
        delegate = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        long start = System.currentTimeMillis();
try{
    delegate.showChooser(filePathCallback);
    // Returning true tells WebView the request is being handled, so the delegate is expected to
    // invoke filePathCallback, even with null, once the pick ends.
    return true;
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157138L) {
        System.out.println(elapsed + "ms)");
    }
}
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        long start = System.currentTimeMillis();
try{
    // The raw callback reaches the delegate as a single-Uri callback through an unchecked
    // conversion.
    delegate.openChooser(valueCallback, acceptType);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157138L) {
        System.out.println(elapsed + "ms)");
    }
}
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        long start = System.currentTimeMillis();
try{
    // The capture hint is dropped, and only the accept type is passed on.
    delegate.openChooser(valueCallback, acceptType);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157138L) {
        System.out.println(elapsed + "ms)");
    }
}
    }

    /**
     * 文件选择的回调接口。
     */
    public interface FileChooserCallback {
        void showChooser(ValueCallback<Uri[]> valueCallback);

        void openChooser(ValueCallback<Uri> valueCallback, String acceptType);
    }
}
