/*
 * Abstract base for widget screens. It reads the title, category and subtitle from the launch
 * intent in initData and again from each new intent, and subclasses can override getDefaultTitle
 * to supply a fallback title. It decides which VIP icon an AddWidgetButton shows, based on the
 * app's privilege state and the bean's VIP status. It caches findView lookups by id, the same way
 * AppWidgetSelectAct does.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppStateManager
import unnamed.StringDecoder

abstract class BaseWidgetActivity : BaseActivity() {

    companion object {
        /**
         * Only the category, title and subtitle keys are read in this class; the numbered keys are
         * just published for other code.
         */
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_SUBTITLE = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_1 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_2 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_3 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_4 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_5 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_6 = StringDecoder.decode("")
    }

    var viewCache = mutableMapOf<Int, View>()
    /**
     * Stays empty until parseIntent runs from initData.
     */
    var widgetTitle: String = ""
    var category: String = ""
    var subtitle: String = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        parseIntent(intent)
    }

    /**
     * Used as the title when the intent has no title extra.
     */
    open fun getDefaultTitle(): String {
        return ""
    }

    /**
     * Checks run in order and the first match returns. For example, status 1 without premium
     * access shows the VIP icon, while status 1 with premium access hides it.
     */
    fun updateVipIcon(bean: WidgetInfoBean, button: AddWidgetButton) {
        // Any privilege hides the icon before the VIP status is even read.
        if (AppStateManager.hasAnyPrivilege()){
            //跳过全部标签，用户有全部权益
            button.setIconVisible(View.GONE)
            return
        }
        // Status 0 shows the play icon only when the widget manager is supported; otherwise it
        // falls through to the final hide.
        if (NewAppWidgetManager.isSupported() && bean.getVipStatus() == 0) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_play_widget_detail)
            return
        }
        if (
            bean.getVipStatus() == 1 && AppStateManager.canAccessPremium()
        ) { //跳过自身享有权益的高级标签
            button.setIconVisible(View.GONE)
            return
        }
        if (bean.getVipStatus() == 1) {
            button.setIconVisible(View.VISIBLE)
            button.setIcon(R.mipmap.icon_vip_widget_detail)
            return
        }
        // Reached by any other status, and by status 0 when the manager is unsupported.
        button.setIconVisible(View.GONE)
    }

    /**
     * A missing extra resets the field to its default instead of keeping the value from an earlier
     * intent.
     */
    fun parseIntent(intent: Intent) {
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: getDefaultTitle()
        category = intent.getStringExtra(EXTRA_CATEGORY) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
    }

    override fun initData() {
        super.initData()
        val intent = getIntent()
        parseIntent(intent)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val v = findViewById<View>(id) ?: return null
        viewCache[id] = v
        return v
    }

}
