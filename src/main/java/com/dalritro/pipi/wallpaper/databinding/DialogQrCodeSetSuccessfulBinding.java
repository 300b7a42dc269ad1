/*
 * Holds the close image and the set button of the dialog_qr_code_set_successful layout, under its
 * LinearLayout root. Callers create it through inflate, or through bind on a view they already
 * have. Both paths end in the same null checks, so a returned binding always has both views.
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

public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView setButton;

    /**
     * The arguments come straight from bind's lookups and are already checked non-null.
     */
    private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView setButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.setButton = setButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned tree belongs to no view
        // group yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_qr_code_set_successful, parent, false);
        // The view is added after inflation, so the binding is built from the layout root either
        // way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.set_button;
            // set_button is searched only after close_button was found; a layout missing both
            // reports close_button.
            TextView setButton = rootView.findViewById(id);
            if (setButton == null) {
                break missingId;
            }

            return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, closeButton, setButton);
        }
        // Reached only by a break; the thrown exception's message ends with the missing view's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
