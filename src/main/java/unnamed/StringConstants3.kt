/*
 * Holds strings that StringDecoder.decodeString produces as fields of a singleton, decoded when
 * the object is first initialized. The initializers run top to bottom, so touching any one field
 * decodes every entry. An exception from the decoder during that pass leaves the whole object
 * unusable, not just one field.
 */
package unnamed

/**
 * Because this is a Kotlin object, each value is computed once and shared by all callers in the
 * same class loader.
 */
object StringConstants3 {

    @JvmField
    val stringConstant08: String = StringDecoder.decodeString("")
    /**
     * The numbering does not follow declaration order: stringConstant08 is declared and decoded
     * before stringConstant01.
     */
    @JvmField
    val stringConstant01: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant02: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant03: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant04: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant05: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant06: String = StringDecoder.decodeString("")
    private val privateConstant: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant09: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant10: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant11: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant12: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant13: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant14: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant15: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant16: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant17: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant18: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant19: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant20: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant21: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant22: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant23: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant24: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant25: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant26: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant27: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant28: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant29: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant30: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant31: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant32: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant33: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant34: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant35: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant36: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant37: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant38: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant39: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant40: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant41: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant42: String = StringDecoder.decodeString("")
    @JvmField
    val stringConstant43: String = StringDecoder.decodeString("")
    /**
     * This is the last initializer. Once it returns, the object is fully initialized and later
     * reads no longer call the decoder.
     */
    @JvmField
    val stringConstant44: String = StringDecoder.decodeString("")
}
