/*
 * Places the checkout order for a cart and, for the Khalti wallet, runs the payment step before
 * it. The Khalti path goes getThirdPartyGateWayparams, which fetches gateway settings, then
 * configureKhalti, which opens the Khalti sheet, then checkOutOrder once payment succeeds. Other
 * payment paths call checkOutOrder directly, passing a FonePay PRN or eSewa data. The totals list,
 * the address-changed flag and the repeat flag are held as fields and read later, so they should
 * be set before checkout starts. A successful order clears the vendor's local cart and shows a
 * non-cancelable success dialog, while errors show a dialog or the maintenance screen.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.cart.SuccessDialogFragment;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.CheckoutData;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationData;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationLink;
import com.app.foodmandu.model.checkout.EsewaCheckoutData;
import com.app.foodmandu.model.checkoutResponse.StoreRating;
import com.app.foodmandu.model.listener.CheckoutFinishListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.DateUtil;
import com.app.foodmandu.util.SortUtil;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.routes.Routes;
import com.khalti.checkout.helper.Config;
import com.khalti.checkout.helper.KhaltiCheckOut;
import com.khalti.checkout.helper.OnCheckOutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPostService {

    /**
     * Callback fired synchronously from bulkCartUpdate, with no other trigger in this class.
     */
    public interface OnBulkUpdateSuccessListener {
        void onBulkUpdateSuccess();
    }

    private final Context mContext;
    /**
     * Must be assigned before bulkCartUpdate is called, because that method calls it without a
     * null check.
     */
    public OnBulkUpdateSuccessListener onBulkUpdateSuccessListener;

    /**
     * configureKhalti takes the last entry as the amount to pay, and the Khalti success path
     * passes this list on to checkOutOrder, which also reads index 3, so it needs at least four
     * entries by then.
     */
    private List<ShoppingCartTotals> shoppingCartTotalses = new ArrayList<>();
    private final CartUserDetail mCartUserDetail;
    private final OrderType mOrderType;
    /**
     * Read only on the Khalti path; direct callers of checkOutOrder pass their own flag.
     */
    private boolean addressChanged = false;
    /**
     * Passed to SuccessDialogFragment after a successful checkout; it stays 0 unless
     * bulkCartUpdate has run.
     */
    private int repeatSingle;

    public CartPostService(final Context ctx, final CartUserDetail detail, final OrderType orderType) {
        mContext = ctx;
        mCartUserDetail = detail;
        mOrderType = orderType;
    }

    public void setShoppingCartTotalses(final List<ShoppingCartTotals> shoppingCartTotalses) {
        this.shoppingCartTotalses = shoppingCartTotalses;
    }

    public void setAddressChanged(final boolean addressChanged) {
        this.addressChanged = addressChanged;
    }

    public void bulkCartUpdate(int isRepeatProduct) {
        // Stored before the listener fires, so any checkout the listener starts already sees the
        // new value.
        this.repeatSingle = isRepeatProduct;
        onBulkUpdateSuccessListener.onBulkUpdateSuccess();
    }

    private void configureKhalti(final JSONObject config, final Integer cartId, String restaurantId) throws JSONException {

        // Extra fields attached to the Khalti request; the values are strings, so the amount and
        // cart id are concatenated with "".
        Map<String, String> extraData = new HashMap();

        // Amount in the smallest unit taken from the last totals entry; unlike the value passed to
        // the builder below, it is not rounded.
        final String amount = shoppingCartTotalses.get(shoppingCartTotalses.size() - 1).getFormattedValue() * 100 + "";

        extraData.put("merchant_amount", amount);
        extraData.put("merchant_shoppingcartId", cartId + "");
        // PublicKey, ProductIdentity and ProductName come from the server's gateway entry;
        // getString throws JSONException when one is missing, which ends up in the caller's catch.
        Config khaltiConfig =
                new Config.Builder(
                        config.getString("PublicKey"),
                        config.getString("ProductIdentity"),
                        config.getString("ProductName"),
                        Math.round(shoppingCartTotalses.get(shoppingCartTotalses.size() - 1).getFormattedValue() * 100),
                        new OnCheckOutListener() {
                            @Override
                            public void onSuccess(Map<String, Object> data) {
                                try {
                                    // GatewayId is added to Khalti's result map so checkOutOrder
                                    // can send it; if the config lacks it, checkout still goes
                                    // ahead and the id is sent as the text "null".
                                    data.put("GatewayId", config.getString("GatewayId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Logger.d("Payment confirmed", String.valueOf(data));
                                // Passes no FonePay PRN, no eSewa data and no finish listener, so
                                // only the Khalti fields and the default error dialog apply.
                                checkOutOrder(shoppingCartTotalses, addressChanged, cartId, data, null, null, null, restaurantId);
                            }

                            @Override
                            public void onError(String action, Map<String, String> errorMap) {
                                // A failed or cancelled Khalti payment only closes the progress
                                // dialog, with no message shown.
                                Util.dismissProgressDialog();
                            }
                        }

                ).build();

        khaltiConfig.setAdditionalData(extraData);
        // ProductURL is also required; without it, the sheet is never shown.
        khaltiConfig.setProductUrl(config.getString("ProductURL"));
        final KhaltiCheckOut khaltiCheckOut = new KhaltiCheckOut(mContext, khaltiConfig);
        khaltiCheckOut.show();
    }

    /**
     * Asks the server for the payment gateway settings of this cart and payment method, then opens
     * Khalti checkout with them.
     */
    public void getThirdPartyGateWayparams(Context context, final Integer cartId, String code, String restaurantId) {

        RequestParams params = new RequestParams();
        params.put("code", code);
        // cartId must not be null, because intValue is called on it directly.
        params.put("CartId", cartId.intValue());
        params.put("PaymentMethodId", mCartUserDetail.getPayment());
        FoodManduRestClient.get(context, "Checkout/GetPaymentGatewayInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                String s = new String(responseBody);

                JSONArray jsonArray = null;
                try {
                    // optJSONArray returns null when "Gateways" is absent, so the response must
                    // contain it for the loop below to run.
                    jsonArray = new JSONObject(s).optJSONArray("Gateways");

                    // Each entry in the array configures and shows its own Khalti checkout, in
                    // array order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject config = jsonArray.getJSONObject(i);
                        configureKhalti(config, cartId, restaurantId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                // On failure the body is tried as JSON with a "Message" key, then shown raw if it
                // is not JSON; a null body is treated as no connection.
                Util.dismissProgressDialog();

                if (responseBody != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        Util.errorsDialog(mContext, jsonObject.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(mContext, responseBody);
                        e.printStackTrace();
                    }

                } else {
                    Util.errorsDialog(mContext, mContext.getString(R.string.errorNoConnection));
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                if (mContext != null) {
                    // Routes to the maintenance screen with the server's message instead of
                    // showing an error dialog.
                    Routes.INSTANCE.navigateToMaintenanceMode(mContext, message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The list parameter shadows the field; it needs at least four entries, with index 3 holding
     * the delivery charge and the last entry the amount paid. listener may be null, but not when
     * esewaCheckoutData is given.
     */
    public void checkOutOrder(List<ShoppingCartTotals> shoppingCartTotalses,
                              final boolean addressChanged,
                              final int cartId,
                              final Map<String, Object> thirdPartydata,
                              final String fonePayPrn,
                              final EsewaCheckoutData esewaCheckoutData,
                              CheckoutFinishListener listener,
                              String restaurantId) {
        RequestParams params = new RequestParams();
        params.put("UserPhone", mCartUserDetail.getPhone1());
        params.put("firstName", mCartUserDetail.getFirstName());
        params.put("lastName", mCartUserDetail.getLastName());
        params.put("Email", mCartUserDetail.getEmail());
        params.put("Phone1", mCartUserDetail.getPhone1());
        params.put("Phone2", mCartUserDetail.getPhone2());
        params.put("Organization", mCartUserDetail.getOrganixation());
        params.put("Address1", mCartUserDetail.getUserAddress());
        params.put("Address2", mCartUserDetail.getDetailAddress());
        params.put("PaymentOption", mCartUserDetail.getPayment());
        params.put("PaymentMethodId", mCartUserDetail.getPayment());
        params.put("DoNotCallVerification", mCartUserDetail.isConfirmWithoutCall());
        params.put("RiderTip", mCartUserDetail.getRiderTip());
        // Any order type other than PICKUP is sent as DELIVERY.
        params.put("DeliveryType", mOrderType == OrderType.PICKUP ? "PICKUP" : "DELIVERY");
        params.put("OrderId", "0");
        params.put("VendorId", restaurantId);
        // A shipping address id is sent only for HOMEDELIVERY; every other type sends "0".
        params.put("ShippingAddressId", mOrderType == OrderType.HOMEDELIVERY ? mCartUserDetail.getShippingAddressID() : "0");
        params.put("BillingAddressId", "0");
        params.put("OrderNote", mCartUserDetail.getComment());
        // There are three cases: with both recurring dates set, the end date plus the time is
        // sent; with a time of "ASAP", just "ASAP" is sent; otherwise the year date plus the time
        // is sent. getTimevalue must not be null unless both dates are set.
        if (mCartUserDetail.getStartDate() != null && mCartUserDetail.getEndDate() != null) {
            params.put("DeliveryDateTime", mCartUserDetail.getEndDate() + " " + mCartUserDetail.getTimevalue());
        } else if (mCartUserDetail.getTimevalue().equalsIgnoreCase("ASAP")) {
            params.put("DeliveryDateTime", "ASAP");
        } else {
            params.put("DeliveryDateTime", mCartUserDetail.getYearDate() + " " + mCartUserDetail.getTimevalue());
        }
        params.put("CustomerIp", Util.getInetAddress(mContext));
        params.put("LocationLat", Double.valueOf(mCartUserDetail.getLatitude()));
        params.put("LocationLng", Double.valueOf(mCartUserDetail.getLongitude()));
        // Index 3 of the totals list is read as the delivery charge.
        params.put("DeliveryCharge", shoppingCartTotalses.get(3).getValue());
        params.put("Platform", "Android");
        params.put("Coupon", mCartUserDetail.getCoupon());
        params.put("Reward", mCartUserDetail.getReward());
        params.put("AppVersion", "3.7.7");
        params.put("DeliveryDistance", "0.0");

        //Scheduled Order.
        params.put("IsRecurringOrder", mCartUserDetail.getStartDate() != null && mCartUserDetail.getEndDate() != null);
        // The recurring fields are sent on every order, and IsRecurringOrder above tells the
        // server whether to use them.
        params.put("RecurringStartDate", DateUtil.convertDateFormat(mCartUserDetail.getStartDate()));
        params.put("RecurringEndDate", DateUtil.convertDateFormat(mCartUserDetail.getEndDate()));
        params.put("RecurringTime", mCartUserDetail.getTimevalue());
        params.put("RecurringDaysOfWeek", mCartUserDetail.getDeliverydays());


        // Khalti result fields; each is concatenated with "", so a key missing from the map is
        // sent as the text "null".
        if (thirdPartydata != null) {
            params.put("mobile", thirdPartydata.get("mobile") + "");
            params.put("product_identity", thirdPartydata.get("product_identity") + "");
            params.put("product_name", thirdPartydata.get("product_name") + "");
            params.put("product_url", thirdPartydata.get("product_url") + "");
            params.put("token", thirdPartydata.get("token") + "");
            // The gateway amount is sent in the smallest unit as an int, e.g. 250.5 becomes 25050;
            // the value is rounded to the nearest unit so floating-point error is absorbed.
            params.put("amount", (int) Math.round(Double.parseDouble(String.valueOf(shoppingCartTotalses.get(shoppingCartTotalses.size() - 1).getFormattedValue())) * 100));
            params.put("ShoppingCartId", cartId);
            params.put("GatewayId", String.valueOf(thirdPartydata.get("GatewayId")));
        }
        // A non-empty FonePay PRN takes precedence over eSewa data. In both branches the amount is
        // sent as a decimal in the main unit, not multiplied by 100.
        if (fonePayPrn != null && !fonePayPrn.isEmpty()) {
            params.put("PRN", fonePayPrn);
            params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotalses.get(shoppingCartTotalses.size() - 1).getFormattedValue())));
        } else if (esewaCheckoutData != null) {
            params.put("PRN", esewaCheckoutData.getPrn());
            params.put("RefId", esewaCheckoutData.getReferenceID());
            params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotalses.get(shoppingCartTotalses.size() - 1).getFormattedValue())));
        }

        // Shown before the request; the callbacks below decide when it is closed.
        Util.showProgressDialog("", mContext);

        FoodManduRestClient.post("Checkout/CheckoutOrders", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // For third-party payments the dialog is left open here and is closed below only
                // when the server replies with an error.
                if (thirdPartydata == null)
                    Util.dismissProgressDialog();
                // The body is expected to be a JSON object whose "MsgType" is either "ERROR" or a
                // success type.
                String response = new String(responseBody);
                List<RecommendationData> recommendationData = new ArrayList<>();
                CheckoutData data;
                try {
                    JSONObject checkOutObject = new JSONObject(response);
                    String msgType = checkOutObject.getString("MsgType");
                    if (msgType.equalsIgnoreCase("ERROR")) {
                        String errorMessage = checkOutObject.getString("MsgText");
                        if (thirdPartydata != null)
                            Util.dismissProgressDialog();
                        // An eSewa callback validation error is handed to the listener for the
                        // caller to handle, and every other error message is shown in a dialog.
                        if (esewaCheckoutData != null && errorMessage.equals("CALLBACK_VALIDATE_ERROR")) {
                            listener.onEsewaCheckoutError(errorMessage);
                        } else {
                            Util.errorsDialog(mContext, errorMessage);
                        }
                    } else {
                        // The local cart is cleared before the remaining fields are read, so if a
                        // later field is missing, the cart is already gone when the general error
                        // below is shown.
                        deleteCart(restaurantId);
                        String string = checkOutObject.getString("MsgText");
                        String string2 = checkOutObject.getString("MsgText1");
                        String ordernumber = checkOutObject.getString("OrderNumber");
                        String orderId = checkOutObject.getString("OrderId");
                        // getBoolean and getString throw when a key is missing, which sends
                        // control to the catch below.
                        boolean isEventAvailable = checkOutObject.getBoolean("IsEventAvailable");
                        String eventUrl = checkOutObject.getString("EventImageUrl");

                        // Recommendations are optional; without them the success dialog gets an
                        // empty list.
                        if (checkOutObject.has("recommendations")) {
                            JSONArray recommendationArray = checkOutObject.getJSONArray("recommendations");

                            for (int i = 0; i < recommendationArray.length(); i++) {
                                JSONObject recommendationObj = (JSONObject) recommendationArray.get(i);
                                JSONArray itemsArray = recommendationObj.getJSONArray("items");

                                List<RecommendationItem> listItem = new ArrayList<>();

                                for (int j = 0; j < itemsArray.length(); j++) {
                                    JSONObject linkObj = (JSONObject) itemsArray.get(j);
                                    // An item's link is optional and stays null when absent; the
                                    // opt getters give 0 or an empty string for missing keys.
                                    JSONObject recLink = linkObj.optJSONObject("link");

                                    RecommendationLink link = null;
                                    if (recLink != null) {
                                        link = new RecommendationLink(recLink.optString("type"), recLink.optString("action"), recLink.optInt("vendorId"), recLink.optInt("menuId"), recLink.optLong("categoryId"));
                                    }

                                    listItem.add(new RecommendationItem(linkObj.optInt("id"), linkObj.optString("title"), linkObj.optString("image"), linkObj.optInt("displayOrder"), link, linkObj.optString("subTitle1"), linkObj.optString("subTitle2")));
                                }

                                // Items in each recommendation group are sorted before the group
                                // is added.
                                SortUtil.sortRecommendationItemList(listItem);

                                recommendationData.add(new RecommendationData(recommendationObj.optInt("id"), recommendationObj.optString("title"), listItem, recommendationObj.optInt("displayOrder")));
                                // The list of groups is sorted again after each group is added.
                                SortUtil.recommendationDataList(recommendationData);
                            }
                        }

                        StoreRating storeRating = null;
                        // StoreRating stays null when the key is absent or is not an object.
                        if (checkOutObject.has("StoreRating")) {
                            JSONObject storeRatingObj = checkOutObject.optJSONObject("StoreRating");
                            if (storeRatingObj != null) {
                                storeRating = new StoreRating(storeRatingObj.optString("Title"), storeRatingObj.optString("SubTitle"), storeRatingObj.optString("ButtonTitle"));
                            }
                        }

                        if (listener != null) {
                            // The listener is told the checkout finished before the success dialog
                            // is shown.
                            listener.onFinish();
                        }
                        data = new CheckoutData(msgType, string, string2, ordernumber, orderId, isEventAvailable, eventUrl, recommendationData, storeRating);
                        // The context must be an AppCompatActivity; any other type throws here,
                        // and the catch turns that into the general error dialog.
                        final FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                        final SuccessDialogFragment fragment = SuccessDialogFragment.newInstance(data, addressChanged, repeatSingle);
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_Theme_DesignDemo);
                        // Not cancelable, so the user must act on the dialog to leave it;
                        // "checkout_success_dialog" is the fragment's tag.
                        fragment.setCancelable(false);
                        fragment.show(fm, "checkout_success_dialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFinish();
                    }
                    Util.errorsDialog(mContext, mContext.getString(R.string.errorGeneral));
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                // On HTTP failure, the dialog is closed and the listener notified before the error
                // text is chosen as in the gateway lookup.
                Util.dismissProgressDialog();
                if (listener != null) {
                    listener.onFinish();
                }

                if (responseBody != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        Util.errorsDialog(mContext, jsonObject.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(mContext, responseBody);
                        e.printStackTrace();
                    }

                } else {
                    Util.errorsDialog(mContext, mContext.getString(R.string.errorNoConnection));
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                if (mContext != null) {
                    Routes.INSTANCE.navigateToMaintenanceMode(mContext, message);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Delete all the cart items from local db if checkout success.!!
     *
     * @param restaurantId vendor or restaurant id.
     */
    private void deleteCart(final String restaurantId) {
        // restaurantId must be numeric, or Integer.valueOf throws; inside checkout's success
        // handler, that leads to the general error.
        Food.deletAll(Integer.valueOf(restaurantId));

        // The badge is reset only when the context is a BaseActivity.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setCartBadge(0);
        }
        ShoppingCart shoppingCart = ShoppingCart.findByRestaurantId(restaurantId);
        if (shoppingCart != null) {
            // Cart items are deleted by the cart id before the cart row is removed, since that id
            // comes from the row.
            CartItem.deleteByShoppingCart(shoppingCart.getShoppingCartId());
            ShoppingCart.deleteByRestaurantId(restaurantId);
        }
    }
}
