/*
 * Receives a decoded bitmap from Glide, sizes the widget image view to the adapter's imageWidth
 * while keeping the bitmap's aspect ratio, and then shows the bitmap.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ThemeDownloadWidgetAdapterTarget(val holder: BaseViewHolder,val adapter:ThemeDownloadWidgetAdapter) : CustomTarget<Bitmap>() {
    /**
     * Nothing is released here, so the last bitmap stays on the view when the request is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
        val imageWidth = resource.width//图片宽度
        val imageHeight = resource.height //图片高度
        // The multiplication is done first so integer division loses less. For example, imageWidth
        // 300 with a 600x400 bitmap gives 300*400/600 = 200.
        val imageHeightNew = adapter.imageWidth * imageHeight / imageWidth
        var lp: ViewGroup.LayoutParams = imageView.getLayoutParams()
        lp.height = imageHeightNew
        lp.width = adapter.imageWidth
        imageView.setLayoutParams(lp)
        imageView.setImageBitmap(resource)

    }
}
