/*
 * Holds the last view it was given; bind and setView do the same thing, and only they can replace
 * it.
 */
package unnamed

import android.view.View

/** 持有超级 iOS 小组件当前绘制的预览视图（桌面截图与详情页共用） */
class ViewSnapshotHolder {

    var view: View? = null
        private set

    fun setView(view: View) {
        this.view = view
    }

    fun bind(view: View) {
        setView(view)
    }
}
