/*
 * Slides a header child vertically by changing its translationY, between a configured negative
 * offset and zero, in response to nested scrolls and flings from a scrolling sibling inside a
 * CoordinatorLayout. Upward scrolls are consumed in onNestedPreScroll before the target scrolls.
 * Leftover downward scroll in onNestedScroll pulls the header back toward zero. Fast upward flings
 * from a NestedLinearLayout go to a lazily built OffsetListenerHolder, whose events update the
 * shared expanded flag and are forwarded to the listeners. Translation changes are reported
 * through dispatchOffsetChanged, and layoutChild must run before isHeaderAtTop, resetOffset or
 * finishScroll, since they read the weak references it stores.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.OffsetListenerHolder;
import unnamed.StringDecoder;

public class HeaderBehavior extends ViewOffsetBehavior {

    public static final int COLLAPSED_HEIGHT = 600;
    public static final int EXPANDED_HEIGHT = 300;

    private static final String logTag = StringDecoder.decodeString("");
    /**
     * Set true when the scroller reports a fling and false when it reports collapse; while true,
     * onStartNestedScroll declines new nested scrolls and onNestedScroll skips its pull-down step.
     */
    private boolean expanded;
    /*
    记录用户滑动时的上一次粗略偏移值
    */
    private int lastTranslation;
    /*
    这个是touch slop 系统常量，只有大于这个值才被触发滑动事件
     */
    private int touchSlop;
    /*
    系统常量 认为的最小的触发滑动的速度像素值
     */
    private int minFlingVelocity;
    /*
    Y轴焦点 刚开始滑动的时候
     */
    private float touchDownRawY;
    /**
     * Read from SystemClock.currentThreadTimeMillis at ACTION_DOWN and compared with the same
     * clock at ACTION_UP.
     */
    private long touchDownTime;
    /**
     * Finger travel since ACTION_DOWN in raw screen pixels, updated on each ACTION_MOVE, where
     * negative means the finger moved up; it is not reset on ACTION_DOWN, so until the first move
     * of a new gesture it still holds the previous gesture's value.
     */
    private int touchDeltaY;
    /**
     * Whether the header was at or past maxOffset at the last dispatch or nested-scroll stop,
     * letting onStopNestedScroll fire onExpanded only on the transition into that state.
     */
    private boolean wasExpanded;
    private boolean isDraggingUp;
    private boolean nestedScrollEnabled = true;
    /**
     * The most negative translationY the header may take; it stays 0 until setMaxOffset is called,
     * and with 0 canScrollTo accepts only a destination of exactly 0.
     */
    private int maxOffset;
    /**
     * Built on first need by ensureScroller and reused afterwards with the parent and child it was
     * first created with.
     */
    private OffsetListenerHolder scroller;
    private Context context;
    /**
     * Filled in layoutChild so the public methods can reach the views without holding the layout;
     * get() returns null before the first layout or after collection.
     */
    private WeakReference<CoordinatorLayout> parentRef;
    private WeakReference<View> viewRef;
    private OffsetCallback callback;
    public OffsetListenerHolder.OffsetChangeListener scrollListener;

    /**
     * Without a context the touch constants stay 0 here and are read on the first layoutChild
     * instead; until then any nonzero fling velocity exceeds minFlingVelocity.
     */
    public HeaderBehavior() {
        initTouchConfig();
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTouchConfig();
    }

    private void initTouchConfig() {
        // 无参构造时还没有context, 在第一次布局时再读取
        if (context == null) return;
        ViewConfiguration vc = ViewConfiguration.get(context);
        //系统常量
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * With maxOffset -300, any translationY of -300 or less counts as at max offset.
     */
    private boolean isAtMaxOffset(View child) {
        return child.getTranslationY() <= getMaxOffset();
    }

    private void logDebug(String tag, String msg) {
        if (AppConfig.INSTANCE.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Example with maxOffset -300 and translationY -100: scrollY 50 gives dest -150, accepted;
     * scrollY 250 gives -350, rejected, and onNestedPreScroll then pins the header to -300. The
     * float result is truncated toward zero before the comparison.
     */
    private boolean canScrollTo(View child, float scrollY) {
        //在tranlation里面往上滑 增加一个负坐标 往下滑减少一个负坐标
        int dest = (int) (child.getTranslationY() - scrollY);
        return dest >= getMaxOffset() && dest <= 0;
    }

    private boolean isNestedLinearLayout(@NonNull View view) {
        return view instanceof NestedLinearLayout;
    }

    /**
     * The null check means the first call builds the scroller and listener; that listener forwards
     * onExpanded to both listeners, onCollapsed and onFling to scrollListener alone, and turns
     * onStopped into callback.onCollapsed.
     */
    private void ensureScroller(@NonNull CoordinatorLayout parent, @NonNull View child) {
        if (scroller == null) {
            scroller = new OffsetListenerHolder(parent, child);
            scroller.setListener(new OffsetListenerHolder.OffsetChangeListener() {
                @Override
                public void onExpanded() {
                    if (scrollListener != null) {
                        scrollListener.onExpanded();
                    }
                    if (callback != null) {
                        callback.onExpanded();
                    }
                }

                @Override
                public void onCollapsed() {
                    // Clearing the flag lets onStartNestedScroll accept vertical nested scrolls
                    // again.
                    expanded = false;
                    if (scrollListener != null) {
                        scrollListener.onCollapsed();
                    }
                }

                @Override
                public void onFling(View scrolled, View selected, float velocityX, float velocityY) {
                    // Once set, new nested scrolls are refused until the scroller reports
                    // onCollapsed.
                    expanded = true;
                    if (scrollListener != null) {
                        scrollListener.onFling(scrolled, selected, velocityX, velocityY);
                    }
                }

                @Override
                public void onStopped() {
                    if (scrollListener != null)
                        scrollListener.onStopped();

                    if (callback != null) {
                        callback.onCollapsed();
                    }
                }
            });
        }
    }

    private int getMaxOffset() {
        return maxOffset;
    }

    /**
     * Every caller passes the nested scroll input type as the first argument, which reaches
     * onOffsetChanged as its third. Thanks to the lastTranslation check a repeated value is
     * reported once; a value of 0 reports onCollapsed before the offset, and one at or past
     * maxOffset reports onExpanded after it.
     */
    private void dispatchOffsetChanged(int nestedYConsumed, int totalScrollY) {
        if (callback != null) {
            //确保每次赋值不一样时才有效
            if (lastTranslation != totalScrollY) {
                logDebug(logTag, StringDecoder.decodeString("") + totalScrollY + StringDecoder.decodeString("") + lastTranslation);
                if (totalScrollY == 0) callback.onCollapsed();
                callback.onOffsetChanged(isDraggingUp, totalScrollY, nestedYConsumed);
                lastTranslation = totalScrollY;

                if (totalScrollY <= getMaxOffset()) {
                    callback.onExpanded();
                    wasExpanded = true;
                }
            }
        }
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // Refreshed on each layout pass so the references follow the current parent and child.
        parentRef = new WeakReference<>(parent);
        // The context is still missing only after the no-argument constructor, so the touch
        // constants are read here once.
        if (context == null) {
            context = parent.getContext();
            initTouchConfig();
        }
        viewRef = new WeakReference<>(child);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        //onInterceptTouchEvent 收到了所有的事件
        boolean atTop = isHeaderAtTop();
        logDebug(logTag, StringDecoder.decodeString("") + atTop);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = SystemClock.currentThreadTimeMillis();
                touchDownRawY = event.getRawY();
                logDebug(logTag, StringDecoder.decodeString(""));
                break;
            case MotionEvent.ACTION_MOVE:
                //Y轴产生的焦点移动距离
                touchDeltaY = (int) (event.getRawY() - touchDownRawY);
                logDebug(logTag, StringDecoder.decodeString(""));
                break;
            case MotionEvent.ACTION_UP:
                logDebug(logTag, StringDecoder.decodeString(""));
                long deltaTime = SystemClock.currentThreadTimeMillis() - touchDownTime;
                logDebug(logTag, StringDecoder.decodeString("") + deltaTime);
                // A gesture shorter than 10 ms of thread time returns here, so isDraggingUp keeps
                // its earlier value and the superclass does not receive this ACTION_UP.
                if (deltaTime < 10) return false;
                break;
            case MotionEvent.ACTION_CANCEL:
                logDebug(logTag, StringDecoder.decodeString(""));
                break;
        }
        isDraggingUp = touchDeltaY < 0;
        logDebug(logTag, StringDecoder.decodeString("") + touchDeltaY + StringDecoder.decodeString("") + isDraggingUp);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Math.abs(touchDeltaY);
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        logDebug(logTag, StringDecoder.decodeString("") + velocityY);
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        boolean collided = !isAtMaxOffset(child);
        logDebug(logTag, StringDecoder.decodeString("") + collided + StringDecoder.decodeString("") + isDraggingUp + StringDecoder.decodeString("") + velocityY + StringDecoder.decodeString("") + minFlingVelocity);
        // The fling is taken over only if the last touch moved up, its vertical speed exceeds the
        // system minimum and the target is a NestedLinearLayout; returning true stops the target
        // from flinging on its own.
        if (isDraggingUp && Math.abs(velocityY) > minFlingVelocity && isNestedLinearLayout(target)) {
            ensureScroller(parent, child);
            scroller.setTarget(target);
            // The distance left to maxOffset, negative: with maxOffset -300 and translationY -100
            // this passes -200.
            scroller.fling((int) ((getMaxOffset() - child.getTranslationY())), velocityX, velocityY);
            return true;
        } else {
            if (isDraggingUp) ;
        }

        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        logDebug(logTag, StringDecoder.decodeString("") + child + StringDecoder.decodeString("") + target);
        // Downward content scroll goes to the target first; onNestedScroll moves the header down
        // only with what the target leaves unconsumed.
        if (dy < 0) {
            return;
        }
        logDebug(logTag, StringDecoder.decodeString("") + dy + StringDecoder.decodeString("") + child.getTranslationY());

        boolean offset = canScrollTo(child, dy);
        if (offset) {
            float y = child.getTranslationY();
            float newTranslationY = y - dy;
            child.setTranslationY(newTranslationY);
            dispatchOffsetChanged(type, (int) newTranslationY);
            // Claiming all of dy keeps the target still while the header moves.
            consumed[1] = dy;
            logDebug(logTag, StringDecoder.decodeString("") + y + StringDecoder.decodeString("") + dy + StringDecoder.decodeString("") + newTranslationY);
        } else {
            // When the move would leave the range, the header is snapped to maxOffset and consumed
            // stays untouched, so the target receives the full dy.
            int max = getMaxOffset();
            if (child.getTranslationY() != max) {
                logDebug(logTag, StringDecoder.decodeString("") + dy + StringDecoder.decodeString("") + child.getTranslationY() + StringDecoder.decodeString("") + max);
                child.setTranslationY(max);
                dispatchOffsetChanged(type, max);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // With nested scroll disabled, the header stays pinned once at maxOffset but can still
        // move down from other positions.
        if (!nestedScrollEnabled) {
            if (isAtMaxOffset(child)) {
                return;
            }
        }
        if (!expanded) {
            // Only leftover downward scroll moves the header. Example: translationY -200 with
            // dyUnconsumed -50 gives -150, while -250 would give 50 and is clamped to 0.
            if (dyUnconsumed <= 0) {
                logDebug(logTag, StringDecoder.decodeString("") + dyConsumed + StringDecoder.decodeString("") + dyUnconsumed + StringDecoder.decodeString("") + expanded);
                float y = child.getTranslationY() - dyUnconsumed;
                y = y > 0 ? 0 : y;
                logDebug(logTag, StringDecoder.decodeString("") + y);
                if (child.getTranslationY() != y) {
                    // The callback is notified before translationY is set, so it still sees the
                    // old translation on the view.
                    dispatchOffsetChanged(type, (int) y);
                    child.setTranslationY(y);
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        boolean verticalChanged = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;

        logDebug(logTag, StringDecoder.decodeString("") + verticalChanged);
        // Returning false while expanded means no pre-scroll, scroll or stop calls reach this
        // behavior for that nested scroll.
        return verticalChanged && !expanded;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug(logTag, StringDecoder.decodeString("") + child.getTranslationY());
        // Reports the resting position; if a drag already reported this value, lastTranslation
        // suppresses a second report.
        dispatchOffsetChanged(type, (int) child.getTranslationY());
        // This local shadows the field of the same name, which stays unchanged; comparing it with
        // wasExpanded fires onExpanded only when the header has newly reached maxOffset.
        boolean expanded = isHeaderAtTop();
        if (!wasExpanded && expanded) {
            if (callback != null) {
                callback.onExpanded();
            }
        }
        wasExpanded = expanded;
    }

    /**
     * Needs a prior layoutChild, because parentRef and viewRef are null before it; clearing the
     * target first halts a running fling before the scroller is asked to place the header at
     * maxOffset.
     */
    public void resetOffset() {
        ensureScroller(parentRef.get(), viewRef.get());
        //Halt scroll
        scroller.setTarget(null);
        scroller.setTopOffset(maxOffset);
    }

    public void setNestedScrollEnabled(boolean nestedScrollEnabled) {
        this.nestedScrollEnabled = nestedScrollEnabled;
    }

    public void setCallback(OffsetCallback callback) {
        this.callback = callback;
    }

    /**
     * Same layoutChild precondition as resetOffset; the target is cleared before any running
     * scroll is stopped.
     */
    public void finishScroll() {
        ensureScroller(parentRef.get(), viewRef.get());
        //Halt scroll
        scroller.setTarget(null);
        scroller.stopScroll();
    }

    public boolean isHeaderAtTop() {
        View view = viewRef.get();
        return isAtMaxOffset(view);
    }

    /**
     * @param scrollListener scrollListener
     */
    public void setScrollListener(OffsetListenerHolder.OffsetChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Expected to be zero or negative, since the header moves only between maxOffset and 0; the
     * new value does not move the header by itself.
     */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    /**
     * onOffsetChanged receives, in order, isDraggingUp, the new integer translation and the nested
     * scroll type given to dispatchOffsetChanged.
     */
    public interface OffsetCallback {
        void onExpanded();

        void onCollapsed();

        void onOffsetChanged(boolean expandedBefore, int total, int nestedDelta);
    }
}
