/*
 * Binds the close image and the confirm text of the dialog_qr_code_wp_upload layout to fields.
 * inflate produces the view tree, and bind checks close_button, then confirm_button, before
 * constructing the binding. A missing view stops bind with an exception before any binding exists.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class DialogQrCodeWpUploadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView confirmButton;

    /**
     * Reachable only from bind, so both fields are set exactly once, to non-null views.
     */
    private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its LayoutParams apply to the root, while false keeps the inflated
        // root as the return value.
        View root = inflater.inflate(R.layout.dialog_qr_code_wp_upload, parent, false);
        // On request, the root is added as the parent's last child; parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            // Typed as TextView, so any TextView subclass found under this id also passes.
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, closeButton, confirmButton);
        }
        // Builds the message from the id left by the break, which is the first one that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
