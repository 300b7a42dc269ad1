/*
 * Uploads a local file with an HTTP PUT to a given URL through OkHttp, then reports the file's
 * name and a prefixed path to the server. On a successful report it increments one of two stored
 * counters, chosen by type. Two flags make retries cheap. uploading becomes true after a
 * successful PUT, so a repeated uploadFile call only re-reports. finished becomes true after a
 * successful report, so reportParameters then just signals success. OkHttp's enqueue callbacks run
 * on a background thread, so the report and the UploadCallback calls made from there run off the
 * main thread.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * contentType serves both as the PUT media type and as the input that picks the path prefix. type
 * is sent in the report and selects which counter to bump.
 */
class MediaUploader(
    private val type: Int,
    private val contentType: String,
    val callback: UploadCallback
) {
    private var finished = false
    /**
     * This flag becomes true only after the PUT has returned a successful response, not while the
     * upload is in progress.
     */
    private var uploading = false

    /**
     * Returns one of two decoded prefixes, depending on whether contentType contains a decoded
     * marker substring.
     */
    private fun resolveMediaType(): String {
        return if (contentType.contains(StringDecoder.decodeString(""))) {
            StringDecoder.decodeString("")
        } else {
            StringDecoder.decodeString("")
        }
    }

    /**
     * Once a report has succeeded, later calls skip the request and go straight to
     * onUploadSuccess.
     */
    fun reportParameters(parameters: MakeWallpaperParameters) {
        if (finished) {
            callback.onUploadSuccess()
            return
        }
        val json = JSONObject()
        val params = JSONObject()
        params.put(StringDecoder.decodeString(""), parameters.name)
        // The second value is the resolved prefix concatenated directly with the file name.
        params.put(StringDecoder.decodeString(""), resolveMediaType() + parameters.name)
        json.put(StringDecoder.decodeString(""), type)
        json.put(StringDecoder.decodeString(""), params)
        RequestApi().reportUploadParameters(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                finished = true
                Tag.print(StringDecoder.decodeString(""))
                callback.onUploadSuccess()
                // Each branch reads the stored count and writes it back plus one. A missing key
                // reads as 0, so the first success stores 1 and a stored 2 becomes 3. Types other
                // than 0 and 1 change no counter.
                when (type) {
                    0 -> {
                        val wallpaperLimit = PreferenceStore.getPrefs().getInt(StringDecoder.decodeString(""), 0)
                        PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), wallpaperLimit + 1)
                    }
                    1 -> {
                        val avatarLimit = PreferenceStore.getPrefs().getInt(StringDecoder.decodeString(""), 0)
                        PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), avatarLimit + 1)
                    }
                }
            }

            // finished stays false, so a later call sends the report again.
            override fun onFailure(json: JSONObject?) {
                Tag.print(StringDecoder.decodeString(""))
                callback.onUploadFailed()
            }
        })
    }

    fun uploadFile(url: String?, parameters: MakeWallpaperParameters?) {
        // A null parameters value makes parameters?.path null, so it fails here as well. This
        // guard also makes the later non-null assertions hold.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parameters?.path)) {
            callback.onUploadFailed()
            return
        }
        // After a successful PUT, a retry skips the upload and only re-reports.
        if (uploading) {
            reportParameters(parameters!!)
            return
        }
        // Each upload creates its own OkHttpClient.
        val client = OkHttpClient()
        client.newCall(
            Request.Builder().url(url!!)
                .put(
                    RequestBody.create(
                        contentType.toMediaTypeOrNull(),
                        File(parameters!!.path!!)
                    )
                )
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Tag.print(StringDecoder.decodeString("") + e.message)
                callback.onUploadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full for logging before the status is checked.
                Tag.print(StringDecoder.decodeString("") + response.body!!.string())
                if (!response.isSuccessful) {
                    callback.onUploadFailed()
                    return
                }
                // The flag is set before reporting, so if the report fails, the next uploadFile
                // call goes straight to reporting.
                uploading = true
                reportParameters(parameters)
            }
        })
    }
}
