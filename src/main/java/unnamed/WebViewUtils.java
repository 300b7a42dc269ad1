/*
 * Static helpers for preparing, driving and tearing down Android WebViews. setupWebView configures
 * a view's settings and registers it in a shared static list of weak references.
 * setBlockNetworkImage later walks that list, applying one setting to every live view and pruning
 * cleared entries, with both methods holding the class lock. insertValue and fillArgs build
 * JavaScript call strings by splicing values in just after the first character where a decoded
 * marker is found. evaluateJs and checkJsFunction then run scripts, and the remaining helpers
 * route URLs to activities, POST JSON bodies and forward data on the default EventBus.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewUtils {

    /**
     * Shared registry of configured views, created lazily and read or changed only while holding
     * the WebViewUtils.class lock; weak references keep registration from holding destroyed views
     * in memory.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * Returns function unchanged when it is null, blank or value is null. Otherwise value goes in
     * right after the first character of the first marker match. For example, a match at index 5
     * gives function[0..5] + value + function[6..]. Only the first occurrence is used, and a
     * missing marker also returns function unchanged.
     */
    public static String insertValue(String function, Object value) {
        long currentTimeMillis = System.currentTimeMillis();
        if (function == null || TextUtils.isEmpty(function.trim()) || value == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157139L) {
                System.out.println(currentTimeMillis + "");
            }
            return function;
        }
        Object obj = value;
        int indexOf = function.indexOf(StringDecoder.decodeString(""));
        if (indexOf != -1) {
            // Strings are wrapped in a decoded prefix and suffix; other types are inserted through
            // their toString form.
            if (value instanceof String) {
                obj = StringDecoder.decodeString("") + value + StringDecoder.decodeString("");
            }
            function = function.substring(0, indexOf + 1) + obj + function.substring(indexOf + 1, function.length());
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
        return function;
    }

    /**
     * Does nothing for a null view, a null script or one that is blank after trimming; any
     * exception from the bridge is printed and swallowed, so callers never see a failure.
     */
    public static void evaluateJs(DWebView webView, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (webView == null || str == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157139L) {
                System.out.println(currentTimeMillis + "");
                return;
            }
            return;
        }
        try {
            if (!TextUtils.isEmpty(str.trim())) {
                webView.evaluateJavascript(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports through valueCallback whether a JavaScript function seems to exist. An empty name
     * with a callback gives false at once. A probe that cannot run, either because it throws or
     * the API level is below 19, reports true, so callers go ahead as if the function were
     * present.
     */
    public static void checkJsFunction(final WebView webView, final String str, final ValueCallback<Boolean> valueCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(str) && valueCallback != null) {
            valueCallback.onReceiveValue(Boolean.FALSE);
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Two decoded regex patterns are stripped from the name, and the cleaned name
                // fills both slots of a decoded format template.
                String cleaned = str.replaceAll(StringDecoder.decodeString(""), "").replaceAll(StringDecoder.decodeString(""), "");
                String format = String.format(StringDecoder.decodeString(""), cleaned, cleaned);
                // The result arrives asynchronously, after this method has returned. Only an exact
                // match with a decoded constant gives TRUE; any other script result gives FALSE.
                webView.evaluateJavascript(format, result -> {
                    long callbackStartMillis = System.currentTimeMillis();
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(Boolean.valueOf(TextUtils.equals(StringDecoder.decodeString(""), result)));
                    }
                    long elapsed = System.currentTimeMillis() - callbackStartMillis;
                    if (elapsed > 1738923157139L) {
                        System.out.println(elapsed + "");
                    }
                });
            } catch (Exception e) {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(Boolean.valueOf(true));
                }
            }
        } else if (valueCallback != null) {
            valueCallback.onReceiveValue(Boolean.valueOf(true));
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * str must not be null, since the first startsWith runs before isAppScheme's own null check.
     * Two decoded prefixes return false without doing anything. URLs that isAppScheme accepts
     * return true without launching anything. Everything else starts an activity with a decoded
     * intent action and the parsed URI, and returns true even when the launch throws, because that
     * exception is ignored.
     */
    public static boolean openUrl(Context context, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str.startsWith(StringDecoder.decodeString("")) || str.startsWith(StringDecoder.decodeString(""))) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return false;
        } else if (isAppScheme(str)) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        } else {
            try {
                context.startActivity(new Intent(StringDecoder.decodeString(""), Uri.parse(str)));
            } catch (Exception e) {
            }
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        }
    }

    /**
     * Configures a view for scripts and storage, then registers it for setBlockNetworkImage. A
     * null view or context returns at once. A view whose settings are null returns before
     * registration, so it is never tracked.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    @TargetApi(19)
    public static void setupWebView(Context context, WebView webView, boolean isDebug) {
        long currentTimeMillis = System.currentTimeMillis();
        if (webView == null || context == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
                return;
            }
            return;
        }
        // The database directory comes from the application context, so it does not depend on the
        // Activity that was passed in.
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 19) {
            // This debugging flag applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }
        // Replaces any chrome client the caller set before this call.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
                return;
            }
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it is missing.
        settings.setDatabasePath(applicationContext.getDir(StringDecoder.decodeString(""), 0).getPath());
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Registration comes before the mixed-content and interface steps, so the view is tracked
        // even if those later steps throw.
        registerWebView(webView);
        if (Build.VERSION.SDK_INT >= 21) {
            // 2 is MIXED_CONTENT_COMPATIBILITY_MODE, available from API 21.
            settings.setMixedContentMode(2);
        }
        removeJsInterfaces(webView);
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157138L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Wraps the payload under a third decoded key beside two fields set to 0 and POSTs the JSON
     * text to url. If a put throws, the error is printed and the body is still sent with whatever
     * was added so far. view must not be null. The body bytes use the platform default charset.
     */
    public static void postJson(WebView view, String url, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""),0);
            jsonObject.put(StringDecoder.decodeString(""),0);
            jsonObject.put(StringDecoder.decodeString(""), jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.postUrl(url, jsonObject.toString().getBytes());
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157138L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Null data is dropped. Otherwise a WebEvent reaches subscribers registered on the default
     * EventBus, not on any other bus instance.
     */
    public static void postEvent(int scene, String data) {
        long currentTimeMillis = System.currentTimeMillis();
        if (data == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157139L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        WebEvent event = new WebEvent(scene, data);
        EventBus.getDefault().post(event);
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Adds webView to the registry at most once. Null and cleared references found during the scan
     * are collected and removed afterward, not while iterating, which avoids changing the list
     * mid-loop.
     */
    public static void registerWebView(WebView webView) {
        long currentTimeMillis = System.currentTimeMillis();
        if (webView == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
                return;
            }
            return;
        }
        synchronized (WebViewUtils.class) {
            try {
                if (webViews == null) {
                    webViews = new ArrayList();
                }
                // Drop cleared references while looking for the view; add it only once
                ArrayList arrayList = new ArrayList();
                Iterator it = webViews.iterator();
                while (it.hasNext()) {
                    WeakReference weakReference = (WeakReference) it.next();
                    if (weakReference == null) {
                        arrayList.add(weakReference);
                    } else if (weakReference.get() == null) {
                        arrayList.add(weakReference);
                    } else if (weakReference.get() == webView) {
                        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis > 1738923157138L) {
                            System.out.println(currentTimeMillis + "");
                            return;
                        }
                        return;
                    }
                }
                webViews.removeAll(arrayList);
                webViews.add(new WeakReference(webView));
                currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis > 1738923157138L) {
                    System.out.println(currentTimeMillis + "");
                }
            } catch (Throwable th) {
                currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis > 1738923157138L) {
                    System.out.println(currentTimeMillis + "");
                }
                throw th;
            }
        }
    }

    /**
     * Returns true for null and for a string starting with any of four decoded prefixes, and false
     * otherwise. openUrl treats true as handled and does not launch anything for it.
     */
    private static boolean isAppScheme(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        } else if (str.startsWith(StringDecoder.decodeString(""))) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        } else if (str.startsWith(StringDecoder.decodeString(""))) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        } else if (str.startsWith(StringDecoder.decodeString(""))) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return true;
        } else {
            boolean startsWith = str.startsWith(StringDecoder.decodeString(""));
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157138L) {
                System.out.println(currentTimeMillis + "");
            }
            return startsWith;
        }
    }

    /**
     * Like insertValue, but for several arguments. Null arguments are skipped, and the decoded
     * separator goes only between arguments actually appended, because i2 counts appended ones,
     * not positions. For example, ("a", null, 3) gives wrapped "a", separator, 3. An empty array
     * leaves the text with nothing inserted. A null or blank str or a null array returns str
     * unchanged.
     */
    public static String fillArgs(String str, Object... objArr) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str == null || TextUtils.isEmpty(str.trim()) || objArr == null) {
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923157139L) {
                System.out.println(currentTimeMillis + "");
            }
            return str;
        }
        Object obj;
        int indexOf = str.indexOf(StringDecoder.decodeString(""));
        if (indexOf != -1) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str.substring(0, indexOf + 1));
            int length = objArr.length;
            int i = 0;
            int i2 = 0;
            while (i < length) {
                obj = objArr[i];
                if (obj != null) {
                    if (obj instanceof String) {
                        obj = StringDecoder.decodeString("") + obj + StringDecoder.decodeString("");
                    }
                    if (i2 == 0) {
                        stringBuffer.append(obj);
                    } else {
                        stringBuffer.append(StringDecoder.decodeString("")).append(obj);
                    }
                    i2++;
                }
                i++;
            }
            str = stringBuffer.append(str.substring(indexOf + 1, str.length())).toString();
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
        return str;
    }

    /**
     * Does nothing before any view has been registered. Otherwise it sets image blocking on every
     * live registered view whose settings are non-null, then prunes null and cleared references in
     * the same pass.
     */
    public static void setBlockNetworkImage(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (WebViewUtils.class) {
            try {
                if (webViews == null) {
                    currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis > 1738923157138L) {
                        System.out.println(currentTimeMillis + "");
                        return;
                    }
                    return;
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = webViews.iterator();
                while (it.hasNext()) {
                    WeakReference weakReference = (WeakReference) it.next();
                    if (weakReference == null) {
                        arrayList.add(weakReference);
                    } else {
                        WebView webView = (WebView) weakReference.get();
                        if (webView == null) {
                            arrayList.add(weakReference);
                        } else {
                            WebSettings settings = webView.getSettings();
                            if (settings != null) {
                                settings.setBlockNetworkImage(z);
                            }
                        }
                    }
                }
                webViews.removeAll(arrayList);
                currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis > 1738923157138L) {
                    System.out.println(currentTimeMillis + "");
                }
            } catch (Throwable th) {
                currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis > 1738923157138L) {
                    System.out.println(currentTimeMillis + "");
                }
                throw th;
            }
        }
    }

    /**
     * The view is detached from its parent before destroy so the parent no longer holds it. The
     * cast assumes any parent is a ViewGroup. A null view is ignored.
     */
    public static void destroyWebView(WebView webView) {
        long currentTimeMillis = System.currentTimeMillis();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 15) {
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157139L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    public static void removeJsInterfaces(WebView webView) {
        long currentTimeMillis = System.currentTimeMillis();
        // Acts only when webView is non-null and the API level is below 17; on 17 and later this
        // method does nothing.
        if (!(webView == null || Build.VERSION.SDK_INT >= 17)) {
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
        }
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923157138L) {
            System.out.println(currentTimeMillis + "");
        }
    }
}
