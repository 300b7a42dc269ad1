// Stand-in for XPopup's BasePopupView (XPopup is not served): called members only.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup shown over the activity: this view is a full-size (optionally shaded) overlay added to the
 * activity's content view; it holds a container ({@link #getPopupContentView()}) with the layout of
 * {@link #getImplLayoutId()} inflated into it ({@link #getPopupImplView()}). The subclass places the
 * container (centre, bottom, full screen, next to an anchor).
 *
 * <p>Lifecycle: show() inflates once and calls onCreate(), then beforeShow(), adds the popup, animates
 * it in and calls onShow(). dismiss() calls beforeDismiss(), animates out, removes the popup and calls
 * onDismiss() then onDestroy(); a later show() inflates again and calls onCreate() again. As a LifecycleOwner
 * it is created with onCreate(), resumed once shown and destroyed with onDestroy().
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private static final long ANIMATION_MS = 220;

    /** Options handed over by XPopup.Builder. */
    public PopupInfo popupInfo = new PopupInfo();
    /** The inflated content (same as {@link #getPopupImplView()}), for subclasses. */
    protected View contentView;

    private FrameLayout popupContainer;
    private View implView;
    private boolean created;
    private boolean attachedByShow;
    private boolean dismissing;
    private boolean removing;
    private Runnable afterDismiss;
    private OnBackPressedCallback backCallback;
    private Integer savedNavigationBarColor;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** Layout inflated as the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Upper limit of the content's width in px; 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Exact width of the content in px; 0 to let the layout decide. */
    protected int getPopupWidth() {
        // Fixed at 0 in this stub, whereas XPopup returns the width set with its builder's
        // popupWidth().
        return 0;
    }

    /** Called once the content is inflated, before the first show. */
    protected void onCreate() {
    }

    /** Called right before the popup is added to the screen. */
    protected void beforeShow() {
    }

    /** Called when the popup is fully shown. */
    protected void onShow() {
    }

    /** Called when dismiss() starts. */
    protected void beforeDismiss() {
    }

    /** Called after the popup was removed from the screen. */
    protected void onDismiss() {
    }

    /** Called after onDismiss(), or when the host activity goes away while showing. */
    protected void onDestroy() {
    }

    /** Back pressed while showing; return true to consume it (no dismiss). */
    protected boolean onBackPressed() {
        return false;
    }

    /** The container placed on the overlay, holding the inflated content. */
    public View getPopupContentView() {
        return popupContainer;
    }

    /** The content inflated from {@link #getImplLayoutId()}. */
    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return attachedByShow && !dismissing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::show);
            return this;
        }
        if (attachedByShow) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return this;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (!created) {
            buildContent();
            created = true;
            if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                lifecycleRegistry = new LifecycleRegistry(this);
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            XPopupCallback cb = popupInfo.xPopupCallback;
            if (cb != null) cb.onCreated(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : 0);
        placeContainer(host);
        beforeShow();
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.beforeShow(this);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        attachedByShow = true;
        dismissing = false;
        host.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyNavigationBarColor(activity);
        listenForBack(activity);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        runAnimation(true, () -> {
            if (!isShow()) return;
            onShow();
            XPopupCallback c = popupInfo.xPopupCallback;
            if (c != null) c.onShow(this);
        });
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::dismiss);
            return;
        }
        if (!attachedByShow || dismissing) {
            return;
        }
        dismissing = true;
        beforeDismiss();
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.beforeDismiss(this);
        runAnimation(false, this::finishDismiss);
    }

    /** Dismisses, then runs the action once the popup is gone (at once if it is not showing). */
    public void dismissWith(Runnable runnable) {
        if (!attachedByShow) {
            if (runnable != null) runnable.run();
            return;
        }
        afterDismiss = runnable;
        dismiss();
    }

    // ---- placement, overridden by the popup types of this package ----

    /** Layout params of the container on the overlay. */
    FrameLayout.LayoutParams containerLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER);
    }

    /** Hook to adjust the container once the host is known (e.g. next to an anchor). */
    void placeContainer(ViewGroup host) {
    }

    /** Type-specific animation of the container; the overlay's fade is done by BasePopupView. */
    void animateContainer(View container, boolean in) {
    }

    /** Creates the content; by default inflates {@link #getImplLayoutId()}. */
    View createImplView(ViewGroup parent) {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        return new FrameLayout(getContext());
    }

    // ---- internals ----

    private void buildContent() {
        removeAllViews();
        popupContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int exact = getPopupWidth();
                int max = getMaxWidth();
                if (exact > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(exact, MeasureSpec.EXACTLY);
                } else if (max > 0) {
                    int mode = MeasureSpec.getMode(widthMeasureSpec);
                    int size = MeasureSpec.getSize(widthMeasureSpec);
                    if (mode == MeasureSpec.UNSPECIFIED) {
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
                    } else if (size > max) {
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, mode);
                    }
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Taps inside the content must not reach the overlay (which dismisses on touch outside).
        popupContainer.setClickable(true);
        implView = createImplView(popupContainer);
        ViewGroup.LayoutParams lp = implView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupContainer.addView(implView, lp);
        contentView = implView;
        addView(popupContainer, containerLayoutParams());
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    private void runAnimation(boolean in, Runnable end) {
        animate().cancel();
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            setAlpha(1f);
            if (in) post(end);
            else end.run();
            return;
        }
        if (in) setAlpha(0f);
        // Apart from NoAnimation, the chosen PopupAnimation is ignored in this stub: the whole
        // overlay fades, and the container only gets what animateContainer adds. XPopup instead
        // picks a content animator, such as scale or translate, from the enum.
        animate().alpha(in ? 1f : 0f).setDuration(ANIMATION_MS).withEndAction(end).start();
        if (popupContainer != null) {
            animateContainer(popupContainer, in);
        }
    }

    private void finishDismiss() {
        if (!attachedByShow) return;
        Activity activity = findActivity(getContext());
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        restoreNavigationBarColor(activity);
        if (getParent() instanceof ViewGroup) {
            removing = true;
            ((ViewGroup) getParent()).removeView(this);
            removing = false;
        }
        afterRemoved();
    }

    private void afterRemoved() {
        attachedByShow = false;
        dismissing = false;
        setAlpha(1f);
        onDismiss();
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.onDismiss(this);
        Runnable r = afterDismiss;
        afterDismiss = null;
        if (r != null) r.run();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        // Resetting created makes the next show() inflate and call onCreate() again, unlike
        // XPopup, which keeps the inflated content across shows unless told to destroy on dismiss.
        created = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed by someone else (e.g. the activity went away) while showing: finish the lifecycle.
        if (attachedByShow && !removing) {
            if (backCallback != null) {
                backCallback.remove();
                backCallback = null;
            }
            afterRemoved();
        }
    }

    private void handleBack() {
        if (!isShow()) return;
        if (onBackPressed()) return;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null && cb.onBackPressed(this)) return;
        // This stub dismisses at once, while XPopup first closes an open soft keyboard on back.
        if (popupInfo.dismissOnBackPressed) dismiss();
    }

    private void listenForBack(Activity activity) {
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    handleBack();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        } else {
            setFocusableInTouchMode(true);
            requestFocus();
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
    }

    private void applyNavigationBarColor(Activity activity) {
        if (popupInfo.navigationBarColor == null || Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        savedNavigationBarColor = window.getNavigationBarColor();
        window.setNavigationBarColor(popupInfo.navigationBarColor);
    }

    private void restoreNavigationBarColor(Activity activity) {
        if (savedNavigationBarColor == null || activity == null || Build.VERSION.SDK_INT < 21) return;
        activity.getWindow().setNavigationBarColor(savedNavigationBarColor);
        savedNavigationBarColor = null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
