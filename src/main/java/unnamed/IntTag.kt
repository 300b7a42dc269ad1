/*
 * Wraps one mutable Int; toString puts it after a decoded prefix and before a closing parenthesis.
 */
package unnamed

data class IntTag(var tag: Int = 0) {

    override fun toString(): String {
        return StringDecoder.decodeString("") + tag + ")"
    }
}
