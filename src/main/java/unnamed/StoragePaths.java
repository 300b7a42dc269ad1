/*
 * Holds string constants and storage directory paths for the app. Every constant is decoded
 * through StringDecoder when its interface is first initialized. StorageDirs builds a root path
 * under external storage at class load, with data, package-specific and cache paths beneath it.
 * updatePaths rebuilds the same layout under the app's own Documents directory when the app both
 * targets and runs on API 30 or higher without all-files access. The path fields are public and
 * mutable, so code that read them before updatePaths ran may hold the old public-storage values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public interface StoragePaths {
    /**
     * Interface fields are implicitly public static final, so these four keys are fixed once
     * decoded.
     */
    String keyOne = StringDecoder.decodeString("");
    String keyTwo = StringDecoder.decodeString("");
    String keyThree = StringDecoder.decodeString("");
    String keyFour = StringDecoder.decodeString("");
    /**
     * Used to join every path below.
     */
    String separator = File.separator;

    /**
     * Grouped path constants, decoded together the first time any of them is read.
     */
    interface PathStrings {
        String constant01 = StringDecoder.decodeString("");
        String constant02 = StringDecoder.decodeString("");
        String constant03 = StringDecoder.decodeString("");
        String constant04 = StringDecoder.decodeString("");
        String constant05 = StringDecoder.decodeString("");
        String constant06 = StringDecoder.decodeString("");
        String constant07 = StringDecoder.decodeString("");
        String constant08 = StringDecoder.decodeString("");
        String constant09 = StringDecoder.decodeString("");
        String constant10 = StringDecoder.decodeString("");
        String constant11 = StringDecoder.decodeString("");
        String constant12 = StringDecoder.decodeString("");
        String constant13 = StringDecoder.decodeString("");
        String constant14 = StringDecoder.decodeString("");
        String constant15 = StringDecoder.decodeString("");
        String constant16 = StringDecoder.decodeString("");
        String constant17 = StringDecoder.decodeString("");
        String constant18 = StringDecoder.decodeString("");
        String constant19 = StringDecoder.decodeString("");
        String constant20 = StringDecoder.decodeString("");
        String constant21 = StringDecoder.decodeString("");
        String constant22 = StringDecoder.decodeString("");
        String constant23 = StringDecoder.decodeString("");
        String constant24 = StringDecoder.decodeString("");
        String constant25 = StringDecoder.decodeString("");
        String constant26 = StringDecoder.decodeString("");
        String constant27 = StringDecoder.decodeString("");
        String constant28 = StringDecoder.decodeString("");
    }

    /**
     * Grouped media constants, decoded together the first time any of them is read.
     */
    interface MediaStrings {
        String mediaConstant01 = StringDecoder.decodeString("");
        String mediaConstant02 = StringDecoder.decodeString("");
        String mediaConstant03 = StringDecoder.decodeString("");
        String mediaConstant04 = StringDecoder.decodeString("");
        String mediaConstant05 = StringDecoder.decodeString("");
        String mediaConstant06 = StringDecoder.decodeString("");
        String mediaConstant07 = StringDecoder.decodeString("");
        String mediaConstant08 = StringDecoder.decodeString("");
        String mediaConstant09 = StringDecoder.decodeString("");
        String mediaConstant10 = StringDecoder.decodeString("");
        String mediaConstant11 = StringDecoder.decodeString("");
        String mediaConstant12 = StringDecoder.decodeString("");
    }

    class StorageDirs {
        /**
         * Assigned in the static block and possibly reassigned by updatePaths; read them only
         * after that call if the app-specific location matters.
         */
        public static String packagePath, externalRoot, rootPath, dataPath, cachePath;

        static {
            externalRoot = Environment.getExternalStorageDirectory().getPath();
            rootPath = externalRoot + separator + StringDecoder.decodeString("");
            dataPath = rootPath + separator + StringDecoder.decodeString("");
            // The package name and its decoded suffix are joined directly, with no separator
            // between them.
            packagePath = rootPath + separator + AppUtils.getAppPackageName() + StringDecoder.decodeString("");
            cachePath = rootPath + separator + StringDecoder.decodeString("");
        }

        @TargetApi(Build.VERSION_CODES.R)
        public static void updatePaths(Context c) {
            long t = System.currentTimeMillis();
            // Without all-files access on Android 11+, rebuild the paths under the Documents directory
            if (c.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                // Requires shared storage to be available so that getExternalFilesDir returns a
                // directory.
                externalRoot = c.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                // Same layout as the static block, rooted under the Documents directory instead.
                rootPath = externalRoot + separator + StringDecoder.decodeString("");
                dataPath = rootPath + separator + StringDecoder.decodeString("");
                packagePath = rootPath + separator + AppUtils.getAppPackageName() + StringDecoder.decodeString("");
                cachePath = rootPath + separator + StringDecoder.decodeString("");
            }

            t = System.currentTimeMillis() - t;
            if (t > 1738923165991L) System.out.println(t + "");
        }
    }
}
