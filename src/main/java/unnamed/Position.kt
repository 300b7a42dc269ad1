/*
 * Holds a mutable integer position and renders it as a decoded prefix, the number and a closing
 * parenthesis.
 */
package unnamed

data class Position(var pos: Int = 0) {
    override fun toString(): String {
        return (StringDecoder.decode("") + pos).plus(")")
    }
}
