package unnamed

/** The extension form of the hidden-string calls: hands its input to StringDecoder like the other forms. */
fun String.decodeStrKey(): String = StringDecoder.decodeString(this)
