/*
 * Shows the user's inbox as a paged list. It fetches pages of PAGE_SIZE notifications through
 * UserNotificationHttpService, appends each page to userNotificationDTOs and hands that same list
 * to NotificationAdapter. Scrolling near the end fires EndlessRecyclerViewCallback, which bumps
 * pageNo, appends a null footer row and requests the next page; the response callbacks remove the
 * footer, append the results and switch between the list and an empty-state text. Pull-to-refresh
 * resets pageNo to 1 and sets isRefresh, so the next request clears the list and uses the swipe
 * spinner instead of the progress dialog.
 */
package com.app.foodmandu.feature.Notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.http.UserNotificationHttpService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.UserNotificationDTO;
import com.app.foodmandu.model.listener.EmptyListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment  extends MasterFragment implements  SwipeRefreshLayout.OnRefreshListener{

    public static final int REQUEST_CODE=777;
    NotificationAdapter mNotificationadapter;
    RecyclerView mNotificationRecyclerView;
    private UserNotificationCallback userNotificationCallback;
    private EmptyCallback emptyCallback;
    private TextView txtEmpty;
    /**
     * Set by onRefresh and cleared by either response callback; for page 1 it selects the swipe
     * spinner over the progress dialog.
     */
    private boolean isRefresh;
    private View view;
    private NotificationAdapter.NotificationClickListener userNotificationClickCallback;
    private EndlessRecyclerViewCallback endlessRecyclerViewCallback;
    private LinearLayoutManager mLayoutManager;
    private LoadProgressWheel mLoadProgressWheel;
    @BindView(R.id.txv_title_bar)
    TextView txvTitleBar;
    @BindView(R.id.img_home)
    ImageView imgHome;
    private final static int PAGE_SIZE=20;
    /**
     * Page number of the next or in-flight request, starting at 1; onLoadMore increments it, and
     * an error response overwrites it with the page the service reports.
     */
    private int pageNo=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter<>();
    }
    private void showFragToolBar(){
        txvTitleBar.setText("Inbox");
        imgHome.setVisibility(View.GONE);
    }
    /**
     * Shared with the adapter by reference; null entries in it are loading footers.
     */
    List<UserNotificationDTO> userNotificationDTOs=new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
        initSwipeToRefresh();
        initEmptyText();
        // The recycler view must be set up before initCallback, because
        // EndlessRecyclerViewCallback takes mLayoutManager, and the callbacks must exist before
        // the first request uses userNotificationCallback.
        initrecyclerview();
        initCallback();
        getUserNotificationHttpService();
    }

    private void initEmptyText() {
        txtEmpty=view.findViewById(R.id.txt_empty);
    }

    private void initSwipeToRefresh() {
        SwipeRefreshLayout swipeRefreshLayout=view.findViewById(R.id.pull_to_refresh);
        mLoadProgressWheel=new LoadProgressWheel(swipeRefreshLayout,getContext());
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initCallback() {
        userNotificationCallback =new UserNotificationCallback();
        emptyCallback=new EmptyCallback();
        userNotificationClickCallback=new UserNotificationClickCallback();
        endlessRecyclerViewCallback=new EndlessRecyclerViewCallback(mLayoutManager);
    }

    private void getUserNotificationHttpService() {
        // On a refresh the list is cleared and the adapter notified at once, so old rows disappear
        // while the swipe spinner runs; a plain first load clears the list without notifying.
        if(pageNo==1 && isRefresh) {
            mLoadProgressWheel.showRefreshDialog();
            userNotificationDTOs.clear();
            if (mNotificationadapter!=null)
                mNotificationadapter.notifyDataSetChanged();
        }
        else if(pageNo==1) {
            Util.showProgressDialog("",getContext());
            userNotificationDTOs.clear();
        }
        // Later pages skip both branches, so the footer row added in onLoadMore is their only
        // loading indicator.
        UserNotificationHttpService.getUserNotification(pageNo,PAGE_SIZE,getContext(), userNotificationCallback);
    }
    private void setAdaptor(List<UserNotificationDTO> mlist) {
        // The first response creates the adapter over userNotificationDTOs and attaches it; until
        // then the recycler view has no adapter.
        if (mNotificationadapter==null) {
            userNotificationDTOs.addAll(mlist);
            mNotificationadapter=new NotificationAdapter(getContext(), userNotificationDTOs, userNotificationClickCallback);
            mNotificationRecyclerView.setAdapter(mNotificationadapter);
        } else {

            // drop the loading footer before appending the new page
            if(userNotificationDTOs.contains(null)) {
                // The footer is the last entry because onLoadMore appends it, and
                // notifyItemRemoved uses the size after removal, which equals the footer's old
                // index.
                userNotificationDTOs.remove(userNotificationDTOs.size() - 1);
                mNotificationadapter.notifyItemRemoved(userNotificationDTOs.size());
            }
            userNotificationDTOs.addAll(mlist);
            // After a refresh the whole list has changed; for later pages only the appended range
            // is announced, e.g. 20 rows present plus 20 new gives an insert at index 20 with
            // count 20.
            if (pageNo==1)
                mNotificationadapter.notifyDataSetChanged();
            else
                mNotificationadapter.notifyItemRangeInserted(userNotificationDTOs.size() - mlist.size(), mlist.size());
        }
        // Runs on every response, including the empty list passed on error, so a failed first load
        // shows the empty text.
        checkEmpty();
        mNotificationRecyclerView.addOnScrollListener(endlessRecyclerViewCallback);
    }

    private void checkEmpty() {
        if(userNotificationDTOs.size()==0)
            emptyCallback.onEmpty();
        else
            emptyCallback.onNotEmpty();
    }

    private void initrecyclerview() {
        mNotificationRecyclerView=view.findViewById(R.id.reyclerView_notification);
        mLayoutManager = new LinearLayoutManager(getContext());
        mNotificationRecyclerView.setLayoutManager(mLayoutManager);
        mNotificationRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
        // mNotificationadapter is still null here; the adapter is attached in setAdaptor.
        mNotificationRecyclerView.setAdapter(mNotificationadapter);
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        isRefresh=true;
        getUserNotificationHttpService();
    }


    private class UserNotificationCallback implements UserNotificationHttpService.UserNotificationListener {

        /**
         * The parameters shadow the fragment's list and page fields, so here userNotificationDTOs
         * is only the page just received.
         */
        @Override
        public void onNotificationSuccess(List<UserNotificationDTO> userNotificationDTOs, int pageNo) {
            endlessRecyclerViewCallback.setLoading(false);
            if(isRefresh)
                mLoadProgressWheel.dismissRefreshDialog();
            isRefresh=false;
            if (pageNo==1)
                Util.dismissProgressDialog();
            setAdaptor(userNotificationDTOs);

        }

        @Override
        public void onNotificationError(String errorMsg, int pageNo) {
            // The fragment's counter is replaced, so the next onLoadMore increments from the page
            // number reported with the failure.
            NotificationFragment.this.pageNo=pageNo;
            endlessRecyclerViewCallback.setLoading(false);
            if(isRefresh)
                mLoadProgressWheel.dismissRefreshDialog();
            isRefresh=false;
            Util.dismissProgressDialog();
            // With a connection the service's message is shown; without one a fixed message
            // replaces it.
            if(Util.isNetworkAvailable(getContext()))
                Util.errorsDialog(getContext(),errorMsg);
            else
                Util.errorsDialog(getContext(),"Error fetching notifications. Please try again.");
            // An empty page still goes through setAdaptor, so the footer is removed and the empty
            // state is checked again.
            setAdaptor(new ArrayList<>());
        }

        @Override
        public void onServiceUnavailable(String maintainceHeading) {
                navigateToMaintenanceMode(maintainceHeading);
        }
    }

    private class EmptyCallback implements EmptyListener {
        @Override
        public void onEmpty() {
            txtEmpty.setVisibility(View.VISIBLE);
            mNotificationRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onNotEmpty() {
            txtEmpty.setVisibility(View.GONE);
            mNotificationRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private class UserNotificationClickCallback implements NotificationAdapter.NotificationClickListener {
        @Override
        public void onNotificatiionClicked(UserNotificationDTO data) {
            // A missing layout name becomes "", and a notification without a link is ignored.
            if (data.getLink()==null)
                return;
            String layoutCode=(data.getLink().getLayoutName()!=null)?data.getLink().getLayoutName():"";
            LinkObjectHelper.INSTANCE.categoryClickController(getContext(),data.getLink(),layoutCode);
        }
    }

    private class EndlessRecyclerViewCallback extends EndlessRecyclerViewScrollListener {
        public EndlessRecyclerViewCallback(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // The page number is raised before the request is built, and the null entry appended
            // here is the footer the adapter shows until setAdaptor removes it.
            pageNo++;
            userNotificationDTOs.add(null);
            mNotificationadapter.notifyItemInserted(userNotificationDTOs.size() - 1);
            getUserNotificationHttpService();
        }
    }
}
