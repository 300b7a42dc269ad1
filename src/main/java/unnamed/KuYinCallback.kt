/*
 * Only cancel has a default, an empty one; fail, success and opened must be implemented.
 */
package unnamed

/** Outcome of the KuYin offer page shown in KuYinDialog. */
interface KuYinCallback {
    fun fail()
    fun cancel() {}
    fun success()
    fun opened()
}
