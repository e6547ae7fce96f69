/*
 * Runs the checkout step of a cart: it loads a checkout configuration for the chosen address, lets
 * the user pick a delivery address, date, time slot and payment method, and then hands a filled
 * order detail to the confirm screen. Every configuration fetch goes through the presenter and
 * comes back in populateData, which refills the address, payment and date/time lists kept as
 * fields. Pressing continue runs a fixed chain: local validation, cart sync, a total-amount
 * request, address and form checks, building the order detail, a server-side request validation,
 * and finally opening the confirm fragment. Adding, editing or deleting an address re-runs the
 * configuration fetch with the new address id.
 */
package com.app.foodmandu.feature.cart.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.cart.CartDeliverToFragment;
import com.app.foodmandu.feature.cart.addressList.CartDeliverToAdapter;
import com.app.foodmandu.feature.cart.deliveryDateTime.DeliveryDateAdapter;
import com.app.foodmandu.feature.cart.deliveryDateTime.DeliveryTimeAdapter;
import com.app.foodmandu.feature.cart.reviewAndConfirm.CartConfirmFragment;
import com.app.foodmandu.feature.http.RequestValidateService;
import com.app.foodmandu.feature.http.ShoppingCartService;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.feature.http.UserProfileHttpService;
import com.app.foodmandu.model.CartUserDetail;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.SavedAddressId;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartTotalMain;
import com.app.foodmandu.model.UserAddressDetail;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.checkout.CheckoutConfig;
import com.app.foodmandu.model.checkout.PaymentObj;
import com.app.foodmandu.model.checkout.UserAddress;
import com.app.foodmandu.model.deliveryDateTime.AvailableDate;
import com.app.foodmandu.model.deliveryDateTime.TimeSlot;
import com.app.foodmandu.model.event.UserLocationData;
import com.app.foodmandu.model.listener.ShopingCartTotalListener;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.AddressConverter;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own view for the presenter and as listener for the address list, the request
 * validator and the cart-total service, so each asynchronous step of checkout calls back into this
 * class.
 */
public class CartCheckoutFragment extends MasterFragment<CheckoutView, CheckoutPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        CartDeliverToAdapter.OncartDeliverToListener, RequestValidateService.RequestValidateListener, ShopingCartTotalListener,
        CheckoutView {


    private static final String TAG = "CartCheckoutFragment";
    /**
     * Argument keys shared by newInstance and getArgs; both must use the same key for each value.
     */
    private static final String INTENT_RESTAURANT_DATA = "intent_restaurant_data";
    private static final String INTENT_CART_ID = "intent_cart_id";
    private static final String INTENT_ORDER_TYPE = "intent_order_type";
    private static final String INTENT_DELIVERY_CHARGE = "intent_delivery_charge";
    private static final String INTENT_DISTANCE = "intent_distance";
    private static final String INTENT_SUBTOTAL = "intent_subtotal";
    private static final int PRECISION_DIGIT = 6;
    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout mPullToLoad;
    @BindView(R.id.paymentsRecycler)
    RecyclerView paymentRecycleView;
    @BindView(R.id.txvDeliveryMessage)
    TextView txvDeliveryMessage;
    @BindView(2131428500)
    RecyclerView rcvDeliveryAddress;
    private CartDeliverToAdapter adapterDeliveryAddress;
    @BindView(R.id.rcvDeliveryDate)
    RecyclerView rcvDeliveryDate;
    private LoadProgressWheel mLoadProgressWheel;
    @BindView(2131427977)
    ImageView imgHome;
    @BindView(2131428979)
    TextView txvTitleBar;
    private RequestValidateService mRequestValidateService;
    private Calendar endDate, startDate;
    @BindView(R.id.edtStartDate)
    EditText edtStartDate;
    @BindView(R.id.edtEndDate)
    EditText edtEndDate;
    @BindView(R.id.edt_special_instruction)
    EditText edtSpecialInstruction;
    private LatLng geoCodeStart, geoCodeEnd;
    private boolean mIsFromStart;
    /**
     * Holds the value passed as item_total to newInstance and is sent with every request
     * validation.
     */
    private String deliverycharge = "";
    private Restaurant mRestaurant;
    private OrderType mOrderType;
    private ShoppingCartService shoppingCartService;

    private PaymentAdapter paymentAdapter;
    /**
     * True while the single-order layout is shown; only in that mode are dates and time slots
     * loaded, and only outside it are start and end dates required.
     */
    private boolean isSingle = true;
    /**
     * Cart id taken from the arguments and passed on unchanged to the confirm fragment.
     */
    private String cartId;
    /**
     * Backing lists for the date and time adapters; they are cleared and refilled in place so the
     * adapters keep pointing at the same list objects.
     */
    private final List<AvailableDate> availableDaysList = new ArrayList<>();
    private final List<TimeSlot> availableTimeList = new ArrayList<>();
    @BindView(R.id.rcvDeliveryTime)
    RecyclerView rcvDeliveryTime;
    private DeliveryDateAdapter deliveryDateAdapter;
    private DeliveryTimeAdapter deliveryTimeAdapter;
    /**
     * Set by pull-to-refresh so init shows the refresh spinner; populateServiceTime clears it once
     * a configuration arrives.
     */
    private boolean refresh;
    private ArrayAdapter<String> pickupDateAdapter;

    /**
     * Indexes into availableDaysList and availableTimeList; -1 means nothing is selected and
     * blocks continue in dateTimeValid.
     */
    private int selectedDateIndex = -1, selectedTimeIndex = -1;
    private float subtotal = 0L;
    private final ArrayList<UserAddressDetail> userAddressDetails = new ArrayList<>();
    private Calendar mSelectedDateCalendar;
    /**
     * Address id sent with each configuration request; 0 is used when no saved address id exists
     * or after the selected address is deleted.
     */
    private int userSelectedAddressId;
    private String mSelectedTime;
    @BindView(2131429044)
    ViewGroup mWhole;
    /**
     * Cached root view, so the layout is inflated and bound only once for the life of this
     * fragment.
     */
    private View view = null;
    @BindView(R.id.id_days)
    View daysView;
    /**
     * Type returned from the address screen; value 1 makes the next list refresh mark position 0
     * as default, after which it is set to 0.
     */
    private int clickedType = -1;
    /**
     * Day name to day value, in the order the server returned them; a repeated name keeps its
     * first position but takes the later value.
     */
    private final LinkedHashMap<String, String> availableDays = new LinkedHashMap<>();
    /**
     * Set when an address screen returns a result and cleared when continue proceeds; while set,
     * openCartConfirmFragment does not navigate.
     */
    private boolean newAddressAdded = false;
    /**
     * Keeps the previous address id when an address screen returns a new one.
     */
    private int userSelectedAddressIdBeforeAddingAddress = -1;
    /**
     * Values of the last chosen date and time, used to restore the same choice after the
     * configuration is reloaded; empty means no earlier choice.
     */
    private String selectedAvailableTime, selectedAvailableDate;
    /**
     * Payment id chosen by the user, or -1 so that populatePaymentMethod falls back to the server
     * default.
     */
    private int selectedPaymentMethodId;
    private ArrayList<PaymentObj> paymentObjs = new ArrayList<>();
    @BindView(R.id.lyt_single)
    View layoutSingle;
    @BindView(R.id.lyt_repeat)
    View layoutRepeat;
    /**
     * Seven flags for repeat delivery, index 0 being Sunday through index 6 being Saturday,
     * matching the day views copied in validateHomeDeliveryForm.
     */
    private boolean[] deliverydays;

    /**
     * Packs every input into the argument bundle so it is restored with the fragment; subtotal is
     * stored boxed and read back as a float in getArgs.
     */
    public static CartCheckoutFragment newInstance(Restaurant restaurants, OrderType orderType, String cartId, float subtotal, String item_total
    ) {
        CartCheckoutFragment fragment = new CartCheckoutFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT_RESTAURANT_DATA, restaurants);
        args.putSerializable(INTENT_ORDER_TYPE, orderType);
        args.putSerializable(INTENT_CART_ID, cartId);
        args.putSerializable(INTENT_DELIVERY_CHARGE, item_total);
        args.putSerializable(INTENT_SUBTOTAL, subtotal);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public CheckoutPresenter createPresenter() {
        return new CheckoutPresenter();
    }

    /**
     * Local id of the stored cart for this restaurant, or 0 when no cart is stored; sent with
     * every checkout configuration request.
     */
    private int shoppingCartID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any coupon code held by the host activity so that each checkout starts without
        // one.
        if (getActivity() instanceof CartActivityNew) {
            ((CartActivityNew) getActivity()).setCouponCode("");
        }
        if (getArguments() != null) {
            getArgs();
            // Passes null as the restaurant id when no restaurant was supplied, so a cart can only
            // be found when the arguments carried one.
            ShoppingCart shoppingCart = ShoppingCart.findByRestaurantId(mRestaurant != null ? mRestaurant.getRestaurantId() : null);
            if (shoppingCart != null)
                shoppingCartID = shoppingCart.getShoppingCartId();
            else
                shoppingCartID = 0;
        }
    }

    /**
     * Reads back what newInstance stored; the subtotal cast unboxes, so the arguments must come
     * from newInstance for this to succeed.
     */
    private void getArgs() {
        mRestaurant = (Restaurant) getArguments().getSerializable(INTENT_RESTAURANT_DATA);
        mOrderType = (OrderType) getArguments().getSerializable(INTENT_ORDER_TYPE);
        cartId = (String) getArguments().getSerializable(INTENT_CART_ID);
        deliverycharge = (String) getArguments().getSerializable(INTENT_DELIVERY_CHARGE);
        subtotal = (float) getArguments().getSerializable(INTENT_SUBTOTAL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and wires services; later calls, such as after
        // returning from the back stack, reuse the view and its entered state.
        if (view == null) {
            view = inflater.inflate(R.layout.cart_continue_fragment_new, container, false);
            ButterKnife.bind(this, view);
            setToolbarAlpha();
            KeyboardUtils keyBoard = new KeyboardUtils(getActivity());
            keyBoard.hideKeyboard(mWhole);
            mLoadProgressWheel = new LoadProgressWheel(mPullToLoad, getContext());
            mPullToLoad.setOnRefreshListener(this);
            shoppingCartService = new ShoppingCartService(getContext());
            // The total-amount service reports back through setShoppingCartTotal, which drives the
            // second half of the continue flow.
            shoppingCartService.mShopingCartTotalListener = this;
        }
        return view;
    }

    private void showFragToolBar() {
        txvTitleBar.setText(getString(R.string.txtCheckout));
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
    }

    /**
     * Runs on every view creation, so the toolbar, lists and a fresh configuration fetch are set
     * up each time the view is shown.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
        initRecyclerView();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName("Checkout");
    }

    /**
     * Resets the user's payment, date and time choices so the next populateData falls back to
     * server defaults, then requests the configuration for the saved address id.
     */
    private void init() {
        // With refresh set by a swipe, the spinner stays until populateServiceTime or
        // onCheckoutConfigError dismisses it.
        if (refresh) mLoadProgressWheel.showRefreshDialog();

        setSelectedAddressId();
        // A new validator is created on each init so it carries the current order type and
        // restaurant.
        mRequestValidateService = new RequestValidateService(this.getContext(), mOrderType, mRestaurant);
        mRequestValidateService.mrequestValidateListener = this;
        selectedPaymentMethodId = -1;
        selectedAvailableDate = "";
        selectedAvailableTime = "";
        initOrderRadio();
        initDeliverToAdapter();
        presenter.checkoutConfig(shoppingCartID, userSelectedAddressId);
    }

    private void initDeliverToAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvDeliveryAddress.setLayoutManager(manager);
        rcvDeliveryAddress.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds the address list after a configuration arrives, first handling an address
     * preference saved earlier, then creating the adapter once or refreshing its default marker.
     */
    private void setDeliverToAdapter() {
        // The preference handling applies only when a preferred address is set; it looks up the
        // last address flagged as default so that a refusal can restore it.
        if (LocationPreference.preferredAddress != null) {
            int oldDefaultPosition = -1;

            for (UserAddressDetail detail : userAddressDetails) {
                if (detail.isDefault()) {
                    oldDefaultPosition = userAddressDetails.indexOf(detail);
                }
            }
            // The save question is offered only when the user has not refused it before and
            // already has saved addresses; a user with no addresses goes straight to
            // addNewAddress.
            if (!LocationPreference.locationsaveddenied && Util.getUserInfo() != null
                    && Util.getUserInfo().getUserAddresses().size() > 0) {
                int finalOldDefaultPosition = oldDefaultPosition;
                SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE, false)
                        .setContentText(getString(R.string.txtSaveAddresPrefix) + LocationPreference.preferredAddress.getAddress1() + getString(R.string.txtSaveAddressSuffix));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Both answers set the refusal flag, so the question is not offered again
                        // in this process.
                        LocationPreference.locationsaveddenied = true;
                        addNewAddress();
                        sweetAlertDialog.dismiss();
                    }
                });
                dialog.setCustomImage(null);
                dialog.setConfirmText("Yes");
                dialog.setCancelText("No");
                dialog.setCancelable(true);
                dialog.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        LocationPreference.locationsaveddenied = true;
                        if (finalOldDefaultPosition != -1) {
                            if (adapterDeliveryAddress != null) {
                                adapterDeliveryAddress.setIsDefaultPosition();
                                adapterDeliveryAddress.notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else if (Util.getUserInfo() != null && Util.getUserInfo().getUserAddresses().size() == 0) {
                addNewAddress();
            }
        }
        // The adapter is created once over userAddressDetails; later calls only move the default
        // marker and scroll to the first item.
        if (adapterDeliveryAddress == null) {
            adapterDeliveryAddress = new CartDeliverToAdapter(getContext(), userAddressDetails, this, true);
            rcvDeliveryAddress.setAdapter(adapterDeliveryAddress);
        } else {
            if (clickedType == 1) {
                adapterDeliveryAddress.setIsDefaultPosition(0);
                clickedType = 0;
            } else adapterDeliveryAddress.setIsDefaultPosition();
            adapterDeliveryAddress.notifyDataSetChanged();
            rcvDeliveryAddress.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds an address detail from the preferred address text and coordinates, filling name and
     * phone from the signed-in user when one exists.
     */
    private void addNewAddress() {
        String userAddressString = LocationPreference.preferredAddress.getAddress1();
        UserLocationData userLocationData = new UserLocationData(userAddressString, LocationPreference.pref_lat,
                LocationPreference.pref_lang);
        UserAddressDetail userAddressDetail = new UserAddressDetail().setUserLocationData(userLocationData);
        UserInfo userInfo = Util.getUserInfo();
        if (userInfo != null) {
            userAddressDetail.setFirstName(userInfo.getFirstName());
            userAddressDetail.setLastName(userInfo.getLastName());
            userAddressDetail.setPhone1(userInfo.getPhoneNumber());
        }
    }

    /**
     * Both date fields share this handler; the day list is downloaded only while the adapter is
     * missing or empty.
     */
    @OnClick({R.id.edtStartDate, R.id.edtEndDate})
    public void OnEdtDateClicked(EditText editText) {
        if (this.pickupDateAdapter != null && this.pickupDateAdapter.getCount() != 0) {
            setupDateSpinner();
        } else {
            Util.showProgressDialog("", getContext());
            RequestParams params = new RequestParams();
            // The request is keyed by the restaurant id, so a restaurant must have been passed in.
            params.put("VendorId", mRestaurant.getRestaurantId());
            FoodManduRestClient.get(getContext(), "Settings/GetAvailableDays", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody);
                        JSONObject baseJsonObject = new JSONObject(json);
                        JSONArray jsonArray = baseJsonObject.getJSONArray("AvailableDates");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each entry adds its display name as key and its value, so the
                            // spinner shows names in server order.
                            availableDays.put(object.getString("Name"), object.getString("Value"));
                        }
                        setupDateSpinner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String response, Throwable error) {
                    // The progress dialog is dismissed on failure and again in onFinish.
                    Util.dismissProgressDialog();
                }

                @Override
                public void onServiceUnavailable(String maintenanceReason) {
                    navigateToMaintenanceMode(maintenanceReason);
                }

                @Override
                public void onFinish() {
                    Util.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Builds the date adapter from the day names collected so far; the values stay in
     * availableDays.
     */
    private void setupDateSpinner() {
        pickupDateAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_layout, new ArrayList<>(availableDays.keySet()));
        pickupDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        txvTitleBar.setText(("Checkout"));
        // Request code 222 matches the target code set in onCartDeliverToClicked, so only results
        // from the address screen are handled here.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            int tempType = data.getIntExtra("intent_type", -1);
            clickedType = tempType;
            // A detail returned by the address screen is taken only when none was selected before.
            if (selectedUserAddressDetail == null) {
                selectedUserAddressDetail = (UserAddressDetail) data.getSerializableExtra("intent_user_detail");
            }
            Util.showProgressDialog("", getContext());
            newAddressAdded = true;
            // The new address id arrives as a String extra and becomes the id used for the reload,
            // with the old id kept first.
            if (data.getSerializableExtra("intent_address_id") != null) {
                userSelectedAddressIdBeforeAddingAddress = userSelectedAddressId;
                userSelectedAddressId = Integer.parseInt((String) data.getSerializableExtra("intent_address_id"));
            }
            // Reloads the configuration for the returned address, which refreshes addresses,
            // payments and dates.
            presenter.checkoutConfig(shoppingCartID, userSelectedAddressId);
        }
    }

    private void initOrderRadio() {
        changeOrderSelection(true);
        initSingleOrderRadio();
    }

    /**
     * Clears special instructions and repeat dates, hides the day picker and deactivates every day
     * view, returning the form to a single order.
     */
    private void initSingleOrderRadio() {
        edtSpecialInstruction.setText("");
        initRdoPossible();
        changeOrderSelection(true);
        daysView.setVisibility(View.GONE);
        edtStartDate.setText("");
        edtEndDate.setText("");
        mIsFromStart = true;
        decativateAllDays();
    }

    /**
     * Stores the current time without zero padding, so 9:05 becomes "9:5";
     * validateHomeDeliveryForm only checks that it is not empty.
     */
    private void initRdoPossible() {
        Calendar calendar = Calendar.getInstance();
        mSelectedTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }

    /**
     * Runs the local checks in order and stops at the first failure; availableDeliveryAddress
     * relies on addressSelected having confirmed a selected position.
     */
    @OnClick(R.id.lyt_continue)
    public void OnContinueBtnClicked(View v) {
        if (!addressSelected()) return;
        if (!availableDeliveryAddress()) return;
        if (!dateTimeValid()) return;
        if (!paymentValid()) return;
        showLoading();
        // Both sync outcomes go on to the same total-amount request, so a failed sync does not
        // block checkout; the result arrives in setShoppingCartTotal.
        ShoppingCartSyncService.syncShoppingCarts(getContext(), new ShoppingCartSyncService.ShoppingCartSyncListener() {
            @Override
            public void onCartSyncSuccess(int shoppingCartId) {
                shoppingCartService.getTotalAmount(subtotal, mRestaurant.getRestaurantId(), "", "",
                        mLoadProgressWheel, refresh, Constants.RECOMMENDATION_TYPE_CONFIRM, getSelectedAddressId());
            }

            @Override
            public void onCartSyncFail(int shoppingCartId, String errorMsg) {
                shoppingCartService.getTotalAmount(subtotal, mRestaurant.getRestaurantId(), "", "",
                        mLoadProgressWheel, refresh, Constants.RECOMMENDATION_TYPE_CONFIRM, getSelectedAddressId());
            }

            @Override
            public void onServiceUnavailable(String maintainenanceReason) {
                navigateToMaintenanceMode(maintainenanceReason);
            }
        });
    }

    /**
     * Second stage of continue, reached after a successful total; a signed-out user is sent back
     * by popping the back stack.
     */
    private void continueOnAddressSelected() {
        if (Util.isNetworkAvailable(getContext())) {
            newAddressAdded = false;
            if (!isLogin()) mFragmentManager.popBackStack();
            else {
                mIsFromStart = false;
                // An empty address list on screen means the addresses were not drawn, so the
                // configuration is fetched again instead of continuing.
                if (rcvDeliveryAddress.getChildCount() > 0) {
                    if (checkUserAddress()) return;
                    checkForDeliveryType();
                } else {
                    Toast.makeText(getContext(), "Cannot fetch address. Reloading...", Toast.LENGTH_SHORT).show();
                    showLoading();
                    presenter.checkoutConfig(shoppingCartID, userSelectedAddressId);
                }
            }
        } else Util.networkErrorMessage(getActivity());
    }

    /**
     * Returns true when the flow must stop: either no address is chosen in the adapter or the user
     * has none, in which case the add-address screen opens with type 1.
     */
    private boolean checkUserAddress() {
        if (userAddressDetails.size() > 0) {
            selectedUserAddressDetail = adapterDeliveryAddress.getSelectedUserAddressDetail();
            if (selectedUserAddressDetail == null) {
                errorsDialog(getString(R.string.txtSelectDeliveryAddress));
                return true;
            }
        } else {
            onCartDeliverToClicked(null, 1);
            return true;
        }
        return false;
    }


    /**
     * Stores the mode and swaps the two layouts so exactly one of them is visible.
     */
    private void changeOrderSelection(boolean isSingle) {
        this.isSingle = isSingle;
        layoutRepeat.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        layoutSingle.setVisibility(isSingle ? View.VISIBLE : View.GONE);
    }

    /**
     * The first date is the default selection, replaced by the previously chosen value if it is
     * still offered. Time slots are read only when the selected date has a slot list.
     */
    private void populateDeliveryDateTime(List<AvailableDate> deliveryDateTime) {
        // Both lists and the time index are reset first, so an empty or null date list leaves
        // nothing selected and the date index unchanged.
        availableDaysList.clear();
        availableTimeList.clear();
        selectedTimeIndex = -1;
        if (deliveryDateTime != null && !deliveryDateTime.isEmpty()) {
            availableDaysList.addAll(deliveryDateTime);
            selectedDateIndex = 0;
            // For dates A, B, C with B chosen before, setPreSelectedDate moves the index from 0 to
            // 1; if B is gone the index stays 0.
            if (!selectedAvailableDate.isEmpty()) {
                setPreSelectedDate();
            }
            deliveryDateAdapter.setSelectedDate(selectedDateIndex);
            deliveryDateAdapter.notifyDataSetChanged();
            // Time slots come from the selected date; with an earlier time value the same slot is
            // searched, otherwise the slot flagged as default is chosen.
            if (deliveryDateTime.get(selectedDateIndex).getTimeSlots() != null) {
                availableTimeList.addAll(deliveryDateTime.get(selectedDateIndex).getTimeSlots());
                if (!selectedAvailableTime.isEmpty()) {
                    setPreSelectedTime();
                } else setSelectedTime();
                deliveryTimeAdapter.setSelectedTime(selectedTimeIndex);
                deliveryTimeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up three horizontal lists whose click callbacks write the user's choice straight into
     * the selection fields.
     */
    private void initRecyclerView() {
        rcvDeliveryDate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picking a date replaces the time slots with that date's slots, selects its default slot
        // and scrolls the time list back to the start.
        deliveryDateAdapter = new DeliveryDateAdapter(availableDaysList, selectedDateIndex -> {
            Logger.d("checkoutConfig", "Selected delivery date name : " + availableDaysList.get(selectedDateIndex).getName() + " value : " + availableDaysList.get(selectedDateIndex).getValue());
            this.selectedDateIndex = selectedDateIndex;
            selectedAvailableDate = availableDaysList.get(selectedDateIndex).getValue();
            mIsFromStart = false;
            availableTimeList.clear();
            selectedTimeIndex = -1;
            if (availableDaysList.get(this.selectedDateIndex) != null && availableDaysList.get(this.selectedDateIndex).getTimeSlots() != null) {
                availableTimeList.addAll(availableDaysList.get(this.selectedDateIndex).getTimeSlots());
                setSelectedTime();
                deliveryTimeAdapter.setSelectedTime(selectedTimeIndex);
            }
            deliveryTimeAdapter.notifyDataSetChanged();
            rcvDeliveryTime.smoothScrollToPosition(0);
        });
        rcvDeliveryDate.setAdapter(deliveryDateAdapter);
        rcvDeliveryTime.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picking a slot stores both its index and its value, the value being what survives a
        // configuration reload.
        deliveryTimeAdapter = new DeliveryTimeAdapter(availableTimeList, selectedTimeIndex -> {
            Logger.d("checkoutConfig", "Selected delivery time name : " + availableTimeList.get(selectedTimeIndex).getName() + " value : " + availableTimeList.get(selectedTimeIndex).getValue());
            this.selectedTimeIndex = selectedTimeIndex;
            selectedAvailableTime = availableTimeList.get(selectedTimeIndex).getValue();
            mIsFromStart = false;
        });
        rcvDeliveryTime.setAdapter(deliveryTimeAdapter);
        paymentRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The payment click stores the payment id rather than the position, so the choice can be
        // matched again after the list is replaced.
        paymentAdapter = new PaymentAdapter(getContext(), paymentObjs, i -> selectedPaymentMethodId = paymentObjs.get(i).getPaymentid());
        // Starts with no payment selected until a configuration sets a position.
        paymentAdapter.setSelectedPosition(-1);
        paymentRecycleView.setAdapter(paymentAdapter);

    }

    /**
     * Writes the selected payment id into the order detail and sends it with the delivery charge
     * for server validation; the outcome arrives in onSuccess or onFailure.
     */
    private void validateRequest() {
        cartUserDetail.setPayment(paymentAdapter.getSelectedPaymentChannel().getPaymentid());
        mRequestValidateService.validateRequest(cartUserDetail, deliverycharge);
    }

    /**
     * The address used to build the order; set from the adapter in checkUserAddress or from the
     * address screen result.
     */
    private UserAddressDetail selectedUserAddressDetail;

    /**
     * Only home delivery continues; any other order type shows the map warning and stops.
     */
    private void checkForDeliveryType() {
        if (mOrderType == OrderType.HOMEDELIVERY) {
            validateHomeDeliveryForm();
        } else {
            warningDialog(getString(R.string.txtUseMap));
        }
    }

    /**
     * Checks the form before the order detail is built; in repeat mode both start and end dates
     * must be filled.
     */
    private void validateHomeDeliveryForm() {
        boolean valid = true;
        if (!isSingle) {
            if (edtStartDate.getText().toString().isEmpty()) {
                edtStartDate.setError(getString(R.string.errorEmptyField));
                valid = false;
            }
            if (edtEndDate.getText().toString().isEmpty()) {
                edtEndDate.setError(getString(R.string.errorEmptyField));
                valid = false;
            }
        }

        // When the repeat-day array exists, the seven day views are copied into it in Sunday-first
        // order.
        if (deliverydays != null) {
            deliverydays[0] = tvSun.isActivated();
            deliverydays[1] = tvMon.isActivated();
            deliverydays[2] = tvTue.isActivated();
            deliverydays[3] = tvWed.isActivated();
            deliverydays[4] = tvThu.isActivated();
            deliverydays[5] = tvFri.isActivated();
            deliverydays[6] = tvSat.isActivated();
            boolean daySelected = false;
            for (boolean d : deliverydays) {
                daySelected = daySelected || d;
            }
        }
        if (valid) {
            // The date calendar is set by populateServiceTime and the time by initRdoPossible, so
            // this requires a configuration to have arrived.
            if (mSelectedDateCalendar == null || mSelectedTime.isEmpty()) {
                warningDialog(getString(R.string.errorSelectDeliveryTime));
            } else {
                calculateTotalDistance();
            }
        } else warningDialog(getString(R.string.errorSelectDeliveryDate));
    }

    /**
     * Formats as day/month/year with two-digit day and month; day 5 with Calendar.MONTH 2 gives
     * "05/03/" followed by the four-digit year, as months start at 0.
     */
    private String convertDateToString(Calendar recurringOrderMaxDate) {
        return String.format(Locale.ENGLISH, "%02d", recurringOrderMaxDate.get(Calendar.DAY_OF_MONTH)) + "/" +
                String.format(Locale.ENGLISH, "%02d", recurringOrderMaxDate.get(Calendar.MONTH) + 1) + "/" +
                recurringOrderMaxDate.get(Calendar.YEAR);
    }

    /**
     * Builds the order detail from the selected address plus the date and time at the current
     * indexes, so both indexes must be valid when this runs; a missing shipping address id is sent
     * as "0".
     */
    private void generateCartUserDetail() {
        cartUserDetail = new CartUserDetail(selectedUserAddressDetail.getShippingAddressId() == null ? "0" : selectedUserAddressDetail.getShippingAddressId(),
                selectedUserAddressDetail.getFirstName(),
                selectedUserAddressDetail.getLastName(), null,
                selectedUserAddressDetail.getOrganisation(), selectedUserAddressDetail.getUserLocationData().userAddress,
                selectedUserAddressDetail.getUserLocationData().latitude, selectedUserAddressDetail.getUserLocationData().longitude,
                selectedUserAddressDetail.getAddressDirection(), selectedUserAddressDetail.getPhone1(),
                selectedUserAddressDetail.getPhone2(),
                availableDaysList.get(selectedDateIndex).getValue(),
                availableTimeList.get(selectedTimeIndex).getName(),
                availableTimeList.get(selectedTimeIndex).getValue(), edtSpecialInstruction.getText().toString().trim()
                , "", "", selectedUserAddressDetail.getAddressTitle(), availableDaysList.get(selectedDateIndex).getName());
        if (!isSingle) {
            cartUserDetail.setStartDate(edtStartDate.getText().toString());
            cartUserDetail.setEndDate(edtEndDate.getText().toString());
            StringBuilder days = new StringBuilder();
            // Day numbers start at 1 for Sunday; flags for Sunday and Tuesday build "1,3," and the
            // substring drops the trailing comma to give "1,3".
            for (int i = 1; i <= 7; i++) {
                days.append(deliverydays[i - 1] ? i + "," : "");
            }

            StringBuilder daysString = new StringBuilder(days.substring(0, days.length() - 1));
            cartUserDetail.setDeliverydays(daysString.toString());
        }
    }

    /**
     * A latitude or longitude at or below zero is treated as missing, so the address screen opens
     * in edit mode (type 0) instead of building the order.
     */
    private void calculateTotalDistance() {
        if (selectedUserAddressDetail.getUserLocationData().latitude <= 0f ||
                selectedUserAddressDetail.getUserLocationData().longitude <= 0f) {
            warningDialog(getString(R.string.location_error));
            onCartDeliverToClicked(selectedUserAddressDetail, 0);
        } else {
            generateCartUserDetail();
            validateRequest();
        }
    }

    private CartUserDetail cartUserDetail;

    /**
     * Runs after a successful validation; with no stored food items it shows the minimum-order
     * warning, formatted to two decimals, and leaves the screen.
     */
    private void openCartConfirmFragment() {
        Util.dismissProgressDialog();
        if (Food.getAll().size() == 0) {
            String minAmount = String.format("%.2f", Float.parseFloat(mRestaurant.getMinimumOrderAmount()));
            Util.warningDialog(getContext(), (getString(R.string.txtMinOrderErrorPrefix)).concat(minAmount).concat(getString(R.string.txtMinOrderErrorSuffix)));
            getActivity().onBackPressed();
            return;
        }
        // Navigation is skipped while an address result is still being applied.
        if (!newAddressAdded) {
            switchToCartFragment();
        }
    }

    private void switchToCartFragment() {
        // Stores the checked adapter position plus two, so the first address gives 2.
        LocationPreference.position = adapterDeliveryAddress.getmCheckedPostion() + 2;
        PaymentObj paymentObj = paymentAdapter.getSelectedPaymentChannel();
        if (paymentObj == null) {
            errorsDialog((getString(R.string.txtSelectPaymentMethod)));
            return;
        }
        if (getActivity() == null) return;
        // The confirm screen is added on top with a back-stack entry, so back returns here with
        // this fragment's view and choices kept.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container,
                CartConfirmFragment.newInstance(cartUserDetail, mOrderType, mRestaurant.getRestaurantId(), cartId,
                        paymentObj, getSelectedAddressId()));
        fragmentTransaction.addToBackStack(CartConfirmFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onRefresh() {
        refresh = true;
        init();
    }

    /**
     * Opens the address screen for a given address or null, with type telling it how to behave;
     * results return through onActivityResult with code 222.
     */
    @Override
    public void onCartDeliverToClicked(UserAddressDetail userAddressDetail, int type) {
        CartDeliverToFragment frag = CartDeliverToFragment.newInstance(userAddressDetail, type, "Checkout Page");
        frag.setTargetFragment(this, 222);
        // Returns before the transaction when the fragment is no longer attached.
        if (getActivity() == null) return;
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, frag, CartDeliverToFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CartDeliverToFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * The configuration is requested per address id, so changing the address reloads payments,
     * dates and availability.
     */
    @Override
    public void onAddressChanged(int addressId) {
        userSelectedAddressId = addressId;
        presenter.checkoutConfig(shoppingCartID, userSelectedAddressId);
    }

    /**
     * Asks for confirmation before deleting the address at the given list position; the callback's
     * message carries "Yes" when confirmed.
     */
    @Override
    public void onAddressDelete(int position) {
        Util.warningDeleteDialog(getContext(), getString(R.string.txtAddressDeleteConfirm), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (((String) msg.obj).equals("Yes")) {
                    Util.showProgressDialog("Deleting...", getContext());
                    UserProfileHttpService.deleteUserAddress(userAddressDetails.get(position).getShippingAddressId(), getContext(), new UserProfileListener.UserAddressDeleteListener() {
                        @Override
                        public void onAddressDelete(int code, String msg) {
                            Util.dismissProgressDialog();
                            // Only status 200 removes the address locally; any other code, or a
                            // refusal, restores the swiped row through resetItemTouchHelper.
                            if (code == 200) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                // Location preferences are cleared when the deleted address has
                                // the saved coordinates, so they do not point at a removed
                                // address.
                                if (LocationPreference.checkLatLngEqual(userAddressDetails.get(position))) {
                                    LocationPreference.resetAllPreferences();
                                }
                                userAddressDetails.remove(position);
                                // The selection falls back to 0 and the configuration is fetched
                                // again for it.
                                userSelectedAddressId = 0;
                                presenter.checkoutConfig(shoppingCartID, userSelectedAddressId);
                            } else {
                                Util.errorsDialog(getContext(), msg);
                                adapterDeliveryAddress.resetItemTouchHelper(position);
                            }
                        }

                        @Override
                        public void onServiceUnavailable(String maintenanceReason) {

                        }
                    });
                } else adapterDeliveryAddress.resetItemTouchHelper(position);
                return false;
            }
        });

    }

    @Override
    public void onServiceUnavailable(String maintenanceReason) {
        navigateToMaintenanceMode(maintenanceReason);
    }

    /**
     * Validation passed on the server, so the flow moves to opening the confirm screen.
     */
    @Override
    public void onSuccess() {
        openCartConfirmFragment();
    }

    @Override
    public void onFailure() {
    }

    @BindView(R.id.id_sun)
    TextView tvSun;
    @BindView(R.id.id_mon)
    TextView tvMon;
    @BindView(R.id.id_tue)
    TextView tvTue;
    @BindView(R.id.id_wed)
    TextView tvWed;
    @BindView(R.id.id_thu)
    TextView tvThu;
    @BindView(R.id.id_fri)
    TextView tvFri;
    @BindView(R.id.id_sat)
    TextView tvSat;

    /**
     * Turns off the activated state of all seven day views, clearing any repeat-day choice.
     */
    private void decativateAllDays() {
        tvSun.setActivated(false);
        tvSat.setActivated(false);
        tvMon.setActivated(false);
        tvThu.setActivated(false);
        tvTue.setActivated(false);
        tvFri.setActivated(false);
        tvWed.setActivated(false);

    }

    /**
     * The first argument is compared with 200; only that value continues to address checks, any
     * other shows the returned error text.
     */
    @Override
    public void setShoppingCartTotal(int shoppingCartId, ShoppingCartTotalMain shoppingCartTotalMain, String error) {
        if (shoppingCartId == 200) {
            continueOnAddressSelected();
        } else {
            Util.errorsDialog(getContext(), error);
        }
    }

    /**
     * Distinguishes an empty payment list, which shows the not-available message, from a list with
     * nothing chosen.
     */
    private boolean paymentValid() {
        if (paymentAdapter.getItemCount() < 1) {
            showPaymentNotAvailable();
            return false;
        } else if (paymentAdapter.getSelectedPaymentChannel() == null) {
            errorsDialog((getString(R.string.txtSelectPaymentMethod)));
            return false;
        } else return true;
    }

    private boolean addressSelected() {
        if (adapterDeliveryAddress == null || adapterDeliveryAddress.getSelectedPosition() == -1) {
            errorsDialog(getString(R.string.txtSelectDeliveryAddress));
            return false;
        }

        return true;
    }

    /**
     * Checks in order: no dates at all, no date chosen, no time chosen; each case shows its own
     * message and returns false.
     */
    private boolean dateTimeValid() {
        if (deliveryDateAdapter.getItemCount() < 1) {
            showServiceTimeNotAvailable();
            return false;
        } else if (selectedDateIndex == -1) {
            errorsDialog((getString(R.string.txtSelectDeliveryDate)));
            return false;
        } else if (selectedTimeIndex == -1) {
            errorsDialog((getString(R.string.txtSelectDeliveryTime)));
        } else return true;
        return false;
    }

    /**
     * Picks the last slot flagged as default, but only when the first slot is marked available;
     * otherwise no slot is selected.
     */
    private void setSelectedTime() {
        selectedTimeIndex = -1;
        if (availableTimeList != null && !availableTimeList.isEmpty() && availableTimeList.get(0) != null &&
                availableTimeList.get(0).getAvailable()) {
            for (int i = 0; i < availableTimeList.size(); i++) {
                if (availableTimeList.get(i) != null && availableTimeList.get(i).isDefault()) {
                    selectedTimeIndex = i;
                }
            }
        }
    }

    /**
     * Shows error dialogs for missing dates or payments yet still fills every section, so an empty
     * list also empties its part of the screen.
     */
    @Override
    public void populateData(CheckoutConfig checkoutConfig) {
        if (checkoutConfig.getAvailableDateList() == null || checkoutConfig.getAvailableDateList().isEmpty()) {
            showServiceTimeNotAvailable();
        }
        if (checkoutConfig.getPaymentMethodList() == null || checkoutConfig.getPaymentMethodList().isEmpty()) {
            showPaymentNotAvailable();
        }
        populateAddress(checkoutConfig.getAddressList());
        populatePaymentMethod((ArrayList<PaymentObj>) checkoutConfig.getPaymentMethodList());
        populateServiceTime(checkoutConfig.getAvailableDateList());
        populateDeliveryMessage(checkoutConfig.getDeliveryTargetMsg());
    }

    @Override
    public void onCheckoutConfigError(String message) {
        mLoadProgressWheel.dismissRefreshDialog();
    }

    /**
     * Converts the server addresses, passing the current address id so the converter can mark the
     * selection, then rebuilds the list view.
     */
    private void populateAddress(List<UserAddress> addressArrayList) {
        userAddressDetails.clear();
        userAddressDetails.addAll(AddressConverter.convertToUserAddressDetailss((ArrayList<UserAddress>) addressArrayList, userSelectedAddressId));
        setDeliverToAdapter();
    }

    /**
     * Restores the user's earlier payment by id, or else the last method flagged as default; with
     * neither, position stays -1 and nothing is shown as selected.
     */
    private void populatePaymentMethod(ArrayList<PaymentObj> paymentMethodList) {
        paymentObjs.clear();
        if (paymentMethodList != null) paymentObjs.addAll(paymentMethodList);
        int selectedPosition = -1;

        if (selectedPaymentMethodId != -1) {
            for (int i = 0; i < paymentObjs.size(); i++) {
                if (paymentObjs.get(i).getPaymentid() == selectedPaymentMethodId) {
                    selectedPosition = i;
                }
            }
        } else {
            for (int i = 0; i < paymentObjs.size(); i++) {
                if (paymentObjs.get(i).isDefault()) {
                    selectedPosition = i;
                }
            }
        }
        paymentAdapter.setSelectedPosition(selectedPosition);
        paymentAdapter.notifyDataSetChanged();

    }


    /**
     * Any configuration result ends the refresh spinner; dates and slots are loaded only in
     * single-order mode.
     */
    private void populateServiceTime(List<AvailableDate> availableDateList) {
        mSelectedDateCalendar = Calendar.getInstance();
        mLoadProgressWheel.dismissRefreshDialog();
        refresh = false;
        if (isSingle) {
            populateDeliveryDateTime(availableDateList);
        }
    }

    /**
     * Reads the address at the adapter's selected position, so addressSelected must have passed
     * first; an unavailable address shows its own message or a general one when that message is
     * empty.
     */
    private boolean availableDeliveryAddress() {
        boolean valid = false;

        if ((userAddressDetails.get(adapterDeliveryAddress.getSelectedPosition()).isAvailable())) {
            valid = true;
        } else {
            String errorMsg = userAddressDetails.get(adapterDeliveryAddress.getSelectedPosition()).getUnavailableMsg();
            if (errorMsg == null || errorMsg.isEmpty())
                errorsDialog(getString(R.string.txtRestaurantNoDelivery));
            else
                errorsDialog(errorMsg);
        }
        return valid;
    }

    /**
     * Finds the index whose value equals the earlier chosen date; with several matches the last
     * wins, with none the index is left as it was.
     */
    private void setPreSelectedDate() {
        for (int i = 0; i < availableDaysList.size(); i++) {
            if (selectedAvailableDate.equals(availableDaysList.get(i).getValue())) {
                selectedDateIndex = i;
            }
        }
    }

    /**
     * Same rule as setSelectedTime for the first slot, but matches on the stored time value
     * instead of the default flag.
     */
    private void setPreSelectedTime() {
        selectedTimeIndex = -1;
        if (availableTimeList != null && !availableTimeList.isEmpty() && availableTimeList.get(0) != null &&
                availableTimeList.get(0).getAvailable()) {
            for (int i = 0; i < availableTimeList.size(); i++) {
                if (availableTimeList.get(i) != null && availableTimeList.get(i).getValue().equals(selectedAvailableTime)) {
                    selectedTimeIndex = i;
                }
            }
        }
    }

    /**
     * Uses the stored address id when one exists, otherwise 0.
     */
    private void setSelectedAddressId() {
        SavedAddressId savedAddressId = SavedAddressId.getAll();
        if (savedAddressId != null)
            userSelectedAddressId = savedAddressId.getAddressId();
        else
            userSelectedAddressId = 0;
    }

    /**
     * Hides the message line when the server sends no text, so an old message is not left on
     * screen.
     */
    private void populateDeliveryMessage(String deliveryTargetMsg) {
        if (deliveryTargetMsg == null || deliveryTargetMsg.isEmpty()) {
            txvDeliveryMessage.setVisibility(View.GONE);
        } else {
            txvDeliveryMessage.setVisibility(View.VISIBLE);
            txvDeliveryMessage.setText(deliveryTargetMsg);
        }

    }

    /**
     * Requires a selected address position; called when the total is requested and when the
     * confirm screen opens.
     */
    private int getSelectedAddressId() {
        return userAddressDetails.get(adapterDeliveryAddress.getSelectedPosition()).getAddressId();
    }

    private void showServiceTimeNotAvailable() {
        errorsDialog(getString(R.string.txtServiceTimeError));
    }

    private void showPaymentNotAvailable() {
        errorsDialog(getString(R.string.txtPaymentMethodError));
    }
}
