/*
 * Caches the name TextView and the avatar ImageView of one banner page, looked up once when the
 * holder is created.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class VipBannerHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

    var textView: TextView = rootView.findViewById<TextView>(R.id.tvName)
    var imageView: ImageView = rootView.findViewById<ImageView>(R.id.ivHead)

}
