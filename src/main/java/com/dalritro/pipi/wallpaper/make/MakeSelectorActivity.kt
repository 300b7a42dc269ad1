/*
 * Shows a wallpaper-making selector with six entry tiles, plus a close button. Each tile click
 * asks for permission through PermissionRequester, then opens a media picker through
 * PictureHelper, passing the target make activity class and a ResultHandler. The picker's result
 * returns through ResultHandler to onResult, which builds one MakeWallpaperParameters per chosen
 * media item and starts the target class with it. Every view lookup goes through findCachedView,
 * which fills the shared viewCache map that clearViewCache empties. Tracking events are sent in
 * onStart and when the screen is closed.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.ValueListener
import unnamed.EventTracker
import com.luck.picture.lib.config.SelectMimeType
import unnamed.PermissionRequester
import unnamed.PictureHelper
import unnamed.StringDecoder

/**
 * Implements the base class's hooks: the layout id, view setup, event binding and the cached view
 * lookup.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    // 内部类，实现onResult回调接口
    inner class ResultHandler : ValueListener<PictureHelper.PickerConfig> {
        /**
         * Unpacks the picker config into onResult, so the target class chosen at click time comes
         * back with the selected media.
         */
        override fun call(config: PictureHelper.PickerConfig) {
            onResult(config.type, config.classStr, config.list)
        }
    }

    // 清理视图缓存
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Cancelling the picker does nothing here, so the selector stays open as it was.
     */
    override fun onCancel() {

    }

    // 构建文件名
    private fun buildFileName(id: Long, mimeType: String) : String {
        //获取文件后缀
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // Joins the media id and "_", the device id, a decoded piece, the current time in
        // milliseconds, another decoded piece and the extension. For id 42 and "image/jpeg", the
        // name starts with "42_" and ends with the extension MimeTypeMap maps that type to. If the
        // mime type has no known extension, the lookup gives null, and StringBuffer appends the
        // text "null". The timestamp makes repeated calls for the same id differ unless they fall
        // in the same millisecond.
        val fileName = StringBuffer()
            .append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decodeString(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decodeString(""))
            .append(extension)
            .toString()
        return fileName
    }

    // 根据选择结果打开对应的制作页面
    override fun onResult(typeValue: Int, targetClass: Class<*>, result: ArrayList<LocalMedia>) {
        // Only the video and image picker types start anything; any other typeValue ignores the
        // result. Both branches build the same parameters, and each selected item starts its own
        // activity, so picking three items opens three screens.
        if (typeValue == SelectMimeType.ofVideo()) {
            for (media in result) {
                val parameters = MakeWallpaperParameters()

                // The numeric media id is stored as text on the parameters.
                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name =
                    buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                // The target class is the one passed through the picker config, not fixed here.
                val intent = Intent(this, targetClass)
                intent.putExtra(StringDecoder.decodeString(""), parameters)
                startActivity(intent)
            }
        } else if (typeValue == SelectMimeType.ofImage()) {
            for (media in result) {
                val parameters = MakeWallpaperParameters()

                parameters.id = media.id.toString()
                parameters.path = media.path
                parameters.name =
                    this.buildFileName(media.id, media.mimeType)
                parameters.size = media.size
                parameters.mimeType = media.mimeType
                val intent = Intent(this, targetClass)
                intent.putExtra(StringDecoder.decodeString(""), parameters)
                startActivity(intent)
            }
        }
    }

    // 初始化各入口的背景、图标和名称
    override fun initView() {
        // Every tile reuses the child ids makeIcon and makeName, so each icon and label is found
        // inside its tile's view rather than by a global lookup. The !! operator throws if the
        // layout lacks a tile id.
        val background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.background = background

        // Sets the icon as a background resource, not as the ImageView's source image.
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")

        findCachedView(R.id.makeLanding)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)

        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")

        findCachedView(R.id.makeMagic)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")

        findCachedView(R.id.makeWeChat)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")

        findCachedView(R.id.makeCharge)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")

        findCachedView(R.id.makePicture)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decodeString("")
    }

    // 绑定点击事件监听器
    override fun initEvent() {
        // Each listener passes this activity and the clicked view to a private handler.
        findCachedView(R.id.makeVideo)!!.setOnClickListener {
            onVideoClick(this, it)
        }

        findCachedView(R.id.makePicture)!!.setOnClickListener {
            onPictureClick(this, it)
        }

        findCachedView(R.id.makeCharge)!!.setOnClickListener {
            onChargeClick(this, it)
        }

        findCachedView(R.id.makeWeChat)!!.setOnClickListener {
            onWeChatClick(this, it)
        }

        findCachedView(R.id.makeMagic)!!.setOnClickListener {
            onMagicClick(this, it)
        }

        findCachedView(R.id.makeLanding)!!.setOnClickListener {
            onLandingClick(this, it)
        }

        (findCachedView(R.id.makeClose)!! as ImageView).setOnClickListener {
           onCloseClick(this, it)
        }
    }

    // 页面展示埋点
    override fun onStart() {
        // Runs after super.onStart on every start, including when the screen returns from the
        // picker or a make screen, so the event may be sent many times in one session.
        super.onStart()

        EventTracker
            .trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")))
    }

    private fun onWeChatClick(activity: MakeSelectorActivity, view: View) {
        // Only onGranted continues. onDenied is empty, so a refused permission leaves the screen
        // unchanged with no message.
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                    // The video, WeChat and charge tiles use openGallery. The landing, picture and
                    // magic tiles use openGalleryWithCallback instead.
                    PictureHelper.openGallery(StringDecoder.decodeString(""),
                        activity,
                        MakeWeChatActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )

    }

    private fun onChargeClick(activity: MakeSelectorActivity, view: View) {
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                    // Same flow as the WeChat tile, but the picker result is sent to
                    // MakeChargeoActivity.
                    PictureHelper.openGallery(StringDecoder.decodeString(""),
                        activity,
                        MakeChargeoActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )

    }

    private fun onVideoClick(activity: MakeSelectorActivity, view: View) {
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                    // Same flow, but the picker result is sent to MakeVideoActivity.
                    PictureHelper.openGallery(StringDecoder.decodeString(""),
                        activity,
                        MakeVideoActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )

    }

    private fun onLandingClick(activity: MakeSelectorActivity, view: View) {
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Uses openGalleryWithCallback, and the result goes to MakeLandingActivity.
                    PictureHelper.openGalleryWithCallback(StringDecoder.decodeString(""),
                        activity,
                        MakeLandingActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )
    }

    private fun onPictureClick(activity: MakeSelectorActivity, view: View) {
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Uses openGalleryWithCallback, and the result goes to MakePictureActivity.
                    PictureHelper.openGalleryWithCallback(StringDecoder.decodeString(""),
                        activity,
                        MakePictureActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )

    }

    private fun onCloseClick(activity: MakeSelectorActivity, view: View) {
        // finish only marks the activity to close, so the code after it still runs and the close
        // event is still tracked.
        activity.finish()


        EventTracker
            .trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")))
    }

    private fun onMagicClick(activity: MakeSelectorActivity, view: View) {
        PermissionRequester.checkPermission(
            activity,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Uses openGalleryWithCallback, and the result goes to MakeMagicActivity.
                    PictureHelper.openGalleryWithCallback(StringDecoder.decodeString(""),
                        activity,
                        MakeMagicActivity::class.java,
                        ResultHandler())
                }

                override fun onDenied() {

                }
            }
        )

    }

    // 视图缓存
    val viewCache : MutableMap<Int, View> = mutableMapOf()

    // 获取布局id
    override fun getLayoutId(): Int = R.layout.activity_make_selector

    // 根据id查询缓存视图
    override fun findCachedView(id: Int) : View? {
        // The first request for an id searches the view tree and stores the match. Later requests
        // return the stored view without searching again.
        var view = viewCache[id]

        if (view == null) {
            view =  findViewById(id)
            // An id that is not found is not cached, so every later request for it searches again
            // and again returns null.
            if (view == null) return null

            viewCache[id] = view
        }

        // While an id stays in viewCache, the same view object is returned until clearViewCache
        // empties the map.
        return view
    }
}
