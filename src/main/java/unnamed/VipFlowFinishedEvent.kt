/*
 * An event payload with one mutable string value, empty by default.
 */
package unnamed

data class VipFlowFinishedEvent(
        var value: String = ""
)
