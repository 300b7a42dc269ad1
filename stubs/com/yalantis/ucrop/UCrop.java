// Stand-in for uCrop's UCrop (uCrop is not served): called members only; start() opens no crop screen.
package com.yalantis.ucrop;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

/** Builds a crop request for an image and starts the crop screen. */
public class UCrop {
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop();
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

    public void start(Context context, Fragment fragment, int requestCode) {
    }

    /** Crop screen options. */
    public static class Options {
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
        }
    }
}
