/*
 * Holds one mutable tag string, empty by default, with custom text.
 */
package unnamed

data class TagHolder2(
    var tag: String = "",
) {
    override fun toString(): String {
        return "${StringDecoder.decodeString("")}${tag})"
    }
}
