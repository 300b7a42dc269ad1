/*
 * Shows a home-screen widget that cycles through the configured photos, one per timer tick. render
 * stops the timer, stores the context, resets the index and draws once before starting the timer
 * again; each tick then calls refreshWidget. refreshWidget inflates an ordinary view chosen by
 * category and fills it with the next photo, or with a per-code default image when there are no
 * photos. It captures that view as a rounded bitmap sized for the widget and pushes it into
 * RemoteViews through AppWidgetManager.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(
    appWidgetId: Int,
    widgetConfig: WallpaperItem
) : BaseWidgetProvider(appWidgetId, widgetConfig, false) {

    /**
     * Starts at -1 so that the first increment in refreshWidget shows index 0.
     */
    private var currentIndex = -1
    /**
     * Kept from render so the timer callback can redraw; until render runs, refreshWidget returns
     * at once.
     */
    private var context: Context? = null


    /**
     * Each tick redraws the widget, which moves it on to the next photo.
     */
    private var pollingTimer = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            refreshWidget()
        }
    })

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        g: WidgetRecord,
        h: WallpaperItem
    ) {
        // Stopping before the reset and starting after the first draw makes a repeated render
        // restart the cycle at the first photo.
        pollingTimer.stop()
        this.context = context
        currentIndex = -1
        refreshWidget()
        pollingTimer.start()
    }

    private fun refreshWidget() {
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(
            when (secondUnit.category) {
                StringDecoder.decodeString("") -> R.layout.view_widget_picture_carousel_42_1
                StringDecoder.decodeString("") -> R.layout.view_widget_picture_carousel_44_1
                else -> R.layout.view_widget_picture_carousel_22_1
            }, null
        )
        // When no stored config parses, the default config for the widget code is used.
        val config = secondUnit.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(secondUnit.code)
        // The timer interval is updated from the config on every refresh.
        pollingTimer.intervalMillis = config.pollingInterval.interval
        // Only the first album's photos are used; with no albums the list is empty and the default
        // image is shown.
        val photos = if (config.photos.photos.isNotEmpty()) config.photos.photos[0].photos else emptyList()
        if (photos.isNotEmpty()) {
            try {
                // Move to next picture
                currentIndex++
                if (currentIndex >= photos.size) {
                    currentIndex = 0 // Loop back to the first picture
                }
                // 设置picture
                val imageView = view.findViewById<ImageView>(dev.utils.R.id.image)
                WidgetIntentHelper.setBitmapFromPath(photos[currentIndex].fileUrl, imageView)
            } catch (e: Exception) {
                // Log the error to see what went wrong
                e.printStackTrace()
            }
        } else {
            // 设置默认图片
            view.findViewById<ImageView?>(dev.utils.R.id.image)?.also {
                // Both Loving Couple sizes share one image, each Christmas pair shares one, and
                // any unlisted code gets the normal 22 default.
                val default = when (secondUnit.code) {
                    WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.img_picture_carousel_normal_default_42
                    WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.img_picture_carousel_normal_default_44
                    WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_default_44
                    WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_default_44
                    WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_default_44
                    WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_default_44
                    WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_default_44
                    WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_default_44
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_default

                    WidgetType.Picture_Christmas_Tassel_22.code,
                    WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_default

                    WidgetType.Picture_Christmas_Cute_22.code,
                    WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_default

                    WidgetType.Picture_Christmas_Boy_22.code,
                    WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_default

                    WidgetType.Picture_Christmas_Photos_Frame_22.code,
                    WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_default

                    else -> R.mipmap.img_picture_carousel_normal_default_22
                }
                it.setImageResource(default)
            }
        }
        // The border is applied in both branches, with its style taken from the config.
        view.findViewById<ImageView>(R.id.ivBorder).also {
            PictureWidgetResolver.applyPictureImage(
                image = it,
                wallpaperItem = secondUnit,
                borderStyle = config.border.borderBean.borderName
            )
        }
        // The remote template follows the same category rule as the inflated layout.
        val sizeExt = when (secondUnit.category) {
            StringDecoder.decodeString("") -> R.layout.layout_widget_custom_remote_temple_42
            StringDecoder.decodeString("") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        // 3. RemoteViews（布局必须是 RemoteViews 支持的）
        val rv = createRemoteViews(ctx, sizeExt)
        // 4. 像素计算
        val pixels = WidgetIntentHelper.getWidgetSizeFor(ctx, secondUnit)
        // 5. 截取 view 圆角图
        val bitmap = WidgetIntentHelper.captureRoundedViewBitmap(view, pixels[0], pixels[1])
        // 6. 设置到 RemoteViews
        rv.setImageViewBitmap(2131361982, bitmap)
        // 7. 设置点击行为
        rv.setOnClickPendingIntent(R.id.ivAdd, createPendingIntent(ctx, minuteUnit))
        // minuteUnit serves as the app widget id both for this update and for the ivAdd click
        // intent.
        AppWidgetManager.getInstance(ctx).updateAppWidget(minuteUnit, rv)
    }

}
