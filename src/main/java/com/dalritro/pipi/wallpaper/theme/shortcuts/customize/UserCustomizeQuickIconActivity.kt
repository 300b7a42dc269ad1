/*
 * Screen where the user builds rows, each pairing a chosen app with a themed name and icon, and
 * turns every complete row into a shortcut through ShortcutsManager. initData registers with
 * EventBus and ShortcutsManager and inflates the footer that holds the add button. bindListeners
 * dereferences that footer with !!, so it needs initData to have run first. The adapter edits rows
 * through this activity's CustomizeItemListener methods (updateItem, addEmptyItem, resetItem).
 * Confirm filters the rows and enqueues the complete ones, and onDestroy undoes both
 * registrations.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import com.lxj.xpopup.XPopup
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.CustomizeItemListener
import unnamed.DailyFlags
import unnamed.EventTracker
import unnamed.ShortcutUpdateEvent
import unnamed.StringDecoder

/*
 * 快速打开 图标自定义
 * */
class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeItemListener {
    /**
     * The activity is handed to the adapter here and again through attachActivity in initData.
     */
    private val adapter = CustomizeQuickIconAdapter(this)
    /**
     * Footer holding the add-app button; it stays null until initData inflates it, and
     * bindListeners throws if it is still null then.
     */
    private var loadMoreView: View? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter = adapter

        // Underlines the hint text; a click on it opens the shortcut permission dialog through
        // onHintClick.
        SpanUtils.with(findViewById<TextView>(R.id.hintTextView))
            .append(StringDecoder.decodeString(""))
            .setUnderline()
            .create()
        showTutorialIfNeeded()
    }

    /**
     * Does nothing unless DailyFlags.isEnabledFirst() returns true; otherwise it hides the
     * tutorial frame while the dialog is open.
     */
    private fun showTutorialIfNeeded() {
        if (DailyFlags.isEnabledFirst()) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            // Outside taps are ignored, so the dialog ends only through its own controls, which
            // report back through the closed flag.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(CustomizeIconDialog(this) { closed ->
                    if (closed) {
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility =
                            View.VISIBLE
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(object :
                            AnimatorListenerAdapter() {

                            override fun onAnimationEnd(animation: Animator?) {
                            }
                        })
                        findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                    } else {
                        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility =
                            View.VISIBLE
                    }

                })
                .show()
        }
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onCloseClick( v) }
        findViewById<TextView>(R.id.customizeQuickIconConfirm)
            .setOnClickListener { v -> onConfirmClick( v) }
        // Relies on initData having inflated loadMoreView, since the add button lives in the
        // footer and not in the activity layout.
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView)
            .setOnClickListener { v -> onAddAppClick( v) }
        findViewById<TextView>(R.id.hintTextView)
            .setOnClickListener { v -> onHintClick( v) }
        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial)
            .setOnClickListener { v -> onTutorialClick( v) }

    }

    /**
     * Unregisters from both buses before super.onDestroy, mirroring the registrations in initData
     * so no callbacks reach a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        // Inflated without a parent because the adapter attaches it as a footer below the rows.
        loadMoreView = LayoutInflater.from(this)
            .inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
        adapter.addFooterView(loadMoreView!!)
        adapter.attachActivity(this)
    }

    /**
     * Runs on the main thread and only records a tracking event; it does not change the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShortcutUpdateEvent) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        )
    }

    /**
     * A row counts only when all three strings are non-empty and both icons are non-null
     * (TextUtils.isEmpty is true for null too). For example, a row with an app picked but no
     * themed name is rejected, so saveShortcuts skips it.
     */
    private fun isBeanComplete(bean: CustomizeQuickBean): Boolean {
        if (TextUtils.isEmpty(bean.appPackName)) {
            return false
        }

        if (TextUtils.isEmpty(bean.themeAppName)) {
            return false
        }

        if (TextUtils.isEmpty(bean.appName)) {
            return false
        }

        if (bean.themeAppIcon == null) {
            return false
        }

        if (bean.appIcon == null) {
            return false
        }

        // 所有字段都不为空，返回true
        return true
    }

    /**
     * Example: with three rows of which two are complete, two AppInfoBean objects are enqueued in
     * one call; with no complete rows nothing is enqueued and a toast is shown.
     */
    private fun saveShortcuts() {
        val data = adapter.data
        val list = ArrayList<AppInfoBean>()
        for (bean in data) {
            if (isBeanComplete(bean)) {
                val info = AppInfoBean()
                info.themeId = System.currentTimeMillis()
                // The !! here cannot throw because isBeanComplete already rejected null names and
                // package names.
                info.label = bean.themeAppName!!
                info.packageName = bean.appPackName!!
                // Only the themed name and icon plus the package name are copied; appName and
                // appIcon are required by the check but not passed on.
                info.icon = BitmapDrawable(resources, bean.themeAppIcon)
                list.add(info)
            }
        }
        if (list.size >= 1) {
            ShortcutsManager.enqueueAll(list)
        } else {
            ToastUtils.showShort(
                StringDecoder.decodeString("")
            )
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Merges into the existing row at pos only the fields that are set in bean, so a partial
     * update keeps the rest. For example, a bean carrying only the picked app's package, name and
     * icon leaves the themed fields untouched. pos must index into adapter.data; beenSelected is
     * never changed here.
     */
    override fun updateItem(
        pos: Int,
        bean: CustomizeQuickBean
    ) {
        val item = adapter.data[pos]
        if (!TextUtils.isEmpty(bean.appPackName)) {
            item.appPackName = bean.appPackName
        }
        if ((bean.themeAppIcon!=null)) {
            item.themeAppIcon = bean.themeAppIcon
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            item.themeAppName = bean.themeAppName
        }

        if (!TextUtils.isEmpty(bean.appName)) {
            item.appName = bean.appName
        }
        if ((bean.appIcon!=null)) {
            item.appIcon = bean.appIcon
        }

        // Rebinds the whole list so the row shows its merged fields.
        adapter.notifyDataSetChanged()

    }

    /**
     * Adds two rows when the list has zero or one row, otherwise one: size 0 becomes 2, size 1
     * becomes 3, size 2 becomes 3.
     */
    override fun addEmptyItem() {
        val beans = ArrayList<CustomizeQuickBean>()
        beans.add(CustomizeQuickBean())
        if (adapter.data.size <= 1) {
            beans.add(CustomizeQuickBean())
            adapter.addData(beans)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    /**
     * Clears both app fields and both themed fields and unselects the row, but the row stays in
     * the list, so the row count is unchanged.
     */
    override fun resetItem(pos: Int) {
        val item = adapter.data[pos]
        item.appPackName = null
        item.appIcon = null
        item.appName = StringDecoder.decodeString("")
        item.beenSelected = false
        item.themeAppIcon = null
        item.themeAppName = StringDecoder.decodeString("")
        adapter.notifyDataSetChanged()
    }

    /**
     * onStart runs on every return to the foreground, so this event is recorded each time the
     * screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                 StringDecoder.decodeString("")
            )
        )
    }

    private fun onHintClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        )
        // Opens the shortcut permission dialog after recording the click.
        XPopup.Builder(this)
            .asCustom(RequestShortcutPermissionDialog(this)).show()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onAddAppClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        )
        // Goes through the same addEmptyItem used by the adapter, so the two-rows-when-short rule
        // applies here as well.
        addEmptyItem()
    }

    private fun onConfirmClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        )
        // Confirm records the click, then converts the complete rows and enqueues them.
        saveShortcuts()
    }

    private fun onTutorialClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString("")
            )
        )

        // Records the click, then hands off to ActivityNavigator with this activity and true.
        ActivityNavigator.showCustomIcon(this, true)

    }
}
