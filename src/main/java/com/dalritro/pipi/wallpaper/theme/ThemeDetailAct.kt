/*
 * Activity that loads one theme by the id string in its intent and shows its title and cover.
 * ThemeApi reports back through the ThemeCallback methods, which store the bean in theme; the set
 * and download buttons do nothing until that has happened. The set button checks VIP access and
 * then either opens ThemeSetAct with the bean or shows a VIP or single-pay popup whose success
 * runs the same check again.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import com.lxj.xpopup.XPopup
import unnamed.AppStateManager
import unnamed.PageTagResolver
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.ThemeCallback

/**
 * 主题详情：按 id 拉取主题，进入设置（图标、组件、壁纸）或下载；VIP 主题需会员或单独购买。
 */
class ThemeDetailAct : BaseActivity(), ThemeCallback {

    var theme: ThemeBean? = null

    /**
     * Lazy, so the callback is registered on first use, which is the request in initData.
     */
    private val api by lazy { ThemeApi().withThemeCallback(this) }

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSetTheme).setOnClickListener { openThemeSet() }
        findViewById<TextView>(R.id.tvDownload).setOnClickListener {
            theme?.let {
                startActivity(Intent(this, ThemeDownloadAct::class.java).putExtra(themeIdExtraKey, it))
            }
        }
    }

    override fun initData() {
        super.initData()
        // No request is made when the extra is missing, and the screen stays empty.
        intent.getStringExtra(themeBeanKey)?.let { api.requestTheme(it) }
    }

    override fun onThemeLoaded(theme: ThemeBean) {
        this.theme = theme
        theme.beanType = BeanType.THEME
        // For a VIP theme it starts loading the single-pay product and refreshing free unlocks
        // early, before the user presses set.
        if (theme.vipFeatures == 1) {
            PayManager.getVipProduct4SinglePay()
            FreeVipHelper.refreshUnlocks {}
        }
        findViewById<TextView>(R.id.tvTitle).text = theme.themeTitle ?: ""
        Glide.with(this).load(theme.coverImg).into(findViewById(R.id.imgCover))
    }

    override fun showError() {
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }

    private fun openThemeSet() {
        val bean = theme ?: return
        // Access passes when the theme is not VIP, when the user has any privilege, or when
        // FreeVipHelper marks this bean unlocked. Otherwise isPayAvailable picks the popup:
        // without single pay it offers the VIP dialog, and with it a confirm-and-pay dialog.
        if (bean.vipFeatures == 1 && !AppStateManager.hasAnyPrivilege() && !FreeVipHelper.isBeanUnlocked(bean)) {
            val popup = if (!FreeVipHelper.isPayAvailable(bean)) OpenVip4ThemeDialog(this, bean)
            else SinglePayConfirmDialog(this, PayScene.SINGLE_PAY, EventHelper().apply { this.bean = bean },
                object : PayCallback<Int, Int> {
                    // After a successful payment it calls itself again, so the checks run anew
                    // before ThemeSetAct opens.
                    override fun onSuccess(result: Int) = openThemeSet()
                    override fun onFailure(result: Int) {}
                })
            XPopup.Builder(this).asCustom(popup).show()
            return
        }
        startActivity(Intent(this, ThemeSetAct::class.java).putExtra(themeBeanExtraKey, bean))
    }

    companion object {
        /** 主题 id（字符串） */
        @JvmField
        val themeBeanKey: String = StringDecoder.decodeString("")

        /** 主题对象，交给设置与预览页 */
        @JvmField
        val themeBeanExtraKey: String = StringDecoder.decodeString("")

        /** 主题对象，交给下载页 */
        @JvmField
        val themeIdExtraKey: String = StringDecoder.decodeString("")

        fun startThemeDetail(context: Context, themeId: String?, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(themeBeanKey, themeId)
            PageTagResolver.putPageTag(intent, tag)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as the application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
