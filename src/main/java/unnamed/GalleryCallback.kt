/*
 * Adapts the picture picker's result listener. On a result it reads the current values of the two
 * Ref holders, so changes made to them after construction still apply, and passes a PickerConfig
 * to the callback. Cancelling does nothing, and the callback is then not called at all.
 */
package unnamed

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlin.jvm.internal.Ref

/** Hands the picked media on to [callback] with the media type and the make screen chosen before the picker opened. */
class GalleryCallback(
    private val callback: ValueListener<PictureHelper.PickerConfig>,
    private val mediaType: Ref.IntRef,
    private val targetClass: Ref.ObjectRef<Class<*>>
) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>) {
        callback.call(PictureHelper.PickerConfig(mediaType.element, targetClass.element, result))
    }

    override fun onCancel() {}
}
