/*
 * Implements FunctionInnerBuy as an in-app purchase client. Each query or pay call sends one
 * request through ApiRequestClient and turns the Volley listener result into either a
 * ResultCallback success or an ErrorCallback PayError. The constructor loads an expiry time, a
 * fetch timestamp, a token and a device key from MMKV into fields. The bind, pay and member-info
 * paths update those fields and write them back, so queryMemberInfo can often answer without a
 * request. The pay paths decrypt a server value with AesCipher and hand it to WxPayAction or
 * AliPayAction from ServiceRegistry, and the payment action's callback reports the outcome.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyService implements FunctionInnerBuy {
    /**
     * Assigned only by setUserId and null until then. It is sent with the pay, auth and
     * user-product requests.
     */
    private String userId;
    private Application application;
    private ApiRequestClient apiClient;

    /**
     * Positive means queryMemberInfo answers from memory without a request. It is written by
     * saveExpireTime, by a member-info response and by the reset after a key mismatch.
     */
    private long tokenExpireTime;
    /**
     * When non-empty, bindToken answers locally by comparing against this value and never contacts
     * the server.
     */
    private String cachedToken;

    /**
     * Store name used by clearCache and saveExpireTime. TIME_KEY and STORED_KEY_KEY are the keys
     * saveExpireTime writes into that store.
     */
    private static final String STORE_NAME = StringDecoder.decodeString("");
    private static final String TIME_KEY = StringDecoder.decodeString("");
    private static final String UNUSED_KEY = StringDecoder.decodeString("");
    /**
     * Wall-clock millis of the last successful member-info fetch, or 0 when there has been none or
     * after a key-mismatch reset. queryMemberInfo uses it for its TTL check.
     */
    private long cacheTime;
    private static final String CACHE_TIME_KEY = StringDecoder.decodeString("");
    /**
     * The buildKey value that was persisted when the cache was written. Only the constructor
     * assigns this field, so keys written later are seen by the next instance.
     */
    private String storedKey;
    private static final String STORED_KEY_KEY = StringDecoder.decodeString("");

    public InnerBuyService(Application application) {
        this.application = application;
        this.apiClient = new ApiRequestClient(application);

        // A missing expiry reads as 0 and a missing token as empty, which sends the first
        // queryMemberInfo to the network. storedKey may come back null, which TextUtils.isEmpty in
        // queryMemberInfo treats as empty.
        MMKV mmkv = MmkvProvider.openMmkv(StringDecoder.decodeString(""));
        tokenExpireTime = mmkv.decodeLong(StringDecoder.decodeString(""), 0);
        cacheTime = mmkv.decodeLong(StringDecoder.decodeString(""));
        cachedToken = mmkv.decodeString(StringDecoder.decodeString(""), "");
        storedKey = mmkv.decodeString(StringDecoder.decodeString(""));
    }

    /**
     * Builds one JSON object from the four arguments and hands it to EventTracker under a single
     * event name. If a put throws, the trace is printed and the event is still sent with the
     * fields added so far. The pay callbacks call this with code 200 on success and with the
     * payment action's code otherwise.
     */
    private void reportEvent(String token, int code, int totalFee, String transactionInfo) {
        long startTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decodeString(""), token);
            params.put(StringDecoder.decodeString(""), code);
            params.put(StringDecoder.decodeString(""), totalFee);
            params.put(StringDecoder.decodeString(""), transactionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.INSTANCE.trackEvent(StringDecoder.decodeString(""), params);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    /**
     * Wipes every key in the STORE_NAME store, not just the ones this class writes. The caller
     * must reset the in-memory fields itself, as queryMemberInfo does.
     */
    private void clearCache() {
        long startTime = System.currentTimeMillis();
        MMKV mmkv = MmkvProvider.openMmkv(STORE_NAME);
        mmkv.clearAll();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    /**
     * Joins one device-info field with the channel id and the app id, without a separator. For
     * example, "d1", "7" and "42" give "d1742". A change in any of the three parts yields a
     * different key, and that is what queryMemberInfo detects.
     */
    private String buildKey() {
        long startTime = System.currentTimeMillis();
        JSONObject json = DeviceInfoHelper.buildDeviceInfo(application);
        String key = json.optString(StringDecoder.decodeString("")) + AppCore.getChannelId() + AppCore.getConfig().getAppId();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
        return key;
    }

    /**
     * Stores the expiry in memory and in the store, and writes the current buildKey next to it so
     * a later instance can detect a device or channel change. Both pay flows call this before
     * decrypting, so the expiry is saved even if the payment step then fails. A response without
     * the expiry field gives optLong's 0, which resets the expiry.
     */
    private void saveExpireTime(long expire) {
        long startTime = System.currentTimeMillis();
        tokenExpireTime = expire;
        MMKV mmkv = MmkvProvider.openMmkv(STORE_NAME);
        mmkv.encode(TIME_KEY, expire);
        mmkv.encode(STORED_KEY_KEY, buildKey());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String result = userId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
        return result;
    }

    /**
     * productId may be null, as queryAllProducts passes it. A response without the expected array
     * field, or with a non-array value there, becomes PayError -1. Transport failures are
     * converted by PayError.from.
     */
    @Override
    public void queryProducts(String productId, ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        apiClient.reportOptionalAlt(productId, response -> {
            long innerStart = System.currentTimeMillis();
            JSONArray data = response.optJSONArray(StringDecoder.decodeString(""));
            if (data != null) {
                callback.onSuccess(data);
            } else {
                errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
            }
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        }, error -> {
            long innerStart = System.currentTimeMillis();
            errorCallback.onError(PayError.from(error));
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    /**
     * Resolves in three stages. An empty or null id fails at once. A cached token is compared
     * locally, so a different id fails with code 2 and no request is sent. Otherwise the server's
     * status decides. This is the only method here that checks a callback for null, and only
     * errorCallback in the empty-id branch.
     */
    @Override
    public void bindToken(String tokenId, ResultCallback<String> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(tokenId)) {
            if (errorCallback != null) {
                errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        // Once a token is cached, every later bind in this process and across restarts is answered
        // here until the store is cleared.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(tokenId)) {
                callback.onSuccess(StringDecoder.decodeString(""));
            } else {
                errorCallback.onError(new PayError(2, StringDecoder.decodeString("")));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        apiClient.reportSimple(tokenId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                long innerStart = System.currentTimeMillis();
                // optInt returns 0 when the field is missing, so such a response falls to the
                // default branch with code 0.
                int status = response.optInt(StringDecoder.decodeString(""));
                switch (status) {
                    case 1:
                        // The memory field is set before persisting, so later calls in this
                        // process short-circuit even before the write completes.
                        cachedToken = tokenId;
                        MMKV mmkv = MmkvProvider.openMmkv(StringDecoder.decodeString(""));
                        mmkv.encode(StringDecoder.decodeString(""), tokenId);
                        callback.onSuccess(StringDecoder.decodeString(""));
                        break;
                    case 2:
                        errorCallback.onError(new PayError(2, StringDecoder.decodeString("")));
                        break;
                    case 3:
                        errorCallback.onError(new PayError(3, StringDecoder.decodeString("")));
                        break;
                    default:
                        errorCallback.onError(new PayError(0, StringDecoder.decodeString("")));
                }
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168120L) {
                    System.out.println(innerElapsed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long innerStart = System.currentTimeMillis();
                // Transport failures are reported with a fixed code of 500 and Volley's message,
                // unlike the PayError.from mapping used elsewhere.
                errorCallback.onError(new PayError(500, error.getMessage()));
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168121L) {
                    System.out.println(innerElapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void requestAlipayAuth(FunctionInnerBuy.PayRequest request,
                                ResultCallback<FunctionInnerBuy.PayResult> callback,
                                ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Fails fast with -1 when the required app package is absent, before any request is sent.
        if (!PackageHelper.isPackageInstalled(application, StringDecoder.decodeString(""))) {
            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        // The constant 2 is passed as the count argument. userId is sent as it stands, including
        // null before setUserId.
        apiClient.reportWithCount(userId, request.getProductId(), 2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        long innerStart = System.currentTimeMillis();
                        if (response == null) {
                            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
                            long innerElapsed = System.currentTimeMillis() - innerStart;
                            if (innerElapsed > 1738923168118L) {
                                System.out.println(innerElapsed);
                            }
                            return;
                        }
                        // In this flow sign is the encrypted value handed to the auth call and
                        // payload becomes the order id. pay uses the two fields the other way
                        // round.
                        String sign = response.optString(StringDecoder.decodeString(""));
                        String payload = response.optString(StringDecoder.decodeString(""));
                        long expireTime = response.optLong(StringDecoder.decodeString(""));
                        saveExpireTime(expireTime);
                        try {
                            String decrypted = AesCipher.INSTANCE.decrypt(sign);
                            AliPayAction alipayAction = ServiceRegistry.getService(AliPayAction.class);
                            alipayAction.extraAuth(AppCore.getAppContext(), decrypted);
                            FunctionInnerBuy.PayResult res = new FunctionInnerBuy.PayResult();
                            res.setOrderId(payload);
                            // Success is reported as soon as extraAuth returns, not when an auth
                            // result arrives.
                            callback.onSuccess(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
                        }
                        long innerElapsed = System.currentTimeMillis() - innerStart;
                        if (innerElapsed > 1738923168118L) {
                            System.out.println(innerElapsed);
                        }
                    }
                }, error -> {
            long innerStart = System.currentTimeMillis();
            errorCallback.onError(PayError.from(error));
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    /**
     * Accepts pay methods 0, 1 and 2. Method 0 is rewritten to 1, and any other value fails with
     * -1 before any request is sent. The activity is used only on the AliPayAction branch.
     */
    @Override
    public void pay(Activity activity, int payMethod, FunctionInnerBuy.PayRequest request,
                            ResultCallback<FunctionInnerBuy.PayResult> callback,
                            ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        if (payMethod != 0 && payMethod != 1 && payMethod != 2) {
            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        // For example, pay(activity, 0, ...) sends method 1 to the server and then starts
        // WxPayAction.
        if (payMethod == 0) {
            payMethod = 1;
        }

        // The anonymous listeners can only capture an effectively final local, and payMethod is
        // reassigned above.
        final int finalPayMethod = payMethod;
        apiClient.reportMultiField(userId, request.getProductId(), request.getProductName(),
                payMethod, request.getExtraInfo(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        long innerStart = System.currentTimeMillis();
                        if (response == null) {
                            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
                            long innerElapsed = System.currentTimeMillis() - innerStart;
                            if (innerElapsed > 1738923168118L) {
                                System.out.println(innerElapsed);
                            }
                            return;
                        }
                        // Here payload is the encrypted value passed to the payment action, while
                        // sign serves as the order id, the statistics message and the event token.
                        String sign = response.optString(StringDecoder.decodeString(""));
                        String payload = response.optString(StringDecoder.decodeString(""));
                        long expireTime = response.optLong(StringDecoder.decodeString(""));
                        saveExpireTime(expireTime);
                        try {
                            String decrypted = AesCipher.INSTANCE.decrypt(payload);
                            if (finalPayMethod == 1) {
                                // WxPayAction receives the application context rather than the
                                // activity, so a null activity from payByWechat does not reach it.
                                ServiceRegistry.getService(WxPayAction.class).startPay(application, decrypted, new PayCallback2() {
                                    @Override
                                    public void onSuccess() {
                                        long callbackStart = System.currentTimeMillis();
                                        // On success the order id is reported to statistics first.
                                        // The caller then gets a PayResult whose order id is sign,
                                        // and finally an event is recorded with code 200 and empty
                                        // info.
                                        StatReporter.reportMessage(sign);
                                        FunctionInnerBuy.PayResult res = new FunctionInnerBuy.PayResult();
                                        res.setOrderId(sign);
                                        callback.onSuccess(res);
                                        reportEvent(sign, finalPayMethod, 200, "");
                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                        if (callbackElapsed > 1738923168117L) {
                                            System.out.println(callbackElapsed + "ms)");
                                        }
                                    }
                                    @Override
                                    public void onError(int code, String msg) {
                                        long callbackStart = System.currentTimeMillis();
                                        // The action's code and message pass unchanged to
                                        // statistics, to the caller's PayError and to the event.
                                        StatReporter.reportResultCode(code, msg);
                                        errorCallback.onError(new PayError(code, msg));
                                        reportEvent(sign, finalPayMethod, code, msg);
                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                        if (callbackElapsed > 1738923168117L) {
                                            System.out.println(callbackElapsed + "ms)");
                                        }
                                    }
                                });
                            } else if (finalPayMethod == 2) {
                                // AliPayAction needs the caller's activity as well as the
                                // decrypted value and sign.
                                ServiceRegistry.getService(AliPayAction.class).startPay(activity, decrypted, sign, new PayCallback2() {
                                    @Override
                                    public void onSuccess() {
                                        long callbackStart = System.currentTimeMillis();
                                        StatReporter.reportMessage(sign);
                                        FunctionInnerBuy.PayResult res = new FunctionInnerBuy.PayResult();
                                        res.setOrderId(sign);
                                        callback.onSuccess(res);
                                        reportEvent(sign, finalPayMethod, 200, "");
                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                        if (callbackElapsed > 1738923168117L) {
                                            System.out.println(callbackElapsed + "ms)");
                                        }
                                    }
                                    @Override
                                    public void onError(int code, String msg) {
                                        long callbackStart = System.currentTimeMillis();
                                        StatReporter.reportResultCode(code, msg);
                                        errorCallback.onError(new PayError(code, msg));
                                        reportEvent(sign, finalPayMethod, code, msg);
                                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                                        if (callbackElapsed > 1738923168117L) {
                                            System.out.println(callbackElapsed + "ms)");
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            StatReporter.reportResultCode(-1, StringDecoder.decodeString(""));
                            errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
                        }
                        long innerElapsed = System.currentTimeMillis() - innerStart;
                        if (innerElapsed > 1738923168118L) {
                            System.out.println(innerElapsed);
                        }
                    }
                }, error -> {
            long innerStart = System.currentTimeMillis();
            // The PayError from the transport error is reported to statistics with its message
            // after a fixed prefix, then passed to the caller unchanged.
            PayError payError = PayError.from(error);
            StatReporter.reportResultCode(payError.getCode(), StringDecoder.decodeString("") + payError.getMessage());
            errorCallback.onError(payError);
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    /**
     * Tries three sources in order: a positive stored expiry, a fetch that is still within the
     * CacheStore TTL, and finally the server. It only ever calls callback.onSuccess, even on a
     * network failure.
     */
    @Override
    public void queryMemberInfo(ResultCallback<FunctionInnerBuy.MemberInfo> callback) {
        long startTime = System.currentTimeMillis();
        // Device or channel changed since the cache was written: drop it
        if (!TextUtils.isEmpty(storedKey)) {
            String currentKey = buildKey();
            if (!currentKey.equals(storedKey)) {
                clearCache();
                tokenExpireTime = 0;
                cachedToken = "";
                cacheTime = 0;
            }
        }

        // Any positive expiry is returned as it stands, together with the cached token. No
        // comparison with the current time happens here.
        if (tokenExpireTime > 0) {
            FunctionInnerBuy.MemberInfo res = new FunctionInnerBuy.MemberInfo();
            res.setExpireTime(tokenExpireTime);
            res.setToken(cachedToken);
            callback.onSuccess(res);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        // Reached only with an expiry of 0 or less. A recent fetch is answered from memory, so a
        // server answer of expiry 0 is reused for the TTL window instead of being requested again.
        if (cacheTime > 0 && CacheStore.isWithinTtl(System.currentTimeMillis(), cacheTime)) {
            FunctionInnerBuy.MemberInfo res = new FunctionInnerBuy.MemberInfo();
            res.setExpireTime(tokenExpireTime);
            res.setToken(cachedToken);
            callback.onSuccess(res);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923168121L) {
                System.out.println(elapsed);
            }
            return;
        }

        apiClient.reportNoParam(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                long innerStart = System.currentTimeMillis();
                String token = response.optString(StringDecoder.decodeString(""));
                long expire = response.optLong(StringDecoder.decodeString(""));
                // A token equal to one decoded constant is normalised to an empty string before it
                // is cached and returned.
                if (StringDecoder.decodeString("").equals(token)) {
                    token = "";
                }
                FunctionInnerBuy.MemberInfo res = new FunctionInnerBuy.MemberInfo();
                res.setExpireTime(expire);
                res.setToken(token);
                // Memory is updated before persisting and before the callback, so a callback that
                // calls queryMemberInfo again sees the new state.
                tokenExpireTime = expire;
                cachedToken = token;
                cacheTime = System.currentTimeMillis();
                MMKV mmkv = MmkvProvider.openMmkv(StringDecoder.decodeString(""));
                mmkv.encode(StringDecoder.decodeString(""), expire);
                mmkv.encode(StringDecoder.decodeString(""), token);
                mmkv.encode(StringDecoder.decodeString(""), cacheTime);
                // The key is written, but the storedKey field is not updated, so the comparison
                // above still uses the value loaded by the constructor.
                mmkv.encode(StringDecoder.decodeString(""), buildKey());
                callback.onSuccess(res);
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168119L) {
                    System.out.println(innerElapsed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long innerStart = System.currentTimeMillis();
                // A transport failure is reported as a success with expiry 0 and an empty token.
                // cacheTime is left unchanged, so the next call can retry once any earlier TTL
                // window has passed.
                FunctionInnerBuy.MemberInfo res = new FunctionInnerBuy.MemberInfo();
                res.setExpireTime(0);
                res.setToken("");
                callback.onSuccess(res);
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168120L) {
                    System.out.println(innerElapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void queryUserProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        apiClient.reportValue(userId,response -> {
            long innerStart = System.currentTimeMillis();
            JSONArray data = response.optJSONArray(StringDecoder.decodeString(""));
            if (data != null) {
                callback.onSuccess(data);
            } else {
                errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
            }
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        }, error -> {
            long innerStart = System.currentTimeMillis();
            errorCallback.onError(PayError.from(error));
            long innerElapsed = System.currentTimeMillis() - innerStart;
            if (innerElapsed > 1738923168121L) {
                System.out.println(innerElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void queryAllProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // A null product id is passed, which queryProducts forwards to the request unchanged.
        this.queryProducts(null, callback, errorCallback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void payByWechat(FunctionInnerBuy.PayRequest request,
                            ResultCallback<FunctionInnerBuy.PayResult> callback,
                            ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // May be null when no activity is on top. Method 1 does not use the activity, so this does
        // not affect the WxPayAction call.
        Activity activity = ActivityUtils.getTopActivity();
        this.pay(activity, 1, request, callback, errorCallback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void queryOrderStatus(String orderId, ResultCallback<FunctionInnerBuy.OrderStatus> callback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        apiClient.reportOptional(orderId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                long innerStart = System.currentTimeMillis();
                // Serialises the org.json response and parses it with fastjson into OrderStatus. A
                // null parse result becomes PayError -1.
                FunctionInnerBuy.OrderStatus status = JSON.parseObject(response.toString(), FunctionInnerBuy.OrderStatus.class);
                if (status != null) {
                    callback.onSuccess(status);
                } else {
                    errorCallback.onError(new PayError(-1, StringDecoder.decodeString("")));
                }
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168119L) {
                    System.out.println(innerElapsed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long innerStart = System.currentTimeMillis();
                errorCallback.onError(PayError.from(error));
                long innerElapsed = System.currentTimeMillis() - innerStart;
                if (innerElapsed > 1738923168119L) {
                    System.out.println(innerElapsed);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }

    @Override
    public void setUserId(String uid) {
        long startTime = System.currentTimeMillis();
        // No validation is done. Requests already sent keep the old id, and later pay, auth and
        // user-product requests send this value.
        this.userId = uid;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923168121L) {
            System.out.println(elapsed);
        }
    }
}
