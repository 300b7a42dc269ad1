/*
 * Shows and edits the user's profile on one screen: avatar, name, gender and age rows. initData
 * subscribes to the default EventBus, registers this activity with HomePresenter and asks it to
 * load the profile. The UserInfoView callbacks then fill the gender and age rows and keep the age
 * options and the gender code. The click listeners open XPopup dialogs that write the chosen text
 * back into the rows. A selected ItemState event refreshes the name and avatar from
 * AppStateManager's profile.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import kotlinx.android.synthetic.main.layout_user_info_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.AgeSelectListener
import unnamed.EventTracker
import unnamed.GenderSelectListener
import com.bumptech.glide.Glide
import unnamed.ItemState
import unnamed.StringDecoder
import unnamed.StringMatcher
import unnamed.UserInfoView

/**
 * 个人信息页面
 */
class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * initData registers this activity with the presenter as its listener, and the showUserInfo
     * and showUserInfoError callbacks below fill the rows.
     */
    private val presenter = HomePresenter()
    override fun loadUserInfo() {
        presenter.loadUserInfo()
    }
    /** Gender code (1 or 2), handed to the gender dialog */
    private var genderType = 0
    /**
     * Holds the age options from the last successful showUserInfo. It stays null until then, and
     * while it is null the age row will not open its dialog.
     */
    private var ageDescList: ArrayList<String>? = null

    /**
     * Sets the row titles. With a cached profile it shows the profile's host text and path image
     * and locks the name row. Otherwise it shows a placeholder and the default head image and
     * leaves the name row clickable for login.
     */
    override fun initViews() {
        tvTitle.text = StringDecoder.decode("")
        userInfoAvatarInclude.findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        userInfoAvatarInclude.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        userInfoAgeInclude.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        userInfoGenderInclude.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        userInfoNameInclude.findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        if (AppStateManager.hasCachedProfile()) {
            userInfoNameInclude.isClickable = false
            userInfoNameInclude.findViewById<TextView>(R.id.info).text = AppStateManager.getUserProfile()?.key?.host
            Glide.with(this).load(AppStateManager.getUserProfile()?.key?.path)
                .into(userInfoAvatarInclude.findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            userInfoNameInclude.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            userInfoNameInclude.isClickable = true
            Glide.with(this).load(R.mipmap.ic_head_w44)
                .into(userInfoAvatarInclude.findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    /**
     * Runs on the main thread when an ItemState is posted. Only a selected state does anything: it
     * repeats the cached-profile branch of initViews, so the name row stops opening the login
     * dialog. An unselected state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qn: ItemState) {
        if (qn.isSelected) {
            userInfoNameInclude.findViewById<TextView>(R.id.info).text = AppStateManager.getUserProfile()?.key?.host
            Glide.with(this).load(AppStateManager.getUserProfile()?.key?.path)
                .into(userInfoAvatarInclude.findViewById<ImageView>(R.id.userInfoAvatar))
            userInfoNameInclude.isClickable = false
        }
    }


    override fun initData() {
        super.initData()
        // Registration has to happen before an ItemState is posted, or onMessageEvent never
        // receives it.
        EventBus.getDefault().register(this)
        // The listener is set before loadUserInfo so the presenter's reply has a view to call
        // back.
        presenter.setUserInfoListenerChecked(this)
        loadUserInfo()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun initListeners() {
        super.initListeners()
        val context = this
        userInfoGenderInclude.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The dialog opens with the current genderType, which is 0 until showUserInfo or an
            // earlier pick sets it.
            XPopup.Builder(context).asCustom(
                GenderDialog(
                    mContext = context,
                    gender = genderType,
                    listener = object : GenderSelectListener {
                        // A null action means nothing was chosen, so the row and genderType stay
                        // unchanged.
                        override fun onGenderSelected(action: String?) {
                            if (action == null) {
                                return
                            }
                            // One fixed label maps to 2 and another to 1. Any other text still
                            // updates the row but leaves genderType unchanged.
                            if (action == StringDecoder.decode("")) {
                                genderType = 2
                            } else if (action == StringDecoder.decode("")) {
                                genderType = 1
                            }
                            userInfoGenderInclude.findViewById<TextView>(R.id.info).text = action
                        }
                    })
            ).show()
        }

        // Without the option list there is nothing to pick, so it shows a toast and reloads. The
        // user has to tap again once the data arrives.
        userInfoAgeInclude.setOnClickListener {
            if (ageDescList == null) {
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                loadUserInfo()
                return@setOnClickListener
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
            // The !! cannot fail here, because the null case already returned above.
            XPopup.Builder(context).asCustom(
                AgeDialog(
                    mContext = context,
                    data = ageDescList!!,
                    listener = object : AgeSelectListener {
                        override fun onAgeSelected(action: String?) {
                            if (action == null) {
                                return
                            }
                            userInfoAgeInclude.findViewById<TextView>(R.id.info).text = action
                        }
                    })
            ).show()
        }

        userInfoNameInclude.setOnClickListener {
            //登录
            XPopup.Builder(context).asCustom(LoginDialog(context)).show()
        }

        // setOnClickListener makes a view clickable, which would undo the lock initViews puts on
        // the name row. Running initViews again afterwards restores that lock when a cached
        // profile exists.
        initViews()
    }

    /**
     * Also stores ageDescList for the age dialog and derives genderType. A sexDesc matching one
     * fixed label gives 2 and any other value gives 1, so genderType is no longer 0 after a
     * successful load.
     */
    override fun showUserInfo(bean: UserInfoBean) {
        userInfoGenderInclude.findViewById<TextView>(R.id.info).text = bean.sexDesc
        userInfoAgeInclude.findViewById<TextView>(R.id.info).text = bean.ageDesc
        ageDescList = bean.ageDescList
        genderType =
            if (StringMatcher.isSameText(bean.sexDesc, StringDecoder.decode("")))
                2
            else
                1
    }

    /**
     * Only placeholder texts are set and the code is ignored. ageDescList keeps its old value, so
     * if no load ever succeeded, the age row keeps asking to reload.
     */
    override fun showUserInfoError(code: Int) {
        userInfoGenderInclude.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
        userInfoAgeInclude.findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int = R.layout.layout_user_info_activity

}
