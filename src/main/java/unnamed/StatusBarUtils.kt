/*
 * Adjusts an activity's status bar (transparency, color, light-icon flags, content padding) and
 * picks a path by API level. setTransparentStatusBar and setLightStatusBarColor first try two
 * reflective flag setters whose class, field and method names come from StringDecoder. When a
 * setter returns false they fall through to platform flags, used only from API 23. Color and
 * translucency work goes to StatusBarApi21 on API 21+ or StatusBarApi19 on API 19–20. No state is
 * kept, and the four status-bar entry points do nothing below API 19.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import java.lang.reflect.Field

object StatusBarUtils {

    fun dp2px(context: Context, dp: Float): Int {
        // The float result is truncated, not rounded; 10dp at density 2.625 gives 26.25 and
        // returns 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    fun setTransparentStatusBar(activity: Activity) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            // Order matters: the first reflective setter that succeeds decides the path, and the
            // platform-flag branch runs only when both return false.
            if (!setExtraStatusBarFlags(activity, true)) {
                val b = setLightStatusBarFlag(activity, true)
                if (!b) {
                    // On API 19–22 with both setters failing, the window is left unchanged.
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                        // Assigning replaces any visibility flags already on the decor view
                        // instead of adding to them.
                        activity.window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        setStatusBarTranslucent(activity)
                    }
                } else {
                    setStatusBarTranslucent(activity)
                }
            } else {
                setStatusBarTranslucent(activity)
            }
        }
    }

    @JvmOverloads
    fun setStatusBarTranslucent(activity: Activity, translucent: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarApi21.setTranslucent(activity, translucent)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarApi19.setTransparentStatusBar(activity)
            }
        }
    }

    fun setStatusBarColorCompat(activity: Activity, statusColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarApi21.setStatusBarColor(activity, statusColor)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarApi19.setTranslucentStatusBar(activity, statusColor)
        }
    }

    /**
     * Applies statusBarColor only after one of the light-icon attempts succeeds, so below API 23
     * the color is never set when both fail.
     */
    fun setLightStatusBarColor(activity: Activity, statusBarColor: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            val b = setExtraStatusBarFlags(activity, true)
            if (b) {
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.statusBarColor = statusBarColor
                } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColorCompat(activity, statusBarColor)
                }
                return
            }
            // Its Boolean result alone picks between applying the color and the API 23 fallback.
            val b2 = StatusBarHelper.setLightStatusBar(activity, true)
            if (b2) {
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.statusBarColor = statusBarColor
                } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColorCompat(activity, statusBarColor)
                }
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                activity.window.statusBarColor = statusBarColor
                // The cast throws if the content view is not a ViewGroup.
                val mContentView = activity.window.findViewById<View>(android.R.id.content) as ViewGroup
                // The null check covers content with no children; otherwise the first child fits
                // system windows so its content is inset below the status bar.
                val mChildView = mContentView.getChildAt(0)
                if (mChildView != null) {
                    mChildView.fitsSystemWindows = true
                    ViewCompat.requestApplyInsets(mChildView)
                }
            }
        }
    }

    /**
     * Sets the vendor-specific extra window flags through reflection; returns false if unavailable.
     */
    fun setExtraStatusBarFlags(activity: Activity, value: Boolean): Boolean {
        var result = false
        try {
            // Any lookup or invocation failure lands in the catch and returns false.
            val localClass = Class.forName(StringDecoder.decodeString(""))
            val window = activity.window
            // These window changes run before the field and method lookups, so they stay applied
            // even when a later lookup throws and false is returned.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Replaces all other system UI visibility flags with the light-status-bar flag alone.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val c = localClass.getField(StringDecoder.decodeString(""))
            // The int is read from the looked-up field, passing the class itself as the receiver.
            val b = c.getInt(localClass)
            val m = activity.window.javaClass.getMethod(
                StringDecoder.decodeString(""), *arrayOf(
                    Integer.TYPE,
                    Integer.TYPE
                )
            )
            // The first argument is the field's value, or 0 when value is false; the second is
            // always that value.
            m.invoke(activity.window, if (value) b else 0, b)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun setStatusBarPadding(activity: Activity, topPadding: Int) {
        val mContentView = activity.window.findViewById<View>(android.R.id.content) as ViewGroup
        // Left, right and bottom padding are reset to zero, not kept.
        mContentView.setPadding(0, topPadding, 0, 0)
    }

    /**
     * Darkens the color by the given alpha (0..255) and returns it fully opaque.
     */
    fun blendColorWithAlpha(color: Int, alpha: Int): Int {
        // alpha 0 keeps the color unchanged, and alpha 255 gives opaque black; adding 0.5 makes
        // the later toInt round to nearest.
        val percent = 1 - alpha.toFloat() / 255
        val bR = Color.red(color).toFloat() * percent + 0.5
        val bG = Color.green(color).toFloat() * percent + 0.5
        val bB = Color.blue(color).toFloat() * percent + 0.5
        // Example: red 200 with alpha 51 gives percent 0.8, so 200 × 0.8 + 0.5 = 160.5, truncated
        // to 160. The input's own alpha is dropped and replaced by 0xFF.
        return (0xFF shl 24 or (bR.toInt() shl 16) or (bG.toInt() shl 8) or bB.toInt())
    }


    /**
     * Toggles a vendor-specific flag in the window attributes through reflection; returns false if unavailable.
     */
    fun setLightStatusBarFlag(activity: Activity, isDark: Boolean): Boolean {
        try {
            val layoutParams: WindowManager.LayoutParams = activity.window.attributes
            val drakFlagObj: Field = WindowManager.LayoutParams::class.java.getDeclaredField(StringDecoder.decodeString(""))
            val attrField: Field = WindowManager.LayoutParams::class.java.getDeclaredField(StringDecoder.decodeString(""))
            drakFlagObj.isAccessible = true
            attrField.isAccessible = true
            // getInt(null) reads a static field, while the next read uses layoutParams as the
            // instance.
            val drakFlagIntVal: Int = drakFlagObj.getInt(null)
            var attr: Int = attrField.getInt(layoutParams)
            if (isDark) {
                // With attr 0b0100 and flag 0b0010, setting gives 0b0110; clearing with inv() and
                // attr leaves 0b0100.
                attr = attr or drakFlagIntVal
            } else {
                val ops: Int = drakFlagIntVal
                attr = ops.inv() and attr
            }
            attrField.setInt(layoutParams, attr)
            // Reassigning the attributes makes the window apply the modified flags; changing the
            // field alone would not.
            activity.window.attributes = layoutParams
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

}
