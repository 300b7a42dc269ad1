/*
 * Runs ScriptIntrinsicBlur on a bitmap. The bitmap is wrapped in an input allocation, blurred into
 * an output allocation of the same type, and copied back over the same bitmap, which is also
 * returned. Each call creates and destroys its own RenderScript context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur (radius 1..25). */
public final class RenderScriptBlur {

    private RenderScriptBlur() {
    }

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        try {
            rs = RenderScript.create(context);
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four 8-bit channels, so the bitmap must be ARGB_8888, as PrefsHolder's
            // copy makes it.
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            // The intrinsic accepts radii only up to 25 and above 0, so values are clamped; for
            // example, 40 becomes 25 and 0 becomes 1.
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.forEach(output);
            output.copyTo(bitmap);
        } finally {
            // Frees in reverse order of creation; the null checks skip objects a failing step
            // never made.
            if (script != null) script.destroy();
            if (output != null) output.destroy();
            if (input != null) input.destroy();
            if (rs != null) rs.destroy();
        }
        return bitmap;
    }
}
