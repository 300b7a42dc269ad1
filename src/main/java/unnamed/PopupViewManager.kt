/*
 * Keeps a synchronized map of XPopup views keyed by each view's hashCode string. Callers can ask
 * whether any popup is registered and can dismiss all of them at once. Adding a view whose key is
 * already present dismisses the earlier entry before replacing it.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder.decodeString
import java.util.Collections

object PopupViewManager {

    private val popupViews = Collections.synchronizedMap(mutableMapOf<String, BasePopupView>())

    fun clear() {
        popupViews.clear()
    }

    fun addPopup(basePopupView: BasePopupView) {
        val hashCode = basePopupView.hashCode().toString()
        Tag.log(decodeString("") + hashCode)
        // Because the key is the hash code, re-adding the same instance dismisses it first and
        // then stores it again.
        if(popupViews.containsKey(hashCode)) {
            popupViews[hashCode]?.dismiss()
        }
        popupViews[hashCode] = basePopupView
    }


    fun hasPopups() : Boolean {
        if(popupViews.isNotEmpty()) {
            popupViews.keys.forEach {
                Tag.log(decodeString("") + popupViews[it]?.javaClass?.simpleName)
            }
        }
        return popupViews.isNotEmpty()
    }

    fun dismissAll() {
        // The values are copied to a list first, so the loop is unaffected if a dismiss() leads to
        // removePopup() changing the map.
        for (entity in popupViews.values.toList()) {
            if(entity.isShow()) {
                entity.dismiss()
            }
        }
        // Entries that were not showing are dropped as well, leaving the map empty.
        popupViews.clear()
    }

    fun removePopup(basePopupView: BasePopupView) {
        val hashCode = basePopupView.hashCode().toString()
        if(popupViews.containsKey(hashCode)) {
            Tag.log(decodeString("") + hashCode)
            popupViews.remove(hashCode)
        }
    }

}
