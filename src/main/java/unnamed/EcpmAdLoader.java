/*
 * Adds bidding to the base ad loader. setBidInfo stores a network's platform, ecpm, request id and
 * bid token, prices the loader and then calls onPriceReady. When an auction ends, onWinBidding or
 * onLoseBidding records the other loader, turns ecpms into cents with getPriceFloor or
 * convertToCents, sets the bid and compare status, and calls the subclass hook onBidWon or
 * onChallengerChanged. notifyBidLoss reaches onBidLost by its own path. setBidInfo should run
 * before the auction result, because the stored requestId and bidToken decide whether the win or
 * loss is reported to StatsReporter.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class EcpmAdLoader extends AdLoader {

    /**
     * Cents computed in onLoseBidding from the winning loader's ecpm through convertToCents; stays
     * 0 until a loss is handled for a bidding ad.
     */
    public int challengerPriceCents;

    /**
     * The loader that beat this one, set in onLoseBidding.
     */
    public AdLoader challengerLoader;

    /**
     * Cents from getPriceFloor, set in onWinBidding before onBidWon runs.
     */
    public int winnerPriceCents;

    /**
     * Holds the loader passed to onWinBidding as the loser; getPriceFloor reads its ecpm as the
     * cap, and uses this loader's own ecpm while it is null.
     */
    public AdLoader winnerLoader;

    /**
     * platform, ecpmPrice, requestId and bidToken are written together by setBidInfo.
     */
    public String platform;

    public Double ecpmPrice;
    /**
     * Whether it is empty decides if onWinBidding reports the win.
     */
    public String requestId;
    /**
     * Whether it is empty decides if onLoseBidding reports the loss.
     */
    public String bidToken;

    public AdLoader fallbackLoader;

    /**
     * Written true on a win and false on a loss, and only for bidding ads.
     */
    @Deprecated
    public boolean isWinner;

    /** The base's own values under the names the network adapters read them by. */
    public final String TAG = logTag, adTag = logTag, adEventTag = logTag;
    /**
     * Field initializers run after the base constructor, so these copies hold posId and AdCache as
     * they were at that moment; a later reassignment in the base is not seen here.
     */
    public final String positionTag = posId;
    public final AdSlotState slotState = AdCache;

    /** The loaded native ad, bound to the host's views when it is shown. */
    protected BaseAd<?> adMaterial;

    /**
     * Passes everything to the base unchanged; no bid state exists until setBidInfo is called.
     */
    public EcpmAdLoader(Context context,
                        AdRequest adRequest,
                        PositionConfigBean.PositionConfigItem positionItem,
                        AdListener adListener,
                        AdSlotState initialState,
                        String vendorJson) {
        super(context, adRequest, positionItem, adListener, initialState, vendorJson);
    }

    /**
     * Always returns true; the base's version is not consulted.
     */
    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156891L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Must be called before the auction outcome, since the win and loss paths read the stored
     * requestId and bidToken.
     */
    public void setBidInfo(String platform, Double ecpmPrice,
                           String requestId, String bidToken) {
        long currentTimeMillis = System.currentTimeMillis();
        this.platform = platform;
        this.ecpmPrice = ecpmPrice;

        this.requestId = requestId;
        this.bidToken = bidToken;

        // The price is set before updateEffectiveCpm, and both run before onPriceReady, so the
        // hook sees the updated values.
        setPriceWithFactor(ecpmPrice);

        updateEffectiveCpm();
        // Load time uses uptimeMillis, a clock that does not jump when the wall clock is changed.
        statBean.setLoadTime(SystemClock.uptimeMillis());

        Logger2.log(logTag,
                StringDecoder.decode("") + getPositionConfig().getPositionId()
                        + StringDecoder.decode("") + sourceName
                        + StringDecoder.decode("") + ecpmPrice);

        // Runs last, so subclass code sees the platform, ids and price already stored.
        onPriceReady();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156890L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always returns true without calling the base.
     */
    @Override
    public boolean isCacheable() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156890L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /** Ends a failed load with its message: the listener is told. */
    public void reportError(String message) {
        // The message is recorded first, then the failure is notified.
        recordError(message);
        notifyLoadFailed();
    }

    /** Reports the bid's start urls; the adapters add their own. */
    public void reportStartUrls() {
    }

    /** The view the ad is shown in; adapters may wrap it. */
    public AdDisplay wrapForContainer(AdDisplay display) {
        // The base returns the display unchanged; a subclass overrides this to wrap it.
        return display;
    }

    /**
     * Handles a loss outside onLoseBidding: the base's handleBidFailure runs first, then the
     * onBidLost hook; no prices or status are set here.
     */
    public void notifyBidLoss() {
        long currentTimeMillis = System.currentTimeMillis();
        Logger2.log(logTag,
                StringDecoder.decode("") + getPositionConfig().getPositionId()
                        + StringDecoder.decode("") + sourceName
                        + StringDecoder.decode(""));

        handleBidFailure();
        onBidLost();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156890L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Price in cents paid when winning: a few cents below the own ecpm, capped by the
     * runner-up's ecpm plus the configured offset, never below zero.
     */
    public int getPriceFloor() {
        long currentTimeMillis = System.currentTimeMillis();
        // The offset is read from FeatureFlags on every call, so a changed flag applies to the
        // next price.
        BigDecimal priceFloorBigDecimal = FeatureFlags.getInstance().getWinPriceOffset();
        // 1 to 5 cents
        double random = Math.floor(1 + Math.random() * 5);
        double realPrice;
        // With no winnerLoader, bid stays the own ecpm and the cap is own ecpm plus offset: ecpm
        // 5.00, random 2, offset 0.3 gives min(4.98, 5.30) = 4.98, which is 498 cents.
        double bid = getEcpm();
        if (winnerLoader != null) {
            bid = winnerLoader.getEcpm();
        }
        // Both branches start from this loader's own ecpm less the random cents and cap it at bid
        // plus offset. For example, own ecpm 10.00, runner-up 8.00, offset 0.5 and random 3 give
        // min(9.97, 8.50) = 8.50.
        if (bid == getEcpm()) {
            realPrice = Math.min(bid - random * 0.01,
                    bid + priceFloorBigDecimal.doubleValue());
        } else {
            realPrice = Math.min(getEcpm() - random * 0.01,
                    bid + priceFloorBigDecimal.doubleValue());
        }
        // BigDecimal.valueOf scales the double through its decimal string form; intValue then
        // drops any fraction, and Math.max turns a negative result into 0.
        BigDecimal bigDecimal = BigDecimal.valueOf(realPrice)
                .multiply(BigDecimal.valueOf(100));
        int priceCents = Math.max(0, bigDecimal.intValue());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156891L) {
            System.out.println(elapsed + "");
        }
        return priceCents;
    }

    /**
     * The other loader's price in cents: price plus the configured lose offset, times 100, rounded
     * toward zero. For example, 8.00 with offset -0.10 gives 7.90, which is 790. No floor at zero
     * is applied here, unlike getPriceFloor.
     */
    public int convertToCents(double originPrice) {
        long currentTimeMillis = System.currentTimeMillis();
        BigDecimal reducePrice = FeatureFlags.getInstance().getLosePriceOffset();
        BigDecimal bigDecimal =
                BigDecimal.valueOf(originPrice)
                        .add(reducePrice)
                        .multiply(BigDecimal.valueOf(100))
                        .setScale(0, RoundingMode.DOWN);
        int cents = bigDecimal.intValue();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156891L) {
            System.out.println(elapsed + "");
        }
        return cents;
    }

    @Override
    public void onWinBidding(AdLoader loser) {
        long currentTimeMillis = System.currentTimeMillis();
        // super runs first; everything after it applies only to bidding ads.
        super.onWinBidding(loser);
        if (isBiddingAd()) {
            this.isWinner = true;
            // A win sets bid status 4 and compare status 8; a loss sets the same two the other way
            // round.
            setBidStatus(4);
            setCompareStatus(8);
            // Must be set before getPriceFloor, which reads this loader's ecpm as the cap.
            winnerLoader = loser;
            winnerPriceCents = getPriceFloor();
            Logger2.log(logTag,
                    StringDecoder.decode("") + getPositionConfig().getPositionId()
                            + StringDecoder.decode("") + winnerPriceCents
                            + StringDecoder.decode(""));
            // Runs after winnerPriceCents is set, so the subclass can use it.
            onBidWon();
            Logger2.log(logTag,
                    StringDecoder.decode("") + getPositionConfig().getPositionId()
                    + StringDecoder.decode("") + sourceName
                    + StringDecoder.decode("") + winnerPriceCents);
            // Reported only when setBidInfo stored a non-empty requestId; a null one counts as
            // empty.
            if (!TextUtils.isEmpty(requestId)) {
                StatsReporter.reportAdWithFlag(statBean,
                        true, winnerPriceCents);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156891L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onLoseBidding(AdLoader winner) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onLoseBidding(winner);
        if (isBiddingAd()) {
            this.isWinner = false;
            setBidStatus(8);
            setCompareStatus(4);
            // winner is dereferenced just below, so it must be non-null for bidding ads.
            challengerLoader = winner;

            challengerPriceCents = convertToCents(winner.getEcpm());
            Logger2.log(logTag,
                    StringDecoder.decode("") + challengerLoader.getEcpm() +
                            StringDecoder.decode("") + challengerPriceCents +
                            StringDecoder.decode(""));

            Logger2.log(logTag,
                    StringDecoder.decode("") + getPositionConfig().getPositionId()
                            + StringDecoder.decode("")
                            + challengerPriceCents + StringDecoder.decode(""));

            // Runs after challengerLoader and challengerPriceCents are set.
            onChallengerChanged();

            Logger2.log(logTag,
                    StringDecoder.decode("") + getPositionConfig().getPositionId()
                            + StringDecoder.decode("") + sourceName
                            + StringDecoder.decode("") + challengerPriceCents);
            // When the flag forbids the losing ad from showing, a fail message is set on this
            // loader.
            if (!FeatureFlags.getInstance().isLoserDisplayAllowed()) {
                setFailMessage(StringDecoder.decode(""));
            }

            // Gated on bidToken here, while a win is gated on requestId.
            if (!TextUtils.isEmpty(bidToken)) {
                StatsReporter.reportAdWithFlag(statBean,
                        false, challengerPriceCents);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923156891L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Subclass hook for a win, called from onWinBidding.
     */
    public abstract void onBidWon();

    /**
     * Subclass hook called from onLoseBidding once the challenger price is known.
     */
    public abstract void onChallengerChanged();

    /**
     * Subclass hook called from notifyBidLoss after handleBidFailure.
     */
    public abstract void onBidLost();

}
