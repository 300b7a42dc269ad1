package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The phone maker's settings pages the AirPods pop-up needs. */
object OemSettingsHelper {

    /** Opens the auto-start settings, or the app's details page where the phone has none. */
    fun openAutoStartSettings(context: Context, requestCode: Int) {
        val autoStart = WidgetIntentHelper.createAutoStartIntent()
        val intent = if (autoStart.resolveActivity(context.packageManager) != null) autoStart
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
