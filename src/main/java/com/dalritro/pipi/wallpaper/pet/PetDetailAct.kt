/*
 * Shows one pet handed over through a static field, downloads its resources, and lets the user add
 * it. start stores the bean in currentPet before launching; initData downloads the pet and enables
 * the open button only if PetManager does not already hold it. A click on the open button either
 * goes through the support-author dialog and an ad, or goes straight to saveAndAddPet, which saves
 * the unlock flag, reports and adds the pet. After adding, the button is disabled and another ad
 * is loaded. The companion functions take the activity as an argument and call its private
 * members.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.PetRecordReporter
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.PayCallback
import unnamed.PetCategory
import unnamed.PetDownloader
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetRecord
import unnamed.PetSource
import unnamed.PreferenceStore
import unnamed.StringDecoder

/**
 * 宠物详情页面
 */
class PetDetailAct : BaseActivity() {
    /** 打开宠物按钮状态标记，true:可用 false:不可用 */
    private var openEnabled = false
    /** 宠物资源是否加载完成 */
    private var unlocked = false

    /**
     * currentPet lives in the companion so start can pass the bean to the new activity without
     * putting it into the Intent; start sets it and onDestroy clears it.
     */
    companion object {
        /**
         * 当前宠物实例
         */
        var currentPet: PetBean? = null

        /**
         * 宠物添加完成后加载广告
         */
        private fun onPetAdded(act: PetDetailAct) {
            // Runs only from the add-complete callback in reportAndAddPet, so this ad follows a
            // finished add.
            act.loadRewardAd()
        }

        /**
         * 禁用打开宠物按钮
         */
        private fun disableOpenButtonFor(act: PetDetailAct) {
            act.disableOpenButton()
        }

        /**
         * 保存解锁状态并添加宠物
         */
        private fun showRewardDone(act: PetDetailAct) {
            act.saveAndAddPet()

        }

        /**
         * 保存解锁状态并上报、添加宠物
         */
        private fun saveAndReport(act: PetDetailAct) {
            // The unlock flag is written before the add is attempted, so later clicks on this pet
            // skip the support dialog whatever the add result is.
            act.savePetUnlocked()
            act.reportAndAddPet()
        }

        private fun onOpenPetClick(act: PetDetailAct, view: View) {
            // Both flags must be true: openEnabled follows enableOpenButton/disableOpenButton,
            // while unlocked turns true only after a successful download. A pet already held by
            // PetManager, or a failed download, leaves the click doing nothing.
            if (!act.openEnabled) {
                return
            }
            if (!act.unlocked) {
                return
            }
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentPet?.wallpaperName ?: "",
                    cominghur5 = act.getPageTag().info
                )
            )
            // The dialog appears only when ads can be shown, the user has no type-one VIP and this
            // pet's unlock flag is not saved; for example, a VIP user or a pet unlocked earlier
            // goes straight to saving and adding.
            if (AdManager.canShowAd() && !AppStateManager.hasTypeOneVip() && !act.isPetUnlocked()) {
                act.showSupportAuthorDialog()
            } else {
                act.saveAndAddPet()
            }
        }

        private fun onClosePetClick(act: PetDetailAct, view: View) {
            act.finish()
        }

        /**
         * 拉起当前页面
         */
        fun start(context: Context, bean: PetBean, tag: PageTag = PageTag.UNKNOWN) {
            // This must happen before startActivity, because initData in the new activity reads
            // currentPet to decide what to load.
            currentPet = bean
            val intent = Intent(context, PetDetailAct::class.java)
            // The page tag travels in the Intent, unlike the bean, and is read back through
            // getPageTag for the tracking events.
            PageTagResolver.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    private fun enableOpenButton() {
        openEnabled = true
        // The flag and the background image change together, so the button's look matches whether
        // clicks are accepted.
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.img_open_pet)
    }

    /**
     * 打开支持作者弹窗
     */
    private fun showSupportAuthorDialog() {
        // The dialog receives an EventHelper describing this pet, and its AdLoadCallback.onLoaded
        // is where the AD_44020 ad is built and loaded.
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                bean = currentPet
                actionType = 10
                fromPage = StringDecoder.decode("")
            },
            object : AdLoadCallback {
                override fun onLoaded() {
                    // This progress bar is hidden again in onAdDismissed and onAdExposed.
                    AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlotPresenter.Builder(AdTag.AD_44020)
                        .enableShowWhenLoaded()
                        .withAdView(AdSlotState())
                        .withListener(object : AdListenerAdapter() {
                            override fun onAdLoaded(presenter: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }

                            override fun onAdDismissed(presenter: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                            }

                            override fun onAdExposed(presenter: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                                // Exposure of the ad is enough to grant the pet; the add flow
                                // starts here, not when the ad is dismissed.
                                showRewardDone(this@PetDetailAct)
                            }

                            override fun onAdClicked(presenter: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        cominghur2 = StringDecoder.decode(""),
                                        cominghur3 = StringDecoder.decode("")
                                    )
                                )
                            }

                            override fun onAdFailed(presenter: AdSlotPresenter) {
                                // A failed ad still leads to saving and adding, so the user gets
                                // the pet even when no ad can be shown.
                                showRewardDone(this@PetDetailAct)
                            }
                        })
                        .build()
                        .load(this@PetDetailAct)
                }
            }
        )
    }

    /**
     * 是否解锁状态
     */
    private fun isPetUnlocked() =
        PreferenceStore.getPrefs().getBoolean("${StringDecoder.decode("")}${currentPet?.id}", false)

    /**
     * 记录当前宠物已解锁
     */
    private fun savePetUnlocked() {
        // The key is a prefix followed by the pet id; with a null currentPet the Kotlin template
        // turns the id part into "null". isPetUnlocked reads the same key, defaulting to false.
        PreferenceStore.getPrefs()
            .put("${StringDecoder.decode("")}${currentPet?.id}", true)
    }

    override fun initView() {
        super.initView()
    }

    override fun initListener() {
        super.initListener()
        // 打开宠物
        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener {
            onOpenPetClick(this, it)
        }
        //关闭宠物
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onClosePetClick(this, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    /**
     * 加载并展示广告
     */
    private fun loadRewardAd() {
        // The listener adapter overrides nothing, so this ad only shows itself on load and
        // triggers no further app logic.
        AdSlotPresenter.Builder(AdTag.AD_22012).enableShowWhenLoaded()
            .withAdView(AdSlotState()).withListener(object : AdListenerAdapter() {}).build().load(this)
    }

    /**
     * 在主线程保存解锁状态并添加宠物
     */
    private fun saveAndAddPet() {
        // Posted to the UI thread because it is reached from ad listener callbacks, and the flow
        // ends in view changes such as disableOpenButton.
        runOnUiThread { saveAndReport(this@PetDetailAct) }
    }

    /**
     * 禁用打开宠物按钮
     */
    private fun disableOpenButton() {
        openEnabled = false
        findViewById<TextView>(R.id.tvOpenPet).setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    /**
     * 宠物数据上报及宠物添加
     */
    private fun reportAndAddPet() {
        // First of two add reports: mainCategory before the add, extraCategory after it, while
        // onStart uses defaultCategory. A null pet id is reported as an empty string.
        PetRecordReporter.report(
            PetRecord(
                (currentPet?.id ?: "").toString(),
                PetSource.defaultSource(), PetCategory.mainCategory()
            ).apply {
                // 上报首日标记和性别
                summary = AppStateManager.getFirstDayFlag().toString()
                url = AppStateManager.getUserSex().toString()
            })
        // Nothing is added when currentPet is null; only the report above is sent.
        currentPet?.let { pet ->
            PetManager.addPetWithPermission(this,
                pet,
                object : ValueListener<Int> {
                    override fun call(obj: Int) {
                        // onComplete receives the result code but does not branch on it, so every
                        // value leads to the same tracking, report, button disable, onPetReady and
                        // ad.
                        onComplete(obj)
                    }

                    fun onComplete(errorCode: Int) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                currentPet?.wallpaperName ?: "",
                                cominghur5 = getPageTag().info
                            )
                        )
                        PetRecordReporter.report(
                            PetRecord((currentPet?.id ?: "").toString(),
                                PetSource.defaultSource(), PetCategory.extraCategory()).apply {
                                // 上报首日标记和性别
                                summary = AppStateManager.getFirstDayFlag().toString()
                                url = AppStateManager.getUserSex().toString()
                            }
                        )
                        // Disabling the button here matches the containsPet check in initData, so
                        // an added pet cannot be added again from this page.
                        disableOpenButtonFor(this@PetDetailAct)
                        PetLoader.onPetReady(pet)
                        onPetAdded(this@PetDetailAct)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared bean so the finished page does not keep the pet referenced.
        currentPet = null
    }


    /**
     * onStart runs each time the page becomes visible, so the view event and the defaultCategory
     * report repeat after the user returns from another screen.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = currentPet?.wallpaperName ?: "",
                cominghur4 = getPageTag().info
            )
        )
        PetRecordReporter.report(
            PetRecord((currentPet?.id ?: "").toString(),
                PetSource.defaultSource(), PetCategory.defaultCategory()).apply {
                // 上报首日标记和性别
                summary = AppStateManager.getFirstDayFlag().toString()
                url = AppStateManager.getUserSex().toString()
            }
        )
    }

    override fun initData() {
        super.initData()
        // With a null currentPet nothing is downloaded, openEnabled stays false from its initial
        // value, and the page stays idle.
        currentPet?.let { bean ->
            AppStateManager.showProgressBar(StringDecoder.decode(""))
            PetDownloader(
                bean,
                object : PayCallback<PetBean, PetBean> {
                    override fun onSuccess(bean: PetBean) {
                        AppStateManager.hideProgressBar()
                        // Set before the view update, so clicks are accepted as soon as the
                        // download succeeds, even before the posted view update runs.
                        unlocked = true
                        findViewById<PetView4Act>(R.id.petView).apply {
                            // post defers the update to the view's message queue; the pet view
                            // becomes visible only here, on success.
                            post {
                                findViewById<PetView4Act>(R.id.petView).visibility =
                                    View.VISIBLE
                                findViewById<PetView4Act>(R.id.petView).setPetBean(bean)
                            }
                        }
                    }

                    override fun onFailure(bean: PetBean) {
                        AppStateManager.hideProgressBar()
                        // On failure unlocked stays false, so later clicks on the open button are
                        // ignored.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }).start()
            // The button state is set right after the download starts, without waiting for it, so
            // the button can look enabled while clicks are still refused until unlocked is true.
            if (PetManager.containsPet(bean)) {
                disableOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }
}
