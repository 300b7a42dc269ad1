/*
 * Keeps today's step count in a named preference store as a single string: a date and a count
 * joined by a separator. Reading it returns the count only when the stored date is today under the
 * reader's date pattern. Otherwise it returns 0.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

object TodaySteps {
    
    private val PREF_NAME = StringDecoder.decodeString("")
    private val KEY_STEPS = StringDecoder.decodeString("")
    private val SEPARATOR = StringDecoder.decodeString("")

    @JvmStatic
    fun getTodaySteps(): Int {
        val dateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
        val stepInfo = SPUtils.getInstance(PREF_NAME).getString(KEY_STEPS)
        
        // If nothing has been saved yet, the result is 0.
        if (stepInfo == null) {
            return 0
        }
        
        // 保存格式：日期 + 分隔符 + 步数
        val infoArray = stepInfo.split(SEPARATOR)
        // A value with fewer than two parts gives 0, and any parts after the second are ignored.
        if (infoArray.size < 2) {
            return 0
        }
        
        val savedDate = infoArray[0]
        val savedSteps = infoArray[1]
        
        return if (TimeUtils.isToday(savedDate, dateFormat)) {
            // A count that is not numeric gives 0.
            savedSteps.toIntOrNull() ?: 0
        } else {
            0
        }
    }

    /**
     * The date must use the same pattern as getTodaySteps and must not contain the separator, or
     * the split and the today check will not match it.
     */
    @JvmStatic
    fun saveSteps(date: String, steps: Int) {
        val stepInfo = "$date$SEPARATOR$steps"
        SPUtils.getInstance(PREF_NAME).put(KEY_STEPS, stepInfo)
    }
}
