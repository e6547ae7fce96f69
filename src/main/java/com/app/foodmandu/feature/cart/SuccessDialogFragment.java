/*
 * Shows the order-confirmation dialog after checkout, built from a CheckoutData that newInstance
 * puts in the arguments and onCreate reads back. onCreateView inflates and binds the views.
 * onViewCreated writes the order number and HTML messages, then sets up the prediction banner, the
 * recommendation list and the store-rating block from that same data. Click handlers open order
 * detail, the cart, home, the prediction screen or the rating flow, and the network-guarded ones
 * show an error instead when offline. The back key is swallowed and the window fills the screen,
 * while the prediction screen is started for a result so the banner can be updated on return.
 */
package com.app.foodmandu.feature.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.base.BaseDialogFragment;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.cart.checkoutSuccess.RecommendationBaseAdapter;
import com.app.foodmandu.feature.homeCategories.CategoryDetailActivity;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailAcivity;
import com.app.foodmandu.feature.predictAndWin.MatchPredictionActivity;
import com.app.foodmandu.model.CheckoutData;
import com.app.foodmandu.model.ShoppingCart;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationLink;
import com.app.foodmandu.model.checkoutResponse.StoreRating;
import com.app.foodmandu.model.listener.CategoryItem;
import com.app.foodmandu.util.GlobalUtils;
import com.app.foodmandu.util.ImageResizeUtil;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.routes.Routes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class SuccessDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Bundle key under which newInstance stores the CheckoutData and onCreate reads it back.
     */
    private static final String INTENT_CHECKOUT_DATA = "intent_checkout_data";
    private static final String INTENT_ADDRESS_CHANGED = "intent_address_changed";
    @BindView(R.id.txvMsg1)
    TextView txvMsg1;
    /**
     * Handle returned by the binding in onCreateView; it is released in onDestroyView so the view
     * fields are cleared.
     */
    private Unbinder unbinder;
    @BindView(R.id.orderNumberTextView)
    TextView orderNumberTextView;
    @BindView(R.id.messageServerTextView)
    TextView messageServerTextView;
    @BindView(R.id.lytBasket)
    LinearLayout lytBasket;
    /**
     * Order data from the arguments; onViewCreated and the click handlers dereference it without a
     * null check, so the fragment must be created through newInstance with non-null data.
     */
    private CheckoutData mCheckoutData;
    @BindView(R.id.txtPredict)
    TextView txtPredict;
    @BindView(R.id.imgPredict)
    ImageView imgPredict;
    @BindView(R.id.relPrediction)
    RelativeLayout relPrediction;
    @BindView(R.id.recycler_recommendation)
    RecyclerView rcvRecommendation;

    /**
     * Bundle key for repeatSingle, which onCreate restores and trackButtonClick forwards to the
     * order-detail screen.
     */
    private static final String INTENT_ORDER_TYPE = "intent_order_type";
    /**
     * Matched in onActivityResult to recognise a return from the prediction screen.
     */
    private static final int REQUEST_CODE_PREDICT = 1001;
    private int repeatSingle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.lytRateApp)
    LinearLayout lytRateApp;
    @BindView(R.id.txvRateTitle)
    TextView txvRateTitle;
    @BindView(R.id.txvRateDesc)
    TextView txvRateDesc;
    @BindView(R.id.btnRate)
    Button btnRate;

    /**
     * Packs the values into the argument bundle so they survive fragment recreation;
     * putSerializable requires CheckoutData to be Serializable.
     */
    public static SuccessDialogFragment newInstance(CheckoutData checkoutData, boolean isAddressChanged, int repeatSingle) {
        SuccessDialogFragment successDialogFragment = new SuccessDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT_CHECKOUT_DATA, checkoutData);
        args.putBoolean(INTENT_ADDRESS_CHANGED, isAddressChanged);
        args.putInt(INTENT_ORDER_TYPE, repeatSingle);
        successDialogFragment.setArguments(args);
        return successDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if the fragment was built without newInstance, and then
        // mCheckoutData stays null.
        if (getArguments() != null) {
            mCheckoutData = (CheckoutData) getArguments().getSerializable(INTENT_CHECKOUT_DATA);
            repeatSingle = getArguments().getInt(INTENT_ORDER_TYPE);
        }
    }

    private void setupRecommendations() {
        // With no data or an empty recommendation list nothing is configured and the list stays
        // empty.
        if (mCheckoutData == null || mCheckoutData.getRecommendationDataList() == null || mCheckoutData.getRecommendationDataList().isEmpty())
            return;

        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        rcvRecommendation.setNestedScrollingEnabled(false);
        rcvRecommendation.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Each tapped recommendation link is routed through categoryClickController.
        RecommendationBaseAdapter recommendationBaseAdapter = new RecommendationBaseAdapter(mCheckoutData.getRecommendationDataList(), recommendationLink -> {
            categoryClickController(recommendationLink);
        });
        rcvRecommendation.setAdapter(recommendationBaseAdapter);

        // Resets the outer scroll position to the top after the adapter is attached.
        nestedScrollView.scrollTo(0, 0);

    }

    private void setupStoreRating() {
        // The rating block is hidden unless the checkout response carries a StoreRating, whose
        // title, subtitle and button text are shown as given.
        if (mCheckoutData == null || mCheckoutData.getStoreRating() == null) {
            lytRateApp.setVisibility(View.GONE);

        } else {
            StoreRating storeRating = mCheckoutData.getStoreRating();
            txvRateTitle.setText(storeRating.getTitle());
            txvRateDesc.setText(storeRating.getSubtitle());
            btnRate.setText(storeRating.getButtonTitle());
            lytRateApp.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is inflated; requireNonNull fails
        // fast if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_success_dialog, container);
        // Binds the annotated fields and click methods; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For example, order number 1234 is shown as "#1234".
        orderNumberTextView.setText("#" + mCheckoutData.getOrderNumber());
        // Messages are rendered as HTML; the second one is only set when non-empty, otherwise the
        // layout's own text stays.
        txvMsg1.setText(Html.fromHtml(mCheckoutData.getMsgText()));
        if (mCheckoutData.getMsgText1() != null && !mCheckoutData.getMsgText1().isEmpty()) {
            messageServerTextView.setText(Html.fromHtml(mCheckoutData.getMsgText1()));
        }
        showHidePredictWin();
        setupRecommendations();
        setupStoreRating();
    }

    private void showHidePredictWin() {

        // The banner appears only for orders with an event; the text label stays visible as a
        // fallback until an image loads.
        if (mCheckoutData.isEventAvailable()) {
            relPrediction.setVisibility(View.VISIBLE);
            txtPredict.setVisibility(View.VISIBLE);
            imgPredict.setVisibility(View.VISIBLE);
            if (mCheckoutData.getEventImageUrl() != null && !mCheckoutData.getEventImageUrl().isEmpty()) {
                // On a successful load the text label is hidden and the image height adjusted; on
                // error the label stays visible.
                Picasso.get().load(mCheckoutData.getEventImageUrl()).into(imgPredict, new Callback() {
                    @Override
                    public void onSuccess() {
                        txtPredict.setVisibility(View.GONE);
                        ImageResizeUtil.setPredictHeight(getContext(), imgPredict);

                    }

                    @Override
                    public void onError(Exception e) {
                        txtPredict.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @OnClick(R.id.txtPredict)
    public void onTxtPredictClicked() {
        navigateToPredictionPage();
    }

    @OnClick(R.id.imgPredict)
    public void onImgPredictClicked() {
        navigateToPredictionPage();
    }

    @OnClick(R.id.btnRate)
    void onRateClicked() {
        GlobalUtils.INSTANCE.landToPlaystore(getContext());
    }

    /**
     * Passes the order number as "orderNo" and waits for a result under REQUEST_CODE_PREDICT.
     */
    private void navigateToPredictionPage() {

        Intent predictIntent = new Intent(getActivity(), MatchPredictionActivity.class);
        predictIntent.putExtra("orderNo", mCheckoutData.getOrderNumber());
        startActivityForResult(predictIntent, REQUEST_CODE_PREDICT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return carrying an intent changes the banner; a missing "isSuccess"
        // extra counts as success.
        if (requestCode == REQUEST_CODE_PREDICT && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                boolean isSuccess = data.getBooleanExtra("isSuccess", true);
                hidePredictionAndShowMessage(isSuccess);

            }
        }
    }

    /**
     * On success both prediction entry points are hidden; on failure the image is kept if it has
     * loaded, otherwise the text label comes back. relPrediction itself is never hidden here.
     */
    private void hidePredictionAndShowMessage(boolean isSuccess) {
        if (isSuccess) {
            txtPredict.setVisibility(View.GONE);
            imgPredict.setVisibility(View.GONE);
        } else {
            if (imgPredict.getDrawable() != null) {
                txtPredict.setVisibility(View.GONE);
                imgPredict.setVisibility(View.VISIBLE);
            } else {
                txtPredict.setVisibility(View.VISIBLE);
            }
        }

    }


    @OnClick(R.id.lytTrackOrder)
    public void trackButtonClick() {

        // Opens order detail with the order id and repeatSingle only when online;
        // isNetWorkAvailable shows the error itself when offline.
        if (isNetWorkAvailable()) {
            Intent intent = new Intent(getActivity(), OrderHistoryDetailAcivity.class);
            intent.putExtra("intent_order_id", mCheckoutData.getOrderId());
            intent.putExtra("intet_order_type", repeatSingle);
            startActivity(intent);
        }
    }

    @OnClick(R.id.lytBasket)
    public void gotoShoppingCarts() {
        // Opens the cart screen only when online, with no extras.
        if (isNetWorkAvailable()) {
            Intent intent = new Intent(getActivity(), CartActivityNew.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.lytGoHome)
    public void placeAnotherButtonClick() {
        // Finishes the host activity after starting the main screen, so returning from home does
        // not land back on the checkout screen.
        if (isNetWorkAvailable()) {
            Intent i = new Intent(getActivity(), MainActivity.class);
            startActivity(i);
            getActivity().finish();

        } else Util.networkErrorMessage(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName("Order Successful");
        // The key listener is attached on each resume so onKey can swallow the back key.
        getDialog().setOnKeyListener(this);
        // The basket shortcut is shown only while saved carts exist, rechecked on each resume so
        // it reflects changes made in the cart screen.
        if (ShoppingCart.getAll() != null && ShoppingCart.getTotalCarts() > 0) {
            lytBasket.setVisibility(View.VISIBLE);
        } else {
            lytBasket.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; a second call would throw.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set in onStart, once the dialog window exists, so the dialog fills
        // the screen.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private boolean isNetWorkAvailable() {
        // Returns whether the network is reachable, showing the network error message as a side
        // effect when it is not.
        if (Util.isNetworkAvailable(requireActivity())) {
            return true;
        } else {
            Util.networkErrorMessage(getActivity());
            return false;

        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every back key event keeps the dialog open; other keys fall through to default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void show(@NonNull FragmentManager fm, @Nullable String tag) {
        // Adds the dialog with commitAllowingStateLoss so showing it after the host has saved its
        // state does not throw, at the cost of the dialog possibly being lost on restore.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }

    private void categoryClickController(RecommendationLink recommendationLink) {
        if (recommendationLink == null)
            return;

        // Only "Direct" links navigate, compared case-insensitively; Vendor and Food both open the
        // restaurant screen, Category opens a category page, and other types are only logged.
        String action = recommendationLink.getAction();
        if (action.equalsIgnoreCase("Direct")) {
            if (recommendationLink.getType().equalsIgnoreCase("Vendor") || recommendationLink.getType().equalsIgnoreCase("Food")) {
                // The vendor id is made a string by concatenation, for example 42 becomes "42".
                gotoVendorFoodDetail("" + recommendationLink.getVendorId(), recommendationLink.getMenuId());
            } else if (recommendationLink.getType().equalsIgnoreCase("Category")) {

                onShortCutClicked(recommendationLink.getCategoryId());
            } else {
                Logger.d("homeLinkClicked", "No link type matched");
            }
        }
    }

    private void onShortCutClicked(long categoryID) {

        // Does nothing when the category id is unknown; otherwise that category's title and icon
        // go into the arguments of the page opened in R.id.container.
        if (CategoryItem.getById(categoryID) != null) {
            CategoryDetailActivity fragment = new CategoryDetailActivity();
            Bundle bundle = new Bundle();
            bundle.putString("homeCategoryTitle", CategoryItem.getById(categoryID).getTitle());
            bundle.putLong("categoryId", categoryID);
            bundle.putString("categoryicon", CategoryItem.getById(categoryID).getIcon());
            fragment.setArguments(bundle);
            Routes.INSTANCE.openFragment(R.id.container, getContext(), fragment, true);
        }
    }

    private void gotoVendorFoodDetail(String vendorId, long foodId) {
        Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
        // Extras are added only for meaningful values: an empty vendor id or a food id of -1
        // leaves that extra out, so ("42", -1) sends just the vendor id.
        if (!vendorId.isEmpty()) {
            intent.putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), vendorId);
        }
        if (foodId != -1L) {

            intent.putExtra(RestaurantDetailActivityK.Companion.getFOOD_ID(), foodId);
        }
        startActivity(intent);

    }

}
