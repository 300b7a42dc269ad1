/*
 * Loads a rewarded-video slot through the GDT SDK and can enter it in a server-to-server bid. When
 * loadState is 5 and bidMode is 1, startLoad gets a buyer id and asks GdtBiddingClient for a bid
 * on a background thread. The reply either records the token, the price converted from cents, and
 * two notice URLs through setBidInfo, or reports a failure code and clears state. After the
 * auction, onBidWon and sendNotice fill macros in the stored requestId and bidToken strings and
 * post them as requests. Subclasses supply the ready-to-show and load-failure behaviour.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RewardBidAd extends EcpmAdLoader
{
    /**
     * Read once in the constructor from the retry flag. Only the value 1 enables bidding in
     * startLoad, onBidWon, sendNotice and updatePrice, and only that value makes isAvailable
     * return true.
     */
    public final int bidMode;
    
    /**
     * Held weakly so this loader does not keep a finished Activity alive; getActivity looks the
     * Activity up again once the reference is cleared.
     */
    public WeakReference<Activity> activityRef;
    
    /**
     * priceMacro and idMacro are placeholders substituted into requestId by onBidWon; priceMacro,
     * nbrMacro and lossMacro are substituted into bidToken by sendNotice. All are decoded once in
     * the static block.
     */
    private static final String priceMacro;
    
    private static final String idMacro;
    
    private static final String nbrMacro;
    
    private static final String lossMacro;
    
    /**
     * startLoad, onBidWon, sendNotice and updatePrice compare loadState with the literal 5, the
     * value of STATUS_READY, and updatePrice treats -1, the value of PRICE_NONE, as "no price".
     */
    public interface StatusCodes
    {
        int PRICE_NONE = -1;
        
        int STATUS_OK = 1;
        
        int STATUS_LOADING = 2;
        
        int STATUS_PENDING = 3;
        
        int STATUS_FAILED = 4;
        
        int STATUS_READY = 5;
    }
    
    public RewardBidAd(final Context context, final AdRequest d, final PositionConfigBean.PositionConfigItem e, final AdListener zq, final AdSlotState lr, final String s) {
        super(context, d, e, zq, lr, s);
        // getActivity is called here so activityRef is filled while the context passed in is still
        // at hand.
        this.bidMode = FeatureFlags.getInstance().getRetryFlag();
        this.getActivity();
    }
    
    private void logVolleyError(final VolleyError volleyError) {
        Logger.debug(this.logTag, StringDecoder.decodeString(""));
    }
    
    private void logVolleyFailure(final VolleyError volleyError) {
        Logger.debug(this.logTag + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
    
    /**
     * These static forwarders let the anonymous bidding callback reach the loader's own methods
     * through RewardBidAd.this.
     */
    public static void reportBid(final RewardBidAd da, final String s, final Double n, final String s2, final String s3) {
        da.setBidInfo(s, n, s2, s3);
    }
    
    public static void runRefresh(final RewardBidAd da) {
        da.clearState();
    }
    
    private void logUrl(final String s) {
        Logger.debug(this.logTag + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }
    
    private void logSuccess(final String s) {
        Logger.debug(this.logTag, StringDecoder.decodeString(""));
    }
    
    public static void sendLossNotice(final RewardBidAd da, final String s) {
        da.reportError(s);
    }
    
    /**
     * With an empty buyer id no request is sent; onBidFailed runs on a background thread instead,
     * so callers see the same asynchronous failure either way.
     */
    private void requestBidding() {
        final String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty((CharSequence)buyerId)) {
            BackgroundExecutor.runOnBackground(() -> this.onBidFailed());
            return;
        }
        GdtBiddingClient.getInstance().requestBid(this.getAppId(), this.posId, buyerId, this.positionId, DeviceInfoHelper.getAppKey(), new DataCallback() {
            // Every failure path goes through here, so the clearing of state and the loss notice
            // always happen off the calling thread.
            private void reportFailure(final String s, final String str) {
                BackgroundExecutor.runOnBackground(() -> this.sendWinNotice(s, str));
            }
            
            private void handleResponse(final GDTS2SBiddingBean.Resp resp) {
                // 1. 获取Token
                String token = resp.getToken();
                
                // 2. 提取竞价数据
                List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                // Only the first seat and its first bid are used. An empty seat or bid list falls
                // through to the failure branch below.
                if (!seatbidList.isEmpty()) {
                    // 3. 获取第一个Bid数据
                    GDTS2SBiddingBean.SeatBid topSeat = seatbidList.get(0);
                    List<GDTS2SBiddingBean.Bid> bidList1 = topSeat.getBidList();
                    
                    if (!bidList1.isEmpty()) {
                        GDTS2SBiddingBean.Bid topBid = bidList1.get(0);
                        if (String.valueOf(topBid.getPrice()) != null) {
                            // The price arrives in cents, so 1250 becomes 12.5. An exception while
                            // converting or reporting is swallowed and handled as no bid.
                            try {
                                // 4. 转换价格并报告出价
                                double bidPrice = topBid.getPrice() / 100.0d;
                                
                                String nurl = topBid.getNurl();
                                String lurl = topBid.getLurl();
                                reportBid(RewardBidAd.this, token, bidPrice, nurl, lurl);
                                // Returning here skips the failure branch, so a reported bid never
                                // also sends a loss notice.
                                return;
                            } catch (Exception ex2) {
                                // 异常时按未出价处理
                            }
                        }
                    }
                }
                
                // 5. 错误处理分支
                String bidStatusCode = String.valueOf(512);
                String reason = StringDecoder.decodeString("");
                
                // The code defaults to 512 when no usable bid was found. A non-empty nbr from the
                // response replaces it, and the matching branch adds to the reason text.
                if (!TextUtils.isEmpty(resp.getNbr())) {
                    bidStatusCode = resp.getNbr(); // 使用nbr作为返回码
                    
                    if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    } else if (StringDecoder.decodeString("").equals(bidStatusCode)) {
                        reason += StringDecoder.decodeString("");
                    }
                }
                
                this.reportFailure(bidStatusCode, reason);
            }
            
            // Order matters: state is cleared first, then the code and reason are reported
            // together as one error string, then a notice goes out with price 0 (an empty price
            // macro) and loss code 4.
            private void sendWinNotice(final String s, final String s2) {
                runRefresh(RewardBidAd.this);
                sendLossNotice(RewardBidAd.this, s + StringDecoder.decodeString("") + s2);
                RewardBidAd.this.sendNotice("", 0, 4);
            }
            
            @Override
            public void onFail(final String s) {
                // A transport failure is reported as 510, which keeps it apart from 512, the code
                // for a reply that had no usable bid.
                this.reportFailure(String.valueOf(510), s);
            }
            
            @Override
            public void onSuccess(final Object o) {
                // The response is cast to the bidding protobuf type and parsed on a background
                // thread, not on the callback's own thread.
                this.handleSuccess((GDTS2SBiddingBean.Resp) o);
            }
            
            public void handleSuccess(final GDTS2SBiddingBean.Resp resp) {
                BackgroundExecutor.runOnBackground(() -> this.handleResponse(resp));
            }
        });
    }
    
    /**
     * Runs when no buyer id is available: reports the error, then clears state.
     */
    private void onBidFailed() {
        this.reportError(StringDecoder.decodeString(""));
        this.clearState();
    }
    
    @Override
    public boolean isAvailable() {
        // True only in bid mode; onBiddingSuccess and onBiddingFail act only when this is false.
        return this.bidMode == 1;
    }
    
    /**
     * Does nothing when no listener is set; otherwise the listener gets the code and description
     * wrapped in an AdResult.
     */
    public void dispatchError(final int code, final String description) {
        final AdListener listener = this.listener;
        if (listener != null) {
            if (listener instanceof AdListener) {
                listener.onAdFailedInfo(new AdResult(code, description));
            }
            else {
                listener.onAdFailed(description);
            }
        }
    }
    
    public boolean hasActivity() {
        final Activity activity = this.getActivity();
        return activity != null;
    }
    
    /**
     * Bidding starts only when loadState is 5 and bidMode is 1. Every other case drops any earlier
     * bid price and ecpm price and reports the bid as lost straight away.
     */
    @Override
    public void startLoad() {
        if (this.loadState == 5) {
            if (this.bidMode == 1) {
                BackgroundExecutor.execute(() -> this.requestBidding());
            }
            else {
                this.bidEcpm = null;
                this.ecpmPrice = null;
                this.onBidLost();
            }
        }
        else {
            this.bidEcpm = null;
            this.ecpmPrice = null;
            this.onBidLost();
        }
    }
    
    @Override
    public boolean isSupportBidding() {
        return true;
    }
    
    @Override
    public void onChallengerChanged() {
        // Tells the bid source about the new challenger with that loader's decoded source name,
        // its price in cents, and loss code 1.
        this.sendNotice(StringDecoder.decodeString(this.challengerLoader.getAdLoader().getSourceName()), this.challengerPriceCents, 1);
    }
    
    @Override
    public void onBidWon() {
        // Needs a stored requestId, state 5 and bid mode. The bid price goes in as a BigDecimal
        // times 100, so 12.5 becomes "1250.0". The id macro becomes winnerPriceCents, or empty
        // when that is 0. requestId is overwritten, so a later call finds no macros left to fill.
        if (this.requestId != null && this.loadState == 5 && this.bidMode == 1) {
            this.requestId = this.requestId.replace(RewardBidAd.priceMacro, BigDecimal.valueOf(this.getBidPrice()).multiply(BigDecimal.valueOf(100L)).toString()).replace(RewardBidAd.idMacro, (this.winnerPriceCents == 0) ? "" : String.valueOf(this.winnerPriceCents));
            Logger.debug(this.logTag, StringDecoder.decodeString("") + this.winnerPriceCents + StringDecoder.decodeString("") + this.requestId);
            ((JsonRequest)ReactiveStream.of(AppCore.getAppContext()).setBody(this.requestId).map(s -> this.logSuccess(s)).onError(volleyError -> this.logVolleyError(volleyError)).build()).execute();
        }
    }
    
    /**
     * Wraps the callback in a TextViewDelegate; the callback is handed over unchanged.
     */
    public BannerCallback wrapRequest(final BannerCallback oa) {
        return new TextViewDelegate(oa);
    }
    
    @Override
    public AdDisplay wrapForContainer(final AdDisplay pa) {
        // Wraps the display in a NativeBannerWrapper.
        return new NativeBannerWrapper(pa);
    }
    
    /**
     * In state 5 with bid mode, only the stored ecpmPrice is used and n and str are ignored. In
     * state 5 without bid mode, n is in cents, so 830 gives 8.3, and -1 leaves the price unset. In
     * any other state str is parsed as a double, and a null or unparsable string leaves the price
     * unchanged.
     */
    public void updatePrice(final int n, final String str) {
        if (this.loadState == 5) {
            if (this.bidMode == 1) {
                if (this.ecpmPrice != null) {
                    this.setPriceWithFactor(this.ecpmPrice);
                }
            }
            else if (n != -1) {
                this.setPriceWithFactor(n / 100.0);
            }
        }
        else {
            try {
                this.setPriceWithFactor(Double.valueOf(str));
            }
            catch (Exception ex) {}
        }
    }
    
    @Override
    public void extractBidFields() {
        // Copies selected fields of the ad object, including some from a nested JSON string, into
        // rawBid. When the top-level value is empty, one field falls back to a value inside a
        // nested object.
        JSONObject rawBid = null;
        try {
            // If the ad object is not a JSONObject, the cast throws and the catch below handles
            // it, so no fields are stored.
            final JSONObject jsonObject = (JSONObject)this.getAdObject();
            if (jsonObject != null) {
                rawBid = new JSONObject();
                final Object optString = jsonObject.optString(StringDecoder.decodeString(""), null);
                rawBid.put(StringDecoder.decodeString(""), jsonObject.optString(StringDecoder.decodeString(""), null));
                rawBid.put(StringDecoder.decodeString(""), jsonObject.optString(StringDecoder.decodeString(""), null));
                // When the key is missing, the decoded default string is parsed instead, and a
                // parse error lands in the catch.
                final JSONObject jsonObject2 = new JSONObject(jsonObject.optString(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
                rawBid.put(StringDecoder.decodeString(""), jsonObject2.optString(StringDecoder.decodeString(""), null));
                rawBid.put(StringDecoder.decodeString(""), jsonObject2.optString(StringDecoder.decodeString(""), null));
                Object o = optString;
                if (TextUtils.isEmpty((CharSequence)optString)) {
                    final JSONObject optJSONObject = jsonObject2.optJSONObject(StringDecoder.decodeString(""));
                    if (optJSONObject != null) {
                        o = optJSONObject.optString(StringDecoder.decodeString(""));
                    }
                }
                rawBid.put(StringDecoder.decodeString(""), o);
            }
            if (AppCore.isLogEnabled()) {
                Logger.info(this.logTag, StringDecoder.decodeString("") + ((rawBid != null) ? rawBid.toString() : StringDecoder.decodeString("")));
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            Logger.error(null, StringDecoder.decodeString(""));
        }
        finally {
            // 已解析出的字段无论是否出错都写入
            if (rawBid != null) {
                BidDataStore.setSessionId(rawBid.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setDeviceId(rawBid.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setBundleId(rawBid.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setChannel(rawBid.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setBuildCode(rawBid.optString(StringDecoder.decodeString(""), null));
            }
        }
        // Kept in its own try so a failure to read the plugin version cannot undo the fields
        // stored above.
        try {
            BidDataStore.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        }
        catch (Throwable t2) {}
    }
    
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceTypeTable.resolveSourceType(this);
    }
    
    public void sendNotice(final String input, final int p2, final int n) {
        // Sends only with a bid token, in state 5 and in bid mode. A price of 0 fills the price
        // macro with an empty string, not "0". Because bidToken is overwritten with the filled
        // string, a second call finds no macros left to replace.
        if (this.bidToken != null && this.loadState == 5 && this.bidMode == 1) {
            String replace;
            if (p2 == 0) {
                replace = "";
            }
            else {
                replace = String.valueOf(p2);
            }
            Logger.debug(this.logTag + StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.bidToken + StringDecoder.decodeString("") + RewardBidAd.priceMacro + StringDecoder.decodeString("") + replace + StringDecoder.decodeString("") + RewardBidAd.nbrMacro + StringDecoder.decodeString("") + input + StringDecoder.decodeString("") + RewardBidAd.lossMacro + StringDecoder.decodeString("") + n);
            this.bidToken = this.bidToken.replace(RewardBidAd.priceMacro, replace).replace(RewardBidAd.nbrMacro, input).replace(RewardBidAd.lossMacro, String.valueOf(n));
            Logger.debug(this.logTag + StringDecoder.decodeString(""), StringDecoder.decodeString("") + p2 + StringDecoder.decodeString("") + this.bidToken);
            ((JsonRequest)ReactiveStream.of(AppCore.getAppContext()).setBody(this.bidToken).map(s -> this.logUrl(s)).onError(volleyError -> this.logVolleyFailure(volleyError)).build()).execute();
        }
    }
    
    /**
     * Tries the cached reference first, then the Activity behind the context, then the top
     * Activity. If all of these are null, a reference to null is cached and null is returned.
     */
    public Activity getActivity() {
        if (this.activityRef != null) {
            final Activity activity = this.activityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        Activity activity = ActivityUtils.getActivityByContext(this.context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        this.activityRef = new WeakReference<Activity>(activity);
        return this.activityRef.get();
    }
    
    /**
     * Only a String value under the decoded key is stored; a null map or a value of another type
     * is ignored.
     */
    public void setExtras(final Map<String, Object> map) {
        if (map != null) {
            final Object value = map.get(StringDecoder.decodeString(""));
            if (value instanceof String) {
                BidDataStore.setExtras((String)value);
            }
        }
    }
    
    public RewardVideoAD createRewardVideoAd(final Context context, final String s, final RewardVideoADListener rewardVideoADListener, final String s2) {
        // A config value of 0 means the flag is not passed to the SDK. A value of 1 gives false,
        // and any other value gives true.
        final int rewardType = this.getPositionConfig().getMuted();
        Boolean b;
        // 为 0 时不传该参数
        if (rewardType != 0) {
            b = rewardType != 1;
        }
        else {
            b = null;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty((CharSequence)s2)) {
            if (b == null) {
                rewardVideoAD = new RewardVideoAD(context, s, rewardVideoADListener);
            }
            else {
                rewardVideoAD = new RewardVideoAD(context, s, rewardVideoADListener, (boolean)b);
            }
        }
        else if (b != null) {
            rewardVideoAD = new RewardVideoAD(context, s, rewardVideoADListener, (boolean)b, s2);
        }
        else {
            rewardVideoAD = new RewardVideoAD(context, s, rewardVideoADListener, true, s2);
        }
        // Every ad created here carries the user id and custom data for server-side reward
        // verification.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(this.getUserId()).setCustomData(this.getCustomData()).build());
        return rewardVideoAD;
    }
    
    public String getAppId() {
        // Assumes the source is a GdtSdkModule; any other source makes the cast throw.
        return ((GdtSdkModule)this.getSource()).getAppIdText();
    }
    
    /**
     * isSupportBidding is always true here, so onReadyToShow runs only when bidMode is not 1.
     */
    @Override
    public void onBiddingSuccess(final AdLoader adLoader) {
        super.onBiddingSuccess(adLoader);
        if (this.isSupportBidding() && !this.isAvailable()) {
            this.onReadyToShow();
        }
    }
    
    @Override
    public void onBiddingFail(final AdLoader adLoader) {
        super.onBiddingFail(adLoader);
        if (this.isSupportBidding() && !this.isAvailable()) {
            // Outside bid mode, the failure text depends on whether the other loader's source name
            // equals one decoded value. The challenger price in cents is passed along with it.
            this.notifyLoadFailure(adLoader.getAdLoader().getSourceName().equals(StringDecoder.decodeString("")) ? StringDecoder.decodeString("") : StringDecoder.decodeString(""), this.challengerPriceCents);
        }
    }
    
    /**
     * Sends the object through AdStrategyRouter under a decoded key and logs how many milliseconds
     * that took. Returns null when the router returns null; a result that is not a JSONObject
     * makes the cast throw.
     */
    public JSONObject parseBidResponse(final Object o) throws Throwable {
        JSONObject jsonObject = null;
        Logger.debug(this.logTag, StringDecoder.decodeString(""));
        final long currentTimeMillis = System.currentTimeMillis();
        final Object dispatchByKey = AdStrategyRouter.dispatchByKey(StringDecoder.decodeString(""), o);
        final long currentTimeMillis2 = System.currentTimeMillis();
        if (dispatchByKey != null) {
            jsonObject = (JSONObject)dispatchByKey;
        }
        Logger.debug(this.logTag, StringDecoder.decodeString("") + StringDecoder.decodeString((dispatchByKey != null) ? "" : "") + StringDecoder.decodeString("") + (currentTimeMillis2 - currentTimeMillis) + StringDecoder.decodeString(""));
        return jsonObject;
    }
    
    /**
     * Called from onBiddingFail outside bid mode with a reason string and the challenger price in
     * cents.
     */
    public abstract void notifyLoadFailure(final String p0, final int p1);
    
    /**
     * Called from onBiddingSuccess outside bid mode, once the parent class has handled the result.
     */
    public abstract void onReadyToShow();
    
    static {
        // Runs once at class load, so the macros are fixed before any notice or bid-won request is
        // built.
        priceMacro = StringDecoder.decodeString("");
        idMacro = StringDecoder.decodeString("");
        nbrMacro = StringDecoder.decodeString("");
        lossMacro = StringDecoder.decodeString("");
    }
}
