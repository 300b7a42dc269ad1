package unnamed

/**
 * Wraps a single mutable string describing the originating page.
 */
data class PageSource(var fromPageDes: String)
