/*
 * Keeps the local ActiveAndroid cart tables in step with the server's shopping carts. Most methods
 * send requests through FoodManduRestClient and, on success, pass the reply body to
 * parseCartArray. That method starts a CartSyncTask, which rebuilds ShoppingCart, CartItem and
 * Food rows from the returned JSON array of vendor carts off the UI thread. The response type
 * decides what is wiped first: everything for a full fetch, only the returned vendors for add,
 * update and delete. deleteCartItem and deleteCart first check login status; when logged out they
 * edit local rows directly and report success. Results reach callers through
 * ShoppingCartSyncListener, and every finished task also posts a CartChangeEvent.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.activeandroid.query.Delete;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartItem;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Shopping cart sync service.
 */
public class ShoppingCartSyncService {
    /**
     * The constant ADD_UPDATE_RESPONSE.
     */
    public static final int ADD_UPDATE_RESPONSE = 1;
    /**
     * Response types tell CartSyncTask how much local data to clear before rebuilding; value 2
     * also equals the local constant in doInBackground that triggers the full wipe.
     */
    private static final int GET_ALL_RESPONSE = 2;
    private static final int DELETE_RESPONSE = 3;
    private static final String TAG = "ShoppingCartSyncService";
    /**
     * Serves as a request parameter name in deleteCart and as the cart id attribute read from
     * response objects; ATTR_VENDOR_ID is shared between requests and responses in the same way.
     */
    private static final String PARAM_CARTID = "ShoppingCartId";
    private static final String ATTR_VENDOR_ID = "VendorId";

    /**
     * Decodes the body with the platform default charset. The listener is called only from the
     * task's onPostExecute, after the background rewrite of the tables has finished.
     */
    public static void parseCartArray(int responseType, byte[] responseBody, ShoppingCartSyncListener shoppingCartListener) {
        String responseString = new String(responseBody);
        new CartSyncTask(responseType, shoppingCartListener).execute(responseString);
    }

    /**
     * Sync shopping carts.
     *
     * @param context              the context
     * @param shoppingCartSyncListener the shopping cart listener
     */
    public static void syncShoppingCarts(Context context, final ShoppingCartSyncListener shoppingCartSyncListener) {

        String requestUrl = "ShoppingCart/GetCarts";
        FoodManduRestClient.get(context, requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // GET_ALL_RESPONSE makes CartSyncTask delete every local cart, cart item and food
                // row before saving the server's carts.
                parseCartArray(GET_ALL_RESPONSE, responseBody, shoppingCartSyncListener);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                // The progress dialog is dismissed only on failure here, since this handler's
                // onFinish does nothing.
                Util.dismissProgressDialog();
                shoppingCartSyncListener.onCartSyncFail(statusCode, "Shopping cart sync failed.");
            }

            @Override
            public void onServiceUnavailable(String message) {
                shoppingCartSyncListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Sends one item's vendor, product, quantity and note, with quantity narrowed to int by the
     * cast. The reply is parsed as ADD_UPDATE_RESPONSE, so only vendors present in it are cleared
     * and rebuilt locally.
     */
    public static void changeCartItem(final Context context, Food pFood, final ShoppingCartSyncListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put(ATTR_VENDOR_ID, pFood.getRestaurantId());
        requestParams.put("ProductId", pFood.getFoodId());
        requestParams.put("Quantity", (int) pFood.getQuantity());
        requestParams.put("Note", pFood.getComment());

        FoodManduRestClient.postJson("ShoppingCart/Item", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                parseCartArray(ADD_UPDATE_RESPONSE, responseBody, listener);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                // Uses the throwable's message when there is one, otherwise the localized
                // edit-failure text.
                listener.onCartSyncFail(statusCode,
                        (error == null || error.getMessage() == null)
                                ? context.getString(R.string.txtEditCartFailure) : error.getMessage());
            }

            @Override
            public void onServiceUnavailable(String message) {
                listener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }
        });

    }

    /**
     * Posts each food as a cart item; the carts are parsed once every request has succeeded.
     */
    public static void changeCartItems(final Context context, final List<Food> pFoodlist, final ShoppingCartSyncListener shoppingCartSyncListener) {
        // One-element array used as a mutable success counter, because the anonymous handlers can
        // capture only effectively final locals. With an empty list no request is sent and the
        // listener is never called.
        final int[] j = new int[1];
        for (Food food : pFoodlist) {
            ShoppingCartItem item = new ShoppingCartItem();
            item.setVendorId(food.getRestaurantId());
            item.setProductId(food.getFoodId());
            item.setQuantity((int) food.getQuantity());
            item.setNote(food.getComment());
            FoodManduRestClient.postJson("ShoppingCart/Item", item, new AsyncHttpResponseHandler() {      //converts object to json then passes it
                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                    j[0] += 1;
                    // Only the success that brings the count up to the list size is parsed. For
                    // three foods, the first two bodies are dropped and the third to arrive,
                    // whichever request it answers, rebuilds the carts. If any request fails, the
                    // count never reaches the size and nothing is parsed; the listener gets
                    // onCartSyncFail once per failure.
                    if (j[0] == pFoodlist.size()) {
                        parseCartArray(ADD_UPDATE_RESPONSE, responseBody, shoppingCartSyncListener);
                    }
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable error) {
                    shoppingCartSyncListener.onCartSyncFail(statusCode,
                            (error == null || error.getMessage() == null)
                                    ? context.getString(R.string.txtEditCartFailure) : error.getMessage());
                }

                @Override
                public void onServiceUnavailable(String message) {
                    shoppingCartSyncListener.onServiceUnavailable(message);
                }

                @Override
                public void onFinish() {
                    // Each request's handler dismisses the dialog, so it can close before the rest
                    // of the batch has answered.
                    Util.dismissProgressDialog();

                }
            });
        }

    }

    /**
     * Delete cart item.
     *
     * @param id                   the id
     * @param shoppingCartSyncListener the shopping cart listener
     */
    public static void deleteCartItem(String restaurantId, int id, final ShoppingCartSyncListener shoppingCartSyncListener) {
        // Logged-out carts exist only in the local tables, so the item is removed there and 200 is
        // reported straight away. This path skips CartSyncTask, so no CartChangeEvent is posted.
        if (!Util.getLoginStatus()) {
            Food.deleteByItemId(id);
            if (Food.getFoodByRestaurantid(restaurantId).size() == 0) {
                ShoppingCart.deleteByRestaurantId(restaurantId);
            }
            shoppingCartSyncListener.onCartSyncSuccess(200);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("ShoppingCartItemId", id);
        requestParams.put("ActionType", "DELETE");

        FoodManduRestClient.delete("ShoppingCart/Item", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // DELETE_RESPONSE rebuilds only the vendors in the reply, and CartSyncTask reports
                // 300 instead of 200 when the reply is an empty array.
                parseCartArray(DELETE_RESPONSE, responseBody, shoppingCartSyncListener);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                Util.dismissProgressDialog();
                shoppingCartSyncListener.onCartSyncFail(statusCode, "Cart item delete failed");
            }

            @Override
            public void onServiceUnavailable(String message) {
                shoppingCartSyncListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }

        });

    }


    public static void deleteCartItems(final Context context, final List<Integer> itemId, final ShoppingCartSyncListener shoppingCartSyncListener) {
        // Counts successful deletes the way changeCartItems counts posts. Only the reply that
        // makes the count equal itemId.size() is parsed, and an empty list sends nothing and never
        // calls the listener.
        final int itemCount[] = new int[1];
        itemCount[0] = 0;
        for (int i = 0; i < itemId.size(); i++) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("ShoppingCartItemId", itemId.get(i).intValue());
            requestParams.put("ActionType", "DELETE");

            FoodManduRestClient.delete("ShoppingCart/Item", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                    itemCount[0] += 1;
                    if (itemCount[0] == itemId.size()) {
                        parseCartArray(DELETE_RESPONSE, responseBody, shoppingCartSyncListener);
                    }

                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable error) {
                    Util.dismissProgressDialog();
                    shoppingCartSyncListener.onCartSyncFail(statusCode, context.getString(R.string.txtCartDeleteFail));
                }

                @Override
                public void onServiceUnavailable(String message) {
                    shoppingCartSyncListener.onServiceUnavailable(message);
                }

                @Override
                public void onFinish() {
                    Util.dismissProgressDialog();
                }

            });
        }

    }


    /**
     * Delete cart.
     *
     * @param id                   the id
     * @param shoppingCartSyncListener the shopping cart listener
     */
    public static void deleteCart(String id, final ShoppingCartSyncListener shoppingCartSyncListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put(PARAM_CARTID, id);
        // When logged out, the id is treated as a restaurant id to drop the local cart, and
        // success is reported at once.
        if (!Util.getLoginStatus()) {
            ShoppingCart.deleteByRestaurantId(id);
            shoppingCartSyncListener.onCartSyncSuccess(200);
            return;
        }
        FoodManduRestClient.delete("ShoppingCart/deleteCart", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // Parsed as GET_ALL_RESPONSE, so all local cart tables are wiped and rebuilt from
                // whatever carts the reply still lists.
                parseCartArray(GET_ALL_RESPONSE, responseBody, shoppingCartSyncListener);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                Util.dismissProgressDialog();
                // A 400 reply produces onCartSyncSuccess(200) and then onCartSyncFail(400), so the
                // listener receives both calls in that order.
                if(statusCode==400)
                {
                    shoppingCartSyncListener.onCartSyncSuccess(200);
                }
                shoppingCartSyncListener.onCartSyncFail(statusCode, "Cart delete failed");
            }

            @Override
            public void onServiceUnavailable(String message) {
                shoppingCartSyncListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
            }

        });
    }


    /**
     * The interface Shopping cart listener.
     */
    public interface ShoppingCartSyncListener {
        /**
         * On cart sync success.
         */
        void onCartSyncSuccess(int responseCode);

        /**
         * On cart sync fail.
         */
        void onCartSyncFail(int responseCode, String error);

        /**
         * On service unavailbale
         */
        void onServiceUnavailable(String message);
    }


    /**
     * Runs on a background thread. The Integer it returns (200, or 300 for an empty delete reply)
     * goes to onCartSyncSuccess on the UI thread.
     */
    private static class CartSyncTask extends AsyncTask<String, Void, Integer> {
        private int responseType;
        private ShoppingCartSyncListener shoppingCartSyncListener;

        /**
         * Instantiates a new Cart sync task.
         *
         * @param type                     the type
         * @param cartSyncListener the shopping cart listener
         */
        public CartSyncTask(int type, ShoppingCartSyncListener cartSyncListener) {
            responseType = type;
            shoppingCartSyncListener = cartSyncListener;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Gives the worker thread a Looper if it has none; Looper.prepare throws when the
            // thread already has one, hence the check.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Same value as GET_ALL_RESPONSE. A full fetch clears all three tables before any JSON
            // is read, so a reply that then fails to parse leaves the cart empty or only partly
            // rebuilt.
            int USER_CARTS_GET_ALL = 2;
            if (responseType == USER_CARTS_GET_ALL) {
                new Delete().from(ShoppingCart.class).execute();
                new Delete().from(CartItem.class).execute();
                new Delete().from(Food.class).execute();
            }
            String strResPonse = params[0];

            // Any exception below is printed and swallowed, so the listener still receives this
            // code, and rows saved before the failure remain.
            int resultCode = 200;
            try {
                JSONArray jsonArray = new JSONArray(strResPonse);
                // A delete reply with no carts yields 300 instead of 200.
                if (jsonArray.length() == 0 && responseType == DELETE_RESPONSE) {
                    resultCode = 300;
                }
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject vendorObj = jsonArray.getJSONObject(j);

                    // The returned vendor's old cart, foods and cart items are cleared before
                    // being rewritten, so vendors missing from the reply keep their rows.
                    // Integer.valueOf throws on a non-numeric VendorId, which ends the whole parse
                    // through the catch below.
                    if (responseType == ADD_UPDATE_RESPONSE) {
                        ShoppingCart.deleteByRestaurantId(vendorObj.getString(ATTR_VENDOR_ID));
                        Food.deletAll(Integer.valueOf(vendorObj.getString(ATTR_VENDOR_ID)));
                        CartItem.deleteByShoppingCart(vendorObj.optInt(PARAM_CARTID, -1));
                    }
                    if (responseType == DELETE_RESPONSE) {
                        ShoppingCart.deleteByRestaurantId(vendorObj.getString(ATTR_VENDOR_ID));
                        Food.deletAll(Integer.valueOf(vendorObj.getString(ATTR_VENDOR_ID)));
                        CartItem.deleteByShoppingCart(vendorObj.optInt(PARAM_CARTID, -1));
                    }
                    ShoppingCart shoppingCart = new ShoppingCart(vendorObj.getString(ATTR_VENDOR_ID));

                    shoppingCart.setShoppingCartId(vendorObj.optInt(PARAM_CARTID, -1));
                    shoppingCart.setVendorName(vendorObj.optString("VendorName"));
                    shoppingCart.setVendorAddress(vendorObj.optString("VendorLocation"));
                    shoppingCart.setVendorLogo(vendorObj.optString("VendorLogo"));
                    JSONArray itemArray = vendorObj.getJSONArray("ShoppingCartItems");
                    // Item count is the number of item entries, not the sum of their quantities.
                    shoppingCart.setItemCount(itemArray.length());
                    double total = 0;

                    for (int k = 0; k < itemArray.length(); k++) {
                        JSONObject cartObject = itemArray.getJSONObject(k);
                        CartItem item = new CartItem();
                        // Unlike the opt calls, getInt throws when an item lacks either id, which
                        // stops parsing at that item.
                        item.setShoppingCartId(cartObject.getInt(PARAM_CARTID));
                        item.setShoppingCartItemId(cartObject.getInt("ShoppingCartItemId"));
                        item.setIsBeverage(cartObject.optBoolean("IsBeverage"));
                        item.setProductId(cartObject.optInt("ProductId"));
                        item.setDateTime(cartObject.optString("DateTime"));
                        item.setNote(cartObject.optString("Note"));
                        item.setName(cartObject.optString("Name"));
                        item.setPrice(cartObject.optDouble("Price"));
                        item.setDescription(cartObject.optString("Description"));
                        item.setImage(cartObject.optString("Image"));
                        item.setIsFavourite(cartObject.optInt("IsFavourite"));
                        item.setProductDeliveryTargetId(cartObject.optInt("ProductDeliveryTargetId"));
                        item.save();

                        // Adds each item's Price once without multiplying by Quantity: items
                        // priced 150 and 200 give 350 whatever their quantities.
                        total = total + item.getPrice();

                        // Each cart item is also saved as a Food row carrying the vendor id,
                        // quantity and note. These are the rows that Food.getFoodByRestaurantid
                        // and Food.deletAll act on.
                        Food food = new Food("", cartObject.optInt("ProductId"), cartObject.optString("Name"),
                                cartObject.optDouble("Price"), cartObject.optString("Description"),
                                (cartObject.optInt("IsFavourite") == 1), cartObject.optInt("OldPrice", 0), 0);
                        food.setRestaurantId(vendorObj.getString(ATTR_VENDOR_ID));
                        food.setQuantity(cartObject.optInt("Quantity"));
                        food.setComment(cartObject.optString("Note"));
                        food.setFoodImage(cartObject.optString("Image"));
                        food.setTotalPrice(food.getPrice());
                        food.setCategoryTree(cartObject.optString("tags"));
                        food.setProductDeliveryTargetId(cartObject.optInt("ProductDeliveryTargetId"));
                        food.save();
                    }
                    shoppingCart.setTotalPrice(total);
                    shoppingCart.save();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            // Success is reported even after a caught parse error, followed by a CartChangeEvent
            // on the default EventBus for any subscribers.
            shoppingCartSyncListener.onCartSyncSuccess(responseCode);
            EventBus.getDefault().post(new CartChangeEvent());
        }

    }
}
