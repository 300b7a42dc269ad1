/*
 * Draws one fixed image into a widget. The item's code picks a mipmap resource, and an inflated
 * layout shows it. That view is captured to a bitmap, which is sent through RemoteViews of the
 * same layout with a click intent and then pushed under the minuteUnit id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

class CreativeSpellWidget(appWidgetId: Int, item: WallpaperItem) :


    BaseWidgetProvider(appWidgetId, item, false) {

    override fun render(context: Context, manager: AppWidgetManager, record: WidgetRecord, item: WallpaperItem) {

        // Seven codes map to their own image, and any other code falls back to the haoyun2 image,
        // so iconRes is set for every item.
        val iconRes = when (item.code) {


            WidgetType.Creativity_Spell_Rich_22.code -> {
                R.mipmap.img_widget_creativity_spell_rich_22_1
            }

            WidgetType.Creativity_Spell_Taohua_22.code -> {
                R.mipmap.img_widget_creativity_spell_taohua_22_1
            }

            WidgetType.Creativity_Spell_Pingan_22.code -> {
                R.mipmap.img_widget_creativity_spell_pingan_22_1
            }

            WidgetType.Creativity_Spell_Haoyun_22.code -> {
                R.mipmap.img_widget_creativity_spell_haoyun_22_1
            }

            WidgetType.Picture_Christmas_Cake_22.code -> {

                R.mipmap.img_widget_picture_christmas_cake_22

            }

            WidgetType.Picture_Christmas_Atmosphere_22.code -> {

                R.mipmap.img_widget_picture_christmas_atmosphere_22

            }

            WidgetType.Picture_Christmas_Tree_22.code -> {

                R.mipmap.img_widget_picture_christmas_tree_22

            }

            else -> {
                R.mipmap.img_widget_creativity_spell_haoyun2_22_1
            }

        }

        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied; the view only serves as a drawing source.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)

        rootView.findViewById<ImageView>(R.id.img).setImageResource(iconRes)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)

        // RemoteViews cannot carry this inflated view, so it is flattened to a bitmap and placed
        // into the same R.id.img slot of the RemoteViews layout.
        val resultBitmap = WidgetIntentHelper.captureWidgetBitmap(rootView, item = item)

        remoteViews.setImageViewBitmap(R.id.img, resultBitmap)

        val pendingIntent = createPendingIntent(context, minuteUnit)

        remoteViews.setOnClickPendingIntent(R.id.frameLayout2, pendingIntent)

        manager.updateAppWidget(minuteUnit, remoteViews)

    }

}
