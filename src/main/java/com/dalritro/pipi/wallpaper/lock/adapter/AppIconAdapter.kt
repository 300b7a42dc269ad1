/*
 * Shows the icons of the apps chosen for the text lock, one per row, taken from a list the adapter
 * owns.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

/**
 * 已选应用图标列表
 */
class AppIconAdapter : RecyclerView.Adapter<AppIconAdapter.IconHolder>() {

    private val data = ArrayList<AppInfoBean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<AppInfoBean>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter until setData is called again.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder =
        IconHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_lock_app_icon, parent, false))

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        holder.icon.setImageDrawable(data[position].icon)
    }

    override fun getItemCount(): Int = data.size

    class IconHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgAppIcon)
    }
}
