/*
 * Holds one widget's RemoteViews and the steps to fill and publish it. A subclass supplies
 * createRemoteViews, onUpdate and bindContent. refreshWidget and onTimerUpdate call them and then
 * pushWidgetUpdate, which hands the shared RemoteViews to AppWidgetManager under
 * widgetBean.appWidgetId. The image helpers load bitmaps with Glide in the background, reject any
 * above a screen-based byte cap, and push again when a bitmap arrives. createPendingIntent builds
 * the tap action that opens MyWidgetAct with the widget id and two extras.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder

/**
 * Base class for widget content built on RemoteViews.
 * Handles image loading, PendingIntent creation, and widget refresh.
 */
abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {

    /**
     * Built on first access by the subclass's createRemoteViews and then reused. Every setter here
     * therefore changes one shared object, and each push sends its whole current state.
     */
    val remoteViews: RemoteViews by lazy { createRemoteViews() }

    /**
     * 时间单位配置（秒/分钟/小时/天）。
     */
    companion object unitConfig {
        // 默认：秒
        var secondUnit: Int = 1

        // 1 分钟 = 60 秒
        var minuteUnit: Int = 60

        // 1 小时 = 3600 秒
        var hourUnit: Int = 3600

        // 1 天 = 86400 秒
        var dayUnit: Int = 86400

        // 时钟类组件的刷新间隔（秒）
        fun defaultHeight(): Int = 5
    }

    abstract fun createRemoteViews(): RemoteViews

    /**
     * Bind view content - called on refresh.
     */
    abstract fun bindContent()

    /**
     * Handle widget update.
     */
    abstract fun onUpdate()

    abstract fun getDefaultWidth(): Int

    abstract fun getDefaultHeight(): Int

    open fun supportsPreview(): Boolean = false

    abstract fun getPreviewLayoutId(): Int

    /**
     * Measures and lays out the view at the given size and draws it into a new bitmap.
     */
    fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the view to the requested size whatever its layout params say; a
        // width or height of zero makes Bitmap.createBitmap throw IllegalArgumentException.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Layout has to run before draw so that child views have positions inside the bitmap.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Load image from URL into a RemoteViews ImageView, skipping bitmaps above the memory limit.
     */
    fun loadImageIntoView(
        url: String?,
        viewId: Int,
        scaleDivisor: Int = 1
    ) {
        if (url == null) return

        try {
            // The no-size CustomTarget asks for the image at its original resolution.
            // onResourceReady fires later, after this method has returned.
            Glide.with(MainApplication.getAppInstance())
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A rejected bitmap is dropped with no update, so the view keeps whatever
                        // it showed before.
                        if (isWithinMemoryLimit(resource, scaleDivisor)) {
                            remoteViews.setImageViewBitmap(viewId, resource)
                            pushWidgetUpdate() // 加载完成后提交局部刷新
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 清理资源，无需处理
                    }
                })

        } catch (e: Exception) {
            // Silently handle image loading failures for widgets
        }
    }

    // 判断 Bitmap 大小是否低于按屏幕像素推算的上限
    private fun isWithinMemoryLimit(bitmap: Bitmap, scaleDivisor: Int): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()

        val safetyMargin = 1.5 // 安全余量

        // 屏幕原始像素数据大小（bytes）乘以安全余量
        val screenPixelSize = screenWidth * screenHeight * 4 * safetyMargin // 4 = ARGB_8888 每像素字节数

        val bitmapSize = bitmap.allocationByteCount // 加载的 Bitmap 大小

        // Example: a 1080x2400 screen gives 1080*2400*4*1.5 = 15,552,000 bytes, and scaleDivisor 2
        // caps that at 7,776,000. A 1080x1920 ARGB_8888 bitmap (8,294,400 bytes) then fails. The
        // value is a Double, so a divisor of 0 yields Infinity and every bitmap passes.
        val maxBitmapSize = screenPixelSize / scaleDivisor

        // Strict comparison, so a bitmap exactly at the cap is rejected.
        val isValid = bitmapSize < maxBitmapSize

        Tag.log(
            StringDecoder.decode("") + screenPixelSize +
                StringDecoder.decode("") + bitmapSize +
                StringDecoder.decode("") + maxBitmapSize +
                StringDecoder.decode("") + isValid
        )

        return isValid
    }


    /**
     * Create PendingIntent that opens MyWidgetAct for this widget.
     */
    fun createPendingIntent(firstExtra: Int, secondExtra: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        intent.putExtra(StringDecoder.decode(""), firstExtra)
        intent.putExtra(StringDecoder.decode(""), secondExtra)
        // Needed because the activity is started from the widget host, which is not an activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The request code comes from appWidgetId, so each widget gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a later call for the same widget replace the earlier extras,
        // and FLAG_IMMUTABLE keeps the host from altering the intent.
        return PendingIntent.getActivity(
            context,
            widgetBean.appWidgetId + 1000, // Unique request code
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Refresh the widget with current content.
     */
    fun refreshWidget() {
        // onUpdate runs before bindContent, and the push carries both calls' changes.
        // resetAndRefresh performs the same three steps, while onTimerUpdate skips onUpdate.
        onUpdate()
        bindContent()
        pushWidgetUpdate()
    }

    /**
     * Timer tick: redraw the content only.
     */
    open fun onTimerUpdate() {
        bindContent()
        pushWidgetUpdate()
    }

    /**
     * Push current RemoteViews to the widget.
     */
    fun pushWidgetUpdate() {

        Tag.log(StringDecoder.decode("") + widgetBean.appWidgetId)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the widget's whole content with this RemoteViews rather than
        // merging, and the Glide callbacks call it again after setting a bitmap.
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * Set text color from color string.
     */
    fun setTextColorFromString(viewId: Int, colorStr: String?) {
        try {
            // isEmpty covers both null and empty, so the !! cannot fail. A string parseColor does
            // not accept makes it throw, and the color stays unchanged.
            if (!TextUtils.isEmpty(colorStr)) {
                remoteViews.setTextColor(viewId, Color.parseColor(colorStr!!))
            }
        } catch (e: Exception) {
            // Silently handle color parsing failures
        }
    }

    /**
     * Common pattern: update then refresh.
     */
    fun resetAndRefresh() {
        onUpdate()
        bindContent()
        pushWidgetUpdate()
    }

    /**
     * Load image with fallback handler.
     */
    fun loadImageWithFallback(
        url: String?,
        viewId: Int,
        scaleDivisor: Int = 1,
        onError: () -> Unit
    ) {
        try {
            // let returns the non-null target from into, so the trailing elvis calls onError only
            // when url is null.
            url?.let {
                Glide.with(MainApplication.getAppInstance())
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Here an oversized bitmap leads to onError rather than being dropped
                            // silently as in loadImageIntoView.
                            if (isWithinMemoryLimit(resource, scaleDivisor)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushWidgetUpdate() // 加载完成后提交局部刷新
                            } else{
                                // 如果图片过大，调用错误处理
                                onError()
                            }
                        }
                        // onError can run for a null url, a synchronous exception, a failed load
                        // or an oversized bitmap. The last two arrive later through Glide's
                        // callbacks.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // 调用错误处理
                            onError()
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 清理资源，无需处理
                        }
                    })

            } ?: onError()
        } catch (e: Exception) {
            onError()
        }
    }
}
