/*
 * Wraps the REST calls behind the order history screens: the vendor filter list, a page of past
 * orders, one order's full detail, and bookmarking an order. Each public method builds a relative
 * URL or request params, sends it through FoodManduRestClient, and turns the JSON reply into model
 * objects in the success callback. The results, or an error message, go to a listener; the detail
 * call reads its listener from a public field that must be set before the response arrives. The
 * private parse helpers catch their own exceptions and return null or a partial list, so a bad
 * section rarely aborts the whole response. The order history call stores the requested page in
 * shared state that its callbacks read back later.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;
import android.graphics.Color;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.OrderStatus;
import com.app.foodmandu.feature.shared.requestParams.BookmarkOrderRP;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.RangeCalendar;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.event.OrderDetailEvent;
import com.app.foodmandu.model.listener.HistoryDetailsListener;
import com.app.foodmandu.model.listener.OrderHistoryHttpServiceListener;
import com.app.foodmandu.model.listener.OrderHistoryListener;
import com.app.foodmandu.model.listener.VendorNameHistoryListener;
import com.app.foodmandu.model.orderHistoryDetail.CancelOrder;
import com.app.foodmandu.model.orderHistoryDetail.CancelTip;
import com.app.foodmandu.model.orderHistoryDetail.CustomerSupport;
import com.app.foodmandu.model.orderHistoryDetail.DeliveryBoy;
import com.app.foodmandu.model.orderHistoryDetail.OrderCancelOptions;
import com.app.foodmandu.model.orderHistoryDetail.OrderStatusMain;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.app.foodmandu.util.responseHandler.EmptyResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryHttpService {

    /**
     * Receives the parsed order detail, errors and service-unavailable notices from
     * getOrderHistoryDetail; callers assign it directly, and it is used without a null check.
     */
    public HistoryDetailsListener mHistoryDetailsListener;
    private LoadProgressWheel mLoadProgressWheel;
    private Context mContext;
    private OrderHistoryHttpServiceListener mOrderHistoryHttpServiceListener;
    private boolean isFromGcm = false;
    /**
     * Written by getHttpOrderHistory before sending; its callbacks read this field rather than the
     * parameter, so they report whichever page was requested most recently.
     */
    private int mCurrentPage;
    private boolean supportSwipeToRefresh = false;

    public OrderHistoryHttpService(Context context) {
        mContext = context;
    }

    public void setSwipeToRefresh() {
        supportSwipeToRefresh = !supportSwipeToRefresh;
    }

    /**
     * Fills a vendor filter list. The first entry is always a synthetic "All" restaurant with id
     * "0", followed by one entry per vendor the user has ordered from.
     */
    public void getPreviouslyOrderVendorList(final Context context, final VendorNameHistoryListener vendorNameHistoryListener) {
        // The dialog is shown with the constructor's context, while the request uses the context
        // argument.
        Util.showProgressDialog("", mContext);
        String requestUrl = "user/PreviouslyOrderedVendors";
        FoodManduRestClient.get(context, requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, Headers headers, byte[] responseBody) {
                final List<Restaurant> historyVendorList = new ArrayList<>();
                // Placed before any parsing, so an empty JSON array still yields a one-item list.
                // For example, a reply listing two vendors gives three entries, with "All" first.
                Restaurant restaurant = new Restaurant("0", "All", "");
                historyVendorList.add(restaurant);

                String responseText = new String(responseBody);
                try {
                    JSONArray rootArray = new JSONArray(responseText);
                    int totalSize = rootArray.length();
                    if (totalSize > 0) {
                        for (int i = 0; i < totalSize; i++) {
                            JSONObject object = rootArray.getJSONObject(i);
                            // getString throws if VendorId, VendorName or Address is missing. The
                            // catch then reports a null list instead of the entries parsed so far.
                            String vendorId = object.getString("VendorId");
                            String vendorName = object.getString("VendorName");
                            String vendorAddress = object.getString("Address");
                            Restaurant rest = new Restaurant(vendorId, vendorName, vendorAddress);

                            historyVendorList.add(rest);
                        }

                    }

                    vendorNameHistoryListener.setVendorHistoryList(historyVendorList, responseCode, "");


                } catch (Exception e) {

                    e.printStackTrace();
                    vendorNameHistoryListener.setVendorHistoryList(null, responseCode, e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {

                // A null body is treated as no connection. A JSON body supplies its "Message"
                // field. A body that is not JSON, or JSON without "Message", is passed through as
                // raw text.
                if (errorResponse == null) {
                    vendorNameHistoryListener.setVendorHistoryList(null, statusCode, mContext.getString(R.string.errorNoConnection));
                } else {
                    try {
                        JSONObject errorObj = new JSONObject(errorResponse);

                        vendorNameHistoryListener.setVendorHistoryList(null, statusCode, errorObj.getString("Message"));

                    } catch (JSONException e) {
                        vendorNameHistoryListener.setVendorHistoryList(null, statusCode, errorResponse);
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onServiceUnavailable(String message) {
                vendorNameHistoryListener.onServiceUnavailable(message);
            }

            // Runs after both success and failure, so the dialog opened at the start is always
            // closed here.
            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }
        });
    }

    /**
     * Loads one order's header, items, totals, status, cancel options, support contacts and tip
     * cancellation in a single request. It then hands them to mHistoryDetailsListener, or only the
     * header to the other listener when isFromGcm is set.
     */
    public void getOrderHistoryDetail(final Context context, final String orderNumber) {

        String requestUrl = "order/OrderDetailWithTipCancel/" + orderNumber;
        FoodManduRestClient.get(context, requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, Headers headers, byte[] responseBody) {

                try {
                    String jsonResponse = new String(responseBody);
                    JSONObject Obj = new JSONObject(jsonResponse);

                    JSONObject orderObj = Obj.getJSONObject("order");

                    // Returns null when the order object lacks an integer OrderFeedbackId. In the
                    // full path, the later getVAT call then throws and control lands in the catch
                    // below.
                    final OrderHistory orderHistory = parseVendorUserJsonObject(orderObj);

                    if (isFromGcm) {
                        mOrderHistoryHttpServiceListener.setOrderView(orderHistory, responseCode);
                    } else {
                        JSONArray foodsArray = Obj.getJSONArray("shoppingCartItems");
                        List<Food> foods = parseFoodItemJsonArray(foodsArray, orderHistory);

                        JSONArray totalsJsonArray = Obj.getJSONArray("totals");

                        List<ShoppingCartTotals> totals = getShoppingCartTotals(totalsJsonArray);

                        // orderStatus and cancelTip are read with optJSONObject, so a missing
                        // section gives null, and the parser then returns null for it. cancelOrder
                        // and customerSupport use getJSONObject, so a missing one throws and the
                        // whole detail ends in onError.
                        JSONObject jsonOrderStatus = Obj.optJSONObject("orderStatus");
                        OrderStatusMain orderStatus = parseOrderStatusMain(jsonOrderStatus);

                        JSONObject jsonCancelOrder = Obj.getJSONObject("cancelOrder");
                        CancelOrder cancelOrder = parseCancelOrder(jsonCancelOrder);

                        JSONObject jsonCustomerSupport = Obj.getJSONObject("customerSupport");
                        CustomerSupport customerSupport = parseCustomerSupport(jsonCustomerSupport);

                        JSONObject jsonCancelTip = Obj.optJSONObject("cancelTip");
                        CancelTip cancelTip = parseCancelTip(jsonCancelTip);

                        mHistoryDetailsListener.setHistoryDetailsData(orderHistory, foods, totals, orderStatus, cancelOrder, customerSupport, cancelTip);
                    }

                } catch (Exception e) {
                    Util.dismissProgressDialog();
                    e.printStackTrace();
                    if (isFromGcm)
                        mOrderHistoryHttpServiceListener.setOrderView(null, responseCode);

                    mHistoryDetailsListener.onError();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {

                // On HTTP failure the error is shown in a dialog here, using the same null, JSON
                // "Message" or raw-text rule as the other calls, before the listener is told.
                Util.dismissProgressDialog();
                if (errorResponse == null) {
                    Util.errorsDialog(mContext, mContext.getString(R.string.errorNoConnection));
                } else {
                    try {
                        JSONObject errorObj = new JSONObject(errorResponse);
                        Util.errorsDialog(mContext, errorObj.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(mContext, errorResponse);
                        e.printStackTrace();
                    }

                }
                if (isFromGcm)
                    mOrderHistoryHttpServiceListener.setOrderView(null, statusCode);

                mHistoryDetailsListener.onError();
            }

            @Override
            public void onServiceUnavailable(String message) {
                mHistoryDetailsListener.onServiceUnavailable(message);
            }

            // Only the refresh wheel is closed here. The progress dialog is closed explicitly in
            // the error paths above.
            @Override
            public void onFinish() {
                if (mLoadProgressWheel != null)
                    mLoadProgressWheel.dismissRefreshDialog();
            }
        });
    }

    /**
     * Builds the totals rows in response order. Label and Value are required, while Code and
     * Description default to empty strings. A malformed row stops the loop but keeps the rows
     * before it: with three rows and the second missing Label, one row is returned.
     */
    private List<ShoppingCartTotals> getShoppingCartTotals(JSONArray jsonArray) {
        List<ShoppingCartTotals> list = new ArrayList<>();

        try {
            int totalSize = jsonArray.length();
            if (totalSize > 0) {
                for (int i = 0; i < totalSize; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    int rowId = object.getInt("RowId");
                    String label = object.getString("Label");
                    String value = object.getString("Value");
                    String code = object.optString("Code");

                    String description = object.optString("Description");

                    ShoppingCartTotals cartTotals = new ShoppingCartTotals(rowId, label, value, code, description);
                    list.add(cartTotals);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Turns cart items into Food objects tied to the order's vendor. Every item gets the same VAT
     * flag, derived from the order header.
     */
    private List<Food> parseFoodItemJsonArray(JSONArray jsonArray, OrderHistory orderHistory) {
        // This parse sits outside the try, so an empty or non-numeric VAT throws to the caller. A
        // VAT of "13" sets isVat true; "0" sets it false.
        float vatValue = Float.parseFloat(orderHistory.getVAT());
        boolean isVat = vatValue > 0 ? true : false;
        final List<Food> foods = new ArrayList<>();
        try {

            int totalSize = jsonArray.length();

            if (totalSize > 0) {
                for (int i = 0; i < totalSize; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String productId = object.getString("productId");
                    String name = object.getString("name");
                    String price = object.getString("price");
                    // Quantity arrives as a string and is parsed as a float. The productId, price
                    // and amount strings are parsed below, and any bad value stops the loop,
                    // leaving the items added so far.
                    float quantity = Float.parseFloat(object.getString("quantity"));
                    String description = object.getString("description");
                    String subTotal = object.getString("amount");
                    String attributesXml = object.getString("attributesXml");

                    int productid = Integer.parseInt(productId);
                    double priceInDouble = Double.parseDouble(price);
                    double subTotalInDouble = Double.parseDouble(subTotal);

                    String vendorId = orderHistory.getVendorId();
                    float vendorInitAmount = 0;
                    Food food = new Food(productid, name, priceInDouble, description, false, quantity, attributesXml, subTotalInDouble, isVat, "", vendorId, vendorInitAmount);
                    // optInt gives 0 when ProductDeliveryTargetId is absent.
                    food.setProductDeliveryTargetId(object.optInt("ProductDeliveryTargetId"));

                    foods.add(food);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return foods;
    }

    /**
     * Maps the order header into an OrderHistory. Nearly every field uses optString, which yields
     * "" for a missing key, and optDouble, which gives NaN for a missing FeedbackScore.
     * OrderFeedbackId is the only required field: if it is missing, the method returns null.
     */
    private OrderHistory parseVendorUserJsonObject(JSONObject jsonObject) {
        try {
            String UserName = jsonObject.optString("UserName");
            String FirstName = jsonObject.optString("FirstName");
            String LastName = jsonObject.optString("LastName");
            String Organization = jsonObject.optString("Organization");
            String UserEmail = jsonObject.optString("UserEmail");
            String PhoneNumber1 = jsonObject.optString("PhoneNumber1");

            String VendorId = jsonObject.optString("VendorId");
            String VendorServiceCharge = jsonObject.optString("VendorServiceCharge");
            String VendorMinimumOrderAmount = jsonObject.optString("VendorMinimumOrderAmount");
            String VAT = jsonObject.optString("VAT");


            String DeliveryAddress = jsonObject.optString("DeliveryAddress");
            String PaymentStatus = jsonObject.optString("PaymentStatus");
            String PaymentMethod = jsonObject.optString("PaymentMethod");
            String CancellationReason = jsonObject.optString("CancellationReason");

            boolean AllowCancellation = jsonObject.optBoolean("AllowCancellation");
            boolean ShowRiderSection = jsonObject.optBoolean("ShowRiderSection");

            String OrderSubTotal = jsonObject.optString("OrderSubTotal");
            String OrderDiscount = jsonObject.optString("OrderDiscount");
            String OrderSubTotalAfterDiscount = jsonObject.optString("OrderSubTotalAfterDiscount");
            String OrderServiceCharge = jsonObject.optString("OrderServiceCharge");

            String OrderSubTotalAfterServiceCharge = jsonObject.optString("OrderSubTotalAfterServiceCharge");
            String OrderTax = jsonObject.optString("OrderTax");
            String OrderTotalAfterTax = jsonObject.optString("OrderTotalAfterTax");
            String OrderDeliveryCharge = jsonObject.optString("OrderDeliveryCharge");
            String OrderCashBack = jsonObject.optString("OrderCashBack");
            String OrderNote = jsonObject.optString("OrderNote");
            String CustomerIp = jsonObject.optString("CustomerIp");
            String DeliveryBoyName = jsonObject.optString("DeliveryBoyName");

            String OrderId = jsonObject.optString("OrderId");
            String OrderNumber = jsonObject.optString("OrderNumber");
            String orderStatus = jsonObject.optString("OrderStatus");
            String orderDate = jsonObject.optString("OrderDate");
            String orderTotal = jsonObject.optString("OrderTotal");
            String vendorName = jsonObject.optString("VendorName");
            String vendorAddress = jsonObject.optString("VendorAddress");
            String deliveryType = jsonObject.optString("DeliveryType");
            String deliveryDateTime = jsonObject.optString("DeliveryDateTime");
            double feedbackScore = jsonObject.optDouble("FeedbackScore");
            String isRecurringOrder = jsonObject.optString("IsRecurringOrder");
            String recurringStartDate = jsonObject.optString("RecurringStartDate");
            String recurringEndDate = jsonObject.optString("RecurringEndDate");
            String recurringTime = jsonObject.optString("RecurringTime");
            String recurringDaysOfWeek = jsonObject.optString("RecurringDaysOfWeek");
            // optString returns the text "null" for a JSON null value, so it is mapped to an empty
            // string here.
            if (recurringDaysOfWeek.equals("null")) recurringDaysOfWeek = "";
            int orderFeedbackId = jsonObject.getInt("OrderFeedbackId");
            boolean isOrderBookMarked = jsonObject.optBoolean("BookMarked");
            boolean showReorderButton = jsonObject.optBoolean("ShowReorderButton");

            String vendorLogo = jsonObject.optString("VendorLogo");
            // The VendorLocation value is read into this variable and passed as the last
            // constructor argument.
            String DeliveryBoyLatitude = jsonObject.optString("VendorLocation");

            OrderHistory OrderHistory = new OrderHistory(UserName, FirstName, LastName, Organization, UserEmail, PhoneNumber1,
                    VendorId, VendorServiceCharge, VendorMinimumOrderAmount,
                    VAT, DeliveryAddress, PaymentStatus, PaymentMethod, CancellationReason, AllowCancellation, ShowRiderSection,
                    OrderSubTotal, OrderDiscount, OrderSubTotalAfterDiscount, OrderServiceCharge,
                    OrderSubTotalAfterServiceCharge, OrderTax, OrderTotalAfterTax, OrderDeliveryCharge,
                    OrderCashBack, OrderNote, CustomerIp, DeliveryBoyName,
                    OrderId, OrderNumber, orderStatus, orderDate, orderTotal,
                    vendorName, vendorAddress, deliveryType, deliveryDateTime, orderFeedbackId, isRecurringOrder, recurringStartDate, recurringEndDate, recurringTime, recurringDaysOfWeek, isOrderBookMarked, showReorderButton,
                    feedbackScore, vendorLogo, DeliveryBoyLatitude);

            return OrderHistory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the status block with its rider. A null status object or a missing deliveryBoy throws
     * a NullPointerException, which is caught, so the method returns null. A missing phone array
     * gives an empty phone list. cancellationReasonId defaults to 0.
     */
    private OrderStatusMain parseOrderStatusMain(JSONObject jsonObject) {
        try {
            JSONObject jsonObjectRider = jsonObject.optJSONObject("deliveryBoy");
            JSONArray jsonArray = jsonObjectRider.optJSONArray("phone");

            List<String> phoneList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    phoneList.add(jsonArray.getString(i));
                }
            }

            DeliveryBoy orderStatusRider = new DeliveryBoy(jsonObjectRider.optString("id"), jsonObjectRider.optString("name"),
                    jsonObjectRider.optString("details"), phoneList, jsonObjectRider.optString("image"), jsonObjectRider.optBoolean("trackRiderAvailable"), jsonObjectRider.optBoolean("callRiderAvailable"));

            OrderStatusMain orderStatusMain = new OrderStatusMain(jsonObject.optString("title"),
                    jsonObject.optString("status"), jsonObject.optLong("cancellationReasonId"),
                    jsonObject.optString("CancellationReason"), jsonObject.optString("statusImage"), orderStatusRider);

            return orderStatusMain;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the cancel dialog data. The caller has already checked that the object exists. A
     * missing cancelOptions array makes the loop throw, and a missing title or allowOtherOption
     * fails getString or getBoolean; in each case the method returns null.
     */
    private CancelOrder parseCancelOrder(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("cancelOptions");

        List<OrderCancelOptions> cancelOptionsList = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectCancel = jsonArray.getJSONObject(i);
                OrderCancelOptions cancelOptions = new OrderCancelOptions(objectCancel.optInt("id"), objectCancel.optString("title"));

                cancelOptionsList.add(cancelOptions);
            }

            CancelOrder cancelOrder = new CancelOrder(jsonObject.getString("title"), jsonObject.getBoolean("allowOtherOption"), cancelOptionsList);
            return cancelOrder;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The phone array is required here; without it the method returns null. The title and the chat
     * flag are optional.
     */
    private CustomerSupport parseCustomerSupport(JSONObject jsonObject) {

        try {
            JSONArray JSONlist = jsonObject.getJSONArray("phone");
            List<String> phoneList = new ArrayList<>();
            for (int i = 0; i < JSONlist.length(); i++) {
                phoneList.add(JSONlist.getString(i));
            }

            CustomerSupport customerSupport = new CustomerSupport(jsonObject.optString("title"), jsonObject.optBoolean("showChatOption"), phoneList);
            return customerSupport;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * A null object, from an absent cancelTip section, throws inside the try and comes back as
     * null.
     */
    private CancelTip parseCancelTip(JSONObject jsonObject) {
        try {
            CancelTip cancelTip = new CancelTip(jsonObject.optBoolean("canCancelTip"), jsonObject.optString("cancelTipAlertMsg"));
            return cancelTip;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Requests one page of the order list, filtered by vendor, date range, page size and bookmark
     * flag. The result is delivered to orderHistoryListener with the page number, so the caller
     * can tell a first page from a later one.
     */
    public void getHttpOrderHistory(final int pageNumber, final OrderStatus orderStatus,
                                    Restaurant orderHistoryRestaurant,
                                    RangeCalendar rangeCalendar, int pageSize, OrderHistoryListener orderHistoryListener,
                                    int bookmark) {
        mCurrentPage = pageNumber;

        // The blocking dialog appears only when loading the first page of PENDING orders, so later
        // pages and other statuses load without it.
        if (mCurrentPage == 1)
            if (orderStatus == OrderStatus.PENDING)
                Util.showProgressDialog("", mContext);

        // Example: page 2, vendor "15", page size 10 and bookmark 1 give
        // "user/Orders?HistoryType=0&PageNumber=2&VendorId=15&PageSize=10&Bookmark=1", with
        // DateFrom and DateTo inserted before PageSize when a range is given.
        String requestUrl = "user/Orders?HistoryType=0&PageNumber=" + mCurrentPage;

        if (orderHistoryRestaurant != null) {
            // The restaurant id must be numeric or parseInt throws before any request is sent. The
            // synthetic "All" entry sends VendorId=0.
            int vendorId = Integer.parseInt(orderHistoryRestaurant.getRestaurantId());
            requestUrl = requestUrl + "&VendorId=" + vendorId;
        }

        if (rangeCalendar != null) {
            String dateFrom = rangeCalendar.getFromDate();
            String dateTo = rangeCalendar.getToDate();

            requestUrl = requestUrl + "&DateFrom=" + dateFrom + "&DateTo=" + dateTo;
        }
        // A page size of 0 leaves the parameter out of the URL.
        if (pageSize != 0) {
            requestUrl = requestUrl + "&PageSize=" + pageSize;
        }

        requestUrl = requestUrl + "&Bookmark=" + bookmark;

        // Sent with the tag "orderHistoryRequest" so the client can identify this request by that
        // tag.
        FoodManduRestClient.getWithTag(mContext, requestUrl, "orderHistoryRequest", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int responseCode, Headers headers, byte[] response) {
                final List<OrderHistory> orders = new ArrayList<>();


                String responseText = new String(response);
                try {
                    JSONObject rootObject = new JSONObject(responseText);
                    JSONArray OrderResultArray = rootObject.getJSONArray("OrderResult");
                    int totalSize = OrderResultArray.length();
                    if (totalSize > 0) {
                        for (int i = 0; i < totalSize; i++) {

                            JSONObject object = OrderResultArray.getJSONObject(i);
                            int rowNo = object.optInt("RowNo");
                            // Most fields use getString and are required. VendorName and
                            // VendorAddress default to "", BookMarked to false, and RowNo to 0.
                            // VendorLocation is read into vendorLogo.
                            String OrderId = object.getString("OrderId");
                            String OrderNumber = object.getString("OrderNumber");
                            String ShippingAddressId = object.getString("ShippingAddressId");
                            String UserId = object.getString("UserId");
                            String UserName = object.getString("UserName");
                            String VendorId = object.getString("VendorId");
                            String VendorName = object.optString("VendorName", "");
                            String VendorAddress = object.optString("VendorAddress", "");
                            String orderTotal = object.getString("OrderTotal");
                            String OrderDate = object.getString("OrderDate");
                            String PaymentMethod = object.getString("PaymentMethod");
                            String PaymentStatus = object.getString("PaymentStatus");
                            String presentOrderStatus = object.getString("OrderStatus");
                            String deliveryType = object.getString("DeliveryType");
                            String deliveryDateTime = object.getString("DeliveryDateTime");
                            String deliveryBy = object.getString("DeliveryBoyId");
                            String isRecurringOrder = object.getString("IsRecurringOrder");
                            String vendorLogo = object.getString("VendorLocation");
                            boolean isOrderBookMarked = object.optBoolean("BookMarked", false);

                            double feedbackScore = object.optDouble("FeedbackScore");
                            // Each order gets a random opaque color, so the same order can show a
                            // different color on every load.
                            Random rnd = new Random();
                            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                            OrderHistory orderHistory = new OrderHistory(rowNo, OrderId, OrderNumber, ShippingAddressId, UserId, UserName, VendorId,
                                    VendorName, VendorAddress, orderTotal, OrderDate, PaymentMethod, PaymentStatus, presentOrderStatus, deliveryType, deliveryDateTime, deliveryBy, color, isRecurringOrder, isOrderBookMarked, feedbackScore, vendorLogo);
                            orders.add(orderHistory);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    orderHistoryListener.setOrderHistoryList(0, null, responseCode, orderStatus, e.getMessage());
                }
                orderHistoryListener.setOrderHistoryList(mCurrentPage, orders, responseCode, orderStatus, "");

                if (mCurrentPage == 1) {
                    if (orderStatus != OrderStatus.PENDING) {
                        Util.dismissProgressDialog();

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {
                if (errorResponse == null) {
                    orderHistoryListener.setOrderHistoryList(mCurrentPage, null, statusCode, orderStatus, mContext.getString(R.string.errorNoConnection));
                } else {
                    try {
                        JSONObject errorObj = new JSONObject(errorResponse);

                        orderHistoryListener.setOrderHistoryList(mCurrentPage, null, statusCode, orderStatus, errorObj.getString("Message"));
                    } catch (JSONException e) {
                        orderHistoryListener.setOrderHistoryList(mCurrentPage, null, statusCode, orderStatus, errorResponse);
                        e.printStackTrace();
                    }
                }

                // On failure, the dialog is closed for any first-page request, whatever the
                // status.
                if (mCurrentPage == 1) {
                    Util.dismissProgressDialog();
                }
            }

            @Override
            public void onServiceUnavailable(String message) {
                orderHistoryListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the bookmark change and ignores the reply.
     */
    public void doOrderBookmark(boolean status, String orderId) {
        RequestParams params = BookmarkOrderRP.INSTANCE.getBookmarkParams(status, orderId);
        String mUrl = "order/bookmark ";

        FoodManduRestClient.post(mUrl, params, EmptyResponseHandler.INSTANCE.responseHandler());
    }

    /**
     * Same request as doOrderBookmark, but a successful reply posts an OrderDetailEvent on the
     * default EventBus so subscribers can reload. Failures produce no event.
     */
    public void doOrderBookmarkWithEvent(boolean status, String orderId) {
        RequestParams params = BookmarkOrderRP.INSTANCE.getBookmarkParams(status, orderId);
        String mUrl = "order/bookmark ";

        FoodManduRestClient.post(mUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, Headers headers, byte[] response) {
                EventBus.getDefault().post(new OrderDetailEvent());
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {

            }

            @Override
            public void onServiceUnavailable(String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
