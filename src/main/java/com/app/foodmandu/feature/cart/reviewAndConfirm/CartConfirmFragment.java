/*
 * Drives the review-and-confirm checkout screen for one restaurant's cart: it shows the cart
 * items, the server-computed totals, the delivery details and the chosen payment method, then
 * places the order. Each onResume asks ShoppingCartService for totals, and the answer comes back
 * through setShoppingCartTotal, which fills the views and the shared totals list. Confirming first
 * runs CartPostService.bulkCartUpdate; its onBulkUpdateSuccess callback then checks out directly
 * or first opens a payment-gateway activity, whose onActivityResult answer triggers the final
 * checkOutOrder. Coupon, rider tip and do-not-call choices are collected from the UI into
 * cartUserDetail just before the bulk update. Cart changes made elsewhere arrive as EventBus
 * CartChangeEvents between onResume and onPause and cause a fresh totals request.
 */
package com.app.foodmandu.feature.cart.reviewAndConfirm;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.cart.CartItemAdapter;
import com.app.foodmandu.feature.cart.CartSubTotalAdapter;
import com.app.foodmandu.feature.cart.recommendationDialog.RecommendationsBasketDialogFragment;
import com.app.foodmandu.feature.cart.unavailableItems.UnavailableItemsDialogFragment;
import com.app.foodmandu.feature.http.CartPostService;
import com.app.foodmandu.feature.http.CyberSourcePayHttpService;
import com.app.foodmandu.feature.http.EsewaPayHttpService;
import com.app.foodmandu.feature.http.FonePayHttpService;
import com.app.foodmandu.feature.http.ImePayHttpService;
import com.app.foodmandu.feature.http.ShoppingCartService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.webview.CyberSourcePaymentViewActivity;
import com.app.foodmandu.feature.webview.ImePaymentViewActivity;
import com.app.foodmandu.feature.webview.PaymentViewActivity;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.Category;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.ProductRecommendation;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartTotalMain;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.checkout.EsewaCheckoutData;
import com.app.foodmandu.model.checkout.PaymentObj;
import com.app.foodmandu.model.cyberSource.CyberSourceMain;
import com.app.foodmandu.model.esewa.EsewaConfigResponse;
import com.app.foodmandu.model.esewa.EsewaResponse;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.model.fonePay.FonePayConfig;
import com.app.foodmandu.model.imePay.ImePayConfig;
import com.app.foodmandu.model.listener.CheckoutFinishListener;
import com.app.foodmandu.model.listener.RiderTipListener;
import com.app.foodmandu.model.listener.ShopingCartTotalListener;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageLoadUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.progresswheel.CheckoutProgressDialog;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.app.foodmandu.util.progresswheel.ProgressDialog;
import com.app.foodmandu.util.routes.Routes;
import com.esewa.android.sdk.payment.ESewaConfiguration;
import com.esewa.android.sdk.payment.ESewaPayment;
import com.esewa.android.sdk.payment.ESewaPaymentActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the ShoppingCartService totals listener and as the CartPostService bulk-update
 * listener, so both network round trips call back into this fragment. It also receives rider-tip
 * choices from the subtotal adapter.
 */
public class CartConfirmFragment extends MasterFragment implements ShopingCartTotalListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, CartPostService.OnBulkUpdateSuccessListener, RiderTipListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to pick between the
     * prn-based checkout branch and the ESEWA_CODE result branch.
     */
    private static final int RESULT_PAY = 9009;
    private static final int RESULT_IME_PAY = 9010;
    private static final int RESULT_CYBERSOURCE_PAY = 9010;
    private static final int RESULT_ESEWA_PAY = 9011;
    /**
     * Bundle keys that newInstance writes and getArgs reads back in onCreate.
     */
    private static final String INTENT_KEY_ORDER_TYPE = "intent_key_order_type";
    private static final String INTENT_KEY_CARTUSERDETAIL = "cart_user_detail";
    private static final String INTENT_KEY_SELECTED_RESTAURANT_ID = "selected_restaurant_id";
    private static final String INTENT_KEY_SELECTED_CART_ID = "selected_cart_id";
    private static final String INTENT_KEY_SELECTED_PAYMENT = "selected_payment_method";
    private static final String INTENT_KEY_UNAVAILABLE_ITEMS = "intentKeyUnavailableItems";
    /**
     * Gateway codes, matched case-insensitively against PaymentObj.getCode(); they set the confirm
     * button label and pick the route in onBulkUpdateSuccess.
     */
    private static final String MELDEREL_CODE = "MELDEREL";
    private static final String CYBERSOURCE = "CSNICA";
    private static final String FONEPAY_CODE = "FONEPAY_PP";
    private static final String IMEPAY_CODE = "IMEPAY";
    private static final String ESEWA_CODE = "ESEWA";
    public static final String TAG = "CartConfirmFragment";
    private static final String INTENT_KEY_SELECTED_ADDRESS_ID = "intent_key_selected_address_id";
    /**
     * The text of this label doubles as the repeat-order flag: updateConfirmOrderData writes
     * "Repeat Order" here, and OnConfirmBtnClicked reads it back to choose the bulk-update mode.
     */
    @BindView(R.id.lbl_deliver_date)
    TextView orderType;
    @BindView(R.id.txtAddressTitle)
    TextView txtAddressTitle;
    @BindView(R.id.txt_payment_option)
    TextView txtPaymentOption;
    @BindView(R.id.imgPaymentMethod)
    ImageView imgPaymentMethod;
    @BindView(R.id.txt_special_instruction)
    TextView txtSpecialInstruction;
    @BindView(R.id.txt_deliver_to)
    TextView txtDeliverTo;
    @BindView(R.id.txt_deliver_date)
    TextView txtDeliverDate;
    @BindView(R.id.txvDeliveryHour)
    TextView txvDeliveryHour;
    @BindView(R.id.imgRestaurantImage)
    ImageView imgRestaurantImage;
    @BindView(R.id.txt_restaurant_name)
    TextView mRestaurantName;
    @BindView(R.id.recyclerView)
    RecyclerView mFoodListRecyclerView;
    @BindView(R.id.subTotal_recyclerView)
    RecyclerView mSubTotalRecylerView;
    @BindView(R.id.edtCouponReward)
    EditText edtCouponReward;
    @BindView(R.id.btn_coupon_reward)
    Button applyCouponBtn;
    @BindView(R.id.layout_coupon)
    FrameLayout layoutCouponContainer;
    @BindView(R.id.layout_deliver)
    LinearLayout mDeliverLayout;
    @BindView(R.id.layout_pickup)
    LinearLayout mPickupLayout;
    @BindView(R.id.lyt_confirm)
    LinearLayout layoutConfirmBtn;
    @BindView(R.id.layout_confirm_order)
    FrameLayout layoutConfirmOrder;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.layout_restaurant)
    LinearLayout mRestaurantLayout;
    @BindView(R.id.txt_restaurant_location)
    TextView mRestaurantLocation;
    @BindView(R.id.txt_restaurant_min_order)
    TextView mRestaurantMinOrder;
    @BindView(R.id.chkNoCall)
    CheckBox chkNoCall;
    @BindView(R.id.txtConfirmWithoutCall)
    TextView txtConfirmWithoutCall;
    @BindView(R.id.lytConfirmWithoutCall)
    RelativeLayout lytConfirmWithoutCall;
    @BindView(R.id.lytShowRecommendedItem)
    FrameLayout lytShowRecommendedItem;
    @BindView(R.id.txtShowRecommendedItem)
    TextView txtShowRecommendedItem;
    @BindView(2131428979)
    TextView txvTitleBar;
    @BindView(R.id.id_confirmOrderDays)
    View viewConfirmDays;
    @BindView(R.id.txtDeliveryTime)
    TextView txtDeliveryTime;
    @BindView(2131427955)
    ImageView imgBookmark;
    @BindView(2131427977)
    ImageView imgHome;

    private LoadProgressWheel mLoadProgressWheel;
    /**
     * Built once in updateDataInView around the foodList reference; later loads only refill that
     * list and notify the adapter.
     */
    private CartItemAdapter mCardItemListAdapter;
    private CartSubTotalAdapter cartSubTotalAdapter;
    private String cartId;
    private String restaurantId;
    /**
     * The totals rows from the last response; index 0 is checked against the vendor minimum order
     * and the last row's formatted value is sent as the gateway payment amount.
     */
    private List<ShoppingCartTotals> shoppingCartTotal;
    /**
     * The full totals response; vendor details for the header and the minimum-order check come
     * from here.
     */
    private ShoppingCartTotalMain shoppingCartTotalMain;
    /**
     * Sum of Food.getTotalPrice over the local cart items; it is recomputed before every totals
     * request and sent to the server.
     */
    private float mSubTotal;
    /**
     * Checkout details (address, payment, dates, coupon, tip). When it is null the screen behaves
     * as a basket review: no do-not-call row, recommendations may auto-open, and unavailable items
     * are shown.
     */
    private CartUserDetail cartUserDetail;
    private OrderType mOrderType;
    private CartPostService mCartPostService;
    private ArrayList<Food> foodList;
    /**
     * esewaPid holds the product id from the ESEWA_CODE config call; it is later paired with the
     * returned reference id in EsewaCheckoutData.
     */
    private String screenName, esewaPid;
    private String staticAmount = "1";
    /**
     * Local lookup of delivery schedules by target id, used for item icons and the schedule popup.
     */
    private DeliveryScheduleDbManager deliveryScheduleDbManager = new DeliveryScheduleDbManager();
    private EsewaResponse esewaResponse;
    private EsewaCheckoutData esewaCheckoutData;
    /**
     * Counts esewaCheckout attempts; onEsewaCheckoutError retries only while this stays below 5.
     */
    int esewaCheckoutCall;
    private final boolean isSelected = true;
    private FonePayHttpService fonePayHttpService;
    /**
     * The payment method chosen before this screen; its code picks the checkout route.
     */
    private PaymentObj payment;
    private ProductRecommendation productRecommendation;
    private ArrayList<String> unavailableItems;
    /**
     * refresh is set by pull-to-refresh, passed with the next totals request and cleared when the
     * response arrives. addressChanged is reset to false on each confirm tap.
     */
    private boolean refresh, addressChanged;
    private ShoppingCartService shoppingCartService;
    /**
     * The rows handed to cartSubTotalAdapter; onTipSelected rewrites the last row in place.
     */
    private ArrayList<ShoppingCartTotals> savedTotals = new ArrayList<>();
    ProgressDialog paymentLoading = new ProgressDialog(getContext());
    /**
     * Lets the unavailable-items dialog open only after the first totals response of this fragment
     * instance.
     */
    private boolean isFirstLoad = true;
    /**
     * Stays 0 when the argument is missing, because Bundle.getInt defaults to 0.
     */
    private int selectedAddressId = 0;
    /**
     * actualGrandTotal keeps the server's grand total without the tip, so that choosing another
     * tip replaces the old one instead of adding to it. riderTip is the value sent with the order.
     */
    private String actualGrandTotal = "0", riderTip = "0";

    /**
     * Returns a generic presenter for the MVP base class; the network work on this screen goes
     * through the service objects held in fields.
     */
    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    public CartConfirmFragment() {

    }

    /**
     * Packs the checkout inputs as Serializable or primitive arguments so that they survive
     * fragment re-creation; getArgs restores them in onCreate.
     */
    public static CartConfirmFragment newInstance(CartUserDetail cartUserDetail, OrderType mOrderType,
                                                  String cartRestaurantId, String shoppingCartID, PaymentObj prn,
                                                  int selectedAddressId) {
        CartConfirmFragment fragment = new CartConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT_KEY_CARTUSERDETAIL, cartUserDetail);
        args.putSerializable(INTENT_KEY_ORDER_TYPE, mOrderType);
        args.putString(INTENT_KEY_SELECTED_RESTAURANT_ID, cartRestaurantId);
        args.putString(INTENT_KEY_SELECTED_CART_ID, shoppingCartID);
        args.putSerializable(INTENT_KEY_SELECTED_PAYMENT, prn);
        args.putInt(INTENT_KEY_SELECTED_ADDRESS_ID, selectedAddressId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments before any view exists, because onCreateView and onResume depend on
     * restaurantId and cartUserDetail. screenName is reported through sendScreenName on every
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgs();
        esewaPid = "";
        screenName = "Review And Confirm";

    }

    /**
     * Unpacks the arguments into fields. When a payment was passed, its id, name and icon are
     * copied into cartUserDetail so the payment row shows it; this path needs cartUserDetail to be
     * present too.
     */
    private void getArgs() {
        if (getArguments() != null) {
            mOrderType = (OrderType) getArguments().getSerializable(INTENT_KEY_ORDER_TYPE);
            cartUserDetail = (CartUserDetail) getArguments().getSerializable(INTENT_KEY_CARTUSERDETAIL);
            restaurantId = getArguments().getString(INTENT_KEY_SELECTED_RESTAURANT_ID);
            cartId = getArguments().getString(INTENT_KEY_SELECTED_CART_ID);
            payment = (PaymentObj) getArguments().getSerializable(INTENT_KEY_SELECTED_PAYMENT);
            unavailableItems = getArguments().getStringArrayList(INTENT_KEY_UNAVAILABLE_ITEMS);
            selectedAddressId = getArguments().getInt(INTENT_KEY_SELECTED_ADDRESS_ID);

            if (payment != null) {
                cartUserDetail.setPayment(payment.getPaymentid());
                cartUserDetail.setPaymentName(payment.getPaymentName());
                cartUserDetail.setPaymentIcon(payment.getIcon());
            }

        }
    }

    /**
     * ButterKnife must bind before initViews, which configures the bound RecyclerViews. Setting
     * the listener here routes every getTotalAmount response to setShoppingCartTotal.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fView = inflater.inflate(R.layout.fragment_cart_confirm, container, false);
        ButterKnife.bind(this, fView);
        setToolbarAlpha();
        initViews();
        shoppingCartService = new ShoppingCartService(getContext());
        shoppingCartService.mShopingCartTotalListener = this;

        return fView;
    }

    /**
     * The home icon works as a back button and the bookmark icon is hidden on this screen.
     */
    private void showFragToolBar() {
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(view -> getActivity().onBackPressed());
        imgBookmark.setVisibility(View.GONE);

    }

    /**
     * Clears any coupon code kept on the host CartActivityNew, so a new review starts with no
     * coupon. The fone-pay service built here is used later by onBulkUpdateSuccess.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof CartActivityNew) {
            ((CartActivityNew) requireActivity()).setCouponCode("");
        }
        showFragToolBar();
        fonePayHttpService = new FonePayHttpService();
    }


    /**
     * Web-view gateways return the payment reference as the "intent_prn" extra under RESULT_OK,
     * and that reference completes the order. ESEWA_CODE results go to processEsewaResult whatever
     * the result code, as long as data is present.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == RESULT_PAY || requestCode == RESULT_IME_PAY || requestCode == RESULT_IME_PAY) && resultCode == RESULT_OK && data != null) {
            final String prn = data.getStringExtra("intent_prn");

            // With no reference there is nothing to confirm the payment against, so no checkout
            // call is made.
            if (prn == null || prn.isEmpty()) {
                Util.errorsDialog(getContext(), getString(R.string.txtPaymentFailed));
                return;
            }
            // Disabling the button and showing the checkout dialog blocks a second checkout until
            // the listener's onFinish re-enables it.
            btnConfirm.setEnabled(false);
            showPaymentLoading();
            mCartPostService.checkOutOrder(shoppingCartTotal, addressChanged, Integer.valueOf(cartId),
                    null, prn, null, new CheckoutFinishListener() {
                        @Override
                        public void onEsewaCheckoutError(String paymentServerError) {

                        }

                        @Override
                        public void onFinish() {
                            hidePaymentLoading();
                            btnConfirm.setEnabled(true);
                        }
                    }, restaurantId);
        } else if (requestCode == RESULT_ESEWA_PAY && data != null) {
            processEsewaResult(data, resultCode);
        }
    }

    /**
     * Refreshes everything that does not depend on the totals rows: button label, item list,
     * delivery icons and the vendor header. Everything sits inside one try, so a failure such as a
     * missing vendor only prints a stack trace and leaves the rest of the header unfilled.
     */
    private void updateDataInView() {

        // Every gateway code that leaves the app for payment gets the "proceed to payment" label;
        // any other code keeps the label from the layout.
        if (payment != null && payment.getCode().equalsIgnoreCase(MELDEREL_CODE)) {
            btnConfirm.setText(getString(R.string.txtProceedPayment));
        } else if (payment != null && payment.getCode().equalsIgnoreCase(FONEPAY_CODE)) {
            btnConfirm.setText(getString(R.string.txtProceedPayment));
        } else if (payment != null && payment.getCode().equalsIgnoreCase(IMEPAY_CODE)) {
            btnConfirm.setText(getString(R.string.txtProceedPayment));
        } else if (payment != null && payment.getCode().equalsIgnoreCase(CYBERSOURCE)) {
            btnConfirm.setText(getString(R.string.txtProceedPayment));
        } else if (payment != null && payment.getCode().equalsIgnoreCase(ESEWA_CODE)) {
            btnConfirm.setText(getString(R.string.txtProceedPayment));
        }

        try {
            ArrayList<Food> foodList = (ArrayList<Food>) Food.getFoodByRestaurantid(restaurantId);
            // The same list instance is refilled rather than replaced because the adapter was
            // built with this reference; a new list would not reach it.
            if (this.foodList == null) {
                this.foodList = foodList;
            } else {
                this.foodList.clear();
                this.foodList.addAll(foodList);
            }

            // Attaches delivery-schedule icons to the items before the adapter draws them.
            setDeliverySchedule(this.foodList);

            if (mCardItemListAdapter == null) {
                mCardItemListAdapter = new CartItemAdapter(getActivity(), this.foodList,
                        restaurantId, false, position -> {
                    // Item-removal callback: other screens are told the cart changed, and a
                    // CartActivityNew host is closed.
                    EventBus.getDefault().post(new CartChangeEvent());
                    if (getActivity() != null && getActivity() instanceof CartActivityNew) {
                        getActivity().finish();
                    }
                }, targetId -> {
                    // Delivery-schedule callback: looks up the tapped item's schedule by target id
                    // and shows it in a popup.
                    DeliverySchedule deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(targetId);
                    Routes.INSTANCE.showDeliverySchedulePopup(CartConfirmFragment.this, deliverySchedule);
                }, position -> {
                    // Edit callback: opens the update-cart editor for the tapped item. The last
                    // flag is true only when the host is RestaurantDetailSearchActivity.
                    FragmentManager fragmentManager = ((FragmentActivity) getContext())
                            .getSupportFragmentManager();
                    if (getActivity() instanceof RestaurantDetailSearchActivity) {
                        Routes.INSTANCE.navigateToUpdateCart((AppCompatActivity) getContext(),
                                new FoodMenu(new Category(), this.foodList.get(position)),
                                restaurantId,"UPDATE_BASKET", true);
                    } else {
                        Routes.INSTANCE.navigateToUpdateCart((AppCompatActivity) getContext(),
                                new FoodMenu(new Category(), this.foodList.get(position)),
                                restaurantId,"UPDATE_BASKET", false);
                    }
                });
            } else {
                mCardItemListAdapter.notifyDataSetChanged();
            }

            mFoodListRecyclerView.setAdapter(mCardItemListAdapter);

            // Vendor name and location may contain HTML markup, so they go through Html.fromHtml.
            mRestaurantLocation.setText(Html.fromHtml(shoppingCartTotalMain.getVendor().getVendorLocation()));
            mRestaurantName.setText(Html.fromHtml(shoppingCartTotalMain.getVendor().getVendorName()));
            // String.valueOf followed by parseDouble takes the minimum order in whatever numeric
            // type the vendor returns; for example 250 becomes "250.00" after the prefix.
            mRestaurantMinOrder.setText(Html.fromHtml(getString(R.string.txtMinOrderPrefix) +
                    String.format("%.2f", Double.parseDouble(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder())))));

            txvDeliveryHour.setText(getString(R.string.txtOpeningHours) + shoppingCartTotalMain.getVendor()
                    .getOpeningHours());
            ImageLoadUtil.loadImage(shoppingCartTotalMain.getVendor().getVendorLogo(), imgRestaurantImage, R.drawable.foodmandu_placeholder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from zero each time, so an empty or missing list gives 0. For example, items
     * totalling 150 and 200 give 350.
     */
    private void calculateSubTotal() {
        this.mSubTotal = 0;
        if (foodList == null) return;
        for (Food food : foodList) {
            this.mSubTotal += food.getTotalPrice();
        }
    }

    /**
     * When a preferred address exists but there are no checkout details, the request sends no
     * coupon and shows a progress dialog; otherwise it sends the coupon from cartUserDetail, or
     * "". setShoppingCartTotal dismisses the dialog.
     */
    private void requestForSubTotal() {
        calculateSubTotal();

        if (LocationPreference.preferredAddress != null && cartUserDetail == null) {
            Util.showProgressDialog("", getContext());
            shoppingCartService.getTotalAmount(mSubTotal, restaurantId, "", "", mLoadProgressWheel, refresh, getPageType(), selectedAddressId);
        } else {
            shoppingCartService.getTotalAmount(mSubTotal, restaurantId, cartUserDetail != null ?
                    cartUserDetail.getCoupon() : "",
                    "", mLoadProgressWheel, refresh, getPageType(), selectedAddressId);
        }
    }

    /**
     * Callback for each totals request. It stores the response, refreshes the item and vendor
     * views, then rebuilds the subtotal list, the coupon state, the do-not-call row, the
     * recommendations and, on the first load, the unavailable-items dialog.
     */
    @Override
    public void setShoppingCartTotal(int statusCode, ShoppingCartTotalMain shoppingCartTotalMain, final String message) {

        Util.dismissProgressDialog();
        // Clearing the flag stops later requests, such as coupon changes, from being sent as
        // pull-to-refresh requests.
        refresh = false;

        // A null response leaves the earlier totals and views unchanged.
        if (shoppingCartTotalMain == null) {
            Util.errorsDialog(getContext(), message);
            return;
        }

        this.shoppingCartTotalMain = shoppingCartTotalMain;

        // Runs before the empty-totals check, so the item list and vendor header refresh even when
        // no totals rows came back.
        updateDataInView();

        // Empty totals, or a fragment that is no longer visible, only shows the message; nothing
        // below runs.
        if (shoppingCartTotalMain.getShoppingCartTotalsList() == null || shoppingCartTotalMain.getShoppingCartTotalsList().isEmpty() || !isVisible()) {
            Util.errorsDialog(getContext(), message);

        } else {
            if (getActivity() instanceof CartActivityNew) {
                edtCouponReward.setText(((CartActivityNew) requireActivity()).getCouponCode());
            }

            savedTotals.clear();

            savedTotals = (ArrayList<ShoppingCartTotals>) shoppingCartTotalMain.getShoppingCartTotalsList();
            // The last row is treated as the grand total; for rows ending in a grand total of
            // "550", actualGrandTotal becomes "550" and onTipSelected adds tips to that base.
            actualGrandTotal = savedTotals.get(savedTotals.size() - 1).getValue();

            // A non-200 status that still carries rows shows the server message but goes on to
            // draw the rows.
            if (statusCode != 200) {
                Util.errorsDialog(getContext(), message);
            }
            if (isVisible()) {
                this.shoppingCartTotal = shoppingCartTotalMain.getShoppingCartTotalsList();
                cartSubTotalAdapter = new CartSubTotalAdapter(getContext(), savedTotals, true,
                        shoppingCartTotalMain.isShowRiderTipSection(), false, this);
                if (mSubTotalRecylerView != null) {
                    mSubTotalRecylerView.setAdapter(cartSubTotalAdapter);
                }
                if (statusCode != 200) {
                    Util.errorsDialog(getContext(), message);
                } else if (!edtCouponReward.getText().toString().isEmpty()) {
                    edtCouponReward.setEnabled(false);
                    applyCouponBtn.setText(getString(R.string.txtRemove));
                }
            } else {
                cartSubTotalAdapter = new CartSubTotalAdapter(getContext(), savedTotals, true,
                        shoppingCartTotalMain.isShowRiderTipSection(), false, this);
                if (mSubTotalRecylerView != null) {
                    mSubTotalRecylerView.setAdapter(cartSubTotalAdapter);
                }
                Util.errorsDialog(getContext(), message);
            }

            // the "confirm without call" option is only shown when checking out
            if (cartUserDetail != null) {
                // The server sends the do-not-call label; an empty or missing label hides the row.
                if (shoppingCartTotalMain.getDoNotCall() != null && !shoppingCartTotalMain.getDoNotCall().isEmpty()) {
                    txtConfirmWithoutCall.setText(shoppingCartTotalMain.getDoNotCall());
                    showHideConfirmWithoutCallLayout(View.VISIBLE);
                } else {
                    showHideConfirmWithoutCallLayout(View.GONE);
                }
            } else {
                showHideConfirmWithoutCallLayout(View.GONE);
            }

            //foodproduct recommendations
            if (shoppingCartTotalMain.getProductRecommendation() != null &&
                    shoppingCartTotalMain.getProductRecommendation().getFoodList() != null &&
                    !shoppingCartTotalMain.getProductRecommendation().getFoodList().isEmpty()) {

                // Kept for the "show recommended" link, which reopens the dialog later.
                productRecommendation = shoppingCartTotalMain.getProductRecommendation();

                txtShowRecommendedItem.setText(productRecommendation.getLinkTitle());

                showHideRecommendationLayouts(View.VISIBLE);
                // The dialog opens by itself only in basket review and only when the server's
                // showDialog() asks for it; at checkout only the link is shown.
                if (cartUserDetail == null) {
                    if (shoppingCartTotalMain.getProductRecommendation().showDialog()) {
                        showRecommendationDialog();
                    }
                }
            } else {
                showHideRecommendationLayouts(View.GONE);
            }
            // The flag makes later totals refreshes skip the unavailable-items dialog.
            if (isFirstLoad) {
                isFirstLoad = false;
                showUnavailableItems();
            }
        }
    }

    /**
     * Hands the server's message to the maintenance screen provided by MasterFragment.
     */
    @Override
    public void onServiceUnavailable(final String message) {
        navigateToMaintenanceMode(message);
    }

    private void showHideRecommendationLayouts(int visibility) {
        lytShowRecommendedItem.setVisibility(visibility);
    }

    /**
     * Runs on every onResume and dereferences cartUserDetail straight away, so it relies on
     * checkout details being present. A new CartPostService is built each time, with this fragment
     * as its bulk-update listener.
     */
    private void initConfirmOrderView() {
        updateConfirmOrderData();
        mCartPostService = new CartPostService(getContext(), cartUserDetail, mOrderType);
        mCartPostService.onBulkUpdateSuccessListener = this;
    }

    private void updateConfirmOrderData() {

        // Fills the payment, address, delivery-date and instruction views from cartUserDetail.
        txtPaymentOption.setText(cartUserDetail.getPaymentName());

        if (cartUserDetail.getPaymentIcon() != null && !cartUserDetail.getPaymentIcon().isEmpty()) {
            ImageLoadUtils.INSTANCE.loadImage(cartUserDetail.getPaymentIcon(), imgPaymentMethod, R.drawable.foodmandu_placeholder);
        }

        txtAddressTitle.setText(cartUserDetail.getAddressTitle());

        // Builds the recipient block one item per line: name, organisation when present, address,
        // detail address, then phone1, with phone2 appended after a comma when it exists.
        txtDeliverTo.setText(cartUserDetail.getFullName() + "\n" +
                ((cartUserDetail.getOrganixation() != null && !cartUserDetail.getOrganixation().isEmpty()) ?
                        (cartUserDetail.getOrganixation() + "\n") : cartUserDetail.getOrganixation()) +
                cartUserDetail.getUserAddress() + "\n" + cartUserDetail.getDetailAddress() + "\n" +
                (cartUserDetail.getPhone2() != null && !cartUserDetail.getPhone2().isEmpty() ?
                        cartUserDetail.getPhone1() + " ," + cartUserDetail.getPhone2() + cartUserDetail.getPayment() :
                        cartUserDetail.getPhone1()));
        // Having both a start and an end date marks a repeat order; OnConfirmBtnClicked later
        // compares this text, ignoring case, with "REPEAT ORDER".
        orderType.setText(cartUserDetail.getStartDate() != null && cartUserDetail.getEndDate() != null ?
                "Repeat Order" : "DELIVERY DATE & TIME :");
        if (cartUserDetail.getStartDate() != null && cartUserDetail.getEndDate() != null) {

            // Both ends of the range are reformatted by changeDate, and the weekday chips below
            // show which days repeat.
            String date = changeDate(cartUserDetail.getStartDate());
            String endDate = changeDate(cartUserDetail.getEndDate());

            txtDeliverDate.setText(date + " - " +
                    endDate);
            viewConfirmDays.setVisibility(View.VISIBLE);
            highlightSelectedDays(cartUserDetail.getDeliverydays());
            txtDeliveryTime.setVisibility(View.GONE);
        } else {
            // Newlines in the stored delivery date become " , " so several slots fit on one line.
            txtDeliverDate.setText(cartUserDetail.getDeliveryDate().replaceAll("\n", " , "));
            txtDeliverDate.setVisibility(View.VISIBLE);
            txtDeliveryTime.setText(cartUserDetail.getTime());

        }

        if (cartUserDetail.getComment() != null && !cartUserDetail.getComment().isEmpty()) {
            txtSpecialInstruction.setText(cartUserDetail.getComment());
        }
    }

    /**
     * Converts "dd/MM/yyyy" to "dd MMMM yyyy" with English month names. A string that does not
     * parse only prints the ParseException and returns null.
     */
    private String changeDate(String input) {
        SimpleDateFormat output = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        SimpleDateFormat inputDate = new SimpleDateFormat("dd/MM/yyyy");
        String outputDate = null;
        try {
            outputDate = output.format(inputDate.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Each character is read as a digit from 1 to 7, mapped Sunday to Saturday, and that weekday
     * view is activated; for example "135" activates Sunday, Tuesday and Thursday. Other
     * characters match no case and are skipped. The views are found through the activity's view
     * hierarchy.
     */
    private void highlightSelectedDays(String deliverydays) {
        for (int i = 0; i < deliverydays.length(); i++) {
            int c = Character.getNumericValue(deliverydays.charAt(i));

            switch (c) {
                case 1:
                    TextView textView = (TextView) getActivity().findViewById(R.id.id_sun);
                    textView.setActivated(true);
                    break;
                case 2:
                    TextView textView1 = (TextView) getActivity().findViewById(R.id.id_mon);
                    textView1.setActivated(true);
                    break;
                case 3:
                    TextView textView2 = (TextView) getActivity().findViewById(R.id.id_tue);
                    textView2.setActivated(true);
                    break;
                case 4:
                    TextView textView3 = (TextView) getActivity().findViewById(R.id.id_wed);
                    textView3.setActivated(true);
                    break;
                case 5:
                    TextView textView4 = (TextView) getActivity().findViewById(R.id.id_thu);
                    textView4.setActivated(true);
                    break;
                case 6:
                    TextView textView5 = (TextView) getActivity().findViewById(R.id.id_fri);
                    textView5.setActivated(true);
                    break;
                case 7:
                    TextView textView6 = (TextView) getActivity().findViewById(R.id.id_sat);
                    textView6.setActivated(true);
                    break;
            }
        }
    }

    /**
     * Both lists get a vertical layout and dividers. Nested scrolling is turned off so that the
     * surrounding layout scrolls instead of the lists.
     */
    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mFoodListRecyclerView.setLayoutManager(mLayoutManager);
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration(getContext());
        mFoodListRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mSubTotalRecylerView.setLayoutManager(manager);
        mSubTotalRecylerView.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
        mFoodListRecyclerView.setNestedScrollingEnabled(false);
        mSubTotalRecylerView.setNestedScrollingEnabled(false);
    }

    /**
     * Offline, only the refresh indicator is dismissed. Online, the flag is set and the onResume
     * path runs again, which re-requests totals.
     */
    @Override
    public void onRefresh() {
        if (!Util.isNetworkAvailable(getContext())) {
            mLoadProgressWheel.dismissRefreshDialog();

        } else {
            refresh = true;
            onResume();
        }
    }

    /**
     * Collects the UI choices into cartUserDetail and starts the bulk cart update.
     * onBulkUpdateSuccess then either checks out or opens a payment gateway.
     */
    @OnClick(R.id.btn_confirm)
    public void OnConfirmBtnClicked(View view) {
        btnConfirm.setEnabled(false);
        // The button comes back after 1000 ms, which absorbs rapid double taps that would start
        // two updates.
        new Handler().postDelayed(() -> btnConfirm.setEnabled(true), 1000);
        addressChanged = false;

        // Missing checkout details or a missing post service are reported with the same network
        // error message as being offline.
        if (cartUserDetail == null || mCartPostService == null || !Util.isNetworkAvailable(getContext())) {
            Util.networkErrorMessage(getActivity());
            return;
        }

        if (checkMinOrderAmount()) {

            // A blank or whitespace-only coupon is sent as "", otherwise the trimmed text is sent.
            cartUserDetail.setCoupon(!edtCouponReward.getText().toString().trim().isEmpty() ? edtCouponReward.getText().toString().trim() : "");
            cartUserDetail.setPayment(payment.getPaymentid());
            cartUserDetail.setPaymentName(payment.getPaymentName());
            cartUserDetail.setPaymentIcon(payment.getIcon());
            cartUserDetail.setConfirmWithoutCall(chkNoCall.isChecked());
            cartUserDetail.setRiderTip(riderTip);
            Util.showProgressDialog("", getContext());
            mCartPostService.setShoppingCartTotalses(shoppingCartTotal);
            mCartPostService.setAddressChanged(addressChanged);
            // Mode 2 is sent for repeat orders and 0 otherwise, based on the label text set in
            // updateConfirmOrderData.
            mCartPostService.bulkCartUpdate(orderType.getText().toString().equalsIgnoreCase("REPEAT ORDER") ?
                    2 : 0);
        }
    }

    @OnClick(R.id.txtShowRecommendedItem)
    public void OnShowRecommendedItemClicked() {
        showRecommendationDialog();

    }

    /**
     * Returns true only when online, when totals are loaded and drawn, and when a home-delivery
     * subtotal meets the vendor minimum. If totals are missing or not yet drawn, it re-requests
     * them and shows a toast. For example, a subtotal of "180" against a minimum of 200 shows a
     * warning containing "200.00"; pickup orders skip that check.
     */
    private boolean checkMinOrderAmount() {
        if (!Util.isNetworkAvailable(getContext())) {
            Util.networkErrorMessage(getContext());
            return false;
        } else if (shoppingCartTotal == null || shoppingCartTotal.size() <= 0 ||
                mSubTotalRecylerView.getChildCount() <= 0) {
            requestForSubTotal();
            Toast.makeText(getContext(), getString(R.string.errorTotalFetchError), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Float.parseFloat(shoppingCartTotal.get(0).getValue()) < Float.parseFloat(String.valueOf(shoppingCartTotalMain.getVendor().
                getVendorMinOrder())) && mOrderType == OrderType.HOMEDELIVERY) {
            final String whole = String.format("%.2f", Float.parseFloat(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder())));
            Util.warningDialog(getContext(), getString(R.string.txtMinOrderErrorPrefix)
                    .concat(whole).concat(getString(R.string.txtMinOrderErrorSuffix)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Paired with the register call in onResume, so cart events arrive only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty local cart closes the host screen; otherwise the subtotal and server totals are
     * recomputed. Any exception, for example when no activity is attached, is only printed.
     */
    @Subscribe
    public void onEvent(CartChangeEvent event) {

        try {
            if (Food.getFoodByRestaurantid(restaurantId).size() == 0) {
                getActivity().finish();
            } else {
                requestForSubTotal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-registers for cart events, refreshes cartId from the local cart record when one exists
     * (otherwise the argument value stays), then requests totals and redraws the confirmation
     * details.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        sendScreenName(screenName);

        if (ShoppingCart.findByRestaurantId(restaurantId) != null) {
            cartId = "" + ShoppingCart.findByRestaurantId(restaurantId).getId();
        }

        requestForSubTotal();
        txvTitleBar.setText(getString(R.string.txtReviewAndConfirm));
        initConfirmOrderView();
    }

    /**
     * Turns a value in thousandths into a two-decimal string; for example 1234 gives 1234 / 1000 =
     * 1.234, printed as "1.23".
     */
    private String roundOffDistance(int rangeCode) {
        return String.format("%.2f", (double) Math.round(rangeCode) / 1000);
    }

    /**
     * In remove mode the coupon is cleared on the host and totals are requested without it. In
     * apply mode a non-empty code is stored on the host and sent with the request. Both modes cast
     * the host to CartActivityNew.
     */
    @OnClick(R.id.btn_coupon_reward)
    public void onApplyClicked(View view) {
        if (applyCouponBtn.getText().toString().equalsIgnoreCase("Remove")) {
            edtCouponReward.setEnabled(true);
            applyCouponBtn.setText(getString(R.string.txtApply));
            ((CartActivityNew) getActivity()).setCouponCode("");
            // The response redraws the totals without the discount; the field is already editable
            // again.
            shoppingCartService.getTotalAmount(mSubTotal, restaurantId, "", "", mLoadProgressWheel, refresh, getPageType(), selectedAddressId);
            return;
        }


        // An empty code shows a field error and sends no request.
        if (edtCouponReward.getText().toString().isEmpty()) {
            edtCouponReward.requestFocus();
            edtCouponReward.setError(getString(R.string.errorCouponCode));
            return;
        }
        ((CartActivityNew) getActivity())
                .setCouponCode(edtCouponReward.getText().toString());
        // If the response has status 200, setShoppingCartTotal locks the field and switches the
        // button to remove mode.
        shoppingCartService.getTotalAmount(mSubTotal, restaurantId,
                edtCouponReward.getText().toString(), "", mLoadProgressWheel, refresh,
                getPageType(), selectedAddressId);
    }

    /**
     * Tapping anywhere on the row toggles the checkbox, whose state is read at confirm time.
     */
    @OnClick(R.id.lytConfirmWithoutCall)
    public void onLytConfirmWithoutCallClicked() {
        chkNoCall.toggle();
    }

    /**
     * Runs after the bulk cart update succeeds and routes by gateway code. One code fetches
     * third-party gateway parameters; the fone-pay, IMEPAY_CODE, CYBERSOURCE and ESEWA_CODE routes
     * first obtain a payment session; any other code checks out immediately with no payment
     * reference.
     */
    @Override
    public void onBulkUpdateSuccess() {

        if (payment.getCode().equalsIgnoreCase(MELDEREL_CODE)) {
            // Falls back to 0 when no local cart record exists for the restaurant.
            int shoppingCartID = 0;
            if (ShoppingCart.findByRestaurantId(restaurantId) != null) {
                shoppingCartID = ShoppingCart.findByRestaurantId(restaurantId).getShoppingCartId();
            }
            mCartPostService.getThirdPartyGateWayparams(getContext(), shoppingCartID, payment.getCode(), restaurantId);
        } else if (payment.getCode().equalsIgnoreCase(FONEPAY_CODE)) {

            int shoppingCartID = 0;
            shoppingCartID = ShoppingCart.findByRestaurantId(restaurantId).getShoppingCartId();
            RequestParams params = new RequestParams();
            params.put("shoppingCartID", shoppingCartID);
            // The amount is the last totals row's formatted value parsed as a double; for example
            // "550.00" is sent as 550.0.
            params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotal.get(shoppingCartTotal.size() - 1).getFormattedValue())));
            Util.showProgressDialog("", getContext());
            fonePayHttpService.getFonePayRequestURL(getContext(), params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<FonePayConfig>() {
                @Override
                public void onSuccess(FonePayConfig fonePayConfig) {
                    Util.dismissProgressDialog();
                    Intent intent = new Intent(getContext(), PaymentViewActivity.class);
                    intent.putExtra("intent_request_url", fonePayConfig.getRequestUrl());
                    intent.putExtra("INTENT_RETURN_URL", fonePayConfig.getReturnUrl());
                    intent.putExtra("intent_request_prn", fonePayConfig.getPrn());
                    // PaymentViewActivity reports back under RESULT_PAY, so onActivityResult's prn
                    // branch completes the checkout.
                    startActivityForResult(intent, RESULT_PAY);
                }

                @Override
                public void onError(Throwable e) {
                    Util.dismissProgressDialog();
                    Util.errorsDialog(getContext(), e.getMessage());
                }
            });
        } else if (payment.getCode().equalsIgnoreCase(IMEPAY_CODE)) {
            proceedImePay();
        } else if (payment.getCode().equalsIgnoreCase(CYBERSOURCE)) {
            proceedCyberSourcePay();
        } else if (payment.getCode().equalsIgnoreCase(ESEWA_CODE)) {
            proceedEsewaPay();
        } else {
            // No payment reference, eSewa data or finish listener is passed for this route.
            mCartPostService.checkOutOrder(shoppingCartTotal, addressChanged, Integer.valueOf(cartId), null,
                    null, null, null, restaurantId);
        }
    }

    /**
     * Opens the restaurant's menu so more items can be added. The "review_and_add" extra is sent
     * only when the host CartActivityNew's title reads "Review And Confirm", ignoring case.
     */
    @OnClick(R.id.lytAddMore)
    void onAddMoreClicked() {
        if (getContext() == null) {
            return;
        }

        if (Util.isNetworkAvailable(getContext())) {

            Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
            intent.putExtra("vendorId", restaurantId);
            if (getActivity() instanceof CartActivityNew && ((CartActivityNew) getContext())
                    .getActionBarTitle().equalsIgnoreCase("Review And Confirm")) {
                intent.putExtra("review_and_add", "");
            }
            getContext().startActivity(intent);
        } else {
            Util.networkErrorMessage(getContext());
        }
    }

    private void showHideConfirmWithoutCallLayout(int visibility) {
        lytConfirmWithoutCall.setVisibility(visibility);
    }

    /**
     * Copies the quantity of each cart item that is also recommended into the matching recommended
     * food and sets isUpdate when any item overlaps; it also sends every cart food id. For
     * example, cart ids [3, 7] with recommended [7, 9] copy item 7's quantity and set isUpdate to
     * true. Nothing opens when there are no recommendations or when the local cart id is 0.
     */
    private void showRecommendationDialog() {
        if (productRecommendation == null || productRecommendation.getFoodList() == null || productRecommendation.getFoodList().isEmpty()) {
            return;
        }

        boolean isUpdate = false;
        ArrayList<Integer> products = new ArrayList<>();
        for (int i = 0; i < foodList.size(); i++) {
            products.add(foodList.get(i).getFoodId());
            for (int j = 0; j < productRecommendation.getFoodList().size(); j++) {
                if (productRecommendation.getFoodList().get(j).getFoodId() == foodList.get(i)
                        .getFoodId()) {
                    isUpdate = true;
                    productRecommendation.getFoodList().get(j).setQuantity(foodList.get(i).getQuantity());
                }
            }
        }

        for (Food food : productRecommendation.getFoodList()) {
            food.setRestaurantId(restaurantId);
        }

        ShoppingCart cart = ShoppingCart.findByRestaurantId(restaurantId);
        int shoppingCartId = cart != null ? cart.getShoppingCartId() : 0;

        if (shoppingCartId == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_FOOD_RECOMMENDATION", productRecommendation);
        bundle.putInt("INTENT_SHOPPING_CART_ID", shoppingCartId);
        bundle.putBoolean("INTENT_IS_UPDATE", isUpdate);
        bundle.putIntegerArrayList("INTENT_CART_PRODUCT_ID", products);

        RecommendationsBasketDialogFragment dialogFragment = new RecommendationsBasketDialogFragment();
        dialogFragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), "BASKET_DIALOG_FRAGMENT");
        }
    }

    /**
     * Shown only in basket review (no checkout details), only for a non-empty list, and only when
     * a fragment manager is available.
     */
    private void showUnavailableItems() {
        if (unavailableItems == null || unavailableItems.isEmpty() || cartUserDetail != null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INTENT_UNAVAILABLE_ITEMS", unavailableItems);
        bundle.putString("cartRestaurantid", restaurantId);
        UnavailableItemsDialogFragment dialogFragment = new UnavailableItemsDialogFragment();
        dialogFragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), UnavailableItemsDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Tells the totals request that recommendations are for the confirm page.
     */
    private String getPageType() {

        return Constants.RECOMMENDATION_TYPE_CONFIRM;
    }

    /**
     * Shown while the final checkout runs after a payment returns; hidePaymentLoading closes it
     * through the same getInstance call.
     */
    private void showPaymentLoading() {
        CheckoutProgressDialog.getInstance(getContext()).showProgresss();
    }

    void hidePaymentLoading() {
        CheckoutProgressDialog.getInstance(getContext()).dismissDialog();
    }

    /**
     * Adds the tip to the untipped grand total in the last row; for example, base "550" with tip
     * "50" becomes "600.0". An empty or null tip counts as "0", which brings back the base.
     * Nothing happens before the first totals response has built the adapter.
     */
    @Override
    public void onTipSelected(String amount) {
        if (savedTotals == null || savedTotals.isEmpty() || cartSubTotalAdapter == null) {
            return;
        }

        if (amount == null || amount.isEmpty()) {
            amount = "0";
        }

        riderTip = amount;

        savedTotals.get(savedTotals.size() - 1).setValue(String.valueOf(Double.parseDouble(actualGrandTotal) + Double.parseDouble(amount)));
        cartSubTotalAdapter.notifyItemChanged(savedTotals.size());

    }

    /**
     * Same flow as the fone-pay route: fetch a request URL and reference for the last row's
     * amount, then open the web view. Its result comes back under RESULT_IME_PAY to the prn branch
     * of onActivityResult.
     */
    private void proceedImePay() {
        ImePayHttpService imePayHttpService = new ImePayHttpService();
        int shoppingCartID = ShoppingCart.findByRestaurantId(restaurantId).getShoppingCartId();
        RequestParams params = new RequestParams();
        params.put("shoppingCartID", shoppingCartID);
        params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotal.get(shoppingCartTotal.size() - 1).getFormattedValue())));
        showLoading();
        imePayHttpService.getImePayRequestURL(getContext(), params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<ImePayConfig>() {
            @Override
            public void onSuccess(ImePayConfig fonePayConfig) {
                hideLoading();
                Intent intent = new Intent(getContext(), ImePaymentViewActivity.class);
                intent.putExtra("intent_request_url", fonePayConfig.getRequestUrl());
                intent.putExtra("intent_request_prn", fonePayConfig.getPrn());
                intent.putExtra("INTENT_RETURN_URL", fonePayConfig.getReturnUrl());
                startActivityForResult(intent, RESULT_IME_PAY);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Util.errorsDialog(getContext(), e.getMessage());
            }
        });
    }

    /**
     * Passes the whole CyberSourceMain response to the web view. It launches under the same
     * request code as the IMEPAY_CODE route, so its result takes the same prn branch.
     */
    private void proceedCyberSourcePay() {
        CyberSourcePayHttpService cyberSourcePayHttpService = new CyberSourcePayHttpService();
        int shoppingCartID = ShoppingCart.findByRestaurantId(restaurantId).getShoppingCartId();
        RequestParams params = new RequestParams();
        params.put("shoppingCartID", shoppingCartID);
        params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotal.get(shoppingCartTotal.size() - 1).getFormattedValue())));
        showLoading();
        cyberSourcePayHttpService.getCyberSourcePayRequestURL(getContext(), params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<CyberSourceMain>() {
            @Override
            public void onSuccess(CyberSourceMain fonePayConfig) {
                hideLoading();
                Intent intent = new Intent(getContext(), CyberSourcePaymentViewActivity.class);
                intent.putExtra("intent_request_obj", fonePayConfig);
                startActivityForResult(intent, RESULT_IME_PAY);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Util.errorsDialog(getContext(), e.getMessage());
            }
        });
    }

    /**
     * Fetches the ESEWA_CODE configuration for the cart and amount. On success it launches the SDK
     * payment activity with the vendor name as the product name and stores the returned pid. An
     * error clears the pid.
     */
    private void proceedEsewaPay() {
        EsewaPayHttpService esewaPayHttpService = new EsewaPayHttpService();
        ShoppingCart cart = ShoppingCart.findByRestaurantId(restaurantId);
        int shoppingCartID = cart.getShoppingCartId();
        RequestParams params = new RequestParams();
        params.put("shoppingCartID", shoppingCartID);
        params.put("amount", Double.parseDouble(String.valueOf(shoppingCartTotal.get(shoppingCartTotal.size() - 1).getFormattedValue())));
        params.put("_prvdata", "YOUR_PRV_DATA");
        showLoading();
        esewaPayHttpService.getEsewaConfig(getContext(), params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<EsewaConfigResponse>() {
            @Override
            public void onSuccess(EsewaConfigResponse esewaConfigResponse) {
                hideLoading();
                configureEsewa(esewaConfigResponse, String.valueOf(shoppingCartTotal.get(shoppingCartTotal.size() - 1).getFormattedValue()), cart.getVendorName());
                // The pid is set after the launch call inside the same main-thread callback, and
                // the activity result can only arrive later, so processEsewaResult sees it.
                esewaPid = esewaConfigResponse.getPid();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Util.errorsDialog(getContext(), e.getMessage());
                esewaPid = "";
            }
        });

    }

    /**
     * Builds the SDK configuration from the client id and secret returned by the config call, in
     * the "live" environment. The payment carries the amount string, vendor name, pid and callback
     * URL under the SDK's own extra keys.
     */
    private void configureEsewa(EsewaConfigResponse esewaConfigResponse, String formattedValue, String vendorName) {
        ESewaConfiguration conf =
                new ESewaConfiguration()
                        .clientId(esewaConfigResponse.getClientId())
                        .secretKey(esewaConfigResponse.getClientSecret())
                        .environment("live");
        ESewaPayment eSewaPayment = new ESewaPayment(formattedValue, vendorName, esewaConfigResponse.getPid(), esewaConfigResponse.getCallbackurl());
        Intent intent = new Intent(getContext(), ESewaPaymentActivity.class);
        intent.putExtra("com.esewa.android.sdk.config", conf);
        intent.putExtra("com.esewa.android.sdk.payment", eSewaPayment);
        startActivityForResult(intent, RESULT_ESEWA_PAY);
    }

    /**
     * Under RESULT_OK, the confirmation extra is JSON that Gson parses into EsewaResponse; its
     * reference id together with esewaPid starts the server checkout. A cancel shows a fixed
     * message, result code 2 shows the string found in the confirmation extra, and any other
     * result shows the generic failure.
     */
    private void processEsewaResult(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("com.esewa.android.sdk.paymentConfirmation")) {

                Type type = new TypeToken<EsewaResponse>() {
                }.getType();
                esewaResponse = new Gson().fromJson(data.getStringExtra("com.esewa.android.sdk.paymentConfirmation"), type);
                if (esewaResponse != null) {
                    // The button stays disabled and the dialog stays up until esewaCheckout's
                    // listener finishes or gives up.
                    btnConfirm.setEnabled(false);
                    showPaymentLoading();
                    esewaCheckoutData = new EsewaCheckoutData(esewaPid, esewaResponse.getTransactionDetails().getReferenceId());
                    Logger.d("esewaresponse", esewaResponse.getTransactionDetails().getReferenceId());
                    esewaCheckout();
                } else {
                    Util.errorsDialog(getContext(), getString(R.string.txtPaymentFailed));
                }
            } else {
                Util.errorsDialog(getContext(), getString(R.string.txtPaymentFailed));
            }
        } else if (resultCode == RESULT_CANCELED) {
            Util.errorsDialog(getContext(), "Payment Canceled By User");
        } else if (resultCode == 2) {
            if (data == null) {
                return;
            }
            String message = data.getStringExtra("com.esewa.android.sdk.paymentConfirmation");
            Util.errorsDialog(getContext(), message);
        } else {
            Util.errorsDialog(getContext(), getString(R.string.txtPaymentFailed));
        }
    }

    /**
     * Each attempt waits 2000 ms before calling checkOutOrder. The counter rises before
     * scheduling, so from a count of 0 the attempts run with counts 1 to 5, and the fifth error
     * shows the server message instead of retrying.
     */
    final void esewaCheckout() {

        esewaCheckoutCall++;
        new Handler().postDelayed(() -> mCartPostService.checkOutOrder(shoppingCartTotal, addressChanged, Integer.valueOf(cartId), null,
                null, esewaCheckoutData, new CheckoutFinishListener() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                        hidePaymentLoading();
                        btnConfirm.setEnabled(true);
                    }

                    @Override
                    public void onEsewaCheckoutError(String paymentServerError) {
                        if (esewaCheckoutCall < 5) {
                            esewaCheckout();
                        } else {
                            hideLoading();
                            hidePaymentLoading();
                            btnConfirm.setEnabled(true);
                            Util.errorsDialog(getContext(), paymentServerError);
                        }

                    }
                }, restaurantId), 2000);

    }

    /**
     * Gives an item its schedule icon only when a schedule record exists for its target id; other
     * items are left unchanged.
     */
    private void setDeliverySchedule(ArrayList<Food> foods) {
        for (Food food : foods) {
            DeliverySchedule deliverySchedule = deliveryScheduleDbManager
                    .getDeliveryScheduleByTargetId(food.getProductDeliveryTargetId());
            if (deliverySchedule != null) {
                food.setDeliveryScheduleIcon(deliverySchedule.getTargetIcon());
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCancelTipClicked() {

    }
}
