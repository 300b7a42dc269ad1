/*
 * Gives typed access to the seven child views of the activity_qrcode_wp_detail layout. Both
 * inflate forms build the tree and pass its root to bind. bind finds each view by id in a fixed
 * order and either returns a binding holding all of them or throws once one is missing. After
 * that, the public final fields and getRoot are the only way in, and they never change.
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
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

import unnamed.StringDecoder;

public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView pickButton;

    @NonNull
    public final TextView primaryButton;

    @NonNull
    public final WallpaperQRContainer qrContainer;

    @NonNull
    public final TextView setButton;

    /**
     * Only bind calls this, after every lookup has returned a view, so no field is ever null.
     */
    private ActivityQrcodeWpDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView hintView, @NonNull TextView nameText, @NonNull TextView pickButton, @NonNull TextView primaryButton, @NonNull WallpaperQRContainer qrContainer, @NonNull TextView setButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.hintView = hintView;
        this.nameText = nameText;
        this.pickButton = pickButton;
        this.primaryButton = primaryButton;
        this.qrContainer = qrContainer;
        this.setButton = setButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes get no container to apply them until
        // someone adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the call returns the layout's own root rather than the
        // parent. The parent still supplies the LayoutParams, and the view is added just below
        // only when asked.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that was not found.
        int id;
        missingId: {
            id = R.id.back_button;
            // findViewById looks through rootView and everything beneath it, so the button may sit
            // at any depth in the layout.
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.hint_view;
            TextView hintView = rootView.findViewById(id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.pick_button;
            TextView pickButton = rootView.findViewById(id);
            if (pickButton == null) {
                break missingId;
            }

            id = R.id.primary_button;
            TextView primaryButton = rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.qr_container;
            // The generic findViewById casts to WallpaperQRContainer at this assignment, so a view
            // of another class under qr_container throws ClassCastException.
            WallpaperQRContainer qrContainer = rootView.findViewById(id);
            if (qrContainer == null) {
                break missingId;
            }

            id = R.id.set_button;
            TextView setButton = rootView.findViewById(id);
            if (setButton == null) {
                break missingId;
            }

            // Casting rootView assumes the layout's root is a LinearLayout; any other root throws
            // ClassCastException here.
            return new ActivityQrcodeWpDetailBinding((LinearLayout) rootView, backButton, hintView, nameText, pickButton, primaryButton, qrContainer, setButton);
        }
        // Turns the first missing id into its full resource name, with package, type and entry; if
        // only the last view is absent, the name ends in id/set_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decodeString("")
                .concat(missingId));
    }
}
