/*
 * Draws a hot-list home screen widget from its own layout. On update it starts four Glide bitmap
 * loads and sets four text labels on the shared remoteViews. Each finished load writes its bitmap
 * into one image slot and pushes the widget again, so the widget is refreshed once per image that
 * arrives.
 */
package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class HotListRemoteViews(context: Context, widgetBean:WidgetBean) : BaseRemoteViews(context,widgetBean) {
    override fun getDefaultWidth(): Int = 4

    override fun getPreviewLayoutId(): Int = 2

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_rv_hot_list_widget)

    override fun getDefaultHeight(): Int = BaseRemoteViews.defaultHeight()

    /**
     * Glide loads the resource asynchronously as a Bitmap. Once it is ready, the bitmap goes into
     * viewId on remoteViews and the whole widget is pushed.
     */
    private fun loadWidgetImage(resId: Int, viewId: Int) {
        Glide
            .with(context)
            .asBitmap()
            .load(resId)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap has to be set before the push, so that this push carries it along
                    // with every earlier change to remoteViews.
                    remoteViews.setImageViewBitmap(viewId, resource)
                    pushWidgetUpdate()
                }

                override fun onLoadCleared(drawable: Drawable?) {
                }
            })
    }

    override fun bindContent() {

    }

    /**
     * The image loads finish later, while the text below is set synchronously. onUpdate does not
     * push here, so the labels reach the widget along with whichever image push happens first.
     */
    override fun onUpdate() {
        loadWidgetImage(R.mipmap.launch, R.id.imgWallpaper1)
        loadWidgetImage(R.mipmap.launch, R.id.imgWallpaper2)
        loadWidgetImage(R.mipmap.launch, R.id.imgWallpaper3)
        loadWidgetImage(R.mipmap.launch, R.id.imgWallpaper4)

        remoteViews.setTextViewText(R.id.tvWallpaperSetNum1, StringDecoder.decodeString(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum2, StringDecoder.decodeString(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum3, StringDecoder.decodeString(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum4, StringDecoder.decodeString(""))
    }
}
