/*
 * Builds a standalone unlock page by inflating the lock layout into this RelativeLayout and
 * putting its TextLockerView in unlock mode. Setup is deferred with post, and child views are
 * fetched through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        // A clickable view consumes touches, so they do not fall through to views beneath it.
        this.isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Deferring setup also matters because viewCache is declared after this init block and is
        // not yet initialized while the constructor runs here.
        post {
            prepare()
            setUnlockMode()
            bindClick()
        }
    }

    //准备
    private fun prepare() {
    }

    //设置为解锁模式
    private fun setUnlockMode() {
        (getCachedView(R.id.textLockView) as TextLockerView).setMode(LockViewMode.UNLOCK)
    }

    //绑定点击事件
    private fun bindClick() {
        this.setOnClickListener {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    fun clearCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun getCachedView(id: Int): View? {
        // Only non-null lookups are cached, so a missing id is searched again on every call;
        // clearCache drops stale entries.
        return viewCache[id] ?: return findViewById<View>(id)?.let { viewCache[id] = it; it }
    }
}
