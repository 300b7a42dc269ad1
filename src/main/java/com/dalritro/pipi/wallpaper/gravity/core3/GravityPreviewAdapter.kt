/*
 * Adapter for a paged list of gravity wallpaper items. Each row shows its preview image and a VIP
 * tag. Selecting a row loads that item's resources and then replaces the row's static background
 * with a live 3D GL view. The field position, the holders map filled in convert and the single
 * glSurfaceView are shared by every step. setActivity must run before any set-wallpaper click, and
 * a row must be bound before it is selected. The set path runs from click through an optional
 * permission request to needUnlock, then either a payment check and reward ad or a direct apply.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdListenerAdapter
import unnamed.AdLoadCallback
import unnamed.AdSlotPresenter
import unnamed.EventTracker
import unnamed.AppStateManager
import unnamed.PayCallback
import unnamed.StringDecoder as Encoder
import unnamed.PetRecordReporter
import unnamed.GravityJsonBuilder
import unnamed.GravityResourceListener
import unnamed.GravityResourceLoader
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.LoadMoreProvider
import unnamed.PetCategory
import unnamed.PetRecord
import unnamed.PetSource
import unnamed.RenderSetup
import unnamed.WallpaperThemeUtils

class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreProvider {
    /**
     * -1 means nothing is selected, and refreshPreview builds nothing in that case. The load, ad
     * and apply callbacks read this field when they fire, so they always act on the latest
     * selection.
     */
    private var position = -1
    /**
     * At most one GL view is held. It is released before a replacement is built and in
     * destroyPreview.
     */
    private var glSurfaceView: GLSurfaceView4D? = null
    /**
     * Background image of the row being previewed. It is shown again when the preview moves to
     * another row, and faded out once the new GL view is attached.
     */
    private var backgroundView: ImageView? = null
    private var previewLayout: FrameLayout? = null
    /**
     * Keyed by layoutPosition at bind time. An entry is replaced when a holder is bound again at
     * that position and is not removed here.
     */
    private val holders = hashMapOf<Int, BaseViewHolder>()
    /**
     * Reading this before setActivity throws UninitializedPropertyAccessException. Permission
     * requests, payment, ad dialogs and the wallpaper apply all use it.
     */
    private lateinit var activity: GravityPreviewActivity

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(layout: FrameLayout) {
        this.previewLayout = layout
    }

    /**
     * Tracks the selection, reports a PetRecord with the category name and stores the index. It
     * then shows the row's progress overlay and starts loading. position must be assigned before
     * applyStartPreview, because the loader callbacks read it.
     */
    fun selectItem(position: Int) {
        val analyticsJson = EventTracker.buildEventJson(
            cominghur = Encoder.gravityDecode(""),
            cominghur1 = Encoder.gravityDecode(""),
            cominghur2 = Encoder.gravityDecode(""),
            cominghur3 = GravityPreviewActivity.getInstance().getInfo(),
        )
        EventTracker.trackEvent(
            Encoder.gravityDecode(""),
            analyticsJson
        )

        // Throws IndexOutOfBoundsException if position is outside data.
        val gravityBean = data[position]

        val report = PetRecord(gravityBean.id.toString(), PetSource.getValue(), PetCategory.getName()).apply {
            summary = AppStateManager.getFirstDayFlag().toString()
            url = AppStateManager.getUserSex().toString()
        }
        PetRecordReporter.report(report)

        this.position = position
        Tag.log(Encoder.gravityDecode("") + this.position)
        // The !! throws if convert has not yet bound a holder at this position.
        holders[this.position]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        applyStartPreview()
    }

    // Loads the resources of the selected item; the preview starts once they are ready
    private fun applyStartPreview() {
        GravityResourceLoader(object : GravityResourceListener {
            // A failure for an item that is no longer selected is dropped after the config fetch,
            // so no toast appears for an earlier selection.
            override fun onLoadFailed(id: Int) {
                AppStateManager.fetchAppConfig()
                if (getItem(position).id != id) {
                    return
                }
                Toast.makeText(context, Encoder.gravityDecode(""), Toast.LENGTH_SHORT).show()
            }

            // Ignores loads that finish for an earlier selection. Example: select row 3 (id 10),
            // then row 5 (id 20); when id 10 completes, getItem(5).id is 20, so the method returns
            // without touching row 5.
            override fun onLoadComplete(id: Int) {
                if (getItem(position).id != id) {
                    return
                }
                AppStateManager.fetchAppConfig()
                // The safe calls make these updates do nothing if no holder is stored for the
                // position.
                holders[position]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                holders[position]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                refreshPreview()
            }
        }).load(getItem(position))
    }

    /**
     * Tears down the live preview. A second call does nothing because the field is already null.
     */
    fun destroyPreview() {
        glSurfaceView?.releaseSurface()
        glSurfaceView = null
    }

    /**
     * Delegates unchanged to the base implementation.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(baseQuickAdapter)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Stores the holder so selectItem and refreshPreview can later reach this row's views by
        // index.
        holders[holder.layoutPosition] = holder
        showItem(holder, item)
    }

    private fun showItem(holder: BaseViewHolder, item: GravityBean) {
        // Both branches are needed because holders are reused. Only vipFeatures == 1 shows the
        // tag, and any other value hides it.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))

        // The button background depends on whether the user is logged in at bind time.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setBackgroundResource(
                if (AppStateManager.isUserLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // DebouncingUtils.isValid with 1000 ms ignores repeat clicks on the same view within
            // one second.
            if (DebouncingUtils.isValid(it, 1000)) {
                val eventJson = EventTracker.buildEventJson(
                    cominghur = Encoder.gravityDecode(""),
                    cominghur1 = Encoder.gravityDecode(""),
                    cominghur2 = Encoder.gravityDecode(""),
                    cominghur3 = Encoder.gravityDecode(""),
                    cominghur4 = item.id.toString(),
                    cominghur5 = AppStateManager.getUserSex().toString(),
                    cominghur7 = GravityPreviewActivity.getInstance().getInfo(),
                )
                EventTracker.trackEvent(
                    Encoder.gravityDecode(""),
                    eventJson
                )

                // When isCompanyAndFlagged is true, the read/write permission must be granted
                // first. A refusal only shows a toast and stops. Otherwise the set flow runs
                // directly.
                if (AppStateManager.isCompanyAndFlagged()) {
                    PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            handleSetWallpaper(item)
                        }

                        override fun onRefused() {
                            ToastUtils.showShort(Encoder.gravityDecode(""))
                        }
                    })
                } else {
                    handleSetWallpaper(item)
                }
            }
        }
    }

    /**
     * Reports a PetRecord with the apply name, then either applies at once or, when needUnlock is
     * true, goes through the payment check.
     */
    private fun handleSetWallpaper(item: GravityBean) {
        val report = PetRecord(item.id.toString(), PetSource.getValue(), PetCategory.getApplyName()).apply {
            summary = AppStateManager.getFirstDayFlag().toString()
            url = AppStateManager.getUserSex().toString()
        }
        PetRecordReporter.report(report)

        if (needUnlock()) {
            // If the payment check succeeds, the wallpaper is applied. If it fails, the flow falls
            // back to the reward-ad offer.
            WallPaperModuleHelper.checkPaymentAndSet(
                activity,
                EventHelper().apply {
                    bean = item
                    actionType = 4
                    beanType = Encoder.gravityDecode("")
                    fromPage = Encoder.gravityDecode("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(data: Int) {
                        applyWallpaper()
                    }

                    override fun onFailure(code: Int) {
                        showRewardAd()
                    }
                }
            )
        } else {
            applyWallpaper()
        }
    }

    /**
     * Takes the item from the current position rather than from a parameter, so it offers the ad
     * for whichever row is selected when the payment check fails.
     */
    private fun showRewardAd() {
        val gravityBean = getItem(position)
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                bean = gravityBean
                actionType = 4
                fromPage = Encoder.gravityDecode("")
            },
            object : AdLoadCallback {
                // Runs once the support dialog reports onLoaded. It shows a progress bar and
                // builds a motivational ad that is shown as soon as it loads.
                override fun onLoaded() {
                    AppStateManager.showProgressBar(Encoder.gravityDecode(""), 1)
                    AdSlotPresenter.Builder(
                        Encoder.gravityDecode(""),
                        Encoder.gravityDecode(""),
                        AdType.MOTIVATIONAL
                    )
                        .enableShowWhenLoaded()
                        .withListener(object : AdListenerAdapter() {
                            // Per-listener flag, set in onAdRewarded and checked in onAdClosed.
                            // Closing the ad without the reward applies nothing.
                            private var rewarded = false
                            override fun onAdRewarded(ad: AdSlotPresenter) {
                                val rewardedJson = EventTracker.buildEventJson(
                                    cominghur = Encoder.gravityDecode(""),
                                    cominghur1 = Encoder.gravityDecode(""),
                                    cominghur2 = Encoder.gravityDecode(""),
                                    cominghur3 = Encoder.gravityDecode(""),
                                    cominghur4 = Encoder.gravityDecode(""),
                                )
                                EventTracker.trackEvent(
                                    Encoder.gravityDecode(""),
                                    rewardedJson
                                )
                                rewarded = true
                            }

                            override fun onAdExposed(ad: AdSlotPresenter) {
                                AppStateManager.fetchAppConfig()
                            }

                            override fun onAdClosed(ad: AdSlotPresenter) {
                                AppStateManager.fetchAppConfig()
                                if (rewarded) applyWallpaper()
                            }

                            // A failed ad is only tracked. Nothing is applied and no retry is
                            // made.
                            override fun onAdFailed(ad: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    Encoder.gravityDecode(""),
                                    EventTracker.buildEventJson(
                                        cominghur = Encoder.gravityDecode(""),
                                        cominghur1 = Encoder.gravityDecode(""),
                                        cominghur2 = Encoder.gravityDecode(""),
                                        cominghur3 = Encoder.gravityDecode(""),
                                    )
                                )
                            }
                        })
                        .build()
                        .load(activity)
                }
            }
        )
    }

    /**
     * Builds both JSON forms from the selected item. If a live wallpaper is already active, it
     * runs the success flow and saves both JSON strings through SPUtils. In every case it passes
     * the value 200 and a ThemeBundle (JSON, detail JSON, cache video dir) to
     * WallpaperThemeUtils.applyWallpaper.
     */
    private fun applyWallpaper() {
        val gravityJsonBuilder = GravityJsonBuilder(getItem(position))
        val active = WallpaperThemeUtils.isLiveWallpaperActive(context);
        if (active) {
            WallPaperModuleHelper.handleSetSuccessFlow(activity, SetSuccessScene.WALLPAPER_3D, getItem(position), activity.getPageTag())
            SPUtils.getInstance().put(Encoder.gravityDecode(""), gravityJsonBuilder.toJson().toString())
            SPUtils.getInstance().put(Encoder.gravityDecode(""), gravityJsonBuilder.toDetailJson().toString())
        }
        WallpaperThemeUtils.applyWallpaper(
            activity,
            200,
            WallpaperThemeUtils.ThemeBundle(
                gravityJsonBuilder.toJson(),
                gravityJsonBuilder.toDetailJson(),
                WallPaperModuleHelper.getCacheVideoDir()
            )
        )
    }

    // Drops the old 3D view and builds a new one for the selected item
    private fun refreshPreview() {
        // Releasing the old view first keeps only one GL surface alive across selections.
        glSurfaceView?.releaseSurface()
        glSurfaceView = null
        // Runs while backgroundView still points at the previous row, so that row gets its static
        // image back before the field moves to the new row.
        backgroundView?.visibility = View.VISIBLE
        if (position != -1) {
            backgroundView = holders[position]!!.itemView.findViewById(R.id.previewBackground)
            // The runnable is queued on the view's message queue, so the GL view is built after
            // the current pass. It reads position when it runs, not when it is posted.
            backgroundView!!.post {
                val gravityJsonBuilder = GravityJsonBuilder(getItem(position))
                val themesListObject = ThemesListObject(WallPaperModuleHelper.getCacheVideoDir(), gravityJsonBuilder.toJson())
                val renderObject = RenderObject(gravityJsonBuilder.toDetailJson())
                // RenderSetup.create receives the same themesListObject that the view gets, so the
                // view and its renderer share one theme list.
                glSurfaceView = GLSurfaceView4D(context, themesListObject, RenderSetup.create(renderObject, themesListObject))
                val previewView = holders[position]!!.itemView.findViewById<FrameLayout>(R.id.previewView)
                // Clears anything left in this row's container before adding the new GL view,
                // which fills the frame.
                previewView.removeAllViews()
                previewView.addView(glSurfaceView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                // Fades the static background over 1200 ms to reveal the GL view underneath.
                AnimationUtils.animateState(backgroundView!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
            // This tracking call runs right away and does not wait for the posted view
            // construction.
            EventTracker.trackEvent(
                Encoder.gravityDecode(""),
                EventTracker.buildEventJson(
                    cominghur = Encoder.gravityDecode(""),
                    cominghur1 = Encoder.gravityDecode(""),
                    cominghur2 = Encoder.gravityDecode(""),
                    cominghur3 = Encoder.gravityDecode(""),
                    cominghur4 = getItem(position)?.id.toString(),
                    cominghur5 = AppStateManager.getUserSex().toString(),
                    cominghur7 = GravityPreviewActivity.getInstance().getInfo(),
                )
            )
        }
    }

    // Whether the wallpaper has to be unlocked before it can be set
    private fun needUnlock(): Boolean {
        // Returns true only when ads can be shown, the user has no privilege, and either
        // isMatchingCode(288) is true or the set limit is not reached. Example: ads allowed, no
        // privilege, code not matching, limit reached gives false, so the wallpaper is applied
        // directly.
        if (AdManager.canShowAd()) {
            if (!AppStateManager.hasAnyPrivilege()
                && (AppStateManager.isMatchingCode(288) || !WallPaperModuleHelper.isSetLimitReached())) {
                return true
            }
        }
        return false
    }
}
