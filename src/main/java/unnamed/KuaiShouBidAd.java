/*
 * Runs a server-to-server bid for a Kuaishou ad slot and reports its outcome. startLoad asks the
 * Kuaishou SDK for a bid token and sends it through KuaiShouBiddingSource. A winning first bid is
 * serialized into bidResponse and its price is passed to setBidInfo. Any failure goes to
 * sendBidRequest through BackgroundExecutor, which clears state, reports the error and posts a
 * report built from the bidToken template via onChallengerChanged. buildScene later hands
 * bidResponse back to the SDK, so loading after a win refers to that bid; onBidWon posts a win
 * report built from the requestId template.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the actual ad loading; this class fills in the bidding steps of EcpmAdLoader.
 */
public abstract class KuaiShouBidAd extends EcpmAdLoader {

    /**
     * JSON text of the winning Kuaishou response, written only by parseResponse after a successful
     * bid and read by buildScene; while it is null or empty, no bid response is attached to the
     * scene.
     */
    public String bidResponse;

    public KuaiShouBidAd(Context context, AdRequest adRequest,
                         PositionConfigBean.PositionConfigItem positionConfigItem,
                         AdListener adListener, AdSlotState adSlotState, String bidToken) {
        super(context, adRequest, positionConfigItem, adListener, adSlotState, bidToken);
    }

    /**
     * Static entry used from the anonymous callback in startLoad; forwards the serialized
     * response, the price in units of ecpm/100, and the win and loss notice URLs to setBidInfo.
     */
    public static void notifyWin(KuaiShouBidAd baseBiddingAd, String s, Double aDouble, String bidWinUrl, String bidLossUrl){
        long timeInMillis = System.currentTimeMillis();
        baseBiddingAd.setBidInfo(s, aDouble, bidWinUrl, bidLossUrl);
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Success callback of the win report posted by onBidWon; logs fixed text under TAG.
     */
    private void logResult(String response) {
        long timeInMillis = System.currentTimeMillis();
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Maps the challenger's ad id to a status string by comparing it with three decoded constants,
     * with a decoded default for anything else; onChallengerChanged calls it only when resolveCode
     * returned 2.
     */
    private String resolveStatus(String msg) {
        long timeInMillis = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(msg)) {
            String decodeString = StringDecoder.decode("");
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return decodeString;
        } else if (StringDecoder.decode("").equals(msg)) {
            String decodeString = StringDecoder.decode("");
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return decodeString;
        } else if (StringDecoder.decode("").equals(msg)) {
            String decodeString = StringDecoder.decode("");
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return decodeString;
        }
        String decodeString = StringDecoder.decode("");
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
        return decodeString;
    }

    /**
     * 对外交互失败打印错误日志
     */
    private void onRequestError(VolleyError error) {
        long timeInMillis = System.currentTimeMillis();
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Success callback of the report posted by onChallengerChanged; logs fixed text under TAG.
     */
    private void logFailure(String reason) {
        long timeInMillis = System.currentTimeMillis();
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Static failure entry used by the startLoad callbacks, with s as the error code and s1 as the
     * message.
     */
    public static void notifyFailure(KuaiShouBidAd baseBiddingAd, String s, String s1) {
        long timeInMillis = System.currentTimeMillis();
        baseBiddingAd.runOnMain(s, s1);
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Passes sendBidRequest as a lambda to BackgroundExecutor.execute instead of calling it
     * inline, so the failure handling runs whenever that executor runs it.
     */
    private void runOnMain(String code, String msg) {
        long timeInMillis = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            sendBidRequest(code, msg);
        });
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Error callback of the win report posted by onBidWon.
     */
    private void onBidError(VolleyError volleyError) {
        long timeInMillis = System.currentTimeMillis();
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * 获取快手竞价请求 token，SDK 未就绪时返回 null
     */
    private String fetchBidToken() {
        long timeInMillis = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return null;
        }
        // buildScene attaches bidResponse when one is present, so a token fetched after a win
        // carries that response.
        String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
        return bidRequestToken;
    }

    /**
     * Failure path for every bidding error: once the loader is invalid nothing happens, otherwise
     * state is cleared, code and msg are joined into one error report, and the challenger report
     * is sent.
     */
    private void sendBidRequest(String code, String msg) {
        long timeInMillis = System.currentTimeMillis();
        if (invalid) {
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return;
        }
        // clearState runs before reportError, so anything notified by the report sees the loader
        // already reset.
        clearState();
        reportError(code + StringDecoder.decode("") + msg);
        onChallengerChanged();
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    /**
     * Returns 1 when the challenger ad id equals one decoded constant and 2 otherwise, including
     * the empty id used when there is no challenger; the value is put into the report and decides
     * whether resolveStatus runs.
     */
    private int resolveCode(String container) {
        long timeInMillis = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(container)) {
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return 1;
        } else {
            long cost = System.currentTimeMillis() - timeInMillis;
            if (cost > 1738923167461L){
                System.out.println(cost + "");
            }
            return 2;
        }
    }

    @Override
    public boolean isReady() {
        long timeInMillis = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
        // Always reports ready, whatever the bid or load state.
        return true;
    }

    @Override
    public boolean isCacheable() {
        long timeInMillis = System.currentTimeMillis();
        // Cacheability follows isAvailable, the same check that gates startLoad.
        boolean cacheValid = isAvailable();
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
        return cacheValid;
    }

    /**
     * Stores the value under one decoded key as text in BidDataStore; a null map or a missing or
     * null value leaves the store unchanged.
     */
    public void handleExtras(Map<String, Object> map) {
        long timeInMillis = System.currentTimeMillis();
        if (map != null) {
            Object object = map.get(StringDecoder.decode(""));
            if (object != null) {
                BidDataStore.saveExtra(object.toString());
            }
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    @Override
    public void startLoad() {
        long timeInMillis = System.currentTimeMillis();
        // When the loader is not available no token is fetched and the bid counts as lost at once.
        if (isAvailable()) {
            String bidToken = fetchBidToken();
            // A null or empty token, as returned when the SDK load manager is absent, fails the
            // bid with code 504 before any network request.
            if (TextUtils.isEmpty(bidToken)) {
                runOnMain(String.valueOf(504), StringDecoder.decode(""));
                long cost = System.currentTimeMillis() - timeInMillis;
                if (cost > 1738923167460L){
                    System.out.println(cost + "");
                }
                return;
            }
            //竞价
            KuaiShouBiddingSource.getInstance()
                    .requestBidding(bidToken, posId, ((KuaishouTaskTarget) getSource()).getAppId(), this.getAdSource(),
                            new DataCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    long timeInMillis = System.currentTimeMillis();
                                    // The callback object is cast to the Kuaishou bidding
                                    // response; any other type throws ClassCastException here.
                                    parseResponse((KuaiShouS2SBiddingBean.Resp) object);
                                    long cost = System.currentTimeMillis() - timeInMillis;
                                    if (cost > 1738923167460L){
                                        System.out.println(cost + "");
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    long timeInMillis = System.currentTimeMillis();
                                    // Transport or source failures are reported with code 510 and
                                    // the source's message.
                                    notifyFailure(KuaiShouBidAd.this, String.valueOf(510), msg);
                                    long cost = System.currentTimeMillis() - timeInMillis;
                                    if (cost > 1738923167460L){
                                        System.out.println(cost + "");
                                    }
                                }

                                public void parseResponse(KuaiShouS2SBiddingBean.Resp resp) {
                                    long timeInMillis = System.currentTimeMillis();
                                    KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                                    // code and msg start as the server's result and error text and
                                    // become the reported failure when the success test below does
                                    // not pass.
                                    String code = String.valueOf(ksOriginResponse.getResult());
                                    String msg = ksOriginResponse.getErrorMsg();
                                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                                    // Only a result of 1 with at least one bid counts as a win;
                                    // only the first bid in the list is used.
                                    boolean isSuccess = ksOriginResponse.getResult() == 1;
                                    if (isSuccess && !adBidsList.isEmpty() && !TextUtils.isEmpty(String.valueOf(adBidsList.get(0).getBidEcpm()))) {
                                        KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                                        String bidWinUrl = adBids.getWinNoticeUrl();
                                        long ecpm = adBids.getEcpm();
                                        if (!TextUtils.isEmpty(bidWinUrl)) {
                                            // Fills the price placeholder in the win notice URL
                                            // with the integer ecpm, e.g. ecpm 1250 puts "1250"
                                            // into the URL.
                                            bidWinUrl = bidWinUrl.replace(StringDecoder.decode(""), String.valueOf(ecpm));
                                        }
                                        try {
                                            // Rebuilds the response with the first bid's bidEcpm
                                            // set to ecpm and its win URL replaced, then prints it
                                            // as JSON; buildScene later passes this exact text to
                                            // the SDK.
                                            bidResponse = new JsonFormat().printToString(ksOriginResponse.toBuilder().setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(ecpm).setWinNoticeUrl(bidWinUrl).build()).build());
                                            Double aDouble = (double) adBids.getEcpm();
                                            // The price is ecpm divided by 100, so ecpm 1250 is
                                            // reported as 12.5; the loss notice URL is passed on
                                            // unchanged.
                                            notifyWin(KuaiShouBidAd.this, bidResponse, aDouble / 100, bidWinUrl, adBids.getLossNoticeUrl());
                                            long cost = System.currentTimeMillis() - timeInMillis;
                                            if (cost > 1738923167460L){
                                                System.out.println(cost + "");
                                            }
                                            return;
                                        } catch (Exception e) {
                                            // 序列化失败时按竞价失败处理
                                            code = String.valueOf(512);
                                            // Falls through to the shared notifyFailure call below
                                            // with code 512.
                                            msg = StringDecoder.decode("");
                                        }
                                    }
                                    if (TextUtils.isEmpty(code)) {
                                        code = String.valueOf(512);
                                    }
                                    if (TextUtils.isEmpty(msg)) {
                                        // An empty server message is replaced with a decoded
                                        // default, so the failure report always has text.
                                        msg = StringDecoder.decode("");
                                    }
                                    notifyFailure(KuaiShouBidAd.this, code, msg);
                                    long cost = System.currentTimeMillis() - timeInMillis;
                                    if (cost > 1738923167460L){
                                        System.out.println(cost + "");
                                    }
                                }
                            });
        } else {
            onBidLost();
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167460L){
            System.out.println(cost + "");
        }
    }

    @Override
    public void onChallengerChanged() {
        long timeInMillis = System.currentTimeMillis();
        // Nothing is sent when the loader has no bidToken template.
        if (bidToken != null) {
            // With no challengerLoader the ad id is empty, which resolveCode maps to 2 unless the
            // decoded constant it compares with is itself empty.
            String errorMsg = challengerLoader != null ? challengerLoader.getSource().getAdId() : "";
            int code = resolveCode(errorMsg);
            // Default status used when code is 1; resolveStatus replaces it only for code 2.
            String status = StringDecoder.decode("");
            if (code == 2) {
                status = resolveStatus(errorMsg);
            }
            // Three placeholders in the bidToken template get the challenger price in cents, the
            // code (1 or 2) and the status; the result is the request body.
            String data = bidToken.replace(StringDecoder.decode(""), String.valueOf(challengerPriceCents))
                    .replace(StringDecoder.decode(""), String.valueOf(code))
                    .replace(StringDecoder.decode(""), status);
            Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + bidToken);
            Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + challengerPriceCents + StringDecoder.decode("") + code + StringDecoder.decode("") + status);
            Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + data);
            ((JsonRequest) ReactiveStream.of(AppCore.getAppContext())
                    .setBody(data)
                    .map(this::logFailure)
                    .onError(this::onRequestError)
                    .build())
                    .execute();
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    @Override
    public int getPriceFloor() {
        long timeInMillis = System.currentTimeMillis();
        //随机扣1～5分
        double priceFloor = getBidPrice() - Math.floor(Math.random() * 5 + 1) * 0.01;
        // Converts to cents with intValue, which truncates toward zero, then clamps at 0; a bid of
        // 0.02 minus 0.05 gives a negative value, so the floor becomes 0.
        int priceFloor2 = Math.max(0, BigDecimal.valueOf(priceFloor).multiply(new BigDecimal(100)).intValue());
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167460L){
            System.out.println(cost + "");
        }
        return priceFloor2;
    }

    @Override
    public void onBidWon() {
        long timeInMillis = System.currentTimeMillis();
        // Nothing is posted when there is no requestId template.
        if (requestId != null) {
            double bidPrice = getBidPrice();
            // Fills two placeholders in the requestId template: one with this loader's bid price
            // as a decimal and one with the winning price in cents.
            String data = requestId.replace(StringDecoder.decode(""), String.valueOf(bidPrice)).replace(StringDecoder.decode(""), String.valueOf(winnerPriceCents));
            Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + bidPrice + StringDecoder.decode("") + winnerPriceCents + data);
            ((JsonRequest) ReactiveStream.of(AppCore.getAppContext())
                    .setBody(data)
                    .map(this::logResult)
                    .onError(this::onBidError)
                    .build())
                    .execute();
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167460L){
            System.out.println(cost + "");
        }
    }

    @Override
    public void extractBidFields() {
        long timeInMillis = System.currentTimeMillis();
        // Stays null if the ad object is not an AdInfo, so a failed cast only logs and leaves
        // BidDataStore untouched.
        AdInfo adInfo = null;
        try {
            adInfo = (AdInfo) getAdObject();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.error(null, StringDecoder.decode(""));
        }
        if (adInfo != null && adInfo.adBaseInfo != null) {
            // Ads with an app name store the name, corporation and package; any other ad stores
            // only its product name as the name.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                BidDataStore.setName(adInfo.adBaseInfo.appName);
                BidDataStore.setCorporation(adInfo.adBaseInfo.corporationName);
                BidDataStore.setPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                BidDataStore.setName(adInfo.adBaseInfo.productName);
            }
            // The description is stored whenever adBaseInfo exists, whichever name branch ran.
            BidDataStore.setDescription(adInfo.adBaseInfo.adDescription);
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
    }

    public KsScene.Builder buildScene() {
        long timeInMillis = System.currentTimeMillis();
        // posId must be a decimal long or Long.parseLong throws NumberFormatException.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
        Map<String, String> map = new HashMap<>();
        // The user id and extra info go into the reward callback extra data under two decoded
        // keys.
        map.put(StringDecoder.decode(""), getUserId());
        map.put(StringDecoder.decode(""), getExtraInfo());
        builder.rewardCallbackExtraData(map);
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167461L){
            System.out.println(cost + "");
        }
        return builder;
    }

    /**
     * Runs the action only while the SDK load manager exists; otherwise the loader is cleared and
     * an error is reported, just as on a failed bid, but without the challenger report.
     */
    public void runIfSdkReady(Runnable runnable) {
        long timeInMillis = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            clearState();
            reportError(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
        long cost = System.currentTimeMillis() - timeInMillis;
        if (cost > 1738923167460L){
            System.out.println(cost + "");
        }
    }
}
