package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/** The row of island pets on the island screen: one is selected, and each choice reports whether it is unlocked. */
class IslandMainPet(private val activity: Activity, private val layout: LinearLayout) {

    private val pets = ArrayList<IslandPetBean>()
    private var index = -1
    private var onUnlockChanged: ((index: Int, unlockSuccess: Boolean) -> Unit)? = null

    fun getBean(): IslandPetBean? = pets.getOrNull(index)

    fun setOnUnlockChanged(listener: (index: Int, unlockSuccess: Boolean) -> Unit) {
        onUnlockChanged = listener
    }

    /** Shows [list] and selects the pet whose widget code is [selectedCode] (else the first). */
    fun updateList(list: List<IslandPetBean>, selectedCode: String) {
        pets.clear()
        pets.addAll(list)
        layout.removeAllViews()
        list.forEachIndexed { i, bean ->
            layout.addView(TextView(activity).apply {
                text = bean.widgetInfoBean?.widgetName ?: ""
                setOnClickListener { select(i) }
            })
        }
        select(pets.indexOfFirst { it.widgetInfoBean?.widgetCode == selectedCode }.coerceAtLeast(0))
    }

    fun reset() {
        index = -1
        pets.clear()
        layout.removeAllViews()
    }

    private fun select(i: Int) {
        if (i !in pets.indices) return
        index = i
        for (c in 0 until layout.childCount) layout.getChildAt(c).isSelected = c == i
        onUnlockChanged?.invoke(i, DesktopIslandManager.isPetUnlocked(pets[i].pet))
    }
}
