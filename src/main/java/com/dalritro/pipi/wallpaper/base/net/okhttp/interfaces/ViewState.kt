/*
 * Plain values with no data; pages compare them to pick what to show.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/**
 * 页面随请求状态显示的样子：正常、加载中、出错。
 */
enum class ViewState {
    NORMAL,
    LOADING,
    ERROR
}
