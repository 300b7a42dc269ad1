/*
 * Gives typed access to the image view and text view inside the widget_view_test layout, whose
 * root must be a RelativeLayout. Inflation always ends in bind, which finds each child by id in
 * order and either builds the holder or throws an exception naming the first missing id. Callers
 * use getRoot for the inflated view and the public fields for its children.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class WidgetViewTestBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivWidgetKwItem;

    @NonNull
    public final TextView tvWidgetKwItemContent;

    /**
     * Private so the only way to obtain an instance is bind, which guarantees that no field is
     * null.
     */
    private WidgetViewTestBinding(@NonNull RelativeLayout rootView,
                                  @NonNull ImageView ivWidgetKwItem,
                                  @NonNull TextView tvWidgetKwItemContent) {
        this.rootView = rootView;
        this.ivWidgetKwItem = ivWidgetKwItem;
        this.tvWidgetKwItemContent = tvWidgetKwItemContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetViewTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetViewTestBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so the parent just provides layout params; attaching
        // is done afterwards with addView, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.widget_view_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetViewTestBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.iv_widget_kw_item;
            ImageView ivWidgetKwItem = rootView.findViewById(id);
            if (ivWidgetKwItem == null) {
                break missingId;
            }

            // The image lookup has passed by now; overwriting id before this lookup means a
            // failure here reports tv_widget_kw_item_content, not the image id.
            id = R.id.tv_widget_kw_item_content;
            TextView tvWidgetKwItemContent = rootView.findViewById(id);
            if (tvWidgetKwItemContent == null) {
                break missingId;
            }

            // Both children were found; casting the root throws ClassCastException if the layout
            // root is not a RelativeLayout.
            return new WidgetViewTestBinding((RelativeLayout) rootView, ivWidgetKwItem,
                    tvWidgetKwItemContent);
        }
        // Looks up the resource name for the id left by the failed lookup, so the exception
        // message identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
