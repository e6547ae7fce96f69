/*
 * Shared base for MVP fragments. On creation it takes the host activity's fragment manager and
 * posts the stored user detail on the event bus when a user or guest is logged in. It implements
 * the view callbacks (dialogs, loading, network checks) by passing the fragment's context to Util.
 * Subclasses call its protected helpers to reach login, cart, order history, restaurant detail and
 * web-view screens, and most of these first check login status or connectivity. One dialog field
 * serves both the session-timeout and signup dialogs, so each new dialog replaces the reference to
 * the previous one.
 */
package com.app.foodmandu.feature.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.foodmandu.R;
import com.app.foodmandu.enums.AddressWhich;
import com.app.foodmandu.enums.MenuType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper;
import com.app.foodmandu.feature.cart.CartActivityNew;
import com.app.foodmandu.feature.http.ProfileHttpService;
import com.app.foodmandu.feature.http.UserProfileHttpService;
import com.app.foodmandu.feature.login.LoginActivity;
import com.app.foodmandu.feature.login.LoginFragment;
import com.app.foodmandu.feature.orderHistory.orderHistoryList.OrderHistoryFragment;
import com.app.foodmandu.feature.shared.base.BaseView;
import com.app.foodmandu.feature.webview.WebViewActivity;
import com.app.foodmandu.model.LoginType;
import com.app.foodmandu.model.UserDetail;
import com.app.foodmandu.model.event.DetailNavEvent;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import com.app.foodmandu.util.prefs.Prefs;
import com.app.foodmandu.util.routes.Routes;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import de.greenrobot.event.EventBus;

public abstract class MasterFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements BaseView {

    /**
     * Set in onCreate only when an activity is attached, otherwise left null; the signup dialog's
     * confirm action pops its back stack.
     */
    public FragmentManager mFragmentManager;
    /**
     * Holds the most recently built alert; both dialog methods overwrite it.
     */
    private SweetAlertDialog sweetAlertDialog;
    protected ProfileHttpService profileHttpService;
    /**
     * Created in onCreate, or lazily in sendScreenName when onCreate returned early without an
     * activity.
     */
    private FirebaseAnalyticsHelper analyticsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a host activity there is no fragment manager to fetch, so setup stops here and
        // the manager, the user-detail event and the analytics helper are all skipped.
        if (getActivity() == null)
            return;

        mFragmentManager = getActivity().getSupportFragmentManager();
        emitUserDetailNavEvent();
        analyticsHelper = new FirebaseAnalyticsHelper(getContext());
    }

    protected void setToolbarAlpha() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getToolbar().getBackground().setAlpha(255);
        }
    }

    /**
     * Emits the user detail event for a logged-in user with a stored detail, or for a guest login.
     */
    private void emitUserDetailNavEvent() {
        // For a guest the event is posted even when the detail lookup finds nothing, and the event
        // carries whatever that second lookup returns.
        if ((UserDetail.getUserDetail(AddressWhich.ADDRESS1) != null && isLogin()) || isGuestLogin()) {
            EventBus.getDefault().post(new DetailNavEvent(UserDetail.getUserDetail(AddressWhich.ADDRESS1)));
        }
    }

    protected void fetchUserProfileDetails(UserProfileListener.UserProfileGetListener userProfileGetListener) {
        // Logged-out users and guests send no request, so the listener is never called for them.
        if (isLogin()) {
            UserProfileHttpService.getUserProfileDetails(userProfileGetListener, getContext());
        }
    }

    public void toast(String message) {
        Util.toast(getContext(), message);
    }

    public boolean isLogin() {
        return Util.getLoginStatus();
    }

    private boolean isGuestLogin() {
        return Util.getGuestLoginStatus();
    }

    protected void openFragmentWithCustomAnimation(Fragment fragment) {
        Routes.INSTANCE.openFragmentWithCustomAnimation(R.id.container, getContext(), fragment);
    }

    protected void showSessionTimeOutDialog() {
        // An already open dialog is dismissed first so that two session prompts do not stack.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismissWithAnimation();
        }

        sweetAlertDialog = new SweetAlertDialog(getContext(), 3)
                .setTitleText(getString(R.string.txtWarning))
                .setContentText(getString(R.string.errorLoginToProceed))
                .setConfirmText(getString(R.string.txtLoginJ))
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                });
        // Not cancelable: the only way out is the confirm button, which leads to login.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    public void showSignupSuccessDialog(Context context, String message) {
        // The earlier dialog is dismissed only when it is showing and the activity is finishing;
        // because of short-circuiting, the Activity cast on context is reached only when the first
        // two checks pass.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing() &&
                ((Activity) context).isFinishing()) {
            if (sweetAlertDialog != null)
                sweetAlertDialog.dismissWithAnimation();
        }

        sweetAlertDialog = new SweetAlertDialog(context, 2)
                .setTitleText(getString(R.string.txtSuccess))
                .setContentText(message)
                .setConfirmText(getString(R.string.okay))
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Pops the top back-stack entry before login opens, which relies on
                    // mFragmentManager having been set in onCreate.
                    mFragmentManager.popBackStack();
                    startActivity(new Intent(context, LoginActivity.class));
                });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    protected void setLoginTypeStatus(LoginType.Type type) {
        // Guest status is cleared for every call, even when the type matches none of the three
        // branches below.
        Util.setGuestLoginStatus(false);

        // Exactly one flag ends up true; for example FACEBOOK writes google false, facebook true
        // and the third flag false, while any other type leaves all three flags as they were.
        if (type == LoginType.Type.GOOGLE) {
            Prefs.putBoolean("prefs_lg_type_google", true);
            Prefs.putBoolean("prefs_lg_type_facebook", false);
            Prefs.putBoolean("prefs_lg_type_foodmandu", false);
        } else if (type == LoginType.Type.FACEBOOK) {
            Prefs.putBoolean("prefs_lg_type_google", false);
            Prefs.putBoolean("prefs_lg_type_facebook", true);
            Prefs.putBoolean("prefs_lg_type_foodmandu", false);
        } else if (type == LoginType.Type.FOODMANDU) {
            Prefs.putBoolean("prefs_lg_type_google", false);
            Prefs.putBoolean("prefs_lg_type_facebook", false);
            Prefs.putBoolean("prefs_lg_type_foodmandu", true);
        }
    }

    @Override
    public void errorsDialog(String message) {
        Util.errorsDialog(getContext(), message);
    }

    @Override
    public void successDialog(String message) {
        Util.successDialog(getContext(), message);
    }

    @Override
    public void warningDialog(String message) {
        Util.warningDialog(getContext(), message);
    }

    @Override
    public Context getAppContext() {
        return getContext();
    }

    protected void sendScreenName(String screenName) {
        // Covers the case where onCreate returned before creating the helper.
        if(analyticsHelper == null) {
            analyticsHelper = new FirebaseAnalyticsHelper(getContext());
        }
        analyticsHelper.sendScreenName(screenName);
    }

    @Override
    public void showLoading() {
        // Skipped while detached, because the progress dialog needs a context.
        if (getContext() != null)
            Util.showProgressDialog("", getContext());
    }

    @Override
    public void hideLoading() {
        Util.dismissProgressDialog();
    }

    @Override
    public boolean hasNetworkConnection() {
        return Util.isNetworkAvailable(getContext());
    }

    @Override
    public boolean hasNetworkAndShowMessage() {
        return Util.hasNetworkAndShowMessage(getContext());
    }

    protected boolean isBaseActivity() {
        return getActivity() != null && getActivity() instanceof BaseActivity;
    }

    public void navigateToMaintenanceMode(String message) {
        Routes.INSTANCE.navigateToMaintenanceMode(getContext(), message);
    }

    protected void startWebViewActivity(MenuType menuType) {
        Routes.INSTANCE.startWebViewActivity(getContext(), menuType);
    }

    protected void startWebViewActivity(MenuType menuType, String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("intent_menu_type", menuType);
        intent.putExtra("intent_url", url);
        startActivity(intent);
        // Replaces the default activity transition with the left-slide animation pair.
        overrideTransition();
    }

    protected void navigateToOrderHistory() {
        // When offline, the helper shows its message and nothing opens.
        if (Util.hasNetworkAndShowMessage(getContext())) {
            if (Util.getLoginStatus())
                Routes.INSTANCE.openFragment(R.id.container, getContext(), new OrderHistoryFragment(), true);
            else {
                // Logged-out users get a short toast and the login fragment, opened in the same
                // container.
                showLoginContinueToast();
                Routes.INSTANCE.openFragment(R.id.container, getContext(), new LoginFragment(), true);
            }
        }
    }

    private void showLoginContinueToast() {
        Toast.makeText(getContext(), getString(R.string.txtPleaseLogin), Toast.LENGTH_SHORT)
                .show();
    }

    private void overrideTransition() {
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_10);
    }

    protected void navigatToCart(String restaurantId, boolean isCartActionbar) {
        if (Util.hasNetworkAndShowMessage(getContext())) {
            if (Util.getLoginStatus()) {
                // CLEAR_TOP brings an existing cart activity forward and removes those above it
                // instead of adding a second one; the extras carry the restaurant id and the
                // action-bar flag.
                startActivity(new Intent(getContext(), CartActivityNew.class).
                        putExtra("isCartActionbar", isCartActionbar).
                        putExtra("cartRestaurantid", restaurantId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                Toast.makeText(getContext(), "Please login to continue", Toast.LENGTH_SHORT).show();
                // Started for a result with request code 555, so the login outcome comes back to
                // this fragment's onActivityResult.
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 555);
                overrideTransition();
            }
        }
    }

    protected void navigateToRestaurantFragment(String vendorId) {
        if (Util.hasNetworkAndShowMessage(getContext())) {
            Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
            // String.valueOf turns a null vendorId into the text "null" rather than failing.
            intent.putExtra("vendorId", String.valueOf(vendorId));
            if (getActivity() != null) {
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Unlike the one-argument overload, this skips the network check; a menuId of -1 means no food
     * id extra is added.
     */
    protected void navigateToRestaurantFragment(String vendorId, int menuId) {
        Intent intent = new Intent(getContext(), RestaurantDetailActivityK.class);
        intent.putExtra("vendorId", String.valueOf(vendorId));
        if (menuId != -1)
            intent.putExtra("foodId", menuId);
        if (getActivity() != null) {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    protected void setToolbarIconSize(ImageView feedbackOrderImg, int size) {
        if (feedbackOrderImg != null) {
            // The cast requires the image's parent to be a RelativeLayout; size is a dimension
            // resource id converted to pixels and used for both width and height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedbackOrderImg.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(size);
            layoutParams.height = getResources().getDimensionPixelSize(size);
            feedbackOrderImg.setLayoutParams(layoutParams);
        }
    }
}
