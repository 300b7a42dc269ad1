package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.AppLifecycleTracker
import unnamed.StringDecoder
import unnamed.StringMatcher
import unnamed.SwitchPageEvent

/**
 * 基于Service实现的动态壁纸
 * 该壁纸服务 只实现了 被选中之后显示图片
 */
class ImgWallpaperService : WallpaperService() {

    private var mInstance: ImgEngine? = null

    /**
     * It's a wallpaper engine that gets the wallpaper from the WallPaperBean and draws it to the screen.
     */
    inner class ImgEngine : WallpaperService.Engine() {

        /**
         * It loads a bitmap from a file path and scales it to fit the screen.
         *
         * @return A Bitmap object
         */
        private fun loadBitmap(): Bitmap? {
            try {

                val bean =
                    readBean() ?: return null

                val tempFile: File = when (bean.localPathBean?.type ?: 0) {
                    0 -> File(bean.localPathBean?.path ?: "")
                    1 -> UriUtils.uri2File(
                        Uri.parse(bean.localPathBean?.path ?: "")
                    )
                    else -> File("")
                }

                if (!tempFile.exists()) return null

                // 初始化加载显示的Bitmap
                var bitmap = BitmapFactory.decodeFile(tempFile.path)

                val originalWidth = bitmap.width.toFloat()
                val originalHeight = bitmap.height.toFloat()
                val screenWidth = ScreenUtils.getScreenWidth().toFloat()
                val screenHeight = ScreenUtils.getScreenHeight().toFloat()

                // 取宽、高缩放比例中较大的一个，并计算横向偏移量
                var scale = screenWidth / originalWidth
                val heightScale = screenHeight / originalHeight
                val dx: Float
                if (scale > heightScale) {
                    dx = 0F
                } else {
                    dx = (originalWidth * heightScale - screenWidth) / 2
                    scale = heightScale
                }

                val matrix = Matrix().apply {
                    postScale(scale, scale)
                    postTranslate(dx, 0F)
                }

                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                return bitmap
            } catch (e: Exception) {

            }
            return null
        }

        /**
         * It loads a bitmap from a file, scales it to fit the screen, and draws it to the screen.
         *
         * @param holder The surface holder that holds the surface for this wallpaper.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            if (holder == null) return

            val bitmap: Bitmap = loadBitmap() ?: return
            val surfaceCanvas = holder.lockCanvas()
            surfaceCanvas.drawBitmap(bitmap, 0F, 0F, Paint())
            holder.unlockCanvasAndPost(surfaceCanvas)
        }

        /**
         * This function is called when the surface is destroyed.
         *
         * @param holder The holder of the surface.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * It loads a bitmap from a file, scales it to fit the screen, draws it to the screen
         * and then posts a SwitchPageEvent.
         */
        fun drawWallpaper() {
            if (surfaceHolder == null) return
            val bitmap: Bitmap = loadBitmap() ?: return
            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(bitmap, 0F, 0F, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)

            EventBus.getDefault().post(SwitchPageEvent())
        }
    }

    /**
     * 创建 动态壁纸 引擎
     */
    override fun onCreateEngine(): Engine {
        return ImgEngine().also { mInstance = it }
    }

    /**
     * `onStartCommand` is called when the service is started; a matching extra redraws the wallpaper.
     *
     * @param intent The Intent that was used to start the service.
     * @param flags Additional data about this start request.
     * @param startId A unique ID for the start request.
     * @return The result of the super() method call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null
            && mInstance != null
            && TextUtils.equals(
                intent.getStringExtra(StringDecoder.decodeString("")),
                StringDecoder.decodeString("")
            )
        ) {
            mInstance?.drawWallpaper()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {

        /**
         * startActivityForResult 使用的请求码
         */
        const val REQUEST_CODE = 100

        /**
         * This function reads the saved wallpaper bean from the shared preferences
         *
         * @return A WallPaperBean object.
         */
        private fun readBean(): WallPaperBean? {
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(StringDecoder.decodeString("")),
                    WallPaperBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * It starts the service and passes the action to the service
         *
         * @param context The context to use
         */
        private fun startWallpaperService(context: Context) {
            val serviceIntent = Intent(context, ImgWallpaperService::class.java)
            serviceIntent.putExtra(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
            context.startService(serviceIntent)
        }

        /**
         * It saves the wallpaper bean to the shared preferences
         *
         * @param wallPaperBean The bean that contains the information about the wallpaper.
         */
        private fun saveBean(wallPaperBean: WallPaperBean) {
            SPUtils.getInstance()
                .put(
                    StringDecoder.decodeString(""),
                    GsonUtils.toJson(wallPaperBean)
                )
        }

        /**
         * It saves the bean. If the wallpaper is already active, then start the wallpaper service.
         * If not, then start an activity for result with this service as the component extra.
         *
         * @param context The context to use
         */
        fun applyWallpaper(
            context: Activity,
            wallPaperBean: WallPaperBean
        ) {
            saveBean(wallPaperBean)
            if (isWallpaperActive(context)) {
                startWallpaperService(context)
            } else {
                val intent = Intent(StringDecoder.decodeString(""))
                intent.putExtra(
                    StringDecoder.decodeString(""),
                    ComponentName(
                        context.application,
                        ImgWallpaperService::class.java
                    )
                )
                // 跳过广告
                AppLifecycleTracker.enableSkipNextAd()
                context.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        /**
         * We check if the wallpaper manager is not null and if the wallpaper info is not null, then we check if the service
         * name and package name match the current service
         *
         * @param context The context of the application.
         * @return A boolean value.
         */
        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val wallpaperInfo = wallpaperManager.wallpaperInfo
                if (wallpaperInfo != null && context != null) {
                    if (StringMatcher.matchIgnoreCase(
                            ImgWallpaperService::class.java.name,
                            wallpaperInfo.serviceName,
                            true
                        ) && StringMatcher.matchIgnoreCase(
                            context.packageName,
                            wallpaperInfo.packageName,
                            true
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
