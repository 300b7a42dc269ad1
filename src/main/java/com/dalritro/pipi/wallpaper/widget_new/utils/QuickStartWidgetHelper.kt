/*
 * Supplies the two app lists the quick-start widget picks from: the fixed AppEnum entries and the
 * launchable apps found on the device. Both are getters, so every read builds a fresh list, and
 * each read of appBeans queries the package manager again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** 快启小组件的应用：内置应用（AppEnum）与手机上可启动的应用 */
object QuickStartWidgetHelper {

    /** 内置应用及其图标 */
    val dbBeans: List<QuickStartApp4DbBean>
        get() = AppEnum.values().map { QuickStartApp4DbBean(it.appPackage, it.appName, resId = it.resId) }

    /** 手机上有启动入口的应用 */
    val appBeans: ArrayList<QuickStartAppBean>
        get() {
            val pm = MainApplication.getAppInstance().packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // An app with several launcher activities appears only once, keeping the first entry
            // the query returned.
            return pm.queryIntentActivities(launcher, 0)
                .distinctBy { it.activityInfo.packageName }
                .mapTo(ArrayList()) { QuickStartAppBean(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
        }

    /** 新建快启网格时的默认应用 */
    fun defaultAppList(): MutableList<QuickStartApp4DbBean> = dbBeans.toMutableList()
}
