/*
 * Holds one shared tag value, produced by StringDecoder when the object first loads.
 */
package unnamed

object Constants {
    @JvmField
    val TAG = StringDecoder.decodeString("")
}
