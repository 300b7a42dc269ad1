/*
 * Activity that inflates its layout in onCreate and finishes at once, so opening it directly
 * leaves nothing on screen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R

/**
 * 固定快捷方式所属的空白页：快捷方式本身打开 ShortcutsTransitAct，此页被直接打开时即关闭。
 */
class NullIcon4ThemeAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        finish()
    }
}
