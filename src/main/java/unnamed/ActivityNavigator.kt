/*
 * Shows a non-dismissable video tutorial dialog whose CourseType is chosen from the device ROM
 * that RomUtils reports. Each public show method picks a type with a when block, where the first
 * matching ROM check wins, and passes it with the fullScreen flag to showCourse, which builds and
 * shows the XPopup. Most selectors fall back to a Huawei type, or a generic one, when no ROM
 * matches; showDecorate instead shows nothing. The object keeps no state, so calls need no order.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

object ActivityNavigator {
    // Course type for the current ROM, or null when there is none
    private fun decorateCourseType() = when {
        // Huawei is tested before the ROM-name comparison, so a device matching both gets the
        // Huawei course.
        RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
        StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
        RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
        RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
        RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
        else -> null
    }

    /**
     * Back presses and outside touches are both disabled, so only the dialog's own controls can
     * close it; fullScreen is handed straight to the builder.
     */
    private fun showCourse(context: Context, type: CourseType, fullScreen: Boolean) {
        XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .fullScreen(fullScreen)
            .asCustom(CourseVideoDialog(context, type))
            .show()
    }

    fun showNewWidget(context: Context, fullScreen: Boolean = false) {
        // Any ROM other than the four checked falls back to the Huawei variant.
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> CourseType.NEW_WIDGET_FOR_HW
        }
        showCourse(context, type, fullScreen)
    }

    fun showWidget(context: Context, fullScreen: Boolean = false) {
        // Only Vivo gets its own variant; every other ROM, Huawei included, gets the generic
        // WIDGET type.
        val type = when {
            RomUtils.isVivo() -> CourseType.WIDGET_FOR_VIVO
            else -> CourseType.WIDGET
        }
        showCourse(context, type, fullScreen)
    }

    fun showNewBluetooth(context: Context, fullScreen: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> CourseType.NEW_BLUETOOTH_FOR_HW
        }
        showCourse(context, type, fullScreen)
    }

    /**
     * Theme, custom icon, multiclass, text lock and assorted courses use one fixed type whatever
     * the ROM.
     */
    fun showTheme(context: Context, fullScreen: Boolean = false) =
        showCourse(context, CourseType.THEME, fullScreen)

    fun showAccessible(context: Context, fullScreen: Boolean = false) {
        // Same check order as decorateCourseType, but with a Huawei fallback instead of null, so a
        // dialog always appears.
        val type = when {
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> CourseType.ACCESSIBLE_FOR_HW
        }
        showCourse(context, type, fullScreen)
    }

    fun showCustomIcon(context: Context, fullScreen: Boolean = false) =
        showCourse(context, CourseType.CUSTOM_ICON, fullScreen)

    fun showMulticlass(context: Context, fullScreen: Boolean = false) =
        showCourse(context, CourseType.MULTICLASS_WALLPAPER, fullScreen)

    fun showDecorate(context: Context, fullScreen: Boolean = false) {
        // showCourse returns Unit, not null, so the elvis branch runs only when no ROM matched; in
        // that case no dialog is shown and only a log line is written.
        decorateCourseType()?.let {
            // Logs the chosen course's url before the dialog opens.
            Tag.log(StringDecoder.decode("") + it.url)
            showCourse(context, it, fullScreen)
        } ?: Tag.log(StringDecoder.decode(""))
    }

    fun showPushWidget(context: Context, fullScreen: Boolean = false) {
        // Vivo gets its own type; every other ROM gets the Xiaomi variant.
        val type = when {
            RomUtils.isVivo() -> CourseType.PUSH_WIDGET_FOR_VIVO
            else -> CourseType.PUSH_WIDGET_FOR_XM
        }
        showCourse(context, type, fullScreen)
    }

    fun showNewSuperWidget(context: Context, fullScreen: Boolean = false) {
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> CourseType.NEW_SUPER_WIDGET_FOR_HW
        }
        showCourse(context, type, fullScreen)
    }

    fun showTextLock(context: Context, fullScreen: Boolean = false) =
        showCourse(context, CourseType.TEXT_LOCK, fullScreen)

    fun showAssorted(context: Context, fullScreen: Boolean = false) =
        showCourse(context, CourseType.ASSORTED, fullScreen)

    fun showFloat(context: Context, fullScreen: Boolean = false) {
        // Float courses share the accessible ordering: Huawei, then the ROM-name match, then Oppo,
        // Vivo and Xiaomi, with Huawei as the default.
        val type = when {
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> CourseType.FLOAT_FOR_HW
        }
        showCourse(context, type, fullScreen)
    }
}
