/*
 * Shows a web page in mWebView with JavaScript enabled and an AppJsBridge object exposed to page
 * scripts under jsInterfaceName. BaseActivity's hooks drive it: initView sets the title and
 * configures the WebView, and loadData loads the page. The bridge is visible only to pages loaded
 * after addJavascriptInterface, so initWebView has to run before loadUrl.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AppConfig
import unnamed.AppJsBridge
import unnamed.StringDecoder

class WidgetCourseAct : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_widget_course

    /**
     * These are var, so they can be reassigned before initWebView and loadData read them.
     */
    var jsInterfaceName = StringDecoder.decodeString("")
    var secureBaseUrl = StringDecoder.decodeString("")
    var baseUrl = StringDecoder.decodeString("")
    var path = StringDecoder.decodeString("")

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decodeString("")
        initWebView()
    }


    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        // This is a static switch. It enables remote debugging for every WebView in the process,
        // but only when AppConfig reports a debug build.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        val webSettings: WebSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //开启缓存
        webSettings.setAppCacheEnabled(true)
        //设置数据库能存储
        webSettings.domStorageEnabled = true
        //是否支持多窗口
        webSettings.setSupportMultipleWindows(false)
        //设置自适应屏幕，两者合用
        //将图片调整到适合webview的大小
        webSettings.useWideViewPort = true
        //缩放至屏幕的大小
        webSettings.loadWithOverviewMode = true
        //设置变量支持缩放
        //支持缩放
        webSettings.setSupportZoom(true)
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.builtInZoomControls = true
        //隐藏原生的缩放控件
        webSettings.displayZoomControls = false
        // 是否自动加载图片
        webSettings.loadsImagesAutomatically = true
        //缓存模式
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView.addJavascriptInterface(AppJsBridge(), jsInterfaceName)
    }


    override fun initData() {
        super.initData()
    }


    override fun loadData() {
        super.loadData()
        // Debug builds use secureBaseUrl and other builds use baseUrl. Both are joined to path by
        // plain concatenation, with no separator added.
        mWebView.loadUrl(if (AppConfig.isDebug()) secureBaseUrl + path else baseUrl + path)
    }
}
