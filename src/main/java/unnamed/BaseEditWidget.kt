/*
 * Holds one editable widget's preview. initWidget inflates the layout for the item's code once,
 * updateWidget binds it, and the detail page pushes edits through the open hooks. exportConfig
 * then writes the resulting JSON back into the item. The hooks default to doing nothing or
 * returning empty values, so a subclass overrides only the edits it supports. initWidget must run
 * before bindWidget or any hook that touches rootView.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 可编辑小组件的基类：在详情页展示预览，接收编辑项（文字颜色、背景、透明度……），导出带配置的小组件
 */
abstract class BaseEditWidget(val wallpaperItem: WallpaperItem) {

    /**
     * Set only by initWidget; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    /**
     * Null until a caller assigns it; nothing in this class reads it.
     */
    var scene: WidgetProviderScene? = null

    /** 该小组件代码对应的布局 */
    abstract fun getLayoutId(widgetType: String): Int

    /** 把当前配置绑定到预览视图 */
    abstract fun bindWidget(context: Context)

    /** 当前配置的 JSON；没有可编辑配置的小组件为空 */
    open fun getConfigJson(): String = ""

    open fun getWidgetName(): String = wallpaperItem.name

    /** 详情页可编辑的配置项 */
    abstract fun getEditConfigs(): List<EditConfig>

    open fun updateTextColor(colorBean: ColorBean) {}

    open fun updateBackgroundColor(colorBean: BackgroundColorChoose) {}

    open fun updateAlpha(alpha: Int) {}

    open fun setTimeFormat24(is24: Boolean) {}

    open fun onGenderChanged(gender: Int) {}

    open fun playLayoutAnimation() {}

    /** 保存前（导出配置时）调用 */
    open fun onSave() {}

    /** 是否支持该小组件代码 */
    open fun isSupported(code: String): Boolean = true

    /** 文字或样式编辑后重绘预览 */
    open fun refreshText() {}

    open fun refreshStyle() {}

    /** 数据（音频、头像等）变化后重绘预览 */
    open fun refreshView() {}

    open fun refreshData() {}

    open fun onBindData() {}

    /** 选头像：可选的头像、选中后刷新 */
    open fun getAvatarList(): ArrayList<CustomAvatarBean> = ArrayList()

    open fun refreshAvatar() {}

    /** 选图片：第几组/第几张图片变了、相框变了、布局变了 */
    open fun getSizes(): List<Size> = emptyList()

    open fun loadPhoto(position: Int) {}

    open fun loadPhotoItem(position: Int, positionSub: Int) {}

    open fun refreshPhoto(index: Int) {}

    open fun refreshBorder() {}

    open fun updateLayout() {}

    /** 天气：预报天数、天气查到后 */
    open fun getDailyNum(): Int = 1

    open fun onWeatherFetched(locationQuery: WeatherFetcher.LocationQuery?) {}

    /** 详情页标题下的提示；没有时为空 */
    open val tips: String get() = ""

    /** 选应用（快启类）：可选的应用、选中应用、所选图标文件 */
    open fun getAllAppBeans(): ArrayList<QuickStartAppBean> = ArrayList()

    open fun bindAppBean(bean: QuickStartAppBean) {}

    open fun setSelectedFileUrl(url: String) {}

    open fun attachCallback(callback: EditCallback) {}

    /** 选背景图时的裁剪比例 */
    open fun getPreviewSize(): Size? = null

    open fun getPreviewSizes(): List<Size> = emptyList()

    fun initWidget(context: Context, container: ViewGroup) {
        // Inflated only once, so later calls keep the first view, even with another container.
        // attachToRoot is false, so the caller adds the view itself.
        if (!::rootView.isInitialized) {
            rootView = LayoutInflater.from(context).inflate(getLayoutId(wallpaperItem.code), container, false)
        }
    }

    fun updateWidget(context: Context) {
        bindWidget(context)
    }

    fun onWindowVisibilityChanged(visibility: Int) {
        // Only VISIBLE replays the animation; INVISIBLE and GONE do nothing.
        if (visibility == View.VISIBLE) playLayoutAnimation()
    }

    /** 带上当前配置的小组件，用于保存 */
    fun exportConfig(): WallpaperItem {
        // onSave runs first, so a subclass can copy pending edits into its config before
        // getConfigJson reads it. The item itself is changed and returned, not a copy.
        onSave()
        return wallpaperItem.apply { config = getConfigJson() }
    }
}
