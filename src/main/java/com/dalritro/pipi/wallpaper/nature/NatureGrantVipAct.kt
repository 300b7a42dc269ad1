/*
 * Shows a VIP purchase screen. PayManager's product list fills a horizontal list, the chosen
 * product's details are shown, and a tap on the grant button starts payment. The purchase click
 * checks debounce, selection and network. On first run without login, it shows a LoginDialog
 * before launchPayment. launchPayment builds a PayDialogController wired to the shared eventHelper
 * and aliPayHelper. EventBus messages update the nickname; the subscription starts in initData and
 * ends in onDestroy, which also releases aliPayHelper.
 */
package com.dalritro.pipi.wallpaper.nature

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLaunchHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.ItemState
import unnamed.PayCallback
import unnamed.PayDialogController
import unnamed.SplashManager
import unnamed.StringDecoder
import unnamed.UserInfo2
import unnamed.UserVipInfo

class NatureGrantVipAct : BaseVipActivity() {
    /**
     * Created with the activity and shared by launchPayment and initData; released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * One lazy instance is bound in initView and read by both click handlers, so selectedIndex and
     * products stay consistent between them.
     */
    val productAdapter by lazy { NatureVipProductAdapter() }
    val bannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }

    /**
     * Assigned in initData; any read before that throws, which getSelectedPayType catches and
     * showProductInfo does not.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * A null user, key or host shows a blank nickname instead of failing.
     */
    private fun updateNickname(userInfo: UserInfo2?) {
        val nickName = userInfo?.key?.host ?: ""
        findViewById<TextView>(R.id.tvVipNickName).text = nickName
    }

    /**
     * 设置商品列表
     */
    fun setProductList(it: ArrayList<VipProductBean>) {
        // An empty list returns early, so the adapter keeps whatever products it already had.
        if (it.size == 0) return

        // The current pay type is passed along, and the lambda routes a product to showProductInfo
        // so the detail views match it.
        productAdapter.setProducts(it, getSelectedPayType()) { bean ->
            showProductInfo(bean)
        }
    }

    /**
     * 展示商品信息
     */
    private fun showProductInfo(bean: VipProductBean) {
        val goodsExtDoc = bean.goodsExtDoc
        // The extra text is shown only when non-null and non-empty; otherwise the view is removed
        // from layout with GONE.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }

        // The renewal notice appears only for subscription products.
        val isSubscription = PayManager.isSubscriptionProduct(bean)
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (isSubscription) View.VISIBLE else View.GONE

        // Needs payTypeHelper already set by initData, or the lateinit read throws here.
        payTypeHelper.setProduct(bean)
    }

    /**
     * 发起支付
     */
    private fun launchPayment(bean: VipProductBean) {
        // Subscriptions get extra preparation on aliPayHelper before the dialog is built.
        if (PayManager.isSubscriptionProduct(bean)) {
            aliPayHelper.prepareSubscription(bean)
        }

        val payDialogController = PayDialogController(this, bean).apply {
            setResultCallback(object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    // A successful payment ends the VIP flow through finishVipFlow.
                    this@NatureGrantVipAct.finishVipFlow(0)
                }

                override fun onFailure(result: Int) {
                }
            })
            // The pay type is read once when the dialog is built; later changes in the helper do
            // not reach this dialog.
            setPayType(getSelectedPayType())

            // The shared eventHelper, when present, is tagged with getPayType() before the dialog
            // gets it; when it is null the dialog receives null.
            val helper = BaseVipActivity.eventHelper
            helper?.payMode = getPayType()
            setEventHelper(helper)
            setAliPayHelper(aliPayHelper)

        };

        PayManager.startPay(payDialogController)
    }

    /**
     * A missing or empty saved value skips everything; otherwise the JSON is parsed to UserInfo2,
     * logged, stored in AppStateManager and shown as the nickname.
     */
    private fun restoreUserInfo() {
        val userinfoStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(userinfoStr)) {
            val userInfo = GsonUtils.fromJson(userinfoStr, UserInfo2::class.java)
            Tag.log(StringDecoder.decode("") + userInfo)
            AppStateManager.setUserProfile(userInfo)
            updateNickname(userInfo)
        }
    }

    /**
     * Falls back to PayType.ALI when payTypeHelper is not yet assigned or its read throws.
     */
    private fun getSelectedPayType(): PayType {
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * Runs on the main thread; only selected ItemState events change the nickname, using
     * bean.item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: ItemState) {
        if (bean.isSelected) {
            updateNickname(bean.item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: UserVipInfo) {
        val userInfo: DevicesUserInfo? = bean.userInfo
        userInfo?.vip
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun initView() {
        super.initView()

        AppStateManager.loadUserInfo()?.wallpaperVipDto?.wallpaperVipList

        // Products scroll horizontally in one row.
        findViewById<RecyclerView>(R.id.listVip).also {
            it.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
            )
            it.adapter = productAdapter
        }
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // A tap stores the index and shows details only when the index is inside the list. It then
        // redraws every item so both the old and the new selection update.
        productAdapter.setOnItemClickListener { adapter, _view, _position ->
            adapter as NatureVipProductAdapter
            adapter.selectedIndex = _position

            val products = adapter.products
            if (_position < products.size) {
                showProductInfo(products[_position])
            }
            adapter.notifyDataSetChanged()
        }

        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // Taps on the button within 1000 ms of the last accepted one are ignored.
            if (!DebouncingUtils.isValid(findViewById(R.id.tvVipGrant), 1000)){
                return@setOnClickListener
            }

            // An out-of-range selectedIndex leaves this null; for example, index 0 with an empty
            // list.
            var selectedProduct: VipProductBean? = null
            val products = productAdapter.products
            if (productAdapter.selectedIndex < products.size) {
                selectedProduct = products[productAdapter.selectedIndex]
            }

            // The click is tracked before the null check, so it is recorded even without a
            // product, with blank name and id fields.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    selectedProduct?.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    cominghur7 = eventHelper?.fromPage ?: "",
                )
            )

            if (selectedProduct == null) return@setOnClickListener

            // 网络检查
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Login is asked for first only on first run while logged out. The dialog cannot be
            // closed by back or outside touch, and payment starts from its success callback.
            if (SplashManager
                    .isFirstRun() && !AppStateManager.isUserLoggedIn()
            ) {
                XPopup.Builder(this@NatureGrantVipAct)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(LoginDialog(this@NatureGrantVipAct)
                        .withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessListener {
                            override fun onSuccess() {
                                // The captured local was checked non-null above, so the !! cannot
                                // fail here.
                                launchPayment(selectedProduct!!)
                            }
                        }))
                    .show()
            } else {
                launchPayment(selectedProduct!!)
            }
        }

        // Tracks the tap, then opens a link built from decoded parts and the tag from
        // AppStateManager.
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            val urlPart = StringDecoder.decode("")
            val tag = AppStateManager.buildTagForStyleA()
            AppLaunchHelper.launch(
                this,
                StringDecoder.decode("") + tag + StringDecoder.decode("") + urlPart + StringDecoder.decode(""),
            )
        }

        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            // Logged-in users tapping the user area get no action.
            if (!AppStateManager.isUserLoggedIn()) {
                XPopup.Builder(this)
                    .asCustom(LoginDialog(this))
                    .show()
            }
        }

    }

    override fun initData() {
        super.initData()

        // The @Subscribe handlers receive events only while this registration lasts.
        EventBus.getDefault().register(this)

        // The no-VIP tip is hidden when the user has any privilege.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility =
            if (AppStateManager.hasAnyPrivilege()) View.GONE else View.VISIBLE
        // Asks AppStateManager to mark a refresh as pending.
        AppStateManager.markPendingRefresh()

        restoreUserInfo()

        // After this assignment getSelectedPayType returns the helper's type instead of the ALI
        // fallback; the NATURE style is set before execute.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }

        aliPayHelper.apply {
            setEventHelper(BaseVipActivity.eventHelper)
            // Closing from aliPayHelper follows the same path as the close button.
            setOnCloseCallback { onBackPressed() }
        }
    }

    override fun loadData() {
        super.loadData()
        // The products arrive through a callback and go to setProductList, which ignores an empty
        // result.
        PayManager.getProductList { setProductList(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering matches the register call in initData; releasing aliPayHelper ends its use
        // with the activity.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    companion object {
        fun start(context: Context) {
            // Opening the screen only needs a Context; no extras are passed.
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }
}
