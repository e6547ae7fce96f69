/*
 * Shows the list of baskets. Each time the screen resumes or is pulled to refresh, it shows a
 * progress dialog and syncs baskets with the server when the user is logged in. It then rebuilds
 * the list from the local ShoppingCart table, on both sync success and sync failure. Deleting a
 * basket looks up its restaurant id locally and asks the sync service to delete it; on success, it
 * removes that restaurant's foods and the row before reloading.
 */
package com.app.foodmandu.feature.cart.myBasket;

import android.content.Intent;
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

import com.activeandroid.query.Select;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.util.Util;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends MasterFragment
        implements
        ShoppingCartAdapter.OnShoppingCartSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        ShoppingCartSyncService.ShoppingCartSyncListener {

    private TextView emptyCartsView;
    private RecyclerView CartsRecycler;
    private ShoppingCartAdapter shoppingCartAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final String INTENT_SHOW_HAMBURGER = "intet_show_hamburger";

    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;

    @BindView(R.id.imgHome)
    ImageView imgHome;

    private boolean skipCartsPage = false;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter<>();
    }

    public static ShoppingCartFragment newInstance(boolean isThisCartActionBar) {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle args = new Bundle();
        args.putBoolean(INTENT_SHOW_HAMBURGER, isThisCartActionBar);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        skipCartsPage = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopping_cartlist_fragment, container, false);

        // initViews looks up its views directly. ButterKnife.bind then fills the annotated title
        // and home fields, which showFragToolBar needs in onViewCreated.
        initViews(view);
        ButterKnife.bind(this, view);
        return view;
    }

    private void showFragToolBar() {
        txvTitleBar.setText(getString(R.string.txtMyBaskets));
        imgHome.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
    }

    private void initViews(View parent) {

        swipeRefreshLayout = parent.findViewById(R.id.srlCart);
        swipeRefreshLayout.setOnRefreshListener(this);

        emptyCartsView = parent.findViewById(R.id.empty_carts_view);

        CartsRecycler = parent.findViewById(R.id.lst_carts);
        CartsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideToolbarIcon();
        }
    }

    private void getAllCarts() {
        Util.showProgressDialog("", getContext());
        // A logged-out user skips the server and goes straight to the success path, so the list is
        // built from local data and the dialog is dismissed the same way.
        if (Util.getLoginStatus()) {
            ShoppingCartSyncService.syncShoppingCarts(getContext(), this);
        } else {
            onCartSyncSuccess(200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a basket screen resyncs and reloads the list.
        getAllCarts();
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideHomeMenu();
        }

    }

    private void setupList() {

        List<ShoppingCart> shoppingCarts = ShoppingCart.getAll();

        // A CartChangeEvent is posted on every rebuild, whether or not any baskets exist.
        EventBus.getDefault().post(new CartChangeEvent());

        if (shoppingCarts == null || shoppingCarts.size() == 0) {
            CartsRecycler.setVisibility(View.GONE);
            emptyCartsView.setVisibility(View.VISIBLE);
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).updateCartBadge();
            }
        } else {
            CartsRecycler.setVisibility(View.VISIBLE);
            emptyCartsView.setVisibility(View.GONE);

            // The adapter gets a new list copy, so its removals do not alter the list that
            // ShoppingCart.getAll returned.
            List<ShoppingCart> cartsList = new ArrayList<>(addDeliveryHours(shoppingCarts));

            // The adapter is created once and reused; later loads replace its contents, and the
            // listener and adapter are set again on every load.
            if (shoppingCartAdapter == null) {
                shoppingCartAdapter = new ShoppingCartAdapter(getContext(), cartsList);
            } else {
                shoppingCartAdapter.createNewLit(cartsList);
            }

            shoppingCartAdapter.setShoppingCartSelectedListener(this);
            CartsRecycler.setAdapter(shoppingCartAdapter);
        }
    }

    @Override
    public void onShoppingCartSelected(String cartId, String restaurantId) {
        skipCartsPage = false;
        // show carts
        if (Util.hasNetworkAndShowMessage(getContext())) {
            // Opens the cart screen for the chosen restaurant only when Util reports a network.
            // NEW_TASK with CLEAR_TOP clears any activities above an existing CartActivityNew in
            // its task.
            startActivity(
                    new Intent(getContext(), CartActivityNew.class)
                            .putExtra("isCartActionbar", true)
                            .putExtra("cartRestaurantid", restaurantId)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onShoppingCartDeleted(final int position, final String cartId) {
        // need to delete carts service
        Util.showProgressDialog("", getContext());
        // The adapter passes the cart id; the cart's restaurant id names its foods.
        ShoppingCart cart = new Select().from(ShoppingCart.class).where("shoppingCartId = ?", cartId).executeSingle();
        // With no matching local cart there is nothing to delete, so the dialog is closed and the
        // badge refreshed without calling the server.
        if (cart == null) {
            Util.dismissProgressDialog();
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).updateCartBadge();
            }
            return;
        }
        final String restaurantId = cart.getmRestaurantId();
        ShoppingCartSyncService.deleteCart(cartId,
                new ShoppingCartSyncService.ShoppingCartSyncListener() {
                    @Override
                    public void onCartSyncSuccess(int statusCode) {
                        Util.dismissProgressDialog();
                        // restaurantId must be numeric text, because Integer.valueOf throws
                        // otherwise. Foods are deleted and the row removed before getAllCarts
                        // rebuilds the list and reposts the change event.
                        Food.deletAll(Integer.valueOf(restaurantId));
                        shoppingCartAdapter.onCartRemovedFromDB(position);

                        // If that was the last basket, the empty view appears at once rather than
                        // after the reload.
                        if (ShoppingCart.getAll().size() == 0) {
                            CartsRecycler.setVisibility(View.GONE);
                            emptyCartsView.setVisibility(View.VISIBLE);
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).updateCartBadge();
                            }
                        }

                        getAllCarts();
                    }

                    @Override
                    public void onCartSyncFail(int statusCode, String error) {
                        // On failure, the swiped row is restored and the touch helper rebuilt; the
                        // list itself was never changed.
                        shoppingCartAdapter.resetItemTouchHelper(position);
                        Util.dismissProgressDialog();
                    }

                    @Override
                    public void onServiceUnavailable(String message) {
                        navigateToMaintenanceMode(message);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the host's selected restaurant, but only when the host is
        // CartActivityNew.
        if (getActivity() instanceof CartActivityNew) {
            ((CartActivityNew) getActivity()).resetSelectedRestaurant();
        }
    }

    @Override
    public void onRefresh() {
        skipCartsPage = false;
        getAllCarts();
    }

    @Override
    public void onCartSyncSuccess(int statusCode) {
        Util.dismissProgressDialog();
        // Stops the pull-to-refresh spinner for each sync outcome that reaches here, including the
        // logged-out path.
        swipeRefreshLayout.setRefreshing(false);
        setupList();
    }

    @Override
    public void onCartSyncFail(int statusCode, String error) {
        Util.dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        // A failed sync still rebuilds from local data, so cached baskets appear anyway.
        setupList();
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    /**
     * Returns its argument unchanged; setupList copies the result into a new list.
     */
    private List<ShoppingCart> addDeliveryHours(List<ShoppingCart> shoppingCarts) {
        return shoppingCarts;
    }

}
