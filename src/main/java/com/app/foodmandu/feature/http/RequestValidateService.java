/*
 * Checks a checkout with the server before the order is placed. It copies the cart user's contact,
 * address, payment, timing and recurring-order details, plus the order type and restaurant given
 * at construction, into one parameter set. It then posts that set to the checkout validation
 * endpoint. The result is reported through `RequestValidateListener`, which the caller assigns to
 * the public field before calling `validateRequest`. Every callback except `onFinish` dereferences
 * that field.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import okhttp3.Headers;

public class RequestValidateService {

     private static final String TAG = RequestValidateService.class.getSimpleName();
     private final Context mContext;
     private final OrderType mOrderType;
     private final Restaurant mRestaurant;
     /**
      * Public and unset by the constructor. It must be assigned before a response arrives, or the
      * callback throws a `NullPointerException`.
      */
     public RequestValidateListener mrequestValidateListener;
     public RequestValidateService(Context context, OrderType orderType,Restaurant restaurant){
        this. mContext = context;
        this.mOrderType = orderType;
        this.mRestaurant = restaurant;
    }
    /**
     * Fires the request and returns at once; the outcome arrives later through
     * `mrequestValidateListener`. `deliveryCharge` is passed through as given.
     */
    public void validateRequest(CartUserDetail cartUserDetail, String deliveryCharge) {
        RequestParams params = new RequestParams();

        // `UserPhone` and `Phone1` both carry `getPhone1()`.
        params.put("UserPhone", cartUserDetail.getPhone1());
        params.put("firstName", cartUserDetail.getFirstName());
        params.put("lastName", cartUserDetail.getLastName());
        params.put("Email", cartUserDetail.getEmail());
        params.put("Phone1", cartUserDetail.getPhone1());
        params.put("Phone2", cartUserDetail.getPhone2());
        params.put("Organization", cartUserDetail.getOrganixation());
        params.put("Address1", cartUserDetail.getUserAddress());
        params.put("Address2", cartUserDetail.getDetailAddress());
        params.put("PaymentOption", "1");
        params.put("PaymentMethodId", cartUserDetail.getPayment());
        // Any order type other than PICKUP is sent as "DELIVERY".
        params.put("DeliveryType", mOrderType == OrderType.PICKUP ? "PICKUP" : "DELIVERY");
        params.put("OrderId", "0");
        params.put("VendorId", mRestaurant.getRestaurantId());
        // Only HOMEDELIVERY sends the cart's shipping address id. Every other type, including
        // PICKUP, sends "0".
        params.put("ShippingAddressId", mOrderType == OrderType.HOMEDELIVERY ? cartUserDetail
                .getShippingAddressID() : "0");
        params.put("BillingAddressId", "0");
        params.put("OrderNote", cartUserDetail.getComment());
        // `getTimevalue()` must not be null. "ASAP" in any letter case is sent as "ASAP". Any
        // other value is prefixed with the year date and a space, e.g. a year date "2024-05-01"
        // and time "18:30" give "2024-05-01 18:30".
        if(cartUserDetail.getTimevalue().equalsIgnoreCase("ASAP")) {
            params.put("DeliveryDateTime", "ASAP");
        }else {
            params.put("DeliveryDateTime", cartUserDetail.getYearDate() + " " + cartUserDetail.getTimevalue());
        }
        // Sends the device address that `Util` reports, looked up with the stored context.
        params.put("CustomerIp", Util.getInetAddress(mContext));
        params.put("LocationLat", cartUserDetail.getLatitude());
        params.put("LocationLng", cartUserDetail.getLongitude());
        params.put("DeliveryCharge",deliveryCharge);
        params.put("Platform", "Android");
        params.put("Coupon", cartUserDetail.getCoupon());
        params.put("Reward", cartUserDetail.getReward());
        params.put("AppVersion", "3.7.7");
        // True only when both a start and an end date are set. The raw dates and delivery days are
        // sent either way, even when null.
        params.put("IsRecurringOrder", cartUserDetail.getStartDate() != null
                && cartUserDetail.getEndDate() != null);
        params.put("RecurringStartDate", cartUserDetail.getStartDate());
        params.put("RecurringEndDate", cartUserDetail.getEndDate());
        params.put("RecurringDaysOfWeek", cartUserDetail.getDeliverydays());

        // Posted without a context, unlike the GET calls in the sibling services. The response
        // body is not read.
        FoodManduRestClient.post("Checkout/Validate", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                        mrequestValidateListener.onSuccess();
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        // The shared progress dialog is dismissed only on failure. The success
                        // path leaves it open.
                        Util.dismissProgressDialog();
                        mrequestValidateListener.onFailure();
                    }

                    @Override
                    public void onServiceUnavailable(String message) {
                        // Service-unavailable messages are forwarded unchanged.
                        mrequestValidateListener.onServiceUnavailable(message);
                    }

                    @Override
                    public void onFinish() {}
                });
    }

    /**
     * The listener gets no response data, only which outcome happened.
     */
    public interface RequestValidateListener{
        void onSuccess();
        void onFailure();
        void onServiceUnavailable(String message);
    }
}
