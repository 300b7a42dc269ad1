/*
 * Remembers, for as long as the process lives, the ids of items whose effect has played.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Plays a list item's show effect the first time the item is shown; hides it afterwards. */
object ListShowEffectHelper {

    private val shownIds = HashSet<String>()

    fun applyShowEffect(viewParent: LottieAnimationView, item: BaseBean) {
        // HashSet.add returns false for an id already seen, so an item bound again has its
        // animation cancelled and hidden; items that share an id share one showing.
        if (shownIds.add(item.getExecId())) {
            viewParent.visibility = View.VISIBLE
            viewParent.playAnimation()
        } else {
            viewParent.cancelAnimation()
            viewParent.visibility = View.GONE
        }
    }
}
