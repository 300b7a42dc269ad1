package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Collections

object PopupViewManager {

    private val popupViews = Collections.synchronizedMap(mutableMapOf<String, BasePopupView>())

    fun clear() {
        popupViews.clear()
    }

    fun addPopup(basePopupView: BasePopupView) {
        val hashCode = basePopupView.hashCode().toString()
        Tag.log(decodeString("") + hashCode)
        if(popupViews.containsKey(hashCode)) {
            popupViews[hashCode]?.想想想想畅想()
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
        for (entity in popupViews.values.toList()) {
            if(entity.玩玩转想()) {
                entity.想想想想畅想()
            }
        }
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
