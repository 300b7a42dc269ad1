package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * Photo wall widget: shows one photo of each group and cycles through them
 * at the configured polling interval.
 */
class PictureWallWidgetProvider(widgetId: Int, wallpaperItem: WallpaperItem) :
    BaseWidgetProvider(widgetId, wallpaperItem, false) {

    // Current photo index of each group (-1 until the first refresh, which moves it to the first photo)
    private val photoIndexes: MutableList<Int> = mutableListOf()

    private var context: Context? = null

    /**
     * Polling timer: execute based on polling interval
     */
    private var pollingController = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            refreshPictures()
        }
    })

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        wallpaperItem: WallpaperItem
    ) {
        // Stop the running timer
        pollingController.stop()
        this.context = context

        // Read configuration
        val config = widgetInfo.parseConfig(PictureConfig::class.java)

        // Number of photo groups
        val photoCount = config?.photos?.photos?.size ?: 0

        // Reset photo cursor status
        photoIndexes.clear()
        for (i in 0 until photoCount) {
            photoIndexes.add(-1)
        }

        // Refresh now, then start polling
        refreshPictures()
        pollingController.start()
    }

    /**
     * View refresh method
     */
    private fun refreshPictures() {
        val context = this.context ?: return
        // Generate view and refresh
        val inflater = LayoutInflater.from(context)

        val layout: View =
            if (widgetInfo.code == WidgetType.Picture_Wall_Simple_42.code) {
                inflater.inflate(R.layout.view_widget_picture_wall_1_42_1, null)
            } else {
                inflater.inflate(R.layout.view_widget_picture_wall_1_42_1, null)
            }

        // Read configuration
        var config = widgetInfo.parseConfig(PictureConfig::class.java)
        if (config == null) {
            config = PictureConfig.createForCode(widgetInfo.code)
        }

        // Update polling interval
        pollingController.intervalMillis = config.pollingInterval.interval

        for ((i, photosBean) in config.photos.photos.withIndex()) {
            val multiPhotoLit = photosBean.photos

            // Look up the image view of this group by name
            val resId = layout.context.resources.getIdentifier(
                StringDecoder.decodeString("") + (i + 1),
                StringDecoder.decodeString(""),
                layout.context.packageName
            )

            if (multiPhotoLit.isNotEmpty()) {
                try {
                    // Advance to the next photo, wrapping to the first

                    photoIndexes[i] =
                        if (photoIndexes[i] + 1 >= multiPhotoLit.size) 0 else photoIndexes[i] + 1

                    // Refresh image
                    val imageView = layout.findViewById<ImageView>(resId)
                    WidgetIntentHelper.setBitmapFromPath(
                        multiPhotoLit[photoIndexes[i]].fileUrl,
                        imageView
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // No photos selected: show the default image
                val imageView = layout.findViewById<ImageView>(resId)
                if (imageView != null) {
                    imageView.setImageResource(
                        when (i) {
                            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                        }
                    )
                }
            }
        }

        // Border
        val imageView = layout.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetResolver.applyPictureImage(imageView, widgetInfo,
            config.border.borderBean.borderName)


        // Render the layout to a bitmap and update the widget
        val widgetView = if (widgetInfo.code == WidgetType.Picture_Wall_Simple_42.code) {
            createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        } else {
            createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        }
        val size = WidgetIntentHelper.getWidgetSizeFor(context, widgetInfo)
        widgetView.setImageViewBitmap(
            R.id.ivBackground,
            WidgetIntentHelper.drawViewToBitmap(layout, size[0], size[1])
        )

        // Click action
        widgetView.setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(context, appWidgetId))
        val widget = AppWidgetManager.getInstance(context)
        widget.updateAppWidget(appWidgetId, widgetView)
    }
}
