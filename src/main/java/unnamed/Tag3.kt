/*
 * A data class wrapping a mutable tag; its toString places the tag between a decoded prefix and a
 * closing parenthesis.
 */
package unnamed

data class Tag3(
    var tag: String = ""
) {
    override fun toString(): String = StringDecoder.decodeString("") + tag + ")"
}
