/*
 * Fronts a single InnerBuyService. init builds it from the Application after the parent's init,
 * and each other method passes its arguments and callbacks unchanged to the service method of the
 * same name. The class holds no other state, so results and errors reach callers only through the
 * callbacks the service invokes. Because service is assigned only in init, init must run before
 * any other call, or the first forwarded call throws NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

public final class InnerBuyDelegate extends BaseLocationService implements InnerBuyConfig {

    /**
     * Null until init runs. A second init call replaces it with a new instance.
     */
    private InnerBuyService service;

    @Override
    public void init(Application context) {
        long startTime = System.currentTimeMillis();
        // If the parent's init calls any method overridden here, service is still null at that
        // point.
        super.init(context);
        service = new InnerBuyService(context);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Reads through the service, so this also throws if init has not run.
     */
    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String __result = service.getUserId();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    /**
     * type is passed as given, and its allowed values are those marked by
     * FunctionInnerBuy.CommodityType.
     */
    @Override
    public void queryProducts(@FunctionInnerBuy.CommodityType String type, ResultCallback<JSONArray> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.queryProducts(type, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void requestAlipayAuth(FunctionInnerBuy.PayRequest purchase, ResultCallback<FunctionInnerBuy.PayResult> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.requestAlipayAuth(purchase, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void payByWechat(FunctionInnerBuy.PayRequest purchase, ResultCallback<FunctionInnerBuy.PayResult> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.payByWechat(purchase, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * The value goes to service.setUserId unchanged. getUserId asks the same service instance, not
     * a field of this class.
     */
    @Override
    public void setUserId(String orderId) {
        long startTime = System.currentTimeMillis();
        service.setUserId(orderId);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryOrderStatus(String orderNo, ResultCallback<FunctionInnerBuy.OrderStatus> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.queryOrderStatus(orderNo, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * The Activity and payType are forwarded untouched, so any use of them happens inside the
     * service.
     */
    @Override
    public void pay(Activity activity, int payType, FunctionInnerBuy.PayRequest req, ResultCallback<FunctionInnerBuy.PayResult> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.pay(activity, payType, req, callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Only a result callback is taken, so no error callback is handed to the service for this
     * query.
     */
    @Override
    public void queryMemberInfo(ResultCallback<FunctionInnerBuy.MemberInfo> callback) {
        long startTime = System.currentTimeMillis();
        service.queryMemberInfo(callback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryUserProducts(ResultCallback<JSONArray> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.queryUserProducts(callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryAllProducts(ResultCallback<JSONArray> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.queryAllProducts(callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Forwards orderNo and both callbacks unchanged, like the other forwarding methods here.
     */
    @Override
    public void bindToken(String orderNo, ResultCallback<String> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.bindToken(orderNo, callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

}
