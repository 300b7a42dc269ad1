/*
 * An event payload that carries one mutable tag string, empty by default.
 */
package unnamed

data class TextLockGuideEvent(
    var tag: String = ""
)
