/*
 * Receives one of two outcomes from the dialog that holds this listener.
 */
package unnamed

/** 拦截弹窗的结果：完成（已获得免费次数）或放弃 */
interface DetainCallback {
    fun onComplete()
    fun onCancel()
}
