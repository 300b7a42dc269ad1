/*
 * Hosts a WebView inside a FrameLayout, loads a stored address when created and whenever a new one
 * is set, and shows a no-network panel after a failed load. The WebViewClient error callbacks only
 * raise the loadFailed flag. onPageFinished reads that flag, clears it and shows clNoNetRoot, so
 * the panel appears only once the failed load has completed. Tapping the panel hides it and
 * reloads the same address, and handleBack hides it while stepping back through the history. Link
 * clicks with one particular scheme, and all downloads, are handed to other activities through
 * intents started in a new task.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.StringDecoder

/**
 * Every constructor ends in initLayout, so the child views exist and a first load has started
 * before any caller can use setUrl or handleBack.
 */
class WallpaperWebView : FrameLayout {

    /**
     * This address is loaded by initLayout and by a retry tap; setUrl replaces it.
     */
    private var url = StringDecoder.decodeString("")
    // 标识是否加载失败,默认为false成功状态
    private var loadFailed = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initLayout()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initLayout()
    }

    constructor(context: Context) : super(context) {
        initLayout()
    }

    private fun initLayout() {
        // The layout is inflated with a null root and then added, so its root becomes a child of
        // this FrameLayout. The synthetic seahorseWebview and clNoNetRoot lookups resolve against
        // this view, so they only work after addView.
        val inflateView = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(inflateView)
        // The settings and the client are installed before the first loadUrl, so that first load
        // already runs with JavaScript enabled and reports to the error callbacks.
        initWebSettings()
        seahorseWebview.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        seahorseWebview.settings.javaScriptEnabled = true
        seahorseWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        // 允许https页面加载http图片等(脚本和框架不允许)
        // 5.0以上默认不允许,需要设置
        seahorseWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // 是否缩放内容
        seahorseWebview.settings.loadWithOverviewMode = true
        // 启用DOM storage
        seahorseWebview.settings.domStorageEnabled =
            true
        // 支持加载 网络图片
        seahorseWebview.settings.blockNetworkImage =
            false
        // 支持页面的viewport设置
        seahorseWebview.settings.useWideViewPort =
            true
        seahorseWebview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // The flag is consumed here rather than in the error callbacks, so the panel
                // appears once the failed page finishes. Resetting the flag keeps the next
                // successful load from showing the panel again.
                if (loadFailed) {
                    loadFailed = false
                    clNoNetRoot.visibility = View.VISIBLE
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Errors from subresources such as images or scripts are ignored; only a failure
                // of the main document counts as a failed page.
                if (!request.isForMainFrame) {
                    return
                }
                loadFailed = true
            }

            /**
             * 收到服务器返回的HTTP错误时，标记为加载失败。
             *
             * 参数
             * view：接收错误的WebView
             * request：来自页面的原始请求
             * errorResponse：服务器的响应
             */
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                loadFailed = true
            }

            /**
             * 从给定的WebView报告SSL错误。
             *
             * 弹出对话框，由用户选择继续加载(handler.proceed())或取消(handler.cancel())，按返回键同样取消。
             *
             * @param view 收到SSL错误的WebView
             * @param handler 处理SSL错误的处理程序
             * @param error 发生的SSL错误
             */
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?,
            ) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(StringDecoder.decodeString(""))
                builder.setPositiveButton(StringDecoder.decodeString("")) { dialogInterface: DialogInterface, i: Int ->
                    handler.proceed()
                }
                builder.setNegativeButton(StringDecoder.decodeString("")) { dialogInterface: DialogInterface, i: Int ->
                    handler.cancel()
                }
                builder.setOnKeyListener { dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialogInterface.dismiss()
                        return@setOnKeyListener true
                    }
                    false
                }
                val alertDialog = builder.create()
                alertDialog.show()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                Tag.DEFAULT.log(StringDecoder.decodeString("") + request?.url)
                // When the scheme matches, the request goes to another activity and returning true
                // stops the WebView from loading it. Any other scheme gets the default behaviour.
                if (request?.url?.scheme == StringDecoder.decodeString("")) {
                    val intent = Intent(StringDecoder.decodeString(""), request?.url)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the view's context even
                    // when that context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // This older overload carries no frame information, so any error it reports marks the
            // load as failed.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
            }
        }

        seahorseWebview.webChromeClient = object : WebChromeClient() {}
        // Downloads are never loaded in the WebView. Each one goes to startDownload, which uses
        // only its address and ignores the type and length.
        seahorseWebview.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            startDownload( url, userAgent, contentDisposition, mimeType, contentLength)
        }

        clNoNetRoot.setOnClickListener {
            onRetryClick(it)
        }
    }

    private fun onRetryClick(v: View) {
        // The panel is hidden before reloading, so if the reload fails again, onPageFinished shows
        // it anew.
        clNoNetRoot.visibility = View.GONE
        seahorseWebview.loadUrl(url)
    }

    private fun startDownload(
        url: String, userAgent: String, contentDisposition: String,
        mimeType: String, contentLength: Long,
    ) {
        // 记录下载链接
        Tag.DEFAULT.log(StringDecoder.decodeString("") + url)
        // 以该链接启动外部Activity
        val uri = Uri.parse(url)
        val intent = Intent(StringDecoder.decodeString(""), uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    /**
     * 控制WebView重新加载时获取的数据源
     */
    fun setUrl(url: String) {
        // The address is stored before loading, so a later retry tap reloads this address rather
        // than the earlier one.
        this.url = url
        seahorseWebview.loadUrl(this.url)
    }

    /**
     * 处理后退事件，WebView可后退时隐藏无网络页面并后退
     * 返回：true - webView内部需要回退处理 或 false - webView后退无可退进行退出
     */
    fun handleBack(): Boolean {
        // With an empty history nothing changes and false is returned, which leaves the caller to
        // handle Back itself.
        return if (seahorseWebview.canGoBack()) {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
            true
        } else false
    }
}
