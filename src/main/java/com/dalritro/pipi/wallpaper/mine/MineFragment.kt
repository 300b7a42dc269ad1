/*
 * Backs the profile tab. It shows the stored user profile, the VIP status text and a desk entry,
 * and sends each tapped row to another screen, an external link or a login popup. The fragment is
 * set up through its lifecycle hooks: initViews loads the cached profile and registers on the
 * default EventBus, initView shows the desk icon only when the ad config's customerSwitch is 1,
 * and onDestroy unregisters. After that, updates arrive as bus events on the main thread.
 * UserVipInfo fills the VIP labels, and ItemState either applies and saves a profile or clears it
 * and resets the header.
 */
package com.dalritro.pipi.wallpaper.mine

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity
import kotlinx.android.synthetic.main.layout_fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.FragmentView
import com.bumptech.glide.Glide
import unnamed.ItemState
import unnamed.LinkOpener
import unnamed.MainRefreshEvent
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.UserVipInfo
import unnamed.VipRouter

class MineFragment : BaseFragment(), FragmentView {

    override fun getLayoutId() = R.layout.layout_fragment_mine

    override fun initViews() {
        super.initViews()
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    /**
     * Every refresh of this tab sends one tracking event, on top of what the base class does.
     */
    override fun refreshCurrentTab() {
        super.refreshCurrentTab()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    override fun initData() {
        super.initData()
        // This only starts the config fetch. Nothing here waits for or reads its result.
        AppStateManager.fetchAppConfig()
    }

    override fun initView() {
        super.initView()
        // A null ad config or any customerSwitch other than 1 hides the desk entry, so openDesk
        // can then never be reached.
        imgMineDesk.visibility =
            if (AdManager.getAdConfig()?.customerSwitch == 1) View.VISIBLE else View.GONE
    }

    override fun onTabSelected(position: Int) {
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Taps on the login group go to showLoginDialog, which chooses between the login popup and
        // the profile page.
        gpMineLogin.setClickListenerToGroup { view -> showLoginDialog(this, view) }
        tvMineCollect.setOnClickListener { view -> openCollect(this, view) }
        tvMineDownload.setOnClickListener { view -> openDownloadList(this, view) }
        tvMineAttention.setOnClickListener { view -> openAttention(this, view) }
        imgMineSet.setOnClickListener { view -> openSettings(this, view) }
        imgVip.setOnClickListener { view -> openEventPage(this, view) }
        clMineHistory.setOnClickListener { view -> openHistory(this, view) }
        clSwitch.setOnClickListener { view -> openAppSwitch(this, view) }
        clMineMake.setOnClickListener { view -> openMakeHistory(this, view) }
        clMineQQ.setOnClickListener { view -> joinQqGroup(this, view) }
        clMineDouYin.setOnClickListener { view -> joinDouyin(this, view) }
        clMineKuaiShou.setOnClickListener { view -> joinKuaishou(this, view) }
        imgMineDesk.setOnClickListener { view -> openDesk(this, view) }
    }

    private fun openCollect(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        // Index 1 selects the second branch in createWallPaperIntent. The download list below
        // passes 3.
        fragment.startActivity(fragment.createWallPaperIntent(1))
    }

    private fun openDownloadList(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        fragment.startActivity(fragment.createWallPaperIntent(3))
    }

    private fun openAttention(fragment: MineFragment, view: View) {
        // Unlike the other handlers, a detached fragment is skipped silently here instead of
        // throwing from requireContext.
        if (fragment.context != null)
            fragment.startActivity(Intent(fragment.context, MyAttentionSubjectAct::class.java))
    }

    private fun openSettings(fragment: MineFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
    }

    private fun openEventPage(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        // fromPage is set inside apply, so the helper is complete before VipRouter receives it.
        VipRouter.openVipPage(fragment.requireContext(), EventHelper().apply {
            this.fromPage = StringDecoder.decode("")
        })
    }

    private fun openHistory(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        fragment.startActivity(Intent(fragment.requireContext(), HasSetHistoryActivity::class.java))
    }

    private fun openAppSwitch(fragment: MineFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), AppSwitchActivity::class.java))
    }

    private fun openMakeHistory(fragment: MineFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), MakeHistoryListActivity::class.java))
    }

    private fun joinQqGroup(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        LinkOpener.handleLinkClick(fragment.requireActivity(), LinkType.QQ_GROUP)
    }

    private fun joinDouyin(fragment: MineFragment, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        LinkOpener.handleLinkClick(fragment.requireActivity(), LinkType.DOU_YIN)
    }

    private fun joinKuaishou(fragment: MineFragment, view: View) {
        // Unlike the QQ and Douyin rows, this row sends no tracking event before opening its link.
        LinkOpener.handleLinkClick(fragment.requireActivity(), LinkType.KUAI_SHOU)
    }

    private fun openDesk(fragment: MineFragment, view: View) {
        DeskAct.start(fragment.requireContext())
    }

    // Builds the wallpaper list intent; the index selects which list type is passed as extra
    private fun createWallPaperIntent(intType: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Indexes 0 to 3 each map to their own decoded value, and any other index falls back to
        // the else branch. The shown callers pass only 1 and 3.
        val type = when (intType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), type)
        return intent
    }

    private fun showLoginDialog(fragment: MineFragment, view: View) {
        // A cached profile counts as logged in, so the tap opens the profile page instead of the
        // login popup.
        if (!AppStateManager.hasCachedProfile()) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Each tap builds a new LoginDialog and shows it through XPopup.
            XPopup.Builder(fragment.requireContext())
                .asCustom(LoginDialog(fragment.requireContext()))
                .show()
        } else {
            fragment.startActivity(Intent(fragment.requireContext(), UserInfoActivity::class.java))
        }
    }

    private fun loadUserInfo() {
        // A null profile leaves the header untouched.
        val userInfo = AppStateManager.loadUserProfile()
        if (userInfo != null) {
            updateUserInfo(userInfo)
        }
    }

    private fun updateUserInfo(userInfo: UserInfo2?) {
        // The name is read from key.host and the avatar URL from key.path. A null user or key
        // gives null for both.
        val userName = userInfo?.key?.host
        val userIconUrl = userInfo?.key?.path
        // A null name clears the label instead of keeping the previous value.
        tvMineName.text = userName ?: ""
        // Without a URL, Glide is not called and imgMineHead keeps whatever image it already
        // showed.
        if (userIconUrl != null) {
            Glide.with(requireContext())
                .load(userIconUrl)
                .into(imgMineHead)
        }
    }

    private fun resetUserView() {
        // This restores the bundled default avatar and a fixed name label, which is the state
        // shown after logout.
        Glide.with(this)
            .load(R.mipmap.ic_mine_default_head_pic)
            .into(imgMineHead)
        tvMineName.text = StringDecoder.decode("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        // Events without userInfo are ignored, and the VIP labels keep their current text.
        event.userInfo?.let {
            // A vip value of 0 shows fixed non-VIP texts. Any other value puts the event's vipDoc
            // into the info label.
            if (it.vip == 0) {
                tvVipInfo.text = StringDecoder.decode("")
                tvVipGuide.text = StringDecoder.decode("")
            } else {
                tvVipInfo.text = it.vipDoc
                tvVipGuide.text = StringDecoder.decode("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainRefreshEvent) { }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        // A selected item is handled as a login. The profile is shown, logged as JSON and written
        // to SharedPreferences under a fixed key, so it persists across app restarts.
        if (event.isSelected) {
            val userInfo = event.item
            updateUserInfo(userInfo)
            val userJson = GsonUtils.toJson(userInfo)
            Tag.log("${StringDecoder.decode("")}$userJson")
            SPUtils.getInstance().put(StringDecoder.decode(""), userJson)
        } else {
            // A deselected item is handled as a logout. In order, the in-memory profile is
            // cleared, the stored JSON is removed, the header is reset and a short toast is shown.
            AppStateManager.setUserProfile(null)
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserView()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initViews. Without it, the bus would keep a
        // reference to the destroyed fragment and keep delivering events to its views.
        EventBus.getDefault().unregister(this)
    }
}
