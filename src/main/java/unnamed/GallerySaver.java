/*
 * Saves bitmaps, image files and arbitrary files into the device's shared gallery, choosing the
 * storage route by API level. Below Android 10 (Q) the data is written as a plain file under the
 * public DCIM directory, in a subfolder named after the app package, and MediaScannerConnection is
 * asked to index it. From Q on, a row is inserted into the MediaStore images or video collection
 * using values from buildImageValues or buildVideoValues. The bytes are then written through the
 * returned content Uri, and a follow-up update sets one value to 0. All methods are static and
 * share only the logging TAG.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class GallerySaver {
    /**
     * Log tag shared by every Log.d call here, including the asynchronous scan callbacks.
     */
    private static final String TAG = StringDecoder.decodeString("");

    // 仅在 Android 10 及以上时把文件内容写入媒体库 Uri，并删除原文件
    private static void copyToUri(Context context, ContentResolver resolver, File file, Uri destUri) throws IOException {
        // Only saveVideoToMediaStore calls this, and that method is reached from saveFileToGallery
        // on Q and later. On older levels this returns without copying and leaves the source file
        // in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // Copies the whole file into the MediaStore entry and closes the stream before deleting
        // the source, so after a successful call the media entry holds the only copy; the result
        // of delete is ignored.
        OutputStream out = resolver.openOutputStream(destUri);
        Files.copy(file.toPath(), out);
        out.close();
        file.delete();
    }

    /**
     * 保存Bitmap到相册
     *
     * @param context
     * @param bitmap  待保存的bitmap
     * @return true, 保存成功，false, 保存失败
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // A null bitmap returns false before any storage is touched. This is also how
        // saveImageFromPath reports an undecodable path, since BitmapFactory.decodeFile returns
        // null there.
        if (bitmap == null) {
            return false;
        }
        // Same version split as saveFileToGallery: a direct DCIM file below Q, a MediaStore insert
        // from Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToDcim(context, bitmap);
        } else {
            return saveBitmapToMediaStore(context, bitmap);
        }
    }


    // Android 10以前使用这种方案
    private static boolean saveBitmapToDcim(Context context, Bitmap bitmap) {
        /**
         * 获取公共照片目录，保存图片后，相册就能找到了
         */
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The target is DCIM/<package>/<millis><suffix>. For example, a call at 1234567890123 ms
        // yields a file named 1234567890123 plus the fixed suffix, so two saves collide only
        // within the same millisecond.
        File appDir = new File(dcimFile, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decodeString(""));
        boolean isSuccess = false;
        OutputStream outputStream = null;
        try {
            // The package subfolder may not exist yet, so the parent directories are created
            // before the empty file.
            if (!appDir.exists()) {
                appDir.getParentFile().mkdirs();
                appDir.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(appDir));
            // The result reflects compress alone; quality 100 is the highest JPEG setting. The
            // bitmap is recycled afterwards, so on this pre-Q route the caller's bitmap can no
            // longer be drawn, while the MediaStore route leaves it intact.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * 通知媒体库更新，相册保存的时候，不能只保存文件，还要记录，保存到媒体库中
         */
        MediaScannerConnection.scanFile(context, new String[]{appDir.getAbsolutePath()}, new String[]{StringDecoder.decodeString("")}, (path, uri) -> {
            // The scan runs asynchronously and only logs its path and Uri, so the returned flag
            // does not wait for indexing. The scan is requested even when compression failed.
            Log.d(TAG, StringDecoder.decodeString("") + path + " " + uri);
        });
        return isSuccess;
    }


    /**
     * Despite the parameter name, any file path is accepted. Below Q its bytes are copied
     * unchanged; from Q on it is inserted into the video collection.
     */
    public static boolean saveFileToGallery(Context context, String videoPath) {
        Log.d(TAG, StringDecoder.decodeString("") + videoPath + StringDecoder.decodeString(""));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyFileToDcim(context, videoPath);
        } else {
            return saveVideoToMediaStore(context, videoPath);
        }
    }

    private static boolean copyFileToDcim(Context context, String videoPath) {
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File originalFile = new File(videoPath);
        // The copy keeps the source file name under DCIM/<package>; an existing file with that
        // name is truncated and overwritten by FileOutputStream.
        File fileDir = new File(dcimFile, context.getPackageName() + File.separator + originalFile.getName());
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(originalFile);
            fileDir.getParentFile().mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(fileDir));
            byte[] temp = new byte[1024];
            int i;
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte file
            // is written as chunks of 1024, 1024 and 452 bytes.
            while ((i = fis.read(temp)) > 0) {
                bos.write(temp, 0, i);
            }
            // The scan request is inside the try, so it is skipped when opening or copying throws.
            MediaScannerConnection.scanFile(context, new String[]{fileDir.getAbsolutePath()}, new String[]{StringDecoder.decodeString("")}, (path, uri) -> {
                Log.d(TAG, StringDecoder.decodeString("") + path + " " + uri);
            });
        } catch (Exception e) {
            // Any failure, including a missing source file, yields false; the finally block still
            // closes whichever streams were opened.
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Builds insert values for the video collection. The relative path is added only on API 29 (Q)
     * and later, the file name is stored under two keys and the caller's millisecond timestamp
     * under three. The size comes from original.length(), which is 0 if the file does not exist.
     */
    public static ContentValues buildVideoValues(Context context, File original, long currentVideoName) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(StringDecoder.decodeString(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(StringDecoder.decodeString(""), original.getName());
        values.put(StringDecoder.decodeString(""), original.getName());
        values.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        values.put(StringDecoder.decodeString(""), currentVideoName);
        values.put(StringDecoder.decodeString(""), currentVideoName);
        values.put(StringDecoder.decodeString(""), currentVideoName);
        values.put(StringDecoder.decodeString(""), original.length());
        return values;
    }

    /**
     * 从文件路径保存图片到相册
     *
     * @param context
     * @param imagePath
     * @return true, 保存成功，false, 保存失败
     */
    public static boolean saveImageFromPath(Context context, String imagePath) {
        Log.d(TAG, StringDecoder.decodeString("") + imagePath + StringDecoder.decodeString(""));
        try {
            // decodeFile returns null rather than throwing for unreadable images, and saveBitmap
            // turns that null into false; the catch covers exceptions thrown while decoding or
            // saving.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            return saveBitmap(context, bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    //保存Bitmap到相册
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        String status = Environment.getExternalStorageState();
        Uri imagesUri;
        // The external images collection is used when the storage state matches the fixed value,
        // otherwise the internal one.
        if (status.equals(StringDecoder.decodeString(""))) {
            imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            imagesUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues values = buildImageValues(context);

        Uri uri = context.getContentResolver().insert(imagesUri, values);
        // A null Uri means the insert was rejected, so nothing is written and false is returned.
        if (uri == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Clearing first makes the update change only the single value put next, instead of
            // resending every insert value. buildImageValues inserted one value as 1; this update
            // writes 0 under its fixed key.
            values.clear();
            values.put(StringDecoder.decodeString(""), 0);
            context.getContentResolver().update(uri, values, null, null);
            return true;
        } catch (Exception e) {
            // On failure the inserted row is deleted, so no empty gallery entry is left behind.
            context.getContentResolver().delete(uri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decodeString(""), System.currentTimeMillis() + StringDecoder.decodeString(""));
        values.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

        values.put(StringDecoder.decodeString(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(StringDecoder.decodeString(""), 1);

        values.put(StringDecoder.decodeString(""), System.currentTimeMillis());
        values.put(StringDecoder.decodeString(""), System.currentTimeMillis());
        values.put(StringDecoder.decodeString(""), System.currentTimeMillis());
        return values;
    }

    //保存视频到媒体库
    private static boolean saveVideoToMediaStore(Context context, final String videoPath) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File originalFile = new File(videoPath);
            String state = Environment.getExternalStorageState();
            Uri videoUri;
            // Same external-or-internal choice as saveBitmapToMediaStore, but against the video
            // collection.
            if (state.equals(StringDecoder.decodeString(""))) {
                videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                videoUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            }
            // One timestamp is taken here and passed to buildVideoValues, so all three time values
            // in the row match.
            long currentVideoName = System.currentTimeMillis();
            ContentValues values = buildVideoValues(context, originalFile, currentVideoName);
            Uri uri = resolver.insert(videoUri, values);
            // Order matters: the row must exist before its Uri can receive the bytes, and the
            // follow-up update and broadcast refer to that same Uri.
            copyToUri(context, resolver, originalFile, uri);
            values.clear();
            values.put(StringDecoder.decodeString(""), 0);
            context.getContentResolver().update(uri, values, null, null);
            // Broadcasts an intent with the fixed action and the new entry's Uri as data. Any
            // exception from the steps above skips the broadcast and returns false.
            Intent intent = new Intent(StringDecoder.decodeString(""), uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
