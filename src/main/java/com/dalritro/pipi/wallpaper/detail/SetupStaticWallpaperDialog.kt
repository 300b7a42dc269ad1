package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.DownloadCallback
import unnamed.StringDecoder
import unnamed.SwitchState

/**
 * 把静态壁纸设为桌面 / 锁屏 / 两者：文件未下载时先下载，设置成功后发出 [SwitchState]（详情页接着走设置成功流程）
 */
class SetupStaticWallpaperDialog(
    val mContext: Context,
    val wallPaperBean: WallPaperBean
) : BaseBottomPopupView(mContext) {

    /**
     * 静态壁纸设置到：桌面 / 锁屏 / 桌面和锁屏
     */
    enum class StaticWallpaperType {
        DESKTOP, LOCK, ALL
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.lock).setOnClickListener {
            setWallpaper(StaticWallpaperType.LOCK)
        }
        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            setWallpaper(StaticWallpaperType.DESKTOP)
        }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            setWallpaper(StaticWallpaperType.ALL)
        }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // 锁屏壁纸需要 Android 7.0
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(mContext, wallPaperBean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {
            }

            override fun onSuccess(data: WallPaperBean) {
                val path = WallPaperModuleHelper.getWallpaperFilePath(mContext, data)
                MainScope().launch {
                    val success = WallPaperModuleHelper.setStaticWallpaper(mContext, path, type)
                    findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
                    dismiss()
                    if (success) {
                        EventBus.getDefault().post(SwitchState())
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }
            }

            override fun onFailure() {
                findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }
}
