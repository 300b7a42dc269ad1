/*
 * Builds the "this week" home-screen widget from WidgetScheduler.currentInfo, the source of its
 * text fields and its image URL. onUpdate fills the weekday, date and content labels, starts the
 * image load, then makes the whole widget open the launcher activity on a recommendation page.
 * loadCopywritingImage fetches the image through Glide, or uses the default week image, and pushes
 * after each outcome. The final push in onUpdate carries the text and click target.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder
import unnamed.WidgetManager
import unnamed.WidgetScheduler

/**
 * 本周
 */
class WeekRemoteViews(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getDefaultHeight(): Int {
        return 0
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun supportsPreview(): Boolean {
        return true
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun bindContent() {
    }

    /**
     * When currentInfo is null, no label is touched; only the fallback image and the click target
     * are applied.
     */
    override fun onUpdate() {
        val timeWidgetsInfo = WidgetScheduler.currentInfo
        timeWidgetsInfo?.apply {
            // Null or empty fields leave the text the view already shows instead of blanking it.
            remoteViews.setTextIfNotEmpty(R.id.tvWeekDay, week)
            remoteViews.setTextIfNotEmpty(R.id.tvWeekDayEn, ymd)
            remoteViews.setTextIfNotEmpty(R.id.tvContent, copywritingContent)
        }
        /** 加载文案图片 imgWallpaper */
        loadCopywritingImage(
            timeWidgetsInfo,
            { pic -> remoteViews.setImageViewBitmap(R.id.imgWallpaper, pic) },
            {
                remoteViews.setImageViewResource(
                    R.id.imgWallpaper,
                    R.mipmap.img_default_week_widget
                )

            }
        )
        // Tapping llMain starts the launcher intent with a boolean extra and the DAY_RECOMMEND
        // page id. The request code, appWidgetId plus 4000, gives each widget instance its own
        // request code.
        remoteViews.setOnClickPendingIntent(
            R.id.llMain,
            PendingIntent.getActivity(
                context, (widgetBean.appWidgetId + 4000),
                WidgetManager.createLauncherIntent(context)
                    .apply {
                        putExtra(StringDecoder.decode(""), true)
                        putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
                    }
                , PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // On the null-info path loadCopywritingImage pushes before the click target is set. This
        // last push includes the click target.
        pushWidgetUpdate()
    }

    private fun loadCopywritingImage(
        timeWidgetsInfo: TimeWidgetsInfo?,
        zl: ((bitmap: Bitmap) -> Unit),
        ol: (() -> Unit),
    ) {
        // A missing schedule entry is treated like a failed load, so ol shows the default week
        // image.
        if (timeWidgetsInfo == null) {
            ol.invoke()
            pushWidgetUpdate()
            return
        }
        val imgUrl = timeWidgetsInfo.copywritingImage
        // An empty or null copywritingImage skips Glide and takes the same fallback as a load
        // error.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(MainApplication.getAppInstance())
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ol.invoke()
                        pushWidgetUpdate()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        loadedFrom: Transition<in Bitmap>?
                    ) {
                        zl.invoke(resource)
                        pushWidgetUpdate()
                    }
                })
        } else {
            ol.invoke()
            pushWidgetUpdate()
        }
    }

    /**
     * Used so a partly filled TimeWidgetsInfo overwrites only the labels it actually has values
     * for.
     */
    private fun RemoteViews.setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) setTextViewText(viewId, text)
    }
}
