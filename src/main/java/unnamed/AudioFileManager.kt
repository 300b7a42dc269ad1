/*
 * Derives file paths without creating any files. Each voice id maps to a pair of files, one .audio
 * and one .icon, in a desktop_audio folder under the app's filesDir. This object does not create
 * the folder.
 */
package unnamed

import android.content.Context
import java.io.File

/** Where a downloaded desktop-audio voice and its icon are kept (one pair per voice id, in the app's files). */
object AudioFileManager {

    private fun dir(context: Context): File = File(context.filesDir, "desktop_audio")

    /**
     * Example: voice id 42 gives filesDir/desktop_audio/42.audio, and getImagePath gives 42.icon
     * next to it.
     */
    fun getDataFilePath(context: Context, voiceId: String): String = File(dir(context), "$voiceId.audio").path

    fun getImagePath(context: Context, voiceId: String): String = File(dir(context), "$voiceId.icon").path
}
