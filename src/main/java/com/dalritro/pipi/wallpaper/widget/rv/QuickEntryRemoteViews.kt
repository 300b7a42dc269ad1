/*
 * Builds the quick-entry home-screen widget: a set of tappable areas, a count label and two
 * wallpaper thumbnails. onUpdate first attaches six broadcast PendingIntents, each carrying an
 * AppQuickEntryWidget event code. It then reads the item count and the next items from
 * WidgetRotationManager and hands indexes 0 and 1 to loadWallpaperImage. That method loads each
 * image through Glide, or falls back to a bundled default. The RemoteViews is pushed once at the
 * end of onUpdate and again after each image resolves, so a thumbnail that arrives late still
 * reaches the widget.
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
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import unnamed.WidgetRotationManager

/**
 * 快捷入口桌面小组件
 */
class QuickEntryRemoteViews(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int {
        return 4
    }

    /**
     * Integer division halves unitConfig.dayUnit, so a value of 5 gives 2.
     */
    override fun getDefaultHeight(): Int {
        return unitConfig.dayUnit / 2
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun supportsPreview(): Boolean {
        return true
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    /**
     * Left empty; every view this widget sets is bound in onUpdate.
     */
    override fun bindContent() {
        // 动态内容在onUpdate中处理
    }

    /**
     * The steps below mutate the shared remoteViews. Glide can finish after this method returns,
     * so the push at the end may carry only the click targets and the count label. Each image
     * callback then pushes again.
     */
    override fun onUpdate() {
        // 1. 设置点击事件
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1000),
                Intent(StringDecoder.decode("")).apply {
                    // setPackage restricts delivery of the broadcast to receivers in this app's
                    // own package.
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SUBJECT.code
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Each button uses appWidgetId plus its own offset, 1000 through 1005, as its request
        // code. PendingIntent identity ignores extras, so equal request codes on intents with the
        // same action would share one PendingIntent. With FLAG_UPDATE_CURRENT, the last button's
        // event code would then replace the others.
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1001),
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_RECORDING.code
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1002),
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SEARCH.code
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1003),
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_COLLECTION.code
                    )
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 更换按钮，同时带上小组件 id
        remoteViews.setOnClickPendingIntent(
            R.id.imgChange,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1004),
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_CHANGE.code
                    )
                    // Only the change and image-layout buttons also put the widget id in the
                    // intent, which lets the broadcast name the widget instance that was tapped.
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context, (widgetBean.appWidgetId + 1005),
                Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code
                    )
                    putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 2. 从 WidgetRotationManager 获取图片
        val manager = WidgetRotationManager
        val items = manager.getItemCount()

        // 2.0 设置 tvPileCount 显示数量
        if (items > 0) {
            // The label is the count followed by a decoded suffix, so 7 items gives "7" plus that
            // suffix. With zero items the view keeps whatever text it already had.
            remoteViews.setTextViewText(R.id.tvPileCount, "$items" + StringDecoder.decode(""))
        }

        // 2.1 获取图片列表
        val list = manager.pickNextItems()

        // 3. 加载 Wallpaper 1
        loadWallpaperImage(
            list,
            0,
            { bitmap -> remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap) },
            {
                // Slot 1 has its own bundled default, separate from slot 2's.
                remoteViews.setImageViewResource(
                    R.id.imgWallpaper1,
                    R.mipmap.img_default_quick_entry_widget_1
                )
            }
        )

        // 4. 加载 Wallpaper 2
        loadWallpaperImage(
            list,
            1,
            { bitmap -> remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap) },
            {
                remoteViews.setImageViewResource(
                    R.id.imgWallpaper2,
                    R.mipmap.img_default_quick_entry_widget_2
                )
            }
        )

        // 5. 提交最终更新
        pushWidgetUpdate()
    }

    // 异步加载列表中指定位置的图片，下标越界或 URL 为空时走失败回调
    private fun loadWallpaperImage(
        list: ArrayList<WallpapersInfoImp>,
        index: Int,
        onBitmap: ((bitmap: Bitmap) -> Unit),
        onFailed: (() -> Unit),
    ) {
        // Example: if pickNextItems returns a single item, index 1 meets this check and the second
        // slot shows its default image. Callers pass only 0 and 1.
        if (index >= list.size) {
            onFailed.invoke()
            // Every exit path pushes, so a fallback image reaches the widget even if onUpdate has
            // already pushed.
            pushWidgetUpdate()
            return
        }
        val imgUrl = list[index].imgUrl
        if (!TextUtils.isEmpty(imgUrl)) {
            // Glide is bound to the application instance, so the load is not tied to any activity
            // or fragment lifecycle.
            Glide.with(MainApplication.getAppInstance())
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // Left empty because onResourceReady passes the bitmap straight into the
                    // RemoteViews and this target keeps no reference to release.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // A network or decode failure falls back to the slot's default image, the same
                    // as an empty URL.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onFailed.invoke()
                        pushWidgetUpdate()
                    }

                    // For an asynchronous load this runs after onUpdate's own push, so this push
                    // is what shows the image.
                    override fun onResourceReady(resource: Bitmap, loadedFrom: Transition<in Bitmap>?) {
                        onBitmap.invoke(resource)
                        pushWidgetUpdate()
                    }
                })
        } else {
            onFailed.invoke()
            pushWidgetUpdate()
        }
    }
}
