/*
 * Blurs in software by running a horizontal and then a vertical box blur three times, passing
 * pixels back and forth between the pixel array and a buffer of the same size.
 */
package unnamed;

import android.graphics.Bitmap;

/** Blurs a bitmap without RenderScript: three box-blur passes each way, close to a Gaussian of the radius. */
public final class JavaBlur {

    private JavaBlur() {
    }

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap set and a mutable source, the source itself is blurred in place;
        // otherwise a mutable ARGB_8888 copy is blurred.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns that bitmap unblurred, which is still a copy unless reuse
        // applied.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each box reaches radius/3 to either side, at least 1: radius 10 gives r 3 and a 7-pixel
        // window, while radius 1 or 2 gives r 1.
        int box = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, box, true);
            boxBlur(buffer, pixels, w, h, box, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within r along rows (or columns), edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        int step = rows ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.max(0, Math.min(len - 1, i)) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            // A running sum slides along the line: after each output it adds the sample r+1 ahead
            // and drops the one r behind, both clamped to the line's ends, so the cost per line
            // does not grow with r.
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[start + Math.min(len - 1, i + r + 1) * step];
                int sub = in[start + Math.max(0, i - r) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
