/*
 * Callback with one method, onBeanSelected, which receives the QuickStartAppBean the user chose
 * while editing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** 编辑中的小组件告诉详情页：选中了哪一个应用栏的应用 */
interface EditCallback {
    fun onBeanSelected(bean: QuickStartAppBean)
}
