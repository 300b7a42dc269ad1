/*
 * Pins the next shortcut through ShortcutsManager whenever this receiver gets a broadcast, and
 * shows a short toast if pinning fails.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class ShortcutsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.DEFAULT.logThinking(StringDecoder.decode(""))
        //尝试固定创建快捷方式
        val pinShortcutSuccess = ShortcutsManager.tryPinNext()
        // The toast appears only when tryPinNext returns false; success shows nothing beyond the
        // log.
        if (!pinShortcutSuccess) {
            //若不成功，吐司提示
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
