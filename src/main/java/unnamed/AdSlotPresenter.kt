/*
 * Drives one ad slot. load first checks whether ads may appear, then builds an AdRequestManager
 * whose listener records each event in state, shows or hides the container and forwards the event
 * to the caller's listener. On exposure, full, insert and motivational ads register this presenter
 * with WidgetCardRegistry under its adId. canShow refuses full and insert ads while that registry
 * reports registrations. showAd acts only after a load has created the manager.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * The constructor is private, so instances come from Builder, which sets the optional fields after
 * construction.
 */
class AdSlotPresenter private constructor(private var adId: String, private var description: String, private var adType: AdType) {
    /**
     * When true, canShow skips only the registry and popup checks; the AdManager and VIP checks
     * still apply.
     */
    private var forceLoad = false
    private var listener: AdListenerAdapter? = null
    var tag: Any? = null
        private set
    /**
     * When true, onAdLoaded calls showAd at once with the activity that was passed to load.
     */
    private var showWhenLoaded = false
    private var adView: AdSlotState? = null
    /**
     * Null until a load passes canShow, so showAd does nothing before then. Each passing load
     * replaces it with a new manager.
     */
    private var adLoader: AdRequestManager? = null
    /**
     * Starts as INITIAL and only the listener callbacks change it. A refused load leaves it as it
     * was.
     */
    var state: AdStateEnum = AdStateEnum.INITIAL
        private set

    private val logTag = StringDecoder.decodeString("")

    // Full-screen and insert ads are skipped in some app states unless force-loading is enabled
    private fun canShow(): Boolean {
        // The checks run in order. The global ad switch and VIP status refuse every type, even
        // with forceLoad; only after them does forceLoad skip the remaining checks.
        if (!AdManager.canShowAd()) {
            return false
        }
        if (AppStateManager.hasTypeOneVip()) {
            return false
        }
        if (forceLoad) {
            return true
        }
        // Only FULL and INSERT are gated here. Other types pass as soon as the earlier checks do;
        // for example, a MOTIVATIONAL ad loads even while the registry has entries.
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            if (WidgetCardRegistry.hasRegistrations()) {
                Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                return false
            }
            if (PopupViewManager.hasPopups()) {
                Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                return false
            }
        }
        return true
    }

    fun load(activity: Activity) {
        if (canShow()) {
            // The container is hidden before the request starts, so it stays hidden until
            // onAdLoaded makes it visible.
            adView?.getContainer()?.visibility = View.GONE
            // The listener captures activity, so the automatic show after loading uses the same
            // activity that started the load.
            adLoader = AdRequestManager(activity, TextHolder(adId), adView, object : AdListenerImpl() {
                override fun onAdClosed() {
                    state = AdStateEnum.CLOSE
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    // Closing removes this adId from the registry whatever the type. Only FULL,
                    // INSERT and MOTIVATIONAL were registered on exposure.
                    WidgetCardRegistry.unregisterCreator(adId)
                    adView?.getContainer()?.visibility = View.GONE
                    listener?.onAdClosed(this@AdSlotPresenter)
                }

                override fun onAdFailed(msg: String) {
                    state = AdStateEnum.LOAD_FAILED
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    listener?.onAdFailed(this@AdSlotPresenter)
                }

                override fun onAdLoaded() {
                    state = AdStateEnum.LOADED
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    adView?.getContainer()?.visibility = View.VISIBLE
                    listener?.onAdLoaded(this@AdSlotPresenter)
                    // Shows straight from the load callback when the builder enabled it; otherwise
                    // the caller has to call showAd.
                    if (showWhenLoaded) {
                        showAd(activity)
                    }
                }

                override fun onAdExposed() {
                    state = AdStateEnum.SHOWED
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    // Other ad types never register with the registry.
                    if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                        WidgetCardRegistry.registerCreator(adId, this@AdSlotPresenter)
                    }
                    listener?.onAdExposed(this@AdSlotPresenter)
                }

                override fun onAdDismissed() {
                    state = AdStateEnum.SHOW_FAILED
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    // Hides the container after dismissal; unlike onAdClosed, this callback does
                    // not touch the registry.
                    adView?.getContainer()?.visibility = View.GONE
                    listener?.onAdDismissed(this@AdSlotPresenter)
                }

                override fun onAdRewardVerify(result: AdResult?) {
                    state = AdStateEnum.SHOW_FAILED
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    adView?.getContainer()?.visibility = View.GONE
                    // The reward result is not passed on: the caller's listener only learns that
                    // this presenter was rewarded.
                    listener?.onAdRewarded(this@AdSlotPresenter)
                }

                override fun onAdPlayEnd() {
                    state = AdStateEnum.FINISH
                    Tag.log(description + StringDecoder.decodeString("") + adId + StringDecoder.decodeString(""), logTag)
                    // Only FULL unregisters here. INSERT and MOTIVATIONAL stay registered until
                    // onAdClosed.
                    if (adType == AdType.FULL) {
                        WidgetCardRegistry.unregisterCreator(adId)
                    }
                    listener?.onAdPlayEnd(this@AdSlotPresenter)
                }
            })
            // logAndReset runs only when the manager resolves a non-empty position id;
            // TextUtils.isEmpty treats null the same as empty.
            if (!TextUtils.isEmpty(adLoader?.resolvePositionId())) {
                adLoader?.logAndReset()
            }
        } else {
            // A refused load reports failure straight to the listener without creating a manager,
            // so adLoader keeps any manager from an earlier load.
            listener?.onAdFailed(this)
        }
    }

    fun clearAdView() {
        // Only empties the container; adLoader and state stay as they are.
        adView?.getContainer()?.removeAllViews()
    }

    /**
     * Does nothing when no load has created a manager; requestShowViewState is null when omitted.
     */
    fun showAd(activity: Activity, requestShowViewState: AdSlotState? = null) {
        adLoader?.showAdWithListener(activity, requestShowViewState)
    }

    /**
     * Collects the optional settings. build copies them into a new presenter, so later builder
     * calls do not change presenters already built.
     */
    class Builder(private var adId: String, private var description: String, private var adType: AdType) {
        private var tag: Any? = null
        private var showWhenLoaded = false
        private var adView: AdSlotState? = null
        private var forceLoad = false
        private var listener: AdListenerAdapter? = null

        /**
         * Takes the code, description and type from an AdTag.
         */
        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)

        fun withTag(tag: Any?): Builder {
            this.tag = tag
            return this
        }

        fun withAdView(adView: AdSlotState): Builder {
            this.adView = adView
            return this
        }

        fun enableShowWhenLoaded(): Builder {
            showWhenLoaded = true
            return this
        }

        fun enableForceLoad(): Builder {
            forceLoad = true
            return this
        }

        fun build(): AdSlotPresenter {
            val adPresenter = AdSlotPresenter(adId, description, adType)
            adPresenter.tag = tag
            adPresenter.adView = adView
            adPresenter.listener = listener
            adPresenter.showWhenLoaded = showWhenLoaded
            adPresenter.forceLoad = forceLoad
            return adPresenter
        }

        /**
         * Without a listener, the presenter's events reach no outside code, since every forward
         * goes through listener?.
         */
        fun withListener(listener: AdListenerAdapter): Builder {
            this.listener = listener
            return this
        }
    }
}
