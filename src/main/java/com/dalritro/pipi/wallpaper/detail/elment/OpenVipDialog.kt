/*
 * Shows a bottom popup that sells VIP products. It loads a product list into a horizontal list,
 * lets the user pick a product and a pay method, and hands the choice to PayManager through a
 * PayDialogController. Every exit path sets closeState before calling dismiss(), and onDismiss
 * turns that code into one onSuccess or onFailure call on commonTypeCallBack. The back key and the
 * close icon go through BackSceneClickHelper, which decides whether to close or to report a pay
 * outcome. The companion object reads a JSON record in SPUtils to decide whether the popup should
 * appear today, and onShow lowers a stored remaining count each time the popup appears.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppStateManager
import unnamed.AppLaunchHelper
import unnamed.BackSceneClickHelper
import unnamed.ChanceState
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.PayDialogController
import unnamed.SuccessFailCallback
import unnamed.SplashManager
import unnamed.StringDecoder

class OpenVipDialog(
    var mContext: Activity,
    var commonTypeCallBack: PayCallback<Int, Int>? = null,
    var eventHelper: EventHelper? = null
) : BaseBottomPopupView(mContext) {
    /**
     * Records how the dialog ended so onDismiss can report it: 0 means never changed, 1 is a plain
     * close, 2 is a paid close and 3 is a failed pay. onDismiss reports 2 as success and 0, 1 or 3
     * as failure.
     */
    var closeState = 0

    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * Handles the close and back flow through handleCloseClick. markDetained is called on it when
     * the pay button is tapped.
     */
    var detain4ClickBackHelper: BackSceneClickHelper = BackSceneClickHelper(mContext as Activity)
    /**
     * Attached in onCreate and released in onDismiss, so its lifetime matches the shown dialog.
     * startPay also gives it to the pay controller.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(mContext)

    /**
     * 创建适配器实例
     */
    val adapter: DialogVipProductAdapter by lazy {
        DialogVipProductAdapter()
    }

    /**
     * Read each time rather than cached. If payTypeViewHelper has not been assigned yet, reading
     * the lateinit field throws, and the getter falls back to PayType.ALI. Because initProductList
     * is called from onCreate, the product list can be set up before initView runs.
     */
    private val payType: PayType
        get() = try {
            payTypeViewHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    override fun onCreate() {
        super.onCreate()

        // 支付宝 helper
        aliPayHelper.attach(mContext as Activity)
        // A payment that completes through the Alipay helper closes the dialog as a success, just
        // like the controller callback in startPay.
        aliPayHelper.setOnPaySuccess {
            closeState = 2
            dismiss()
        }

        initProductList()

        popupImplView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            detain4ClickBackHelper.markDetained()
            val data = adapter.products
            // Guards the tracking call against a selectedIndex that is past the end of the list,
            // for example while products have not loaded yet.
            if (adapter.selectedIndex < data.size) {
                val product = data[adapter.selectedIndex]
                // 埋点
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        product.showGoodsName ?: "",
                        eventHelper?.bean?.execId ?: "",
                        0,
                        "",
                        eventHelper?.beanType ?: "",
                        null,
                        null,
                        0L,
                        null
                    )
                )
            }
            // With an empty list the tap only shows a toast, so startPay is never reached without
            // a product.
            if (adapter.products.size > 0) {
                // 需要先登录时弹出登录框，登录成功后再支付
                if (AppStateManager.isFirstDay() && !AppStateManager.isUserLoggedIn()) {
                    showLoginDialog()
                } else {
                    startPay()
                }
            } else {
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }
        }
        // The renew link opens a target built from decoded pieces around the tag from
        // buildTagForStyleC. This view is shown only for subscription products (see
        // updateProductInfo).
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { view: View? ->
            val suffix = StringDecoder.decodeString("")
            val tag = AppStateManager.buildTagForStyleC()
            AppLaunchHelper.launch(
                context,
                StringDecoder.decodeString("") + tag + StringDecoder.decodeString("") + suffix + StringDecoder.decodeString("")
            )
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 埋点
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    null,
                    null,
                    0,
                    "",
                    null,
                    null,
                    null,
                    0L,
                    null
                )
            )
            // The close icon uses the same path as the system back key, so the detain logic in
            // onBackPressed applies to both.
            onBackPressed()
        }
    }

    /**
     * 初始化支付类型视图和商品列表。
     */
    override fun initView() {
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()
        // Lists products side by side with a horizontal layout manager.
        popupImplView.findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        popupImplView.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        // A tap moves the selection, refreshes the detail area and the pay-type helper for that
        // product, and redraws every row so the old and new selected rows change background.
        adapter.setOnItemClickListener { _, _, position: Int ->
            val data = adapter.products
            if (position < data.size) {
                adapter.selectedIndex = position
                updateProductInfo(data[position])
                adapter.notifyDataSetChanged()
            }
        }
        // Posting to llTimer delays registration until the view hierarchy has been laid out, so
        // the countdown views found by id already exist.
        popupImplView.findViewById<LinearLayout>(R.id.llTimer).post { registerPayCallback() }
        popupImplView.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { v: View? ->
            val suffix = StringDecoder.decodeString("")
            val tag = AppStateManager.buildTagForStyleA()
            AppLaunchHelper.launch(
                mContext,
                StringDecoder.decodeString("") + tag + StringDecoder.decodeString("") + suffix + StringDecoder.decodeString("")
            )
        }
    }

    /**
     * 注册倒计时回调，在主线程刷新倒计时。
     */
    private fun registerPayCallback() {
        // Registers this dialog as the PayManager listener. The view writes go through postToMain
        // because the thread that calls onCountdown is not assumed to be the main one.
        PayManager.setPayListener(object : PayManager.PayResultListener {
            override fun onCountdown(minute: String, second: String) {
                postToMain {
                    popupImplView.findViewById<TextView>(R.id.tvMinute).text = minute
                    popupImplView.findViewById<TextView>(R.id.tvSecond).text = second
                }
            }
        })
    }

    /**
     * 加载商品列表。
     */
    private fun initProductList() {
        // The list is delivered through a callback. The adapter takes the current payType and
        // calls back with a product, which updateProductInfo uses to fill the detail area.
        PayManager.getProductList { list: ArrayList<VipProductBean> ->
            adapter.setProducts(list, payType) { updateProductInfo(it) }
        }
    }

    /**
     * 更新选中的商品信息。
     */
    private fun updateProductInfo(bean: VipProductBean) {

        val productInfo = bean.goodsExtDoc
        // An empty description hides the text with INVISIBLE instead of GONE, so the layout keeps
        // its space and the dialog does not change height between products.
        if (!TextUtils.isEmpty(productInfo)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = productInfo
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isSubscriptionProduct(bean)) View.VISIBLE else View.GONE
        // Keeps the pay-type selector in step with the product that is now selected.
        payTypeViewHelper.setProduct(bean)
    }

    override fun onShow() {
        super.onShow()

        // 埋点
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString(""),
                null,
                eventHelper?.bean?.execId ?: "",
                0,
                "",
                eventHelper?.beanType ?: "",
                null,
                null,
                0L,
                null
            )
        )
        // 每次展示扣减一次剩余弹出次数
        val spUtils = SPUtils.getInstance()
        // Each showing lowers the stored remaining count by one but never below zero. For example,
        // a count of 1 becomes 0, and a count of 0 stays 0. Nothing changes when no record has
        // been stored.
        val jsonCmsKeys = spUtils.getString(vipPopKey)
        if (!TextUtils.isEmpty(jsonCmsKeys)) {
            val bean = GsonUtils.fromJson(jsonCmsKeys, ChanceState::class.java)
            var num = bean.chanceNum - 1
            if (num < 0) {
                num = 0
            }
            bean.chanceNum = num
            Tag.log(StringDecoder.decodeString("") + num + StringDecoder.decodeString("") + bean.isFirstDay)
            SPUtils.getInstance().put(vipPopKey, GsonUtils.toJson(bean))
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs exactly once per dismissal. The else branch covers values other than 0 to 3, and no
        // callback is made for them.
        when (closeState) {
            0, 1, 3 -> commonTypeCallBack?.onFailure(0)
            2 -> commonTypeCallBack?.onSuccess(0)
            else -> {}
        }
        // Releases the helper that onCreate attached, whichever way the dialog closed.
        aliPayHelper.release()
    }

    override fun onBackPressed(): Boolean {
        // Dismissal is left to the helper's callback. CLOSE, PAY_SUCCESSFUL and PAY_FAIL each set
        // their closeState code before dismissing, and any other scene keeps the dialog open.
        detain4ClickBackHelper.handleCloseClick(eventHelper) { scene ->
            run {
                when (scene) {
                    Detain4ClickBackScene.CLOSE -> {
                        closeState = 1
                        dismiss()
                    }
                    Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                        closeState = 2
                        dismiss()
                    }
                    Detain4ClickBackScene.PAY_FAIL -> {
                        closeState = 3
                        dismiss()
                    }
                    else -> {

                    }
                }
            }
        }
        // Returns true to consume the back event, so the popup base class does not close the
        // dialog on its own.
        return true
    }

    /**
     * 开始支付流程。
     */
    private fun startPay() {
        val data = adapter.products
        // Does nothing when the selection is out of range. showLoginDialog can call this method
        // again later, when the list may have changed.
        if (adapter.selectedIndex < data.size) {
            val product = data[adapter.selectedIndex]
            // 埋点
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    product.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    0,
                    "",
                    eventHelper?.beanType ?: "",
                    null,
                    null,
                    0L,
                    null
                )
            )
            // Only subscription products are registered with the Alipay helper. That helper's
            // success hook in onCreate then closes the dialog.
            if (PayManager.isSubscriptionProduct(product)) {
                aliPayHelper.setProduct(product)
            }
            val pd = PayDialogController(mContext as Activity, product)
            // The controller's result decides how the dialog closes: success sets closeState to 2
            // and failure sets it to 3, and both dismiss, so onDismiss forwards the outcome.
            pd.setResultCallback(object : PayCallback<Int, Int> {
                override fun onSuccess(objInfo: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(failed: Int) {
                    closeState = 3
                    dismiss()
                }
            })
            // setPayType is called before getPayType so the payMode recorded on eventHelper
            // matches the method the controller will use.
            pd.setPayType(payType)
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = pd.getPayType()
            pd.setEventHelper(eventHelper)
            pd.setAliPayHelper(aliPayHelper)
            PayManager.startPay(pd)
        }
    }

    /**
     * 显示登录对话框，登录成功后继续支付。
     */
    private fun showLoginDialog() {
        // The login dialog cannot be closed with back or an outside tap. A successful login
        // continues straight into startPay. A failed login does nothing, and the VIP dialog stays
        // open.
        XPopup.Builder(context)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(LoginDialog(context, object : SuccessFailCallback {
                override fun onSuccess(objInfo: Any?) {
                    startPay()
                }

                override fun onFailed() {}
            }))
            .show()
    }

    /**
     * Draws one product card. The selectedIndex field is compared with the row position to choose
     * the card's background.
     */
    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(helper: BaseViewHolder, product: VipProductBean) {
            product.type
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = product.showGoodsName.toString()
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = product.showAmount.toString()
            // Sets the strike-through flag on the reference price shown next to the paid price.
            helper.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The struck price is showAmount plus the discount amount. For example, showAmount
                // "19.9" with a discount of 10 shows 29.9. A missing value counts as 0. If the
                // amount text cannot be parsed, the exception is swallowed and the text is left
                // unchanged.
                val originalPrice = product.showAmount?.toFloat() ?: 0f
                val d = product.discountAmount
                val discount = (d?.amount?.toFloat() ?: 0f)
                helper.itemView.findViewById<TextView>(R.id.tvRealPrice).text = StringDecoder.decodeString("") + (originalPrice + discount)
            } catch (e: Exception) {
            }
            // Hint and doc are hidden first so a reused row never keeps them. They are shown again
            // below only for the selected row that has a showDoc.
            helper.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            if (selectedIndex == helper.layoutPosition) {
                val doc = product.showDoc
                if (!TextUtils.isEmpty(doc)) {
                    helper.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).text = doc
                    // A selected row with a description gets its own background. A selected row
                    // without one gets the plain selected background.
                    helper.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    helper.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                helper.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }

    }

    /**
     * 管理 [OpenVipDialog] 弹框的展示次数，记录持久化在 [SPUtils] 中。
     */
    companion object {
        /**
         * Key for the record that onShow lowers.
         */
        private val vipPopKey = StringDecoder.decodeString("")

        /**
         * 是否需要展示弹框。
         * 1. 没有用户信息时默认展示。
         * 2. 记录与当前用户类型和当天日期一致时，按剩余次数判断。
         * 3. 否则重新保存记录。
         *
         * @return 是否展示弹框。
         */
        fun shouldShowPopup(): Boolean {
            // No user info means no record can be matched, so the popup is always allowed.
            val dogUserInfo = AppStateManager.loadUserInfo()

            if (dogUserInfo != null) {
                val jsonCmsKeys = SPUtils.getInstance().getString(StringDecoder.decodeString(""))
                if (!TextUtils.isEmpty(jsonCmsKeys)) {
                    val historyBehaviourRecord = GsonUtils.fromJson(jsonCmsKeys, ChanceState::class.java)

                    val today = getTodayDate()
                    // The stored count is used only when both the first-day flag and the date
                    // string match today. For example, a record from yesterday, or one saved
                    // before the user's first-day flag changed, is replaced with a fresh full
                    // count.
                    if (historyBehaviourRecord.isFirstDay == dogUserInfo.firstDay
                        && historyBehaviourRecord.curDate == today) {
                        Tag.log(StringDecoder.decodeString("") + historyBehaviourRecord.chanceNum)
                        return historyBehaviourRecord.chanceNum > 0
                    } else {
                        // 用户类型或日期变化，重置记录
                        Tag.log(StringDecoder.decodeString(""))
                        return savePopRecord(dogUserInfo.firstDay)
                    }
                } else {
                    // 不存在历史记录，则保存新的弹框记录。
                    Tag.log(StringDecoder.decodeString(""))
                    return savePopRecord(dogUserInfo.firstDay)
                }
            } else {
                return true
            }
        }

        /**
         * 保存弹框行为记录。
         *
         * @param isNewUser 是否是新用户。若是新用户，则使用新用户的弹框次数；否则使用老用户的次数。
         * @return 保存的次数是否大于 0。
         */
        private fun savePopRecord(isNewUser: Boolean): Boolean {
            // The count comes from the ad config when one is loaded. Without a config it defaults
            // to 3 for a new user and 1 for others. A configured count of 0 makes the popup not
            // show.
            val popMaxCount = AdManager.adConfig?.run {
                if (isNewUser) this.newUserVipPopCount else this.oldUserVipPopCount
            } ?: if (isNewUser) 3 else 1

            val record = ChanceState(popMaxCount, getTodayDate(), isNewUser)
            SPUtils.getInstance().put(
                StringDecoder.decodeString(""),
                GsonUtils.toJson(record)
            )
            // Reports whether the fresh record allows at least one showing.
            return popMaxCount > 0
        }

        /**
         * 获取当前日期。
         *
         * @return 格式化后的日期字符串。
         */
        private fun getTodayDate(): String {
            // The formatted string is compared by plain equality in shouldShowPopup, so the daily
            // record resets whenever this string changes.
            return SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
        }
    }
}
