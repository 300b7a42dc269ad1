/*
 * Wraps an ad object of type T and forwards its lifecycle events to an AdListener. Subclasses
 * supply the content through the abstract getters and the view through createView, and toJson
 * gathers title, body, source, image URLs and icon URL into one object. Display runs in order:
 * showWithDelay calls prepareView, then 200 ms later on the main thread attachViews builds a
 * one-view click list and calls registerViews. registerViews binds views only on its first call
 * per instance. Click, exposure, close and reward events go through BackgroundExecutor.runOnWorker
 * and reach the listener there; if the listener is null they are skipped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告展示基类
 * 用于广告生命周期管理与事件分发
 *
 * @param <T> 被包装的广告对象类型
 */
public abstract class AdTracker<T> {

    /**
     * Bound to the main looper, so the delayed attach runs on the UI thread. registerViews clears
     * every pending post on it.
     */
    public Handler handler;
    public AdDisplay renderer;
    /**
     * Set once in the constructor; no method in this class reassigns it.
     */
    public T target;
    public List<String> keys;
    public static final String EMPTY_STRING = StringDecoder.decodeString("");
    /**
     * Guards bindViews. It is false from construction until the first registerViews call and is
     * never reset, so each instance binds views at most once.
     */
    private boolean rendering;
    /**
     * May be null. Every notify method checks it before calling, so events arriving with no
     * listener are dropped.
     */
    public AdListener listener;

    public AdTracker(T adTarget, @Nullable AdListener adListener) {
        target = adTarget;
        // Goes through setListener, so a subclass override of it also sees the constructor's
        // listener. That override runs before handler is assigned, so it must not use handler.
        setListener(adListener);
        handler = new Handler(Looper.getMainLooper());
        rendering = false;
    }

    // ========== 抽象方法（子类实现） ==========
    public abstract String getTitle();
    public abstract String getBody();

    public abstract View createView();
    public abstract String getIconUrl();
    public abstract boolean isVideo();
    public abstract String getButtonText();
    public abstract List<String> getImageUrls();
    public abstract String getBrand();
    public abstract String getSource();
    @DrawableRes
    public abstract int getLogoResId();
    public abstract void onRendered();

    /**
     * 构建广告视图，默认不做处理
     */
    public void prepareView(@NonNull ViewGroup container, @NonNull View view) {
        // Does nothing beyond timing by default. showWithDelay calls it synchronously before
        // scheduling the attach, so a subclass can set up the view here.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }



    /**
     * 渲染流程，由 registerViews 在首次调用时执行
     */
    public void bindViews(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        // Binds nothing by default. registerViews invokes it only on the first call, so an
        // override must do all its click registration in that single pass.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }
    /**
     * 注册点击区域
     * 避免重复渲染，只调用一次
     */
    public void registerViews(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        long startTime = System.currentTimeMillis();
        // Removing callbacks with a null token cancels any attachViews still pending from
        // showWithDelay, so a direct call here overrides a delayed one.
        handler.removeCallbacksAndMessages(null);
        // Second and later calls only log a warning; the container and views passed on those calls
        // are ignored.
        if (!rendering) {
            rendering = true;
            bindViews(container, clickableViews);
        } else {
            Logger.logWarn(null, StringDecoder.decodeString(""));
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 延迟 200ms 注册视图
     */
    public void showWithDelay(@NonNull ViewGroup container, @NonNull View adView) {
        long startTime = System.currentTimeMillis();
        prepareView(container, adView); // 预初始化
        // Example: a call at time t runs attachViews around t+200 ms on the main thread. If
        // showWithDelay is called twice in quick succession, the first attach's registerViews
        // removes the second post, and rendering prevents any rebinding.
        handler.postDelayed(() -> attachViews(adView, container), 200L);
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    private void attachViews(View adView, ViewGroup container) {
        long startTime = System.currentTimeMillis();
        List<View> clickViews = new ArrayList<>();
        // The whole ad view is the only clickable view registered, so a tap anywhere on it counts.
        clickViews.add(adView);
        registerViews(container, clickViews);
        // This warning is logged after registerViews whether or not binding actually happened.
        Logger.logWarn(null, StringDecoder.decodeString(""));
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 返回原生渲染 tag 的资源 ID
     */
    public int getNativeRenderTag() {
        long startTime = System.currentTimeMillis();
        // Returns the R.id constant itself, not any tag stored on a view.
        int tagNativeRender = R.id.tag_native_render;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return tagNativeRender;
    }

    /**
     * 获取基本广告数据
     */
    public JSONObject toJson() {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            // Each value comes from an abstract getter. A JSONException in any put is swallowed,
            // and keys added before it stay, so the result can be partial. JSONObject.put with a
            // null value removes the key, so a null getter result leaves that key absent.
            json.put(StringDecoder.decodeString(""), getTitle());
            json.put(StringDecoder.decodeString(""), getBody());
            json.put(StringDecoder.decodeString(""), getSource());
            json.put(StringDecoder.decodeString(""), getImageUrls());
            json.put(StringDecoder.decodeString(""), getIconUrl());
        } catch (JSONException ignored) {
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return json;
    }

    /**
     * 通过 ThreadUtil 分发广告点击回调
     */
    public void dispatchClick() {
        long startTime = System.currentTimeMillis();
        // The listener is read only when the worker runs the task, so a setListener call in
        // between changes who receives the click.
        BackgroundExecutor.runOnWorker(() -> notifyAdClicked(), false);
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 分发广告曝光回调
     */
    public void dispatchExposure() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.runOnWorker(() -> notifyAdExposed(), false);
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 分发广告关闭回调
     */
    public void dispatchClose() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.runOnWorker(() -> notifyAdClosed(), false);
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Captures result in the lambda. The listener call happens later on the worker, like the other
     * dispatchers.
     */
    public void notifyReward(AdResult result) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.runOnWorker(() -> notifyAdEvent(result), false);
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 发送广告点击事件
     */
    private void notifyAdClicked() {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdClicked();
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    private void notifyAdExposed() {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdExposed();
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    private void notifyAdClosed() {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdClosed();
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    private void notifyAdEvent(AdResult result) {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            // listener is typed as AdListener, so for any non-null listener this test holds and
            // onAdRewardVerify receives the result.
            if (listener instanceof AdListener) {
                listener.onAdRewardVerify(result);
            } else {
                listener.onAdDismissed();
            }
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }


    public void setListener(AdListener adListener) {
        long startTime = System.currentTimeMillis();
        // Plain assignment with no null check. Passing null silences every later event, including
        // ones already queued on the worker, since those read the field when they run.
        listener = adListener;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 获取渲染容器（子类可自定义容器）
     */
    public ViewGroup resolveContainer(ViewGroup defaultContainer) {
        // Returns null rather than the given container, so callers that want a fallback must
        // handle null themselves.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return null; // 默认返回空
    }

    public void setRenderer(AdDisplay renderer) {
        // Replaces any earlier renderer; null is accepted.
        long startTime = System.currentTimeMillis();
        this.renderer = renderer;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
    }
    /**
     * 默认返回 null，子类可覆盖
     */
    public String getAdKey() {
        // Returns null by default. Callers must handle null unless a subclass overrides this.
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return null;
    }

    @Nullable
    public AdListener getListener() {
        long startTime = System.currentTimeMillis();
        // Returns the current reference, which may be null, as the annotation and setListener
        // allow.
        AdListener current = listener;
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return current;
    }

    /**
     * 默认返回 null，子类可覆盖
     */
    public String getPlacement() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return null;
    }

    /**
     * 默认返回 null，子类可覆盖
     */
    public String getAdUnitId() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return null;
    }

    /**
     * Returns null by default, unlike the abstract getBody, which subclasses must implement.
     */
    public String getDescription() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156868L) {
            System.out.println(execTime + "");
        }
        return null;
    }

}
