/*
 * Lets the user choose a pet for the desktop island, preview the island's size and position on
 * screen, set three switches, and then save everything. initData shows a progress bar and asks the
 * lazily built presenter for pets. The result comes back through the PetListCallback methods:
 * onLoaded fills the pet picker, and the picker's unlock callback refreshes the texts, the button
 * and the Lottie preview. The set button goes through the presenter, and onResult(3) saves the
 * sliders, switches and preview geometry. It then shows the permission dialog, which leads to the
 * success dialog and maybe an interstitial ad. Three text fields filled by updateTexts are shared
 * by every tracked event and every dialog. initView must run before initListeners, because the
 * listeners use the lateinit pet.
 */
package com.dalritro.pipi.wallpaper.desktop

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PetListCallback
import unnamed.StringDecoder
import unnamed.WidgetActionPresenter

class DesktopIslandMainActivity : BaseWidgetActivity(), PetListCallback {

    /**
     * Assigned only in initView. onNewIntent checks isInitialized before it calls reset.
     */
    private lateinit var pet: IslandMainPet
    /**
     * Preview scale last computed by the size slider, and later stored in the saved island bean.
     * It stays 1.0 until the size callback runs.
     */
    var scale = 1.0f

    /**
     * Built on first use. bindPetCallback registers this activity as its PetListCallback.
     */
    private val presenter by lazy {
        WidgetActionPresenter().also {
            it.bindPetCallback(this)
        }
    }

    /**
     * These three stay empty until updateTexts runs after a selection change. They are attached to
     * every trackEvent call and passed to every dialog.
     */
    private var displayTitle = ""
    private var widgetCode = ""
    private var unlockHint = ""

    override fun initView() {
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        refreshSwitches()
    }

    override fun initListeners() {
        //关闭功能
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // Checked shows the function layout and unchecked removes it with GONE, so it takes no
        // layout space.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }

        //大小调节滑块
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallBack {
            // The preview updates on every callback. The tracking event is rate-limited per slider
            // view, and is sent only when a pet is selected.
            override fun onProgressChanged(index: Int) {
                val scaleProgress = index - 50

                // DebouncingUtils.isValid returns true at most once per 1000 ms for the same view,
                // so dragging sends roughly one event a second.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    val selectedBean = pet.getBean()
                    if (selectedBean != null) {
                        trackEvent(StringDecoder.decodeString(""), extra = StringDecoder.decodeString(""))
                    }
                }

                // The index is centred on 50. Index 50 gives 1.0, index 100 gives 50/100*1.2+1 =
                // 1.6, and index 0 gives -0.5*1.2+1 = 0.4.
                scale = (scaleProgress / 100f) * 1.2f + 1.0f
                findViewById<View>(R.id.islandPreview).let { view ->
                    view.scaleX = scale
                    view.scaleY = scale
                }
            }
        })

        //边距调节滑块
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(index: Int) {
                val scaleProgress = index - 50

                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    val selectedBean = pet.getBean()
                    if (selectedBean != null) {
                        trackEvent(StringDecoder.decodeString(""), extra = StringDecoder.decodeString(""))
                    }
                }
                // Uses the screen width minus 142dp, scaled by (index-50)/80. On a 1080px-wide
                // screen at density 3 that is 1080-426 = 654, so index 90 gives 654*0.5 = 327px.
                // Indexes below 50 give a negative x.
                val horizontalMarginPx =
                    (ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f) * 1f) *
                            (scaleProgress / 80f)

                val layoutPreview = findViewById<View>(R.id.islandPreview)

                // 设置横向位置
                layoutPreview.let {view->
                    view.x = horizontalMarginPx
                }
            }
        })
        //顶部位置
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(index: Int) {
                val scaleProgress = index - 50
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    val selectedBean = pet.getBean()
                    if (selectedBean != null) {
                        trackEvent(StringDecoder.decodeString(""), extra = StringDecoder.decodeString(""))
                    }
                }
                // Vertical offset is (index-50)/80 of 200dp. At density 3, index 130 gives 600px
                // and index 10 gives -300px.
                findViewById<View>(R.id.islandPreview).y =
                    (scaleProgress / 80f) * ConvertUtils.dp2px(200f)
            }
        })

        // 设置按钮
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // Clicks are ignored until a pet is selected. The presenter gets type 3, and onResult
            // acts only on index 3.
            val bean = pet.getBean() ?: return@setOnClickListener
            trackEvent(StringDecoder.decodeString(""))
            presenter.handleWidgetClick(this, bean = bean.widgetInfoBean, type = 3)
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            trackEvent(StringDecoder.decodeString(""))
            // The repair dialog gets the current title, code and hint. Back press and outside taps
            // are disabled, so it can only be closed through its own controls.
            DesktopIslandRepairDialog(this, displayTitle, widgetCode, unlockHint).apply {
                XPopup.Builder(this@DesktopIslandMainActivity)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(this)
                    .show()
            }
        }

        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            val bean = pet.getBean()
            if (bean != null) {
                trackEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }
            // The close label's visibility is recomputed right after hiding, from
            // DesktopIslandManager.isIslandEnabled.
            DesktopIslandManager.hideIsland()
            updateCloseIslandVisibility()
        }

        // 监听切换，更新按钮
        pet.setOnUnlockChanged { index, unlockSuccess ->
            val bean = pet.getBean()?:return@setOnUnlockChanged
            // updateTexts has to run first so that the event below, and any later dialog, carries
            // the new selection's title, code and hint.
            updateTexts()
            bindWidgetButton(bean.widgetInfoBean)
            if (unlockSuccess) {
                trackEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }
            // The Null pet hides the animation view and stops its playback. Any other pet loads
            // and plays its own Lottie file.
            if (bean.pet == IslandPetEnum.Null) {
                //空宠物
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()

            } else {
                //显示动画
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                // The image folder is set only when the pet supplies one.
                if (bean.pet.lottieImageAssets.isNotEmpty()) {//设置相对图片目录
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder = bean.pet.lottieImageAssets
                }
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(bean.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }

    /**
     * A null intent is ignored. Otherwise the picker is reset, the saved settings are reloaded
     * into the controls, and the pet list is requested again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        if (::pet.isInitialized) {
            pet.reset()
        }
        refreshSwitches()
        initData()
    }

    /**
     * Shows the progress bar before the request. onLoaded or setIndex hides it again.
     */
    override fun initData() {
        super.initData()
        AppStateManager.showProgressBar(activity = this)

        presenter.getPets()
    }

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch it. The other starters
         * do not add this flag.
         */
        fun startWithTag(context: Context, widgetCode: String) {
            val intent = Intent(
                context,
                DesktopIslandMainActivity::class.java
            ).apply {
                putExtra(StringDecoder.decodeString(""), widgetCode)
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Passes the title and the widget code as extras.
         */
        fun startWithTagAndTitle(context: Context, widgetCode: String, title: String) {
            val intent = Intent(
                context,
                DesktopIslandMainActivity::class.java
            ).apply {
                putExtra(StringDecoder.decodeString(""), title)
                putExtra(StringDecoder.decodeString(""), widgetCode)
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }
            context.startActivity(intent)
        }

        /**
         * Passes only a source string as an extra, plus the same fixed extra that every starter
         * adds.
         */
        fun startWithSource(context: Context, source: String) {
            val intent = Intent(
                context,
                DesktopIslandMainActivity::class.java
            ).apply {
                putExtra(StringDecoder.decodeString(""), source)
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }
            context.startActivity(intent)
        }

        fun start(context: Context) {
            val intent = Intent(
                context,
                DesktopIslandMainActivity::class.java
            ).apply {
                putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            }
            context.startActivity(intent)
        }
    }

    // 上报事件，附带当前标题、组件和提示文案
    private fun trackEvent(
        event: String,
        action: String = StringDecoder.decodeString(""),
        extra: String = "",
        source: String = StringDecoder.decodeString("")
    ) {
        // Every event carries the current unlockHint, displayTitle and widgetCode, as well as the
        // passed event, action, extra and source. extra defaults to empty.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                source,
                event,
                action,
                extra,
                unlockHint,
                cominghur7 = displayTitle,
                cominghur8 = widgetCode
            )
        )
    }

    /**
     * Opens the setting-success dialog. Its callback may load an interstitial ad.
     */
    private fun showSettingSucceedDialog() {
        // 设置成功弹窗
        DesktopIslandSettingSuccessfulDialog(
            this,
            displayTitle,
            widgetCode,
            unlockHint,
            {
                // Falls back to 30 when there is no ad config. rand is 0..99, so a probability of
                // 30 loads the ad on rand 0..29, which is 30% of the time.
                val probability = AdManager.getAdConfig()?.closedInsetScreensProbability ?: 30
                // 关内插屏概率
                val rand = (Math.random() * 100).toInt()
                Tag.log(
                    StringDecoder.decodeString("") + rand + StringDecoder.decodeString("") + probability,
                )

                if (rand < probability) {
                    // enableShowWhenLoaded makes the interstitial appear as soon as its load
                    // finishes.
                    AdSlotPresenter.Builder(AdTag.AD_22018)
                        .enableShowWhenLoaded()
                        .withAdView(AdSlotState())
                        .build()
                        .load(this)
                }
            }).apply {
            XPopup.Builder(this@DesktopIslandMainActivity)
                .asCustom(this)
                .show()
        }
    }

    /**
     * The dialog cannot be dismissed by back press or an outside tap. Confirming saves the
     * selection, refreshes the close label and chains to the success dialog.
     */
    private fun showPermissionDialog(bean: IslandPetBean) {
        // 权限弹窗
        DesktopIslandPermissionDialog(
            this,
            displayTitle,
            widgetCode,
            unlockHint,
            {
            // 点击权限：保存数据
            DesktopIslandManager.savePetSelection(bean.widgetInfoBean?.widgetCode?:"")
            // When the widget info is missing, an empty code is saved. The activity is then
            // attached to the manager.
            DesktopIslandManager.attachActivity(this)

            ToastUtils.showLong(StringDecoder.decodeString(""))
            updateCloseIslandVisibility()
            // The success dialog appears only after the permission dialog's confirm callback.
            showSettingSucceedDialog()
        }).run {
            XPopup.Builder(this@DesktopIslandMainActivity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(this)
                .show()
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    // 绑定按钮 + VIP 显示
    private fun bindWidgetButton(codeInfo: WidgetInfoBean?) {
        // With no widget info the icon is hidden. Otherwise the base class decides the VIP icon
        // from the info.
        if (codeInfo == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            findViewById<AddWidgetButton>(R.id.abIsland).let {
                super.updateVipIcon(codeInfo, it)
            }
        }
    }

    // 更新标题、组件和提示文案
    private fun updateTexts() {
        // The title depends on the inherited category. In the first category, the selected widget
        // code is compared with widgetTitle to choose between a prefixed widgetTitle and a
        // prefixed subtitle. An unmatched category gives an empty title.
        val bean = pet.getBean()
        val widgetCode = bean?.widgetInfoBean?.widgetCode ?: ""
        val title = if(category == StringDecoder.decodeString("")) {
            if (widgetCode != widgetTitle){
                StringDecoder.decodeString("") + widgetTitle
            } else {
                StringDecoder.decodeString("") + subtitle
            }
        } else if (category == StringDecoder.decodeString("")){
            StringDecoder.decodeString("")
        } else if (category == StringDecoder.decodeString("")) {
            StringDecoder.decodeString("")
        } else if(category == StringDecoder.decodeString("")){
            StringDecoder.decodeString("")
        } else{
            ""
        }

        // 不同状态下的提示
        val vipStatus = bean?.widgetInfoBean?.vipStatus ?: 2
        // A missing bean or missing widget info defaults vipStatus to 2, which gives the same hint
        // as holding any privilege. Status 0 splits on whether NewAppWidgetManager is supported.
        // Status 1 has its own hint, and any other value gives an empty hint.
        val hint = if (AppStateManager.hasAnyPrivilege() || vipStatus == 2) {
            StringDecoder.decodeString("")
        }else if(vipStatus == 0){
            if(!NewAppWidgetManager.isSupported()){
                StringDecoder.decodeString("")
            }else{
                StringDecoder.decodeString("")
            }
        } else if(vipStatus == 1){
            StringDecoder.decodeString("")
        } else{
            ""
        }
        // 赋值全局变量
        this@DesktopIslandMainActivity.displayTitle = title
        this@DesktopIslandMainActivity.widgetCode = widgetCode
        this@DesktopIslandMainActivity.unlockHint = hint
    }
    /**
     * Shows the close label only while the island is enabled.
     */
    private fun updateCloseIslandVisibility() {
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (DesktopIslandManager.isIslandEnabled()) View.VISIBLE else View.GONE
    }

    private fun refreshSwitches() {
        // Loads the controls from stored state. These are the same getters whose setters onResult
        // calls, so the controls show the last saved choice.
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.getHintShown()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked =
            DesktopIslandManager.isChargeTipEnabled()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked =
            DesktopIslandManager.isAutoShowEnabled()

        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgress(DesktopIslandManager.getScale())
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgress(DesktopIslandManager.getOffset())
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgress(DesktopIslandManager.getAlpha())
        updateCloseIslandVisibility()

    }

    /**
     * Hides the progress bar and hands the list to the picker together with the inherited
     * widgetTitle.
     */
    override fun onLoaded(list: ArrayList<IslandPetBean>) {

        AppStateManager.hideProgressBar(this)

        pet.updateList(list, widgetTitle)
        trackEvent("", StringDecoder.decodeString(""))
    }

    /**
     * Returns the key stored by DesktopIslandManager.getSelectedPet.
     */
    override fun getSelectedPetKey(): String {
        return DesktopIslandManager.getSelectedPet()
    }

    /**
     * This also hides the progress bar, just as onLoaded does.
     */
    override fun setIndex() {
        AppStateManager.hideProgressBar(this)
    }

    /**
     * Only index 3 saves. It needs a selected pet, and any other index does nothing.
     */
    override fun onResult(index: Int) {
        when (index) {
            3 -> {
                // 1. 获取当前选中宠物（安全判空）
                val bean = pet.getBean() ?: return

                DesktopIslandManager.apply {
                    // 滑块数值
                    setScale(findViewById<DragProgressBar>(R.id.islandSizeProgress).getProgress())
                    setOffset(findViewById<DragProgressBar>(R.id.islandMarginsProgress).getProgress())
                    setAlpha(findViewById<DragProgressBar>(R.id.islandTopProgress).getProgress())

                    // 开关状态
                    val openedSwitch = mutableListOf<String>()
                    // Each switch calls one of a pair of manager methods, depending on whether it
                    // is checked. Checked switches are added to openedSwitch, which is joined into
                    // the extra of the second event.
                    if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                        markHintShown()
                        openedSwitch.add(StringDecoder.decodeString(""))
                    } else {
                       resetHint()
                    }

                    if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                        markChargeTipShown()
                        openedSwitch.add(StringDecoder.decodeString(""))
                    } else {
                        hideChargeTip()
                    }

                    if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                        enableAutoShow()
                        openedSwitch.add(StringDecoder.decodeString(""))
                    } else {
                        disableAutoShow()
                    }

                    // 岛位置与尺寸
                    findViewById<View>(R.id.islandPreview)?.let {
                        // Saves the preview's x, y, measured size and the current scale.
                        // scaleX/scaleY do not change measuredWidth or measuredHeight, so the size
                        // is the unscaled layout size and scale is stored separately.
                        val bean = DesktopIsLandBean(it.x, it.y, it.measuredWidth, it.measuredHeight, this@DesktopIslandMainActivity.scale)
                        saveIslandBean(bean)
                    }
                    trackEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    trackEvent(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        openedSwitch.joinToString(StringDecoder.decodeString(""))
                    )
                }

                // 3. 显示权限弹窗（传入当前选中的 bean）
                showPermissionDialog(bean = bean)
            }
        }
    }
}
