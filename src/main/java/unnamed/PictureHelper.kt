/*
 * Opens PictureSelector pickers from an Activity, each limited to one item and with no camera
 * entry. openAlbum picks an image, passes it through a square uCrop step and hands the result to
 * the caller's SelectCallback. openGallery and openGalleryWithCallback first send a tracking event
 * tagged with the caller's source. They then open a video or an image picker and pass the result
 * to GalleryCallback together with the media type and the target class.
 */
package unnamed

import com.bumptech.glide.Glide
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import kotlin.jvm.internal.Ref

object PictureHelper {
    /**
     * Value type of the ValueListener passed to openGallery and openGalleryWithCallback: a media
     * type, a class and a list of picked media.
     */
    data class PickerConfig(
        val type: Int,
        var classStr: Class<*>,
        var list: ArrayList<LocalMedia>
    )

    fun openAlbum(activity: Activity, callback: SelectCallback<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(PickerImageEngine.createEngine())
            .isGif(false)
            .isPreviewImage(true)
            .isOriginalControl(false)
            .setSelectionMode(1)
            .setCropEngine(cropLauncher())
            .forResult(callback)
    }

    /**
     * Adapts launchCrop to the CropFileEngine interface, so the picker supplies the source URI,
     * destination URI and request code that the crop step needs.
     */
    private fun cropLauncher(): CropFileEngine {
        return CropFileEngine { fragment, sourceUri, destinationUri, dataList, requestCode ->
            launchCrop(fragment, sourceUri, destinationUri, dataList, requestCode)
        }
    }

    // Crops to a square of at most 156dp on each side.
    private fun launchCrop(
        fragment: Fragment,
        sourceUri: Uri?,
        destinationUri: Uri?,
        dataList: ArrayList<String>,
        requestCode: Int
    ) {
        // Both URIs are asserted non-null, so a null from the picker throws NullPointerException
        // here before any crop screen opens.
        val cropRequest = UCrop.of(sourceUri!!, destinationUri!!, dataList)
        cropRequest.withAspectRatio(1f, 1f)
        // withMaxResultSize takes pixels, so 156dp is converted using the screen density; for
        // example, at density 3 the limit is 468 px on each side.
        cropRequest.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        cropRequest.setImageEngine(object : UCropImageEngine {
            override fun loadImage(
                context: Context?,
                uri: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {}

            // uCrop calls this to show images by URL string; Glide loads them into the given view
            // using the fragment's context.
            override fun loadImage(
                context: Context?, url: String?, imageView: ImageView?
            ) {
                Glide.with(fragment.requireContext()).load(url)
                    .into(imageView!!)
            }
        })
        // Starting with both the activity and the fragment sends the crop result back to the
        // fragment under the picker's requestCode.
        cropRequest.start(fragment.requireActivity(), fragment, requestCode)
    }


    fun openGallery(source: String, activity: Activity, targetClass: Class<*>, callback: ValueListener<PickerConfig>) {
        // The event is tracked before the picker opens, so it is recorded even if the user
        // cancels.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur4 = source
            )
        )
        // Holders handed to the result callback
        val mediaTypeRef = Ref.IntRef()
        // Stores the video mime type that is also used as the picker filter below, so
        // GalleryCallback sees the same type.
        mediaTypeRef.element = SelectMimeType.ofVideo()
        val targetClassRef = Ref.ObjectRef<Class<*>>()
        targetClassRef.element = targetClass
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofVideo())
            .setMaxVideoSelectNum(1)
            .isDisplayCamera(false)
            .isPreviewVideo(true)
            .setImageEngine(PickerImageEngine.createEngine())
            .isGif(false)
            .isPreviewImage(true)
            .setSelectionMode(1)
            .forResult(GalleryCallback(callback, mediaTypeRef, targetClassRef))
    }

    fun openGalleryWithCallback(source: String, activity: Activity, targetClass: Class<*>, callback: ValueListener<PickerConfig>) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur4 = source
            )
        )
        // Holders handed to the result callback
        val mediaTypeRef = Ref.IntRef()
        // Holds the image mime type, matching the image-only gallery opened below.
        mediaTypeRef.element = SelectMimeType.ofImage()
        val targetClassRef = Ref.ObjectRef<Class<*>>()
        targetClassRef.element = targetClass
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setImageEngine(PickerImageEngine.createEngine())
            .isGif(false)
            .isPreviewImage(true)
            .setSelectionMode(1)
            .forResult(GalleryCallback(callback, mediaTypeRef, targetClassRef))
    }
}
