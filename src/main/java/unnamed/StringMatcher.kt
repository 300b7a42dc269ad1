package unnamed

object StringMatcher {

    fun matchIgnoreCase(a: String?, b: String?, ignoreCase: Boolean): Boolean {
        return a.equals(b, ignoreCase)
    }
}
