/*
 * Shows ElementBean items in a horizontal list. When the user taps an element other than the
 * selected one, it stores that element's materialNo as the download name in WallpaperSettings,
 * pauses and resumes the GLSurfaceView, and sends a tracking event. setupRecyclerView must run
 * before the adapter holds data or reacts to taps, and getSelectedElement reads the adapter's
 * selectedPosition against the adapter's data.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * 元素列表管理器
 *
 * 负责元素列表的展示和交互，包括元素选择。
 * 列表以横向布局展示。
 */
class ElementListController(
    /** 包含元素列表的根视图 */
    val view: View,
    /** 元素列表数据 */
    var elements: ArrayList<ElementBean>,
    /** OpenGL Surface 视图 */
    var glSurfaceView: GLSurfaceView
) {
    /** 元素适配器 */
    private val adapter = ElementAdapter()

    /**
     * 获取当前选中的元素
     *
     * @return 选中的元素Bean对象，获取失败返回null
     */
    fun getSelectedElement(): ElementBean? {
        return try {
            // Any index outside the data list throws, for instance when the list is empty, and the
            // catch returns null instead.
            adapter.data[adapter.selectedPosition]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 初始化元素列表
     *
     * 配置 RecyclerView，设置布局管理器、适配器、点击监听器等。
     */
    fun setupRecyclerView() {
        // 配置 RecyclerView
        view.findViewById<RecyclerView>(R.id.recyclerViewElements).let {
            it.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            // The adapter receives the constructor's ArrayList itself, so assigning a new list to
            // elements later has no effect until this runs again.
            adapter.setNewData(elements)
        }

        // 设置元素点击监听
        adapter.setOnItemClickListener { _adapter, _, position ->
            // 如果点击的是当前已选中的元素，不做处理
            if (adapter.selectedPosition == position) {
                // Tapping the selected item again returns here, so no settings write, surface
                // restart or event takes place.
                return@setOnItemClickListener
            }
            // 更新选中状态
            adapter.selectedPosition = position
            // selectedPosition has already changed by now. The cast throws ClassCastException for
            // a non-ElementBean item, and the !! below throws NullPointerException when materialNo
            // is null.
            val item: ElementBean = _adapter.data[position] as ElementBean

            // 空指针校验
            val materialNo: String = item.materialNo!!

            // 保存元素下载名称
            WallpaperSettings.setDownloadName(materialNo)

            // 重新加载视图以应用新元素
            glSurfaceView.onPause()
            // The name is saved before this pause and resume pair, so anything that reads
            // WallpaperSettings while the surface resumes already sees the new element.
            glSurfaceView.onResume()

            // 上报统计事件
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        }
    }

}
