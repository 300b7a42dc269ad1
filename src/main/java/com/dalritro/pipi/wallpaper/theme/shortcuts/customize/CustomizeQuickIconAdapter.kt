/*
 * Binds each CustomizeQuickBean row of a shortcut-customizing list. Each row shows the chosen
 * original app's icon and name beside a replaceable theme icon and an editable theme name. Taps
 * open an app chooser, an album picker or a name-editing dialog, each keyed by the row's layout
 * position at tap time. The adapter passes itself as the callback to both dialogs, and every
 * resulting change goes out through itemCallback.updateItem or resetItem. attachActivity must be
 * called before any tap, because the dialogs and the picker dereference activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.CustomizeItemListener
import unnamed.EventTracker
import unnamed.PermissionRequester
import unnamed.PictureHelper
import unnamed.PreferenceStore
import unnamed.SelectCallback
import unnamed.StringDecoder

/**
 * 自定义快捷方式，桌面应用列表适配器
 */
class CustomizeQuickIconAdapter(val itemCallback: CustomizeItemListener) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(
        R.layout.item_user_customize_quick_icon_list,
        null
    ), EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.AppChooseCallback {

    /**
     * Host used to build popups and request permissions; it stays null until attachActivity is
     * called.
     */
    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Each bind first restores the default icons and hides the clear button, because a recycled
     * view holder still carries the previous row's images and visibility. The item's own values
     * then replace those defaults where present. For example, a row with an empty appPackName
     * keeps the clear button hidden.
     */
    override fun convert(helper: BaseViewHolder, item: CustomizeQuickBean) {
        //默认图
        helper.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        helper.itemView.findViewById<ImageView>(R.id.originalAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        helper.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        //更新自定义主题
        item.themeAppIcon?.let {
            helper.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(it)
        }
        if (!TextUtils.isEmpty(item.themeAppName)) {
            SpanUtils.with(helper.itemView.findViewById(R.id.themeAppName))
                .append(item.themeAppName!!)
                .setUnderline()
                .create()
        }
        //更新原始状态
        item.appIcon?.let {
            helper.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(it)
        }
        if (!TextUtils.isEmpty(item.appName)) {
            helper.itemView.findViewById<TextView>(R.id.originalAppName).text = item.appName
        }
        if (!TextUtils.isEmpty(item.appPackName)) {
            helper.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility =
                View.VISIBLE
        }

        //初始化所有点击监听
        bindClickListeners(helper, item)
    }

    /**
     * The original icon gets a listener only while the row has no package. The theme icon, theme
     * name and clear button are wired on every bind.
     */
    private fun bindClickListeners(helper: BaseViewHolder, item: CustomizeQuickBean) {

        // 原始应用选择（仅当未选择应用时）
        if (TextUtils.isEmpty(item.appPackName)) {
            helper.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                showAppChooser(this, helper, it)
            }
        }
        // 主题图标更换
        helper.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            onThemeIconClick(item, this, helper, it)
        }
        // 编辑应用名称
        helper.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            onThemeAppNameClick(item, this, helper, it)
        }
        // 清除原始应用
        helper.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            onOriginalClearClick(this, helper, it)
        }
    }

    /**
     * 清除原始应用
     * @param adapter CustomizeQuickIconAdapter 适配器
     * @param helper BaseViewHolder
     * @param it View
     * @return Unit
     */
    private fun onOriginalClearClick(
        adapter: CustomizeQuickIconAdapter,
        helper: BaseViewHolder,
        it: View?
    ) {
        // Resetting is left entirely to the listener, and the row's bean is not touched here.
        adapter.itemCallback.resetItem(helper.layoutPosition)
    }

    /**
     * 主题图标更换
     * @param item CustomizeQuickBean 数据模型
     * @param adapter CustomizeQuickIconAdapter 适配器
     * @param helper BaseViewHolder
     * @param view View
     * @return Unit
     */
    private fun onThemeIconClick(item: CustomizeQuickBean, adapter: CustomizeQuickIconAdapter, helper: BaseViewHolder, view: View?) {
        // Both theme edits require an original app to be chosen first; without a package, only a
        // toast is shown.
        if (TextUtils.isEmpty(item.appPackName)) {
            ToastUtils.showShort(StringDecoder.decode(""))
        } else {
            adapter.pickThemeIcon(helper.layoutPosition)
        }
    }

    /**
     * 编辑应用名称
     * @param item CustomizeQuickBean 数据模型
     * @param adapter CustomizeQuickIconAdapter 适配器
     * @param helper BaseViewHolder
     * @param view View
     * @return Unit
     */
    private fun onThemeAppNameClick(item: CustomizeQuickBean, adapter: CustomizeQuickIconAdapter, helper: BaseViewHolder, view: View?) {
        if (TextUtils.isEmpty(item.appPackName)) {
            ToastUtils.showShort(StringDecoder.decode(""))
        } else {
            // Touching outside does not close the dialog, so it stays open until one of its own
            // buttons is used. The current themeAppName is the starting text, and the result
            // returns through onAppNameChanged.
            XPopup.Builder(adapter.activity)
                .dismissOnTouchOutside(false)
                .asCustom(EditAppNameDialog(adapter.activity!!, helper.layoutPosition, item.themeAppName, adapter))
                .show()
        }
    }

    /**
     * 显示应用选择器
     * @param adapter CustomizeQuickIconAdapter 适配器
     * @param helper BaseViewHolder
     * @param it View
     * @return Unit
     */
    private fun showAppChooser(
        adapter: CustomizeQuickIconAdapter,
        helper: BaseViewHolder,
        it: View?
    ) {
        // Collects the package names already picked in every row, skipping empty ones; for
        // example, rows with "a", empty and "b" give [a, b]. The chooser receives this list along
        // with this row's position.
        val selectedApps = ArrayList<String>()
        for (bean in adapter.data) {
            if (!TextUtils.isEmpty(bean.appPackName)) {
                selectedApps.add(bean.appPackName!!)
            }
        }
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The chooser reports its pick through onAppSelected with the same position.
        XPopup.Builder(adapter.activity).dismissOnTouchOutside(false)
            .enableDrag(true).hasShadowBg(false)
            .asCustom(CustomizeQuickAppChooseDlalog(adapter.activity!!, helper.layoutPosition, selectedApps, adapter))
            .show()
    }

    /**
     * 选择主题图标
     * @param position Int 点击位置
     * @return Unit
     */
    private fun pickThemeIcon(position: Int) {
        // The album opens only once the permission check grants. On denial, as on a cancelled
        // pick, nothing changes.
        PermissionRequester.checkPermission(
            activity!!,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    PictureHelper.openAlbum(activity!!,
                        object : SelectCallback<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // Only the first selected media is used. Its realPath is loaded as
                                // a bitmap, with 16dp converted to pixels as the second argument,
                                // then stored as the row's themeAppIcon and handed to updateItem.
                                val item = getItem(position)
                                val path = result!![0].realPath
                                val bitmap = PreferenceStore.loadBitmap(path, ConvertUtils.dp2px(16f))
                                item.themeAppIcon = bitmap
                                itemCallback.updateItem(position, item)
                            }

                            override fun onCancel() {
                            }
                        })
                }

                override fun onDenied() {
                }
            }
        )
    }

    /**
     * Called by EditAppNameDialog once its checks pass; the name is set on the bean at that
     * position before the listener is told.
     */
    override fun onAppNameChanged(position: Int, typedName: String) {
        val item = getItem(position)
        item.themeAppName = typedName
        itemCallback.updateItem(position, item)
    }

    /**
     * The chooser supplies the whole updated bean, so it is forwarded as is.
     */
    override fun onAppSelected(position: Int, item: CustomizeQuickBean) {
        itemCallback.updateItem(position, item)
    }
}
