/*
 * Pairs a tag string with an integer ad status, defaulting to empty and 0.
 */
package unnamed

data class TagStatus(
    var tag: String = "",
    var adStatus: Int = 0
)
