/*
 * Horizontal picker of wooden fish sound names, one row per WoodenFishSound value in enum order.
 * Tapping a row moves the highlight, writes the tapped name into the config object last passed to
 * setSelectedSound, and reports the name to the listener. setSelectedSound maps a config's name
 * back to a row index by searching the same enum order, which only works because the adapter list
 * is built in that order.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }

    val viewCache = mutableMapOf<Int, View?>()

    private val soundAdapter = SoundItemAdapter()

    private var selectedSound: EditConfig.WoodenFishSound? = null

    var listener: OnSoundSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        // The second getCachedView call hits the cache; the cast throws if the inflated layout has
        // no recyclerView.
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false).also {
            (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = it
            (getCachedView(R.id.recyclerView) as RecyclerView).adapter = soundAdapter
            // The list order here must match WoodenFishSound.values(), because setSelectedSound
            // uses that array's index as the adapter position.
            soundAdapter.setList(ArrayList<String>().apply {
                addAll(WoodenFishSound.values().map { sound -> sound.soundName })
            })
            soundAdapter.setOnItemClickListener { _, _, position ->
                soundAdapter.updateSelectedPosition(position)
                val selectData = soundAdapter.data[position]
                // Until setSelectedSound has been called, selectedSound is null and only the
                // highlight and the listener react to a tap.
                selectedSound?.soundName = selectData
                listener?.onSoundSelected(selectData)
            }

        }

    }

    fun setSelectedSound(soundName: EditConfig.WoodenFishSound) {
        val indexOf = WoodenFishSound.values().indexOfFirst {
            it.soundName == soundName.soundName
        }
        // A name with no matching enum value leaves the highlight where it was, but the object is
        // still stored below for later taps to update.
        if (indexOf >= 0) {
            soundAdapter.updateSelectedPosition(indexOf)
        }
        selectedSound = soundName
    }

    fun getCachedView(id: Int): View? {
        return viewCache.run { getOrPut(id) {
            this@WoodenFishSoundListView.findViewById(id)?:return null
        } }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(layoutResId = R.layout.item_widget_detail_woodenfish_sound) {
        /**
         * Starts at 0, so the first row is highlighted until a selection is made.
         */
        private var selectedPosition: Int = 0

        override fun convert(helper: BaseViewHolder, data: String) {
            val img = helper.getView<ImageView>(R.id.img)
            val name = helper.getView<TextView>(R.id.name)

            // Both branches set every property because recycled holders keep the state from their
            // previous binding.
            if (helper.bindingAdapterPosition == selectedPosition) {
                helper.itemView.isSelected = true
                img.setColorFilter(Color.WHITE)
                name.setTextColor(Color.WHITE)
            } else {
                helper.itemView.isSelected = false
                img.setColorFilter(Color.BLACK)
                name.setTextColor(Color.BLACK)
            }

            name.text = data
        }

        fun updateSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Rebinding both rows clears the old highlight and draws the new one; if the two
            // positions are equal, the same row is rebound twice.
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }

    }
}
