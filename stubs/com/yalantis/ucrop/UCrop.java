// Stand-in for uCrop's UCrop (uCrop is not served): called members only; start() opens no crop screen.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

/** Builds a crop request for an image and starts the crop screen. */
public class UCrop {
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /**
     * Both of methods ignore their arguments, unlike uCrop, which keeps the source and destination
     * Uris for the crop screen.
     */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop();
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop();
    }

    /** The cropped image's Uri in the crop screen's result. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** What went wrong, in the crop screen's error result. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
    }

    /**
     * Both start methods open nothing, unlike uCrop, which launches its crop activity for a
     * result.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
    }

    public void start(Activity activity) {
    }

    /** Crop screen options. */
    public static class Options {
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
        }

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
        }
    }
}
