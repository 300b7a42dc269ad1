/*
 * Shows three wallpaper header tiles, each bound to a GravityBean, and reacts to taps and bus
 * events for them. setup inflates the header layout into this view and wires the click listeners,
 * so it must run before the setGravityHeaderImage methods, which look up views inside that layout.
 * A tap on tile n sends a tracking event and then opens the preview screen at index n−1 of the
 * list given to setup. A MessageEvent on the main thread may load an interstitial ad into the
 * container that setup stored, using the fragment stored with it.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.MessageEvent
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {
    /**
     * 传入参数
     */
    private lateinit var hostFragment: Fragment
    private var hostContainer: ViewGroup? = null
    /**
     * The preview receives this whole list and is positioned by tile number, not by the headerBean
     * of the tapped tile.
     */
    private var beanList: List<GravityBean>? = null

    /**
     * 三个头图对应的数据
     */
    private var headerBean1: GravityBean? = null
    private var headerBean2: GravityBean? = null
    private var headerBean3: GravityBean? = null

    /**
     * Maps view ids to looked-up views so repeated setter calls skip findViewById; only non-null
     * results are stored, so a miss is tried again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(resId: Int): View? {
        viewCache[resId]?.let { return it }
        val view: View? = findViewById(resId)
        if (view != null) {
            viewCache[resId] = view
        }
        return view
    }

    /**
     * Needed if the inflated children are replaced, otherwise cached entries keep pointing at the
     * old views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )


    fun setGravityHeaderImage1(bean: GravityBean) {
        headerBean1 = bean
        val imgTag = findCachedView(R.id.imgTag1) as ImageView
        // A vipFeatures value of 1 picks the VIP tag; any other value, including 0, shows the 3D
        // badge.
        if (bean.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag).into(imgTag)
        } else {
            Glide.with(context).load(R.mipmap.bg_3d).into(imgTag)
        }
        val img = findCachedView(R.id.gravityHeaderImage1) as ImageView
        val url = bean.previewImage
        Glide.with(context).load(url).into(img)
        // A disabled view gets no click callbacks, so this lets the listener attached in
        // setupClickListeners fire.
        img.isEnabled = true
    }

    /**
     * Same steps as setGravityHeaderImage1, applied to the second tile's views and headerBean2.
     */
    fun setGravityHeaderImage2(bean: GravityBean) {
        headerBean2 = bean
        val imgTag = findCachedView(R.id.imgTag2) as ImageView
        if (bean.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag).into(imgTag)
        } else {
            Glide.with(context).load(R.mipmap.bg_3d).into(imgTag)
        }
        val img = findCachedView(R.id.gravityHeaderImage2) as ImageView
        val url = bean.previewImage
        Glide.with(context).load(url).into(img)
        img.isEnabled = true
    }

    fun setGravityHeaderImage3(bean: GravityBean) {
        headerBean3 = bean
        val imgTag = findCachedView(R.id.imgTag3) as ImageView
        if (bean.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag).into(imgTag)
        } else {
            Glide.with(context).load(R.mipmap.bg_3d).into(imgTag)
        }
        val img = findCachedView(R.id.gravityHeaderImage3) as ImageView
        val url = bean.previewImage
        Glide.with(context).load(url).into(img)
        img.isEnabled = true
    }

    /**
     * 初始化方法
     * @param cont View的容器
     * @param frag 宿主Fragment
     * @param beanList 数据源
     */
    fun setup(cont: ViewGroup, frag: Fragment, beanList: List<GravityBean>) {
        this.hostFragment = frag
        this.hostContainer = cont
        this.beanList = beanList

        val inflater = LayoutInflater.from(context.applicationContext)
        // Inflated with no parent, so its layout params come from the addView call below.
        val headerView = inflater.inflate(R.layout.gravity_wallpaper_header, null)
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Listeners are attached after addView because findCachedView only finds the tiles once
        // the header layout is a child of this view.
        setupClickListeners()
    }

    private fun setupClickListeners() {
        (findCachedView(R.id.gravityHeaderImage1) as ImageView).setOnClickListener {
            handleImage1Click(it)
        }
        (findCachedView(R.id.gravityHeaderImage2) as ImageView).setOnClickListener {
            handleImage2Click(it)
        }
        (findCachedView(R.id.gravityHeaderImage3) as ImageView).setOnClickListener {
            handleImage3Click(it)
        }
    }

    /**
     * Tracks the tap first, then opens the preview for tile 1.
     */
    private fun handleImage1Click(view: View) {
        // 上报点击
        showUnlockDialog(headerBean1)
        // 打开预览
        openPreview(1)
    }

    private fun handleImage2Click(view: View) {
        // 上报点击
        showUnlockDialog(headerBean2)
        // 打开预览
        openPreview(2)
    }

    private fun handleImage3Click(view: View) {
        // 上报点击
        showUnlockDialog(headerBean3)
        // 打开预览
        openPreview(3)
    }

    /**
     * 打开预览界面 GravityPreviewActivity
     */
    private fun openPreview(position: Int) {
        GravityPreviewActivity.start(
            context, GravityBeanList().apply {
                // Tiles are numbered from 1, so tile 3 opens the preview at index 2.
                this.position = position - 1 // 转为从0开始的下标
                // The list given to setup has to be an ArrayList here, otherwise this cast throws
                // ClassCastException.
                listData = beanList as ArrayList<GravityBean>
            })
    }

    /**
     * 上报点击事件
     */
    private fun showUnlockDialog(bean: GravityBean?) {
        // Sends one event built from fixed decoded strings through EventTracker, the same for
        // every tile.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }


    /**
     * Runs on the main thread for each MessageEvent posted to a bus this view is registered on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // 获取广告配置
        val adConfig = AdManager.getAdConfig()
        // Without an ad config the chance defaults to 30.
        val probabilityThreshold = adConfig?.closedInsetScreensProbability ?: 30

        // 生成0-99随机数
        val random = (Math.random() * 100).toInt()

        // 调试日志：记录随机数结果
        Tag.log(StringDecoder.decode("") + random + StringDecoder.decode("") + probabilityThreshold)

        // random is 0..99, so a threshold of 30 passes for 30 of 100 values, about a 30% chance; a
        // threshold of 0 never loads an ad and 100 or more always does.
        if (random < probabilityThreshold) {
            // 创建广告构建器
            val presenter = AdSlotPresenter.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                adType = AdType.INSERT
            )
                .enableShowWhenLoaded()
                .withAdView(AdSlotState().apply {
                    // The ad is shown inside the container given to setup; it is null until setup
                    // runs.
                    container = hostContainer
                })
                .build()

            // hostFragment is lateinit, so an event before setup throws
            // UninitializedPropertyAccessException; requireActivity also throws if the fragment is
            // not attached.
            presenter.load(hostFragment.requireActivity())
        }
    }

}
