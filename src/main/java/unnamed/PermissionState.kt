/*
 * Holds two mutable permission flags; toString joins decoded labels with each flag's value and a
 * closing parenthesis.
 */
package unnamed

data class PermissionState(
    var backgroundPopPermission: Boolean = false,
    var lockShowPermission: Boolean = false
) {
    override fun toString(): String =
        StringDecoder.decodeString("") + backgroundPopPermission +
            StringDecoder.decodeString("") + lockShowPermission + ")"
}
