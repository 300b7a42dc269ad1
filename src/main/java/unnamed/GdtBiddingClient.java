/*
 * Builds a server-to-server bid request for one ad slot and delivers the parsed bid response to a
 * DataCallback. requestBid picks one of two wire formats from a feature flag. The JSON path fills
 * a BidRequest bean, serialises it with fastjson, and maps the JSON reply field by field into the
 * protobuf Resp type. The protobuf path builds a Req message directly and receives a Resp. Both
 * paths share the helpers for app label, connection type, install check and SDK-version lookup,
 * and every caller reaches the single instance through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtBiddingClient extends BaseReporter {

    /**
     * Decoded once at class initialisation and passed to isAppInstalled by isWxInstalled.
     */
    private static final String PACKAGE_NAME = StringDecoder.decodeString("");
    /**
     * Name of the static field that getOpenSdkVersion reads by reflection from the class named in
     * CLASS_NAME.
     */
    private static final String FIELD_NAME = StringDecoder.decodeString("");
    private static final String CLASS_NAME = StringDecoder.decodeString("");


    /**
     * Returns true only when the package manager returns a PackageInfo for the name; null or empty
     * names return false without a lookup.
     */
    public static boolean isAppInstalled(String packageName) {
        // Every method here records a start time and prints the elapsed milliseconds only when
        // they exceed the long constant; results and control flow never depend on it.
        long s = System.currentTimeMillis();
        if (TextUtils.isEmpty(packageName)) {

            long l = System.currentTimeMillis() - s;
            if (l > 1738923161659L) {

                System.out.println(l + "");
            }
            return false;
        }
        PackageInfo info;
        try {


            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false. Only non-null is checked, so the flag value does not affect the answer.
            info = AppCore.getAppContext().getPackageManager().getPackageInfo(packageName, 256);
        } catch (Throwable e) {

            long l = System.currentTimeMillis() - s;
            if (l > 1738923161659L) {

                System.out.println(l + "");
            }
            return false;
        }

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return info != null;
    }

    /**
     * Checks whether the package in PACKAGE_NAME is installed; the result goes into the ext block
     * of both request formats.
     */
    public static boolean isWxInstalled() {

        long s = System.currentTimeMillis();
        boolean appInstalled = isAppInstalled(PACKAGE_NAME);

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return appInstalled;

    }

    /**
     * Delegates to SingletonHolder, so the client is constructed on the first call here rather
     * than when this class loads.
     */
    public static GdtBiddingClient getInstance() {

        long s = System.currentTimeMillis();
        GdtBiddingClient reporter = SingletonHolder.getInstance();

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return reporter;
    }


    /**
     * Reads a static String field by reflection and returns "" in every failure case: class or
     * field not found, null value, or a value that is not a String (the cast throws and the
     * Throwable catch absorbs it).
     */
    public static String getOpenSdkVersion() {
        long s = System.currentTimeMillis();
        try {
            Class<?> sdk = Class.forName(CLASS_NAME);
            Field oaidVersion = sdk.getDeclaredField(FIELD_NAME);
            oaidVersion.setAccessible(true);
            // For a static field the receiver argument is ignored, so passing the Class object
            // works.
            Object o = oaidVersion.get(sdk);
            if (o == null) {
                long l = System.currentTimeMillis() - s;
                if (l > 1738923161659L) {

                    System.out.println(l + "");
                }
                return "";
            }

            long l = System.currentTimeMillis() - s;
            if (l > 1738923161659L) {

                System.out.println(l + "");
            }
            return (String) o;
        } catch (Throwable ignore) {
        }
        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return "";
    }

    /**
     * Returns null; both request paths set their own URL with setUrl.
     */
    @Override
    public String getBaseUrl() {
        long s = System.currentTimeMillis();

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return null;
    }

    /**
     * Must run off the main thread. The flag check uses checkEnabled with a key on version codes
     * of 30500 and above and checkEnabledLegacy below that. True sends JSON and false sends
     * protobuf. The JSON path uses sessionId, while the protobuf path puts the device argument
     * into its session id, so each path ignores one of those two arguments.
     */
    @WorkerThread
    public void requestBid(String appId, String id, String token, String sessionId, String device, DataCallback<GDTS2SBiddingBean.Resp> callback) {
        long s = System.currentTimeMillis();
        if (AppCore.getVersionCode() >= 30500 ? FeatureFlags.getInstance().checkEnabled(StringDecoder.decodeString("")) : FeatureFlags.getInstance().checkEnabledLegacy()) {
            sendBidRequestJson(appId, id, token, sessionId, callback);
        } else {
            sendBidRequestProto(appId, id, token, device, callback);
        }

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
    }

    /**
     * Private so that SingletonHolder owns the only instance; the base class receives the
     * application context, not an Activity.
     */
    private GdtBiddingClient() {
        super(AppCore.getAppContext());
    }


    /**
     * Builds the request synchronously on the caller's thread, then hands it to an asynchronous
     * JSON request with one retry. The callback receives exactly one of onSuccess or onFail from
     * the listeners, or onFail directly if building or serialising the body throws.
     */
    private void sendBidRequestJson(String gdtAppId, String gdtId, String token, String sessionId, DataCallback<GDTS2SBiddingBean.Resp> callback) {

        long s = System.currentTimeMillis();
        BidRequest bidRequest = new BidRequest();
        // The request id and the impression id both come from getPlatformId.
        bidRequest.id = StatsReporter.getPlatformId();

        BidRequest.Imp imp = new BidRequest.Imp();
        imp.id = StatsReporter.getPlatformId();
        imp.tagId = StringDecoder.decodeString("");
        imp.posId = gdtId;

        BidRequest.Imp.Video video = new BidRequest.Imp.Video();
        // The video size uses the app screen height, while the device block below uses the full
        // screen height. Both use the app screen width.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp.video = video;

        List<BidRequest.Imp> imps = new ArrayList<>();
        imps.add(imp);
        bidRequest.imps = imps;

        BidRequest.App app = new BidRequest.App();
        app.appId = gdtAppId;
        app.packageName = AppUtils.getAppPackageName();
        app.name = getAppLabel(AppCore.getAppContext());
        bidRequest.app = app;

        BidRequest.Device gdtDevice = new BidRequest.Device();
        gdtDevice.userAgent = DeviceUtils.getCachedUniqueId();
        gdtDevice.height = ScreenUtils.getScreenHeight();
        gdtDevice.width = ScreenUtils.getAppScreenWidth();
        gdtDevice.connectionType = getConnectionType();
        // The raw IMEI is stored in ifa, and the same value is passed through IdEncoder into
        // ifaSafe in one expression, so both fields always come from a single getImei call.
        gdtDevice.ifaSafe = IdEncoder.encode(gdtDevice.ifa = DeviceUtils.getImei(AppCore.getAppContext()));
        gdtDevice.sessionId = sessionId;

        BidRequest.Device.User user = new BidRequest.Device.User();
        user.userId = StringDecoder.decodeString("");
        gdtDevice.user = user;

        gdtDevice.manufacturer = Build.MANUFACTURER;
        gdtDevice.model = Build.MODEL;
        gdtDevice.os = StringDecoder.decodeString("");
        gdtDevice.osv = Build.VERSION.RELEASE;
        gdtDevice.deviceType = StringDecoder.decodeString("");
        gdtDevice.language = StringDecoder.decodeString("");

        BidRequest.Device.DeviceExt gdtDeviceExt = new BidRequest.Device.DeviceExt();
        gdtDeviceExt.oaid = com.pipi.wallpaper.base.DeviceInformation.getOaid();
        gdtDeviceExt.androidId = DeviceInfoHelper.getIdentifier(AppCore.getAppContext());
        gdtDevice.ext = gdtDeviceExt;

        bidRequest.device = gdtDevice;

        BidRequest.Ext ext = new BidRequest.Ext();
        ext.sourceId = token;
        // These four ext values are computed the same way as in sendBidRequestProto, so the two
        // formats report identical install, version and SDK info for the same slot.
        ext.wxInstalled = isWxInstalled();
        ext.openSdkVersion = getOpenSdkVersion();
        ext.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(gdtId);
        bidRequest.ext = ext;


        String path = StringDecoder.decodeString("");
        try {
            // Serialises the bean with fastjson and re-parses it into an org.json JSONObject,
            // which the request builder takes as its body. A serialisation failure lands in the
            // outer catch.
            JSONObject body = new JSONObject(JSON.toJSONString(bidRequest));
            RequestFactory.createJsonRequest(AppCore.getAppContext())
                    .setUrl(path)
                    .setRetries(1)
                    .setBody(body)
                    .setSuccessListener(response -> {
                        long s1 = System.currentTimeMillis();
                        try {
                            // Top-level response strings default to "" when absent, so a reply
                            // with only an id still builds a valid Resp.
                            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decodeString(""), ""))
                                    .setBidid(response.optString(StringDecoder.decodeString(""), ""))
                                    .setCur(response.optString(StringDecoder.decodeString(""), ""))
                                    .setToken(response.optString(StringDecoder.decodeString(""), ""))
                                    .setNbr(response.optString(StringDecoder.decodeString(""), ""));

                            // A missing or empty seatbid array leaves the Resp with no seat bids;
                            // onSuccess is still called, so callers must handle zero bids.
                            JSONArray seatbidJsonArray = response.optJSONArray(StringDecoder.decodeString(""));
                            if (seatbidJsonArray != null && seatbidJsonArray.length() > 0) {

                                for (int i = 0; i < seatbidJsonArray.length(); i++) {
                                    JSONObject seatbidJsonObject = seatbidJsonArray.optJSONObject(i);
                                    // Null entries are skipped. A non-null seat object is added
                                    // even when it has no bids, so a seat count can exceed the
                                    // number of seats that actually bid.
                                    if (seatbidJsonObject != null) {
                                        GDTS2SBiddingBean.SeatBid.Builder seatbidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                .setSeat(seatbidJsonObject.optString(StringDecoder.decodeString(""), ""));

                                        JSONArray bidJsonArray = seatbidJsonObject.optJSONArray(StringDecoder.decodeString(""));
                                        if (bidJsonArray != null && bidJsonArray.length() > 0) {

                                            for (int j = 0; j < bidJsonArray.length(); j++) {
                                                JSONObject bidJsonObject = bidJsonArray.optJSONObject(j);
                                                if (bidJsonObject != null) {

                                                    // The price is read as a string and parsed with
                                                    // parseDouble. A value that cannot be parsed throws
                                                    // NumberFormatException, and the catch below then
                                                    // fails the whole response, not just this bid.
                                                    seatbidBuilder.addBid(GDTS2SBiddingBean.Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidJsonObject.optString(StringDecoder.decodeString(""), StringDecoder.decodeString(""))))
                                                            .setLurl(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setNurl(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setId(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setImpid(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setCid(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setCrid(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setBundle(bidJsonObject.optString(StringDecoder.decodeString(""), ""))
                                                            .setH(bidJsonObject.optInt(StringDecoder.decodeString(""), bidRequest.device.height))
                                                            .setW(bidJsonObject.optInt(StringDecoder.decodeString(""), bidRequest.device.width))
                                                            .build());
                                                }
                                            }

                                        }
                                        builder.addSeatbid(seatbidBuilder.build());
                                    }
                                }
                            }
                            callback.onSuccess(builder.build());
                        } catch (Exception e2) {
                            // Any parsing exception is reported as onFail with its message, so the
                            // callback sees a failure rather than a partial response.
                            callback.onFail(e2.getMessage());
                        }

                        long l1 = System.currentTimeMillis() - s1;
                        if (l1 > 1738923161659L) {

                            System.out.println(l1 + "");
                        }
                    }).setErrorListener(error -> {
                        long s12 = System.currentTimeMillis();
                        // A null error still produces onFail, using a decoded default message.
                        callback.onFail(error != null ? error.getMessage() : StringDecoder.decodeString(""));

                        long l13 = System.currentTimeMillis() - s12;
                        if (l13 > 1738923161659L) {

                            System.out.println(l13 + "");
                        }
                    })
                    .build()
                    .execute();
        } catch (Exception e1) {
            callback.onFail(e1.getMessage());
        }

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
    }

    /**
     * Same request as the JSON path, but built as a protobuf Req and sent with one retry; the Resp
     * arrives already parsed.
     */
    private void sendBidRequestProto(String gdtAppId, String gdtId, String token, String device, DataCallback<GDTS2SBiddingBean.Resp> callback) {
        long s = System.currentTimeMillis();
        int connectionType = getConnectionType();
        // Protobuf setters reject null with a NullPointerException, which is why every value that
        // may be null passes through nullToEmpty. The boolean and int values and the decoded
        // constants need no guard.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(Strings.nullToEmpty(token))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(gdtId))
                .build();

        GDTS2SBiddingBean.App gdtApp = GDTS2SBiddingBean.App.newBuilder()
                .setId(Strings.nullToEmpty(gdtAppId))
                .setBundle(Strings.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(Strings.nullToEmpty(getAppLabel(AppCore.getAppContext())))
                .build();

        // The tag id here takes gdtId, which the JSON path puts in posId instead, next to a
        // decoded tagId constant.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decodeString(""))
                .setTagid(Strings.nullToEmpty(gdtId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build()).build();

        GDTS2SBiddingBean.Device gdtDevice = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(Strings.nullToEmpty(DeviceUtils.getCachedUniqueId()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(Strings.nullToEmpty(DeviceUtils.getImei(AppCore.getAppContext())))
                .setMake(Strings.nullToEmpty(Build.MANUFACTURER))
                .setModel(Strings.nullToEmpty(Build.MODEL))
                .setOsv(Strings.nullToEmpty(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decodeString(""))
                .setDevicetype(StringDecoder.decodeString(""))
                .setLanguage(StringDecoder.decodeString(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decodeString(""))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(Strings.nullToEmpty(com.pipi.wallpaper.base.DeviceInformation.getOaid()))
                        .setAndroidId(Strings.nullToEmpty(DeviceInfoHelper.getIdentifier(AppCore.getAppContext())))
                        .build())
                .build();

        GDTS2SBiddingBean.Req request = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(gdtApp)
                .addImp(imp)
                .setSessionId(Strings.nullToEmpty(device))
                .setDevice(gdtDevice)
                .build();

        // The URL is a signed string built from the app key and two decoded parts, not a fixed
        // path.
        String path = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getAppKey(), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The context comes from BaseReporter. The default Resp instance tells the request which
        // message type to parse the reply into.
        ProtobufRequest.createBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setMessage(request)
                .setUrl(path)
                .setRetries(1)
                .setSuccessListener(response -> {
                    long s1 = System.currentTimeMillis();
                    // The response is converted to JSON text only when logging is enabled, which
                    // avoids the formatting cost otherwise.
                    if (Logger2.isEnabled()) {
                        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + new JsonFormat().printToString(response));
                    }
                    callback.onSuccess(response);

                    long l2 = System.currentTimeMillis() - s1;
                    if (l2 > 1738923161659L) {

                        System.out.println(l2 + "");
                    }
                })
                .setErrorListener(error -> {
                    long s12 = System.currentTimeMillis();
                    callback.onFail(error.getMessage());

                    long l1 = System.currentTimeMillis() - s12;
                    if (l1 > 1738923161659L) {

                        System.out.println(l1 + "");
                    }
                })
                .build()
                .execute();

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
    }

    /**
     * Tries the AppUtils name first and falls back to the manifest label from the package manager
     * only when that name is empty. Returns "" if both fail, and never returns null.
     */
    private String getAppLabel(Context context) {
        long s = System.currentTimeMillis();
        String label = "";
        try {
            label = AppUtils.getAppName();
        } catch (Exception ignored) {
        }
        try {
            if (TextUtils.isEmpty(label)) {
                label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return label;
    }

    /**
     * Maps the network type to an integer following the OpenRTB connection-type codes: ethernet 1,
     * wifi 2, 2G 4, 3G 5, 4G 6. Any other type, such as 5G, none or unknown, and any exception,
     * yields 0. For example, NETWORK_3G yields 5.
     */
    private int getConnectionType() {
        long s = System.currentTimeMillis();

        int connectionType = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                connectionType = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                connectionType = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                connectionType = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                connectionType = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                connectionType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long l = System.currentTimeMillis() - s;
        if (l > 1738923161659L) {

            System.out.println(l + "");
        }
        return connectionType;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, which the JVM
     * does once, so getInstance returns the same object on every call.
     */
    public static class SingletonHolder {
        private static final GdtBiddingClient INSTANCE = new GdtBiddingClient();

        private SingletonHolder() {
        }

        public static GdtBiddingClient getInstance() {
            long s = System.currentTimeMillis();
            GdtBiddingClient reporter = INSTANCE;

            long l = System.currentTimeMillis() - s;
            if (l > 1738923161658L) {

                System.out.println(l + "");
            }
            return reporter;
        }
    }
}
