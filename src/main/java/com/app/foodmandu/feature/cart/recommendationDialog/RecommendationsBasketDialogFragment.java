/*
 * Shows a non-cancellable dialog of recommended foods whose quantities the user can set, then
 * applies the choice to the server cart. onViewCreated reads the arguments into foodList and the
 * cart fields, attaches an adapter that writes each tapped quantity back into that same list, and
 * fills in the title and button label. Update basket sends the foods with a positive quantity as a
 * cart change. It then deletes the zero-quantity foods that match known cart products, and ends by
 * dismissing the dialog and posting a CartChangeEvent.
 */
package com.app.foodmandu.feature.cart.recommendationDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.feature.http.RecommendationService;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.ProductRecommendation;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.model.listener.FinishListener;
import com.app.foodmandu.model.listener.OnRecommendedProductClickListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.routes.Routes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecommendationsBasketDialogFragment extends DialogFragment {

    /**
     * Argument keys read by getArgs: the serialized recommendation, the cart id, the flag that
     * picks the button label, and the cart's product ids that are used to find items to delete.
     */
    public static final String INTENT_FOOD_RECOMMENDATION = "INTENT_FOOD_RECOMMENDATION";
    public static final String INTENT_SHOPPING_CART_ID = "INTENT_SHOPPING_CART_ID";
    public static final String INTENT_IS_UPDATE = "INTENT_IS_UPDATE";
    public static final String INTENT_CART_PRODUCT_ID = "INTENT_CART_PRODUCT_ID";
    @BindView(R.id.txtRecommendationTitle)
    TextView txtRecommendationTitle;
    @BindView(R.id.recycler_recommendation_menu)
    RecyclerView rcvRecommendation;
    @BindView(R.id.txtUpdateBasket)
    TextView txtUpdateBasket;
    /**
     * Shared with the adapter. The row listener stores each tapped quantity in these Food objects,
     * and onUpdateBasketClicked later reads them.
     */
    private List<Food> foodList = new ArrayList<>();
    private ProductRecommendation productRecommendation;
    private int shoppingCartId;
    private RecommendationService recommendationService;
    private boolean isUpdate;
    private ArrayList<Integer> cartProductIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recommended_products_basket, container, false);
        ButterKnife.bind(this, view);
        recommendationService = new RecommendationService();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sets full width with the height wrapping the content. requireNonNull throws if the
            // dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Adds the fragment through an ordinary commit. If that throws, for example an
        // IllegalStateException after the manager's state is saved, the stack trace is printed and
        // the dialog is not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArgs must run first, because the adapter is sized from foodList and setData reads
        // productRecommendation.
        getArgs();
        initRecyclerView();
        setData();
        // After this, back presses and outside touches do not close the dialog. Only its own
        // buttons and code close it.
        setCancelable(false);
    }

    @OnClick(R.id.lytUpdateBasket)
    void onUpdateBasketClicked() {
        logRecommendationAction();
        // Example: quantities 2, 0, 1 put the first and third foods in the update list and the
        // second in the delete list. Deletion starts only when the update step calls its finish
        // listener.
        List<Food> filteredFoodList = new ArrayList<>();
        List<Food> toDeleteFoodList = new ArrayList<>();
        for (Food food : foodList) {
            if (food.getQuantity() > 0) {
                filteredFoodList.add(food);
            } else {
                toDeleteFoodList.add(food);
            }
        }
        updateCartItem(filteredFoodList, new FinishListener() {
            @Override
            public void onFinish() {
                deleteCartItem(toDeleteFoodList);
            }
        });

    }

    @OnClick(R.id.lytNotInterested)
    void onNotInterestedClicked() {
        logRecommendationAction();
        dismiss();
    }

    private void getArgs() {
        if (getArguments() == null) return;
        if (getArguments().containsKey(INTENT_FOOD_RECOMMENDATION)) {
            productRecommendation = (ProductRecommendation) getArguments().getSerializable(INTENT_FOOD_RECOMMENDATION);
            // setData relies on this key being present; without it productRecommendation stays
            // null.
            foodList.addAll(productRecommendation.getFoodList());
        }
        if (getArguments().containsKey(INTENT_SHOPPING_CART_ID)) {
            shoppingCartId = getArguments().getInt(INTENT_SHOPPING_CART_ID);
        }
        if (getArguments().containsKey(INTENT_IS_UPDATE)) {
            isUpdate = getArguments().getBoolean(INTENT_IS_UPDATE);
        }
        if (getArguments().containsKey(INTENT_CART_PRODUCT_ID)) {
            cartProductIds.addAll(requireArguments().getIntegerArrayList(INTENT_CART_PRODUCT_ID));
        }
    }

    private void initRecyclerView() {
        RecommendationBasketAdapter adapter = new RecommendationBasketAdapter(foodList, getContext(), new OnRecommendedProductClickListener() {
            @Override
            public void onAddClicked(int position, int quantity) {
                // Storing the count on the Food at the tapped position is what lets the update
                // step see it.
                foodList.get(position).setQuantity(quantity);
            }

            @Override
            public void onMinusClicked(int position, int quantity) {
                foodList.get(position).setQuantity(quantity);
            }
        });
        rcvRecommendation.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rcvRecommendation.setAdapter(adapter);
    }

    private void setData() {
        txtRecommendationTitle.setText(productRecommendation.getTitle());
        if (isUpdate){
            txtUpdateBasket.setText(R.string.txtUpdateCart);
        } else {
            txtUpdateBasket.setText(R.string.txtAddToBasket);
        }
    }

    private void emitCartChangeEvent() {
        EventBus.getDefault().post(new CartChangeEvent());
    }

    private void logRecommendationAction() {
        // Nothing is logged for an empty recommendation. Only the cart id is sent, and both
        // outcomes are ignored.
        if (foodList != null && !foodList.isEmpty()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("ShoppingCartId", shoppingCartId);
            recommendationService.logRecommendationAction(getContext(), requestParams, new RecommendationService.RecommendationServiceListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private void updateCartItem(List<Food> filteredFoodList, FinishListener listener) {
        // With nothing to keep, the dialog is dismissed here and deletion runs at once.
        // dismissDialog later checks isShowing before dismissing again.
        if (filteredFoodList.isEmpty()) {
            dismiss();
            listener.onFinish();
            return;
        }
        // Changes are sent only for a logged-in user. The progress dialog shown here is hidden by
        // deleteCartItem when deletion ends.
        if (Util.getLoginStatus()) {
            Util.showProgressDialog("", getActivity());
            ShoppingCartSyncService.changeCartItems(getActivity(), filteredFoodList, new ShoppingCartSyncService.ShoppingCartSyncListener() {
                @Override
                public void onCartSyncSuccess(int shoppingCartItemId) {
                    // Success and failure both go on to deletion, so zero-quantity items are still
                    // removed after a failed update.
                    listener.onFinish();
                }

                @Override
                public void onCartSyncFail(int errorCode, String message) {
                    listener.onFinish();
                }

                @Override
                public void onServiceUnavailable(String message) {
                    // The finish listener is not called here; the user is routed to maintenance
                    // mode instead.
                    Routes.INSTANCE.navigateToMaintenanceMode(getContext(), message);
                }
            });
        }
    }

    private void deleteCartItem(List<Food> toDeleteFoodList) {
        List<Integer> itemIds = new ArrayList<>();

        // Each zero-quantity food is compared with every cart product id. For example, foods 7 and
        // 9 against ids [3, 7] yield a single item id, the one CartItem.getCartByProductId returns
        // for 7.
        for (int i =0; i < toDeleteFoodList.size(); i++){
            for(int j = 0;j < cartProductIds.size(); j++){
                if (toDeleteFoodList.get(i).getFoodId() == cartProductIds.get(j)) {
                    itemIds.add(CartItem.getCartByProductId(cartProductIds.get(j)).getShoppingCartItemId());
                }
            }
        }

        if (!itemIds.isEmpty()) {
            ShoppingCartSyncService.deleteCartItems(getContext(), itemIds, new ShoppingCartSyncService.ShoppingCartSyncListener() {
                @Override
                public void onCartSyncSuccess(int shoppingCartItemId) {
                    // Removes the local Food rows for the deleted cart items before the event
                    // tells listeners that the cart changed.
                    for (int i = 0; i < itemIds.size(); i++) {
                        Food.deleteByItemId(itemIds.get(i));
                    }
                    Util.dismissProgressDialog();
                    dismissDialog();
                    emitCartChangeEvent();
                }

                @Override
                public void onCartSyncFail(int errorCode, String errMessage) {
                    Util.dismissProgressDialog();
                    Util.toast(getContext(), errMessage);
                    // A failed delete still closes the dialog and posts the event, after showing
                    // the server's message.
                    dismissDialog();
                    emitCartChangeEvent();
                }

                @Override
                public void onServiceUnavailable(String message) {
                    Routes.INSTANCE.navigateToMaintenanceMode(getContext(), message);
                }
            });
        } else {
            // With nothing to delete, the flow closes the same way as after a successful delete,
            // without touching local data.
            Util.dismissProgressDialog();
            dismissDialog();
            emitCartChangeEvent();
        }
    }

    private void dismissDialog() {
        // Prevents a second dismiss when the dialog is no longer showing, as when updateCartItem
        // already dismissed it for an empty update list.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
