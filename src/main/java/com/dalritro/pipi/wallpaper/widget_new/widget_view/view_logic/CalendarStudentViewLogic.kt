/*
 * Sets up the student calendar widget's look for the current weekday, choosing a background image
 * and the weekday texts, and recolors its text. clearTextViews gathers every TextView under a root
 * into the shared textViews list, and updateTextColor recolors only that list, so collecting must
 * come first. updateBackground and updateTexts each read the weekday on their own. Both map Monday
 * to Friday to separate slots and give Saturday and Sunday one shared slot. The background uses a
 * 1-based name suffix and the texts use a 0-based index into six-row tables, and the widget code
 * decides which views are touched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.TextColorApplier

/**
 * The weekday text tables declared at the end of the class are ordinary properties, built when an
 * instance is created, so they are filled before any method can run.
 */
class CalendarStudentViewLogic {

    // 存储需要改变文字颜色的TextView列表
    private val textViews = mutableListOf<TextView>()

    /**
     * Empties textViews and refills it from the given root, so each call replaces the earlier
     * collection rather than adding to it.
     */
    fun clearTextViews(view: View) {
        // 初始化TextView列表
        textViews.clear()
        // 收集view中的所有TextView
        WidgetIntentHelper.collectTextViews(view, textViews)
    }

    /**
     * Recolors only the views gathered by the last clearTextViews call; if nothing was collected,
     * nothing changes.
     */
    fun updateTextColor(view: View, color: ColorBean, shadowColor: ColorBean) {
        textViews.forEach { textView ->
            // 设置文本颜色，随后用阴影颜色处理该TextView
            TextColorApplier.applyColor(textView, color) {
                // A shadow radius of 1 with zero x and y offsets draws a thin halo evenly around
                // the glyphs in the shadow color.
                textView.setShadowLayer(1f, 0f, 0f, shadowColor.color)
            }
        }
    }

    fun updateBackground(context: Context, bindView: View, config: StudentCalendarConfig, wallpaperItem: WallpaperItem) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // Example: on Wednesday pos is 3, and Saturday and Sunday both give 6, so each name prefix
        // needs six image variants.
        val pos = when(dayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6 // 周末
        }

        // 动态获取图片资源ID
        val resourceName = if (config.isBoy() && wallpaperItem.code == WidgetType.Calender_Student_42.code) {
            // The prefix depends on config.isBoy() and on the 42 or 22 widget code; any case not
            // matched above, such as a non-boy config with the 22 code, takes the final branch.
            StringDecoder.decodeString("") + pos
        } else if (config.isBoy() && wallpaperItem.code == WidgetType.Calender_Student_22.code) {
            StringDecoder.decodeString("") + pos
        } else if (wallpaperItem.code == WidgetType.Calender_Student_42.code) {
            StringDecoder.decodeString("") + pos
        } else {
            StringDecoder.decodeString("") + pos
        }
        // getIdentifier looks the built name up in the app package at run time under the given
        // resource type and returns 0 when no resource matches.
        val imageResId = context.resources.getIdentifier(resourceName, StringDecoder.decodeString(""), context.packageName)

        // 查找该View中的ivViewBg控件
        val ivViewBg = bindView.findViewById<ImageView>(R.id.ivViewBg)
        // The safe call skips setting the image when bindView has no ivViewBg.
        ivViewBg?.setImageResource(imageResId)
    }

    // 根据星期更新文本
    fun updateTexts(bindView: View, wallpaperItem: WallpaperItem) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // This is the 0-based form of the mapping in updateBackground: Wednesday gives 2, and both
        // weekend days give 5, the last of the six rows in weekNames, characters and pinyins.
        val pos = when(dayOfWeek) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            else -> 5 // 周末
        }
        
        // Only the 22 and 42 widget codes are handled; for any other code this method leaves the
        // views as they are.
        if (wallpaperItem.code == WidgetType.Calender_Student_22.code) {
            // 2x2控件，更新tvTitle
            val tvTitle = bindView.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
            // The title id comes from the utils package's R, not this app's R; if the layout lacks
            // it, findViewById returns null and no text is set.
            tvTitle?.text = weekNames[pos]
        } else if (wallpaperItem.code == WidgetType.Calender_Student_42.code) {
            // 4x2控件，更新四个TextView的文字和拼音
            val tvText1 = bindView.findViewById<TextView>(R.id.tvText1)
            val tvText2 = bindView.findViewById<TextView>(R.id.tvText2)
            val tvText3 = bindView.findViewById<TextView>(R.id.tvText3)
            val tvText4 = bindView.findViewById<TextView>(R.id.tvText4)
            
            // Each row of characters holds four entries, matched by position to tvText1 through
            // tvText4; on Monday, for example, row 0 fills all four.
            tvText1?.text = characters[pos][0]
            tvText2?.text = characters[pos][1]
            tvText3?.text = characters[pos][2]
            tvText4?.text = characters[pos][3]
            
            // 更新拼音
            val tvPinyin1 = bindView.findViewById<TextView>(R.id.tvPinyin1)
            val tvPinyin2 = bindView.findViewById<TextView>(R.id.tvPinyin2)
            val tvPinyin3 = bindView.findViewById<TextView>(R.id.tvPinyin3)
            val tvPinyin4 = bindView.findViewById<TextView>(R.id.tvPinyin4)
            
            // pinyins matches characters row for row and column for column, so each tvPinyinN
            // shows the entry for tvTextN.
            tvPinyin1?.text = pinyins[pos][0]
            tvPinyin2?.text = pinyins[pos][1]
            tvPinyin3?.text = pinyins[pos][2]
            tvPinyin4?.text = pinyins[pos][3]
        }
    }

    // 2x2控件的标题文字，按星期取用
    private val weekNames = listOf(
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")
    )

    // 4x2控件的四个文字，按星期取用
    private val characters = listOf(
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    )

    // 4x2控件文字对应的拼音
    private val pinyins = listOf(
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")),
        listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    )

}
