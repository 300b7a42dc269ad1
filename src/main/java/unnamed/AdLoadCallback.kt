/*
 * A fun interface with a single method, so Kotlin callers can pass a lambda.
 */
package unnamed

/**
 * 支持作者弹窗里用户选了看广告：由调用方加载并播放激励广告
 */
fun interface AdLoadCallback {
    fun onLoaded()
}
