/*
 * Wraps the app_widget1_configure layout: a LinearLayout root holding an add button and a text
 * field. bind resolves both by id and throws if either is absent. inflate also routes through
 * bind, so a binding always holds both views.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class AppWidget1ConfigureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addButton;

    @NonNull
    public final EditText appwidgetText;

    /**
     * Takes views that bind has already found; bind is its only caller.
     */
    private AppWidget1ConfigureBinding(@NonNull LinearLayout rootView, @NonNull Button addButton,
                                       @NonNull EditText appwidgetText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.appwidgetText = appwidgetText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent without attaching, so the returned view is always
        // the layout root, even when a parent is given.
        View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.add_button;
            // Typed as Button, so a view of a different class under add_button throws
            // ClassCastException at this assignment.
            Button addButton = rootView.findViewById(id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.appwidget_text;
            EditText appwidgetText = rootView.findViewById(id);
            if (appwidgetText == null) {
                break missingId;
            }

            return new AppWidget1ConfigureBinding((LinearLayout) rootView, addButton, appwidgetText);
        }
        // If add_button is missing, appwidget_text is never looked up and the message names
        // add_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
