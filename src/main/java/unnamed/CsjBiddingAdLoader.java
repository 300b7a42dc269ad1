/*
 * Runs a server-side bid for a Pangle (TTAdSdk) slot before the ad itself is loaded. startLoad
 * turns the challenger's eCPM into cents and asks CsjBiddingClient for a bid. A good response
 * passes the markup, price and serialized win/loss URL lists to setBidInfo, and every other
 * outcome goes through loadAdAsync to reportRequest. buildAdSlot later puts adMarkup into the
 * AdSlot through withBid. onBidWon, onChallengerChanged and reportStartUrls read the inherited
 * requestId and bidToken strings as JSON arrays of URLs and send one request per URL, while
 * extractBidFields and applyExtras copy ad fields into BidDataStore.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲Bidding竞价广告加载器抽象基类
 *
 */
public abstract class CsjBiddingAdLoader extends EcpmAdLoader {

    /**
     * 广告标记（adm），用于竞价广告渲染
     */
    public String adMarkup;

    /**
     * 是否启用渲染控制，默认为false
     */
    public boolean enableRenderControl;

    /**
     * prime 开关开启时传给广告槽的主广告位与加载序号
     */
    public String primeRit;
    /**
     * Both fields are read only by applyAdSlotParams; if nothing assigns them, the builder gets
     * null and 0.
     */
    public int adloadSeq;

    /**
     * 广告槽构建器（懒加载）
     */
    private AdSlot.Builder adSlotBuilder;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param request 请求对象
     * @param item 配置项
     * @param listener 监听器
     * @param state 状态
     * @param seqId 序列号
     */
    public CsjBiddingAdLoader(
            Context context,
            AdRequest request,
            PositionConfigBean.PositionConfigItem item,
            AdListener listener,
            AdSlotState state,
            String seqId
    ) {
        // All arguments go straight to the parent; adSlotBuilder stays null until the first
        // buildAdSlot call.
        super(context, request, item, listener, state, seqId);
    }

    /**
     * 是否可缓存
     */
    @Override
    public boolean isCacheable() {
        // Always true here, whatever the slot state.
        return true;
    }

    /**
     * 通知竞价失败
     */
    @Override
    public void notifyBidLoss() {
        // Logs the bid price and source name before the parent's loss handling runs.
        Logger2.log(TAG, StringDecoder.decodeString("") + getBidPrice() + StringDecoder.decodeString("") + getSourceName() + StringDecoder.decodeString(""));
        super.notifyBidLoss();
    }

    /**
     * 加载竞价广告
     */
    @Override
    public void startLoad() {
        // An unavailable loader sends no bid request and goes straight to onBidLost.
        if (isAvailable()) {
            // 获取竞价广告位Id
            String bidAdSlotId = getBidSlotId();
            // With no bid slot id, the failure is reported with code 504 and no network request is
            // made.
            if (TextUtils.isEmpty(bidAdSlotId)) {
                loadAdAsync(String.valueOf(504), StringDecoder.decodeString(""));
                return;
            }
            // 获取竞价价格（单位：分）
            long bidPriceCents = 0;
            // bidPriceCents stays 0 when there is no challenger or its eCPM is null or not
            // positive. For example, an eCPM of 12.345 gives 1234.5, and intValue truncates it to
            // 1234 cents.
            if (challengerLoader != null) {
                Double price = challengerLoader.getEcpm();
                if (price != null && price > 0) {
                    //转分
                    bidPriceCents = BigDecimal.valueOf(price)
                            .multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }
            // The callback runs once per request: onSuccess hands the response to handleResponse,
            // and onFail reports code 510.
            CsjBiddingClient.getInstance().requestBid(bidAdSlotId, getPositionConfig().getPositionId(), codeId, getPositionConfig().getIp(), positionId, bidPriceCents, new DataCallback<CSJS2SBiddingBean.Resp>() {
                @Override
                public void onSuccess(final CSJS2SBiddingBean.Resp data) {
                    handleResponse(data);
                }

                @Override
                public void onFail(String errorMsg) {
                    // An empty error message is replaced by a decoded default text before it is
                    // reported.
                    String msg = TextUtils.isEmpty(errorMsg) ? StringDecoder.decodeString("") : errorMsg;
                    loadAdAsync(String.valueOf(510), msg);
                }

                /**
                 * 处理竞价响应
                 */
                public void handleResponse(final CSJS2SBiddingBean.Resp data) {
                    // The response is processed on TaskExecutor rather than on the thread that
                    // delivered the callback.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String biddingErrorCode = String.valueOf(data.getStatusCode());
                            if (TextUtils.isEmpty(biddingErrorCode)) {
                                biddingErrorCode = String.valueOf(512);
                            }
                            // adMarkup is assigned before the status check, so a failed response
                            // still overwrites it with whatever adm it carries; buildAdSlot
                            // applies it whenever it is non-empty.
                            adMarkup = data.getAdm();
                            // The bid counts as won only when the status code matches a decoded
                            // constant and adm is non-empty.
                            if (StringDecoder.decodeString("").equals(biddingErrorCode) && !TextUtils.isEmpty(adMarkup)) {
                                try {
                                    // 解析竞价价格
                                    final Double bidPrice = Double.parseDouble(String.valueOf(data.getPrice()));
                                    final ProtocolStringList winNotificationUrls = data.getWinNoticeUrlList_2();
                                    final ProtocolStringList lossNotificationUrls = data.getLossNoticeUrlList_2();
                                    // 序列化为JSON字符串
                                    final String winNotificationUrlsJson = JSON.toJSONString(winNotificationUrls);
                                    final String lossNotificationUrlsJson = JSON.toJSONString(lossNotificationUrls);
                                    // 通知竞价成功
                                    BackgroundExecutor.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // adm is read again on the background thread, and
                                            // setBidInfo gets the markup, the parsed price and
                                            // both JSON lists.
                                            adMarkup = data.getAdm();
                                            setBidInfo(adMarkup, bidPrice, winNotificationUrlsJson, lossNotificationUrlsJson);
                                        }
                                    });
                                    // Returning here skips the failure branch below.
                                    return;
                                } catch (Exception exception) {
                                    biddingErrorCode = String.valueOf(512);
                                }
                            }
                            // Copied into a final local so the inner Runnable can capture it.
                            final String errorCode = biddingErrorCode;
                            // 通知竞价失败
                            final String desc = data.getDesc();
                            BackgroundExecutor.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty desc is replaced by a decoded default text.
                                    loadAdAsync(errorCode, TextUtils.isEmpty(desc) ? StringDecoder.decodeString("") : desc);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            onBidLost();
        }
    }

    /**
     * 异步处理竞价失败
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    private void loadAdAsync(final String errorCode, final String errorMsg) {
        BackgroundExecutor.runOnWorker(new Runnable() {
            @Override
            public void run() {
                reportRequest(errorCode, errorMsg);
            }
        }, false);
    }

    /**
     * 处理竞价失败
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    private void reportRequest(String errorCode, String errorMsg) {
        // Once loading has finished, a late failure is ignored: no state reset, no error report,
        // no loss notice.
        if (loadFinished) {
            return; // 跳过上报
        }
        // The order is fixed: clear state, report the code and message joined by a decoded
        // separator, then run onChallengerChanged to send the loss URLs.
        clearState();
        reportError(errorCode + StringDecoder.decodeString("") + errorMsg);
        onChallengerChanged();
    }

    /**
     * 是否可再次缓存
     */
    @Override
    public boolean isSupportBidding() {
        return true;
    }

    /**
     * 对手变化回调，上报竞败URL
     */
    @Override
    public void onChallengerChanged() {
        // Loss URLs go out only when bidToken is set and the loader is still available.
        if (bidToken == null || !isAvailable()) {
            return;
        }
        // csjSource stays empty when there is no challenger or its ad id matches none of the five
        // decoded ids; the first match decides the mapped value.
        String csjSource = "";
        if (challengerLoader != null) {
            String source = challengerLoader.getSource().getAdId();
            if (source.equals(StringDecoder.decodeString(""))) {
                csjSource = StringDecoder.decodeString("");
            } else if (source.equals(StringDecoder.decodeString(""))) {
                csjSource = StringDecoder.decodeString("");
            } else if (source.equals(StringDecoder.decodeString(""))) {
                csjSource = StringDecoder.decodeString("");
            } else if (source.equals(StringDecoder.decodeString(""))) {
                csjSource = StringDecoder.decodeString("");
            } else if (source.equals(StringDecoder.decodeString(""))) {
                csjSource = StringDecoder.decodeString("");
            }
        }
        // Each loss URL gets three placeholders filled in turn: a fixed decoded value, the
        // challenger price in cents, then the mapped source. Each request is sent on its own, and
        // its result is only logged.
        List<String> urls = JSON.parseArray(bidToken, String.class);
        if (urls != null) {
            for (String url : urls) {
                url = url.replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                url = url.replace(StringDecoder.decodeString(""), String.valueOf(challengerPriceCents));
                url = url.replace(StringDecoder.decodeString(""), csjSource);
                Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString("") + challengerPriceCents + StringDecoder.decodeString("") + csjSource + StringDecoder.decodeString("") + url);
                ((JsonRequest) ReactiveStream.of(AppCore.getAppContext())
                        .setBody(url)
                        .map(result -> logBidError(result))
                        .onError(e -> logVolleyError(e))
                        .build())
                        .execute();
            }
        }
    }

    /**
     * Success handler for loss-notice requests; it ignores the response body and only writes a log
     * line.
     */
    private void logBidError(String result) {
        Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    /**
     * Error handler for loss-notice requests; it writes a fixed log line and does not log the
     * VolleyError details.
     */
    private void logVolleyError(VolleyError error) {
        Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    /**
     * 出价成功回调，上报胜利URL
     */
    @Override
    public void onBidWon() {
        // Win URLs come from requestId parsed as a JSON array and are sent as they are, with none
        // of the placeholder substitution done on the loss path.
        if (requestId == null || !isAvailable()) {
            return;
        }
        List<String> urls = JSON.parseArray(requestId, String.class);
        if (urls != null) {
            for (String url : urls) {
                Logger2.log(TAG, StringDecoder.decodeString("") + url);
                ((JsonRequest) ReactiveStream.of(AppCore.getAppContext())
                        .setBody(url)
                        .map(result -> logImpressionUrl(result))
                        .onError(e -> logVolleyFailure(e))
                        .build())
                        .execute();
            }
        }
    }

    /**
     * Success handler for win-notice requests; it logs only.
     */
    private void logImpressionUrl(String result) {
        Logger2.log(TAG, StringDecoder.decodeString(""));
    }

    /**
     * Error handler for win-notice requests; it logs a fixed line only.
     */
    private void logVolleyFailure(VolleyError error) {
        Logger2.log(TAG, StringDecoder.decodeString(""));
    }

    /**
     * 从JSON中解析竞价数据
     *
     * @param json 原始数据
     */
    private void parseBidDataFromJson(JSONObject json) {
        // Three places are tried in order, and the first non-empty value found is stored in
        // BidDataStore. A JSONException in one try only moves on to the next. First try: a string
        // field that itself holds JSON text with the bid data field.
        if (json.has(StringDecoder.decodeString(""))) {
            try {
                String outer = json.optString(StringDecoder.decodeString(""));
                String bidData = new JSONObject(outer).optString(StringDecoder.decodeString(""));
                if (!TextUtils.isEmpty(bidData)) {
                    BidDataStore.setBidData(bidData);
                    return;
                }
            } catch (JSONException ignored) {
            }
        }
        // Second try: a nested object whose string field holds JSON text, then an inner object
        // inside that, then the bid data field.
        if (json.has(StringDecoder.decodeString(""))) {
            try {
                JSONObject outer = json.optJSONObject(StringDecoder.decodeString(""));
                if (outer != null) {
                    String innerText = outer.optString(StringDecoder.decodeString(""));
                    JSONObject inner = new JSONObject(innerText)
                            .optJSONObject(StringDecoder.decodeString(""));
                    if (inner != null) {
                        String bidData = inner.optString(StringDecoder.decodeString(""));
                        if (!TextUtils.isEmpty(bidData)) {
                            BidDataStore.setBidData(bidData);
                            return;
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        // Last try: a plain top-level string field; if it is empty, nothing is stored.
        try {
            String bidData = json.optString(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(bidData)) {
                BidDataStore.setBidData(bidData);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 应用广告位参数
     *
     * @param builder AdSlot.Builder
     */
    public void applyAdSlotParams(AdSlot.Builder builder) {
        // The prime values are set on the builder only while the feature flag is on; otherwise
        // only a log line is written.
        if (FeatureFlags.getInstance().isPrimeEnabled()) {
            Logger2.logDebug(TAG, StringDecoder.decodeString("") + codeId + StringDecoder.decodeString("") + primeRit + StringDecoder.decodeString("") + adloadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        } else {
            Logger2.logDebug(TAG, StringDecoder.decodeString("") + codeId + StringDecoder.decodeString(""));
        }
    }

    /**
     * 上报开始URL（包括竞价相关URL）
     */
    @Override
    public void reportStartUrls() {
        // The parent's start URLs go first, then each bidToken URL with one placeholder replaced
        // by a decoded value.
        super.reportStartUrls();
        List<String> urls = JSON.parseArray(bidToken, String.class);
        if (urls != null) {
            for (String url : urls) {
                url = url.replace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
                ((JsonRequest) ReactiveStream.of(AppCore.getAppContext())
                        .setBody(url)
                        .map(result -> logTrackingFailure(result))
                        .onError(e -> reportVolleyFailure(e))
                        .build())
                        .execute();
            }
        }
    }

    /**
     * Success handler for start-tracking requests; it logs only.
     */
    private void logTrackingFailure(String result) {
        Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    /**
     * Error handler for start-tracking requests; it logs a fixed line only.
     */
    private void reportVolleyFailure(VolleyError e) {
        Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString(""));
    }

    /**
     * 恢复缓存状态
     */
    @Override
    public void extractBidFields() {
        // Any Throwable, including a failed cast of getAdObject to JSONObject, is caught. The base
        // getBidResult returns null, so the class name is recorded only when a subclass overrides
        // it.
        JSONObject cache = null;
        JSONObject adInfo = null;
        try {
            cache = (JSONObject) getAdObject();
            if (cache != null && cache.has(StringDecoder.decodeString(""))) {
                // adInfo is built from a JSON string stored in the cache object, and two more
                // cache fields are copied into it.
                adInfo = new JSONObject(cache.optString(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
                adInfo.put(StringDecoder.decodeString(""), cache.optString(StringDecoder.decodeString(""), null));
                adInfo.put(StringDecoder.decodeString(""), cache.optString(StringDecoder.decodeString(""), null));
            }
        } catch (Throwable e) {
            Logger2.logError(null, StringDecoder.decodeString(""));
            if (getBidResult() != null) {
                BidDataStore.setAdClassName(getBidResult().getClass().getName());
            }
        } finally {
            // The finally block runs even after a failure; the five fields are copied only when
            // adInfo was built.
            if (adInfo != null) {
                BidDataStore.setAdId(adInfo.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setBidData(adInfo.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setAuthor(adInfo.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setSubject(adInfo.optString(StringDecoder.decodeString(""), null));
                BidDataStore.setMediaType(adInfo.optString(StringDecoder.decodeString(""), null));
            }
            // When a cache object exists but no bid data was stored, the journal value set by
            // applyExtras is used instead.
            if (cache != null && TextUtils.isEmpty(BidDataStore.getBidData())) {
                BidDataStore.setBidData(BidDataStore.getJournal());
            }
        }
        try {
            // Guarded on its own so that a failing SDK call cannot undo the fields stored above.
            BidDataStore.setPluginVersion(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable ignored) {
        }
    }

    /**
     * 构建广告槽配置
     *
     * @return AdSlot
     */
    public AdSlot buildAdSlot() {
        // The builder is created once and reused, with one ad, portrait orientation, image size in
        // px and express size in dp taken from the app screen.
        if (adSlotBuilder == null) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(getCustomData())
                    .setOrientation(1);
            // The prime parameters are applied before render control and the splash sizing, which
            // can override the sizes set above.
            applyAdSlotParams(adSlotBuilder);
            // 根据开关控制渲染
            if (enableRenderControl) {
                adSlotBuilder.supportRenderControl();
            }
            // 开屏广告按容器尺寸设置
            if (getAdSourceType() == AdSourceType.SPLASH && AdCache != null) {
                ViewGroup container = AdCache.getContainer();
                if (container != null) {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    if (width > 0 && height > 0) {
                        adSlotBuilder.setImageAcceptedSize(width, height);
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                    } else {
                        adSlotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        // Runs on every call, not just the first: once there is markup, it and a fresh media extra
        // are put on the cached builder; without markup, the media extra from the first build
        // stays.
        if (!TextUtils.isEmpty(adMarkup)) {
            // 将adMarkup设置到adSlot中
            adSlotBuilder.withBid(adMarkup);
            // 重新设置mediaExtra
            adSlotBuilder.setMediaExtra(getCustomData());
        }
        return adSlotBuilder.build();
    }

    /**
     * 获取竞价结果
     *
     * @return 竞价结果
     */
    public Object getBidResult() {
        // The base class has no bid result; extractBidFields treats null as nothing to record.
        return null;
    }

    /**
     * 应用扩展参数
     *
     * @param params 扩展参数
     */
    public void applyExtras(Map<String, Object> params) {
        // Only String values of the two entries are stored; any other type is logged and then
        // dropped.
        if (params != null) {
            Object ext1 = params.get(StringDecoder.decodeString(""));
            Object ext2 = params.get(StringDecoder.decodeString(""));
            Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString("") + ext1);
            Logger2.log(TAG + StringDecoder.decodeString(""), StringDecoder.decodeString("") + ext2);
            if (ext1 instanceof String) {
                BidDataStore.setJournal((String) ext1);
            }
            if (ext2 instanceof String) {
                BidDataStore.setLegacyId((String) ext2);
            }
        }
    }

    /**
     * 获取广告位Id
     *
     * @return 广告位Id
     */
    public abstract String getBidSlotId();

    /**
     * 创建广告请求对象
     */
    public TTAdNative createAdNative() {
        // Creates a fresh TTAdNative bound to this loader's context on each call.
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * 解析原始结果
     *
     * @return JSONObject
     * @throws Throwable 解析异常
     */
    public JSONObject parseRawResult(Object result) throws Throwable {
        // The result is routed through AdStrategyRouter under a decoded key and timed in
        // milliseconds. A non-null result is cast to JSONObject, so a different type throws
        // ClassCastException to the caller, and the log line states success or failure plus the
        // elapsed time.
        long parseStart = System.currentTimeMillis();
        result = AdStrategyRouter.dispatchByKey(StringDecoder.decodeString(""), result);
        long parseEnd = System.currentTimeMillis();
        JSONObject json = null;
        if (result != null) {
            json = (JSONObject) result;
        }
        String status = StringDecoder.decodeString("") + (result != null ? StringDecoder.decodeString("") : StringDecoder.decodeString("")) + StringDecoder.decodeString("") + (parseEnd - parseStart) + StringDecoder.decodeString("");
        Logger2.log(TAG, status);
        return json;
    }
}
