/*
 * A data class holding one mutable string tag.
 */
package unnamed

data class TagHolder(
    var tag: String = ""
)
