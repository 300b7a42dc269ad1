/*
 * Wraps the widget_img_42 layout so callers reach its image view and content container as typed
 * fields instead of repeated lookups. Both inflate overloads end in bind, which looks up the child
 * by id and either builds the holder or throws an exception naming the missing id. The content
 * container and the root are the same RelativeLayout, so getRoot and rlWidget42Content return one
 * object.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class WidgetImg42Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivWidget42;

    @NonNull
    public final RelativeLayout rlWidget42Content;

    private WidgetImg42Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWidget42,
                               @NonNull RelativeLayout rlWidget42Content) {
        this.rootView = rootView;
        this.ivWidget42 = ivWidget42;
        this.rlWidget42Content = rlWidget42Content;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetImg42Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetImg42Binding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is off during inflation so the parent only supplies layout params; the later
        // addView attaches it instead, which means parent must be non-null whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.widget_img_42, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetImg42Binding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.iv_widget_42;
            ImageView ivWidget42 = rootView.findViewById(id);
            if (ivWidget42 == null) {
                break missingId;
            }

            // The content container is the root itself rather than a child, so no lookup is made
            // and it can never be the missing view; the cast throws ClassCastException if the root
            // is not a RelativeLayout.
            RelativeLayout rlWidget42Content = (RelativeLayout) rootView;

            return new WidgetImg42Binding((RelativeLayout) rootView, ivWidget42,
                    rlWidget42Content);
        }
        // Turns the numeric id into its resource name in package:type/entry form so the exception
        // tells which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
