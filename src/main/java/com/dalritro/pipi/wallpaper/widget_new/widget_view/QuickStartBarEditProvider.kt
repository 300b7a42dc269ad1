/*
 * Drives the edit preview of a quick-start-bar widget. It reads a bar config from the wallpaper
 * item, or the default for the widget code when none parses, binds up to four QuickStartAppBar
 * views from the config's items, and marks one bar as selected when it is tapped. Edits from the
 * host (app choice, photo URL, background, alpha, text colour) arrive through overrides and change
 * either the selected bar or the shared config object. getConfigJson writes the bars' apps back
 * into that config, and saveIconOnSaveMyWidget stores the bar bitmaps and reports an event.
 * bindWidget has to run first because it fills the bars list that both save paths iterate.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.EditCallback
import unnamed.EventTracker
import unnamed.FilePathHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

class QuickStartBarEditProvider(widgetConfig: WallpaperItem) : BaseEditWidget(widgetConfig) {

    /**
     * Parsed once, on first access. The update methods then change this single instance, and
     * getConfigJson serialises the same object.
     */
    private val config: QuickStartBarConfig by lazy {
        this.wallpaperItem.parseConfig(QuickStartBarConfig::class.java)
            ?: QuickStartBarConfig.fromWidgetCode(this.wallpaperItem.code)
    }

    /**
     * A separate instance that is never changed. It is read only in updateBackgroundColor, where
     * its background is applied from the lambda passed to applyBackground.
     */
    private val defaultConfig: QuickStartBarConfig = QuickStartBarConfig.fromWidgetCode(this.wallpaperItem.code)

    /**
     * Filled by bindWidget in the order appBar1 to appBar4, skipping any id the layout lacks. It
     * stays empty until bindWidget runs, so saving or serialising before then finds no bars.
     */
    private val bars = ArrayList<QuickStartAppBar>()
    var callback: EditCallback? = null

    //当前选中的快速启动栏 id，变化时刷新各栏的选中状态并回调选中的 app
    private var selectedBarId: Int by Delegates.observable(R.id.appBar1) { _, _, _ ->
        bars.forEach { it.isSelected = it.id == selectedBarId }

        // Observable fires on every assignment, even when the id is unchanged, so tapping the same
        // bar again notifies the callback again. Nothing is sent when the bar is not in the layout
        // or has no bean.
        callback?.onBeanSelected(getSelectedAppBean() ?: return@observable)
    }

    /**
     * Editor items depend on the widget code: 12 and 21 get only app and photo, 42 adds background
     * and alpha, and every other code also gets text colour. The app item carries the selected
     * bar's bean, which may be null.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val selectedBean = getSelectedAppBean()
        return when {
            wallpaperItem.code == WidgetType.Quick_Start_Bar_12.code || wallpaperItem.code == WidgetType.Quick_Start_Bar_21.code -> listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect()
            )
            //quick_start_bar42卡片，隐藏字体编辑项
            wallpaperItem.code == WidgetType.Quick_Start_Bar_42.code -> listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha)
            )
            else -> listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor)
            )
        }
    }

    override fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.appBeans
    }

    /**
     * Any code not listed here gets the 22_1 preview layout.
     */
    override fun getLayoutId(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            else -> R.layout.layout_widget_quick_start_bar_22_1_preview
        }
    }

    /**
     * The colours and alpha are applied from config before any bar is bound, so the preview shows
     * the saved look straight away.
     */
    override fun bindWidget(context: Context) {
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
        val appBar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)
        val db = QuickStartWidgetHelper.dbBeans
        // Items map to bars by position: index 0 goes to appBar1, index 1 to appBar2, and so on.
        // Items past the fourth are ignored, as is an item whose bar id is missing. Icon resource
        // ids come from the db bean with the same package name, or 0 when none matches. The bitmap
        // is decoded only if a file exists at getPath().
        config.barItems.forEachIndexed { index, bean ->
            val find = db.find { it.appPackName == bean.appPackName }
            val quickStartAppBean = QuickStartAppBean(
                bean.appPackName,
                bean.appName,
                (if (FileUtils.isFileExists(bean.getPath())) {
                    BitmapFactory.decodeFile(bean.getPath())
                } else {
                    null
                }),
                bean.fileUrl,
                find?.resId ?: 0,
                find?.horizontalResId ?: 0,
                find?.verticalResId ?: 0
            )
            when (index) {
                0 -> appBar1?.bindAppBean(quickStartAppBean)
                1 -> appBar2?.bindAppBean(quickStartAppBean)
                2 -> appBar3?.bindAppBean(quickStartAppBean)
                3 -> appBar4?.bindAppBean(quickStartAppBean)
            }
        }
        appBar1?.let { bars.add(it) }
        appBar2?.let { bars.add(it) }
        appBar3?.let { bars.add(it) }
        appBar4?.let { bars.add(it) }

        appBar1?.setOnClickListener { selectBar(it.id) }
        appBar2?.setOnClickListener { selectBar(it.id) }
        appBar3?.setOnClickListener { selectBar(it.id) }
        appBar4?.setOnClickListener { selectBar(it.id) }

        // Only the WIDGET_DETAIL scene preselects the first bar, which also notifies the callback.
        // In other scenes selectedBarId still holds appBar1, but no bar is marked selected until
        // the user taps one.
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            selectBar(R.id.appBar1)
        }
    }

    private fun selectBar(barId: Int) {
        selectedBarId = barId
    }

    private fun getSelectedAppBean(): QuickStartAppBean? {
        return rootView.findViewById<QuickStartAppBar?>(selectedBarId)?.quickStartAppBean
    }

    /**
     * Only the selected bar's bean gets the new URL. Rebinding makes the bar show it. The call
     * does nothing when that bar has no bean.
     */
    override fun setSelectedFileUrl(url: String) {
        val bar = rootView.findViewById<QuickStartAppBar?>(selectedBarId) ?: return
        val bean = bar.quickStartAppBean ?: return
        bean.fileUrl = url
        bar.bindAppBean(bean)
    }

    /**
     * Swaps the app on the selected bar but keeps its custom photo. Resource ids are copied from
     * the db entry with the same package name, and are left as they are when there is no entry.
     * fileUrl is taken from the bean bound before, or set to an empty string when there was none.
     */
    override fun bindAppBean(bean: QuickStartAppBean) {
        super.bindAppBean(bean)
        val bar = rootView.findViewById<QuickStartAppBar?>(selectedBarId) ?: return
        val find = QuickStartWidgetHelper.dbBeans.find { it.appPackName == bean.appPackName }
        val preAppBean = bar.quickStartAppBean
        if (find != null) {
            bean.run {
                resId = find.resId
                horizontalResId = find.horizontalResId
                verticalResId = find.verticalResId
            }
        }
        bean.fileUrl = preAppBean?.fileUrl ?: ""
        bar.bindAppBean(bean)
    }

    override fun attachCallback(callback: EditCallback) {
        this.callback = callback
    }

    // 按选中栏的方向返回预览尺寸
    override fun getPreviewSize(): Size {
        // direction 0 gives a size of 3 wide by 4 high, and any other value gives 4 by 3.
        return if (rootView.findViewById<QuickStartAppBar>(selectedBarId).direction == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    /**
     * saveBarIcon skips beans without a bitmap.
     */
    fun saveIconOnSaveMyWidget() {
        bars.forEach { bar ->
            val bean = bar.quickStartAppBean ?: return@forEach
            saveBarIcon(bean)
        }

        // Joins the package names of every app bean in QuickStartWidgetHelper, not only the apps
        // on the bars.
        val action_name = QuickStartWidgetHelper.appBeans.joinToString(StringDecoder.decode("")) {
            it.appPackName
        }

        // A bar without a bean adds "null" to this string, because joinToString writes null
        // elements that way.
        val appNames = bars.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))

        // Only bars whose bean has a non-empty fileUrl, meaning a chosen photo, are counted.
        val clickIconApps = bars.filter {
            val bean = it.quickStartAppBean
            !bean?.fileUrl.isNullOrEmpty()
        }.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))

        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action_name,
                appNames,
                clickIconApps,
                cominghur7 = wallpaperItem.code
            )
        )
    }

    /**
     * The target path comes from the package name after a replacement. Any existing file is
     * deleted first, so the new PNG replaces it completely. If the file cannot be created, only a
     * debug log is written. use closes the stream even when compress throws. PNG is lossless, so
     * the quality value 100 has no effect.
     */
    private fun saveBarIcon(bean: QuickStartAppBean) {
        val bitmap = bean.bitmap ?: return
        val path = FilePathHelper.getAssetDirPath(
            rootView.context,
            bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        if (FileUtils.isFileExists(path)) {
            FileUtils.delete(path)
        }
        val ok = FileUtils.createOrExistsFile(path)
        if (ok) {
            val file = File(path)
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
        else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path)
        }
    }

    /**
     * Rebuilds barItems from the bars in order and skips unbound ones. For example, if only
     * appBar1 and appBar3 have apps, the list has two items, and on the next bindWidget the second
     * item binds to appBar2. Only the package, name and fileUrl are kept, not bitmaps or resource
     * ids.
     */
    override fun getConfigJson(): String {
        val beans = mutableListOf<QuickStartApp4DbBean>()
        bars.forEach {
            val bean = it.quickStartAppBean ?: return@forEach
            beans.add(QuickStartApp4DbBean(
                bean.appPackName,
                bean.appName,
                bean.fileUrl
            ))
        }
        config.barItems = beans
        return GsonUtils.toJson(config)
    }

    /**
     * When the layout has no backgroundImage, the method returns before storing the colour, so
     * config keeps its previous background.
     */
    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        val backgroundImage = rootView.findViewById<ImageView>(R.id.backgroundImage)
            ?: return
        config.backgroundColor = colorBean
        BackgroundApplier.applyBackground(
            rootView.context,
            backgroundImage,
            colorBean
        ) {
            BackgroundApplier.applyBackground(backgroundImage.context, backgroundImage, defaultConfig.backgroundColor) {}
        }
    }

    /**
     * The colour is stored in config for every code but applied to the clocks only for codes other
     * than 42, 12 and 21. Clocks missing from the layout are skipped, and each lambda sets a fixed
     * parsed colour instead.
     */
    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        if (wallpaperItem.code != WidgetType.Quick_Start_Bar_42.code && wallpaperItem.code != WidgetType.Quick_Start_Bar_12.code && wallpaperItem.code != WidgetType.Quick_Start_Bar_21.code) {
            rootView.findViewById<TextClock>(R.id.textClock1)?.let { textClock ->
                TextColorApplier.applyColor(textClock, colorBean) {
                    textClock.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock2)?.let { textClock ->
                TextColorApplier.applyColor(textClock, colorBean) {
                    textClock.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock3)?.let { textClock ->
                TextColorApplier.applyColor(textClock, colorBean) {
                    textClock.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock4)?.let { textClock ->
                TextColorApplier.applyColor(textClock, colorBean) {
                    textClock.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * Alpha is stored even when there is no background image. Only that image is faded, with alpha
     * treated as a percentage.
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        rootView.findViewById<ImageView>(R.id.backgroundImage)?.let { image ->
            ViewAlphaHelper.setAlphaPercent(image, alpha)
        }
    }
}
