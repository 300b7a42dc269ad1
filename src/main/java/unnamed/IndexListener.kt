/*
 * Listener whose two callbacks default to no-ops, so implementers override only those needed.
 */
package unnamed

/**
 * 索引监听
 */
interface IndexListener {

    fun setIndex(index: Int = 0) {}

    fun onLoadFailed(code: Int = 0) {}

}
