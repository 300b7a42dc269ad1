// Stand-in for XPopup's LoadingPopupView (XPopup is not served): called members only.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

/** Centre popup showing a loading layout (the bound layout, or a spinner) with an optional title. */
public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View impl = getPopupImplView();
        // No text view is added, so titles stay hidden, unlike XPopup's default loading layout
        // with its title line.
        if (bindLayoutId == 0 && impl instanceof ViewGroup && ((ViewGroup) impl).getChildCount() == 0) {
            ((ViewGroup) impl).addView(new android.widget.ProgressBar(getContext()));
        }
        applyTitle();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    private void applyTitle() {
        if (TextUtils.isEmpty(title)) return;
        // Takes the first TextView found, while XPopup looks up the tv_title view.
        TextView tv = firstTextView(getPopupImplView());
        if (tv != null) tv.setText(title);
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = firstTextView(group.getChildAt(i));
                if (tv != null) return tv;
            }
        }
        return null;
    }
}
