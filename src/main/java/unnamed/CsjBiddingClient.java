/*
 * Sends a server-to-server bid request for one ad slot and hands the protobuf result to a
 * DataCallback. requestBid uses a feature flag to choose one of two paths. The standard path
 * builds a Req and parses the reply as Resp. The custom path runs on BackgroundExecutor, builds a
 * BidRequest with an optional minimum CPM, and converts the BidResponse into the same Resp shape
 * before calling back. Both paths set a retry count of 1 and pass only the error message to
 * onFail; a single shared instance is created through a holder class.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingCustomBean;

import java.util.Iterator;

public final class CsjBiddingClient extends BaseReporter {

    /**
     * Standard path: appId becomes the token and bidDecision the session id, with nulls turned
     * into empty strings. requestBid passes its adSourceName as bidDecision, so that value ends up
     * as the session id. The slot id joins the channel id, placementId and adBidId with decoded
     * separators.
     */
    private void sendBidRequest(String appId, String placementId, String adBidId, String bidDecision, DataCallback<CSJS2SBiddingBean.Resp> dataCallback) {
        // Every method repeats this timing pattern: the elapsed milliseconds are printed only when
        // they exceed the fixed constant in the comparison.
        long start = System.currentTimeMillis();
        CSJS2SBiddingBean.Req request = CSJS2SBiddingBean.Req.newBuilder()
                .setToken(Strings.nullToEmpty(appId))
                .setSessionId(Strings.nullToEmpty(bidDecision))
                .addAdsLots(StringDecoder.decodeString("") + AppCore.getChannelId() + StringDecoder.decodeString("") + placementId + StringDecoder.decodeString("") + adBidId)
                .build();
        // The reply is parsed into the Resp type given by its default instance, and the URL is a
        // signed string built from the app key and two decoded values.
        ProtobufRequest.createBuilder(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .setMessage(request)
                .setUrl(DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getAppKey(), StringDecoder.decodeString(""), StringDecoder.decodeString("")))
                .setRetries(1)
                .setSuccessListener(resp -> {
                    long start2 = System.currentTimeMillis();
                    // JSON conversion of the response happens only when Logger2 is enabled, so it
                    // costs nothing otherwise.
                    if (Logger2.isEnabled()) {
                        Logger2.logMessage(StringDecoder.decodeString(""), StringDecoder.decodeString("") + new JsonFormat().printToString(resp));
                    }
                    dataCallback.onSuccess(resp);
                    long cost2 = System.currentTimeMillis() - start2;
                    if (cost2 > 1738923156519L) {
                        System.out.println(cost2 + "");
                    }
                })
                .setErrorListener(e -> {
                    long start2 = System.currentTimeMillis();
                    // Only the exception's message reaches the callback; the exception object
                    // itself is not passed on.
                    dataCallback.onFail(e.getMessage());
                    long cost2 = System.currentTimeMillis() - start2;
                    if (cost2 > 1738923156519L) {
                        System.out.println(cost2 + "");
                    }
                })
                .build()
                .execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1738923156518L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Always returns null; the finally block runs its timing check after the return value is
     * already fixed.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        try {
            return null;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1738923156519L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Private so that instances come only from InstanceHolder; the app context goes to
     * BaseReporter, which supplies the context field used when building requests.
     */
    private CsjBiddingClient() {
        super(AppCore.getAppContext());
    }

    /**
     * Delegates to the holder. The JVM initializes InstanceHolder on its first use, so the client
     * is created lazily and only once, even with concurrent callers.
     */
    public static CsjBiddingClient getInstance() {
        long start = System.currentTimeMillis();
        try {
            return InstanceHolder.getInstance();
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1738923156518L) {
                System.out.println(cost + "");
            }
        }
    }

    public static class InstanceHolder {
        private static final CsjBiddingClient instance = new CsjBiddingClient();

        private InstanceHolder() {
        }

        public static CsjBiddingClient getInstance() {
            long start = System.currentTimeMillis();
            try {
                return instance;
            } finally {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1738923156517L) {
                    System.out.println(cost + "");
                }
            }
        }
    }

    /**
     * Custom path: the platform id becomes the request id, bidDecision fills the ip field and
     * appId becomes the SDK token, with nulls turned into empty strings. The reply is parsed as
     * BidResponse, not Resp, so the success listener must convert it.
     */
    private void sendCustomBidRequest(String appId, String placementId, String adBidId, String bidDecision, long j, DataCallback<CSJS2SBiddingBean.Resp> dataCallback) {
        long start = System.currentTimeMillis();
        CSJS2SBiddingCustomBean.BidRequest.Builder reqBuilder = CSJS2SBiddingCustomBean.BidRequest.newBuilder()
                .setRequestId(Strings.nullToEmpty(StatsReporter.getPlatformId()))
                .setAdxName(StringDecoder.decodeString(""))
                .setIp(Strings.nullToEmpty(bidDecision));
        // The minimum CPM is set only for a positive j. For example, j = 500 sets 500, while j = 0
        // or a negative value leaves the field unset; the slot id is built the same way in both
        // branches.
        if (j > 0) {
            reqBuilder.addAdslots(CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder().setId(StringDecoder.decodeString("") + AppCore.getChannelId() + StringDecoder.decodeString("") + placementId + StringDecoder.decodeString("") + adBidId).setMinimumCpm(j).build());
        } else {
            reqBuilder.addAdslots(CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder().setId(StringDecoder.decodeString("") + AppCore.getChannelId() + StringDecoder.decodeString("") + placementId + StringDecoder.decodeString("") + adBidId).build());
        }
        reqBuilder.setSdkToken(Strings.nullToEmpty(appId));
        CSJS2SBiddingCustomBean.BidRequest biddingRequest = reqBuilder.build();
        ProtobufRequest.createBuilder(context, CSJS2SBiddingCustomBean.BidResponse.getDefaultInstance())
                .setMessage(biddingRequest)
                .setUrl(StringDecoder.decodeString(""))
                .setRetries(1)
                .setSuccessListener(bidResponse -> {
                    long start2 = System.currentTimeMillis();
                    // The conversion and optional logging run through BackgroundExecutor.execute,
                    // and the finished Resp is handed over through BackgroundExecutor.post.
                    BackgroundExecutor.execute(() -> {
                        long start3 = System.currentTimeMillis();
                        if (Logger2.isEnabled()) {
                            Logger2.logMessage(StringDecoder.decodeString(""), StringDecoder.decodeString("") + new JsonFormat().printToString(bidResponse));
                        }
                        // Convert the custom response into the standard bidding response
                        CSJS2SBiddingBean.Resp.Builder respBuilder = CSJS2SBiddingBean.Resp.newBuilder()
                                .setStatusCode(bidResponse.getStatusCode())
                                .setReason(bidResponse.getReason())
                                .setDesc(bidResponse.getDesc());
                        // Only the first ad is read, and its price is divided by 100.0, so 1250
                        // becomes 12.5. With no ads, Resp carries only status, reason and
                        // description.
                        if (bidResponse.getAdsCount() > 0) {
                            respBuilder.setPrice(bidResponse.getAds(0).getPrice() / 100.0d);
                            CSJS2SBiddingCustomBean.BidResponse.Ad.MaterialMeta material = bidResponse.getAds(0).getCreative();
                            // Ad markup and notice URLs are copied only when the creative has at
                            // least one win or loss notice URL; otherwise Resp gets the price but
                            // no adm.
                            if (material.getWinNoticeUrlCount() > 0 || material.getLossNoticeUrlCount() > 0) {
                                respBuilder.setAdm(material.getAdm());
                                Iterator<String> it = material.getWinNoticeUrlList().iterator();
                                while (it.hasNext()) {
                                    respBuilder.addWinNoticeUrl(it.next());
                                }
                                Iterator<String> it2 = material.getLossNoticeUrlList().iterator();
                                while (it2.hasNext()) {
                                    respBuilder.addLossNoticeUrl(it2.next());
                                }
                            }
                        }
                        // respBuilder is fully filled before this task is posted, and build() runs
                        // inside the task just before onSuccess.
                        BackgroundExecutor.post(() -> {
                            long start4 = System.currentTimeMillis();
                            dataCallback.onSuccess(respBuilder.build());
                            long cost4 = System.currentTimeMillis() - start4;
                            if (cost4 > 1738923156519L) {
                                System.out.println(cost4 + "");
                            }
                        });
                        long cost3 = System.currentTimeMillis() - start3;
                        if (cost3 > 1738923156519L) {
                            System.out.println(cost3 + "");
                        }
                    });
                    long cost2 = System.currentTimeMillis() - start2;
                    if (cost2 > 1738923156519L) {
                        System.out.println(cost2 + "");
                    }
                })
                .setErrorListener(volleyError -> {
                    long start2 = System.currentTimeMillis();
                    // As on the standard path, only the error's message reaches onFail.
                    dataCallback.onFail(volleyError.getMessage());
                    long cost2 = System.currentTimeMillis() - start2;
                    if (cost2 > 1738923156519L) {
                        System.out.println(cost2 + "");
                    }
                })
                .build().execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1738923156518L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Forwards unchanged to sendCustomBidRequest; requestBid calls this from a BackgroundExecutor
     * task.
     */
    private void dispatchCustomBidRequest(String appId, String placementId, String adBidId, String bidDecision, long j, DataCallback dataCallback) {
        long start = System.currentTimeMillis();
        sendCustomBidRequest(appId, placementId, adBidId, bidDecision, j, dataCallback);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1738923156519L) {
            System.out.println(cost + "");
        }
    }

    /**
     * For version code 30500 or higher, the flag is read by a decoded key; lower versions use the
     * legacy check. The custom path receives bidDecision and j, and requestBid returns before that
     * request is built. The standard path ignores j, receives adSourceName in place of
     * bidDecision, and builds its request on the caller's thread.
     */
    public void requestBid(String appId, String placementId, String adBidId, String bidDecision, String adSourceName, long j, DataCallback<CSJS2SBiddingBean.Resp> dataCallback) {
        long start = System.currentTimeMillis();
        // Choose between the custom bidding request and the standard one
        if (AppCore.getVersionCode() >= 30500 ?
                FeatureFlags.getInstance().checkEnabled(StringDecoder.decodeString("")) :
                FeatureFlags.getInstance().checkEnabledLegacy()) {
            BackgroundExecutor.execute(() -> dispatchCustomBidRequest(appId, placementId, adBidId, bidDecision, j, dataCallback));
        } else {
            sendBidRequest(appId, placementId, adBidId, adSourceName, dataCallback);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1738923156518L) {
            System.out.println(cost + "");
        }
    }
}
