/*
 * Shows a wallpaper center-cropped to fill the view, with a QR image laid over it and a layer of
 * replace actions that can be toggled. The QR area is stored in wallpaper-bitmap pixels. Once the
 * Glide-loaded bitmap arrives, a scale and crop offset are computed that map that area into view
 * coordinates for the overlay, the action layer and touch hit-testing. setQRPosition posts a
 * rebuild of the action layer, and setImagePath shows or hides the overlay image. The whole
 * configuration can be taken or applied as one snapshot through viewState, which is also what the
 * saved instance state carries.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import com.bumptech.glide.request.target.CustomTarget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import unnamed.Logger
import unnamed.StringDecoder

/**
 * 壁纸容器，用于显示壁纸和二维码
 *
 * @param context 上下文
 * @property bitmapView 壁纸视图
 * @property overlayView 二维码视图
 * @property ready 是否准备就绪
 * @property scale 缩放比例
 * @property qrRect 二维码矩形
 * @property rotation 二维码旋转角度
 * @property replaceOverlay 替换操作层
 * @property onQRCodeOverlayClickListener 二维码点击监听器
 * @property offsetX X轴偏移量
 * @property offsetY Y轴偏移量
 * @property bitmapWidth 位图宽度
 * @property bitmapHeight 位图高度
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = StringDecoder.decodeString("")
    // 壁纸视图
    private val bitmapView: ImageView = createBitmapImageView()
    // 二维码视图
    private val overlayView: ImageView = createOverlayImageView()
    // 是否准备就绪
    private var ready = false
    // 缩放比例
    private var scale = 1f
    // 二维码矩形
    private var qrRect: RectF? = null
    // 二维码旋转角度
    private var rotation = 0f
    // 二维码替换操作层
    private var replaceOverlay: ScalableConstraintLayout? = null
    // 二维码点击监听器
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null
    // 壁纸偏移量
    private var offsetX = 0f
    /**
     * Crop offsets are in bitmap pixels, not view pixels: scaleRect subtracts them before
     * multiplying by scale.
     */
    private var offsetY = 0f
    // 壁纸宽高
    private var bitmapWidth = 0f
    /**
     * Bitmap sizes are only nonzero after a load succeeds or a snapshot is applied; updateScale
     * divides by them, which is why it runs only once ready is true.
     */
    private var bitmapHeight = 0f
    // 二维码图片文件路径
    private var imagePath: String? = null
    // 壁纸地址
    private var imageUrl: String? = null
    // 材料ID
    var materialId: String = ""

    /**
     * Children stack in insertion order, so the overlay draws above the wallpaper, and the action
     * layer, added later, draws above both.
     */
    init {
        addView(bitmapView)
        addView(overlayView)
    }

    /**
     * 设置壁纸
     *
     * @param url 壁纸地址
     */
    fun setImageUrl(url: String) {
        // The URL is kept before loading so a snapshot can reload it. Only the bitmap delivered to
        // onResourceReady sets ready and triggers layout.
        imageUrl = url
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load blanks the wallpaper and drops ready, so later size changes no
                    // longer recompute the layout. The stored bitmap sizes and offsets are left as
                    // they were.
                    clearImage()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    setWallpaperBitmap(resource)
                }
            })
    }

    /**
     * 设置二维码显示区域
     *
     * @param centerX 中心点X
     * @param centerY 中心点Y
     * @param width 宽度
     * @param height 高度
     * @param rotationDegrees 旋转角度
     */
    fun setQRPosition(
        centerX: Float,
        centerY: Float,
        width: Float,
        height: Float,
        rotationDegrees: Float
    ) {
        // Converts a center and size into edges in bitmap space. For example, center (500, 400)
        // with size 200×100 gives left 400, top 350, right 600, bottom 450.
        qrRect = RectF(
            centerX - width / 2,
            centerY - height / 2,
            centerX + width / 2,
            centerY + height / 2
        )
        rotation = rotationDegrees
        // 在下一帧重建替换操作层并更新二维码布局
        post {
            inflateReplaceOverlay()
            updateOverlayLayout()
        }

    }

    /**
     * 是否显示二维码
     *
     * @return 是否显示
     */
    fun isOverlayVisible(): Boolean {
        return overlayView.visibility == VISIBLE
    }

    /**
     * 设置图片文件
     *
     * @param filePath 文件路径
     */
    fun setImagePath(filePath: String) {
        // Any open action layer is closed whenever a new QR image is set.
        replaceOverlay?.visibility = GONE
        imagePath = filePath
        // An empty path or a file that is missing on disk hides the overlay rather than loading
        // anything.
        if (filePath.isNotEmpty() && File(filePath).exists()) {
            showOverlay(filePath)
        } else {
            clearOverlayImage()
        }
        // Layout runs even when the image was cleared, so the overlay's bounds always track the
        // current qrRect.
        updateOverlayLayout()
    }

    /**
     * 隐藏替换图片操作层
     */
    fun hideReplaceOverlay(replaced: Boolean) {
        // Only a true value closes the layer. False leaves it as it is.
        if (replaced) replaceOverlay?.visibility = GONE
    }

    /**
     * 设置壁纸位图
     *
     * @param bitmap 位图
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        bitmapView.setImageBitmap(bitmap)
        bitmapWidth = bitmap.width.toFloat()
        bitmapHeight = bitmap.height.toFloat()
        // ready is set before refreshLayout so that later onSizeChanged calls also recompute the
        // layout.
        ready = true
        refreshLayout()
    }

    /**
     * 创建位图视图
     *
     * @return 位图视图
     */
    private fun createBitmapImageView() = ImageView(context).apply {
        // CENTER_CROP must match the math in updateScale, which reproduces the same
        // fill-and-center crop so that the QR area lines up with the visible wallpaper.
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * 创建二维码视图
     *
     * @return 二维码视图
     */
    private fun createOverlayImageView() = ImageView(context).apply {
        // The overlay stays hidden until showOverlay receives a path to an existing file.
        visibility = GONE
    }

    /**
     * 显示二维码图片
     *
     * @param imagePath 图片文件路径
     */
    private fun showOverlay(imagePath: String) {
        overlayView.visibility = VISIBLE
        bindOverlayClick()
        // The image is loaded only if qrRect is already set. Otherwise the overlay becomes visible
        // and clickable but shows no picture.
        loadOverlayImage(imagePath)
    }

    /**
     * 绑定二维码点击事件
     */
    private fun bindOverlayClick() {
        overlayView.setOnClickListener {
            trackEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            replaceOverlay?.let {
                // Each tap on the QR image flips the action layer between visible and gone.
                it.visibility = if (it.visibility == VISIBLE) GONE else VISIBLE
            }
        }
    }

    /**
     * 刷新布局
     */
    private fun refreshLayout() {
        updateScale()
        updateOverlayLayout()
        updateOverlayPosition()
    }

    /**
     * 清除壁纸图片
     */
    private fun clearImage() {
        bitmapView.setImageDrawable(null)
        ready = false
    }

    /**
     * 更新比例
     */
    private fun updateScale() {
        // Compares aspect ratios to pick the side that must fill. For a 1080×1920 view and a
        // 1000×1000 bitmap, 0.5625 is not greater than 1, so scale = 1920/1000 = 1.92 and offsetX
        // = (1920 − 1080)/2/1.92 = 218.75, while offsetY is 0.
        if (width / height.toFloat() > bitmapWidth / bitmapHeight) {
            scale = width / bitmapWidth
            offsetX = 0f
            offsetY = (bitmapHeight * scale - height) / 2 / scale
        } else {
            scale = height / bitmapHeight
            offsetX = (bitmapWidth * scale - width) / 2 / scale
            offsetY = 0f
        }
    }

    /**
     * 按比例缩放矩形
     *
     * @param original 原始矩形
     * @return 缩放后的矩形
     */
    private fun scaleRect(original: RectF): RectF {
        // Works on a copy, leaving qrRect in bitmap space. With the offsets above, a left edge of
        // 300 becomes (300 − 218.75) × 1.92 = 156 view pixels.
        return RectF(original).apply {
            offset(-offsetX, -offsetY)
            left *= scale
            top *= scale
            right *= scale
            bottom *= scale
        }
    }

    /**
     * 加载二维码图片
     *
     * @param path 图片文件路径
     */
    private fun loadOverlayImage(path: String) {
        qrRect?.let { rect ->
            scaleRect(rect).apply {
                // Glide decodes the QR file at the rect's on-screen size rather than at the file's
                // own size.
                val options = RequestOptions().override(width().toInt(), height().toInt())
                Glide.with(context).load(path).apply(options).into(overlayView)
            }
        }
    }

    /**
     * 更新二维码布局
     */
    private fun updateOverlayLayout() {
        qrRect?.let { rect ->
            val transformedRect = scaleRect(rect)
            // Margins place the overlay's unrotated box on the scaled rect. The pivot at its
            // center then rotates it in place.
            FrameLayout.LayoutParams(
                transformedRect.width().toInt(),
                transformedRect.height().toInt()
            ).apply {
                leftMargin = transformedRect.left.toInt()
                topMargin = transformedRect.top.toInt()
                overlayView.layoutParams = this
            }
            overlayView.pivotX = transformedRect.width() / 2
            overlayView.pivotY = transformedRect.height() / 2
            overlayView.rotation = rotation
        }
    }

    /**
     * 更新替换操作层位置
     */
    private fun updateOverlayPosition() {
        qrRect?.let { rect ->
            val transformedRect = scaleRect(rect)
            replaceOverlay?.apply {
                // Reuses the layer's existing params and casts them to this FrameLayout's
                // LayoutParams, which holds because the layer was inflated against this container.
                val layoutParams = layoutParams as LayoutParams
                layoutParams.leftMargin = transformedRect.left.toInt()
                layoutParams.topMargin = transformedRect.top.toInt()
                this.layoutParams = layoutParams
                // The layer's scaleFactor is tied to the on-screen QR width divided by 160. For
                // example, a 320-pixel-wide rect gives a factor of 2.
                this.scaleFactor =
                    transformedRect.width() / 160
                Logger.log(
                    this@WallpaperQRContainer.tag,
                    StringDecoder.decodeString("") + transformedRect.width() +
                            StringDecoder.decodeString("") + this.scaleFactor
                )
                this.pivotX = transformedRect.width() / 2
                this.pivotY = transformedRect.height() / 2
                // The layer copies the QR rotation around its own center, so the actions turn with
                // the QR image.
                this.rotation = this@WallpaperQRContainer.rotation
            }
            Logger.log(tag, StringDecoder.decodeString(""))
        }
    }

    /**
     * 膨胀替换图片操作层
     */
    private fun inflateReplaceOverlay() {
        // 如果之前有的话，先删掉它。
        replaceOverlay?.let {
            // Removing the old layer first keeps exactly one action layer in the container across
            // repeated setQRPosition or snapshot calls.
            removeView(it)
        }

        // Inflated with attachToRoot false, so the params come from this container while addView
        // below does the attaching.
        val overlay = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false).apply {
                replaceOverlay = this as ScalableConstraintLayout
                findViewById<BLTextView>(R.id.tv_btn_replace_qrcode).setOnClickListener {
                    trackClick(StringDecoder.decodeString(""))
                    onQRCodeOverlayClickListener?.onReplaceClick()
                }
                findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode).setOnClickListener {
                    trackClick(StringDecoder.decodeString(""))
                    onQRCodeOverlayClickListener?.onOverlayShown()
                }
                this@WallpaperQRContainer.addView(this)
                Logger.log(this@WallpaperQRContainer.tag, StringDecoder.decodeString(""))
            }

        // The layer is positioned and then hidden only after it has been attached and laid out. It
        // therefore always starts gone until the QR image is tapped.
        post {
            updateOverlayPosition()
            overlay.visibility = GONE
            Logger.log(
                tag,
                StringDecoder.decodeString("") + replaceOverlay?.width + StringDecoder.decodeString("") +
                        replaceOverlay?.height
            )
        }
    }

    /**
     * 隐藏二维码
     */
    private fun clearOverlayImage() {
        overlayView.setImageDrawable(null)
        overlayView.visibility = GONE
    }

    /**
     * 跟踪事件
     *
     * @param type 事件类型
     * @param value 事件值
     */
    private fun trackEvent(type: String, value: String) {
        // The page value depends on whether the QR overlay is currently showing.
        val page = StringDecoder.decodeString(if (overlayView.visibility == VISIBLE) "" else "")
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                page,
                type,
                value,
                cominghur4 = materialId
            )
        )
    }

    /**
     * 跟踪事件
     *
     * @param type 事件类型
     */
    private fun trackClick(type: String) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                type,
                StringDecoder.decodeString(""),
                cominghur4 = materialId
            )
        )
    }

    /**
     * 二维码点击监听器
     */
    interface OnQRCodeOverlayClickListener {
        /**
         * 替换图片点击事件
         */
        fun onReplaceClick()

        fun onReCropClick()

        fun onOverlayShown()

        fun onOverlayHidden()
    }

    /**
     * Packs the framework's own state and a viewState snapshot side by side in one Bundle.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = viewState
        val bundle = Bundle()
        bundle.putParcelable(StringDecoder.decodeString(""), superState)
        bundle.putParcelable(StringDecoder.decodeString(""), state)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The snapshot is applied before the framework state is restored. Any other Parcelable
            // type skips the snapshot entirely.
            val parcelable = state.getParcelable<WallpaperQRContainerState>(StringDecoder.decodeString(""))
            parcelable?.let { viewState = it }
            super.onRestoreInstanceState(
                state.getParcelable(
                    StringDecoder.decodeString("")
                )
            )
        } else super.onRestoreInstanceState(state)
    }

    /**
     * 应用视图状态
     */
    private fun applyViewState(state: WallpaperQRContainerState) {
        // Fields are copied directly first, so the rebuilt action layer and the image calls below
        // see the restored geometry.
        bitmapWidth = state.bitmapWidth
        bitmapHeight = state.bitmapHeight
        offsetX = state.offsetX
        offsetY = state.offsetY
        scale = state.scale
        qrRect = state.qrRect
        rotation = state.rotation
        inflateReplaceOverlay()
        ready = state.ready
        imagePath = state.imagePath
        imageUrl = state.imageUrl

        // The wallpaper is reloaded only if the snapshot had a bitmap. A successful load then
        // recomputes scale and offsets from the current view size.
        if (ready) {
            imageUrl?.let { setImageUrl(it) }
        }

        // Reapplying the path reloads or clears the overlay with the same existence check that
        // setImagePath uses.
        imagePath?.let { setImagePath(it) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Before a bitmap is ready there is nothing to map. After that, every resize recomputes
        // scale, offsets and child placement.
        if (ready) refreshLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Claiming ACTION_DOWN makes the rest of the gesture, including ACTION_UP, come to
            // this view.
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> {
                qrRect?.let {
                    val scaledRect = scaleRect(it)
                    // The hit test uses the scaled, unrotated rect, so a rotated QR image is
                    // matched by its axis-aligned box.
                    if (scaledRect.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onReCropClick()
                        trackEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                        true
                    } else {
                        onQRCodeOverlayClickListener?.onOverlayHidden()
                        true
                    }
                } ?: super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * 视图状态
     */
    var viewState: WallpaperQRContainerState
        get() = WallpaperQRContainerState(
            bitmapWidth,
            bitmapHeight,
            offsetX,
            offsetY,
            scale,
            qrRect,
            rotation,
            ready,
            imagePath,
            imageUrl,
            materialId
        )
        set(value) = applyViewState(value)

}
