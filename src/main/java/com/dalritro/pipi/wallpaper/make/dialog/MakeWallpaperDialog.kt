/*
 * Shows a bottom popup with a three-column grid of wallpaper-creation entries and sends the user
 * from a tapped entry to an editor activity. A tap goes through requestPermission and, once
 * permission is granted, to openEditor. openEditor picks a target activity by the item's name and
 * opens a picker through PictureHelper, passing a MediaCallback. When the picker reports back, the
 * callback hands the media type, target class and picked media to startEditors. startEditors
 * builds one MakeWallpaperParameters per picked item, naming each with buildFileName, starts the
 * target activity for it and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog.Adapter.ItemData
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.ValueListener
import com.luck.picture.lib.config.SelectMimeType
import unnamed.PermissionRequester
import unnamed.PictureHelper
import unnamed.StringDecoder

/**
 * 创作弹框
 */
class MakeWallpaperDialog(
    var activity: Activity,
    ): BaseBottomPopupView(activity) {

    /**
     * Six entries, each a decoded label plus an icon resource, so the three-column grid lays them
     * out in two rows of three.
     */
    var dataList = mutableListOf<ItemData>().apply {
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_dongtai))
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_qq))
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_jingtai))
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_gravity))
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_finger))
        add(ItemData(StringDecoder.decodeString(""), R.mipmap.ic_make_battery))
    }

    /**
     * The adapter is created on first access, which happens in onCreate, and is filled from
     * dataList at that moment.
     */
    val adapter: Adapter by lazy {
        Adapter().apply { setList(dataList) }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // The click listener is set on the adapter rather than on the RecyclerView, so each tap
        // reports an adapter position.
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.rcvList).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@MakeWallpaperDialog.adapter
            this@MakeWallpaperDialog.adapter.setOnItemClickListener { _, _, position ->
                try {
                    // The position is looked up in the adapter's own data, so the item passed on
                    // is the one that was rendered in that cell.
                    this@MakeWallpaperDialog.requestPermission(this@MakeWallpaperDialog.adapter.data.get(position))
                } catch (e: Exception) { }
            }
        }
    }

    override fun getImplLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.dialog_make_wallpaper

    private fun requestPermission(itemData: ItemData) {
        // The editor opens only from onGranted; a denial ends the flow and leaves the popup open.
        PermissionRequester.checkPermission(activity, object : PermissionUtils.SimpleCallback{
            override fun onGranted() {
                this@MakeWallpaperDialog.openEditor(itemData)
            }

            override fun onDenied() {
            }

        })
    }

    private fun openEditor(itemData: ItemData) {
        // The branches are tested top to bottom and the first label equal to the item's name wins;
        // if no label matches, nothing opens.
        when (itemData.name) {
            StringDecoder.decodeString("") -> {
                PictureHelper.openGallery(
                    StringDecoder.decodeString(""),
                    activity,
                    MakeVideoActivity::class.java,
                    MediaCallback()
                )
            }
            StringDecoder.decodeString("") -> {
                PictureHelper.openGallery(
                    StringDecoder.decodeString(""),
                    activity,
                    MakeWeChatActivity::class.java,
                    MediaCallback()
                )
            }
            StringDecoder.decodeString("") -> {
                PictureHelper.openGalleryWithCallback(
                    StringDecoder.decodeString(""),
                    activity,
                    MakePictureActivity::class.java,
                    MediaCallback()
                )
            }
            StringDecoder.decodeString("") -> {
                PictureHelper.openGalleryWithCallback(
                    StringDecoder.decodeString(""),
                    activity,
                    MakeLandingActivity::class.java,
                    MediaCallback()
                )
            }
            StringDecoder.decodeString("") -> {
                PictureHelper.openGalleryWithCallback(
                    StringDecoder.decodeString(""),
                    activity,
                    MakeMagicActivity::class.java,
                    MediaCallback()
                )
            }
            StringDecoder.decodeString("") -> {
                PictureHelper.openGallery(
                    StringDecoder.decodeString(""),
                    activity,
                    MakeChargeoActivity::class.java,
                    MediaCallback()
                )
            }
        }
    }

    /**
     * 媒体回调
     */
    inner class MediaCallback : ValueListener<PictureHelper.PickerConfig> {
        /**
         * The picker's result carries the media type, the target activity class and the picked
         * media, and all three are forwarded unchanged.
         */
        override fun call(data: PictureHelper.PickerConfig) {
            this@MakeWallpaperDialog.startEditors(data.type, data.classStr, data.list)
        }

    }

    private fun startEditors(
        pictureType: Int,
        targetActivity: Class<*>,
        mediaList: ArrayList<LocalMedia>
    ) {
        // Only image and video results launch editors; for any other type no activity is started,
        // but the popup is still dismissed below.
        if (pictureType == SelectMimeType.TYPE_IMAGE) {
            // One editor activity is started per picked item, so picking three images opens three
            // activity instances in sequence.
            mediaList.forEach {
                val item = MakeWallpaperParameters()
                // The numeric media id is stored as text, while buildFileName receives the raw
                // Long.
                item.id = it.id.toString()
                item.path = it.path
                item.name = buildFileName(it.id, it.mimeType)
                item.size = it.size
                item.mimeType = it.mimeType
                val placeIntent = Intent(activity, targetActivity)
                // The parameters object travels as a single extra under a decoded key, which the
                // target activity must read back with the same key.
                placeIntent.putExtra(StringDecoder.decodeString(""), item)
                activity.startActivity(placeIntent)
            }
        } else if (pictureType == SelectMimeType.TYPE_VIDEO) {
            mediaList.forEach {
                val item = MakeWallpaperParameters()
                item.id = it.id.toString()
                item.path = it.path
                item.name = buildFileName(it.id, it.mimeType)
                item.size = it.size
                item.mimeType = it.mimeType
                val placeIntent = Intent(activity, targetActivity)
                placeIntent.putExtra(StringDecoder.decodeString(""), item)
                activity.startActivity(placeIntent)
            }
        }
        // Dismissal runs after all launches, whatever the media type, so the popup never stays
        // open once a picker result arrives.
        this.dismiss()
    }

    private fun buildFileName(id: Long, mimeType: String): String {
        // For example, image/jpeg maps to jpg; an unknown type yields null, which StringBuffer
        // appends as the text null.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The name joins the id and an underscore, the device id, a decoded separator, the current
        // time in milliseconds, another decoded separator and the extension. For id 42, the name
        // starts with 42_ followed by the device id. The timestamp makes names built for the same
        // id at different moments differ.
        val parameter = StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decodeString(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decodeString(""))
            .append(extension).toString()
        return parameter
    }


    class Adapter: BaseQuickAdapter<Adapter.ItemData, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list){
        /**
         * Each cell shows the item's icon resource and its label; no click handling is set here,
         * because the popup sets it on the adapter.
         */
        override fun convert(holder: BaseViewHolder, item: ItemData) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.name
        }

        /**
         * 列表项
         *
         * @property name 名称
         * @property resId 资源id
         */
        data class ItemData(var name: String, var resId: Int)

    }


}
