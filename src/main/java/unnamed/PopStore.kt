/*
 * Keeps a per-day pop count for each caller-supplied key in SPUtils preferences, stored as a
 * JSON-serialized PopRecord. recordPop reads the stored record, increments it or restarts it at 1
 * when its date differs from today's formatted date, and writes it back. getTodayCount reads the
 * same record and returns its count only when the dates match.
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
 * 弹出次数持久化存储。
 *
 * 按 key 存记录，SPUtils 持久化。
 * 记录当天已弹次数，跨日自动重置。
 */
object PopStore {

    val PREF_KEY = StringDecoder.decodeString("")

    data class PopRecord(
        var date: String = "",
        var popCount: Int = 0
    )

    fun getTodayCount(key: String): Int {
        val json = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(json)) return 0
        val record = GsonUtils.fromJson(json, PopRecord::class.java)
        // Dates are compared as formatted strings, so both methods must format today with the same
        // pattern and locale.
        val today = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        Tag.log(
            StringDecoder.decodeString("") + record + StringDecoder.decodeString("") + today
        )
        // Example: a stored date equal to today with popCount 3 returns 3. A record from an
        // earlier day returns 0 without rewriting storage, so the stored reset waits for the next
        // recordPop.
        return if (record.date == today) record.popCount else 0
    }

    fun recordPop(key: String) {
        val json = SPUtils.getInstance().getString(key)
        val today = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        val record = if (TextUtils.isEmpty(json)) {
            PopRecord(today, 1)
        } else {
            val current = GsonUtils.fromJson(json, PopRecord::class.java)
            current?.let {
                Tag.log(
                    StringDecoder.decodeString("") + it +
                    StringDecoder.decodeString("") + today
                )
                if (it.date == today) {
                    it.popCount += 1
                } else {
                    it.date = today
                    it.popCount = 1
                }
            }
            // A stored value that parses to null is replaced by a fresh record with count 1.
            current ?: PopRecord(today, 1)
        }
        SPUtils.getInstance().put(key, GsonUtils.toJson(record))
    }
}
