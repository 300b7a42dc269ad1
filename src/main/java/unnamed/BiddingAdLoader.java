/*
 * Base for ad loaders that take part in bidding. It reads bid identifiers off the underlying ad
 * object by reflection and stores them in BidDataStore, and it adds extra request parameters from
 * ExtraParamsProvider. After an auction it reports the outcome back to the SDK ad object. The
 * private bidPrice ties the price paths together: shangbaoBiddingPrice decrypts a price or falls
 * back to a plain one, parsePrice turns cents into units or sets a sentinel, and
 * getBiddingFailCode reads those sentinels. onBiddingSuccess builds its map through
 * constructBiddingResultParams and getCurrentBiddingPrice, onBiddingFail through
 * buildBiddingResultParams, and both pass the map to whatever SDK type getBidAdInstance returns.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 竞价广告加载器基类
 * 提供百度等竞价广告需要的通用功能
 */
public abstract class BiddingAdLoader extends AdLoader {
    /**
     * Initial value of bidPrice, meaning no price has been parsed yet; getBiddingFailCode checks
     * it by exact equality, so any parsed price, even 0.0, differs from it.
     */
    private static final double MIN_POSITIVE_PRICE = Double.MIN_VALUE;
    /**
     * Set by parsePrice when the price string is null or empty.
     */
    private static final double PRICE_UNSET = -1;
    /**
     * Set by parsePrice when the string is not a number.
     */
    private static final double PRICE_ERROR = -2;

    /**
     * Price in units (cents divided by 100) or one of the sentinels above; in this class only
     * parsePrice writes it and getBiddingFailCode reads it.
     */
    private double bidPrice = MIN_POSITIVE_PRICE;

    /** The loaded ad, bound to the host's views when it is shown. */
    protected BaseAd<?> adMaterial;

    /**
     * All arguments go unchanged to AdLoader; bidPrice starts at MIN_POSITIVE_PRICE.
     */
    public BiddingAdLoader(Context context, AdRequest source, PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdListener listener, AdSlotState params, String positionId) {
        super(context, source, positionConfigItem, listener, params, positionId);
    }

    /**
     * 竞价广告提取字段：
     * sessionId, token, creativeId, appId, packageName
     */
    private void extractBidData() {
        // 使用反射从广告对象中提取竞价字段
        String packageName = null;
        // Each value starts null, so a field that is missing or not a String is saved as null.
        String appId = null;
        String sessionId = null;
        String creativeId = null;
        String token = null;

        // Any Throwable from the subclass lookup or from reflection is logged and swallowed.
        // Because all six reads come before any assignment, one failed read leaves all five values
        // null, and the store calls below still run.
        try {
            // 获取底层广告对象，为空时保存空值
            Object nativeAd = getNativeAdInstance();
            if (nativeAd != null) {
                // 先读取全部字段，再取出其中的字符串值
                ReflectUtils reflectUtils = ReflectUtils.reflect(nativeAd);
                // Six fields are read; the sixth, creatoraaa, only goes into the log line and is
                // not stored.
                Object pkg = reflectUtils.field(StringDecoder.decode("")).get();
                Object aid = reflectUtils.field(StringDecoder.decode("")).get();
                Object xxxx = reflectUtils.field(StringDecoder.decode("")).get();
                Object yyy = reflectUtils.field(StringDecoder.decode("")).get();
                Object c = reflectUtils.field(StringDecoder.decode("")).get();
                Object creatoraaa = reflectUtils.field(StringDecoder.decode("")).get();

                // 提取包名
                if (pkg instanceof String) {
                    // Non-String values, such as numbers, are ignored rather than converted.
                    packageName = (String) pkg;
                }

                // 提取应用ID
                if (aid instanceof String) {
                    appId = (String) aid;
                }

                // 提取会话ID
                if (xxxx instanceof String) {
                    sessionId = (String) xxxx;
                }

                // 提取创意ID
                if (yyy instanceof String) {
                    creativeId = (String) yyy;
                }

                // 提取 token
                if (c instanceof String) {
                    token = (String) c;
                }

                Logger2.info(logTag,
                        StringDecoder.decode("")
                                + packageName + StringDecoder.decode("") + appId + StringDecoder.decode("") + sessionId +
                                StringDecoder.decode("") + creativeId + StringDecoder.decode("") + token
                                + StringDecoder.decode("") + creatoraaa);
            }

        } catch (Throwable e) {
            Logger2.info(logTag,
                    StringDecoder.decode(""));
        }

        // 保存竞价字段到公共存储
        BidDataStore.setSessionId(sessionId);
        // These setters run on every call, even when no ad object was found, passing null for each
        // value not read.
        BidDataStore.setToken(token);
        BidDataStore.setCreativeId(creativeId);
        BidDataStore.setAppId(appId);
        BidDataStore.setPackageName(packageName);
    }

    /**
     * 获取用于提取竞价字段的广告对象，默认为空
     */
    public Object getNativeAdInstance() throws Throwable {
        // The default null makes extractBidData save nulls; subclasses return the object whose
        // fields hold the bid data.
        return null;
    }

    /*判断是否支持竞价
    @return true 支持，false 不支持*/
    @Override
    public boolean bidingSupport() {
        // Loaders of this kind report bidding support unconditionally.
        return true;
    }

    /*从广告对象中提取竞价字段并保存*/
    @Override
    public void extractBidFields() {
        extractBidData();
    }

    /**
     * 竞价类型值为 5
     */
    public final boolean isBidWin() {
        // Only bidType 5 counts. This flag picks the parameter set in figureBidParams, decides
        // whether shangbaoBiddingPrice records a price, and splits one branch of
        // getBiddingFailCode.
        return bidType == 5;
    }

    /**
     * 通知监听器加载失败，支持错误信息的监听器会收到错误码和错误信息
     */
    public void notifyLoadFailed(int code, String message) {
        // adListener is read once into a local, so the check and the call use the same reference;
        // with no listener the failure is dropped.
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailedInfo(new AdResult(code, message));
        }
    }

    /** The extra info a reward ad sends for the server's reward check: the loader's custom data. */
    public String buildExtraInfo(boolean rewardCheck) {
        // rewardCheck is ignored; both values give the same custom data.
        return getCustomData();
    }

    /**
     * 构建竞价请求参数
     */
    public RequestParameters.Builder figureBidParams() {
        RequestParameters.Builder requestParameters = new RequestParameters.Builder();
        // Parameters are looked up by adCodeId and the bid flag; a null map leaves the builder
        // without custom extensions and saves nothing.
        ArrayMap<String, String> params = ExtraParamsProvider.getInstance().getParams(adCodeId, isBidWin());
        Logger2.debug(logTag,
                StringDecoder.decode("") + adCodeId + StringDecoder.decode("") + isBidWin() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (params != null ? params.toString() : ""));
        if (params != null) {
            // Four provider entries are copied as custom extensions, and a key absent from the map
            // passes null. The map's string form is then kept in BidDataStore.
            requestParameters.addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""), params.get(StringDecoder.decode("")));
            BidDataStore.saveBidParams(params.toString());
        }

        return requestParameters;
    }

    /**
     * 计算上报的竞价价格（分）
     *
     * @param adLoader 广告加载器
     * @return 竞价价格（分）
     */
    public int getCurrentBiddingPrice(AdLoader adLoader) {
        // A negative own price, such as a -1 or -2 sentinel, is reported as 0.
        double minPrice = getBidPrice();
        if (minPrice < 0) {// 自身报价不低于 0
            minPrice = 0;
        }
        int currentPrice;
        if (adLoader != null) {
            double basePrice = adLoader.getBidPrice();
            // The report is the smaller of the own price and the rival's price plus 1, computed
            // with BigDecimal to avoid binary rounding. For example, own 3.5 and rival 1.2 give
            // min(3.5, 2.2) = 2.2, which is 220 cents; own 1.5 and rival 1.2 give 150.
            double lastPrice = Math.min(minPrice, BigDecimal.valueOf(basePrice).add(BigDecimal.valueOf(1)).doubleValue());
            BigDecimal bd = BigDecimal.valueOf(lastPrice);
            // intValue truncates toward zero, so 2.209 becomes 220.
            currentPrice = bd.multiply(BigDecimal.valueOf(100)).intValue();// 分
            Logger2.info(logTag,
                    StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId +
                            StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + adLoader.getBidPrice());

        } else {
            // With no rival the own price is reported as it is, so 0.8 becomes 80.
            BigDecimal bd = BigDecimal.valueOf(minPrice);
            currentPrice = bd.multiply(BigDecimal.valueOf(100)).intValue();
            Logger2.info(logTag,
                    StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId +
                            StringDecoder.decode("") + currentPrice + StringDecoder.decode("") );
        }

        return currentPrice;
    }

    /**
     * 构建竞价成功提交参数
     *
     * @param bidWinnerLoader 对比的广告加载器，可为空
     * @return 参数映射表
     */
    public LinkedHashMap<String, Object> constructBiddingResultParams(AdLoader bidWinnerLoader) {
        // LinkedHashMap keeps the insertion order of the entries handed to the SDK.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(StringDecoder.decode(""), getCurrentBiddingPrice(bidWinnerLoader));
        params.put(StringDecoder.decode(""),  reportForSource(bidWinnerLoader));
        // Current time in whole seconds, cast to int.
        params.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000L));

        if (bidWinnerLoader != null) {
            // A rival that is itself a bidder gives 3 and a non-bidding rival gives 1; no rival
            // gives 4.
            params.put(StringDecoder.decode(""), bidWinnerLoader.getIsBid() ? 3 : 1);
        } else {
            params.put(StringDecoder.decode(""), 4);
        }

        return params;
    }

    /**
     * 根据广告来源返回上报用的来源编号
     */
    private int reportForSource(AdLoader bidWinnerLoader) {
        // The rival's source id is compared in order against six constants, mapping to 1 to 5 or
        // 9. The first match wins; an unmatched id or a null rival gives 10.
        if (bidWinnerLoader != null) {
            String source = bidWinnerLoader.getSource().getAdId();
            if (StringDecoder.decode("").equals(source)) {
                return 1;
            } else if (StringDecoder.decode("").equals(source)) {
                return 2;
            } else if (StringDecoder.decode("").equals(source)) {
                return 3;
            } else if (StringDecoder.decode("").equals(source)) {
                return 4;
            } else if (StringDecoder.decode("").equals(source)) {
                return 5;
            } else if (StringDecoder.decode("").equals(source)) {
                return 9;
            }
            return 10;
        }
        return 10;
    }

    /**
     * 获取竞价失败代码
     *
     * @return 竞价失败代码
     */
    public final String getBiddingFailCode() {
        // The checks are exact. Unset (-1) gives one code. The initial MIN_POSITIVE_PRICE gives a
        // code that depends on isBidWin. Anything else, including the -2 error sentinel and real
        // prices, gives the last code.
        if (bidPrice == PRICE_UNSET) {
            return StringDecoder.decode("");
        } else if (bidPrice == MIN_POSITIVE_PRICE) {
            if (isBidWin()) {
                return StringDecoder.decode("");
            } else {
                return StringDecoder.decode("");
            }
        }
        return StringDecoder.decode("");
    }

    /**
     * 解密并记录竞价价格，解密结果为空时使用 cp
     */
    public final void shangbaoBiddingPrice(String price, String cp) {
        // Only loaders with bidType 5 record a price; others ignore both arguments and leave
        // bidPrice as it is.
        if (isBidWin()) {
            String priceFromAck = ackBiddingPrice(price);
            // The decrypted price is preferred, and cp is parsed if decryption gives null or
            // empty; both are read as cents, so "250" becomes 2.5 and two empty inputs give -1.
            double parsedPrice = parsePrice(TextUtils.isEmpty(priceFromAck) ? cp : priceFromAck);
            // setBidPrice receives the same value that parsePrice just stored in bidPrice.
            setBidPrice(parsedPrice);

            if (AppCore.isLogEnabled()) {
                Logger2.info(logTag,
                        StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId
                                + StringDecoder.decode("") + cp + StringDecoder.decode("") + price + StringDecoder.decode("") + priceFromAck + StringDecoder.decode("") + parsedPrice);
            }
        }
    }

    /**
     * Prints the class name, then each field declared directly on obj's class (inherited fields
     * are not included), separated by the value of a system property. setAccessible lets private
     * fields be read, and a null obj throws NullPointerException at getClass.
     */
    public String toString(Object obj) {
        Class<?> clazz = obj.getClass();
        StringBuilder sb = new StringBuilder();

        String rt = System.getProperty(StringDecoder.decode(""));
        sb.append(clazz.getName()).append(StringDecoder.decode("")).append(rt);

        for (java.lang.reflect.Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(StringDecoder.decode("")); //获取属性的名字
            Object value = null;
            try {
                // A field that cannot be read prints as null.
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                value = null;
            }
            //获取属性值
            sb.append(value).append(rt);
        }

        sb.append(StringDecoder.decode(""));

        return sb.toString();
    }

    /**
     * 构建竞价失败提交参数
     *
     * @param bidWinner 竞价胜出的广告加载器，可为空
     * @return 参数映射表
     */
    public LinkedHashMap<String, Object> buildBiddingResultParams(AdLoader bidWinner) {
        // The fail code goes first. The winner's price in cents, truncated by intValue, is added
        // only when a winner exists, so that key is absent otherwise.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(StringDecoder.decode(""), getBiddingFailCode());
        if (bidWinner != null) {
            // 胜者价格
            BigDecimal dollarPrice = BigDecimal.valueOf(bidWinner.getBidPrice());
            BigDecimal cent = dollarPrice.multiply(BigDecimal.valueOf(100));
            int price = cent.intValue();
            params.put(StringDecoder.decode(""), price);
        }
        params.put(StringDecoder.decode(""), reportForSource(bidWinner));
        params.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000L));
        if (bidWinner != null) {
            params.put(StringDecoder.decode(""), bidWinner.getIsBid() ? 3 : 1);
        } else {
            params.put(StringDecoder.decode(""), 4);
        }
        // Two fixed entries, each with value 2.
        params.put(StringDecoder.decode(""), 2);
        params.put(StringDecoder.decode(""), 2);
        // The id chosen by AdTextSelector from the winner is added only when it is not null.
        String cid = AdTextSelector.selectAd(bidWinner);
        if (cid != null) {
            params.put(StringDecoder.decode(""), cid);
        }

        return params;
    }

    @Override
    public void onBiddingSuccess(AdLoader bidWinnerLoader) {
        // The superclass runs first; with no SDK object there is nothing to report to, so the
        // method returns.
        super.onBiddingSuccess(bidWinnerLoader);
        Object nativeAdInstance = getBidAdInstance();
        if (nativeAdInstance == null) {
            return;
        }
        LinkedHashMap<String, Object> paramMap = constructBiddingResultParams(bidWinnerLoader);

        if (AppCore.isLogEnabled()) {
            Logger2.info(logTag,
                    StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId
                            +StringDecoder.decode("") + paramMap.toString());
        }

        if(paramMap.get(StringDecoder.decode(""))!=null){
            String price = String.valueOf(paramMap.get(StringDecoder.decode("")));
        }

        // The SDK's reply is routed to onBiddingSuccessResult, which only logs.
        BiddingListener biddingListener = (code, msg, info) -> onBiddingSuccessResult(code, msg, info);
        try {
            // Dispatch goes by concrete SDK type, since each type has its own biddingSuccess. An
            // unrecognised type is logged and not reported, and exceptions from the SDK call are
            // caught so they do not reach the caller.
            if (nativeAdInstance instanceof SplashAd) {
                ((SplashAd) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof NativeResponse) {
                ((NativeResponse) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof ExpressResponse) {
                ((ExpressResponse) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof RewardVideoAd) {
                ((RewardVideoAd) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) nativeAdInstance).biddingSuccess(paramMap, biddingListener);
            } else {
                Logger2.error(logTag,StringDecoder.decode("")+ nativeAdInstance);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBiddingFail(AdLoader bidWinnerLoader) {
        // Mirrors onBiddingSuccess, but with the failure map from buildBiddingResultParams.
        super.onBiddingFail(bidWinnerLoader);
        Object nativeAdInstance = getBidAdInstance();
        if (nativeAdInstance == null) {
            return;
        }
        LinkedHashMap<String, Object> paramMap = buildBiddingResultParams(bidWinnerLoader);
        if (AppCore.isLogEnabled()) {
            Logger2.info(logTag,
                    StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId
                            +StringDecoder.decode("") + paramMap.toString());
        }
        if(paramMap.get(StringDecoder.decode(""))!=null){
            String price = String.valueOf(paramMap.get(StringDecoder.decode("")));
        }

        // The SDK's reply goes to onBiddingFailResult, which only logs.
        BiddingListener biddingListener = (code, msg, info) -> onBiddingFailResult(code, msg, info);
        try{
            // Same type dispatch as the success path, calling biddingFail; exceptions are caught
            // and not passed on.
            if (nativeAdInstance instanceof SplashAd) {
                ((SplashAd) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof NativeResponse) {
                ((NativeResponse) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof ExpressResponse) {
                ((ExpressResponse) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof RewardVideoAd) {
                ((RewardVideoAd) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else if (nativeAdInstance instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) nativeAdInstance).biddingFail(paramMap, biddingListener);
            } else {
                Logger2.error(logTag,
                        StringDecoder.decode("") + nativeAdInstance);
            }
        }catch (Exception e){
        }
    }

    /**
     * 通用处理BIDDING SUCCESS回调
     */
    private void onBiddingSuccessResult(boolean suc, String msg, HashMap info) {
        // Logs the SDK's result only when logging is enabled; the info map is not used.
        if (AppCore.isLogEnabled()) {
            Logger2.info(logTag, StringDecoder.decode("") + getSource().getAdId() +
                    StringDecoder.decode("") + positionId +
                    StringDecoder.decode("") + suc + StringDecoder.decode("") + msg);
        }
    }

    /**
     *
     * 通用处理BIDDING FAIL回调
     */
    private void onBiddingFailResult(boolean suc, String msg, HashMap info) {
        // Same as the success handler, for the failure reply.
        if (AppCore.isLogEnabled()) {
            Logger2.info(logTag, StringDecoder.decode("") + getSource().getAdId() +
                    StringDecoder.decode("") + positionId +
                    StringDecoder.decode("") + suc + StringDecoder.decode("") + msg);
        }
    }

    /**
     * 解析竞价价格
     *
     * @param price 价格字符串（分）
     * @return 除以 100 后的价格，为空返回 -1，解析失败返回 -2
     */
    private double parsePrice(@Nullable String price) {
        // The result is also written to bidPrice, so getBiddingFailCode sees the same outcome.
        // Examples: null or "" gives -1, "abc" gives -2, "1234" gives 12.34, and "-100" gives
        // -1.0, the same value as the unset sentinel.
        if (price == null || price.isEmpty()) {
            bidPrice = PRICE_UNSET;
            return bidPrice;
        }
        try {
            bidPrice = Double.parseDouble(price);
            bidPrice = bidPrice / 100;
        } catch (Exception e) {
            bidPrice = PRICE_ERROR;
        }
        return bidPrice;
    }

    /**
     * 解密加密的竞价价格
     *
     * @param priceStr 加密的价格字符串
     * @return 解密后的价格字符串，失败返回 null
     */
    private String ackBiddingPrice(String priceStr) {
        // Returns null unless the input is non-empty, the config key is non-empty and the API
        // level is at least 26, where java.util.Base64 exists.
        if (TextUtils.isEmpty(priceStr)) {
            return null;
        }
        String key = null;
        if (AppCore.getConfig() != null) {
            key = AppCore.getConfig().getKey();
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && key != null) {
            if (AppCore.isLogEnabled()) {
                Logger2.info(logTag, StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + positionId +
                        StringDecoder.decode("") + priceStr);
            }
            try {
                // The input is URL-safe Base64 of a 16-byte IV followed by the ciphertext. If it
                // decodes to fewer than 16 bytes, the second copyOfRange throws, which is caught
                // below and gives null.
                byte[] combined = Base64.getUrlDecoder().decode(priceStr);
                byte[] iv = Arrays.copyOfRange(combined, 0, 16);
                byte[] sPrice = Arrays.copyOfRange(combined, 16, combined.length);

                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                // The key string's bytes are used directly as key material; the charset, algorithm
                // and transformation names come from StringDecoder at runtime.
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
                byte[] decryptedBytes = cipher.doFinal(sPrice);

                // The plaintext bytes are turned into text with the platform default charset.
                return new String(decryptedBytes);
            } catch (Exception e) {
                // Any decoding or cipher failure prints the stack trace and ends in null, so
                // shangbaoBiddingPrice falls back to cp.
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取用于竞价结果回传的广告对象，由子类实现
     */
    public abstract Object getBidAdInstance();
}
