/*
 * Shows a vertical list with one row per photo group from the bound config, and each row holds a
 * horizontal list whose first tile adds photos and whose other tiles are that group's photos.
 * Tapping the add tile opens WidgetIntentHelper's cropper, capped at the row's free slots and
 * using that row's aspect ratio. Picked photos are appended both to the row's adapter and to the
 * config's group list. Deleting removes the photo from both and then notifies selectedListener.
 * Nothing is listed until bindConfig supplies a config.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Callbacks for the host. index is the row position; photoIndex counts from the first photo,
     * skipping the add tile.
     */
    interface OnPhotoSelectedListener {
        fun onPhotoClicked(index: Int, photoIndex: Int)
        /** 照片被删除时回调 */
        fun onPhotoRemoved(index: Int)
    }

    /**
     * Null until bindConfig runs; while null, both config helpers return without changing
     * anything.
     */
    private var config: EditConfig.MultiPhotoSelect? = null
    private val photoAdapter = MultiPhotoSelectAdapter()

    var selectedListener: OnPhotoSelectedListener? = null
    var viewCache = mutableMapOf<Int, View>()
    var aspectRatios = mutableListOf<Size>()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)

        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = photoAdapter
        }
    }

    /** 同时更新内部 config 中对应索引的 photos 列表，保持数据一致 */
    private fun removePhotoFromConfig(index: Int, photo: MultiPhotoBean) {
        val cfg = config ?: return
        // The range check also skips a holder position of -1, so a row with no position leaves the
        // config unchanged.
        if (index in 0 until cfg.photos.size) {
            cfg.photos[index].photos.remove(photo)
        }
    }

    /** 同时更新内部 config 中对应索引的 photos 列表，保持数据一致 */
    private fun addPhotosToConfig(index: Int, photos: List<MultiPhotoBean>) {
        val cfg = config ?: return
        if (index in 0 until cfg.photos.size) {
            cfg.photos[index].photos.addAll(photos)
        }
    }

    /**
     * Entry i is the crop ratio for row i; the contents are copied into the existing list, so the
     * caller's list can change later without effect.
     */
    fun replaceAspectRatios(list: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(list)
    }

    /**
     * Only found views are cached, so an id with no matching view is looked up again on every
     * call.
     */
    fun findCachedView(viewId: Int): View? {
        var v = viewCache[viewId]
        if (v == null) {
            v = findViewById<View>(viewId)
            if (v != null) {
                viewCache[viewId] = v
            }
        }
        return v
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Keeps the config so that adds and deletes can be written back into its group lists.
     */
    fun bindConfig(config: EditConfig.MultiPhotoSelect) {
        this.config = config
        photoAdapter.setNewInstance(config.photos)
    }

    /** 多张照片选择列表 */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        /** 各分组右侧标题，按列表位置对应 */
        private val titleCache = mutableListOf<String>()

        /**
         * Titles are filled only for two or three groups; any other count leaves the cache empty,
         * so every row shows a blank right title.
         */
        override fun setNewInstance(list: MutableList<MultiPhotoListBean>?) {
            titleCache.clear()
            // 按数据源长度注入右侧标题
            if (list != null && list.size == 3) {
                titleCache.add(StringDecoder.decode(""))
                titleCache.add(StringDecoder.decode(""))
                titleCache.add(StringDecoder.decode(""))
            } else if (list != null && list.size == 2){
                titleCache.add(StringDecoder.decode(""))
                titleCache.add(StringDecoder.decode(""))
            }
            super.setNewInstance(list)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val titleTv = holder.getView<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
            val titleRightTv = holder.getView<TextView>(R.id.tvRightTitle)
            // For a position past the cache, such as row 2 when there are two titles, the right
            // title is empty.
            val rightTitle = if (holder.bindingAdapterPosition < titleCache.size)
                titleCache[holder.bindingAdapterPosition] else ""
            // Every row gets the same left title from StringDecoder; only the right title depends
            // on the position.
            titleTv.text = StringDecoder.decode("")
            titleRightTv.text = rightTitle
            val tvMaxPhotoCount = holder.getView<TextView>(R.id.tvMaxPhotoCountId)
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList).apply {
                layoutManager = LinearLayoutManager(
                    this@MultiPhotoSelectAdapter.context, LinearLayoutManager.HORIZONTAL, false
                )
            }

            // A new nested adapter is created on each bind, so its listeners capture this holder
            // and this row's item.
            val photoSelectAdapter = PhotoSelectAdapter()
            rvItemList.adapter = photoSelectAdapter
            photoSelectAdapter.setOnItemClickListener { _, view, index ->
                val bean = photoSelectAdapter.getItem(index)
                if (bean !is MultiPhotoBean) {
                    return@setOnItemClickListener
                }
                // The row position is read when the tile is tapped, not when the row was bound.
                val position = holder.bindingAdapterPosition
                when (bean.itemType) {
                    1 -> {
                        launchPhotoPicker(
                            btnTv = tvMaxPhotoCount,
                            position = position,
                            item = item,
                            photoSelectAdapter = photoSelectAdapter
                        )
                    }
                    else -> selectedListener?.onPhotoClicked(position, index - 1)
                }
            }
            // 注册删除监听，同时从 config 中同步移除对应数据
            val photoDeleteAdapter = this@MultiPhotoSelectView
            photoSelectAdapter.setOnDeleteListener(object :
                PhotoSelectAdapter.OnDeleteListener {
                override fun onDelete(adapter: BaseQuickAdapter<*, *>, index: Int) {
                    // The position comes from the delete button's holder at click time and can be
                    // stale or -1, so out-of-range values are ignored.
                    if (index < 0 || index >= adapter.data.size) return
                    val bean = adapter.getItem(index) as? MultiPhotoBean ?: return
                    adapter.removeAt(index)
                    // The count is refreshed before the config changes and the listener is called,
                    // so the host sees an updated counter.
                    updateCountText(tvMaxPhotoCount, item, photoSelectAdapter)
                    val parentPosition = holder.bindingAdapterPosition
                    photoDeleteAdapter.removePhotoFromConfig(parentPosition, bean)
                    photoDeleteAdapter.selectedListener?.onPhotoRemoved(parentPosition)
                }
            })
            // The add tile is always placed first. The list is a new copy of item.photos, so later
            // adapter changes stay separate from the config lists, which the helper methods keep
            // in step.
            val defaultPhotoList = arrayListOf(MultiPhotoBean(
                itemType = 1
            ))
            defaultPhotoList.addAll(item.photos)
            photoSelectAdapter.setNewInstance(defaultPhotoList)
            updateCountText(tvMaxPhotoCount, item, photoSelectAdapter)
        }

        private fun updateCountText(
            btnTv: TextView, item: MultiPhotoListBean, photoSelectAdapter: PhotoSelectAdapter
        ) {
            // Subtracts the add tile: with 4 entries and maxNum 5 this reads "3/5"; an empty
            // adapter shows "0/5" because of the clamp.
            btnTv.text =
                "${((photoSelectAdapter.data.size) - 1).coerceAtLeast(0)}/${item.maxNum}"
        }

        private fun launchPhotoPicker(
            btnTv: TextView,
            position: Int,
            item: MultiPhotoListBean,
            photoSelectAdapter: PhotoSelectAdapter
        ) {
            // With maxNum 5 and 4 entries (the add tile plus 3 photos), 2 more photos may be
            // picked; a full row returns here.
            val allowedNum = item.maxNum - (photoSelectAdapter.data.size - 1)
            if (allowedNum <= 0) return
            // 已有图片数大于等于 maxNum 时不允许继续添加
            if (photoSelectAdapter.data.size >= (item.maxNum + 1)) return
            // 获取当前位置的专属裁剪比例
            var aspectXValue = 1f
            var aspectYValue = 1f
            // With ratios [1x1, 16x9], row 1 crops at 16 by 9; rows with no entry fall back to 1
            // by 1.
            if (aspectRatios.size > position) {
                val ar = aspectRatios[position]
                aspectXValue = ar.width.toFloat()
                aspectYValue = ar.height.toFloat()
            }
            WidgetIntentHelper.showCropper(
                context,
                allowedNum,
                aspectXValue,
                aspectYValue,
                object : WidgetIntentHelper.ImagePickCallback {
                    // position and item were captured when the add tile was tapped, so results go
                    // to that row even if the list moved in the meantime.
                    override fun onResult(uris: List<String>) {
                        val photos = uris.map { MultiPhotoBean(it) }
                        // 选择结果加入列表并同步到 config
                        photoSelectAdapter.addData(photos)
                        updateCountText(btnTv, item, photoSelectAdapter)
                        this@MultiPhotoSelectView.addPhotosToConfig(position, photos)
                    }
                }
            )
        }
    }

    /** 照片选择列表 */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        init {
            // View type 0 is a picked photo and type 1 is the add tile; the itemType of each bean
            // selects the layout.
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        /**
         * Only photo tiles are bound here; the add tile's layout is shown as is, and taps on it
         * reach the item click listener.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                Glide.with(context).load(item.fileUrl).into(ivPhoto)
                // The delete tap passes the holder's position at click time, which lets the owner
                // remove the right entry after earlier removals.
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener { view ->
                    deleteListener?.onDelete(this@PhotoSelectAdapter, holder.bindingAdapterPosition)
                }
            }

        }

        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*,*>, index: Int)
        }

        /**
         * Only one delete listener is kept; setting another replaces it, and null turns off delete
         * callbacks.
         */
        private var deleteListener: OnDeleteListener? = null

        fun setOnDeleteListener(listener: OnDeleteListener?) {
            this.deleteListener = listener
        }

        fun getOnDeleteListener(): OnDeleteListener? {
            return this.deleteListener
        }
    }
}
