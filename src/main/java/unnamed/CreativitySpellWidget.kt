/*
 * Shows one preview image picked by the wallpaper item's type code, with no edit options, and
 * inflates the same layout whatever layout name is asked for.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CreativitySpellWidget(item: WallpaperItem) : BaseEditWidget(item) {

    override fun getWidgetName(): String {
        return StringDecoder.decodeString("")
    }

    override fun getEditConfigs(): List<EditConfig> {
        return emptyList()
    }

    /**
     * The layoutName argument is ignored.
     */
    override fun getLayoutId(layoutName: String): Int {
        return R.layout.layout_widget_custom_remote_temple_22
    }

    override fun bindWidget(context: Context) {
        // The preview image is chosen by the widget type code
        val imgRes = when (wallpaperItem.code) {
            // Codes not listed here fall through to the default image, so every code still gets a
            // picture.
            WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.img_widget_creativity_spell_rich_22_1
            WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.img_widget_creativity_spell_taohua_22_1
            WidgetType.Creativity_Spell_Pingan_22.code  ->  R.mipmap.img_widget_creativity_spell_pingan_22_1
            WidgetType.Creativity_Spell_Haoyun_22.code  ->  R.mipmap.img_widget_creativity_spell_haoyun_22_1
            WidgetType.Picture_Christmas_Cake_22.code  ->  R.mipmap.img_widget_picture_christmas_cake_22
            WidgetType.Picture_Christmas_Atmosphere_22.code  ->  R.mipmap.img_widget_picture_christmas_atmosphere_22
            WidgetType.Picture_Christmas_Tree_22.code  ->  R.mipmap.img_widget_picture_christmas_tree_22
            else -> R.mipmap.img_widget_creativity_spell_haoyun2_22_1
        }

        // rootView must contain an ImageView with this id; otherwise findViewById returns null and
        // this call throws.
        rootView.findViewById<ImageView>(R.id.imageView).setImageResource(imgRes)
    }
}
