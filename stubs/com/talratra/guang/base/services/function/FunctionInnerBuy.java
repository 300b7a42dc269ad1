// Stand-in for the ad SDK's FunctionInnerBuy (the SDK is not served): called members only.
// The in-app purchase service interface as its implementer (the project's InnerBuyService) overrides it, with the
// callback types those overrides name and the plain value classes the callers build or read.
package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FunctionInnerBuy {

    String getUserId();

    void setUserId(String userId);

    void queryProducts(String productId, ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void queryUserProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void queryAllProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback);

    void bindToken(String tokenId, ResultCallback<String> callback, ErrorCallback errorCallback);

    void requestAlipayAuth(PayRequest request, ResultCallback<PayResult> callback, ErrorCallback errorCallback);

    void pay(Activity activity, int payMethod, PayRequest request, ResultCallback<PayResult> callback,
             ErrorCallback errorCallback);

    void payByWechat(PayRequest request, ResultCallback<PayResult> callback, ErrorCallback errorCallback);

    void queryMemberInfo(ResultCallback<MemberInfo> callback);

    void queryOrderStatus(String orderId, ResultCallback<OrderStatus> callback, ErrorCallback errorCallback);

    /** Receives a successful result. */
    interface ResultCallback<T> {
        void onSuccess(T result);
    }

    /** Receives a failure. */
    interface ErrorCallback {
        void onError(PayError error);
    }

    /** A purchase failure: a code and a message. */
    class PayError extends Exception {
        private final int code;

        public PayError(int code, String message) {
            super(message);
            this.code = code;
        }

        /** A failure made from a request error; code -1. */
        public static PayError from(Throwable error) {
            return new PayError(-1, error == null ? null : error.getMessage());
        }

        public int getCode() {
            return code;
        }
    }

    /** Kinds of commodity (a string constant). */
    @Retention(RetentionPolicy.SOURCE)
    @interface CommodityType {
    }

    /** What to pay for. */
    class PayRequest {
        private String productId;
        private int productName;
        private String extraInfo;

        public PayRequest() {
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getProductName() {
            return productName;
        }

        public void setProductName(int productName) {
            this.productName = productName;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    /** The result of a payment. */
    class PayResult {
        private String orderId;

        public PayResult() {
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /** The member's token and its expiry time. */
    class MemberInfo {
        private String token;
        private long expireTime;

        public MemberInfo() {
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    /** An order's status, filled by a JSON parser; no field of it is read. */
    class OrderStatus {
        public OrderStatus() {
        }
    }

    /** Named in implementers' signatures only. */
    class InnerBuyInfo {
        public InnerBuyInfo() {
        }
    }

    /** Named in implementers' signatures only. */
    class PurchaseRequest {
        public PurchaseRequest() {
        }
    }

    /** Named in implementers' signatures only. */
    class PurchaseResult {
        public PurchaseResult() {
        }
    }
}
