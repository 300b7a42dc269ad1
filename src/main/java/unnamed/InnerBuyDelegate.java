package unnamed;

import android.app.Activity;
import android.app.Application;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

public final class InnerBuyDelegate extends BaseLocationService implements InnerBuyConfig {

    private InnerBuyService service;

    @Override
    public void initService(Application context) {
        long startTime = System.currentTimeMillis();
        super.initService(context);
        service = new InnerBuyService(context);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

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

    @Override
    public void queryCommodityList(@FunctionInnerBuy.CommodityType String type, ResultCallback<JSONArray> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.queryCommodityList(type, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void purchaseCommodity(FunctionInnerBuy.PurchaseRequest purchase, ResultCallback<FunctionInnerBuy.PurchaseResult> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.purchaseCommodity(purchase, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void refundPurchase(FunctionInnerBuy.PurchaseRequest purchase, ResultCallback<FunctionInnerBuy.PurchaseResult> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.refundPurchase(purchase, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void cancelOrder(String orderId) {
        long startTime = System.currentTimeMillis();
        service.cancelOrder(orderId);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void checkOrderStatus(String orderNo, ResultCallback<FunctionInnerBuy.OrderStatus> resultCallback, ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        service.checkOrderStatus(orderNo, resultCallback, errorCallback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void launchPurchase(Activity activity, int payType, FunctionInnerBuy.PurchaseRequest req, ResultCallback<FunctionInnerBuy.PurchaseResult> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.launchPurchase(activity, payType, req, callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void cancelRequests(ResultCallback<FunctionInnerBuy.InnerBuyInfo> callback) {
        long startTime = System.currentTimeMillis();
        service.cancelRequests(callback);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryPendingOrders(ResultCallback<JSONArray> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.queryPendingOrders(callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryHistory(ResultCallback<JSONArray> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.queryHistory(callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public void queryOrderInfo(String orderNo, ResultCallback<String> callback, ErrorCallback errCall) {
        long startTime = System.currentTimeMillis();
        service.queryOrderInfo(orderNo, callback, errCall);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923168107L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

}
