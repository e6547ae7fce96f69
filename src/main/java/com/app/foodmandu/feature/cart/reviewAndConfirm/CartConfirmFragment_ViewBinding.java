/*
 * Connects the cart confirmation screen's layout to a CartConfirmFragment. The constructor finds
 * each required view by id in the given source hierarchy, casts it, and stores it in a fragment
 * field. It also gives five views debouncing click listeners, which call methods on the fragment.
 * unbind reverses this by clearing every field and detaching those five listeners. The binding
 * supports one unbind call; the target field is the state that enforces this.
 */
package com.app.foodmandu.feature.cart.reviewAndConfirm;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class CartConfirmFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value is how a second unbind is
     * detected.
     */
    private CartConfirmFragment target;

    /**
     * This field and the four below are kept only so that unbind can remove each click listener.
     * Four of the same views are also held in fragment fields, but unbind nulls those before it
     * uses these.
     */
    private View viewBtnConfirm;

    private View viewBtnCouponReward;

    private View viewLytConfirmWithoutCall;

    private View viewLytShowRecommendedItem;

    private View viewLytAddMore;

    /**
     * Each lookup is a "required" lookup. If an id is missing from source, or the view has the
     * wrong type, the call throws. The quoted text names the field or method in that error. The
     * lookups are independent, so their order affects only which error is reported first.
     */
    public CartConfirmFragment_ViewBinding(final CartConfirmFragment target, View source) {
        this.target = target;

        View view;
        target.mRestaurantLayout = Utils.findRequiredViewAsType(source, R.id.layout_restaurant, "field 'mRestaurantLayout'", LinearLayout.class);
        target.mFoodListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mFoodListRecyclerView'", RecyclerView.class);
        target.mSubTotalRecylerView = Utils.findRequiredViewAsType(source, R.id.subTotal_recyclerView, "field 'mSubTotalRecylerView'", RecyclerView.class);
        target.mRestaurantLocation = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_location, "field 'mRestaurantLocation'", TextView.class);
        target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_name, "field 'mRestaurantName'", TextView.class);
        target.imgRestaurantImage = Utils.findRequiredViewAsType(source, R.id.imgRestaurantImage, "field 'imgRestaurantImage'", ImageView.class);
        target.mRestaurantMinOrder = Utils.findRequiredViewAsType(source, R.id.txt_restaurant_min_order, "field 'mRestaurantMinOrder'", TextView.class);
        target.txvDeliveryHour = Utils.findRequiredViewAsType(source, R.id.txvDeliveryHour, "field 'txvDeliveryHour'", TextView.class);
        target.mDeliverLayout = Utils.findRequiredViewAsType(source, R.id.layout_deliver, "field 'mDeliverLayout'", LinearLayout.class);
        target.mPickupLayout = Utils.findRequiredViewAsType(source, R.id.layout_pickup, "field 'mPickupLayout'", LinearLayout.class);
        target.layoutConfirmOrder = Utils.findRequiredViewAsType(source, R.id.layout_confirm_order, "field 'layoutConfirmOrder'", FrameLayout.class);
        target.layoutCouponContainer = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCouponContainer'", FrameLayout.class);
        target.layoutConfirmBtn = Utils.findRequiredViewAsType(source, R.id.lyt_confirm, "field 'layoutConfirmBtn'", LinearLayout.class);
        // The lookup and the cast are separate steps here because the same view both fills a field
        // and receives a click handler. The description string names both.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'OnConfirmBtnClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        viewBtnConfirm = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls the
        // fragment method once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on. The handlers for the coupon layout, the
                // recommended-item layout and the add-more layout call their methods with no
                // arguments.
                target.OnConfirmBtnClicked(v);
            }
        });
        target.txtDeliverTo = Utils.findRequiredViewAsType(source, R.id.txt_deliver_to, "field 'txtDeliverTo'", TextView.class);
        target.txtAddressTitle = Utils.findRequiredViewAsType(source, R.id.txtAddressTitle, "field 'txtAddressTitle'", TextView.class);
        target.txtPaymentOption = Utils.findRequiredViewAsType(source, R.id.txt_payment_option, "field 'txtPaymentOption'", TextView.class);
        target.imgPaymentMethod = Utils.findRequiredViewAsType(source, R.id.imgPaymentMethod, "field 'imgPaymentMethod'", ImageView.class);
        target.txtSpecialInstruction = Utils.findRequiredViewAsType(source, R.id.txt_special_instruction, "field 'txtSpecialInstruction'", TextView.class);
        target.txtDeliverDate = Utils.findRequiredViewAsType(source, R.id.txt_deliver_date, "field 'txtDeliverDate'", TextView.class);
        target.txtDeliveryTime = Utils.findRequiredViewAsType(source, R.id.txtDeliveryTime, "field 'txtDeliveryTime'", TextView.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.lbl_deliver_date, "field 'orderType'", TextView.class);
        target.edtCouponReward = Utils.findRequiredViewAsType(source, R.id.edtCouponReward, "field 'edtCouponReward'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_coupon_reward, "field 'applyCouponBtn' and method 'onApplyClicked'");
        target.applyCouponBtn = Utils.castView(view, R.id.btn_coupon_reward, "field 'applyCouponBtn'", Button.class);
        viewBtnCouponReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApplyClicked(v);
            }
        });
        // Stored as a plain View with no cast, so any view type with this id is accepted.
        target.viewConfirmDays = Utils.findRequiredView(source, R.id.id_confirmOrderDays, "field 'viewConfirmDays'");
        // The view is bound both as a RelativeLayout field and as a click source. A tap anywhere
        // on the layout reaches onLytConfirmWithoutCallClicked, even though chkNoCall is bound
        // separately.
        view = Utils.findRequiredView(source, R.id.lytConfirmWithoutCall, "field 'lytConfirmWithoutCall' and method 'onLytConfirmWithoutCallClicked'");
        target.lytConfirmWithoutCall = Utils.castView(view, R.id.lytConfirmWithoutCall, "field 'lytConfirmWithoutCall'", RelativeLayout.class);
        viewLytConfirmWithoutCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLytConfirmWithoutCallClicked();
            }
        });
        target.txtConfirmWithoutCall = Utils.findRequiredViewAsType(source, R.id.txtConfirmWithoutCall, "field 'txtConfirmWithoutCall'", TextView.class);
        target.chkNoCall = Utils.findRequiredViewAsType(source, R.id.chkNoCall, "field 'chkNoCall'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.lytShowRecommendedItem, "field 'lytShowRecommendedItem' and method 'OnShowRecommendedItemClicked'");
        target.lytShowRecommendedItem = Utils.castView(view, R.id.lytShowRecommendedItem, "field 'lytShowRecommendedItem'", FrameLayout.class);
        viewLytShowRecommendedItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnShowRecommendedItemClicked();
            }
        });
        target.txtShowRecommendedItem = Utils.findRequiredViewAsType(source, R.id.txtShowRecommendedItem, "field 'txtShowRecommendedItem'", TextView.class);
        target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'txvTitleBar'", TextView.class);
        target.imgHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'imgHome'", ImageView.class);
        target.imgBookmark = Utils.findRequiredViewAsType(source, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
        // Only a click handler is bound here and no fragment field is set, so there is no cast.
        // The view is kept only in viewLytAddMore for unbind.
        view = Utils.findRequiredView(source, R.id.lytAddMore, "method 'onAddMoreClicked'");
        viewLytAddMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddMoreClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and this.target is nulled before any clearing. A repeat
        // call then fails at the guard instead of nulling fields twice.
        CartConfirmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so after unbind the fragment holds no
        // references to these views.
        target.mRestaurantLayout = null;
        target.mFoodListRecyclerView = null;
        target.mSubTotalRecylerView = null;
        target.mRestaurantLocation = null;
        target.mRestaurantName = null;
        target.imgRestaurantImage = null;
        target.mRestaurantMinOrder = null;
        target.txvDeliveryHour = null;
        target.mDeliverLayout = null;
        target.mPickupLayout = null;
        target.layoutConfirmOrder = null;
        target.layoutCouponContainer = null;
        target.layoutConfirmBtn = null;
        target.btnConfirm = null;
        target.txtDeliverTo = null;
        target.txtAddressTitle = null;
        target.txtPaymentOption = null;
        target.imgPaymentMethod = null;
        target.txtSpecialInstruction = null;
        target.txtDeliverDate = null;
        target.txtDeliveryTime = null;
        target.orderType = null;
        target.edtCouponReward = null;
        target.applyCouponBtn = null;
        target.viewConfirmDays = null;
        target.lytConfirmWithoutCall = null;
        target.txtConfirmWithoutCall = null;
        target.chkNoCall = null;
        target.lytShowRecommendedItem = null;
        target.txtShowRecommendedItem = null;
        target.txvTitleBar = null;
        target.imgHome = null;
        target.imgBookmark = null;

        // The anonymous listeners capture the fragment. Setting them to null cuts the link from
        // these views back to the fragment, and the view fields are then dropped too.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
        viewBtnCouponReward.setOnClickListener(null);
        viewBtnCouponReward = null;
        viewLytConfirmWithoutCall.setOnClickListener(null);
        viewLytConfirmWithoutCall = null;
        viewLytShowRecommendedItem.setOnClickListener(null);
        viewLytShowRecommendedItem = null;
        viewLytAddMore.setOnClickListener(null);
        viewLytAddMore = null;
    }
}
