/*
 * Runs the shared actions of a wallpaper detail pager: like, collect, share, decorate, tag chips,
 * count text, image loading, and three entry points that apply, save or charge-apply a wallpaper.
 * Each entry point logs a tracking event and then, when ads are allowed, calls
 * WallPaperModuleHelper.checkPaymentAndSet. On success the action goes straight on. On failure a
 * support-author dialog loads a rewarded ad, and closing that ad resumes the same action. The
 * paths end in applySetWallpaper (apply by wallpaperType and service mode), in
 * checkStoragePermission then downloadAndSet (save to the device), or in requestOverlayThenSet
 * then applyChargeWallpaper. Download progress in all paths goes through one
 * clDetailDownloadProgress panel in the activity, opened by showDownloadProgress and reset by
 * hideDownloadProgress, so only one download can show progress at a time.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.lxj.xpopup.XPopup
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PermissionUtils.SimpleCallback
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.ad.SimpleAdListener
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.PermissionDialogCallback
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppConfig
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.DecorateManager
import unnamed.DownloadCallback
import unnamed.PetRecordReporter
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import unnamed.PageTagResolver
import unnamed.PayCallback
import unnamed.PetCategory
import unnamed.PetRecord
import unnamed.PetSource
import unnamed.StringDecoder
import unnamed.WallPaperSaver

/**
 * 详情页适配器抽象基类
 *
 * 封装动态/静态壁纸共用的设置、下载、分享、点赞、收藏以及付费/广告流程。
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /** 来源页面信息（懒加载） */
    val fromPageInfo: String by lazy {
        // Computed once, on first read, from the activity's page tag; a later reassignment of
        // activity does not change the cached value.
        PageTagResolver.getPageTag(activity).info
    }

    /** 当前适配器模式 */
    var adapterMode: AdapterMode = AdapterMode.COMMON

    /** 上次操作时间戳，用于计算操作间隔 */
    var lastActionTime: Long = System.currentTimeMillis()

    /** 广告/权限回调类（BaseDetailAdapterNAdListener 等）回到适配器的入口 */
    companion object {
        // Despite its name, this goes to requestOverlayThenSet, so the caller resumes the
        // overlay-permission and charge-apply path.
        internal fun continueDownload(adapter: BaseDetailAdapter, holder: BaseViewHolder, bean: WallPaperBean) =
            adapter.requestOverlayThenSet(holder, bean)

        // Resumes at applySetWallpaper, which picks single, multiclass or static setup from
        // wallpaperType and the service's current mode.
        internal fun downloadWithCategory(adapter: BaseDetailAdapter, holder: BaseViewHolder, bean: WallPaperBean) =
            adapter.applySetWallpaper(holder, bean)

        // Resumes the save path: storage permission first, then downloadAndSet once it is granted.
        internal fun continueSave(adapter: BaseDetailAdapter, holder: BaseViewHolder, bean: WallPaperBean) =
            adapter.checkStoragePermission(holder, bean)

        // Hides the shared progress panel and blanks both of its texts.
        internal fun resetDownloadState(adapter: BaseDetailAdapter) = adapter.hideDownloadProgress()

        // Passes a null callback, so this download never updates the progress panel and never
        // applies the wallpaper when it finishes.
        internal fun startDownload(adapter: BaseDetailAdapter, bean: WallPaperBean) =
            DownloadHelper.download(adapter.activity, bean, null)
    }

    /**
     * The base version only stores the mode; subclasses that override it can react to the switch
     * as well.
     */
    open fun changeMode(mode: AdapterMode) {

        adapterMode = mode
    }

    /**
     * 计算距上次操作的时间间隔（毫秒）
     * @return 若间隔 > 0 返回间隔值并更新时间戳，否则返回 -1
     */
    fun elapsedSinceLastAction(): Long {
        val now = System.currentTimeMillis()
        val interval = now - lastActionTime
        // A zero or negative gap, for example when the clock is moved back, returns -1 and keeps
        // the old stamp. For example, with last=1000 and now=1500 it returns 500 and the stamp
        // becomes 1500.
        if (interval > 0L) {
            lastActionTime = now
            return interval
        }
        return -1L
    }

    /**
     * Gate for the charge-apply path. It is true only when AdManager allows ads, the user holds
     * none of the three VIP types, and the set limit is not reached; unlike
     * canShowAdOrSetForFullscreen, no matching code bypasses the limit.
     */
    private fun canShowSlideAd(): Boolean {
        return AdManager.canShowAd()
                && !AppStateManager.hasTypeOneVip()
                && !AppStateManager.hasTypeTwoVip()
                && !AppStateManager.hasTypeThreeVip()
                && !WallPaperModuleHelper.isSetLimitReached()
    }


    fun onDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // The event carries the wallpaper id and the source page; the decorate screen opens
        // afterward whether or not tracking succeeds.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = bean.id.toString(),
                cominghur5 = fromPageInfo
            )
        )
        DecorateDetailActivity.start(activity, bean)
    }

    /**
     * Hook for subclasses; the base adapter ignores page selection.
     */
    open fun onItemSelected(position: Int) {}

    /** 为 true 时详情页不播放视频 */
    open fun isPlayBlocked(): Boolean = false

    /** 翻到（[visible] 为 true）一张壁纸时 */
    open fun onVisibilityChanged(holder: BaseViewHolder, item: WallPaperBean, visible: Boolean) {}

    /**
     * Hook for subclasses; nothing to reset in the base adapter.
     */
    open fun onReset() {}

    /** 刷新第 [position] 项（不在列表内时不动） */
    open fun refreshItem(position: Int) {
        // The indices check turns updateBean into a no-op when data.indexOf returns -1 for a bean
        // that is not in the list.
        if (position in data.indices) notifyItemChanged(position)
    }

    /** 刷新 [bean] 所在的项 */
    fun updateBean(bean: WallPaperBean) = refreshItem(data.indexOf(bean))

    /** 按 [bean] 重新绑定 [holder] */
    fun updateHolder(holder: BaseViewHolder, bean: WallPaperBean) = convert(holder, bean)

    /** 详情页关闭或换列表时，适配器放下它持有的东西 */
    open fun onDetach() {}


    fun bindTags(tagView: RecyclerView, tags: String?) {

        // INVISIBLE keeps the row's layout space; the view stays hidden on null tags, on an
        // exception or when no tag survives parsing.
        tagView.visibility = View.INVISIBLE
        if (tags == null) return

        // 清理并解析标签字符串
        val cleaned = tags.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
        try {
            val parts = cleaned.split(StringDecoder.decode(""))
            val tagNames = ArrayList<String>()
            for (part in parts) {
                // Drops the first and last character of each part. A part shorter than two
                // characters makes substring throw, and the empty catch below then leaves the tag
                // row invisible.
                val name = part.substring(1, part.length - 1)
                tagNames.add(name)
            }

            if (tagNames.size <= 0) return
            // Visibility turns on only after every part has parsed, so a partial list is never
            // shown.
            tagView.visibility = View.VISIBLE

            // 设置标签列表
            val adapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
            val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(activity)
            // Chips flow left to right and wrap onto new lines, aligned to the start.
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            tagView.setLayoutManager(layoutManager)
            tagView.setAdapter(adapter)
            adapter.setList(tagNames)
        } catch (e: Exception) {
        }
    }

    fun onCollectClick(bean: WallPaperBean) {
        // A missing current category is sent as the text "null", because toString is called on the
        // null-safe result.
        val category: CategoryBean? = DetailPresenter.currentCategory()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                bean.id.toString(),
                cominghur7 = fromPageInfo,
                cominghur8 = StringDecoder.decode(if (wallpaperType == 0) "" else "")
            )
        )

        // Tracking has already fired; a user without a cached profile gets a login dialog that
        // cannot be closed by back or an outside tap, and nothing is toggled.
        if (!AppStateManager.hasCachedProfile()) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity))
                .show()
            return
        }

        // Reads the bean's current collectStatus to choose cancel or add with action code 0; this
        // method neither flips the flag nor refreshes the icon.
        if (bean.collectStatus) {
            WallPaperModuleHelper.cancelAction(0, bean.id)
        } else {
            WallPaperModuleHelper.addAction(0, bean.id)
        }
    }

    fun setCountText(tvCount: TextView, count: Int) {
        var text: String
        // Counts of 10000 and up are divided by 10000 and formatted to two fraction digits before
        // the decoded unit suffix is added; for example, 123456 becomes 12.3456 before formatting.
        // Smaller counts, including negative ones, print as plain integers such as "9999".
        if (count >= 10000) {
            val v: Float = (count / 10000.0f)
            val format: String = NumberUtils.format(v, 2)
            text = format + StringDecoder.decode("")
        } else {
            text = count.toString()
        }
        tvCount.setText(text)
    }

    /**
     * Uses the same threshold, formatting and suffix as setCountText.
     */
    fun setNumberText(tvCount: TextView, count: Int) {
        var text: String
        if (count >= 10000) {
            val v: Float = (count / 10000.0f)
            val format: String = NumberUtils.format(v, 2)
            text = format + StringDecoder.decode("")
        } else {
            text = count.toString()
        }
        tvCount.setText(text)
    }

    fun onLikeClick(bean: WallPaperBean) {
        val category: CategoryBean? = DetailPresenter.currentCategory()
        // Logged before the login check, so taps by users who are not logged in are counted too.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                bean.id.toString(),
                cominghur7 = fromPageInfo
            )
        )
        // Report record for the like: the source depends on wallpaperType (0 gives dynamic,
        // anything else gives static) and the category is the "other" one.
        val record = PetRecord(
            bean.id.toString(),
            if (wallpaperType == 0) PetSource.dynamicSource() else PetSource.staticSource(),
            PetCategory.otherCategory()
        )
        val reportCategory: CategoryBean? = DetailPresenter.currentCategory()
        // Like the event above, a null current category gives the text "null"; summary and url
        // carry the first-day flag and the user's sex as strings.
        record.description = reportCategory?.id.toString()
        record.summary = AppStateManager.getFirstDayFlag().toString()
        record.url = AppStateManager.getUserSex().toString()
        // The report is sent before the login gate, so it goes out even when the like itself is
        // refused.
        PetRecordReporter.report(record)

        if (!AppStateManager.hasCachedProfile()) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity))
                .show()
            return
        }

        // Action code 1 selects the like action in WallPaperModuleHelper; as with collect, the
        // bean's flag is only read here.
        if (bean.likeStatus) {
            WallPaperModuleHelper.cancelAction(1, bean.id)
        } else {
            WallPaperModuleHelper.addAction(1, bean.id)
        }
    }

    fun setCollectIcon(icon: ImageView, collected: Boolean) {
        var resId: Int
        // Channel check: one decoded channel value gets the fingertip icon pair, and every other
        // channel gets the default pair.
        if (AppConfig.channel == StringDecoder.decode("")) {
            resId = if (collected) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
        } else {
            resId = if (collected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
        }
        icon.setImageResource(resId)
    }

    fun setLikeIcon(icon: ImageView, liked: Boolean) {
        val resId: Int
        if (liked) {
            // Only two states exist; this icon does not depend on the channel.
            resId = R.mipmap.ic_like_yes
        } else {
            resId = R.mipmap.ic_like_no
        }
        icon.setImageResource(resId)
    }

    fun onShareClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Logs only the wallpaper id, then hands wallpaperType to the share dialog so it can tell
        // dynamic from static.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = bean.id.toString()
            )
        )
        WallPaperModuleHelper.showShareDialog(activity, bean, wallpaperType)
    }

    fun setWallpaperSlide(holder: BaseViewHolder, bean: WallPaperBean) {
        val category: CategoryBean? = DetailPresenter.currentCategory()
        // Tracking fires on every tap, before the ad and VIP gate decides whether payment or an ad
        // is involved.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                bean.id.toString(),
                AppStateManager.getUserSex(),
                fromPageInfo
            )
        )
        // Users without the ad gate (VIP, ads off, or limit reached) go straight to
        // requestOverlayThenSet.
        if (canShowSlideAd()) {
            run {
                val eventHelper = EventHelper()
                val beanType: BeanType
                val type: Int = bean.type
                // This writes beanType onto the shared bean itself, so the mapping (0 gives
                // dynamic, 1 gives static, anything else gives NONE) stays on the list item after
                // this call.
                if (type == 0) {
                    beanType = BeanType.WALLPAPER_DYNAMIC
                } else if (type == 1) {
                    beanType = BeanType.WALLPAPER_STATIC
                } else {
                    beanType = BeanType.NONE
                }
                bean.beanType = beanType
                eventHelper.bean = bean
                // Action type 2 marks the charge-apply path for checkPaymentAndSet; the save path
                // uses 1, and the apply path uses 0, or 7 when isSlide is set.
                eventHelper.actionType = 2
                val str: String
                // Only wallpaperType 0 and 1 get a decoded label; any other type sends blank
                // beanType and fromPage values.
                if (wallpaperType == 0) {
                    str = StringDecoder.decode("")
                } else if (wallpaperType == 1) {
                    str = StringDecoder.decode("")
                } else {
                    str = ""
                }
                eventHelper.beanType = str
                val eventFromPage: String
                if (wallpaperType == 0) {
                    eventFromPage = StringDecoder.decode("")
                } else if (wallpaperType == 1) {
                    eventFromPage = StringDecoder.decode("")
                } else {
                    eventFromPage = ""
                }
                eventHelper.fromPage = eventFromPage
                // Success continues to the overlay-permission step; failure falls back to the
                // rewarded-ad flow for this same bean.
                WallPaperModuleHelper.checkPaymentAndSet(
                    activity, eventHelper, object : PayCallback<Int, Int> {
                        override fun onSuccess(t: Int) {
                            requestOverlayThenSet(holder, bean)
                        }

                        override fun onFailure(t: Int) {
                            dynamicAdFlow(holder, bean)
                        }
                    })
            }
        } else {
            // No payment or ad step here, so the overlay permission and charge apply follow at
            // once.
            requestOverlayThenSet(holder, bean)
        }
    }


    /**
     * Fallback after a failed payment check on the charge-apply path: it shows the support-author
     * dialog and, once that reports onLoaded, loads a rewarded ad into this page's item view.
     */
    private fun dynamicAdFlow(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Unlike the gate in setWallpaperSlide, this helper gets no beanType, and its fromPage
        // uses the PageTag descriptions.
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 2
        val scene: String
        if (wallpaperType == 0) {
            scene = PageTag.DYNAMIC_DETAIL.des
        } else if (wallpaperType == 1) {
            scene = PageTag.STATIC_DETAIL.des
        } else {
            scene = ""
        }
        eventHelper.fromPage = scene
        WallPaperModuleHelper
            .showSupportAuthorDialog(
                activity,
                eventHelper,
                object : AdLoadCallback {
                    override fun onLoaded() {
                        // Shows the global progress bar before the ad request starts.
                        AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                        // enableShowWhenLoaded displays the rewarded ad as soon as it is loaded,
                        // with no separate show call.
                        val builder: AdSlotPresenter.Builder =
                            AdSlotPresenter.Builder(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                AdType.MOTIVATIONAL
                            )
                                .enableShowWhenLoaded()
                        val adSlotState = AdSlotState()
                        // The ad renders inside the flDetailVideoAd frame of the holder that
                        // started the flow.
                        adSlotState.setContainer(
                            holder.itemView
                                .findViewById<FrameLayout>(R.id.flDetailVideoAd)
                        )
                        // Closing the ad hands control back through downloadVideoAdCallback to
                        // requestOverlayThenSet.
                        builder
                            .withAdView(adSlotState)
                            .withListener(downloadVideoAdCallback(this@BaseDetailAdapter, holder, bean))
                            .build()
                            .load(activity)
                    }
                })
    }

    /**
     * Only onAdClosed is overridden, so closing the ad is the one ad event that resumes the
     * overlay-permission path here.
     */
    private fun downloadVideoAdCallback(
        adapter: BaseDetailAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) = object : SimpleAdListener() {
        override fun onAdClosed() {
            requestOverlayThenSet(holder, bean)
        }
    }

    fun openMulticlass(bean: WallPaperBean) {
        // Opens the multiclass screen seeded with this bean; no tracking or gating is done first.
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    private fun requestOverlayThenSet(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Before Android M the draw-overlay permission is granted at install, so older devices
        // skip straight to the charge apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                // An explanation dialog comes before the system request; dismissing it without
                // confirming ends the flow with nothing applied.
                XPopup.Builder(activity)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            activity,
                            object :
                                RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    // Called before leaving for the permission request, so
                                    // AppLifecycleTracker can skip the next ad when the app
                                    // returns.
                                    AppLifecycleTracker.enableSkipNextAd()
                                    PermissionUtils.requestDrawOverlays(
                                        drawOverlaysTask(
                                            this@BaseDetailAdapter,
                                            bean
                                        )
                                    )
                                }
                            })
                    )
                    .show()
            } else {
                applyChargeWallpaper(bean)
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }

    /**
     * Permission result for the overlay request: a grant continues to applyChargeWallpaper, and a
     * denial ends the flow silently.
     */
    private fun drawOverlaysTask(
        adapter: BaseDetailAdapter,
        bean: WallPaperBean
    ) = object : SimpleCallback {
        override fun onGranted() {
            applyChargeWallpaper(bean)
        }

        override fun onDenied() {
        }
    }

    private fun applyChargeWallpaper(bean: WallPaperBean) {
        // If the file for this bean is already on disk, it is applied at once; otherwise
        // downloadWallpaper in mode 1 downloads it and then does the same apply and success flow.
        val videoPath: String = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        if (File(videoPath).exists()) {
            ChargeManager.applyWallPaper(activity, bean)
            // The success flow gets the CHARGE_ANIM scene and the activity's current page tag.
            WallPaperModuleHelper.handleSetSuccessFlow(
                activity,
                SetSuccessScene.CHARGE_ANIM,
                bean,
                PageTagResolver.getPageTag(activity)
            )
        } else {
            downloadWallpaper(bean, 1)
        }
    }

    private fun checkStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // Both decoded permissions must be held; if either is missing, the request path runs.
        val allGranted: Boolean = PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))
        if (!allGranted) {

            // The hint dialog goes up before the system prompt and is dismissed in both the
            // granted and the denied callback.
            PermissionHintDialog.show(
                context,
                StringDecoder.decode("")
            )

            PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
                .callback(object : SimpleCallback {
                    override fun onGranted() {
                        // 销毁权限提示弹窗
                        PermissionHintDialog.dismiss()
                        // Saving starts only after the grant arrives, so the save never runs
                        // without the permission.
                        downloadAndSet(bean, holder)
                    }

                    override fun onDenied() {

                        // 销毁权限提示弹窗
                        PermissionHintDialog.dismiss()
                        // After a denial, RequestPermissionDialog explains the situation; its
                        // buttons only dismiss the hint (see permissionDialogCallback) and do not
                        // request again.
                        XPopup.Builder(activity)
                            .asCustom(
                                RequestPermissionDialog(activity).withDialogCallBack(
                                    permissionDialogCallback()
                                )
                            )
                            .show()
                    }
                }).request()
        } else {
            // Already granted: the save starts without any dialog.
            downloadAndSet(bean, holder)
        }
    }



    /**
     * Same as canShowSlideAd, except that when AppStateManager.isMatchingCode(288) is true, the ad
     * and payment path still runs after the set limit is reached.
     */
    private fun canShowAdOrSetForFullscreen(): Boolean {
        return AdManager.canShowAd()
                && !AppStateManager.hasTypeOneVip()
                && !AppStateManager.hasTypeTwoVip()
                && !AppStateManager.hasTypeThreeVip()
                && (AppStateManager.isMatchingCode(288) || !WallPaperModuleHelper.isSetLimitReached())
    }


    private fun showAdThenSet(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        isSlide: Boolean
    ) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        // isSlide switches the action type between 7 and 0 for the payment dialog.
        eventHelper.actionType = if (isSlide) 7 else 0
        val sceneCode: String
        if (wallpaperType == 0) {
            sceneCode = PageTag.DYNAMIC_DETAIL.des
        } else if (wallpaperType == 1) {
            sceneCode = PageTag.STATIC_DETAIL.des
        } else {
            sceneCode = ""
        }
        eventHelper.fromPage = sceneCode
        WallPaperModuleHelper
            .showSupportAuthorDialog(
                activity, eventHelper,
                object : AdLoadCallback {
                    override fun onLoaded() {
                        AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                        // Ad slot: wallpaperType 0 uses one decoded slot, and every other type
                        // uses the second.
                        val adSlot: String = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        val builder: AdSlotPresenter.Builder =
                            AdSlotPresenter.Builder(adSlot, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                                .enableShowWhenLoaded()
                        val adSlotState = AdSlotState()
                        adSlotState.setContainer(
                            holder.itemView
                                .findViewById<FrameLayout>(R.id.flDetailVideoAd)
                        )
                        // Closing the ad resumes at applySetWallpaper through
                        // setWallpaperVideoAdCallback.
                        builder
                            .withAdView(adSlotState)
                            .withListener(setWallpaperVideoAdCallback(this@BaseDetailAdapter, holder, bean))
                            .build()
                            .load(activity)
                    }
                })
    }

    /**
     * Resumes the apply path when the rewarded ad shown by showAdThenSet is closed.
     */
    private fun setWallpaperVideoAdCallback(
        adapter: BaseDetailAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) = object : SimpleAdListener() {
        override fun onAdClosed() {
            applySetWallpaper(holder, bean)
        }
    }

    private fun downloadAndSet(
        bean: WallPaperBean,
        holder: BaseViewHolder
    ) {
        // One callback serves both the video save and the image save, writing progress into the
        // shared panel.
        val saveCallback: WallPaperSaver.SaveCallback = object : WallPaperSaver.SaveCallback {
            override fun onProgress(current: Int, total: Int) {
                // For example, current=512 and total=1024 give 0.5 and then "50%".
                val progress: String = formatPercent(current, total)
                activity
                    .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .setText(progress)
            }

            // Completion and error are both posted to the main thread before the panel is hidden,
            // because they touch views.
            override fun onComplete() {
                postToMain { hideDownloadProgress() }
            }

            override fun onError() {
                postToMain { hideDownloadProgress() }
            }
        }
        // Any wallpaperType other than 0 or 1 falls through, so nothing is saved and the progress
        // panel never appears.
        when (wallpaperType) {
            0 -> downloadDynamic(holder, bean, saveCallback)
            1 -> downloadStatic(holder, bean, saveCallback)
        }
    }

    private fun downloadDynamic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        saveCallback: WallPaperSaver.SaveCallback
    ) {
        // The file name is the bean id plus a decoded extension; it is used only to look for an
        // already-saved copy.
        val fileName: String = bean.id.toString() + StringDecoder.decode("")
        val type: Int = 1
        // Type 1 selects the save-related hint text, unlike the type 0 used by downloadWallpaper.
        showDownloadProgress(type)
        // Media kind 0 is checked here and 1 in downloadStatic; when a copy already exists, a
        // toast is shown and the panel closes without downloading.
        val exists: Boolean = WallPaperSaver.isMediaExists(activity, fileName, 0)
        if (exists) {
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            // Progress and the panel's closing come from saveCallback, not from this method.
            WallPaperSaver.saveWallpaper(activity, bean, saveCallback)
        }
    }

    private fun downloadStatic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        saveCallback: WallPaperSaver.SaveCallback
    ) {
        // Mirrors downloadDynamic with the static file extension and media kind 1, and saves
        // through downloadWallpaperImage.
        val fileName: String = bean.id.toString() + StringDecoder.decode("")
        val type = 1
        showDownloadProgress(type)
        val exists: Boolean = WallPaperSaver.isMediaExists(activity, fileName, 1)
        if (exists) {
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            // The callback's onComplete or onError hides the panel when the image download ends.
            WallPaperSaver.downloadWallpaperImage(activity, bean, saveCallback)
        }
    }

    /**
     * Opens the shared panel and blanks the percentage so an old value does not flash. The type
     * selects the hint: 0 for apply downloads, 1 for saves, and any other value leaves the hint
     * blank.
     */
    private fun showDownloadProgress(type: Int = 0) {
        val tvHint: TextView
        val clDetailDownloadProgress = activity
            .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        clDetailDownloadProgress.visibility = View.VISIBLE
        val tvDownloadProgress = clDetailDownloadProgress
            .findViewById<TextView>(R.id.tvDownloadProgress)
        tvDownloadProgress.text = ""
        tvHint = clDetailDownloadProgress.findViewById<TextView>(R.id.tvDownLoadProgressHint)
        var hintText: String
        if (type == 0) {
            hintText = StringDecoder.decode("")
        } else if (type == 1) {
            hintText = StringDecoder.decode("")
        } else {
            hintText = ""
        }
        tvHint.text = hintText
    }

    /**
     * GONE removes the panel from layout, and clearing both texts means the next
     * showDownloadProgress starts blank even if it skips one of them.
     */
    private fun hideDownloadProgress() {
        val clDetailDownloadProgress = activity
            .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
        clDetailDownloadProgress.visibility = View.GONE
        clDetailDownloadProgress
            .findViewById<TextView>(R.id.tvDownloadProgress)
            .text = ""
        clDetailDownloadProgress
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = ""
    }

    /**
     * Downloads the bean through DownloadHelper with the shared panel open. On success the bean is
     * applied only if it is still the page on screen, the activity is alive and the file exists.
     * The mode selects the apply: 0 sets a video wallpaper, 1 applies the charge wallpaper, and 2
     * saves it through DecorateManager.
     */
    private fun downloadWallpaper(bean: WallPaperBean, mode: Int) {
        showDownloadProgress(0)
        DownloadHelper
            .download(activity, bean, object : DownloadCallback<WallPaperBean> {
                // Unlike the save callback, progress here is written directly, with no postToMain.
                override fun onProgress(current: Int, total: Int) {
                    val progress: String = formatPercent(current, total)
                    activity
                        .findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                        .findViewById<TextView>(R.id.tvDownloadProgress)
                        .setText(progress)
                }

                override fun onFailure() {
                    // A failure only closes the panel; no message is shown and nothing is applied.
                    hideDownloadProgress()
                }

                override fun onSuccess(b: WallPaperBean) {

                    // The panel closes before any of the checks, so it is gone even when the
                    // result is thrown away.
                    hideDownloadProgress()
                    // findFirstCompletelyVisibleItemPosition returns -1 when no page is fully
                    // visible, for example mid-swipe; getOrNull then gives null and the result is
                    // dropped.
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstItem: Int = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    val item: WallPaperBean = data.getOrNull(firstItem) ?: return


                    // For example, if wallpaper 42 finished downloading while the user has moved
                    // to wallpaper 57, nothing is applied.
                    if (b.id != item.id) {
                        // 视图item不是原来的item
                        return
                    }

                    // 判断详情页界面是否已经销毁
                    if (activity.isDestroyed) {
                        return
                    }

                    // Checks the file again, so a download that reported success without leaving a
                    // file on disk is ignored.
                    val videoPath: String = WallPaperModuleHelper.getWallpaperFilePath(activity, b)
                    val exists: Boolean = File(videoPath).exists()
                    if (!exists) return


                    // 根据模式进行处理
                    when (mode) {
                        // Same call as applySingleWallpaper makes when the file is already
                        // present.
                        0 -> {
                            WallPaperModuleHelper.setVideoWallpaperWithFlag(b, activity, 1, false)
                        }

                        1 -> {
                            // Same apply and success flow as applyChargeWallpaper uses when the
                            // file already exists.
                            ChargeManager.applyWallPaper(activity, b)
                            WallPaperModuleHelper.handleSetSuccessFlow(
                                activity,
                                SetSuccessScene.CHARGE_ANIM,
                                b,
                                PageTagResolver.getPageTag(activity)
                            )
                        }

                        2 -> {
                            // Saves the downloaded file through DecorateManager and reports the
                            // DECORATE_WALLPAPER success scene.
                            DecorateManager.saveWallpaper(activity, b)
                            WallPaperModuleHelper.handleSetSuccessFlow(
                                activity,
                                SetSuccessScene.DECORATE_WALLPAPER,
                                b,
                                PageTagResolver.getPageTag(activity)
                            )
                        }
                    }
                }
            })
    }

    private fun applySetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // wallpaperType 0 applies a video wallpaper according to the service's mode, 1 opens the
        // static setup dialog, and any other value does nothing.
        when (wallpaperType) {
            0 -> {
                val currentMode: WallpaperMode =
                    VideoWallpaperService.getCurrentMode()
                // Only SINGLE and MULTICLASS are handled; any other mode from
                // VideoWallpaperService leaves the tap without effect.
                when (currentMode) {
                    WallpaperMode.SINGLE -> {
                        applySingleWallpaper(bean)
                    }

                    WallpaperMode.MULTICLASS -> {
                        // In multiclass mode the user chooses: clickType 1 sets this one
                        // wallpaper, and any other value adds it to the multiclass set instead.
                        XPopup.Builder(context)
                            .asCustom(
                                SetMultiWallpaperDialog(context) { _, clickType ->
                                    if (clickType == 1) {
                                        applySingleWallpaper(bean)
                                    } else {
                                        MulticlassWallpaperSetHelper
                                            .addWallpaper(activity, bean)
                                    }
                                }
                            )
                            .show()
                    }

                    else -> {
                    }
                }
            }

            1 -> {
                WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
            }
        }
    }

    /**
     * Applies from disk when the file exists; otherwise downloadWallpaper in mode 0 downloads it
     * and makes the same setVideoWallpaperWithFlag call afterward.
     */
    private fun applySingleWallpaper(bean: WallPaperBean) {
        val videoPath: String = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        val exists: Boolean = File(videoPath).exists()
        if (exists) {
            WallPaperModuleHelper.setVideoWallpaperWithFlag(bean, activity, 1, false)
        } else {
            downloadWallpaper(bean, 0)
        }
    }



    fun setWallpaperDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        val category: CategoryBean? = DetailPresenter.currentCategory()
        // The event includes the user's sex, the source page and a decoded label chosen by
        // wallpaperType.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                bean.id.toString(),
                AppStateManager.getUserSex(),
                fromPageInfo,
                if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )
        // Same report shape as onLikeClick but with the default category, and it is sent before
        // any gating.
        val record = PetRecord(
            bean.id.toString(),
            if (wallpaperType == 0) PetSource.dynamicSource() else PetSource.staticSource(),
            PetCategory.defaultCategory()
        )
        val reportCategory: CategoryBean? = DetailPresenter.currentCategory()
        record.description = reportCategory?.id.toString()
        record.summary = AppStateManager.getFirstDayFlag().toString()
        record.url = AppStateManager.getUserSex().toString()
        PetRecordReporter.report(record)

        // This path saves rather than applies: it gates on canShowAdOrSetForFullscreen, and both
        // payment success and the no-ad case end in checkStoragePermission.
        if (canShowAdOrSetForFullscreen()) {
            val eventHelper = EventHelper()
            val beanType: BeanType
            val type: Int = bean.type
            if (type == 0) {
                beanType = BeanType.WALLPAPER_DYNAMIC
            } else if (type == 1) {
                beanType = BeanType.WALLPAPER_STATIC
            } else {
                beanType = BeanType.NONE
            }
            // As in setWallpaperSlide, bean.type is mapped onto the shared bean's beanType before
            // the payment check.
            bean.beanType = beanType
            eventHelper.bean = bean
            // Action type 1 identifies the save path to checkPaymentAndSet.
            eventHelper.actionType = 1
            var str: String
            if (wallpaperType == 0) {
                str = StringDecoder.decode("")
            } else if (wallpaperType == 1) {
                str = StringDecoder.decode("")
            } else {
                str = ""
            }
            eventHelper.beanType = str


            var eventFromPage: String
            if (wallpaperType == 0) {
                eventFromPage = StringDecoder.decode("")
            } else if (wallpaperType == 1) {
                eventFromPage = StringDecoder.decode("")
            } else {
                eventFromPage = ""
            }
            eventHelper.fromPage = eventFromPage
            WallPaperModuleHelper.checkPaymentAndSet(
                activity, eventHelper,
                object : PayCallback<Int, Int> {
                    override fun onSuccess(t: Int) {
                        checkStoragePermission(holder, bean)
                    }

                    override fun onFailure(t: Int) {
                        // After a failed payment check, the rewarded ad must be closed before the
                        // storage permission is checked.
                        staticAdFlow(holder, bean)
                    }
                })
        } else {
            checkStoragePermission(holder, bean)
        }
    }

    /**
     * Ad fallback for the save path: same dialog, slot choice and container as showAdThenSet, but
     * closing the ad leads to checkStoragePermission.
     */
    private fun staticAdFlow(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 1
        val sceneCode: String
        if (wallpaperType == 0) {
            sceneCode = PageTag.DYNAMIC_DETAIL.des
        } else if (wallpaperType == 1) {
            sceneCode = PageTag.STATIC_DETAIL.des
        } else {
            sceneCode = ""
        }
        eventHelper.fromPage = sceneCode

        WallPaperModuleHelper
            .showSupportAuthorDialog(
                activity, eventHelper,
                object : AdLoadCallback {
                    override fun onLoaded() {
                        // Progress bar first, then the ad request; enableShowWhenLoaded displays
                        // the ad as soon as it loads.
                        AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                        val adSlot: String = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        val builder: AdSlotPresenter.Builder = AdSlotPresenter
                            .Builder(adSlot, StringDecoder.decode(""), AdType.MOTIVATIONAL)
                            .enableShowWhenLoaded()
                        val adSlotState = AdSlotState()
                        adSlotState.setContainer(
                            holder.itemView
                                .findViewById<FrameLayout>(R.id.flDetailVideoAd)
                        )
                        builder
                            .withAdView(adSlotState)
                            .withListener(
                                saveVideoAdCallback(this@BaseDetailAdapter, holder, bean)
                            )
                            .build()
                            .load(activity)
                    }
                })
    }

    /**
     * Closing the ad leads to the storage permission check and then the save.
     */
    private fun saveVideoAdCallback(
        adapter: BaseDetailAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) = object : SimpleAdListener() {
        override fun onAdClosed() {
            checkStoragePermission(holder, bean)
        }
    }

    open fun setWallpaperWithAd(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        isSlide: Boolean = false
    ) {
        val category: CategoryBean? = DetailPresenter.currentCategory()
        // Evaluating elapsedSinceLastAction here also moves lastActionTime to now, so each tap
        // logs the gap since the previous tap, or -1.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                bean.id.toString(),
                AppStateManager.getUserSex(),
                fromPageInfo,
                if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                cominghur11 = elapsedSinceLastAction()
            )
        )
        // Third report variant: like the other two, but with the wallpaper category, sent before
        // any gating.
        val record = PetRecord(
            bean.id.toString(),
            if (wallpaperType == 0) PetSource.dynamicSource() else PetSource.staticSource(),
            PetCategory.wallpaperCategory()
        )
        val reportCategory: CategoryBean? = DetailPresenter.currentCategory()
        record.description = reportCategory?.id.toString()
        record.summary = AppStateManager.getFirstDayFlag().toString()
        record.url = AppStateManager.getUserSex().toString()
        PetRecordReporter.report(record)
        // Only a DetailActivity supplies pageIds; in any other activity the value is null and the
        // 0 check below is false.
        val pageIds: IntArray? =
            if (activity is DetailActivity) (activity as DetailActivity).pageIds else null
        // For example, pageIds [3, 0] makes b true, so the payment and ad step is skipped and
        // applySetWallpaper runs directly.
        val b = pageIds != null && pageIds.contains(0)
        if (canShowAdOrSetForFullscreen() && !b) {
            run {
                val eventHelper = EventHelper()
                val beanType: BeanType
                val type: Int = bean.type
                if (type == 0) {
                    beanType = BeanType.WALLPAPER_DYNAMIC
                } else if (type == 1) {
                    beanType = BeanType.WALLPAPER_STATIC
                } else {
                    beanType = BeanType.NONE
                }
                bean.beanType = beanType
                eventHelper.bean = bean
                var value: Int
                // isSlide chooses action type 7, and the default false chooses 0; the same flag is
                // passed on to showAdThenSet on failure.
                if (isSlide) {
                    value = 7
                } else {
                    value = 0
                }
                eventHelper.actionType = value

                var str: String
                if (wallpaperType == 0) {
                    str = StringDecoder.decode("")
                } else if (wallpaperType == 1) {
                    str = StringDecoder.decode("")
                } else {
                    str = ""
                }
                eventHelper.beanType = str


                val eventFromPage: String
                if (wallpaperType == 0) {
                    eventFromPage = StringDecoder.decode("")
                } else if (wallpaperType == 1) {
                    eventFromPage = StringDecoder.decode("")
                } else {
                    eventFromPage = ""
                }
                eventHelper.fromPage = eventFromPage
                WallPaperModuleHelper.checkPaymentAndSet(
                    activity, eventHelper,
                    object : PayCallback<Int, Int> {
                        override fun onSuccess(t: Int) {
                            // Payment success applies right away; failure runs the rewarded-ad
                            // fallback, which also ends in applySetWallpaper.
                            applySetWallpaper(holder, bean)
                        }

                        override fun onFailure(t: Int) {
                            showAdThenSet(holder, bean, isSlide)
                        }
                    })
            }
        } else {
            // Reached for VIP users, when ads are off, when the limit is hit without code 288, or
            // when pageIds contains 0.
            applySetWallpaper(holder, bean)
        }
    }


    fun loadImage(context: Context, view: ImageView, url: String?) {
        // A null or empty url skips Glide entirely, so the view keeps whatever image it showed
        // before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view)
        }
    }


    /**
     * Loads only the first imageGroup entry. A null or empty group, a null first entry or a blank
     * img_url loads nothing. It uses the adapter's context, not the context parameter that
     * loadImage takes.
     */
    fun loadFirstBigImage(imageView: ImageView, bean: WallPaperBean) {
        var firstBigImageUrl: String? = null
        val imgGroup = bean.imageGroup
        if (imgGroup == null || imgGroup.isEmpty()) {
            return
        }
        val info = imgGroup[0]
        if (info != null) {
            firstBigImageUrl = info.img_url
        }
        if (!TextUtils.isEmpty(firstBigImageUrl)) {
            Glide
                .with(context)
                .load(firstBigImageUrl)
                .into(imageView)
        }
    }

    /** 复用的holder先取消上一张壁纸还在加载的图片（其target记在imageView.tag）和这个view的大图请求 */
    fun clearEarlierLoad(imageView: ImageView) {
        // An imageView tag that is not a Glide Target becomes null through as?.
        Glide.with(context).clear(imageView.tag as? Target<*>)
        Glide.with(context).clear(imageView)
    }

    /**
     * Rounds the ratio to two digits with NumberUtils, then scales it and truncates to a whole
     * percent; for example, 1 of 3 gives 0.333…, then "0.33", then "33%".
     */
    private fun formatPercent(current: Int, total: Int): String {
        val ratio = current.toFloat() / total
        var percent = ""
        // Any exception while formatting or parsing leaves the text empty instead of throwing into
        // the download callback.
        try {
            val formatted: String = NumberUtils.format(ratio, 2)
            percent = (formatted.toFloat() * 100).toInt().toString() + "%"
        } catch (e: Exception) {
        }
        return percent
    }

    /**
     * Both buttons of RequestPermissionDialog only close the hint dialog; neither one requests the
     * permission again, so the save ends after a denial.
     */
    private fun permissionDialogCallback() = object : PermissionDialogCallback() {
        override fun onConfirm() {
            // 销毁权限提示弹窗
            PermissionHintDialog.dismiss()
        }

        override fun onCancel() {
            // 销毁权限提示弹窗
            PermissionHintDialog.dismiss()
        }
    }
}
