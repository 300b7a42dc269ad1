/*
 * Attaches a LifecycleObserver to the lifecycle of an Activity. A FragmentActivity already
 * supplies its own Lifecycle, so its binder adds and removes observers on it directly. For any
 * other Activity, the binder adds a headless LifecycleFragment under a fixed tag and uses that
 * fragment's lifecycle instead. bindObserver picks the binder by runtime type, binds at once and
 * returns the binder; attachObserver later takes that same binder and observer and calls unbind on
 * it, so callers must keep the binder between the two calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talratra.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.talratra.guang.adcore.ad.lifecycle.LifecycleFragment;

/**
 * 生命周期绑定工具类，用于将LifecycleObserver绑定到Activity的生命周期
 * 该工具类提供了静态方法来绑定和解绑观察者，支持Activity和FragmentActivity两种类型
 */
public class LifecycleBindings {

    // 生命周期观察者绑定接口，定义了绑定和解绑观察者的基本操作
    public interface ObserverBinder {
        
        /**
         * 解绑生命周期观察者
         * @param observer 要解绑的生命周期观察者
         */
        void unbind(LifecycleObserver observer);

        /**
         * 绑定生命周期观察者
         * @param observer 要绑定的生命周期观察者
         */
        void bind(LifecycleObserver observer);
    }

    // Activity绑定器，用于处理普通Activity的生命周期观察者绑定
    public final static class ActivityBinder implements ObserverBinder {
        /**
         * Only this reference is kept; unbind and bind look the helper fragment up again by tag on
         * every call rather than caching it.
         */
        private final Activity activity;

        // 解码得到的Fragment标签，用于在FragmentManager中标识生命周期Fragment
        private final static String fragmentTag = StringDecoder.decodeString("");

        public ActivityBinder(Activity activity) {
            // 保存Activity引用
            this.activity = activity;
        }

        @Override
        public void unbind(LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            // 获取已存在的生命周期Fragment
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // A fragment found under the tag is cast to LifecycleOwner; if none is found, for
            // example because bind was never called, the call does nothing.
            if (fragment != null) {
                // 将观察者从Fragment的生命周期中移除
                ((LifecycleOwner) fragment).getLifecycle().removeObserver(observer);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156884L) System.out.println(elapsed + "");
        }

        @Override
        public void bind(LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            // 开始新的Fragment事务
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // 通过标签查找已存在的生命周期Fragment
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            // The helper fragment is created only when none is found, so a later bind on the same
            // Activity reuses the existing fragment and its lifecycle.
            if (fragment == null) {
                // 如果不存在，创建新的生命周期Fragment并添加到Activity
                fragment = new LifecycleFragment();
                // Added without a container view, so the fragment has no UI and is used here only
                // for its lifecycle.
                transaction.add(fragment, fragmentTag);
                transaction.commitAllowingStateLoss(); // 允许状态丢失的提交，避免IllegalStateException
            }
            // 获取Fragment的生命周期对象
            Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
            // The observer gets the lifecycle before addObserver because addObserver immediately
            // replays events up to the current state, and those callbacks may already need it.
            if (observer instanceof AutoUnregisterLifeObserver) {
                // 如果是自动注销观察者，先把Fragment的生命周期交给它
                ((AutoUnregisterLifeObserver) observer).bind(lifecycle);
            }
            // 将观察者添加到Fragment的生命周期中
            lifecycle.addObserver(observer);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156884L) System.out.println(elapsed + "");
        }
    }

    // FragmentActivity绑定器，用于处理FragmentActivity的生命周期观察者绑定
    public final static class FragmentActivityBinder implements ObserverBinder {
        private final FragmentActivity activity;

        public FragmentActivityBinder(FragmentActivity activity) {
            // 保存FragmentActivity引用
            this.activity = activity;
        }

        @Override
        public void unbind(LifecycleObserver observer) {
            // FragmentActivity is itself a LifecycleOwner, so no helper fragment is involved on
            // this path.
            long startTime = System.currentTimeMillis();
            // 直接从FragmentActivity的生命周期中移除观察者
            activity.getLifecycle().removeObserver(observer);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156884L) System.out.println(elapsed + "");
        }

        @Override
        public void bind(LifecycleObserver observer) {
            long startTime = System.currentTimeMillis();
            // 直接将观察者添加到FragmentActivity的生命周期中
            activity.getLifecycle().addObserver(observer);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156884L) System.out.println(elapsed + "");
        }
    }

    /**
     * 绑定生命周期观察者到Activity
     * 根据Activity类型选择合适的绑定器
     * @param activity 要绑定的Activity
     * @param observer 要绑定的生命周期观察者
     * @return 返回绑定器，用于后续解绑操作
     */
    public static ObserverBinder bindObserver(Activity activity, LifecycleObserver observer) {
        long startTime = System.currentTimeMillis();
        ObserverBinder ret;
        // FragmentActivity is tested first because it is also an Activity; any other Activity goes
        // to the fragment-based binder.
        if (activity instanceof FragmentActivity) {
            // 如果是FragmentActivity，使用FragmentActivityBinder
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            ret = new FragmentActivityBinder(fragmentActivity);
        } else {
            // 如果是普通Activity，使用ActivityBinder
            ret = new ActivityBinder(activity);
        }
        // 执行绑定操作
        ret.bind(observer);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156885L) System.out.println(elapsed + "");
        // The returned binder is the only handle for undoing this bind later.
        return ret;
    }

    /**
     * 通过绑定器解绑观察者，binder为null时不做任何操作
     * @param binder 观察者绑定器，可能为null
     * @param observer 要解绑的生命周期观察者
     */
    public static void attachObserver(ObserverBinder binder, LifecycleObserver observer) {
        long startTime = System.currentTimeMillis();
        // 空安全检查，如果binder存在则执行解绑操作
        if (binder != null) {
            // This path only removes the observer through unbind; a null binder, as when binding
            // was never done, makes the call a no-op.
            binder.unbind(observer);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156885L) System.out.println(elapsed + "");
    }
}
