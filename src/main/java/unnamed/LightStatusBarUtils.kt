/*
 * Sets the status bar's colour and light mode through members found by reflection, falling back on
 * window flags when they are absent. The init block looks up each member once and independently; a
 * failed lookup leaves its method or field null, or the flag 0, and is only logged.
 * setStatusBarColor prefers the reflected colour method. Otherwise it derives a light mode from
 * the colour's luminance and applies it through the reflected light-mode method or through the
 * window.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object LightStatusBarUtils {

    private var statusBarColorMethod: Method? = null
    private var lightStatusBarMethod: Method? = null
    private var extraFlagsField: Field? = null
    /**
     * Stays 0 if the lookup fails, which makes setSystemUiLightFlag change nothing, since setting
     * or clearing no bits leaves the visibility as it was.
     */
    private var lightStatusBarFlag = 0

    init {
        try {
            statusBarColorMethod = Activity::class.java.getMethod(
                StringDecoder.decodeString(""),
                Int::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            lightStatusBarMethod =
                Activity::class.java.getMethod(
                    StringDecoder.decodeString(""),
                    Boolean::class.javaPrimitiveType
                )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            extraFlagsField = WindowManager.LayoutParams::class.java.getField(
                StringDecoder.decodeString("")
            )
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        try {
            lightStatusBarFlag = View::class.java.getField(StringDecoder.decodeString(""))
                .getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod!!.invoke(activity, colorId)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        } else {
            // lightMode is true when the colour's luminance is under 50: pure blue 0x0000FF gives
            // 29 and counts, while pure red 0xFF0000 gives 75 and does not.
            val lightMode = isColorDark(colorId, 50)
            if (extraFlagsField != null) {
                // Both arguments are lightMode, so the window fallback inside is taken only when
                // lightMode is true.
                setLightModeInternal(activity, lightMode, lightMode)
                val window = activity.window
                setWindowStatusBarColor(window, colorId)
            } else {
                setLightStatusBar(activity, lightMode)
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun setWindowStatusBarColor(window: Window, colorId: Int) {
        try {
            setWindowExtraFlag(window, colorId)
            // Runs only from API 23 on, and there it always sets the light flag, whatever the
            // colour.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                val decorView = window.decorView
                setSystemUiLightFlag(decorView, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setWindowExtraFlag(window: Window, colorId: Int) {
        val attrs = window.attributes
        val field = extraFlagsField
        if (field != null) {
            try {
                val rawFlagsValue = field.getInt(attrs)
                // The field is written back, and the attributes are reapplied to the window, only
                // when its value changes.
                if (rawFlagsValue != colorId) {
                    field.set(attrs, colorId)
                    window.attributes = attrs
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    private fun setSystemUiLightFlag(decorView: View, lightMode: Boolean) {
        val prevSystemUiVisibility = decorView.systemUiVisibility
        val newSystemUiVisibility =
            if (lightMode) prevSystemUiVisibility or lightStatusBarFlag else prevSystemUiVisibility and lightStatusBarFlag.inv()
        if (newSystemUiVisibility != prevSystemUiVisibility) {
            decorView.systemUiVisibility = newSystemUiVisibility
        }
    }

    /**
     * 设置窗口状态栏的浅色模式
     */
    fun setWindowLightStatus(window: Window, lightMode: Boolean) {
        // Below API 23 the bits are set on the layout params by reflection; from API 23 on, the
        // decor view's visibility flag is used and the reflected extra field is reset to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val lp = window.attributes
            setBitsInField(lp, StringDecoder.decodeString(""), lightMode)
        } else {
            val decorView = window.decorView
            setSystemUiLightFlag(decorView, lightMode)
            setWindowExtraFlag(window, 0)
        }
    }

    private fun setBitsInField(
        attrs: WindowManager.LayoutParams, flagFieldName: String,
        enable: Boolean
    ): Boolean {
        try {
            val fieldFlag = attrs.javaClass.getDeclaredField(flagFieldName)
            fieldFlag.isAccessible = true
            val flagValue = fieldFlag.getInt(attrs)
            val fieldFlags = attrs.javaClass.getDeclaredField(StringDecoder.decodeString(""))
            fieldFlags.isAccessible = true
            val flags = fieldFlags.getInt(attrs)
            // The first field's value is a bit mask: enabling ORs it into the flags and disabling
            // clears those bits, so mask 0x10 on flags 0x13 gives 0x03.
            val newFlags = if (enable) flagValue or flags else flagValue.inv() and flags
            // Returns true only when the flags changed; any failure, including a missing field,
            // returns false.
            if (flags != newFlags) {
                fieldFlags.setInt(attrs, newFlags)
                return true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        return false
    }

    private fun setLightModeInternal(activity: Activity, lightMode: Boolean, fallback: Boolean) {
        // The reflected method takes priority; the window route runs only when that method is
        // missing and fallback is true.
        if (lightStatusBarMethod != null) {
            try {
                lightStatusBarMethod!!.invoke(activity, lightMode)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        } else if (fallback) {
            val window = activity.window
            setWindowLightStatus(window, lightMode)
        }
    }

    /**
     * 是否是深色
     */
    fun isColorDark(color: Int, darkColor: Int): Boolean {
        // darkColor is a threshold on calculateLuminance's 0 to 255 scale; a luminance equal to it
        // does not count as dark.
        val colorLuminance = calculateLuminance(color)
        return colorLuminance < darkColor
    }

    /**
     * 设置状态栏的浅色模式
     */
    fun setLightStatusBar(activity: Activity, lightMode: Boolean) {
        // Always allows the window fallback, unlike the call made inside setStatusBarColor.
        setLightModeInternal(activity, lightMode, true)
    }

    /***
     * 计算颜色的luminance
     */
    fun calculateLuminance(color: Int): Int {
        // The weights 38, 75 and 15 add up to 128, so the shift by 7 divides by 128 and white
        // gives 255; the alpha bits are ignored.
        val red = color shr 16 and 0xFF
        val green = color shr 8 and 0xFF
        val blue = color shr 0 and 0xFF
        // Calculate luminance
        return (red * 38 + green * 75 + blue * 15) shr 7
    }
}
