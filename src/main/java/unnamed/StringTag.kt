/*
 * Wraps one mutable String; toString puts it after a decoded prefix and before a closing
 * parenthesis.
 */
package unnamed

data class StringTag(var tag: String = "") {
    override fun toString(): String {
        return StringDecoder.decodeString("") + tag + ")"
    }
}
