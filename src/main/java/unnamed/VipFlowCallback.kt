/*
 * One method ends the flow; what each code means is left to the caller.
 */
package unnamed

/** A VIP page that ends its flow with a result code. */
interface VipFlowCallback {
    fun finishVipFlow(barCode: Int)
}
