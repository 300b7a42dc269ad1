/*
 * Fetches the desktop audio list through RequestApi and parses the JSON into DesktopAudioBean
 * items. Each item is marked with local voice and icon paths when those files already exist. The
 * list is then handed to the registered listener. A loading flag drops calls made while a request
 * is pending, and a destroyed flag set by release() makes late callbacks return without touching
 * the listener. On failure the listener gets onRefresh() instead of a list.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import unnamed.StringDecoder.decodeString
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

class DesktopAudioLoader {

    private var listener: AudioListListener? = null;
    private var loading = false
    private var destroyed = false

    fun loadAudioList() {
        // A second call while a request is pending is ignored rather than queued.
        if (loading) return
        val reqJsonData = JSONObject()
        RequestApi().requestDesktopAudioList(reqJsonData, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(err: JSONObject?) {
                // The loading flag is cleared before the destroyed check, so a released loader
                // still ends up not loading.
                loading = false
                if (destroyed) return
                listener?.onRefresh()
            }

            override fun onSuccess(result: JSONObject?) {
                loading = false
                if (destroyed) return
                // A null result leaves listDto null, so the listener still receives an empty list
                // rather than nothing.
                val listDto = result?.let {
                    GsonUtils.fromJson(result.optString(decodeString("")),
                        DesktopAudioListDto::class.java)
                }
                val list = arrayListOf<DesktopAudioBean>().apply {
                    addAll(listDto?.voiceList ?: arrayListOf())
                }
                val mContext = MainApplication.getAppInstance().applicationContext
                // Attach already downloaded voice and icon files
                for (bean in list) {
                    // Beans without a voiceId are skipped and keep whatever local paths they
                    // already had.
                    val id = bean.voiceId ?: continue
                    val localVoicePath = AudioFileManager.getDataFilePath(mContext, id)
                    val localIconPath = AudioFileManager.getImagePath(mContext, id)
                    // Each path is attached only when the file is present, so a missing file
                    // leaves that field untouched.
                    if (FileUtils.isFileExists(localVoicePath)) {
                        bean.localVoicePath = localVoicePath
                    }
                    if (FileUtils.isFileExists(localIconPath)) {
                        bean.localIconPath = localIconPath
                    }
                }
                listener?.onAudioListLoaded(list)
            }
        })
        loading = true
    }

    fun setListener(listener: AudioListListener) {
        this.listener = listener
    }

    /**
     * Callbacks already in flight still arrive, but they stop at the destroyed check.
     */
    fun release() {
        destroyed = true
        listener = null
    }

}
