/*
 * Exposes one decoded string constant to Java as a static field.
 */
package unnamed

object PetConfig {
    @JvmField
    val defaultValue: String = StringDecoder.decodeString("")
}
