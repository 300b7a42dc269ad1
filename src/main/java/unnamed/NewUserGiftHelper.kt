/*
 * Forwards list-screen calls to NewUserGiftManage, which handles the new-user gift float view.
 * Each method makes a single call, covering scroll-listener attachment, float display over a root
 * view, float removal and reset. It holds no state of its own.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

object NewUserGiftHelper {

    /**
     * 绑定 RecyclerView
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        NewUserGiftManage.attachScrollListener(recyclerView)
    }

    fun showNewUserGift() {
        NewUserGiftManage.removeFloatView()
    }

    fun dismissNewUserGift() {
        NewUserGiftManage.showFloatIfNeeded()
    }

    /**
     * 绑定视图
     */
    fun bindView(root: View) {
        NewUserGiftManage.showGiftFloat(root)
    }

    fun release() {
        NewUserGiftManage.onReset()
    }
}
