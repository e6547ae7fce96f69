/*
 * Requests the cart totals for a vendor, coupon, reward and address. It parses the reply into a
 * `ShoppingCartTotalMain` holding the total rows, an optional product recommendation, the vendor,
 * the do-not-call text and a rider-tip flag. `getTotalAmount` shows a progress indicator and sends
 * the GET. Its handler fills the result, sorts the rows by row id and hands everything to the
 * public listener. Failures reach the same listener method with an empty result and a message.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ProductRecommendation;
import com.app.foodmandu.model.ShoppingCartTotalMain;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.Vendor;
import com.app.foodmandu.model.listener.ShopingCartTotalListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartService {

    private final Context context;
    /**
     * Must be assigned before a reply arrives. Every callback except `onFinish` uses it without a
     * null check.
     */
    public ShopingCartTotalListener mShopingCartTotalListener;
    private static final String TAG = ShoppingCartService.class.getSimpleName();

    public ShoppingCartService(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the totals arrive later at `mShopingCartTotalListener`. `Distance` is
     * always 0, and values are joined into the query without encoding.
     */
    public void getTotalAmount(float subTotal, final String vendorId, String couponCode, String reward, final LoadProgressWheel loadProgressWheel, boolean isFromCouponClear, String page, int id) {
        final List<ShoppingCartTotals> shoppingCartTotalsList = new ArrayList<>();

        String params = "?SubTotal=" + subTotal
                + "&Distance=" + 0 + "&VendorId=" + vendorId + "&CouponCode=" + couponCode
                + "&Reward=" + reward + "&page=" + page + "&addressId=" + id;
        // `loadProgressWheel` must be non-null when `isFromCouponClear` is true. Otherwise the
        // shared `Util` dialog is shown instead.
        if (isFromCouponClear) {
            loadProgressWheel.showRefreshDialog();
        } else {
            Util.showProgressDialog("", context);
        }

        // `onFinish` dismisses only the wheel. The `Util` progress dialog shown on the other
        // branch is not dismissed in this handler.
        FoodManduRestClient.get(null, "ShoppingCart/GetTotals_Mobile" + params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                ShoppingCartTotalMain shoppingCartTotalMain = new ShoppingCartTotalMain();
                try {
                    String responseString = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(responseString);

                    // `optJSONObject` returns null when the key is absent.
                    // `mapProductRecommendation` then catches the resulting exception and returns
                    // an empty recommendation.
                    JSONObject recommendationJson = jsonObject.optJSONObject("recommendation");

                    ProductRecommendation productRecommendation = mapProductRecommendation(recommendationJson);

                    JSONObject vendorJson = jsonObject.optJSONObject("vendor");

                    // A missing `vendor` makes `mapVendor` throw. That jumps to the catch below
                    // before the totals are read, so an empty result is delivered.
                    Vendor vendor = mapVendor(vendorJson);


                    JSONArray array = jsonObject.getJSONArray("totals");
                    int len = array.length();

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            JSONObject cartObject = array.getJSONObject(i);
                            int row = cartObject.getInt("RowId");
                            String label = cartObject.getString("Label");
                            String total = cartObject.getString("Value");
                            String code = cartObject.optString("Code");
                            String desc = cartObject.optString("Description");


                            // A literal "null" value string becomes "0.0", so later numeric
                            // handling sees zero.
                            if (total.equalsIgnoreCase("null")) {
                                total = "0.0";
                            }
                            shoppingCartTotalsList.add(new ShoppingCartTotals(row, label, total, code, desc));
                        }
                    }

                    String doNotCallText = jsonObject.optString("DoNotCallText");
                    boolean showRiderTipSection = jsonObject.optBoolean("ShowRiderTipSection", false);

                    shoppingCartTotalMain.setDoNotCall(doNotCallText);
                    shoppingCartTotalMain.setProductRecommendation(productRecommendation);
                    shoppingCartTotalMain.setShoppingCartTotalsList(shoppingCartTotalsList);
                    shoppingCartTotalMain.setShowRiderTipSection(showRiderTipSection);
                    shoppingCartTotalMain.setVendor(vendor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sorted after the setter, which is safe because the result holds this same list
                // instance. For example, row ids 3, 1, 2 end up in the order 1, 2, 3.
                Collections.sort(shoppingCartTotalsList, new RowIdComparator());
                // The message is empty on success, so callers can tell success from failure by it.
                mShopingCartTotalListener.setShoppingCartTotal(statusCode, shoppingCartTotalMain, "");
            }

            @Override
            public void onFinish() {
                if (loadProgressWheel != null) {
                    loadProgressWheel.dismissRefreshDialog();
                }

            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // A null body gets the localized no-connection string, with an empty result.
                if (responseString == null) {
                    mShopingCartTotalListener.setShoppingCartTotal(statusCode, new ShoppingCartTotalMain()
                            , context.getString(R.string.errorNoConnection));
                } else {
                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(responseString);
                        String message = jObject.getString("Message");
                        mShopingCartTotalListener.setShoppingCartTotal(statusCode, new ShoppingCartTotalMain(), message);
                    } catch (Exception e) {
                        mShopingCartTotalListener.setShoppingCartTotal(statusCode, new ShoppingCartTotalMain(), responseString);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                mShopingCartTotalListener.onServiceUnavailable(message);
            }
        });
    }

    /**
     * Any exception, including a null input or a bad field, yields an empty
     * `ProductRecommendation`. One bad item therefore drops the whole list.
     */
    private ProductRecommendation mapProductRecommendation(JSONObject recommendationJson) {
        List<Food> items = new ArrayList<>();

        try {
            JSONArray recItems = recommendationJson.optJSONArray("items");

            // A missing or empty `items` array gives a recommendation with no items.
            if (recItems != null && recItems.length() >= 1) {
                for (int i = 0; i < recItems.length(); i++) {
                    JSONObject item = recItems.getJSONObject(i);

                    String proId = item.getString("productId");
                    String proname = item.getString("name");
                    double price = item.getDouble("price");
                    double oldPrice = item.getDouble("oldprice");
                    String spCook = item.getString("productDesc");

                    String ProductImage = item.optString("ProductImage");

                    String ProductGridImage = item.optString("ProductGridImage");
                    boolean IsFavouriteProduct = item.getBoolean("IsFavouriteProduct");
                    // `productId` arrives as a string and must parse as an int. Otherwise
                    // `NumberFormatException` lands in the catch.
                    int productId = Integer.parseInt(proId);
                    items.add(new Food(productId, proname, price, oldPrice, spCook, IsFavouriteProduct, ProductImage, ProductGridImage));
                }
            }

            // `showDialog` defaults to true when absent and is read as given when present.
            // `linkTitle` defaults to "Show Recommendations".
            return new ProductRecommendation(recommendationJson.optInt("id"),
                    recommendationJson.optString("title"),
                    items, !recommendationJson
                    .has("showDialog") || recommendationJson
                    .getBoolean("showDialog"), recommendationJson
                    .has("linkTitle") ? recommendationJson
                    .getString("linkTitle") : "Show Recommendations");
        } catch (Exception e) {
            e.printStackTrace();
            return new ProductRecommendation();
        }
    }

    /**
     * A null input throws on `toString`. The caller's catch handles this.
     */
    private Vendor mapVendor(JSONObject vendorJson) {
        Type type = new TypeToken<Vendor>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(vendorJson.toString(), type);
    }

    /**
     * Orders totals by ascending row id. It uses comparisons rather than subtraction, so large ids
     * cannot overflow the result.
     */
    class RowIdComparator implements Comparator<ShoppingCartTotals> {
        @Override
        public int compare(ShoppingCartTotals shoppingCartTotalsCompare, ShoppingCartTotals ShoppingCartTotals) {

            if (shoppingCartTotalsCompare.getRowId() > ShoppingCartTotals.getRowId()) {
                return 1;
            } else if (shoppingCartTotalsCompare.getRowId() < ShoppingCartTotals.getRowId()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
