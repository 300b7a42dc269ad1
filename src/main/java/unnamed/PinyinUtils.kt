/*
 * Converts text to pinyin with the pinyin library's PinyinHelper, joining syllables with the given
 * separator and writing tones in the given format.
 */
package unnamed

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper

/** Pinyin of Chinese text (other characters stay as they are), used to sort and index app names. */
object PinyinUtils {
    fun toPinyin(text: String, separator: String, format: PinyinFormat): String =
        PinyinHelper.convertToPinyinString(text, separator, format)
}
