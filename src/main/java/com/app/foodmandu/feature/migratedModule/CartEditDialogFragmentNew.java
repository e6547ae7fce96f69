/*
 * A dialog for editing one cart item: its quantity, comment, favourite mark, or removal from the
 * cart. newInstance puts a FoodMenu and a restaurant id into the arguments, onCreate reads them
 * back, and onViewCreated takes the Food from the menu to fill the views, start the vendor warning
 * request and read the delivery schedule from the local database. An update copies the edits into
 * that Food and syncs it through ShoppingCartSyncService, with this fragment as the listener; a
 * failed sync restores the comment and quantity saved just before the edit. Update and delete
 * outcomes post a CartChangeEvent on EventBus. A favourite toggle flips the flag at once and flips
 * it back if the request reports failure.
 */
package com.app.foodmandu.feature.migratedModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.feature.base.BaseDialogFragment;
import com.app.foodmandu.feature.cart.util.CartSaveHelper;
import com.app.foodmandu.feature.http.FavouriteHttpService;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.feature.login.LoginActivity;
import com.app.foodmandu.feature.shared.repository.VendorRepository;
import com.app.foodmandu.model.CartItem;
import com.app.foodmandu.model.Food;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.model.event.FavouriteEvent;
import com.app.foodmandu.model.listener.CartSaveListener;
import com.app.foodmandu.util.ImageLoadUtils;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.StrikeThroughText;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.StateConstants;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

/**
 * The one instance receives three kinds of callbacks: the favourite request result, the cart
 * update sync result, and cartSaved from the CartSaveHelper it creates.
 */
public class CartEditDialogFragmentNew extends BaseDialogFragment implements FavouriteHttpService.FavouriteUnFavouriteListener, ShoppingCartSyncService.ShoppingCartSyncListener, CartSaveListener {

    /**
     * Keys of the arguments bundle built by newInstance and read in onCreate.
     */
    private static final String RESTAURANT_ID = "Restaurant";
    private static final String FOODMENU = "foodMenu";
    private static final String FOOD = "food";

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.cart_edit_close)
    ImageView cart_edit_close;
    @BindView(R.id.cart_edit_comment)
    EditText commentEditText;
    @BindView(R.id.cart_edit_name)
    TextView foodNameTextView;
    @BindView(R.id.cart_edit_quantity)
    TextView quantityTextView;
    @BindView(R.id.cart_edit_desc)
    TextView foodDescriptionTextView;
    @BindView(R.id.cart_edit_totalPrice)
    TextView totalPriceTextView;
    @BindView(R.id.oldPrice)
    TextView oldPriceEdit;
    @BindView(R.id.cart_edit_img)
    ImageView imgFood;
    @BindView(R.id.cart_edit_fav)
    ImageView imgFav;
    @BindView(R.id.cart_edit_whole)
    LinearLayout mWhole;
    @BindView(R.id.lytItemAddWarning)
    LinearLayout lytItemAddWarning;
    @BindView(R.id.txvItemAddWarning)
    TextView txvItemAddWarning;
    @BindView(R.id.txvProductCategoryTree)
    TextView txvProductCategoryTree;
    @BindView(R.id.lytDeliverySchedule)
    RelativeLayout lytDeliverySchedule;
    @BindView(R.id.txvDeliverySchedule)
    TextView txvDeliverySchedule;
    @BindView(R.id.txvDeliveryScheduleDesc)
    TextView txvDeliveryScheduleDesc;
    @BindView(R.id.imgDeliverySchedule)
    ImageView imgDeliverySchedule;
    private Food mFood;
    private FoodMenu mFoodMenu;
    private String mRestaurantId;
    /**
     * Set once the user closes the dialog, so a cart update that finishes afterwards skips its
     * success toast.
     */
    private Boolean isCancelClicked = false;
    /**
     * Comment and quantity saved just before an update writes the edited values, and restored in
     * onCartSyncFail.
     */
    private String existingComment = "";
    private float existingQuantity = 0;
    private CartSaveHelper mCartSaveHelper;
    private DeliveryScheduleDbManager deliveryScheduleDbManager;

    public CartEditDialogFragmentNew() {
        // Built here rather than in onCreate, so it is ready on every path the framework takes to
        // create the fragment, including the no-argument recreation.
        deliveryScheduleDbManager = new DeliveryScheduleDbManager();
    }

    @OnClick(R.id.cart_edit_close)
    public void cancelEdit(ImageView view) {
        onCancelClicked();
    }

    @OnClick(R.id.cart_edit_cancel)
    public void cancelClick(LinearLayout view) {
        onCancelClicked();
    }

    @OnClick(R.id.cart_edit_update)
    public void updateToCartClick(LinearLayout view) {
        // Saved before mFood is overwritten, so onCartSyncFail can roll the Food back to what it
        // held when the dialog opened.
        existingComment = mFood.getComment();
        existingQuantity = mFood.getQuantity();
        mFood.setComment(commentEditText.getText().toString());
        // The quantity text only ever holds whole numbers written by onViewCreated, plusClick or
        // minusClick, so "3" becomes 3.0f for the float field.
        mFood.setQuantity(Float.valueOf(quantityTextView.getText().toString()));
        // When logged out, no sync is made; the login screen opens and the host activity finishes.
        if (Util.getLoginStatus()) {
            Util.showProgressDialog("", getActivity());
            // The result arrives in this fragment's onCartSyncSuccess, onCartSyncFail or
            // onServiceUnavailable.
            ShoppingCartSyncService.changeCartItem(getActivity(), mFood, this);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            requireActivity().finish();
        }
    }

    @OnClick(R.id.btnCartDelete)
    public void deleteCartClick(ImageView view) {
        // The locally stored cart row supplies the shopping cart item id the delete request needs;
        // with no such row, nothing happens.
        CartItem cartItem = CartItem.getCartByProductId(mFood.getFoodId());
        if (mFood != null && cartItem != null) {
            // A separate listener keeps delete results out of the update callbacks, which would
            // show the update toast and roll back the edit.
            ShoppingCartSyncService.deleteCartItem(mRestaurantId, cartItem.getShoppingCartItemId(), new ShoppingCartSyncService.ShoppingCartSyncListener() {
                @Override
                public void onCartSyncSuccess(int code) {
                    // Only a code of 300 removes the local Food record; any other success code
                    // still toasts, dismisses the dialog and posts the change event.
                    if (code == 300) {
                        Food.deleteByItemId(mFood.getFoodId());
                    }
                    Util.dismissProgressDialog();
                    if (getActivity() != null) {
                        Util.toast(getActivity(), mFood.getName() + getString(R.string.txtItemDeletedSuffix));
                    }
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    emitCartChangeEvent();

                }

                // On failure the dialog still closes and the change event is still posted, so
                // listeners re-read the cart either way.
                @Override
                public void onCartSyncFail(int errorCode, String message) {
                    Util.dismissProgressDialog();
                    if (getActivity() != null) {
                        Util.toast(getActivity(), getString(R.string.errorItemFailedToDeletePrefix) + mFood.getName());
                    }
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    emitCartChangeEvent();
                }

                @Override
                public void onServiceUnavailable(String msg) {
                    navigateToMaintenanceMode(msg);
                }
            });
        }
    }

    private void emitCartChangeEvent() {
        EventBus.getDefault().post(new CartChangeEvent());
    }

    public static CartEditDialogFragmentNew newInstance(FoodMenu foodMenu, String restaurantId) {
        CartEditDialogFragmentNew dialog = new CartEditDialogFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(FOODMENU, foodMenu);
        args.putString(RESTAURANT_ID, restaurantId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restaurant id is read even when the key is absent, leaving mRestaurantId null.
        if (getArguments() != null) {
            if (getArguments().containsKey(FOODMENU)) {
                mFoodMenu = (FoodMenu) getArguments().getSerializable(FOODMENU);
            }
            if (getArguments().containsKey(FOOD)) {
                mFood = (Food) getArguments().getSerializable(FOOD);
            }
            mRestaurantId = getArguments().getString(RESTAURANT_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set on the window, so it
        // comes before inflation; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.cart_dialog_edit_fragment, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFoodMenu != null) {
            // The Food inside the menu replaces any Food read from the FOOD argument.
            mFood = mFoodMenu.getFood();
        }
        // The helper is built with null arguments and its listener field is set directly; here it
        // is used for saveFavouriteDB and reports back through cartSaved.
        mCartSaveHelper = new CartSaveHelper(null, null);
        mCartSaveHelper.mCartSaveListener = this;
        setItemAddWarning();
        // The stored price is the line total, so dividing by quantity gives the unit price: 450
        // for a quantity of 3 shows 150.00. A quantity of 0 gives Infinity or NaN from float
        // division.
        double price = ((mFood.getPrice()) / mFood.getQuantity());
        foodNameTextView.setText(Html.fromHtml(mFood.getName()));
        totalPriceTextView.setText(getString(R.string.txtCurrency) + String.format("%.2f", price));

        if (mFood.getCategoryTree() != null && !mFood.getCategoryTree().isEmpty()) {
            txvProductCategoryTree.setVisibility(View.VISIBLE);
            txvProductCategoryTree.setText(mFood.getCategoryTree());
        } else {
            txvProductCategoryTree.setVisibility(View.GONE);
        }


        // A zero old price hides the view; otherwise the old unit price is shown at half opacity
        // with a strike-through, divided by quantity like the current price.
        if (mFood.getOldprice() != 0) {
            oldPriceEdit.setAlpha(0.5f);
            oldPriceEdit.setText(getString(R.string.txtCurrency) + String.format("%.2f", (mFood.getOldprice() / mFood.getQuantity())));
            StrikeThroughText.setStrikeThrough(oldPriceEdit);
        } else {
            oldPriceEdit.setVisibility(View.GONE);
        }

        // The description is hidden when it is blank or is the literal text "null" in any letter
        // case.
        if ((mFood.getDescription().trim().length() > 0) && (!mFood.getDescription().equalsIgnoreCase("null"))) {
            foodDescriptionTextView.setVisibility(View.VISIBLE);
            foodDescriptionTextView.setText(Html.fromHtml(mFood.getDescription()));
        } else {
            foodDescriptionTextView.setVisibility(View.GONE);
        }

        // Written as a whole number because plusClick and minusClick read it back with
        // Integer.parseInt; 2.0 becomes "2".
        quantityTextView.setText("" + ((int) mFood.getQuantity()));
        commentEditText.setText(mFood.getComment());
        setFavourite();
        setFoodImage();
        setDeliverySchedule();
        KeyboardUtils utils = new KeyboardUtils(getActivity());
        utils.hideKeyboard(mWhole);
    }

    /**
     * Adds the fragment with a plain commit and catches any exception, such as
     * IllegalStateException from committing after the state is saved, so the caller does not
     * crash; the dialog then does not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFoodImage() {
        // A null or empty URL hides the image view; otherwise Picasso shows the placeholder while
        // loading and again on error.
        if ((mFood.getFoodImage() == null) || (mFood.getFoodImage().isEmpty())) {
            imgFood.setVisibility(View.GONE);
        } else {
            Picasso.get()
                    .load(mFood.getFoodImage())
                    .placeholder(R.drawable.ic_placeholder_fooditem)
                    .error(R.drawable.ic_placeholder_fooditem)
                    .into(imgFood);
            // Height is fixed only when an image is shown.
            setFoodImgHeight();
        }
    }

    private void setFavourite() {
        if (Util.getLoginStatus()) {
            // A locally stored copy of the food decides the icon when one exists, otherwise the
            // Food passed in does; logged-out users see no icon.
            Food food = Food.getFoodById(mFood.getFoodId());
            if (food != null)
                imgFav.setImageResource(!food.isFavourite() ? R.drawable.ic_res_fav : R.drawable.ic_res_fav_colored);
            else
                imgFav.setImageResource(!mFood.isFavourite() ? R.drawable.ic_res_fav : R.drawable.ic_res_fav_colored);

        } else {
            imgFav.setVisibility(View.GONE);
        }
    }

    /**
     * The decor view's width is known only after layout, so the height is set from a global layout
     * listener.
     */
    private void setFoodImgHeight() {
        View decorView = Objects.requireNonNull(getDialog().getWindow()).getDecorView();
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The image is made half as tall as the dialog is wide: a width of 1080 px
                    // gives a height of 540 px.
                    float height = Objects.requireNonNull(getDialog().getWindow()).getDecorView().getWidth();
                    height = height / 2;

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgFood
                            .getLayoutParams();
                    layoutParams.height = (int) height;

                    imgFood.setLayoutParams(layoutParams);
                    // Removing the listener makes the resize run once; left attached, every later
                    // layout pass would set the height again.
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName("Food Item Update");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets this shared flag to false each time the dialog pauses.
        StateConstants.INSTANCE.setHAS_ADD_TO_CART_LOADED(false);
    }

    @OnClick(R.id.cart_edit_plus)
    public void plusClick(ImageView view) {
        // No upper limit is applied to the quantity.
        int quantity = Integer.parseInt(quantityTextView.getText().toString());
        quantity = quantity + 1;
        quantityTextView.setText(String.valueOf(quantity));

    }

    @OnClick(R.id.cart_edit_minus)
    public void minusClick(ImageView view) {
        int quantity = Integer.parseInt(quantityTextView.getText().toString());
        // The quantity never drops below 1 from this button; removing the item is left to the
        // delete button.
        if (quantity != 1) {
            quantityTextView.setText(String.valueOf(quantity - 1));
        }
    }


    @OnClick(R.id.cart_edit_fav)
    public void imgFavClicked(ImageView view) {
        if (Util.getLoginStatus()) {

            // Without a network connection the click does nothing here.
            if (Util.isNetworkAvailable(Objects.requireNonNull(getActivity()))) {
                showLoading();
                if (mFood.isFavourite()) {

                    // Icon and flag change before the request is sent; onSuccess(false) flips the
                    // flag back.
                    this.imgFav.setImageResource(R.drawable.ic_res_fav);
                    mFood.setFavourite(!mFood.isFavourite());
                    FavouriteHttpService.makeFoodFavouriteUnFavourite(false, mFood, mRestaurantId, this);
                    Util.favouriteToast(getActivity(), mFood.getName(), false);
                } else {

                    this.imgFav.setImageResource(R.drawable.ic_res_fav_colored);
                    mFood.setFavourite(!mFood.isFavourite());
                    FavouriteHttpService.makeFoodFavouriteUnFavourite(true, mFood, mRestaurantId, this);
                    Util.favouriteToast(getActivity(), mFood.getName(), true);
                }
            }
        }
    }

    @Override
    public void onSuccess(boolean isSuccess) {
        if (isSuccess) {
            // On success the new flag is written to the local database and a FavouriteEvent
            // carrying the menu is posted.
            this.mCartSaveHelper.saveFavouriteDB(mFood.getFoodId(), mFood.isFavourite());
            EventBus.getDefault().post(new FavouriteEvent(mFoodMenu));

        } else {
            // Undoes the flip made in imgFavClicked, so mFood matches the state the server kept.
            mFood.setFavourite(!mFood.isFavourite());
        }
    }

    @Override
    public void onCartSyncSuccess(int code) {
        Util.dismissProgressDialog();
        // The toast is skipped if the user cancelled while the sync was running, but the dialog is
        // still dismissed and the event posted.
        if (getActivity() != null && !isCancelClicked) {
            Util.toast(getActivity(), mFood.getName() + getString(R.string.txtItemUpdateSuccessSuffix));
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        emitCartChangeEvent();
    }

    @Override
    public void onCartSyncFail(int errorCode, String message) {
        Util.dismissProgressDialog();
        // Restores the values saved in updateToCartClick, so the Food held by the menu keeps its
        // pre-edit state.
        mFood.setComment(existingComment);
        mFood.setQuantity(existingQuantity);
        // If the login status is false after the failure, the login screen opens and the host
        // activity finishes before the message is shown.
        if (!Util.getLoginStatus()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            requireActivity().finish();
        }
        Logger.Toast(message, getActivity());
    }

    @Override
    public void onServiceUnavailable(String msg) {
        navigateToMaintenanceMode(msg);
    }

    /**
     * Closes the dialog only when it is still open.
     */
    @Override
    public void cartSaved() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    /***
     * To be called when window is cancelled
     */
    private void onCancelClicked() {
        // Set before dismissing, so an update callback that arrives later sees it.
        isCancelClicked = true;

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    private void setItemAddWarning() {
        VendorRepository mVendorRepository = new VendorRepository();
        // Returns before any request or progress dialog when there is no network, leaving the
        // warning layout as inflated.
        if (!Util.hasNetworkAndShowMessage(getContext())) {
            return;
        }
        Util.showProgressDialog("", getContext());

        // The request runs on an io thread and its result is delivered on the main thread, where
        // the views and progress dialog are touched.
        mVendorRepository.checkVendorItemWarning(getContext(), mRestaurantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(@NonNull String msg) {
                        Util.dismissProgressDialog();
                        // A warning is shown only for a non-empty message that is not the literal
                        // text "null"; anything else hides the layout.
                        if (msg != null && !msg.isEmpty() && !(msg.equals("null"))) {
                            showItemWarning(msg);
                        } else {
                            hideItemWarning();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any error hides the warning instead of showing a message.
                        Util.dismissProgressDialog();
                        hideItemWarning();
                    }
                });
    }

    private void showItemWarning(String msg) {
        lytItemAddWarning.setVisibility(View.VISIBLE);
        txvItemAddWarning.setText(msg);
    }

    private void hideItemWarning() {
        lytItemAddWarning.setVisibility(View.GONE);
    }

    private void setDeliverySchedule() {
        // Looks up the schedule through mFoodMenu rather than mFood, so this needs a non-null
        // menu; no matching schedule hides the section.
        DeliverySchedule deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(mFoodMenu.getFood().getProductDeliveryTargetId());
        if (deliverySchedule != null) {
            lytDeliverySchedule.setVisibility(View.VISIBLE);
            ImageLoadUtils.INSTANCE.loadImage(deliverySchedule.getTargetIcon(), imgDeliverySchedule);
            txvDeliverySchedule.setText(deliverySchedule.getTargetLabel());
            txvDeliveryScheduleDesc.setText(deliverySchedule.getTargetDesc());
        } else {
            lytDeliverySchedule.setVisibility(View.GONE);
        }


    }
}
