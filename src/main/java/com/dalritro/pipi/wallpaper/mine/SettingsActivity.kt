/*
 * Settings screen whose rows open the app's system settings or send device, basic, user or app
 * info through DeviceInfoSender. A logout row appears only when a user profile exists.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_settings.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import unnamed.DeviceInfoSender
import unnamed.ItemState
import unnamed.StringDecoder

/**
 * 设置：系统权限设置、各说明网页，登录后可退出登录（“我的”页收到后清掉用户信息）
 */
class SettingsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initView() {
        super.initView()
        listOf<TextView>(
            tvSettingPermission, tvSettingDeviceInfo, tvSettingBasicInfo, tvSettingUserInfo, tvSettingAppInfo, tvSettingLogout
        ).forEach { it.text = StringDecoder.decode("") }
        // This is checked only once in initView, so a login or logout while the screen is open
        // does not change it.
        tvSettingLogout.visibility = if (AppStateManager.getUserProfile() != null) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { onBackPressed() }
        tvSettingPermission.setOnClickListener { DeviceInfoSender.openAppSettings() }
        tvSettingDeviceInfo.setOnClickListener { DeviceInfoSender.sendDeviceInfo(this) }
        tvSettingBasicInfo.setOnClickListener { DeviceInfoSender.sendBasicInfo(this) }
        tvSettingUserInfo.setOnClickListener { DeviceInfoSender.sendUserInfo(this) }
        tvSettingAppInfo.setOnClickListener { DeviceInfoSender.sendAppInfo(this) }
        tvSettingLogout.setOnClickListener {
            // Logout only posts ItemState(null, false) on the default EventBus. This screen clears
            // nothing itself and then closes.
            EventBus.getDefault().post(ItemState(null, false))
            finish()
        }
    }
}
