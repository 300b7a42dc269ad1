/*
 * Callback for the end of a task: onDone gets a result code and onError gets an error code.
 */
package unnamed

/** 素材下载完成/失败的回调 */
interface ElementContext {
    fun onDone(result: Int)

    fun onError(errorCode: Int)
}
