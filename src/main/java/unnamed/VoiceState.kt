/*
 * Immutable voice ID and playback state pair with a custom string form.
 */
package unnamed

data class VoiceState(val voiceId: String, val playbackState: Int) {
    override fun toString(): String =
        StringDecoder.decodeString("") + voiceId + StringDecoder.decodeString("") + playbackState + ")"
}
