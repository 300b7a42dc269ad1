/*
 * Reads the package name of the active window's root on each accessibility event. When that name
 * is non-empty and differs from the last one seen, it logs the name and passes it, in order, to
 * DecorateManager, TextLockManager and DesktopIslandManager.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager
import unnamed.StringDecoder

/**
 * <p>监听前台应用切换的无障碍服务</p>
 */
class DecorateAccessibilityService : AccessibilityService() {

    /**
     * Holds the last package that was forwarded. It starts empty, so the first non-empty name
     * always gets through.
     */
    private var lastPackageName = ""

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        var packageName = ""
        try{
            // If rootInActiveWindow is null or the read throws, packageName stays empty and the
            // method returns at the next check.
            packageName = rootInActiveWindow.packageName.toString()
        }catch (_:Exception){}
        try{
            if(TextUtils.isEmpty(packageName)){
                return
            }
            // Repeated events from the same app are dropped here, so the managers only see actual
            // app switches.
            if(lastPackageName == packageName){
                return
            }
            // This is set before the managers are called, so if one of them throws, the same
            // package is not sent again on the next event.
            lastPackageName = packageName
            Tag.log(StringDecoder.decode("") + packageName)
            DecorateManager.handleTypeChange(packageName)
            TextLockManager.onForegroundAppChanged(packageName)
            DesktopIslandManager.onForegroundAppChanged(packageName)
        }catch (e:Exception){
            // An exception from any manager skips the managers after it for this event.
            Tag.log(StringDecoder.decode("") + e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.log(StringDecoder.decode(""))
    }

    override fun onInterrupt() {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onServiceConnected() {
        Tag.log(StringDecoder.decode(""))
    }
}
