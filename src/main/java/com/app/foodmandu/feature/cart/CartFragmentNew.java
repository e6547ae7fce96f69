/*
 * Shows one restaurant's basket, or its review-and-confirm step when a CartUserDetail argument is
 * present. Arguments give the restaurant id, cart id, unavailable items and optional user detail
 * and payment. onResume registers with EventBus and asks ShoppingCartService for totals, which
 * return through setShoppingCartTotal. That callback reloads the restaurant's foods from local
 * storage and redraws the item list, vendor header, totals list and recommendation link, and on
 * the first success shows the unavailable-items dialog. Each CartChangeEvent requests totals
 * again, or closes the activity once the restaurant has no foods left. Continue checks stock,
 * minimum order, network and login before opening checkout.
 */
package com.app.foodmandu.feature.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.R;
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.cart.checkout.CartCheckoutFragment;
import com.app.foodmandu.feature.cart.recommendationDialog.RecommendationsBasketDialogFragment;
import com.app.foodmandu.feature.cart.unavailableItems.UnavailableItemsDialogFragment;
import com.app.foodmandu.feature.http.ShoppingCartService;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.feature.login.LoginActivity;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.Category;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.ProductRecommendation;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartTotalMain;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.checkout.PaymentObj;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.model.listener.ShopingCartTotalListener;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.app.foodmandu.util.routes.Routes;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CartFragmentNew extends MasterFragment implements ShopingCartTotalListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Bundle keys read back in getArgs; newInstance fills only the restaurant id, cart id and
     * unavailable items, so with newInstance alone the order type, user detail and payment read
     * back as null.
     */
    private static final String INTENT_KEY_SELECTED_RESTAURANT_ID = "selected_restaurant_id";
    private static final String INTENT_KEY_SELECTED_CART_ID = "selected_cart_id";
    private static final String INTENT_KEY_SELECTED_PAYMENT = "selected_payment_method";
    private static final String INTENT_KEY_UNAVAILABLE_ITEMS = "intentKeyUnavailableItems";
    private static final String INTENT_KEY_ORDER_TYPE = "intent_key_order_type";
    private static final String INTENT_KEY_CARTUSERDETAIL = "cart_user_detail";
    private static final String INTENT_KEY_TOTAL_DISTANCE_IN_METER = "intent_total_distance_in_meter";
    public static final String TAG = CartFragmentNew.class.getSimpleName();

    /**
     * Looks up delivery schedules by target id, both for the per-item icons and for the schedule
     * popup opened from an item.
     */
    private DeliveryScheduleDbManager deliveryScheduleDbManager = new DeliveryScheduleDbManager();


    @BindView(R.id.layout_restaurant)
    LinearLayout mRestaurantLayout;

    @BindView(R.id.txt_restaurant_name)
    TextView mRestaurantName;

    @BindView(R.id.txt_restaurant_location)
    TextView mRestaurantLocation;

    @BindView(R.id.txt_restaurant_min_order)
    TextView mRestaurantMinOrder;

    @BindView(R.id.recyclerView)
    RecyclerView mFoodListRecyclerView;

    @BindView(R.id.subTotal_recyclerView)
    RecyclerView mSubTotalRecylerView;

    @BindView(R.id.layout_deliver)
    LinearLayout mDeliverLayout;

    @BindView(R.id.layout_pickup)
    LinearLayout mPickupLayout;


    @BindView(R.id.txvDeliveryHour)
    TextView txvDeliveryHour;


    @BindView(R.id.lytShowRecommendedItem)
    FrameLayout lytShowRecommendedItem;

    @BindView(R.id.txtShowRecommendedItem)
    TextView txtShowRecommendedItem;

    @BindView(R.id.layout_continue)
    LinearLayout layoutContinue;

    @BindView(R.id.imgRestaurantImage)
    ImageView imgRestaurantImage;

    @BindView(R.id.imgBookmark)
    ImageView imgBookmark;

    @BindView(R.id.imgHome)
    ImageView imgHome;

    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;

    /**
     * Key for every local lookup here (Food, ShoppingCart) and for the totals request; a wrong id
     * shows an empty basket.
     */
    private String restaurantId;
    private OrderType mOrderType;
    /**
     * Sum of getTotalPrice over foodList, recomputed before each totals request and passed on to
     * checkout.
     */
    private float mSubTotal;
    /**
     * Starts from the arguments but is replaced in onResume by the local ShoppingCart's getId
     * whenever a cart for this restaurant exists.
     */
    private String cartId;
    private LoadProgressWheel mLoadProgressWheel;
    private CartUserDetail cartUserDetail;
    private CartItemAdapter mCardItemListAdapter;
    /**
     * Set by onRefresh, passed to getTotalAmount, and cleared as soon as any totals result
     * arrives.
     */
    private boolean refresh;
    private ArrayList<String> unavailableItems;
    private final boolean isSelected = true;
    private PaymentObj payment;

    private ShoppingCartService shoppingCartService;
    /**
     * Totals rows from the last accepted response; checkMinOrderAmount compares row 0 with the
     * minimum order and cartContinue passes on row 3.
     */
    private List<ShoppingCartTotals> shoppingCartTotal;
    private ArrayList<Food> foodList;
    private ShoppingCartTotalMain shoppingCartTotalMain;
    private ProductRecommendation productRecommendation;
    private String screenName;
    /**
     * Replaced by the response's own list on every accepted result, so it is not a private copy.
     */
    private ArrayList<ShoppingCartTotals> savedTotals = new ArrayList<>();

    public CartFragmentNew() {
    }

    /**
     * Fills only the restaurant id, cart id and unavailable-items keys, so an instance built here
     * starts in basket mode.
     */
    public static CartFragmentNew newInstance(String cartId, String restaurantId, ArrayList<String> unavailabelItems) {

        CartFragmentNew fragment = new CartFragmentNew();
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_SELECTED_RESTAURANT_ID, restaurantId);
        args.putString(INTENT_KEY_SELECTED_CART_ID, cartId);
        args.putStringArrayList(INTENT_KEY_UNAVAILABLE_ITEMS, unavailabelItems);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArgs();

        // A null user detail means basket mode; the name chosen here is sent as the screen name on
        // every onResume.
        if (cartUserDetail == null) {
            screenName = "My Basket";
        } else {
            screenName = "Review And Confirm";
        }

    }

    /**
     * Payment id and name are copied onto cartUserDetail, so a payment argument needs a user
     * detail argument alongside it.
     */
    private void getArgs() {
        if (getArguments() != null) {
            mOrderType = (OrderType) getArguments().getSerializable(INTENT_KEY_ORDER_TYPE);
            cartUserDetail = (CartUserDetail) getArguments().getSerializable(INTENT_KEY_CARTUSERDETAIL);
            restaurantId = getArguments().getString(INTENT_KEY_SELECTED_RESTAURANT_ID);
            cartId = getArguments().getString(INTENT_KEY_SELECTED_CART_ID);
            payment = (PaymentObj) getArguments().getSerializable(INTENT_KEY_SELECTED_PAYMENT);
            unavailableItems = getArguments().getStringArrayList(INTENT_KEY_UNAVAILABLE_ITEMS);
            if (payment != null) {
                cartUserDetail.setPayment(payment.getPaymentid());
                cartUserDetail.setPaymentName(payment.getPaymentName());
            }

        }
    }

    /**
     * True in basket mode, false in the review-and-confirm step.
     */
    public boolean isShoppingCart() {
        return cartUserDetail == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must come first because initViews and the toolbar setup use the bound views; the
        // listener is set so totals come back to setShoppingCartTotal.
        View view = inflater.inflate(R.layout.cart_fragment_new, container, false);
        ButterKnife.bind(this, view);
        setToolbarAlpha();
        initViews();
        shoppingCartService = new ShoppingCartService(getContext());
        shoppingCartService.mShopingCartTotalListener = this;
        return view;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * The home icon acts as back; the bookmark icon becomes a delete icon whose confirmation
     * dialog calls deleteAllItems through DeleteBasketCallback.
     */
    private void showFragToolBar() {
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(v -> getActivity().onBackPressed());
        imgBookmark.setVisibility(View.VISIBLE);
        imgBookmark.setImageResource(R.drawable.ic_delete_item_red);
        setToolbarIconSize(imgBookmark, R.dimen.ic_cart_delete_size);
        imgBookmark.setOnClickListener(v -> Util.warningDeleteDialog(getContext(), getString(R.string.txtDeleteBasketConfirmation), new DeleteBasketCallback(CartFragmentNew.this)));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the host activity's coupon code every time this view is created.
        if (getActivity() instanceof CartActivityNew)
            ((CartActivityNew) requireActivity()).setCouponCode("");
        showFragToolBar();
    }

    /**
     * With no local cart for the restaurant it only leaves the screen: it finishes the activity
     * when no carts remain at all, otherwise it goes back.
     */
    final void deleteAllItems() {
        if (ShoppingCart.findByRestaurantId(restaurantId) == null) {
            if (ShoppingCart.getTotalCarts() == 0) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
            return;
        }
        // Logged-in users delete by the server shopping cart id; guests delete by restaurant id.
        ShoppingCartSyncService.deleteCart(Util.getLoginStatus() ? ShoppingCart.findByRestaurantId(restaurantId).getShoppingCartId() + "" : restaurantId, new ShoppingCartSyncService.ShoppingCartSyncListener() {
            @Override
            public void onCartSyncSuccess(int status) {
                Util.dismissProgressDialog();
                // The event is posted before local foods are deleted, then the restaurant's foods
                // are removed one by one and the screen is left the same way as above.
                EventBus.getDefault().post(new CartChangeEvent());
                List<Food> foodList = Food.getFoodByRestaurantid(restaurantId);

                if (foodList != null) {
                    for (int i = 0; i < foodList.size(); i++) {
                        foodList.get(i).delete();
                    }
                }

                if (ShoppingCart.getTotalCarts() == 0) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onCartSyncFail(int status, String message) {
                // On failure only the progress dialog is dismissed; the basket and local foods
                // stay as they were.
                Util.dismissProgressDialog();
            }

            @Override
            public void onServiceUnavailable(String message) {
                navigateToMaintenanceMode(message);
            }
        });


    }


    /**
     * Called only from setShoppingCartTotal; the foods come from local storage, while vendor name,
     * location, minimum order, hours and logo come from the response.
     */
    private void updateDataInView(final ShoppingCartTotalMain shoppingCartTotalMain) {
        try {
            ArrayList<Food> newFoodList = (ArrayList<Food>) Food.getFoodByRestaurantid(restaurantId);
            // foodList keeps the instance handed to the adapter on first load; later loads refill
            // it in place and only call notifyDataSetChanged.
            if (foodList == null) {
                foodList = newFoodList;
            } else {
                foodList.clear();
                foodList.addAll(newFoodList);
            }
            // Icons are set on the foods before the adapter binds them.
            setDeliverySchedule(foodList);
            if (mCardItemListAdapter == null) {
                mCardItemListAdapter = new CartItemAdapter(getActivity(), foodList, restaurantId, false,
                        foodId -> {

                            EventBus.getDefault().post(new CartChangeEvent());
                            if (getActivity() != null && getActivity() instanceof CartActivityNew)
                                getActivity().finish();

                        }, deliveryTargetId -> {
                    DeliverySchedule deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(deliveryTargetId);
                    Routes.INSTANCE.showDeliverySchedulePopup(CartFragmentNew.this, deliverySchedule);
                }, position -> {
                    ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FoodMenu menu = new FoodMenu(new Category(), foodList.get(position));
                    Routes.INSTANCE.navigateToUpdateCart((AppCompatActivity) getContext(), menu, restaurantId, "UPDATE_BASKET", getActivity() instanceof RestaurantDetailSearchActivity);
                });
            } else {
                mCardItemListAdapter.notifyDataSetChanged();
            }
            mFoodListRecyclerView.setAdapter(mCardItemListAdapter);
            mRestaurantLocation.setText(Html.fromHtml(shoppingCartTotalMain.getVendor().getVendorLocation()));
            mRestaurantName.setText(Html.fromHtml(shoppingCartTotalMain.getVendor().getVendorName()));
            // The minimum order is printed with two decimals, e.g. 500 shows as "500.00" after the
            // prefix.
            mRestaurantMinOrder.setText(Html.fromHtml(getString(R.string.txtMinOrderPrefix) + String.format("%.2f", shoppingCartTotalMain.getVendor().getVendorMinOrder())));
            txvDeliveryHour.setText(getString(R.string.txtOpeningHours) + shoppingCartTotalMain.getVendor().getOpeningHours());

            ImageLoadUtil.loadImage(shoppingCartTotalMain.getVendor().getVendorLogo(), imgRestaurantImage, R.drawable.foodmandu_placeholder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: foods with totals 250 and 120.5 give 370.5; a null list gives 0, which is what the
     * first request from onResume sends, since foodList is filled only when the first response
     * arrives.
     */
    private void calculateSubTotal() {
        /**
         * calculate subtotal
         */
        mSubTotal = 0;
        if (foodList == null) {
            return;
        }
        for (Food food : foodList) {
            mSubTotal = mSubTotal + (float) food.getTotalPrice();

        }
    }

    /**
     * The coupon is sent only in review mode, and the progress dialog is shown only in basket mode
     * when a preferred address is set; otherwise both calls send the same values.
     */
    private void requestForSubTotal() {
        calculateSubTotal();
        if (LocationPreference.preferredAddress == null || cartUserDetail != null) {
            shoppingCartService.getTotalAmount(mSubTotal, restaurantId, cartUserDetail != null ? cartUserDetail.getCoupon() : "", "",
                    mLoadProgressWheel, refresh, getPageType(), 0);
        } else {
            Util.showProgressDialog("", getContext());
            shoppingCartService.getTotalAmount(mSubTotal, restaurantId,
                    "", "", mLoadProgressWheel, refresh, getPageType(), 0);
        }


    }

    @Override
    public void setShoppingCartTotal(int status, ShoppingCartTotalMain shoppingCartTotalList, String message) {
        Util.dismissProgressDialog();
        refresh = false;
        if (shoppingCartTotalList == null) {
            Util.errorsDialog(getContext(), message);
            return;
        }
        if (shoppingCartTotalList.getShoppingCartTotalsList() == null || shoppingCartTotalList.getShoppingCartTotalsList().isEmpty() || !isVisible()) {
            Util.errorsDialog(getContext(), message);
            return;
        }

        // The result is kept for minimum-order and checkout checks before the views are redrawn
        // from it.
        shoppingCartTotalMain = shoppingCartTotalList;
        updateDataInView(shoppingCartTotalMain);
        // clear empties the previous response's list before savedTotals is pointed at the new one.
        savedTotals.clear();
        savedTotals = (ArrayList<ShoppingCartTotals>) shoppingCartTotalList.getShoppingCartTotalsList();

        // A non-200 status still renders the returned totals, but the message is shown as well.
        if (status != 200) {
            Util.errorsDialog(getContext(), message);
        }
        if (isVisible()) {
            shoppingCartTotal = shoppingCartTotalList.getShoppingCartTotalsList();
            CartSubTotalAdapter cartSubTotalAdapter = new CartSubTotalAdapter(getContext(), savedTotals, true, false, false, null);
            if (mSubTotalRecylerView != null)
                mSubTotalRecylerView.setAdapter(cartSubTotalAdapter);
            if (status != 200) {
                Util.errorsDialog(getContext(), message);
            }
        } else {
            CartSubTotalAdapter cartSubTotalAdapter = new CartSubTotalAdapter(getContext(), savedTotals, true, false, false, null);
            if (mSubTotalRecylerView != null)
                mSubTotalRecylerView.setAdapter(cartSubTotalAdapter);
            Util.errorsDialog(getContext(), message);
        }
        // The recommendation link shows only when the recommendation has foods; the dialog opens
        // by itself only in basket mode and when showDialog is true.
        if (shoppingCartTotalList.getProductRecommendation() != null && shoppingCartTotalList.getProductRecommendation().getFoodList() != null &&
                !shoppingCartTotalList.getProductRecommendation().getFoodList().isEmpty()) {
            productRecommendation = shoppingCartTotalList.getProductRecommendation();

            txtShowRecommendedItem.setText(productRecommendation.getLinkTitle());
            showHideRecommendationLayouts(View.VISIBLE);
            if (cartUserDetail == null && shoppingCartTotalList.getProductRecommendation() != null &&
                    shoppingCartTotalList.getProductRecommendation().showDialog()) {
                showRecommendationDialog();
            }
        } else {
            showHideRecommendationLayouts(View.GONE);
        }

        // Runs once, after the first accepted response, so the unavailable-items dialog is not
        // shown again on later refreshes.
        if (isFirstLoad) {
            isFirstLoad = false;
            showUnavailableItems();
        }
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    private void showHideRecommendationLayouts(int visibility) {
        lytShowRecommendedItem.setVisibility(visibility);
    }

    private void showHideConfirmWithoutCallLayout(int visibility) {
    }

    /**
     * Cart checkout (Delivery/Pickup Toggle layout)
     */
    private void initShoppingCartView() {
        // Runs on every onResume in basket mode, so the toggle returns to home delivery each time
        // the screen resumes.
        mOrderType = OrderType.HOMEDELIVERY;

        //initial checked delivery button
        this.mDeliverLayout.setSelected(true);
        this.mPickupLayout.setSelected(false);
        mOrderType = OrderType.HOMEDELIVERY;

        mDeliverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeliverLayout.setSelected(true);
                mPickupLayout.setSelected(false);
                mOrderType = OrderType.HOMEDELIVERY;

            }
        });

        mPickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickupLayout.setSelected(true);
                mDeliverLayout.setSelected(false);
                mOrderType = OrderType.PICKUP;
            }
        });

    }

    /**
     * Both lists get vertical layout managers and dividers; nested scrolling is turned off on
     * both.
     */
    private void initViews() {
        // Creating and setting layout manager

        LinearLayoutManager cartItemLayoutManager = new LinearLayoutManager(getContext());
        mFoodListRecyclerView.setLayoutManager(cartItemLayoutManager);

        mFoodListRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));

        LinearLayoutManager cartSubTotalLayoutManager = new LinearLayoutManager(getContext());
        mSubTotalRecylerView.setLayoutManager(cartSubTotalLayoutManager);
        mSubTotalRecylerView.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
        mFoodListRecyclerView.setNestedScrollingEnabled(false);
        mSubTotalRecylerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onRefresh() {
        if (!Util.isNetworkAvailable(getContext())) {
            if (mLoadProgressWheel != null)
                mLoadProgressWheel.dismissRefreshDialog();
            return;
        }
        refresh = true;
        // Reuses onResume to reload. It registers the EventBus only when not already registered.
        onResume();

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Food.getAll counts foods of every restaurant; when none exist the minimum-order warning is
     * shown instead of an empty-basket error.
     */
    @OnClick(R.id.layout_continue)
    public void OnContinueBtnClicked(View v) {

        if (Food.getAll().size() == 0) {
            String s = String.format("%.2f", Float.parseFloat(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder())));
            Util.warningDialog(getContext(), getString(R.string.txtMinOrderErrorPrefix) + s + getString(R.string.txtMinOrderErrorSuffix));
        } else if (checkMinOrderAmount()) {
            if (Util.isNetworkAvailable(getContext())) {
                // Not logged in opens the login screen with the order type; logged in with no
                // items shows the empty-basket warning.
                if (isLogin() && foodList != null && foodList.size() > 0) {

                    cartContinue();
                } else {
                    if (!isLogin()) {
                        openLoginFragment();
                    } else if (foodList == null || foodList.size() == 0) {
                        warningDialog(getString(R.string.errorNoItemInCart));
                        return;
                    }
                }
            } else {
                Util.networkErrorMessage(getContext());
            }
        }
    }

    @OnClick(R.id.txtShowRecommendedItem)
    public void OnShowRecommendedItemClicked() {
        showRecommendationDialog();
    }

    /**
     * Missing totals, or a totals list with no rows on screen, triggers a new request plus a toast
     * and blocks continuing this time.
     */
    private boolean checkMinOrderAmount() {

        if (!Util.isNetworkAvailable(getContext())) {
            Util.networkErrorMessage(getContext());
            return false;
        }
        if (shoppingCartTotal == null || shoppingCartTotal.size() <= 0 || mSubTotalRecylerView.getChildCount() <= 0) {
            requestForSubTotal();
            Toast.makeText(getContext(), getString(R.string.errorTotalFetchError), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Example: first row "350" with minimum 500 blocks home delivery with a "500.00" warning,
        // while pickup passes.
        if (Float.parseFloat(shoppingCartTotal.get(0).getValue()) <
                Float.parseFloat(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder()))) {
            if (mOrderType == OrderType.HOMEDELIVERY) {
                String s = String.format("%.2f", Float.parseFloat(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder())));
                Util.warningDialog(getContext(), getString(R.string.txtMinOrderErrorPrefix) + s + getString(R.string.txtMinOrderErrorSuffix));
                return false;
            }
        }
        return true;
    }

    /**
     * Needs at least four totals rows, since row 3's value is passed to checkout with the subtotal
     * and order type.
     */
    private void cartContinue() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideToolbarIcon();
        }
        Restaurant selectedRestaurant = new Restaurant();
        selectedRestaurant.setRestaurantId(restaurantId);
        selectedRestaurant.setMinimumOrderAmount(String.valueOf(shoppingCartTotalMain.getVendor().getVendorMinOrder()));
        openFragmentWithCustomAnimation(CartCheckoutFragment.newInstance(selectedRestaurant, mOrderType, cartId, mSubTotal, shoppingCartTotal.get(3).getValue()));
    }

    /**
     * The extras tell the login screen it was opened from the cart and which order type was
     * chosen.
     */
    private void openLoginFragment() {
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        loginIntent.putExtra("intent_is_fromcart", true);
        loginIntent.putExtra("intent_order_type", mOrderType);
        startActivity(loginIntent);
    }

    /**
     * Paired with the guarded register in onResume, so events arrive only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Once the restaurant has no foods left the activity closes; otherwise totals are requested
     * again. Exceptions, such as a missing activity, are only printed.
     */
    @Subscribe
    public void onEvent(CartChangeEvent event) {
        try {

            if (Food.getFoodByRestaurantid(restaurantId).size() == 0) {
                getActivity().finish();
                return;
            }
            requestForSubTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration is guarded because onRefresh also calls this method while already registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        sendScreenName(screenName);
        // Uses the local getId, not getShoppingCartId, which deleteAllItems and the recommendation
        // dialog use.
        if (ShoppingCart.findByRestaurantId(restaurantId) != null) {
            this.cartId = ShoppingCart.findByRestaurantId(restaurantId).getId() + "";
        }

        requestForSubTotal();
        if (cartUserDetail == null) {
            txvTitleBar.setText(getString(R.string.txtMyBasket));
            initShoppingCartView();
        }

    }

    /**
     * Opens the restaurant detail for this vendor; the review flag is added when the host's title
     * is "Review And Confirm".
     */
    @OnClick(R.id.layout_add_more)
    void onAddMoreClicked() {
        if (getContext() == null)
            return;
        if (Util.isNetworkAvailable(getContext())) {
            Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
            intent.putExtra("vendorId", restaurantId);
            if (getActivity() instanceof CartActivityNew && ((CartActivityNew) getContext()).getActionBarTitle().equalsIgnoreCase("Review And Confirm")) {
                intent.putExtra("review_and_add", "");
            }
            getContext().startActivity(intent);
        } else {
            Util.networkErrorMessage(getContext());
        }
    }

    /**
     * Copies basket quantities onto recommended foods with the same id, collects the basket food
     * ids, and marks isUpdate when any id overlaps. Every recommended food is tagged with this
     * restaurant, and nothing opens while the server cart id is 0.
     */
    private void showRecommendationDialog() {
        if (productRecommendation == null || productRecommendation.getFoodList() == null ||
                productRecommendation.getFoodList().isEmpty())
            return;

        ArrayList<Integer> ids = new ArrayList<>();
        boolean isUpdate = false;
        for (int i = 0; i < foodList.size(); i++) {
            ids.add(foodList.get(i).getFoodId());

            for (int j = 0; j < productRecommendation.getFoodList().size(); j++) {
                if (productRecommendation.getFoodList().get(j).getFoodId() == foodList.get(i).getFoodId()) {
                    productRecommendation.getFoodList().get(j).setQuantity(foodList.get(i).getQuantity());
                    isUpdate = true;
                }
            }
        }

        for (Food food : productRecommendation.getFoodList()) {
            food.setRestaurantId(restaurantId);
        }

        ShoppingCart shoppingCart = ShoppingCart.findByRestaurantId(restaurantId);
        int shoppingCartId = 0;
        if (shoppingCart != null)
            shoppingCartId = shoppingCart.getShoppingCartId();

        if (shoppingCartId == 0)
            return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_FOOD_RECOMMENDATION", productRecommendation);
        bundle.putInt("INTENT_SHOPPING_CART_ID", shoppingCartId);
        bundle.putBoolean("INTENT_IS_UPDATE", isUpdate);
        bundle.putIntegerArrayList("INTENT_CART_PRODUCT_ID", ids);

        RecommendationsBasketDialogFragment recommendationsBasketDialogFragment = new RecommendationsBasketDialogFragment();
        recommendationsBasketDialogFragment.setArguments(bundle);

        if (getFragmentManager() != null)
            recommendationsBasketDialogFragment.show(getFragmentManager(), "BASKET_DIALOG_FRAGMENT");


    }

    /**
     * Cleared after the first accepted totals response.
     */
    private boolean isFirstLoad = true;

    /**
     * Only in basket mode and only with a non-empty list; the dialog receives the names and the
     * restaurant id.
     */
    private void showUnavailableItems() {
        if (unavailableItems == null || unavailableItems.isEmpty() || cartUserDetail != null)
            return;

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INTENT_UNAVAILABLE_ITEMS", unavailableItems);
        bundle.putString("cartRestaurantid", restaurantId);

        UnavailableItemsDialogFragment unAvailableItemDialogFragment = new UnavailableItemsDialogFragment();
        unAvailableItemDialogFragment.setArguments(bundle);

        if (getFragmentManager() != null)
            unAvailableItemDialogFragment.show(getFragmentManager(), UnavailableItemsDialogFragment.class.getSimpleName());

    }

    /**
     * Basket mode requests basket recommendations; review mode requests confirm-page ones.
     */
    private String getPageType() {
        if (cartUserDetail == null) {
            return Constants.RECOMMENDATION_TYPE_BASKET;
        }

        return Constants.RECOMMENDATION_TYPE_CONFIRM;
    }

    /**
     * Foods without a matching schedule keep whatever icon they already had.
     */
    private void setDeliverySchedule(ArrayList<Food> foods) {
        for (Food food : foods) {
            DeliverySchedule deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(food.getProductDeliveryTargetId());
            if (deliverySchedule != null) {
                food.setDeliveryScheduleIcon(deliverySchedule.getTargetIcon());
            }

        }
    }

}
