/*
 * A Glide bitmap transformation that shrinks the input bitmap by a downsample factor and then
 * blurs the smaller copy. Every constructor passes its values on to the four-argument one, which
 * fills in Glide's shared pool, a radius of 25 and a factor of 1 when they are left out. The blur
 * uses RenderScriptBlur on API 18 and later, and falls back to JavaBlur if RenderScript throws
 * RSRuntimeException or the device is older. equals, hashCode and updateDiskCacheKey depend only
 * on radius and factor, so Glide treats instances with the same settings as the same cached
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Decoded once at class load; its hash is the base of hashCode.
     */
    private static final String cacheId = StringDecoder.decodeString("");
    private static String charsetName = StringDecoder.decodeString("");
    /**
     * Charset.forName throws at class initialization if the decoded name is not a supported
     * charset.
     */
    private static Charset charset = Charset.forName(charsetName);
    /**
     * Prefix written into every disk cache key before the two settings.
     */
    private static final byte[] idBytes = StringDecoder.decodeString("").getBytes(charset);
    /**
     * Defaults for constructors that omit radius or sample size.
     */
    private static int radius = 25, sampleSize = 1;
    private Context appContext;
    private BitmapPool pool;
    private int blurRadius, downsampleFactor;

    public BlurTransformation(Context c) {
        this(c, Glide.get(c).getBitmapPool(), BlurTransformation.radius, sampleSize);
    }

    public BlurTransformation(Context c, BitmapPool pool) {
        this(c, pool,
                BlurTransformation.radius, sampleSize);
    }

    public BlurTransformation(Context c, BitmapPool pool, int radius) {
        this(c, pool,
                radius, sampleSize);
    }

    public BlurTransformation(Context c, int radius) {
        this(c, Glide.get(c).getBitmapPool(), radius, sampleSize);
    }

    public BlurTransformation(Context c, int radius, int sampleSize) {
        this(c, Glide.get(c).getBitmapPool(), radius, sampleSize);
    }

    public BlurTransformation(Context c, BitmapPool pool, int radius, int sampleSize) {
        // Keeps the application context, not the caller's, for the RenderScript blur in transform.
        appContext = c.getApplicationContext();
        this.pool = pool;
        blurRadius = radius;
        downsampleFactor = sampleSize;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only radius and factor, matching what hashCode and the cache key use.
        return o instanceof BlurTransformation && ((BlurTransformation) o).blurRadius == blurRadius
                && ((BlurTransformation) o).downsampleFactor == downsampleFactor;
    }

    @Override
    public int hashCode() {
        // For radius 25 and factor 1 this adds 25010 to the identifier's hash.
        return cacheId.hashCode() + blurRadius * 1000 + downsampleFactor * 10;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division: 1001x500 with factor 4 gives 250x125; a factor of 0 throws
        // ArithmeticException.
        int scaledWidth = width / downsampleFactor;
        int scaledHeight = height / downsampleFactor;
        // The target comes from the pool field set at construction, not from the bitmapPool
        // argument.
        Bitmap bitmap2 = pool.get(
                scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap2 == null) {
            bitmap2 = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap2);
        // Scaling the canvas maps the full-size source onto the smaller target, so a factor of 4
        // draws 1000 pixels into 250.
        canvas.scale(1 / (float)downsampleFactor, 1 / (float)downsampleFactor);
        Paint paint = new Paint();
        // Bilinear filtering smooths the downscaled drawing before the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try
            {
                // RenderScript needs a context, hence the stored application context.
                bitmap2 = RenderScriptBlur.blur(appContext, bitmap2, blurRadius);
            } catch (RSRuntimeException e) {
                bitmap2 = JavaBlur.blur(bitmap2, blurRadius, true);
            }
        } else {
            bitmap2 = JavaBlur.blur(bitmap2, blurRadius, true);
        }

        return bitmap2;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Eight bytes: radius then factor, each a big-endian int, so different settings give
        // different disk keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(blurRadius).putInt(downsampleFactor).array());
    }
}
