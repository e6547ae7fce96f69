/*
 * Shows one past order and lets the user act on it: call the rider or support, track the rider,
 * cancel, rate, bookmark, reorder, drop the rider tip, or open chat. onCreate takes the order id
 * from the arguments and, on the id-only path, may first send a signed-out user to login.
 * onViewCreated prepares the lists and creates the HTTP service, which fires the first fetch.
 * Every fetch ends in setHistoryDetailsData or onError, which the service calls through the
 * listener interfaces. setHistoryDetailsData stores the response in fields that the click handlers
 * read later, then fills each section. Swipe refresh, order cancellation, tip cancellation and a
 * finished login each fetch the order again the same way.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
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
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.database.databaseManager.SyneVikDbManager;
import com.app.foodmandu.enums.OrderStatus;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailSearchActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.bottomNav.home.SynevikInitializerUtil;
import com.app.foodmandu.feature.cart.CartItemAdapter;
import com.app.foodmandu.feature.cart.CartSubTotalAdapter;
import com.app.foodmandu.feature.cart.cancelTip.CancelTipDialogFragment;
import com.app.foodmandu.feature.cart.existingItems.ExistingItemsDialogFragment;
import com.app.foodmandu.feature.cart.existingItems.OnExistingItemsClicked;
import com.app.foodmandu.feature.delBoyTracking.MapActivity;
import com.app.foodmandu.feature.feedback.SendFeedbackFragmentNew;
import com.app.foodmandu.feature.http.OrderHistoryHttpService;
import com.app.foodmandu.feature.login.LoginActivity;
import com.app.foodmandu.model.Category;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.ShoppingCartTotals;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.listener.HistoryDetailsListener;
import com.app.foodmandu.model.listener.OnCancelOrderClickListener;
import com.app.foodmandu.model.listener.OnDialogClickListener;
import com.app.foodmandu.model.listener.OnViewClickListener;
import com.app.foodmandu.model.listener.RiderTipListener;
import com.app.foodmandu.model.orderHistoryDetail.CancelOrder;
import com.app.foodmandu.model.orderHistoryDetail.CancelTip;
import com.app.foodmandu.model.orderHistoryDetail.CustomerSupport;
import com.app.foodmandu.model.orderHistoryDetail.DeliveryBoy;
import com.app.foodmandu.model.orderHistoryDetail.OrderStatusMain;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.DialogUtil;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageResizeUtil;
import com.app.foodmandu.util.PermissionUtil;
import com.app.foodmandu.util.SlideViewAnimation;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.FadingTextView;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.routes.Routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Plays three roles: the presenter's view, the HTTP service's HistoryDetailsListener, and the
 * swipe layout's refresh listener.
 */
public class OrderHistoryDetailFragment extends MasterFragment<OrderHistoryDetailView, OrderHistoryDetailPresenter>
        implements HistoryDetailsListener, SwipeRefreshLayout.OnRefreshListener, OrderHistoryDetailView {
    /**
     * Request code for the login screen started from onCreate; onActivityResult refetches the
     * order when a login under it succeeded, and replays onResume on any RESULT_OK.
     */
    public static int REQUEST_CODE = 999;
    /**
     * Argument keys written by the two newInstance factories; onCreate and onResume read them back
     * from the same Bundle.
     */
    private static final String INTENT_ORDER_STATUS = "intent_order_status";
    private static final String INTENT_ORDER_HISTORY = "intent_order_history";
    private static final String INTENT_ORDER_ID = "intent_order_id";
    private static final String INTENT_ORDER_TYPE = "intent_order_type";
    /**
     * Local store of chat credentials, read each time the chat option is tapped.
     */
    private SyneVikDbManager syneVikDbManager = new SyneVikDbManager();

    @BindView(R.id.linItemDetail)
    LinearLayout linItemDetail;

    @BindView(R.id.imgHideItems)
    ImageView imgHideItems;

    @BindView(R.id.imgShowItems)
    ImageView imgShowItems;

    @BindView(R.id.rcvshoppingCartItem)
    RecyclerView rcvshoppingCartItem;

    @BindView(R.id.rcvTotals)
    RecyclerView rcvTotals;

    @BindView(R.id.txt_deliver_to)
    TextView txtDeliverTo;

    @BindView(R.id.txtOrderNo)
    TextView txtOrderNo;

    @BindView(R.id.txtCancelReason)
    TextView txtCancelReason;

    @BindView(R.id.txtPaymentMethod)
    TextView txtPaymentMethod;

    @BindView(R.id.txtDeliverDate)
    TextView txtDeliverDate;

    @BindView(R.id.imgOrderStatus)
    ImageView imgOrderStatus;

    @BindView(R.id.txtOrderStatusHeader)
    TextView txtOrderStatusHeader;

    @BindView(R.id.lytOrderStatus)
    RelativeLayout lytOrderStatus;

    @BindView(R.id.imgRestaurantImage)
    ImageView imgRestaurantImage;

    @BindView(R.id.txtRestaurantName)
    TextView txtRestaurantName;

    @BindView(R.id.txtRestaurantLocation)
    TextView txtRestaurantLocation;

    @BindView(R.id.lytContent)
    LinearLayout lytContent;

    @BindView(R.id.txtTotal)
    TextView txtTotal;

    @BindView(R.id.btnTrackOrder)
    Button btnTrackOrder;

    @BindView(R.id.btnCancelOrder)
    Button btnCancelOrder;

    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    @BindView(R.id.txtItemsOrdered)
    TextView txtItemsOrdered;

    @BindView(R.id.txtOrderDate)
    TextView txtOrderDate;

    @BindView(R.id.lytRateOrder)
    FrameLayout lytRateOrder;

    @BindView(R.id.imgDeliveryBoy)
    ImageView imgDeliveryBoy;

    @BindView(R.id.txtDeliveryBoyName)
    TextView txtDeliveryBoyName;

    @BindView(R.id.txtDeliveryBoyDetail)
    TextView txtDeliveryBoyDetail;

    @BindView(R.id.txtFeedback)
    FadingTextView txtFeedback;

    @BindView(R.id.btnBookmark)
    ImageView imgBookmark;

    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;

    @BindView(R.id.btnHome)
    ImageView imgHome;

    @BindView(R.id.lytDeliveryBoy)
    RelativeLayout lytDeliveryBoy;

    @BindView(R.id.lytRatedOrder)
    FrameLayout lytRatedOrder;

    @BindView(R.id.rtbRatedOrder)
    RatingBar rtbRatedOrder;

    @BindView(R.id.lytDays)
    LinearLayout lytDays;

    @BindView(R.id.lytOrderRepeat)
    LinearLayout lytOrderRepeat;

    @BindView(R.id.txtOrderStart)
    TextView txtOrderStart;

    @BindView(R.id.txtOrderEnd)
    TextView txtOrderEnd;

    @BindView(R.id.txtOrderTime)
    TextView txtOrderTime;

    @BindView(R.id.id_sun)
    TextView sunday;

    @BindView(R.id.id_mon)
    TextView monday;

    @BindView(R.id.id_tue)
    TextView tuesday;

    @BindView(R.id.id_wed)
    TextView wednesday;

    @BindView(R.id.id_thu)
    TextView thursday;

    @BindView(R.id.id_fri)
    TextView friday;

    @BindView(R.id.id_sat)
    TextView saturday;

    @BindView(R.id.lytOverlay)
    FrameLayout lytOverlay;

    @BindView(R.id.txtOverlay)
    TextView txtOverlay;

    @BindView(R.id.lytOrderRating)
    FrameLayout lytOrderRating;

    @BindView(R.id.txt_special_instruction)
    TextView txtSpecialInstruction;

    @BindView(R.id.txtNoItems)
    TextView txtNoItems;

    @BindView(R.id.lytReorder)
    RelativeLayout lytReorder;

    @BindView(R.id.lytTrackOrder)
    RelativeLayout lytTrackOrder;

    @BindView(R.id.lytCallRider)
    RelativeLayout lytCallRider;

    @BindView(R.id.lytCallSupport)
    RelativeLayout lytCallSupport;

    @BindView(R.id.lytChatSupport)
    RelativeLayout lytChatSupport;

    @BindView(R.id.lytCancelOrder)
    LinearLayout lytCancelOrder;

    @BindView(R.id.lytOrderStatusSeparator)
    View lytOrderStatusSeparator;

    @BindView(R.id.lytDeliverySeparator)
    View lytDeliverySeparator;

    @BindView(R.id.lytFeedbackSeparator)
    View lytFeedbackSeparator;

    @BindView(R.id.srlOrderDetail)
    SwipeRefreshLayout srlOrderDetail;

    @BindView(R.id.txtCustomerSupport)
    TextView txtCustomerSupport;

    @BindView(R.id.nsvOrderHistoryDetail)
    NestedScrollView nestedScrollView;

    /**
     * One list instance kept for the totals adapter; populateSubTotalListView clears and refills
     * it on every response instead of replacing it.
     */
    private ArrayList<ShoppingCartTotals> shoppingCartTotalList = new ArrayList<>();
    private CartSubTotalAdapter mTotalListAdapter;
    private CartItemAdapter mFoodListAdapter;
    /**
     * The next fields hold the latest response. setHistoryDetailsData replaces them together, and
     * click handlers and helpers read them afterwards.
     */
    private OrderHistory mOrderHistory;
    private ArrayList<Food> mFoodList;
    private OrderHistoryHttpService mOrderHistoryHttpService;
    private String mOrderId;
    private OrderStatusMain orderStatusMain;
    /**
     * Set only by populateDeliveryBoy, which runs when the order shows a rider section; stays null
     * before that and is passed as the map screen's "ID" extra.
     */
    private Integer delboyID;
    private CancelOrder cancelOrder;
    private CustomerSupport customerSupport;
    private CancelTip cancelTip;
    /**
     * Number picked last in showCallConfirmationDialog, for either the rider or support. Kept in a
     * field so onRequestPermissionsResult can still dial it after the permission prompt returns.
     */
    private String delBoyPhoneNo = "";
    /**
     * True while the ordered-items panel is expanded; only the show and hide handlers change it,
     * and the header tap reads it to choose between them.
     */
    private boolean isExpanding = false;
    /**
     * Seeded from the server value in getBookmarkIconByData on every response, then flipped
     * locally on each bookmark tap.
     */
    private boolean isBookmarkOn = false;
    private DeliveryScheduleDbManager deliveryScheduleDbManager = new DeliveryScheduleDbManager();

    /**
     * Read from the arguments in onCreate (id path) and on every onResume; setRecurringDates
     * decides from it whether the recurring section shows.
     */
    private int mOrderType;

    @Override
    public OrderHistoryDetailPresenter createPresenter() {
        return new OrderHistoryDetailPresenter();
    }

    /**
     * Factory for callers that have an order id as a String. It is stored with putSerializable
     * under the history key; a String is Serializable, so onCreate can read it back with getString
     * and use it as the order id.
     */
    public static OrderHistoryDetailFragment newInstance(OrderStatus orderStatus,
                                                         String orderHistory, int orderType) {
        OrderHistoryDetailFragment orderHistoryDetailFragment = new OrderHistoryDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_ORDER_STATUS, orderStatus);
        bundle.putSerializable(INTENT_ORDER_HISTORY, orderHistory);
        bundle.putInt(INTENT_ORDER_TYPE, orderType);
        orderHistoryDetailFragment.setArguments(bundle);

        return orderHistoryDetailFragment;
    }

    /**
     * Factory for opening an order from its id alone. Only this key makes onCreate check the login
     * status.
     */
    public static OrderHistoryDetailFragment newInstance(String orderId, int orderType) {
        OrderHistoryDetailFragment orderHistoryDetailFragment = new OrderHistoryDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString(INTENT_ORDER_ID, orderId);
        bundle.putInt(INTENT_ORDER_TYPE, orderType);
        orderHistoryDetailFragment.setArguments(bundle);

        return orderHistoryDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before any view exists, because the login screen may need to
        // start straight away.
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey(INTENT_ORDER_HISTORY)) {
                mOrderId = bundle.getString(INTENT_ORDER_HISTORY);
            }
            // Checked after the history key, so if both keys are present the id key wins.
            if (bundle.containsKey(INTENT_ORDER_ID)) {
                mOrderId = bundle.getString(INTENT_ORDER_ID);
                mOrderType = bundle.getInt(INTENT_ORDER_TYPE);

                // A signed-out user is sent to login unless the host already is the login screen.
                // The result returns under REQUEST_CODE to onActivityResult, which refetches the
                // order.
                if (!Util.getLoginStatus() && !(getActivity() instanceof LoginActivity)) {
                    Toast.makeText(getContext(), getString(R.string.txtPleaseLogin), Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_CODE);
                }
            }
        }

        // The listener is set only when the host is the order detail activity; the cancellation
        // callbacks check the same host type before using it.
        if (getActivity() instanceof OrderHistoryDetailAcivity) {
            orderCancellationListener = (OrderCancellationListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_detail, container, false);
        // Fills every @BindView field from the inflated layout; onViewCreated and all later code
        // rely on these references.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txvTitleBar.setText(getString(R.string.txtOrderDetail));
        txvTitleBar.setTypeface(null, Typeface.BOLD);

        // Layout managers are set before the service starts the first fetch, so the adapters the
        // response creates have somewhere to render.
        initAdapters();
        initOrderHistoryHttpService();
        srlOrderDetail.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's name through the base class each time the screen comes back into
        // view.
        sendScreenName("Order Detail");

        Bundle bundle = getArguments();
        if (bundle == null) return;
        // Read again on every resume, so onActivityResult's call to onResume also restores the
        // order type from the arguments.
        mOrderType = bundle.getInt(INTENT_ORDER_TYPE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A successful result only replays onResume.
            onResume();
        }
        // LoginActivity finishes without a result, so a finished login is read from the login
        // status, and the order is fetched again.
        if (requestCode == REQUEST_CODE && Util.getLoginStatus()) {
            getOrderHistoryDetailRequest();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10001 is the request code showCallConfirmationDialog passes when it asks for the call
        // permission. The call starts only if the permission is now held and a number was stored,
        // so a denied prompt or an empty number does nothing.
        if (requestCode == 10001 &&
                PermissionUtil.checkHasCallPermission(getContext()) &&
                !delBoyPhoneNo.isEmpty()
        ) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + delBoyPhoneNo)));
        }
    }

    /**
     * Reached by the swipe gesture and by the cancel-tip dialog's completion callback;
     * stopSwipeRefresh in both response handlers hides the spinner again.
     */
    @Override
    public void onRefresh() {
        getOrderHistoryDetailRequest();
    }

    @OnClick(R.id.btnCancelOrder)
    public void onCancelOrderClicked() {
        // The reasons come from cancelOrder in the latest response. After a pick, the progress
        // dialog shown here is dismissed by cancelRecurringOrder's response callbacks.
        DialogUtil.showCancelOrderDialog(getContext(), cancelOrder.getCancelOptionsList(), new OnCancelOrderClickListener() {
            @Override
            public void onClick(int cancelReasonId, String cancelReason) {
                Util.showProgressDialog(getString(R.string.txtWait), getActivity());
                cancelRecurringOrder(cancelReasonId, cancelReason);
            }
        });
    }

    @OnClick(R.id.btnHome)
    void onHomeClicked() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btnCallRider)
    public void onBtnCallRiderClicked() {
        // Every part of the chain is checked before any phone list is read, so an empty or missing
        // list leaves the tap without effect and get(0) below always has an element.
        if (orderStatusMain != null
                && orderStatusMain.getDeliveryBoy() != null
                && orderStatusMain.getDeliveryBoy().getPhone() != null
                && !orderStatusMain.getDeliveryBoy().getPhone().isEmpty()
        ) {
            List<String> phoneNumberList = orderStatusMain.getDeliveryBoy().getPhone();
            // With several numbers the user first picks one, e.g. two numbers and a tap on the
            // second row confirms the second number; with exactly one, the confirmation opens
            // straight away.
            if (phoneNumberList.size() > 1) {
                DialogUtil.showContactListDialog(getContext(),
                        phoneNumberList,
                        position -> showCallConfirmationDialog(phoneNumberList.get(position)));
            } else {
                showCallConfirmationDialog(phoneNumberList.get(0));
            }
        }
    }

    @OnClick(R.id.btnTrackOrder)
    void onTrackOrderClicked() {
        // Passes the rider id stored by populateDeliveryBoy; the track button is shown only when
        // that method ran and the rider allows tracking.
        getContext().startActivity(
                new Intent(getContext(), MapActivity.class).putExtra("ID", delboyID)
        );
    }


    @OnClick(R.id.txtItemsOrdered)
    public void onItemsOrderedClicked() {
        // The ordered-items header works as a toggle and delegates to the same handlers as the
        // separate show and hide buttons, so isExpanding and the two arrow icons stay in step.
        if (isExpanding) {
            onHideItemClicked();
        } else {
            onShowItemClicked();
        }
    }

    @OnClick(R.id.btnShowItems)
    public void onShowItemClicked() {
        // Each handler sets the flag and swaps the arrow icons along with the animation, so the
        // header toggle sees the current state.
        SlideViewAnimation.expand(linItemDetail);
        isExpanding = true;
        imgHideItems.setVisibility(View.VISIBLE);
        imgShowItems.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnHideItems)
    public void onHideItemClicked() {
        SlideViewAnimation.collapse(linItemDetail);
        isExpanding = false;
        imgShowItems.setVisibility(View.VISIBLE);
        imgHideItems.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnReorder)
    void onReorderClicked() {
        // Starts the reorder flow in the presenter with the vendor id of the loaded order.
        presenter.proceedReorder(mOrderHistory.getVendorId());
    }

    @OnClick(R.id.btnCallSupport)
    public void onCallSupportClicked() {
        // Same pattern as the rider call: checks that a number exists, offers a chooser when there
        // are several, and goes through the same confirmation dialog and stored number.
        if (customerSupport != null
                && customerSupport.getPhone() != null
                && !customerSupport.getPhone().isEmpty()
        ) {
            List<String> phoneNumberList = customerSupport.getPhone();
            if (phoneNumberList.size() > 1) {
                DialogUtil.showContactListDialog(
                        getContext(),
                        phoneNumberList,
                        new OnViewClickListener() {
                            @Override
                            public void onClick(int position) {
                                showCallConfirmationDialog(phoneNumberList.get(position));
                            }
                        }
                );
            } else {
                showCallConfirmationDialog(phoneNumberList.get(0));
            }
        }
    }

    @OnClick(R.id.lytChatSupport)
    public void onChatSupportClicked() {
        configureSyneVikChat();
    }

    @OnClick(R.id.btnBookmark)
    void onImgBookmarkClicked() {
        // State and icon change before the request is sent, so the icon responds at once; the next
        // response's getBookmarkIconByData resets both to the server value.
        isBookmarkOn = !isBookmarkOn;
        imgBookmark.setImageResource(getBookmarkIcon());
        mOrderHistoryHttpService.doOrderBookmarkWithEvent(isBookmarkOn, mOrderHistory.getOrderId());
    }

    @Override
    public void setHistoryDetailsData(OrderHistory orderHistory,
                                      List<Food> foodList,
                                      List<ShoppingCartTotals> shoppingCartTotalList,
                                      OrderStatusMain orderStatusMain,
                                      CancelOrder cancelOrder,
                                      CustomerSupport customerSupport,
                                      CancelTip cancelTip) {
        // Hides the loading cover raised by initOrderHistoryHttpService or the error overlay from
        // onError.
        lytOverlay.setVisibility(View.GONE);
        txtOverlay.setVisibility(View.GONE);
        stopSwipeRefresh();
        mOrderHistory = orderHistory;
        // The cast assumes the service delivers an ArrayList; setDeliverySchedule below relies on
        // the same cast.
        mFoodList = (ArrayList<Food>) foodList;
        this.orderStatusMain = orderStatusMain;
        this.cancelOrder = cancelOrder;
        this.customerSupport = customerSupport;
        // cancelTip is stored before populateSubTotalListView and autoExpandIfCancelTipAvailable
        // because both read the field. mOrderHistory and customerSupport must also be in place
        // before updateView and populateOrderStatusView read them.
        this.cancelTip = cancelTip;
        ImageLoadUtil.loadImage(orderHistory.getVendorLogo(), imgRestaurantImage, R.drawable.foodmandu_placeholder);
        populateSubTotalListView(shoppingCartTotalList);
        autoExpandIfCancelTipAvailable();
        updateView();
        populateOrderStatusView(orderStatusMain);
        populateCustomerSupport(customerSupport);
        populateReorder();
        setRecurringDates();
        showBookmarkIcon();
        setDeliverySchedule((ArrayList<Food>) foodList);
        // Closes the progress dialog opened by getOrderHistoryDetailRequest; it stays open until
        // every section above is filled.
        Util.dismissProgressDialog();
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    @Override
    public void onError() {
        // Unlike the initial loading cover, the overlay now also shows its text, and it stays
        // until a later fetch succeeds.
        stopSwipeRefresh();
        lytOverlay.setVisibility(View.VISIBLE);
        txtOverlay.setVisibility(View.VISIBLE);
    }

    private OrderCancellationListener orderCancellationListener;

    private void showCallConfirmationDialog(final String phoneNo) {
        // Stored before the dialog opens so that, if the permission prompt interrupts,
        // onRequestPermissionsResult still knows which number to dial.
        delBoyPhoneNo = phoneNo;
        DialogUtil.showPoseNegMessageDialog(getContext(),
                getString(R.string.title_confirm),
                getString(R.string.confirm_call),
                getString(R.string.btn_yes),
                getString(R.string.btn_no),
                true,
                new OnDialogClickListener<Void>() {
                    @Override
                    public void onPosClicked() {
                        Intent callIntent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + delBoyPhoneNo));

                        // Without the call permission, the request goes out with code 10001 and
                        // dialing moves to onRequestPermissionsResult; with it, the call starts
                        // here. The context check covers a fragment detached while the dialog was
                        // open.
                        if (!PermissionUtil.checkHasCallPermission(getContext())){
                            PermissionUtil.requestCallPermission(
                                    getActivity(), 10001);
                        } else if (getContext() != null)
                            getContext().startActivity(callIntent);
                    }

                    @Override
                    public void onNegClicked() {

                    }
                });
    }

    private void initAdapters() {
        // Each list gets its own layout manager, since RecyclerView does not allow one manager to
        // serve two lists.
        LinearLayoutManager cartLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager totalLayoutManager = new LinearLayoutManager(getContext());
        rcvshoppingCartItem.setLayoutManager(cartLayoutManager);
        rcvshoppingCartItem.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
        // Nested scrolling is off so both lists move with the surrounding NestedScrollView instead
        // of scrolling on their own.
        rcvshoppingCartItem.setNestedScrollingEnabled(false);

        rcvTotals.setLayoutManager(totalLayoutManager);
        rcvTotals.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
        rcvTotals.setNestedScrollingEnabled(false);
    }

    private void initOrderHistoryHttpService() {
        mOrderHistoryHttpService = new OrderHistoryHttpService(getContext());
        // Registered as listener before the first request, so the response has a target for
        // setHistoryDetailsData or onError.
        mOrderHistoryHttpService.mHistoryDetailsListener = this;
        mOrderHistoryHttpService.setSwipeToRefresh();
        // The overlay without its text acts as a loading cover until the first response arrives.
        lytOverlay.setVisibility(View.VISIBLE);
        txtOverlay.setVisibility(View.GONE);
        getOrderHistoryDetailRequest();
    }

    private void getOrderHistoryDetailRequest() {
        // Without an order id in the arguments nothing is fetched and the loading cover stays up.
        // The progress dialog opened here closes at the end of setHistoryDetailsData.
        if (mOrderId != null) {
            Util.showProgressDialog("", getContext());
            mOrderHistoryHttpService.getOrderHistoryDetail(getContext(), mOrderId);
        }
    }

    private void populateOrderStatusView(OrderStatusMain orderStatus) {
        ImageLoadUtil.loadHomeImage(getContext(), orderStatus.getStatusImage(), imgOrderStatus, R.drawable.ph_o);
        ImageResizeUtil.setLayoutOHeight(getContext(), imgOrderStatus);
        // The rating section is hidden on every response and only showHideLayoutsByStatus shows it
        // again, so a refresh never keeps a section the new status does not allow.
        lytOrderRating.setVisibility(View.GONE);
        lytFeedbackSeparator.setVisibility(View.GONE);

        if (orderStatus.getTitle() != null && !orderStatus.getTitle().isEmpty()) {
            txtOrderStatusHeader.setText(orderStatus.getTitle());
            txtOrderStatusHeader.setVisibility(View.VISIBLE);
        } else {
            txtOrderStatusHeader.setVisibility(View.GONE);
        }

        if (orderStatus.getCancellationReason() != null && !orderStatus.getCancellationReason().isEmpty()) {
            txtCancelReason.setText(orderStatus.getCancellationReason());
            txtCancelReason.setVisibility(View.VISIBLE);
        } else {
            txtCancelReason.setVisibility(View.GONE);
        }

        showHideLayoutsByStatus(orderStatus);

        // The rider section follows the order's flag, not the status object, so mOrderHistory must
        // already hold the new response; populateDeliveryBoy runs only when the section is shown.
        if (mOrderHistory != null && mOrderHistory.isShowRiderSection()) {
            lytDeliveryBoy.setVisibility(View.VISIBLE);
            lytDeliverySeparator.setVisibility(View.VISIBLE);
            populateDeliveryBoy(orderStatus.getDeliveryBoy());
        } else {
            lytDeliveryBoy.setVisibility(View.GONE);
            lytDeliverySeparator.setVisibility(View.GONE);
        }
    }

    private void populateCustomerSupport(CustomerSupport customerSupport) {
        txtCustomerSupport.setText(customerSupport.getTitle());
    }

    private void populateReorder() {
        // The bar is only ever made visible here; a later response that no longer allows reorder
        // does not hide it.
        if (mOrderHistory.isCanReorder()) {
            showReorderToolbar();
        }
    }

    private void showReorderToolbar() {
        lytReorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void doReorder() {
        // Confirms before reordering; a detached fragment has no context for the dialog, so the
        // request is dropped.
        if (getContext() == null) return;

        DialogUtil.showPoseNegMessageDialog(getContext(),
                getString(R.string.title_confirm),
                getString(R.string.confirm_reorder),
                getString(R.string.btn_yes),
                getString(R.string.btn_no),
                true,
                new OnDialogClickListener<Void>() {
                    @Override
                    public void onPosClicked() {
                        callReorder();
                    }

                    @Override
                    public void onNegClicked() {

                    }
                });
    }

    @Override
    public void showVendorUnavailableMessage(@Nullable Integer id) {
        // The argument is a string resource id; null means there is no message and nothing is
        // shown.
        if (id != null){
            errorsDialog(getString(id));
        }
    }

    @Override
    public void navigateToBasket(@NonNull final ArrayList<String> itemsNo,
                                 @NonNull String restaurantId){
        if (getContext() != null){
            Routes.INSTANCE.navigateToBasket(getContext(), itemsNo, restaurantId);
        }
    }

    @Override
    public void checkItemInBasket() {
        // Asks the presenter to check the local basket for items from this order's vendor.
        presenter.syncShoppingCart(mOrderHistory.getVendorId());
    }

    @Override
    public void showItemInBaskedUI(ShoppingCart shoppingCart) {
        // A null cart means there is nothing to warn about, so no dialog opens.
        if (shoppingCart == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXISTING_CART_ID",
                shoppingCart.getmRestaurantId());
        // Update goes ahead with the reorder; delete asks the presenter to clear the existing cart
        // for this vendor.
        OnExistingItemsClicked clicked = new OnExistingItemsClicked() {
            @Override
            public void onUpdateClicked() {
                callReorder();
            }

            @Override
            public void onDeleteClicked() {
                presenter.deleteExistingCart(mOrderHistory.getVendorId());
            }
        };
        ExistingItemsDialogFragment fragment = new ExistingItemsDialogFragment(clicked);
        fragment.setArguments(bundle);
        // Without a fragment manager (e.g. once detached) the dialog is skipped.
        if (getFragmentManager() != null){
            fragment.show(getFragmentManager(),
                    ExistingItemsDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void callReorder() {
        // Reorders the food list and vendor of the latest response, so the items match what the
        // screen shows.
        presenter.doReorder(mFoodList, mOrderHistory.getVendorId());
    }

    @Override
    public void showNoItems(@Nullable Integer id) {
        if (id != null){
            errorsDialog(getString(id));
        }
    }

    private void showHideLayoutsByStatus(OrderStatusMain orderStatus) {
        // Upper-casing makes the match case-insensitive, e.g. "Delivered" and "complete" both show
        // the rating section; any other status leaves it hidden from the reset in
        // populateOrderStatusView.
        switch (orderStatus.getStatus().toUpperCase()) {
            case "DELIVERED":
            case "COMPLETE":
                showFeedback();
                break;
        }
    }



    private void populateDeliveryBoy(DeliveryBoy deliveryBoy) {
        // The id arrives as text and is parsed for the map screen's extra; a non-numeric id throws
        // NumberFormatException here.
        delboyID = Integer.parseInt(deliveryBoy.getId());
        ImageLoadUtil.loadImage(deliveryBoy.getImage(), imgDeliveryBoy, R.drawable.ic_delboy_placeholder);
        txtDeliveryBoyName.setText(deliveryBoy.getName());
        txtDeliveryBoyDetail.setText(deliveryBoy.getDetails());

        // Call and track buttons follow the rider's own flags, so the rider section can show with
        // either, both or neither action.
        if (deliveryBoy.isCallRiderAvailable()) {
            lytCallRider.setVisibility(View.VISIBLE);
        } else {
            lytCallRider.setVisibility(View.GONE);
        }

        if (deliveryBoy.isTrackRiderAvailable()) {
            lytTrackOrder.setVisibility(View.VISIBLE);
        } else {
            lytTrackOrder.setVisibility(View.GONE);
        }
    }

    private void showFeedback() {
        String[] textArrForRating = new String[]{getString(R.string.txtRateExperience)};
        String[] textArrForFeedback = new String[]{getString(R.string.txtServiceExperience)};
        lytOrderRating.setVisibility(View.VISIBLE);
        lytFeedbackSeparator.setVisibility(View.VISIBLE);
        // An existing feedback id switches the prompt from the rating text to the
        // service-experience text.
        txtFeedback.setTexts(mOrderHistory.getOrderFeedbackId() != 0 ?
                textArrForFeedback : textArrForRating);

        // A positive score shows the stored stars instead of the rate prompt, e.g. score 4 fills
        // four stars.
        if (mOrderHistory.getFeedbackScore() > 0) {
            lytRateOrder.setVisibility(View.GONE);
            lytRatedOrder.setVisibility(View.VISIBLE);
            rtbRatedOrder.setRating((float) mOrderHistory.getFeedbackScore());
        } else { // No rating available yet.
            lytRateOrder.setVisibility(View.VISIBLE);
            lytRatedOrder.setVisibility(View.GONE);
        }

        // The whole rating row opens the feedback screen whether or not a score exists.
        lytOrderRating.setOnClickListener(view -> navigateToFeedback());
    }

    private void setRecurringDates() {
        // order type 2 is a recurring order
        if (mOrderType == 2) {
            lytDays.setVisibility(View.VISIBLE);
            lytOrderRepeat.setVisibility(View.VISIBLE);
            // The recurring fields are shown as sent, with no reformatting; the day string goes to
            // highlightSelectedDays.
            txtOrderStart.setText(mOrderHistory.getRecurringStartDate());
            txtOrderEnd.setText(mOrderHistory.getRecurringEndDate());
            txtOrderTime.setText(mOrderHistory.getRecurringTime());
            highlightSelectedDays(mOrderHistory.getRecurringDaysOfWeek());
        } else {
            lytDays.setVisibility(View.GONE);
            lytOrderRepeat.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        // Both formatters use the default locale. The input pattern is month/day/year with a
        // 24-hour time; the output has a short month name and a 12-hour time with AM/PM, e.g.
        // 18:30 becomes 6:30PM.
        SimpleDateFormat currentFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        SimpleDateFormat orderFormat = new SimpleDateFormat("MMM d yyyy h:mma");

        // Chat visibility comes from customerSupport, which setHistoryDetailsData stores before
        // calling this method.
        if (this.customerSupport.isShowChatOption()){
            lytChatSupport.setVisibility(View.VISIBLE);
        } else {
            lytChatSupport.setVisibility(View.GONE);
        }

        if (mOrderHistory != null && mOrderHistory.isAllowCancellation()){
            lytCancelOrder.setVisibility(View.VISIBLE);
        } else {
            lytCancelOrder.setVisibility(View.GONE);
        }

        if (txtOrderDate != null) {
            // If the date does not match the input pattern, the stack trace is printed and the
            // order date text stays as it was.
            try {
                Date date = currentFormat.parse(mOrderHistory.getOrderDate());
                txtOrderDate.setText(orderFormat.format(date));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        txtRestaurantName.setText(mOrderHistory.getVendorName());
        txtOrderNo.setText("#" + mOrderHistory.getOrderNumber());
        setRestaurantLocation();
        if (txtPaymentMethod != null) {
            txtPaymentMethod.setText(mOrderHistory.getPaymentMethod());
        }
        txtDeliverDate.setText(mOrderHistory.getDeliveryDateTime());
        // The total arrives as text and is shown with two decimals, e.g. "450" becomes "Rs.
        // 450.00"; non-numeric text throws NumberFormatException.
        txtTotal.setText(String.format("Rs. %.2f", Double.parseDouble(mOrderHistory.getOrderTotal())));
        // The organization line is added only when it is not empty, so an empty organization gives
        // three lines: name, address, phone.
        txtDeliverTo.setText(
                mOrderHistory.getFullName() + "\n" +
                    (mOrderHistory.getOrganization().isEmpty() ?
                        mOrderHistory.getOrganization() : mOrderHistory.getOrganization()  + "\n"
                    ) +
                    mOrderHistory.getDeliveryAddress() + "\n" + mOrderHistory.getPhoneNumber()
        );

        // The note is written only when present; without one, the view keeps its previous text.
        if (mOrderHistory.getOrderNote() != null && !mOrderHistory.getOrderNote().isEmpty()) {
            txtSpecialInstruction.setText(mOrderHistory.getOrderNote());
        }

        // The adapter is set up only for a non-empty list, which setFoodAdapter needs because it
        // reads the first item's restaurant id.
        if (mFoodList != null && mFoodList.size() > 0) {
            hideNoItems();
            setFoodAdapter();
        } else {
            showNoItems();
        }

    }

    private void setRestaurantLocation() {
        if (mOrderHistory.getVendorLocation() != null && !mOrderHistory.getVendorLocation().isEmpty()) {
            txtRestaurantLocation.setText(mOrderHistory.getVendorLocation());
            txtRestaurantLocation.setVisibility(View.VISIBLE);
        } else {
            txtRestaurantLocation.setVisibility(View.GONE);
        }
    }

    private void hideNoItems() {
        txtNoItems.setVisibility(View.GONE);
    }

    private void showNoItems() {
        txtNoItems.setVisibility(View.VISIBLE);
    }

    private void setFoodAdapter() {
        // The header shows the item count, e.g. three foods give "3 " followed by the
        // ordered-items text.
        txtItemsOrdered.setText(mFoodList.size() + " " + getString(R.string.txtItemsOrdered));
        if (rcvshoppingCartItem != null) {
            // The adapter is created on the first response only; later calls reuse it and just
            // notify it of changes.
            if (mFoodListAdapter == null) {
                mFoodListAdapter = new CartItemAdapter(
                        getContext(),
                        mFoodList,
                        mFoodList.get(0).getRestaurantId(),
                        true,
                        position -> { },
                        targetId -> {
                            // Looks up the tapped item's delivery schedule in the local store and
                            // shows it in a popup.
                            DeliverySchedule schedule =
                                    deliveryScheduleDbManager.getDeliveryScheduleByTargetId(targetId);

                            Routes.INSTANCE.showDeliverySchedulePopup(this, schedule);
                        },
                        position ->{
                            ((FragmentActivity) getContext()).getSupportFragmentManager();
                            // Opens the update-cart screen for the tapped item, using the first
                            // item's restaurant id for the whole order.
                            Routes.INSTANCE.navigateToUpdateCart(
                                    (AppCompatActivity) getContext(),
                                    new FoodMenu(new Category(), mFoodList.get(position)),
                                    mFoodList.get(0).getRestaurantId(),
                                    "UPDATE_BASKET",
                                    getActivity() instanceof RestaurantDetailSearchActivity);
                        }
                );
            } else { mFoodListAdapter.notifyDataSetChanged(); }

            rcvshoppingCartItem.setAdapter(mFoodListAdapter);
        }
    }

    private void navigateToFeedback() {
        // Opens feedback in the host's container with this order's id and feedback id; the final
        // argument is passed as true, and the slide-up animation is applied afterwards.
        Routes.INSTANCE.openFragment(
                R.id.container,
                getContext(),
                SendFeedbackFragmentNew.newInstance(
                        mOrderId,
                        mOrderHistory.getOrderFeedbackId()
                ),
                true
        );

        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
        }
    }

    private void highlightSelectedDays(String dates) {
        // Each character is read as a digit, with 1 to 7 mapping Sunday to Saturday. Any other
        // character, such as a comma, is ignored, e.g. "1,3,5" activates Sunday, Tuesday and
        // Thursday. Days are never deactivated here.
        for (int i = 0; i < dates.length(); i++) {
            switch (Character.getNumericValue(dates.charAt(i))) {
                case 1:
                    sunday.setActivated(true);
                    break;
                case 2:
                    monday.setActivated(true);
                    break;
                case 3:
                    tuesday.setActivated(true);
                    break;
                case 4:
                    wednesday.setActivated(true);
                    break;
                case 5:
                    thursday.setActivated(true);
                    break;
                case 6:
                    friday.setActivated(true);
                    break;
                case 7:
                    saturday.setActivated(true);
                    break;
            }
        }
    }

    private void populateSubTotalListView(List<ShoppingCartTotals> shoppingCartTotals) {
        if (rcvTotals != null) {
            shoppingCartTotalList.clear();
            shoppingCartTotalList.addAll(shoppingCartTotals);

            // A new adapter is built on every response. The cancel-tip option is enabled only when
            // the response allows it, and taps reach tipListener.
            mTotalListAdapter = new CartSubTotalAdapter(
                    getContext(),
                    shoppingCartTotalList,
                    false,
                    false,
                    cancelTip != null && cancelTip.getCanCancelTip(),
                    tipListener
            );

            mTotalListAdapter.notifyDataSetChanged();
            rcvTotals.setAdapter(mTotalListAdapter);
        }
    }

    private void cancelRecurringOrder(int cancelReasonId, final String cancelReason) {
        // Posts the chosen reason. Success, failure and finish each dismiss the progress dialog
        // opened by the cancel dialog's handler.
        FoodManduRestClient.postJson("order/CancelOrderByReason ",
                makeCancelOrderJson(cancelReasonId, cancelReason),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                        Util.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String message = jsonObject.optString("MsgText");
                            // With a server message, the host is notified and the order refetched
                            // only after the success dialog's callback runs; without one, both
                            // happen at once. Either way the screen reloads to show the cancelled
                            // state.
                            if (!message.isEmpty()) {
                                Util.successDialogCallback(getContext(), message, orderCancelled -> {
                                    if (getActivity() instanceof OrderHistoryDetailAcivity) {
                                        orderCancellationListener.orderCancelled(mOrderId);
                                    }
                                    getOrderHistoryDetailRequest();
                                    return true;
                                });
                            } else {
                                if (getActivity() instanceof OrderHistoryDetailAcivity) {
                                    orderCancellationListener.orderCancelled(mOrderId);
                                }
                                getOrderHistoryDetailRequest();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody, Throwable error) {
                        Util.dismissProgressDialog();

                        // A connection toast appears only when there is no response body; other
                        // failures close the dialog without a message.
                        if (responseBody == null) {
                            Util.toast(getActivity(), getString(R.string.errorNoConnection));
                        }
                    }

                    @Override
                    public void onServiceUnavailable(String responseBody) {
                        navigateToMaintenanceMode(responseBody);
                    }

                    @Override
                    public void onFinish() {
                        Util.dismissProgressDialog();
                    }
                }
        );
    }

    private RequestParams makeCancelOrderJson(int cancelReasonId, String cancelReason) {
        // Request body for the cancel call: the order id from the arguments plus the chosen
        // reason's id and text.
        RequestParams cancelOrderJson = new RequestParams();
        cancelOrderJson.put("OrderId", mOrderId);
        cancelOrderJson.put("CancelReasonId", cancelReasonId);
        cancelOrderJson.put("Reason", cancelReason);

        return cancelOrderJson;
    }

    private void configureSyneVikChat() {
        SyneVikCredentials credentials = syneVikDbManager.getCredentials();
        Map<String, Object> mAttributes = new HashMap<>();

        UserInfo userInfo = Util.getUserInfo();

        // Order details go into the chat attributes only once a response has loaded; customerId
        // falls back to 0 when no user info is stored.
        if (mOrderHistory != null){
            mAttributes.put("vendor", mOrderHistory.getVendorName());
            mAttributes.put("orderNumber", mOrderHistory.getOrderNumber());
            mAttributes.put("customerId", userInfo != null ? userInfo.getUserId() : 0);
            mAttributes.put("deliveryDateTime", mOrderHistory.getDeliveryDateTime());
        }

        SynevikInitializerUtil.configureSyneVikChat(getContext(), credentials, mAttributes);
    }

    private void showBookmarkIcon() {
        imgBookmark.setImageResource(getBookmarkIconByData());
    }

    private int getBookmarkIcon() {
        if (isBookmarkOn) {
            return R.drawable.ic_bookmark_on;
        }
        return R.drawable.ic_bookmark_off;
    }

    private int getBookmarkIconByData() {
        // Syncs the local flag from the server on each response, so the next tap toggles from the
        // stored state and not the last local one.
        isBookmarkOn = mOrderHistory.isBookmarked();

        if (mOrderHistory.isBookmarked()) {
            return R.drawable.ic_bookmark_on;
        }
        return R.drawable.ic_bookmark_off;
    }

    private void stopSwipeRefresh() {
        // Checked first so the refreshing state is cleared only while the spinner is actually
        // running.
        if (srlOrderDetail.isRefreshing()) {
            srlOrderDetail.setRefreshing(false);
        }
    }

    private RiderTipListener tipListener = new RiderTipListener() {
        @Override
        public void onCancelTipClicked() {
            Logger.d("canceltip", "canceltipclicked");
            // The dialog gets the order id and the server's alert text; its completion callback
            // refreshes the order so the totals show the tip removed.
            CancelTipDialogFragment dialogFragment = new CancelTipDialogFragment(mOrderId,
                    cancelTip.getCancelTipAlertMsg(), () -> {
                        onRefresh();
                    });
            // Skips the dialog when the fragment is no longer attached to an activity.
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialogFragment.show(requireActivity()
                                .getSupportFragmentManager(),
                                "CancelReason");
            }
        }

        @Override
        public void onTipSelected(@NotNull String tip) {

        }
    };

    private void autoExpandIfCancelTipAvailable() {
        // The flag is a nullable Boolean, so null is checked before unboxing; when the tip can be
        // cancelled, the items panel opens so the option is in view.
        if (cancelTip != null && cancelTip.getCanCancelTip() != null && cancelTip.getCanCancelTip()) {
            onShowItemClicked();
        }
    }

    private void setDeliverySchedule(ArrayList<Food> mFoodList) {
        // Each food gets the icon of its delivery schedule from the local store; foods without a
        // matching schedule keep their current icon.
        for (Food food : mFoodList) {
            DeliverySchedule deliverySchedule =
                    deliveryScheduleDbManager.getDeliveryScheduleByTargetId(
                            food.getProductDeliveryTargetId()
                    );
            if (deliverySchedule != null){
                food.setDeliveryScheduleIcon(deliverySchedule.getTargetIcon());
            }
        }
    }
}
