/*
 * Binds 63 views of the order detail layout to OrderHistoryDetailFragment fields and routes eleven
 * clickable views to the fragment's no-argument handlers through debounced listeners. The
 * constructor fills every field and listener in one pass over source and fails on the first
 * missing or mistyped view. unbind then nulls the same fields and detaches the same listeners. The
 * two must run once each, constructor first. Each clickable view is also kept in a view field
 * here, so adding a handler means adding that field, its assignment and its removal in unbind.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;
import com.app.foodmandu.util.customView.FadingTextView;

/**
 * Binds the order detail screen (status, restaurant, rider, items, totals and actions) to
 * OrderHistoryDetailFragment and wires its click handlers; unbind clears them.
 */
public class OrderHistoryDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null to detect a second call.
   */
  private OrderHistoryDetailFragment target;

  /**
   * The btnTrackOrder view, kept so unbind can remove its onTrackOrderClicked listener.
   */
  private View view7f0b08fc;

  /**
   * The btnCancelOrder view, for removing its onCancelOrderClicked listener.
   */
  private View view7f0b0906;

  /**
   * The txtItemsOrdered view, for removing its onItemsOrderedClicked listener.
   */
  private View view7f0b08f1;

  /**
   * The btnBookmark view, for removing its onImgBookmarkClicked listener.
   */
  private View view7f0b08d1;

  /**
   * The btnHome view, for removing its onHomeClicked listener.
   */
  private View view7f0b08d0;

  /**
   * The lytChatSupport view, for removing its onChatSupportClicked listener.
   */
  private View view7f0b0904;

  /**
   * The btnCallRider view. It has no fragment field, so this is the only reference used to detach
   * onBtnCallRiderClicked.
   */
  private View view7f0b08fe;

  /**
   * The btnShowItems view, held only for detaching onShowItemClicked.
   */
  private View view7f0b08f2;

  /**
   * The btnHideItems view, held only for detaching onHideItemClicked.
   */
  private View view7f0b08f4;

  /**
   * The btnReorder view, held only for detaching onReorderClicked.
   */
  private View view7f0b0900;

  /**
   * The btnCallSupport view, held only for detaching onCallSupportClicked.
   */
  private View view7f0b0903;

  /**
   * Each lookup searches the hierarchy under source by id and throws IllegalStateException at the
   * first required view that is missing, so the fragment either gets every field or construction
   * fails. target is final so the anonymous listeners below can capture it.
   */
  public OrderHistoryDetailFragment_ViewBinding(final OrderHistoryDetailFragment target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, with or without a fragment field.
    View view;
    // findRequiredViewAsType finds and casts in one step. The view under this id must be a
    // LinearLayout or a subclass, or the cast throws, quoting the field name.
    target.linItemDetail = Utils.findRequiredViewAsType(source, R.id.linItemDetail, "field 'linItemDetail'", LinearLayout.class);
    target.imgHideItems = Utils.findRequiredViewAsType(source, R.id.imgHideItems, "field 'imgHideItems'", ImageView.class);
    target.imgShowItems = Utils.findRequiredViewAsType(source, R.id.imgShowItems, "field 'imgShowItems'", ImageView.class);
    target.rcvshoppingCartItem = Utils.findRequiredViewAsType(source, R.id.rcvshoppingCartItem, "field 'rcvshoppingCartItem'", RecyclerView.class);
    target.rcvTotals = Utils.findRequiredViewAsType(source, R.id.rcvTotals, "field 'rcvTotals'", RecyclerView.class);
    target.txtDeliverTo = Utils.findRequiredViewAsType(source, R.id.txt_deliver_to, "field 'txtDeliverTo'", TextView.class);
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txtOrderNo, "field 'txtOrderNo'", TextView.class);
    target.txtCancelReason = Utils.findRequiredViewAsType(source, R.id.txtCancelReason, "field 'txtCancelReason'", TextView.class);
    target.txtPaymentMethod = Utils.findRequiredViewAsType(source, R.id.txtPaymentMethod, "field 'txtPaymentMethod'", TextView.class);
    target.txtDeliverDate = Utils.findRequiredViewAsType(source, R.id.txtDeliverDate, "field 'txtDeliverDate'", TextView.class);
    target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.imgOrderStatus, "field 'imgOrderStatus'", ImageView.class);
    target.txtOrderStatusHeader = Utils.findRequiredViewAsType(source, R.id.txtOrderStatusHeader, "field 'txtOrderStatusHeader'", TextView.class);
    target.lytOrderStatus = Utils.findRequiredViewAsType(source, R.id.lytOrderStatus, "field 'lytOrderStatus'", RelativeLayout.class);
    target.imgRestaurantImage = Utils.findRequiredViewAsType(source, R.id.imgRestaurantImage, "field 'imgRestaurantImage'", ImageView.class);
    target.txtRestaurantName = Utils.findRequiredViewAsType(source, R.id.txtRestaurantName, "field 'txtRestaurantName'", TextView.class);
    target.txtRestaurantLocation = Utils.findRequiredViewAsType(source, R.id.txtRestaurantLocation, "field 'txtRestaurantLocation'", TextView.class);
    target.lytContent = Utils.findRequiredViewAsType(source, R.id.lytContent, "field 'lytContent'", LinearLayout.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    // This view needs both a field and a handler, so it is found once and then cast, instead of
    // being looked up twice.
    view = Utils.findRequiredView(source, R.id.btnTrackOrder, "field 'btnTrackOrder' and method 'onTrackOrderClicked'");
    target.btnTrackOrder = Utils.castView(view, R.id.btnTrackOrder, "field 'btnTrackOrder'", Button.class);
    view7f0b08fc = view;
    // The handler takes no argument, so the clicked view is dropped. DebouncingOnClickListener
    // ignores a click that comes before it resets, so a double tap calls onTrackOrderClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackOrderClicked();
      }
    });
    // Bound the same way as btnTrackOrder: one lookup gives both the btnCancelOrder field and the
    // view for onCancelOrderClicked.
    view = Utils.findRequiredView(source, R.id.btnCancelOrder, "field 'btnCancelOrder' and method 'onCancelOrderClicked'");
    target.btnCancelOrder = Utils.castView(view, R.id.btnCancelOrder, "field 'btnCancelOrder'", Button.class);
    view7f0b0906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelOrderClicked();
      }
    });
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    // A TextView that also takes clicks, calling onItemsOrderedClicked.
    view = Utils.findRequiredView(source, R.id.txtItemsOrdered, "field 'txtItemsOrdered' and method 'onItemsOrderedClicked'");
    target.txtItemsOrdered = Utils.castView(view, R.id.txtItemsOrdered, "field 'txtItemsOrdered'", TextView.class);
    view7f0b08f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemsOrderedClicked();
      }
    });
    target.txtOrderDate = Utils.findRequiredViewAsType(source, R.id.txtOrderDate, "field 'txtOrderDate'", TextView.class);
    target.lytRateOrder = Utils.findRequiredViewAsType(source, R.id.lytRateOrder, "field 'lytRateOrder'", FrameLayout.class);
    target.imgDeliveryBoy = Utils.findRequiredViewAsType(source, R.id.imgDeliveryBoy, "field 'imgDeliveryBoy'", ImageView.class);
    target.txtDeliveryBoyName = Utils.findRequiredViewAsType(source, R.id.txtDeliveryBoyName, "field 'txtDeliveryBoyName'", TextView.class);
    target.txtDeliveryBoyDetail = Utils.findRequiredViewAsType(source, R.id.txtDeliveryBoyDetail, "field 'txtDeliveryBoyDetail'", TextView.class);
    // Cast to the app's FadingTextView, so the layout must use that view under txtFeedback, not a
    // plain TextView.
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'txtFeedback'", FadingTextView.class);
    // Field and id names differ here: the id btnBookmark feeds the field imgBookmark, and that
    // view must be an ImageView.
    view = Utils.findRequiredView(source, R.id.btnBookmark, "field 'imgBookmark' and method 'onImgBookmarkClicked'");
    target.imgBookmark = Utils.castView(view, R.id.btnBookmark, "field 'imgBookmark'", ImageView.class);
    view7f0b08d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgBookmarkClicked();
      }
    });
    target.txvTitleBar = Utils.findRequiredViewAsType(source, R.id.txvTitleBar, "field 'txvTitleBar'", TextView.class);
    // Likewise, the id btnHome feeds the field imgHome.
    view = Utils.findRequiredView(source, R.id.btnHome, "field 'imgHome' and method 'onHomeClicked'");
    target.imgHome = Utils.castView(view, R.id.btnHome, "field 'imgHome'", ImageView.class);
    view7f0b08d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
    target.lytDeliveryBoy = Utils.findRequiredViewAsType(source, R.id.lytDeliveryBoy, "field 'lytDeliveryBoy'", RelativeLayout.class);
    target.lytRatedOrder = Utils.findRequiredViewAsType(source, R.id.lytRatedOrder, "field 'lytRatedOrder'", FrameLayout.class);
    target.rtbRatedOrder = Utils.findRequiredViewAsType(source, R.id.rtbRatedOrder, "field 'rtbRatedOrder'", RatingBar.class);
    target.lytDays = Utils.findRequiredViewAsType(source, R.id.lytDays, "field 'lytDays'", LinearLayout.class);
    target.lytOrderRepeat = Utils.findRequiredViewAsType(source, R.id.lytOrderRepeat, "field 'lytOrderRepeat'", LinearLayout.class);
    target.txtOrderStart = Utils.findRequiredViewAsType(source, R.id.txtOrderStart, "field 'txtOrderStart'", TextView.class);
    target.txtOrderEnd = Utils.findRequiredViewAsType(source, R.id.txtOrderEnd, "field 'txtOrderEnd'", TextView.class);
    target.txtOrderTime = Utils.findRequiredViewAsType(source, R.id.txtOrderTime, "field 'txtOrderTime'", TextView.class);
    // The seven day TextViews come from ids id_sun through id_sat, Sunday first.
    target.sunday = Utils.findRequiredViewAsType(source, R.id.id_sun, "field 'sunday'", TextView.class);
    target.monday = Utils.findRequiredViewAsType(source, R.id.id_mon, "field 'monday'", TextView.class);
    target.tuesday = Utils.findRequiredViewAsType(source, R.id.id_tue, "field 'tuesday'", TextView.class);
    target.wednesday = Utils.findRequiredViewAsType(source, R.id.id_wed, "field 'wednesday'", TextView.class);
    target.thursday = Utils.findRequiredViewAsType(source, R.id.id_thu, "field 'thursday'", TextView.class);
    target.friday = Utils.findRequiredViewAsType(source, R.id.id_fri, "field 'friday'", TextView.class);
    target.saturday = Utils.findRequiredViewAsType(source, R.id.id_sat, "field 'saturday'", TextView.class);
    target.lytOverlay = Utils.findRequiredViewAsType(source, R.id.lytOverlay, "field 'lytOverlay'", FrameLayout.class);
    target.txtOverlay = Utils.findRequiredViewAsType(source, R.id.txtOverlay, "field 'txtOverlay'", TextView.class);
    target.lytOrderRating = Utils.findRequiredViewAsType(source, R.id.lytOrderRating, "field 'lytOrderRating'", FrameLayout.class);
    target.txtSpecialInstruction = Utils.findRequiredViewAsType(source, R.id.txt_special_instruction, "field 'txtSpecialInstruction'", TextView.class);
    target.txtNoItems = Utils.findRequiredViewAsType(source, R.id.txtNoItems, "field 'txtNoItems'", TextView.class);
    target.lytReorder = Utils.findRequiredViewAsType(source, R.id.lytReorder, "field 'lytReorder'", RelativeLayout.class);
    target.lytTrackOrder = Utils.findRequiredViewAsType(source, R.id.lytTrackOrder, "field 'lytTrackOrder'", RelativeLayout.class);
    target.lytCallRider = Utils.findRequiredViewAsType(source, R.id.lytCallRider, "field 'lytCallRider'", RelativeLayout.class);
    target.lytCallSupport = Utils.findRequiredViewAsType(source, R.id.lytCallSupport, "field 'lytCallSupport'", RelativeLayout.class);
    // Of the three support layouts, only lytChatSupport gets a listener. Calling the rider or
    // support is wired to btnCallRider and btnCallSupport below.
    view = Utils.findRequiredView(source, R.id.lytChatSupport, "field 'lytChatSupport' and method 'onChatSupportClicked'");
    target.lytChatSupport = Utils.castView(view, R.id.lytChatSupport, "field 'lytChatSupport'", RelativeLayout.class);
    view7f0b0904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatSupportClicked();
      }
    });
    target.lytCancelOrder = Utils.findRequiredViewAsType(source, R.id.lytCancelOrder, "field 'lytCancelOrder'", LinearLayout.class);
    // Typed as a plain View, so any view type under this id passes the cast.
    target.lytOrderStatusSeparator = Utils.findRequiredViewAsType(source, R.id.lytOrderStatusSeparator, "field 'lytOrderStatusSeparator'", View.class);
    target.lytDeliverySeparator = Utils.findRequiredViewAsType(source, R.id.lytDeliverySeparator, "field 'lytDeliverySeparator'", View.class);
    target.lytFeedbackSeparator = Utils.findRequiredViewAsType(source, R.id.lytFeedbackSeparator, "field 'lytFeedbackSeparator'", View.class);
    target.srlOrderDetail = Utils.findRequiredViewAsType(source, R.id.srlOrderDetail, "field 'srlOrderDetail'", SwipeRefreshLayout.class);
    target.txtCustomerSupport = Utils.findRequiredViewAsType(source, R.id.txtCustomerSupport, "field 'txtCustomerSupport'", TextView.class);
    // The id nsvOrderHistoryDetail feeds the field nestedScrollView, which must be a
    // NestedScrollView.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsvOrderHistoryDetail, "field 'nestedScrollView'", NestedScrollView.class);
    // From here on, the views carry only a click handler. The fragment gets no field for them, and
    // the text passed to findRequiredView names only the method.
    view = Utils.findRequiredView(source, R.id.btnCallRider, "method 'onBtnCallRiderClicked'");
    view7f0b08fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCallRiderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShowItems, "method 'onShowItemClicked'");
    view7f0b08f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHideItems, "method 'onHideItemClicked'");
    view7f0b08f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReorder, "method 'onReorderClicked'");
    view7f0b0900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReorderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallSupport, "method 'onCallSupportClicked'");
    view7f0b0903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallSupportClicked();
      }
    });
  }

  /**
   * Undoes the constructor by clearing the fragment's view fields and every listener attached
   * there, so neither side keeps holding the other.
   */
  @Override
  public void unbind() {
    OrderHistoryDetailFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above sees null on any later call. The local copy
    // carries the fragment through the rest of this method.
    this.target = null;

    // After these assignments every bound field of the fragment reads null, so fragment code that
    // runs after unbind must check them before use.
    target.linItemDetail = null;
    target.imgHideItems = null;
    target.imgShowItems = null;
    target.rcvshoppingCartItem = null;
    target.rcvTotals = null;
    target.txtDeliverTo = null;
    target.txtOrderNo = null;
    target.txtCancelReason = null;
    target.txtPaymentMethod = null;
    target.txtDeliverDate = null;
    target.imgOrderStatus = null;
    target.txtOrderStatusHeader = null;
    target.lytOrderStatus = null;
    target.imgRestaurantImage = null;
    target.txtRestaurantName = null;
    target.txtRestaurantLocation = null;
    target.lytContent = null;
    target.txtTotal = null;
    target.btnTrackOrder = null;
    target.btnCancelOrder = null;
    target.txtEmpty = null;
    target.txtItemsOrdered = null;
    target.txtOrderDate = null;
    target.lytRateOrder = null;
    target.imgDeliveryBoy = null;
    target.txtDeliveryBoyName = null;
    target.txtDeliveryBoyDetail = null;
    target.txtFeedback = null;
    target.imgBookmark = null;
    target.txvTitleBar = null;
    target.imgHome = null;
    target.lytDeliveryBoy = null;
    target.lytRatedOrder = null;
    target.rtbRatedOrder = null;
    target.lytDays = null;
    target.lytOrderRepeat = null;
    target.txtOrderStart = null;
    target.txtOrderEnd = null;
    target.txtOrderTime = null;
    target.sunday = null;
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thursday = null;
    target.friday = null;
    target.saturday = null;
    target.lytOverlay = null;
    target.txtOverlay = null;
    target.lytOrderRating = null;
    target.txtSpecialInstruction = null;
    target.txtNoItems = null;
    target.lytReorder = null;
    target.lytTrackOrder = null;
    target.lytCallRider = null;
    target.lytCallSupport = null;
    target.lytChatSupport = null;
    target.lytCancelOrder = null;
    target.lytOrderStatusSeparator = null;
    target.lytDeliverySeparator = null;
    target.lytFeedbackSeparator = null;
    target.srlOrderDetail = null;
    target.txtCustomerSupport = null;
    // nestedScrollView is the last field. The click-only views never had a field, so they appear
    // only in the listener removals below.
    target.nestedScrollView = null;

    // Each listener captured target, so removing it stops the view from holding the fragment. The
    // view reference is then dropped from this binding.
    view7f0b08fc.setOnClickListener(null);
    view7f0b08fc = null;
    view7f0b0906.setOnClickListener(null);
    view7f0b0906 = null;
    view7f0b08f1.setOnClickListener(null);
    view7f0b08f1 = null;
    view7f0b08d1.setOnClickListener(null);
    view7f0b08d1 = null;
    view7f0b08d0.setOnClickListener(null);
    view7f0b08d0 = null;
    view7f0b0904.setOnClickListener(null);
    view7f0b0904 = null;
    // The five click-only views from here down are detached only through these view fields, since
    // the fragment never held them.
    view7f0b08fe.setOnClickListener(null);
    view7f0b08fe = null;
    view7f0b08f2.setOnClickListener(null);
    view7f0b08f2 = null;
    view7f0b08f4.setOnClickListener(null);
    view7f0b08f4 = null;
    view7f0b0900.setOnClickListener(null);
    view7f0b0900 = null;
    view7f0b0903.setOnClickListener(null);
    // After this line the binding holds no view and no fragment. Calling unbind again throws, so
    // the instance has no further use.
    view7f0b0903 = null;
  }
}
