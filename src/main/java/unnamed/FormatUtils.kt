/*
 * Formats byte counts into readable sizes, parses numeric strings with 0 as the fallback, maps
 * indexes 0 to 5 to decoded labels, and takes the last digit of a numeric string.
 */
package unnamed

import android.text.TextUtils

class FormatUtils {

    companion object SizeFormatter {
        /**
         * Below 1024, the raw number comes back with no suffix. For example, 1572864 gives kbSize
         * 1536, mbSize 1 and leftMbSize 512, so the fraction is 512*100/1024 = 50 and the result
         * is "1.50" plus the suffix.
         */
        fun formatSize(size: Long): String {
            if (size < 1024L) return size.toString()
            val kbSize: Long = size / 1024L
            if (kbSize < 1024L) return "$kbSize${StringDecoder.decode("")}"
            val mbSize: Long = kbSize / 1024L
            val leftMbSize = kbSize % 1024L
            if (mbSize < 1024L) {
                val integer = mbSize * 100 / 100
                val fraction = ((leftMbSize * 100 / 1024).toInt() % 100).toString().padStart(2, '0')
                return "$integer.$fraction${StringDecoder.decode("")}"
            }
            // The fraction is in hundredths of the next unit and is truncated: mbSize 1536 gives
            // turns 150, printed as "1.50".
            val turns = (mbSize * 100 / 1024)
            val integer = (turns / 100).toInt()
            val fraction = (turns % 100).toString().padStart(2, '0')
            return "$integer.$fraction${StringDecoder.decode("")}"
        }

        fun parseLongSafe(field: String): Long {
            var value: Long = 0
            try {
                // A string with a sign or any other non-digit returns 0. An empty string also
                // gives 0, and an overflow falls into the catch and leaves 0.
                if (!TextUtils.isEmpty(field) && !TextUtils.isDigitsOnly(field)) return value
                if (!TextUtils.isEmpty(field)) value = field.toLong()
            } catch (ne: java.lang.Exception) {
                ne.printStackTrace()
            }
            return value
        }

        fun parseIntSafe(field: String): Int {
            var value = 0
            try {
                if (!TextUtils.isEmpty(field) && !TextUtils.isDigitsOnly(field)) return value
                if (!TextUtils.isEmpty(field)) value = field.toInt()
            } catch (ne: java.lang.Exception) {
                ne.printStackTrace()
            }
            return value
        }

        /**
         * Null, or any value outside 0..5, yields an empty string.
         */
        fun textForIndex(integer: Int?): String {
            return when (integer) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                5 -> StringDecoder.decode("")
                else -> ""
            }
        }

        /**
         * Get the last digit of a number.
         */
        fun lastDigit(field: String?): Int {
            // Empty, non-numeric or overflowing input becomes 0, so the result is then 0.
            val field1 = parseIntSafe(field.orEmpty())
            val s = field1.toString()
            return s.substring(s.length - 1, s.length).toInt()
        }
    }

}
