/*
 * Shows the user's completed orders as a paged list that loads more as the outer scroll view is
 * scrolled, with an optional restaurant and date filter and a bookmark-only toggle. Each reload
 * goes through initOrderHistoryHttpService, which resets the page counter and the list and first
 * asks for pending orders. The reply to that pending request only triggers a request for page 1 of
 * completed orders in setOrderHistoryList. Completed or cancelled replies are appended to
 * orderHistoriesPast through setPastOrdersAdapter, while the scroll callback raises
 * mCurrentPagePastOrders and adds a null loading row before each further page. The filter screen,
 * the bookmark button, pull to refresh and OrderDetailEvent all restart this chain.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.enums.OrderStatus;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.feedback.FeedbackActivity;
import com.app.foodmandu.feature.http.OrderHistoryHttpService;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailFragment;
import com.app.foodmandu.feature.orderHistory.orderHistoryList.filter.OrderHistoryFilterActivity;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.RangeCalendar;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.event.OrderDetailEvent;
import com.app.foodmandu.model.listener.OnOrderListClickListener;
import com.app.foodmandu.model.listener.OrderHistoryListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.EndlessNestedScrollViewScrollListener;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.app.foodmandu.util.routes.Routes;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryFragment extends MasterFragment implements OrderHistoryListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size for completed-order requests; the pending request that starts a reload passes 0
     * instead.
     */
    private static final int pageSize = 20;

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.recyclerView_past_orders)
    RecyclerView recyclerViewPastOrders;
    @BindView(R.id.lbl_past_orders)
    TextView lblPastOrders;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.imgBookmark)
    ImageView imgBookmark;
    @BindView(R.id.imgHome)
    ImageView imgHome;
    @BindView(R.id.imgFilter)
    ImageView imgFilter;
    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;

    /**
     * Built in initCallback from the layout manager made in initAdapters, and attached to
     * nestedScrollView, so paging follows the outer scroll view rather than the RecyclerView.
     */
    private EndlessNestedScrollViewScrollCallback endlessParentScrollCallback;
    private LoadProgressWheel strWheel;
    private LinearLayoutManager mLayoutManagerPast;
    private OrderHistoryAdapter mOrderHistoryPastAdapter;
    /**
     * The adapter is built on this same list, so it is cleared and appended in place, never
     * replaced. While a next page is requested, a trailing null entry stands for the loading row.
     */
    private ArrayList<OrderHistory> orderHistoriesPast = new ArrayList<>();
    /**
     * One-based page of completed orders last requested. It is reset to 1 on each reload and
     * stepped back when a later page comes back empty.
     */
    private int mCurrentPagePastOrders;
    private OrderHistoryHttpService mOrderHistoryHttpService;
    /**
     * When true, completed-order requests carry mRestaurant and the stored date range; resetAll
     * clears it.
     */
    private boolean isFiltered;
    private Restaurant mRestaurant;
    private ArrayList<OrderHistory> unfilteredOrderHistory = new ArrayList<>();
    /**
     * Sent to the filter screen and read back from its result so that screen can restore its
     * selection.
     */
    private int selectedPosition = 0;
    /**
     * Filter date range. When both dates are empty, requests send no RangeCalendar; resetAll
     * leaves both as they are.
     */
    private String startDate = "";
    private String endDate = "";
    private boolean isBookmarkOn = false;
    private boolean isFirstLoad = true;

    /**
     * Flips the bookmark flag of the row at position, redraws that row and sends the new state
     * with the order id to the server. Nothing happens when the list is empty.
     */
    private void processBookmarkClick(int position) {
        if (orderHistoriesPast != null && !orderHistoriesPast.isEmpty()) {
            OrderHistory item = orderHistoriesPast.get(position);
            boolean isBookmarked = !item.isBookmarked();
            item.setBookmarked(isBookmarked);
            item.setBookMarkId(!isBookmarked ? 1 : 0);
            mOrderHistoryPastAdapter.notifyItemChanged(position);
            mOrderHistoryHttpService.doOrderBookmark(item.isBookmarked(), item.getOrderId());
        }
    }

    /**
     * Row callbacks from OrderHistoryAdapter; each position indexes orderHistoriesPast.
     * onRatedOrderClick sends feedback id 1 and onRateOrderClick sends 0 to FeedbackActivity.
     */
    private OnOrderListClickListener listener = new OnOrderListClickListener() {
        @Override
        public void onRatedOrderClick(int position) {
            navigateToFeedback(orderHistoriesPast.get(position).getOrderId(), 1);
        }

        @Override
        public void onRateOrderClick(int position) {
            navigateToFeedback(orderHistoriesPast.get(position).getOrderId(), 0);
        }

        @Override
        public void onItemClick(int position, OrderStatus status, String orderId) {
            Routes.INSTANCE.addFragment((AppCompatActivity) getActivity(), OrderHistoryDetailFragment.newInstance(status, orderId, -1), "ORDER_HISTORY_DETAIL_FRAGMENT");
        }

        @Override
        public void onBookmarkClick(int position) {
            processBookmarkClick(position);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_fragment_new, container, false);
        ButterKnife.bind(this, view);
        strWheel = new LoadProgressWheel(swipeToRefresh, getContext());
        swipeToRefresh.setOnRefreshListener(this);
        // initAdapters must run before initCallback, because the scroll callback is built from
        // mLayoutManagerPast. The adapter is still null at this point and is set once the first
        // completed page arrives.
        initAdapters();
        initCallback();
        // Starts the first load without a restaurant filter.
        initOrderHistoryHttpService(null);
        nestedScrollView.setOnScrollChangeListener(endlessParentScrollCallback);
        return view;
    }

    private void showFragToolBar() {
        txvTitleBar.setText(getString(R.string.txtOrderHistory));
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
        initClickListener();
    }

    private void initClickListener() {
        // Toggling the bookmark filter swaps the icon, drops any restaurant filter and reloads
        // from page 1 with the new bookmark value.
        imgBookmark.setOnClickListener(v -> {
            isBookmarkOn = !isBookmarkOn;
            updateBookMark();
            resetAll();
        });

        imgFilter.setOnClickListener(v -> {
            // Request code 100 is matched in onActivityResult. The selection travels under the key
            // "selected_postion" as spelled, and the result is read with the same key.
            Intent intent = new Intent(getActivity(), OrderHistoryFilterActivity.class).putExtra("selected_postion", selectedPosition);
            startActivityForResult(intent, 100);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
            }
        });
    }


    private void initCallback() {
        endlessParentScrollCallback = new EndlessNestedScrollViewScrollCallback(mLayoutManagerPast);
    }


    private int getBookmarkIcon() {
        int resId;
        if (isBookmarkOn) {
            resId = R.drawable.ic_bookmark_on;
        } else {
            resId = R.drawable.ic_bookmark_off;
        }
        return resId;
    }

    /**
     * Resets paging to page 1, hides and empties the list, and builds a fresh
     * OrderHistoryHttpService. It then requests pending orders with size 0 for the given
     * restaurant and the stored date range, or no range when both dates are empty. Only the reply
     * to this request starts the completed-order load.
     */
    private void initOrderHistoryHttpService(Restaurant restaurant) {
        mCurrentPagePastOrders = 1;
        setEmptyPast(true);
        orderHistoriesPast.clear();
        // When not filtered, the adapter is not told about the cleared list. The RecyclerView
        // stays hidden by setEmptyPast(true) until page 1 arrives, and then setPastOrdersAdapter
        // calls notifyDataSetChanged.
        if (isFiltered && mOrderHistoryPastAdapter != null) {
            mOrderHistoryPastAdapter.notifyDataSetChanged();
        }
        mOrderHistoryHttpService = new OrderHistoryHttpService(getContext());
        mOrderHistoryHttpService.setSwipeToRefresh();
        mOrderHistoryHttpService.getHttpOrderHistory(
                mCurrentPagePastOrders,
                OrderStatus.PENDING,
                restaurant,
                startDate.isEmpty() && endDate.isEmpty() ? null : new RangeCalendar(startDate, endDate),
                0,
                this,
                getBookmarkValue());
    }


    // For the initial loading
    private void initAdapters() {
        mLayoutManagerPast = new LinearLayoutManager(getContext());
        recyclerViewPastOrders.setLayoutManager(mLayoutManagerPast);
        recyclerViewPastOrders.addItemDecoration(new HorizontalDividerItemDecoration(getContext(), R.drawable.horizontal_blank_line_divider));
        // With nested scrolling off, the RecyclerView scrolls as part of nestedScrollView, whose
        // scroll events drive paging.
        recyclerViewPastOrders.setNestedScrollingEnabled(false);
        // On this first call mOrderHistoryPastAdapter is still null, so the RecyclerView has no
        // adapter yet.
        recyclerViewPastOrders.setAdapter(mOrderHistoryPastAdapter);
    }

    /**
     * Posts the change to the RecyclerView's message queue, so the list and adapter are updated on
     * the UI thread. It does nothing when the view field is null, as after unbinding.
     */
    private void setPastOrdersAdapter(final OrderStatus orderStatus, final ArrayList<OrderHistory> newOrderHistriesPast) {
        if (recyclerViewPastOrders != null) {
            recyclerViewPastOrders.post(new Runnable() {
                @Override
                public void run() {
                    // Create the adapter on the first result, otherwise append the newly loaded page
                    if (mOrderHistoryPastAdapter == null) {
                        orderHistoriesPast.addAll(newOrderHistriesPast);
                        mOrderHistoryPastAdapter = new OrderHistoryAdapter(getContext(), orderHistoriesPast, orderStatus, listener);
                        recyclerViewPastOrders.setAdapter(mOrderHistoryPastAdapter);
                    } else {
                        // check for null in order to remove loading view.
                        if (orderHistoriesPast.contains(null)) {
                            orderHistoriesPast.remove(orderHistoriesPast.size() - 1);
                            mOrderHistoryPastAdapter.notifyItemRemoved(orderHistoriesPast.size());
                        }
                        orderHistoriesPast.addAll(newOrderHistriesPast);
                        // Page 1 follows a reload that cleared the list, so the whole data set is
                        // refreshed rather than a range.
                        if (mCurrentPagePastOrders == 1) {
                            mOrderHistoryPastAdapter.notifyDataSetChanged();
                        } else {
                            // Start index is the first new item. With 20 old rows and 20 new,
                            // size 40 gives start 20, where the first new row sits.
                            mOrderHistoryPastAdapter.notifyItemRangeInserted(orderHistoriesPast.size() - newOrderHistriesPast.size(), newOrderHistriesPast.size());
                        }
                    }
                    // With rows, the list shows and the empty text hides. With none, the list
                    // hides and txtEmpty shows.
                    if (orderHistoriesPast.size() > 0)

                    {
                        setEmptyPast(false);
                        setEmptyTxt(false);
                    } else

                    {
                        setEmptyPast(true);
                    }

                    if (orderHistoriesPast.size() < 1) {
                        setEmptyTxt(true);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setOrderHistoryList(int currentPage, List<OrderHistory> orderHistoryList, int statusCode, OrderStatus orderStatus, String msg) {
        if (statusCode == 401) {
            showSessionTimeOutDialog();
        } else {

            if (orderHistoryList != null && orderStatus == OrderStatus.PENDING) {
                // Pending result received: request the first page of completed orders
                mCurrentPagePastOrders = 1;
                if (isFiltered) {
                    Util.showProgressDialog("", getContext());
                    mOrderHistoryHttpService.getHttpOrderHistory(mCurrentPagePastOrders, OrderStatus.COMPLETED, mRestaurant, startDate.isEmpty() && endDate.isEmpty() ? null : new RangeCalendar(startDate, endDate), pageSize, this, getBookmarkValue());
                } else {
                    Util.showProgressDialog("", getContext());
                    mOrderHistoryHttpService.getHttpOrderHistory(mCurrentPagePastOrders, OrderStatus.COMPLETED, null, null, pageSize, this, getBookmarkValue());
                }
            } else if (orderHistoryList != null && orderStatus == OrderStatus.COMPLETED || orderStatus == OrderStatus.CANCELLED) {
                // Deliverd status setting its own data
                endlessParentScrollCallback.setLoading(false);
                // An empty later page steps the counter back, so the next scroll asks for the same
                // page again. For example, if page 3 comes back empty, the counter drops to 2 and
                // onLoadMore raises it to 3 again.
                if (orderHistoryList.size() == 0 && (mCurrentPagePastOrders > 1)) {
                    mCurrentPagePastOrders -= 1;
                }
                this.setPastOrdersAdapter(orderStatus, (ArrayList<OrderHistory>) orderHistoryList);

            } else if (statusCode == 400 && orderHistoryList != null && orderHistoryList.size() == 0) {
                if (orderStatus == OrderStatus.COMPLETED || orderStatus == OrderStatus.CANCELLED) {

                    // The loading flag is cleared so later scrolls can ask again. The empty list
                    // passed next only removes the loading row and refreshes the empty-state
                    // views.
                    endlessParentScrollCallback.setLoading(false);
                    // check for null in order to remove loading view.
                    setPastOrdersAdapter(orderStatus, new ArrayList<>());

                    if (mCurrentPagePastOrders > 1)
                        mCurrentPagePastOrders -= 1;
                }
                // Shown for any 400 reply with an empty list, whatever its status.
                Util.errorsDialog(getContext(), msg);

            } else {
                // Any other reply lands here: the loading row and counter are undone for completed
                // or cancelled replies, and the message is shown in every case.
                if (orderStatus == OrderStatus.COMPLETED || orderStatus == OrderStatus.CANCELLED) {
                    // check for null in order to remove loading view.
                    endlessParentScrollCallback.setLoading(false);
                    setPastOrdersAdapter(orderStatus, new ArrayList<>());

                    if (mCurrentPagePastOrders > 1)
                        mCurrentPagePastOrders -= 1;
                }
                Util.errorsDialog(getContext(), msg);
            }
        }
    }


    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    /**
     * lblPastOrders is hidden in both cases; only the RecyclerView follows isEmpty.
     */
    private void setEmptyPast(boolean isEmpty) {

        // set Past Orders visibility and their recyclerview according to data
        lblPastOrders.setVisibility(View.GONE);
        recyclerViewPastOrders.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setEmptyTxt(boolean isEmpty) {

        txtEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

    }

    // This method is only used to get data on page reload after pull to refresh happens.
    @Override
    public void onRefresh() {
        // Pull to refresh also switches bookmark-only off and, through resetAll, drops the
        // restaurant filter before reloading.
        isBookmarkOn = false;
        updateBookMark();
        strWheel.dismissRefreshDialog();
        resetAll();
    }

    /**
     * Clears the restaurant filter and reloads from page 1. startDate, endDate and
     * selectedPosition stay set, so the pending request still carries a stored range, while
     * completed requests send none because isFiltered is false.
     */
    private void resetAll() {
        recyclerViewPastOrders.setVisibility(View.VISIBLE);
        isFiltered = false;
        mRestaurant = null;
        initOrderHistoryHttpService(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so OrderDetailEvent reloads reach the
        // fragment only while it is resumed.
        EventBus.getDefault().register(this);
        sendScreenName("Order History");
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the filter screen stores the restaurant, selection and dates, marks the
        // list filtered and reloads with that restaurant.
        if (requestCode == 100 && resultCode == getActivity().RESULT_OK) {
            isFiltered = true;
            mRestaurant = (Restaurant) data.getSerializableExtra("restaurant_data");
            selectedPosition = data.getExtras().getInt("selected_postion");
            startDate = data.getExtras().getString("start_date");
            endDate = data.getExtras().getString("end_date");
            initOrderHistoryHttpService(mRestaurant);
        }
    }

    @SuppressWarnings("unused")
    void refreshList() {
        initOrderHistoryHttpService(null);
    }

    private class EndlessNestedScrollViewScrollCallback extends EndlessNestedScrollViewScrollListener {

        EndlessNestedScrollViewScrollCallback(RecyclerView.LayoutManager layoutManager) {
            super(layoutManager);
        }

        /**
         * Acts only when rows are already shown. It raises the page, appends a null loading row
         * when the adapter exists, and requests the next completed page with the current filters
         * and bookmark value. The page argument from the listener is not used;
         * mCurrentPagePastOrders is the number sent.
         */
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (orderHistoriesPast.size() > 0) {
                mCurrentPagePastOrders++;
                if (mOrderHistoryPastAdapter != null) {
                    orderHistoriesPast.add(null);
                    mOrderHistoryPastAdapter.notifyItemInserted(orderHistoriesPast.size() - 1);
                }
                if (isFiltered) {
                    mOrderHistoryHttpService.getHttpOrderHistory(mCurrentPagePastOrders, OrderStatus.COMPLETED, mRestaurant, startDate.isEmpty() && endDate.isEmpty() ? null : new RangeCalendar(startDate, endDate), pageSize, OrderHistoryFragment.this, getBookmarkValue());
                } else {
                    mOrderHistoryHttpService.getHttpOrderHistory(mCurrentPagePastOrders, OrderStatus.COMPLETED, null, null, pageSize, OrderHistoryFragment.this, getBookmarkValue());
                }
            }
        }
    }

    private final static String EXTRA_ORDER_ID = "inter_order_id";
    private final static String EXTRA_ORDER_FEEDBACK_ID = "inter_order_feedback_id";

    private void navigateToFeedback(String orderId, int orderFeedbackId) {
        startActivity(new Intent(getContext(), FeedbackActivity.class)
                .putExtra(EXTRA_ORDER_ID, orderId)
                .putExtra(EXTRA_ORDER_FEEDBACK_ID, orderFeedbackId));
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
        }
    }


    /**
     * Bookmark-only flag as sent with every order-history request: 1 when on, otherwise 0.
     */
    private int getBookmarkValue() {
        if (isBookmarkOn) {
            return 1;
        } else {
            return 0;
        }
    }

    @Subscribe
    public void onEvent(OrderDetailEvent event) {
        initOrderHistoryHttpService(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void updateBookMark() {
        imgBookmark.setImageResource(getBookmarkIcon());
    }


}
