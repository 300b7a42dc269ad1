/*
 * Maps picker results to their paths, one per item and in order, for ImagePickCallback.
 */
package unnamed

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** 把相册选择(及裁剪)的结果交给 [WidgetIntentHelper.ImagePickCallback]：每张图可用的本地路径 */
class CropCallbackAdapter(private val callback: WidgetIntentHelper.ImagePickCallback) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>) {
        callback.onResult(result.map { it.availablePath })
    }

    /**
     * Cancelling reaches no one; the callback only hears of results.
     */
    override fun onCancel() {}
}
