/*
 * Toggles the light status bar style through reflection. setLightStatusBar looks up an Activity
 * method and a WindowManager.LayoutParams field by decoded names, caches both in shared fields and
 * then invokes the method. If either lookup fails, it logs and returns false; it also returns
 * false before KitKat. When the cached method is null, applyStatusBarLight is used instead: below
 * M it edits a LayoutParams flags field, and from M on it resets the cached field and updates the
 * decor view.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

object StatusBarHelper {
    private const val NO_FLAGS = 0
    private var flagsField: Field? = null
    private var lightStatusBarMethod: Method? = null

    // Sets or clears the bits of the named field in another flags field of the layout params, via reflection.
    private fun updateLayoutFlag(
        layoutParams: WindowManager.LayoutParams,
        flagName: String,
        enabled: Boolean,
    ): Boolean {
        // The int in the field named flagName is the mask, and a second decoded field holds the
        // flags it edits. For example, old 0b0100 with mask 0b0001 and enabled gives 0b0101 and
        // returns true; disabling when the bit is already clear leaves the value unchanged and
        // returns false.
        try {
            val fields = layoutParams.javaClass
            val windowFlages = fields.getDeclaredField(flagName)
            windowFlages.isAccessible = true
            val lights = windowFlages.getInt(layoutParams)
            val layoutFlags = fields.getDeclaredField(StringDecoder.decodeString(""))
            layoutFlags.isAccessible = true
            val oldFlags = layoutFlags.getInt(layoutParams)
            val newFlags = if (enabled) oldFlags or lights else oldFlags and lights.inv()
            if (oldFlags != newFlags) {
                layoutFlags.setInt(layoutParams, newFlags)
                return true
            }
            return false
        } catch (e: Exception) {
            Log.e(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            return false
        }
    }

    /**
     * Writes systemUiVisibility only when the computed value differs, and returns true in both
     * cases.
     */
    private fun updateSystemUiVisibility(decorView: View, enabled: Boolean): Boolean {
        val systemUiVisibility = decorView.systemUiVisibility
        val flag = 0
        val newVis = if (enabled) systemUiVisibility or flag else systemUiVisibility and flag.inv()
        if (newVis != systemUiVisibility) {
            decorView.systemUiVisibility = newVis
        }
        return true
    }

    private fun applyLayoutFlags(window: Window, flags: Int) {
        val attributes = window.attributes
        // Uses the field cached by setLightStatusBar, and does nothing if no field has been looked
        // up yet.
        if (flagsField != null) {
            try {
                if (flagsField!!.getInt(attributes) != flags) {
                    flagsField!![attributes] = flags
                    // Assigning the attributes back to the window applies the edited params; the
                    // write and reassignment happen only when the value differs.
                    window.attributes = attributes
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    private fun applyStatusBarLight(window: Window, isLightStatusBar: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return updateLayoutFlag(
                window.attributes,
                StringDecoder.decodeString(""),
                isLightStatusBar
            )
        } else {
            val decorView = window.decorView
            // From M on, the cached field is reset to NO_FLAGS before the decor view is updated.
            applyLayoutFlags(window, NO_FLAGS)
            return updateSystemUiVisibility(decorView, isLightStatusBar)
        }
    }

    fun setLightStatusBar(activity: Activity, isLightStatusBar: Boolean): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val exceptionMsg = StringDecoder.decodeString("")
            try {
                // The lookup repeats on every call and overwrites the cached method, so the cache
                // always reflects the latest call.
                lightStatusBarMethod = Activity::class.java.getMethod(
                    StringDecoder.decodeString(""),
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                Log.e(exceptionMsg, StringDecoder.decodeString(""))
                return false
            }
            try {
                flagsField = WindowManager.LayoutParams::class.java.getField(
                    StringDecoder.decodeString("")
                )
            } catch (e: NoSuchFieldException) {
                Log.e(exceptionMsg, StringDecoder.decodeString(""))
                return false
            }
            // A successful invocation returns true, and an exception thrown by the invoked method
            // is logged and returns false.
            return if (lightStatusBarMethod != null) {
                try {
                    lightStatusBarMethod!!.invoke(activity, isLightStatusBar)
                    true
                } catch (e: Exception) {
                    Log.e(exceptionMsg, StringDecoder.decodeString(""))
                    false
                }
            } else {
                val window = activity.window
                applyStatusBarLight(window, isLightStatusBar)
            }
        } else {
            return false
        }
    }
}
