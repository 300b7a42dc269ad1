/*
 * Carries a voice's progress value, with error defaulting to false.
 */
package unnamed

data class VoiceProgress(val voiceId: String, val progress: Int, val error: Boolean = false)
