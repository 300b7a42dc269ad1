/*
 * Dialog that inflates an optional layout and tracks whether it is stopped, while also owning a
 * separate AlertDialog from DialogFactory that showDialog displays only while this dialog is not
 * stopped. show and dismiss catch and log exceptions, so a failed show or dismiss never reaches
 * the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class LoadingDialog2 extends Dialog {
    private final static String TAG = StringDecoder.decodeString("");
    public View contentView;
    public Dialog dialog;
    public Activity activity;
    private int layoutId;
    private boolean stopped;

    /**
     * Uses the default theme with layoutId 0, so onCreate inflates nothing.
     */
    public LoadingDialog2(Context context) {
        this(context, R.style.SSdkCustomDialog, 0);
    }

    public LoadingDialog2(Context context, int layoutId) {
        this(context, R.style.SSdkCustomDialog, layoutId);
    }

    /**
     * The context must be an Activity, since it is cast directly and a different context throws
     * ClassCastException.
     */
    public LoadingDialog2(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.activity = (Activity) context;
        this.layoutId = layoutId;
    }

    /**
     * Exceptions from the base dismiss are logged and swallowed.
     */
    @Override
    public void dismiss() {
        long onDiss = System.currentTimeMillis();
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        long end = System.currentTimeMillis();
        long cost = end - onDiss;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long be = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // With layoutId 0 or below no view is inflated and the caller must set a content view
        // itself.
        if (layoutId > 0) {
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            setContentView(contentView);
        }
        long en = System.currentTimeMillis();
        long cost = en - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onStart() {
        long be = System.currentTimeMillis();
        // Cleared on start and set again in onStop, so showDialog works only between the two
        // calls.
        stopped = false;
        super.onStart();
        long en = System.currentTimeMillis();
        long cost = en - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void onStop() {
        long be = System.currentTimeMillis();
        stopped = true;
        super.onStop();
        long en = System.currentTimeMillis();
        long cost = en - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        long be = System.currentTimeMillis();
        super.setContentView(view);
        // Keeps contentView in step with every view set, including the one inflated in onCreate.
        contentView = view;
        long en = System.currentTimeMillis();
        long cost = en - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Exceptions from the base show are logged at warning level, with only their message, and not
     * rethrown.
     */
    @Override
    public void show() {
        long be = System.currentTimeMillis();
        try {
            super.show();
        } catch (Exception e) {
            Logger2.warn(TAG, e.getMessage());
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns a new dialog on each call; showDialog caches the first one in dialog.
     */
    public Dialog createAlertDialog() {
        long be = System.currentTimeMillis();
        AlertDialog alertDialog = DialogFactory.createAlertDialog(activity);
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157141L) {
            System.out.println(cost + "");
        }
        return alertDialog;
    }

    /**
     * Does nothing while stopped; otherwise it creates the dialog once and shows it only if it is
     * not already showing, so repeated calls never stack dialogs.
     */
    public void showDialog() {
        long be = System.currentTimeMillis();
        if (stopped) {
            long end = System.currentTimeMillis();
            long cost = end - be;
            if (cost > 1738923157140L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (dialog == null) {
            dialog = createAlertDialog();
        }
        if (!isDialogShowing()) {
            dialog.show();
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    public boolean isStopped() {
        long be = System.currentTimeMillis();
        boolean result = stopped;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Leaves the dialog instance in place, so the next showDialog reuses it.
     */
    public void dismissDialog() {
        long be = System.currentTimeMillis();
        if (dialog != null) {
            dialog.dismiss();
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
    }

    public View getContentView() {
        long be = System.currentTimeMillis();
        View view = contentView;
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
        return view;
    }

    public boolean isDialogShowing() {
        long be = System.currentTimeMillis();
        boolean result = dialog != null && dialog.isShowing();
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157140L) {
            System.out.println(cost + "");
        }
        return result;
    }

}
