/*
 * Changes the status bar of activity and dialog windows based on the SDK level, and reads the
 * bar's height by reflection, caching it in one shared field. Activity methods return quietly on a
 * null activity or window. They apply a set of window and visibility changes from SDK 21, a single
 * flag change on SDK 19 and 20, and nothing below 19.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.WindowManager

object StatusBarHelper3 {
	private var statusBarHeight: Int = 0

	/**
	 * Caches only a positive result. After a failure or with null resources it returns the stored
	 * value, which is 0 until a read succeeds, and the next call tries again.
	 */
	private fun readStatusBarHeight(resources: Resources?): Int {
		if (statusBarHeight <= 0 && resources != null) {
			try {
				val c = Class.forName(StringDecoder.decodeString(""))
				val obj: Any = c.newInstance()
				val field = c.getField(StringDecoder.decodeString(""))
				// The reflected field's value is parsed as a dimension resource id and resolved to
				// pixels.
				statusBarHeight = resources.getDimensionPixelSize(Integer.parseInt(field.get(obj).toString()))
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		return statusBarHeight
	}

	fun setDarkStatusBar(activity: Activity?) {
		if (activity == null) {
			return
		}
		val window = activity.window ?: return
		val sdkInt: Int = Build.VERSION.SDK_INT
		if (sdkInt >= 21) {
			window.clearFlags(67108864)
			window.decorView.systemUiVisibility = 1280
			window.addFlags(Integer.MIN_VALUE)
			window.statusBarColor = -16777216
		} else if (sdkInt >= 19) {
			window.clearFlags(67108864)
		}
	}

	fun setStatusBarColor(activity: Activity?, statusBarColor: Int) {
		if (activity == null) {
			return
		}
		val window = activity.window ?: return
		val sdkInt: Int = Build.VERSION.SDK_INT
		if (sdkInt >= 21) {
			window.clearFlags(67108864)
			window.decorView.systemUiVisibility = 9472
			window.addFlags(Integer.MIN_VALUE)
			window.statusBarColor = statusBarColor
		} else if (sdkInt >= 19) {
			window.addFlags(67108864)
		}
	}

	fun setDialogStatusBarTransparent(dialog: Dialog) {
		if (Build.VERSION.SDK_INT >= 21) {
			val window = dialog.window
			// Throws if the dialog has no window; the else branch adds the flag on any SDK below
			// 21.
			window!!.decorView.systemUiVisibility = 1280
			window.addFlags(Integer.MIN_VALUE)
			window.statusBarColor = Color.TRANSPARENT
		} else {
			val window = dialog.window
			window!!.addFlags(67108864)
		}
	}

	fun getStatusBarHeight(resources: Resources?): Int {
		if (Build.VERSION.SDK_INT >= 19) {
			return readStatusBarHeight(resources)
		}
		return 0
	}

	fun setStatusBarLightMode(activity: Activity?, isLightMode: Boolean) {
		if (activity == null) {
			return
		}
		val window = activity.window ?: return
		val sdkInt: Int = Build.VERSION.SDK_INT
		if (sdkInt >= 21) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			// A true isLightMode sets 1280; false sets 9472 and, when RomChecker.romNameDisplay is
			// set, also calls LightStatusBarUtils.
			if (isLightMode) {
				window.decorView.systemUiVisibility = 1280
			} else {
				window.decorView.systemUiVisibility = 9472
				if (RomChecker.romNameDisplay) {
					LightStatusBarUtils.setLightStatusBar(activity, true)
				}
			}
			window.addFlags(Integer.MIN_VALUE)
			window.statusBarColor = Color.TRANSPARENT
		} else if (sdkInt >= 19) {
			window.addFlags(67108864)
		}
	}
}
