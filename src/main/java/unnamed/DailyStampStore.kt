/*
 * Three fixed preference keys each hold a JSON DailyStamp made of a formatted date and a flag. The
 * save methods write the current formatted date with the flag set. The check methods read the key
 * back and compare its date with the current one. No code here clears a stamp; it stops counting
 * once the formatted date differs.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Per-key daily flags: each key stores the date it was saved on, and a check
 * is only true on that same day.
 */
object DailyStampStore {

    @JvmField
    val firstKey = StringDecoder.decodeString("")
    @JvmField
    val secondKey = StringDecoder.decodeString("")
    @JvmField
    val thirdKey = StringDecoder.decodeString("")

    fun isFirstStampToday(): Boolean {
        val flag = isStampedToday(SPUtils.getInstance().getString(firstKey))
        Tag.DEFAULT.log(StringDecoder.decodeString("") + flag)
        return flag
    }

    fun saveFirstStamp() {
        saveStamp(firstKey)
    }

    fun saveThirdStamp() {
        saveStamp(thirdKey)
    }

    fun isThirdStampToday(): Boolean {
        val flag = isStampedToday(SPUtils.getInstance().getString(thirdKey))
        return flag
    }

    fun saveSecondStamp() {
        saveStamp(secondKey)
    }

    fun isSecondStampToday(): Boolean {
        val flag = isStampedToday(SPUtils.getInstance().getString(secondKey))
        return flag
    }


    private fun isStampedToday(value: String): Boolean {
        // A key that was never saved reads back as empty, so it counts as not stamped without any
        // parsing.
        if (TextUtils.isEmpty(value)) return false
        val stamp = GsonUtils.fromJson<DailyStamp>(value, DailyStamp::class.java)
        val formatDate =
            SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        Tag.DEFAULT.log(StringDecoder.decodeString("") + stamp + StringDecoder.decodeString("") + formatDate)
        // This check and saveStamp format with the same pattern and Locale.CHINA, so a stamp
        // matches only while the current formatted value equals the saved one.
        return if (stamp.date == formatDate) {

            stamp.stamped
        } else {
            false
        }

    }

    private fun saveStamp(key: String) {
        val formatDate =
            SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        // The flag is always true here, so stored stamps differ only in their date.
        val stamp = DailyStamp(formatDate, true)
        val json = GsonUtils.toJson(stamp)
        SPUtils.getInstance().put(key, json)
    }
}
