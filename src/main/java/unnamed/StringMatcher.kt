/*
 * matches and isSameText behave identically; like matchIgnoreCase they treat two nulls as equal
 * and null against text as unequal.
 */
package unnamed

/** Text comparisons that take null. */
object StringMatcher {

    fun matches(a: String?, b: String?): Boolean = a == b

    fun isSameText(a: String?, b: String?): Boolean = a == b

    fun matchIgnoreCase(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    fun startsWith(text: String?, prefix: String): Boolean = text?.startsWith(prefix) == true
}
