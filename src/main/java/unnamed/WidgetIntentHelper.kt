/*
 * Gathers widget helpers: picking and cropping images, reading the vendor ROM version, caching app
 * icons as PNG files, computing date figures, rendering views to rounded bitmaps sized by widget
 * category, and building launch intents. Image picking runs from showCropper through the gallery
 * picker into startCrop, which fixes the crop aspect ratio; the results reach ImagePickCallback
 * through CropCallbackAdapter. Every size lookup funnels into getWidgetSizeByName, which the
 * layout-param and capture helpers share. Most intent builders pass through resolveTargetPackage
 * and createShortcutLaunchIntent, which turn a resolved package into an explicit launcher intent
 * or null. The object keeps no state of its own.
 */
package unnamed

import com.bumptech.glide.Glide
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget.WidgetFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

object WidgetIntentHelper {
    /**
     * Applies one pattern to s, takes its first capture group and returns the text before the
     * first match of a second pattern. It returns an empty string when nothing matches or the
     * group is absent.
     */
    private fun parseVersionToken(s: String): String {
        val matcher = Pattern.compile(StringDecoder.decodeString("")).matcher(s)
        if (!matcher.find()) return ""
        val group = matcher.group(1) ?: return ""
        val parts = group.split(Regex(StringDecoder.decodeString("")))
        // split always yields at least one element, so parts[0] is the whole group when the
        // separator does not occur.
        return if (parts.isNotEmpty()) parts[0] else ""
    }
    /**
     * 启动图片裁剪
     */
    private fun startCrop(
        WX: Float,
        WY: Float,
        fragment: Fragment?,
        srcUri: Uri?,
        destUri: Uri?,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        // If fragment, source or destination is null, cropping is skipped silently: nothing starts
        // and no error is reported.
        fragment?.let { fnt ->
            srcUri?.let { src ->
                destUri?.let { dest ->
                    val ucrop =
                        UCrop.of(src, dest, dataSource)
                    val mCropOptions: UCrop.Options = UCrop.Options()
                    // Index 0 holds a single AspectRatio whose label uses truncated integers while
                    // the ratio keeps the floats. For example, WX=4.0 and WY=3.0 give the label
                    // "4:3".
                    mCropOptions.setAspectRatioOptions(
                        0,
                        AspectRatio(
                            "${WX.toInt()}:${WY.toInt()}",
                            WX,
                            WY
                        )
                    )
                    ucrop.withOptions(mCropOptions)
                    // Glide loads URL strings for images shown in the crop screen.
                    ucrop.setImageEngine(object : UCropImageEngine {
                        override fun loadImage(
                            context: Context?,
                            url: String?,
                            imageView: ImageView?
                        ) {
                            // A null argument makes loading a no-op instead of a crash.
                            if (context == null || url == null || imageView == null) {
                                return
                            }
                            Glide.with(context)
                                .load(url)
                                .into(imageView)
                        }

                        override fun loadImage(
                            p0: Context?,
                            p1: Uri?,
                            p2: Int,
                            p3: Int,
                            p4: UCropImageEngine.OnCallbackListener<Bitmap>?
                        ) {

                        }
                    })
                    // The crop starts from the fragment, so the result returns to it under the
                    // picker-supplied requestCode.
                    ucrop.start(fnt.requireContext(), fnt, requestCode)
                }
            }
        }
    }

    /**
     * Opens the gallery for up to crop images, with no camera entry and a minimum file size of 20
     * * 1024 = 20480 bytes. The grid has one column when crop is 1 and two otherwise. Each pick is
     * cropped to WX:WY through startCrop, and the final results go to callback through
     * CropCallbackAdapter.
     */
    fun showCropper(
        context: Context, crop: Int, WX: Float,
        WY: Float, callback: ImagePickCallback
    ) {
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(crop)
            .isDisplayCamera(false)
            .setSelectMinFileSize(20 * 1024L)
            .setImageSpanCount(if (crop == 1) 1 else 2) // 一行显示条目个数
            .setImageEngine(PickerImageEngine.createEngine())
            .setCropEngine(CropFileEngine { fragment, srcUri, destUri, dataSource, requestCode ->
                startCrop(WX, WY, fragment, srcUri, destUri, dataSource, requestCode)
            })
            .forResult(CropCallbackAdapter(callback)) // 设置图片选择结果回调
    }

    /**
     * Receives the picked results as strings once selection and cropping complete.
     */
    interface ImagePickCallback {
        fun onResult(uris: List<String>)
    }

    /**
     * 获取当前厂商定制系统的版本
     *
     * @return String
     */
    fun getRomVersion(): String {
        // 华为系统在反射结果匹配时优先使用反射取得的版本
        if (RomUtils.isHuawei() && isSystemPropertyMatched()) {
            // When the vendor check and the reflected property agree, the reflected value, with a
            // prefix, takes precedence over the RomUtils version.
            return StringDecoder.decodeString("") + getSystemPropertyValue()
        }
        // Each recognised vendor gets its own formatting: one branch trims the version through
        // parseVersionToken, one returns it raw, and unrecognised ROMs yield an empty string.
        val romInfo = RomUtils.getRomInfo()
        val version = if (RomUtils.isHuawei()) {
            StringDecoder.decodeString("") + romInfo.version
        } else if (RomUtils.isXiaomi()) {
            StringDecoder.decodeString("") + parseVersionToken(romInfo.version)
        } else if (RomUtils.isOppo()) {
            StringDecoder.decodeString("") + romInfo.version
        } else if (RomUtils.isVivo()) {
            romInfo.version
        } else {
            ""
        }
        return version
    }

    /**
     * Loads a class and a no-argument method by name through reflection and compares the method's
     * return value to an expected string. Any reflection failure is printed and counts as no
     * match.
     */
    private fun isSystemPropertyMatched(): Boolean {
        var result = false
        try {
            val c = Class.forName(StringDecoder.decodeString(""))
            val m = c.getMethod(StringDecoder.decodeString(""))
            // == between a String and Any? uses equals, so a null return compares false.
            result = StringDecoder.decodeString("") == m.invoke(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Uses the same reflective lookup as isSystemPropertyMatched but returns the value itself. A
     * null result fails the String cast, and the catch turns that into an empty string too.
     */
    private fun getSystemPropertyValue(): String {
        try {
            val c = Class.forName(StringDecoder.decodeString(""))
            return c.getMethod(StringDecoder.decodeString("")).invoke(c) as String
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Decodes a plain file path directly, or, when the path starts with the given prefix, parses
     * it as a Uri and converts it to a file first. BitmapFactory.decodeFile returns null instead
     * of throwing on unreadable files, so true only means no exception occurred, not that an image
     * was shown.
     */
    fun setBitmapFromPath(imagePath: String, imageView: ImageView): Boolean {
        var isSetOK = false

        try {
            val bitmap: Bitmap?
            if (imagePath.startsWith(StringDecoder.decodeString(""))) {
                val uri = Uri.parse(imagePath)
                bitmap = BitmapFactory.decodeFile(UriUtils.uri2File(uri).path)
            } else {
                bitmap = BitmapFactory.decodeFile(imagePath)
            }
            imageView.setImageBitmap(bitmap)
            isSetOK = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return isSetOK
    }

    /**
     * Writes the bean's bitmap as PNG, where the quality value has no effect, to an asset path
     * built from the package name with characters replaced. loadAppIconBitmap reads the same path,
     * so both must use the same replacement. Nothing happens when bitmap is null.
     */
    fun saveAppIconToFile(context: Context, bean: QuickStartAppBean) {
        bean.bitmap?.let {
            val path = FilePathHelper.getAssetDirPath(
                context, bean.appPackName.replace(
                    StringDecoder.decodeString(""), StringDecoder.decodeString("")
                )
            )
            // Any earlier icon is removed so the file is recreated before writing.
            if (FileUtils.isFileExists(path)) {
                FileUtils.delete(path)
            }
            if (FileUtils.createOrExistsFile(path)) {
                // use closes the stream even when compress throws.
                FileOutputStream(File(path)).use { fos ->
                    it.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
            } else {
                // When the file cannot be created, only a debug log records the path and the icon
                // is not saved.
                Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + path)
            }
        }
    }

    /**
     * Returns null when no cached icon exists or decoding fails. It mirrors the file naming of
     * saveAppIconToFile.
     */
    fun loadAppIconBitmap(context: Context, appBean: QuickStartAppBean): Bitmap? {
        var bitmap: Bitmap? = null
        val fileName = appBean.appPackName.replace(
            StringDecoder.decodeString(""), StringDecoder.decodeString("")
        )
        val path = FilePathHelper.getAssetDirPath(context, fileName)
        if (File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path)
        }
        return bitmap
    }

    /**
     * Replaces the alpha channel of color with alpha in 0..1, scaled to 0..255 and clamped. For
     * example, 0.5 gives 127 (0x7F), so 0xFF336699 becomes 0x7F336699, and 1.4 gives 357, clamped
     * to 255.
     */
    fun applyAlpha(alpha: Float, color: Int): Int {
        var alp = (alpha * 255).toInt()
        alp = min(255, alp)
        alp = max(0, alp)
        val alphaByte: Int = (alp and 0xFF).shl(24)
        val rgb: Int = color and 0x00FFFFFF
        // Addition acts as a bitwise or here because the two parts share no bits.
        return alphaByte + rgb
    }

    /**
     * Builds layout params in pixels from the size table for a category name, with index 0 as
     * width and index 1 as height.
     */
    fun createLayoutParams(context: Context, categoryName: String): ViewGroup.LayoutParams {
        val dimensions = getWidgetSizeByName(context, categoryName)
        return ViewGroup.LayoutParams(dimensions[0], dimensions[1])
    }

    fun createWidgetLayoutParams(context: Context, item: WallpaperItem): ViewGroup.LayoutParams {
        val dimensions = getWidgetSizeFor(context, item)
        return ViewGroup.LayoutParams(dimensions[0], dimensions[1])
    }

    /**
     * Looks up the size by the item's category, so all items of one category share dimensions.
     */
    fun getWidgetSizeFor(context: Context, item: WallpaperItem): IntArray =
        getWidgetSizeByName(context, item.category)

    /**
     * Gives the percentage of the month elapsed, counting today in full. For example, day 15 of a
     * 30-day month gives 50.0; the result is a float because the maximum is converted before
     * dividing.
     */
    fun getMonthProgress() =
        Calendar.getInstance().run {
            get(Calendar.DAY_OF_MONTH) / getActualMaximum(Calendar.DAY_OF_MONTH).toFloat() * 100
        }

    /**
     * Returns [days, hours, minutes] from now until the last millisecond of 31 December of the
     * current year, where month 11 is December because Calendar months are zero-based. For
     * example, 129,600,000 ms left gives 1 day, 12 hours and 0 minutes.
     */
    fun getTimeUntilYearEnd(): IntArray =
        Calendar.getInstance().run {
            // A separate instance is set to the year end so the receiver keeps the current time
            // for the difference.
            val yearEnd = Calendar.getInstance().apply {
                set(this@run.get(Calendar.YEAR), 11, 31, 23, 59, 59)
                set(Calendar.MILLISECOND, 999)
            }
            val diff = yearEnd.timeInMillis - timeInMillis
            val days = diff / (1000 * 60 * 60 * 24)
            val hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
            val minutes = (diff % (1000 * 60 * 60)) / (1000 * 60)
            intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
        }

    fun getDaysRemainingInMonth(): Int =
        Calendar.getInstance().run {
            // Counts the days after today. For example, the 28th of a 31-day month gives 3, and
            // the last day gives 0.
            getActualMaximum(Calendar.DAY_OF_MONTH) -
                    get(Calendar.DAY_OF_MONTH)
        }

    fun getMonthName(month: Int): String {
        // Keys are 1-based, unlike Calendar.MONTH, which is 0-based. Values outside 1..12 yield an
        // empty string.
        val monthNames = mapOf(
            1 to StringDecoder.decodeString(""),
            2 to StringDecoder.decodeString(""),
            3 to StringDecoder.decodeString(""),
            4 to StringDecoder.decodeString(""),
            5 to StringDecoder.decodeString(""),
            6 to StringDecoder.decodeString(""),
            7 to StringDecoder.decodeString(""),
            8 to StringDecoder.decodeString(""),
            9 to StringDecoder.decodeString(""),
            10 to StringDecoder.decodeString(""),
            11 to StringDecoder.decodeString(""),
            12 to StringDecoder.decodeString("")
        )
        return monthNames[month] ?: ""
    }

    fun getWeekdayName(): String {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK always returns one of the seven constants, so else only satisfies
        // exhaustiveness for an Int.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> StringDecoder.decodeString("")
            Calendar.TUESDAY -> StringDecoder.decodeString("")
            Calendar.WEDNESDAY -> StringDecoder.decodeString("")
            Calendar.THURSDAY -> StringDecoder.decodeString("")
            Calendar.FRIDAY -> StringDecoder.decodeString("")
            Calendar.SATURDAY -> StringDecoder.decodeString("")
            Calendar.SUNDAY -> StringDecoder.decodeString("")
            else -> ""
        }
    }

    /**
     * Returns the day-of-month numbers of the current week starting on Sunday. add rolls across
     * month ends, so a week starting Sunday the 29th of a 30-day month gives 29, 30, 1, 2, 3, 4,
     * 5.
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }
        // also reads the day before advancing, so the first entry is the Sunday itself.
        return IntArray(7) { calendar.get(Calendar.DAY_OF_MONTH).also { calendar.add(Calendar.DAY_OF_MONTH, 1) } }
    }

    /**
     * Delegates to WidgetSizes; every size helper in this object ends at this call.
     */
    fun getWidgetSizeByName(context: Context, name: String): IntArray =
        WidgetSizes.getSizeDimensions(context, name)

    /**
     * Chooses a column count for a quick-start grid from the widget code and the app count. For
     * example, the 42 grid with 5 apps gives 2, the 44 grid with 7 gives 7, and any unlisted count
     * or other code falls back to 4.
     */
    fun getGridSpan(item: WallpaperItem, count: Int): Int {
        return when (item.code) {
            WidgetType.Quick_Start_Grid_44.code -> when (count) {
                7 -> 7
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (count) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }
            WidgetType.Quick_Start_Grid_22.code -> when (count) {
                2 -> 2
                3 -> 3
                else -> 4
            }
            else -> 4
        }
    }

    /**
     * Draws a black rounded rectangle as a mask, then draws the bitmap with SRC_IN so only pixels
     * inside the shape remain. alpha is a percentage: 50 becomes 50*255/100 = 127.
     */
    fun roundBitmapCorners(bitmap: Bitmap, cornerRadius: Float, alpha: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(output).apply {
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(0f, 0f, bitmap.width * 1.0f, bitmap.height * 1.0f)
            paint.isAntiAlias = true
            // Clearing to fully transparent keeps the cut-away corners transparent in the output.
            drawARGB(0, 0, 0, 0)
            paint.color = Color.BLACK
            drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
            // The xfermode is set only after the mask is drawn; set earlier, it would also apply
            // to the mask.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            paint.alpha = (alpha * 255 / 100)
            drawBitmap(bitmap, rect, rect, paint)
        }
        return output
    }

    /**
     * Renders the view at its category size, then rounds the corners. The default radius is the
     * pipi_dp_22 dimension in pixels, and alpha 100 stays opaque (100*255/100 = 255).
     */
    fun captureWidgetBitmap(
        view: View, item: WallpaperItem,
        corner: Float = view.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_22)
            .toFloat(), alpha: Int = 100
    ) = getWidgetSizeFor(view.context, item).let { size ->
        roundBitmapCorners(drawViewToBitmap(view, size[0], size[1]), corner, alpha)
    }

    /**
     * Same as captureWidgetBitmap, but with explicit pixel width and height instead of a category
     * lookup.
     */
    fun captureRoundedViewBitmap(
        view: View, width: Int, height: Int, corner: Float = view.context.resources.getDimensionPixelSize(R.dimen.pipi_dp_22).toFloat(),
                                  alpha: Int = 100
    ) =
        roundBitmapCorners(drawViewToBitmap(view, width, height), corner, alpha)

    /**
     * Renders at the category size without rounding or alpha changes.
     */
    fun captureWidgetView(view: View, item: WallpaperItem) =
        getWidgetSizeFor(view.context, item).let { size -> drawViewToBitmap(view, size[0], size[1]) }

    fun captureView(view: View): Bitmap = ViewBitmapCapturer.capture(view)

    /**
     * Measures with EXACTLY specs and lays out at the origin before drawing, so a view that was
     * never attached still renders. The bitmap is always width by height, whatever the view's own
     * layout params say.
     */
    fun drawViewToBitmap(view: View, width: Int, height: Int): Bitmap = view.run {
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, measuredWidth, measuredHeight)
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    fun wrapInLinearLayout(context: Context, view: View): View =
        LinearLayout(context).apply {
            // The wrapper's size comes from a fixed category name through createLayoutParams, not
            // from the wrapped view.
            layoutParams = createLayoutParams(context, StringDecoder.decodeString(""))
            gravity = Gravity.CENTER
            addView(view)
        }

    /**
     * A null intent leaves the view without a click action. FLAG_UPDATE_CURRENT makes a later call
     * with the same requestCode and a matching intent replace the earlier extras, so separate
     * targets need distinct request codes. FLAG_IMMUTABLE declares the mutability that newer
     * Android versions require.
     */
    fun setClickIntent(
        views: RemoteViews,
        context: Context,
        viewId: Int,
        requestCode: Int,
        intent: Intent?
    ) {
        if (intent == null) return
        val flag =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent,
            flag
        )
        views.setOnClickPendingIntent(
            viewId,
            pendingIntent
        )
    }

    /**
     * Appends every TextView at any depth to textViews, in depth-first order, and returns the
     * number of non-group views found. A null view counts 0, and groups count only their leaves,
     * so an empty group adds 0.
     */
    fun collectTextViews(view: View?, textViews: MutableList<TextView>): Int =
        when (view) {
            null -> 0
            !is ViewGroup -> 1.also { if (view is TextView) textViews.add(view) }
            else -> (0 until view.childCount).fold(0) { acc, i ->
                acc + if (view.getChildAt(i) is ViewGroup)
                    collectTextViews(view.getChildAt(i), textViews)
                else
                    1.also {
                        if (view.getChildAt(i) is TextView)
                            textViews.add(view.getChildAt(i) as TextView)
                    }
            }
        }

    /**
     * Resolves which app handles an intent with this action, then builds an explicit launch intent
     * for that app's launcher activity. ifEmpty turns an unresolved package into null, so the
     * result is null when nothing resolves or no launcher activity exists.
     */
    fun getDefaultLaunchIntent() = Intent(StringDecoder.decodeString(""))
        .let { resolveTargetPackage(it) }
        .ifEmpty { null }
        ?.let { createShortcutLaunchIntent(it) }

    /**
     * Uses the same resolve-then-launch chain as getDefaultLaunchIntent.
     */
    fun getDefaultLauncherIntent() = Intent(StringDecoder.decodeString(""))
        .let { resolveTargetPackage(it) }
        .ifEmpty { null }
        ?.let { createShortcutLaunchIntent(it) }

    /**
     * Resolves the handler of an intent built from an action and a parsed Uri, then launches that
     * package's launcher activity rather than the resolved one.
     */
    fun buildAppLaunchIntent() = Uri.parse(StringDecoder.decodeString(""))
        .let { Intent(StringDecoder.decodeString(""), it) }
        .let { resolveTargetPackage(it) }
        .ifEmpty { null }
        ?.let { createShortcutLaunchIntent(it) }

    /**
     * Resolves which app handles the intent over the external images content URI, then opens that
     * app's launcher activity.
     */
    fun createGalleryIntent() = resolveTargetPackage(
        Intent(
            StringDecoder.decodeString(""),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
    )
        .ifEmpty { null }
        ?.let { createShortcutLaunchIntent(it) }

    /**
     * The action assigned in apply replaces the one given to the constructor, and assigning flags
     * replaces any existing flags with CLEAR_TOP alone.
     */
    fun createHomeIntent() = Intent(StringDecoder.decodeString(""))
        .apply {
            setPackage(StringDecoder.decodeString(""))
            action = StringDecoder.decodeString("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        }

    fun createUriIntent() = Uri.parse(StringDecoder.decodeString(""))
        .let { Intent(StringDecoder.decodeString(""), it) }
        .let { resolveTargetPackage(it) }
        .ifEmpty { null }
        ?.let { createShortcutLaunchIntent(it) }

    /**
     * Unlike the resolving helpers, this intent and the ones below it are returned without
     * resolution, so a caller gets an intent even when no activity can handle it.
     */
    fun createSettingsIntent() = Intent(StringDecoder.decodeString(""), Uri.parse(StringDecoder.decodeString("")))

    fun createViewUriIntent() = Intent(StringDecoder.decodeString(""), Uri.parse(StringDecoder.decodeString("")))

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, such as an application
     * context.
     */
    fun createHomeLaunchIntent() = Intent(StringDecoder.decodeString(""))
        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }

    fun createViewIntent() = Intent(StringDecoder.decodeString(""), Uri.parse(StringDecoder.decodeString("")))

    fun createNewTaskIntent() = Intent(StringDecoder.decodeString(""))
        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }

    /**
     * Targets MyLauncherActivity in this app's own package explicitly and passes WidgetFragment's
     * qualified class name as an extra.
     */
    fun createLauncherIntent() = Intent(StringDecoder.decodeString(""))
        .apply {
            addCategory(StringDecoder.decodeString(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decodeString(""), WidgetFragment::class.java.name)
            component = ComponentName(MainApplication.getAppInstance().applicationContext.packageName,
                MyLauncherActivity::class.java.name)
        }

    /**
     * The lint suppression covers the combined flag value. The explicit component targets another
     * package, and or-ing keeps both NEW_TASK and CLEAR_TOP.
     */
    @SuppressLint("WrongConstant")
    fun createAutoStartIntent() = Intent(StringDecoder.decodeString(""))
        .apply {
            ComponentName(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                .let { component = it }
            putExtra(StringDecoder.decodeString(""), true)
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    fun createComponentIntent() = Intent()
        .apply {
            ComponentName(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                .let { component = it }
            action = StringDecoder.decodeString("")
        }

    /**
     * Asks the package manager which activity would handle the intent, considering only activities
     * with CATEGORY_DEFAULT because of MATCH_DEFAULT_ONLY. It returns that activity's package, or
     * an empty string when nothing matches.
     */
    fun resolveTargetPackage(intent: Intent): String = MainApplication.getAppInstance()
        .applicationContext.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        ?.activityInfo?.packageName.orEmpty()

    /**
     * Looks up the package's launcher activity name. An empty name yields null; otherwise the
     * result is an explicit intent to that activity in a new task.
     */
    fun createShortcutLaunchIntent(packageName: String): Intent? =
        ShortcutsManager.findLauncherActivity(MainApplication.getAppInstance().applicationContext, packageName)
            .takeIf { it.isNotEmpty() }
            ?.let { Intent(StringDecoder.decodeString("")).apply { addCategory(StringDecoder.decodeString(""));
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); component = ComponentName(packageName, it) } }

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached, then formats
     * the value with its unit. For example, 1,536,000 bytes becomes 1500.0 and then about 1.46 at
     * unit index 2. Values below 1024, including negatives, stay at index 0.
     */
    fun formatFileSize(bytes: Long) = arrayOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
        StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        .let { units -> var size = bytes.toDouble(); var unitIndex = 0;
            while (size >= 1024 && unitIndex < units.size - 1) { size /= 1024.0;
                unitIndex++ }; StringDecoder.decodeString("").format(size, units[unitIndex]) }

    /**
     * Creates an SDK API object for an app id and sends a request that opens a mini program by
     * user name.
     */
    fun launchMiniProgram() {
        WXAPIFactory.createWXAPI(
            MainApplication.getAppInstance().applicationContext, StringDecoder.decodeString("")
        )
            .apply {
                sendReq(WXLaunchMiniProgram.Req()
                    .apply { userName = StringDecoder.decodeString("")
                        miniprogramType = 0 })
            }
    }

    /**
     * Returns true only on API 26 or later, on one of the matching vendor ROMs, and when the
     * launcher supports pinning. isRequestPinAppWidgetSupported exists only from API 26, and the
     * && short-circuit keeps it from being called earlier.
     */
    fun canRequestPinWidget() = AppWidgetManager.getInstance(MainApplication.getAppInstance())
        .let {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) &&
                    (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decodeString("") == RomUtils.getRomInfo().name) &&
                    it.isRequestPinAppWidgetSupported
        }
}
