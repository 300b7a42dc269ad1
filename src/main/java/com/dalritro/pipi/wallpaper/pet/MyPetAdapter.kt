/*
 * An adapter that binds each PetBean to a grid cell with its name, a Glide-loaded preview and two
 * labels. The labels are visible only while the pet is in use, meaning its id matches the bean of
 * some PetManager pet view. Tapping the cancel label records an event, removes the pet through
 * PetManager and hides both labels in that cell only.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    /**
     * The loop scans every view without stopping early and returns true if any id matches. convert
     * calls it twice for each cell.
     */
    private fun isInUse(pet: PetBean): Boolean {
        var exist = false
        for (petView in PetManager.instance.getPetViews()) {
            if (petView.petBean.id == pet.id) {
                exist = true
            }
        }

        return exist
    }

    public override fun convert(holder: BaseViewHolder, pet: PetBean) {
        // A null name shows as empty text.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = pet.wallpaperName ?: ""
        Glide
            .with(context)
            .load(pet.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = if (isInUse(pet)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = if (isInUse(pet)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The listener is set again on every bind and captures the pet bound at that time, so a
        // recycled holder acts on its current item.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {

            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    pet.wallpaperName.toString(),
                )
            )

            PetManager.instance.removePet(pet)
            // Only this cell is updated here, and other cells change only when they are bound
            // again.
            holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
        }


    }

}
