/*
 * Drives the "mine" tab: it shows the user's name and avatar and the VIP status texts, and it
 * opens settings, the VIP page, app switching, QQ customer service and a login dialog. During
 * setup it restores a profile saved as JSON in SPUtils, then subscribes to EventBus. ItemState
 * events either save and show a new profile or clear the saved one and fall back to the default
 * avatar. UserVipInfo events rewrite the VIP texts. The subscription ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.AppStateManager
import unnamed.CaseCountText
import unnamed.UserVipInfo
import unnamed.EventTracker
import unnamed.FragmentView
import com.bumptech.glide.Glide
import unnamed.LinkOpener
import unnamed.ItemState
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.VipRouter

class NatureMineFragment : BaseFragment(), FragmentView {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    override fun onTabSelected(position: Int) {
    }


    /**
     * Pairs with the register call in initViews, so the fragment receives events until it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        when {
            event.isSelected -> {
                val userProfile :  UserInfo2? = event.item
                updateUserView(userProfile)
                val userInfo : String = GsonUtils.toJson(userProfile)
                Tag.log(StringDecoder.decode("") + userInfo)
                SPUtils.getInstance().put(StringDecoder.decode(""),userInfo)
            }
            else -> {
                AppStateManager.setUserProfile(null)
                SPUtils.getInstance().remove(StringDecoder.decode(""))
                showDefaultProfile()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /**
     * The saved profile is applied before subscribing, so a later ItemState event replaces it
     * rather than being overwritten by it.
     */
    override fun initViews() {
        super.initViews()
        restoreUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        AppStateManager.fetchAppConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        // Nothing changes when userInfo is null. A vip value of 0 shows fixed texts, and any other
        // value shows the vipDoc text in tvVipInfo.
        event.userInfo?.run {
            if(vip == 0){
                tvVipInfo.text = StringDecoder.decode("")
                tvVipGuide.text  = StringDecoder.decode("")
            }else{
                tvVipInfo.text = vipDoc
                tvVipGuide.text  = StringDecoder.decode("")
            }
        }
    }


    override fun initView() {
        super.initView()
        // The VIP card is hidden for logged-in company users and shown for everyone else.
        clMineVip.visibility = if (AppStateManager.isLoggedInCompanyUser()) View.GONE else View.VISIBLE

        // Picks the primary or secondary case-count text by comparing AppConfig.channel with a
        // decoded channel name.
        tvCaseView.text = if (AppConfig.channel == StringDecoder.decode(""))  CaseCountText.getPrimary() else CaseCountText.getSecondary()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        gpMineLogin.setClickListenerToGroup {
            showLoginDialog()
        }
        clSet.setOnClickListener {
            openSettings()
        }
        clMineVip.setOnClickListener {
            openVipPurchase()
        }
        clSwitch.setOnClickListener {
            openAppSwitch()
        }
        clMineQQ.setOnClickListener {
            openQqService()
        }
    }

    /**
     * The name comes from key.host and the avatar URL from key.path. A null profile or name
     * empties the label, while a null URL skips the Glide load and leaves the current avatar in
     * place.
     */
    private fun updateUserView(userProfile: UserInfo2?) {
        val userImg: String? = userProfile?.key?.path
        val userName: String? = userProfile?.key?.host
        tvMineName.text = userName ?: ""
        userImg?.let { Glide.with(requireContext()).load(it).into(imgMineHead) }
    }

    private fun showDefaultProfile() {
        // Glide.with(this) ties the load to the fragment's lifecycle.
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(imgMineHead)
        tvMineName.text = StringDecoder.decode("")
    }

    private fun openQqService() {
        LinkOpener.handleLinkClick(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }

    private fun openAppSwitch() {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }


    /**
     * Records a tracking event first, then opens the VIP page with an EventHelper whose fromPage
     * marks the source screen.
     */
    private fun openVipPurchase() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        VipRouter.openVipPage(
            requireContext(),
            EventHelper().apply { fromPage = StringDecoder.decode("") }
        )
    }

    private fun openSettings() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    /**
     * SPUtils returns an empty string when the key is absent, so a first launch skips parsing. A
     * stored value is parsed, pushed to AppStateManager and shown.
     */
    private fun restoreUserInfo() {

        val userInfo = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(userInfo)) {
            val userProfile = GsonUtils.fromJson(userInfo, UserInfo2::class.java)
            Tag.log(StringDecoder.decode("") + userProfile)
            AppStateManager.setUserProfile(userProfile)
            updateUserView(userProfile)
        }

    }

    private fun showLoginDialog() {
        // The dialog opens only when AppStateManager has no cached profile, so a logged-in user's
        // tap does nothing.
        if (!AppStateManager.hasCachedProfile()) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            XPopup.Builder(requireContext())
                .asCustom(LoginDialog(requireContext()))
                .show()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }



    /**
     * Tab positions 0 to 3 each map to their own wallpaper type, and any other position uses the
     * fallback in the else branch. The value goes into the intent extras.
     */
    private fun buildWallpaperListIntent(tabPosition : Int) = Intent(context, WallPaperListActivity::class.java).apply {
        val wallpaperType = when (tabPosition) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        this.putExtra(StringDecoder.decode(""),wallpaperType)
    }
}
