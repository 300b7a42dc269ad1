/*
 * Turns a pair of theme and render JSON objects into a ThemesListObject and a RenderObject,
 * registers them with GlobalSettings as the active theme, and returns them as a MyPair. Saved JSON
 * strings from SPUtils are restored through the same path, rooted at the module's video cache
 * directory. Applying a ThemeBundle first sets the active theme. If this app's Pixel4DWallpaper is
 * already the live wallpaper, it then sends a broadcast; otherwise it shows an ad and starts an
 * activity for result with an intent carrying the Pixel4DWallpaper component.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.MyPair;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperThemeUtils {

    /**
     * Uses the app's files directory as the theme root; otherwise it is identical to the String
     * overload, including the GlobalSettings side effect.
     */
    public static MyPair createTheme(Context context, JSONObject readDateTheme, JSONObject readDateRender) {
        final ThemesListObject object = new ThemesListObject(
                context.getFilesDir().getPath(), readDateTheme);

        final RenderObject object2 = new RenderObject(readDateRender);

        MyPair myPair = new MyPair(object, object2);

        GlobalSettings.getSettingsObject().setActiveTheme(object, object2);
        return myPair;


    }
    public static void restoreSavedTheme(Context context) {
        try {
            String savedTheme = SPUtils.getInstance().getString(StringDecoder.decodeString(""), null);
            String savedRender = SPUtils.getInstance().getString(StringDecoder.decodeString(""), null);
            // Both saved strings must be non-empty. Malformed JSON throws before createTheme, so
            // the current active theme is left unchanged.
            if (!TextUtils.isEmpty(savedTheme) && !TextUtils.isEmpty(savedRender)) {
                JSONObject json = new JSONObject(savedTheme);
                JSONObject renderJson = new JSONObject(savedRender);
                WallpaperThemeUtils.createTheme(WallPaperModuleHelper.INSTANCE.getCacheVideoDir(), json, renderJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static boolean isLiveWallpaperActive(Context context) {
        final WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(StringDecoder.decodeString(""));
        final WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // A null WallpaperInfo means the current wallpaper is not a live one. Otherwise both the
        // package and the service class must match this app's Pixel4DWallpaper.
        return ((wallpaperInfo != null) && TextUtils.equals(context.getPackageName(), wallpaperInfo.getPackageName())
                && TextUtils.equals(wallpaperInfo.getServiceName(), Pixel4DWallpaper.class.getName()));
    }


    public static MyPair createTheme(String videoCacheRoot, JSONObject readDateTheme, JSONObject readDateRender) {
        final ThemesListObject object = new ThemesListObject(
                videoCacheRoot, readDateTheme);

        final RenderObject object2 = new RenderObject(readDateRender);

        MyPair myPair = new MyPair(object, object2);

        GlobalSettings.getSettingsObject().setActiveTheme(object, object2);
        return myPair;
    }

    public static void applyWallpaper(Activity activity, int wallpaperRequestCode, ThemeBundle themeBundle) {
        // The active theme is set before either branch, so it is in place whichever branch runs.
        WallpaperThemeUtils.createTheme(themeBundle.path, themeBundle.themeJson, themeBundle.renderJson);
        if (WallpaperThemeUtils.isLiveWallpaperActive(activity )) {
            activity.sendBroadcast(new Intent(StringDecoder.decodeString("")));
        } else {
            FullAdLauncher.INSTANCE.showAdSimple(activity);
            AppLifecycleTracker.INSTANCE.enableSkipNextAd();
            Intent intent = new Intent(StringDecoder.decodeString(""));
            intent.putExtra(StringDecoder.decodeString(""), new ComponentName(activity, Pixel4DWallpaper.class));
            // The started activity's result returns to the caller's onActivityResult under
            // wallpaperRequestCode.
            activity.startActivityForResult(intent, wallpaperRequestCode);
        }
    }


    public static class ThemeBundle {
        public JSONObject themeJson;
        public JSONObject renderJson;
        /**
         * This value is passed to createTheme as the root directory, not as theme text, despite
         * the constructor parameter name.
         */
        public String path;

        public ThemeBundle(JSONObject themeJson, JSONObject renderJson, String themeString) {
            this.themeJson = themeJson;
            this.renderJson = renderJson;
            this.path = themeString;
        }
    }
}
