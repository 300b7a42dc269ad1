/*
 * The page's result arrives as a single string, and close takes no arguments.
 */
package unnamed

/** Calls from the KuYin offer page's script. */
interface KuYinJsListener {
    fun onResult(result: String)
    fun close()
}
