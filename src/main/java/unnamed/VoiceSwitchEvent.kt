/*
 * Carries a mutable on/off flag, and toString appends the flag followed by a closing parenthesis.
 */
package unnamed

data class VoiceSwitchEvent(
    var on: Boolean = false
){
    override fun toString(): String {
        return StringDecoder.decode("") + on + ")"
    }
}
