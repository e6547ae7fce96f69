/*
 * Collects static helpers used by many screens. Login state, tokens and the social login identity
 * are key/value pairs in Prefs. Token records and the profile are read from, and deleted through,
 * the database classes. resetLoginCredentials is the single place that clears all of them
 * together. The dialog helpers wrap SweetAlertDialog: each checks canShowDialog first and reports
 * button presses to a Handler.Callback through sendMessage, synchronously on the caller's thread.
 * The rest covers the network check, toasts, keyboard hiding, JSON request bodies and rendering a
 * layout into a bitmap.
 */
package com.app.foodmandu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.foodmandu.R;
import com.app.foodmandu.database.databaseManager.DeleteDbManager;
import com.app.foodmandu.database.databaseManager.UserInfoDBManager;
import com.app.foodmandu.enums.SocialLoginType;
import com.app.foodmandu.model.SocialLogin;
import com.app.foodmandu.model.UserCredentials;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.listener.OnItemClickListener;
import com.app.foodmandu.model.listener.OnYesNoDialogClickListener;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import com.app.foodmandu.util.prefs.Prefs;
import com.app.foodmandu.util.progresswheel.CheckoutProgressDialog;
import com.app.foodmandu.util.progresswheel.ProgressDialog;
import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * App-wide static helpers: login state and tokens (kept in Prefs and the credentials table),
 * progress and message dialogs, toasts, the network check and a few conversions.
 */
public class Util {

    /**
     * This key is local to the class. Other login keys come from Constants. resetLoginCredentials
     * clears it through setSocialLoginStatus(false).
     */
    private static final String KEY_PREFS_SOCIAL_LOGIN = "key_prefs_social_login";
    /**
     * The format SocialLoginService stores the issue date in.
     */
    private static final String ISSUE_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss";

    /*
     * Login state and tokens
     */

    public static boolean getLoginStatus() {
        // Reads false when the flag was never written or has been reset.
        return Prefs.getBoolean(Constants.KEY_PREFS_LOGIN, false);
    }

    public static void setLoginStatus(boolean isLoggedIn) {
        Prefs.putBoolean(Constants.KEY_PREFS_LOGIN, isLoggedIn);
    }

    public static boolean getGuestLoginStatus() {
        return Prefs.getBoolean(Constants.KEY_PREFS_GUEST_LOGIN, false);
    }

    public static void setGuestLoginStatus(boolean isGuest) {
        Prefs.putBoolean(Constants.KEY_PREFS_GUEST_LOGIN, isGuest);
    }

    public static boolean getSocialLoginStatus() {
        return Prefs.getBoolean(KEY_PREFS_SOCIAL_LOGIN, false);
    }

    public static void setSocialLoginStatus(boolean isSocialLogin) {
        Prefs.putBoolean(KEY_PREFS_SOCIAL_LOGIN, isSocialLogin);
    }

    /**
     * Empty when no token is stored.
     */
    public static String getAccessToken() {
        return Prefs.getString(Constants.ACCESS_TOKEN, "");
    }

    public static void setAccessToken(String accessToken) {
        Prefs.putString(Constants.ACCESS_TOKEN, accessToken);
    }

    public static String getTokenType() {
        return Prefs.getString(Constants.TOKEN_TYPE, "");
    }

    public static void setTokenType(String tokenType) {
        Prefs.putString(Constants.TOKEN_TYPE, tokenType);
    }

    /**
     * Lifetime in seconds of the token from a social login.
     */
    public static void setTokenExpireDate(double expiresIn) {
        // Stored as text through String.valueOf, so 3600 becomes "3600.0". isLoginExpired reads it
        // back with Double.parseDouble.
        Prefs.putString(Constants.EXPIRE_DATE, String.valueOf(expiresIn));
    }

    public static void setIssueDate(String issueDate) {
        // The text must match ISSUE_DATE_FORMAT. Otherwise isLoginExpired fails to parse it and
        // reports the login as not expired.
        Prefs.putString(Constants.SOCIAL_ISSUE_DATE, issueDate);
    }

    /**
     * True once the stored issue date plus the stored lifetime lies in the past. Only social
     * logins store both, so any other login counts as not expired.
     */
    public static boolean isLoginExpired() {
        String issueDate = Prefs.getString(Constants.SOCIAL_ISSUE_DATE, "");
        String expiresIn = Prefs.getString(Constants.EXPIRE_DATE, "");
        if (issueDate.isEmpty() || expiresIn.isEmpty()) {
            return false;
        }
        try {
            Date issued = new SimpleDateFormat(ISSUE_DATE_FORMAT, Locale.ENGLISH).parse(issueDate);
            // The lifetime in seconds is turned into milliseconds before it is added. For example,
            // "3600.0" adds 3,600,000 ms to the issue time. The cast drops any fraction of a
            // millisecond.
            long expiresAt = issued.getTime() + (long) (Double.parseDouble(expiresIn) * 1000);
            return expiresAt < System.currentTimeMillis();
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The stored token record (from the token endpoint), or null when there is none.
     */
    public static UserCredentials getUserCredentials() {
        // Only the first stored record is used. Both a null and an empty result give null.
        List<UserCredentials> credentials = UserCredentials.getAll();
        if (credentials == null || credentials.isEmpty()) {
            return null;
        }
        return credentials.get(0);
    }

    /**
     * The stored profile with its addresses, or null when no user is stored.
     */
    public static UserInfo getUserInfo() {
        // The cheap presence check runs first, so UserInfoDBManager builds the full profile only
        // when a user row exists.
        if (UserInfo.getAll().isEmpty()) {
            return null;
        }
        return new UserInfoDBManager().getUserInfo();
    }

    /**
     * Logs the user out locally: login flags, tokens, token records, the stored profile and the
     * user's carts are removed.
     */
    public static void resetLoginCredentials() {
        setLoginStatus(false);
        setSocialLoginStatus(false);
        setGuestLoginStatus(false);
        Prefs.remove(Constants.ACCESS_TOKEN);
        Prefs.remove(Constants.TOKEN_TYPE);
        Prefs.remove(Constants.EXPIRE_DATE);
        Prefs.remove(Constants.SOCIAL_ISSUE_DATE);
        // The login-type flags are written as false rather than removed, so they read false
        // afterwards either way.
        Prefs.putBoolean(Constants.PREFS_LG_TYPE_FOODMANDU, false);
        Prefs.putBoolean(Constants.PREFS_LG_TYPE_FACEBOOK, false);
        Prefs.putBoolean(Constants.PREFS_LG_TYPE_GOOGLE, false);
        // After this, getUserCredentials and getUserInfo return null, and the user's carts are
        // gone too.
        UserCredentials.deleteAll();
        DeleteDbManager.deleteUserInfo();
        DeleteDbManager.deleteCarts();
    }

    /**
     * Keeps the provider identity so the app can ask for a new app token later (splash).
     */
    public static void setSocialLogin(SocialLogin socialLogin) {
        Prefs.putString(Constants.PREF_SOCIAL_USERNAME, socialLogin.getUserName());
        Prefs.putString(Constants.PREF_SOCIAL_EMAIL, socialLogin.getEmail());
        Prefs.putString(Constants.PREF_SOCIAL_FULLNAME, socialLogin.getFullName());
        // The type is stored by its enum name and read back with SocialLoginType.valueOf in
        // getSocialLogin. Renaming a constant would make valueOf throw IllegalArgumentException on
        // older stored values.
        Prefs.putString(Constants.PREF_SOCIAL_TYPE, socialLogin.getSocialLoginType() != null ? socialLogin.getSocialLoginType().name() : null);
        Prefs.putString(Constants.PREF_SOCIAL_TOKEN, socialLogin.getToken());
        Prefs.putString(Constants.PREF_SOCIAL_USER_ID, socialLogin.getProviderId());
    }

    /**
     * Null when no social login was stored.
     */
    public static SocialLogin getSocialLogin() {
        // The stored type acts as the marker that a social login exists. The other fields default
        // to empty strings when missing.
        String type = Prefs.getString(Constants.PREF_SOCIAL_TYPE, null);
        if (type == null) {
            return null;
        }
        return new SocialLogin(Prefs.getString(Constants.PREF_SOCIAL_USERNAME, ""),
                Prefs.getString(Constants.PREF_SOCIAL_EMAIL, ""),
                Prefs.getString(Constants.PREF_SOCIAL_FULLNAME, ""),
                SocialLoginType.valueOf(type),
                Prefs.getString(Constants.PREF_SOCIAL_TOKEN, ""),
                Prefs.getString(Constants.PREF_SOCIAL_USER_ID, ""));
    }

    /**
     * Replaces the provider token of the stored social login.
     */
    public static void setSocialToken(String token) {
        // Changes only the token. The other stored social login fields stay as they were.
        Prefs.putString(Constants.PREF_SOCIAL_TOKEN, token);
    }

    public static void setProviderId(String providerId) {
        Prefs.putString(Constants.PREF_SOCIAL_USER_ID, providerId);
    }

    public static boolean getArWinStatus(Context context) {
        return Prefs.getBoolean(Constants.WIN_AR_STATUS, false);
    }

    /**
     * The flag lives in Prefs, so it persists across app restarts until it is written again.
     */
    public static void setArWinStatus(Context context, boolean hasWon) {
        Prefs.putBoolean(Constants.WIN_AR_STATUS, hasWon);
    }

    /*
     * Network
     */

    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service counts as offline, and no message is
        // shown.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void networkErrorMessage(Context context) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.errorNoConnection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the no-connection message when there is no network.
     */
    public static boolean hasNetworkAndShowMessage(Context context) {
        // Callers can guard a request with a single check, returning early when this gives false.
        boolean hasNetwork = isNetworkAvailable(context);
        if (!hasNetwork) {
            networkErrorMessage(context);
        }
        return hasNetwork;
    }

    /**
     * The device's first non-loopback IPv4 address, or an empty string.
     */
    public static String getInetAddress(Context context) {
        try {
            // The first non-loopback IPv4 address found wins. IPv6 addresses are skipped, and the
            // result depends on the order in which the platform lists the interfaces.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * JSON request body from the object's fields.
     */
    public static RequestBody buildGson(Object object) {
        // Gson writes the object's fields as JSON, and the charset in the media type makes OkHttp
        // encode the body as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(object));
    }

    /*
     * Progress
     */

    /**
     * One progress dialog is shown at a time (ProgressDialog keeps it); an empty message shows the
     * spinner alone.
     */
    public static void showProgressDialog(String message, Context context) {
        if (context == null) {
            return;
        }
        ProgressDialog progressDialog = ProgressDialog.getInstance(context);
        // A null or empty message skips setMessage.
        if (message != null && !message.isEmpty()) {
            progressDialog.setMessage(message);
        }
        progressDialog.showProgress();
    }

    public static void dismissProgressDialog() {
        // Passes null for the context, which is only needed to create the dialog, not to close it.
        ProgressDialog.getInstance(null).dismissDialog();
    }

    /**
     * Closes the plain and the checkout progress dialogs.
     */
    public static void removeAllProgress() {
        // Closes both kinds, for screens that may be showing either one.
        ProgressDialog.getInstance(null).dismissDialog();
        CheckoutProgressDialog.getInstance(null).dismissDialog();
    }

    /*
     * Toasts and keyboard
     */

    public static void toast(Context context, String message) {
        // Guards against callbacks that arrive after the screen's context has gone.
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void favouriteToast(Context context, String name, boolean isAdded) {
        // For example, a name "Momo" with isAdded true shows "Momo added to favourites".
        toast(context, name + (isAdded ? " added to favourites" : " removed from favourites"));
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a current focus to read. Other contexts are ignored, and nothing
        // happens when no view has focus.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focusedView = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusedView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /*
     * Message dialogs. Callbacks get a Message whose what is Constants.SUCCESS (ok), YES or NO,
     * and for the yes/no dialogs obj is the answer text "Yes" or "No".
     */

    private static boolean canShowDialog(Context context) {
        // Rejects a null context and an Activity that is finishing, so no dialog is shown for a
        // window that is going away. Contexts that are not Activities pass.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static void sendMessage(Handler.Callback callback, int what, String answer) {
        if (callback == null) {
            return;
        }
        // Message.obtain takes a message from the shared pool. The callback is called directly on
        // the current thread, not posted, and its return value is ignored.
        Message message = Message.obtain();
        message.what = what;
        message.obj = answer;
        callback.handleMessage(message);
    }

    public static void errorsDialog(Context context, String message) {
        if (!canShowDialog(context)) {
            return;
        }
        // The title is the fixed text "Error", not a string resource.
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmText(context.getString(R.string.okay))
                .show();
    }

    public static void warningDialog(Context context, String message) {
        if (!canShowDialog(context)) {
            return;
        }
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.txtWarning))
                .setContentText(message)
                .setConfirmText(context.getString(R.string.okay))
                .show();
    }

    public static void successDialog(Context context, String message) {
        if (!canShowDialog(context)) {
            return;
        }
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(context.getString(R.string.txtSuccess))
                .setContentText(message)
                .setConfirmText(context.getString(R.string.okay))
                .show();
    }

    /**
     * Not cancelable; the button reports what == Constants.YES.
     */
    public static void errorDialogCallback(Context context, String message, Handler.Callback callback) {
        // The button text defaults to the okay string. A null context passes an empty label, and
        // the overload then rejects it in canShowDialog.
        errorDialogCallback(context, message, callback, context != null ? context.getString(R.string.okay) : "");
    }

    public static void errorDialogCallback(Context context, String message, Handler.Callback callback, String buttonText) {
        if (!canShowDialog(context)) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmText(buttonText)
                .setConfirmClickListener(sweetAlertDialog -> {
                    // The dialog starts closing before the callback runs, so a callback that opens
                    // another dialog does not stack on top of this one.
                    sweetAlertDialog.dismissWithAnimation();
                    // This single-button error dialog reports YES, not SUCCESS, which callers must
                    // check for.
                    sendMessage(callback, Constants.YES, "Yes");
                });
        // With cancelling off, the back key and outside taps do nothing, so the button is the only
        // way out and the callback always runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Not cancelable; the button reports what == Constants.SUCCESS.
     */
    public static void successDialogCallback(Context context, String message, Handler.Callback callback) {
        showOkCallbackDialog(context, SweetAlertDialog.SUCCESS_TYPE, R.string.txtSuccess, message, callback);
    }

    /**
     * Same behaviour as successDialogCallback.
     */
    public static void successPredictionDialogCallback(Context context, String message, Handler.Callback callback) {
        showOkCallbackDialog(context, SweetAlertDialog.SUCCESS_TYPE, R.string.txtSuccess, message, callback);
    }

    /**
     * Not cancelable; the button reports what == Constants.SUCCESS.
     */
    public static void warningDialogCallback(Context context, String message, Handler.Callback callback) {
        showOkCallbackDialog(context, SweetAlertDialog.WARNING_TYPE, R.string.txtWarning, message, callback);
    }

    /**
     * Shared body of the single-button callback dialogs. Only the dialog type and the title
     * resource differ between callers.
     */
    private static void showOkCallbackDialog(Context context, int type, int titleRes, String message, Handler.Callback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setTitleText(context.getString(titleRes))
                .setContentText(message)
                .setConfirmText(context.getString(R.string.okay))
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Reports SUCCESS with obj "Yes", unlike errorDialogCallback, which reports
                    // YES.
                    sendMessage(callback, Constants.SUCCESS, "Yes");
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Yes/No question; both answers reach the callback, with msg.obj "Yes" or "No".
     */
    public static void warningDeleteDialog(Context context, String message, Handler.Callback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.txtWarning))
                .setContentText(message)
                .setConfirmText(context.getString(R.string.btn_yes))
                .setCancelText(context.getString(R.string.btn_no))
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    sendMessage(callback, Constants.YES, "Yes");
                })
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // The No button also reports to the callback, so callers must check what for
                    // YES or NO.
                    sendMessage(callback, Constants.NO, "No");
                });
        // Not cancelable, so the user must choose Yes or No.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The callback runs only when the user confirms.
     */
    public static void confirmDialog(Context context, String title, String message, Handler.Callback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        // Checked before getString, because the button labels need a non-null context.
        warningConfirmDialog(context, title, message, context.getString(R.string.btn_yes), context.getString(R.string.btn_no), callback);
    }

    /**
     * The callback runs only when the positive button is pressed; the negative one just closes.
     */
    public static void warningConfirmDialog(Context context, String title, String message, String positiveText, String negativeText, Handler.Callback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        // No cancel listener is set, so the negative button closes the dialog without reaching the
        // callback.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(positiveText)
                .setCancelText(negativeText)
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    sendMessage(callback, Constants.YES, "Yes");
                })
                .show();
    }

    /**
     * Asks before logging out; the callback runs only on Yes.
     */
    public static void warningLogoutDialog(Context context, Handler.Callback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        // The dialog only asks. Any logout work is left to the callback, which runs on Yes.
        warningConfirmDialog(context, context.getString(R.string.txtWarning), "Are you sure you want to log out?",
                context.getString(R.string.btn_yes), context.getString(R.string.btn_no), callback);
    }

    /**
     * Offers the store page for a newer version; "Not now" closes the dialog.
     */
    public static void showVersionDialog(Context context, String message, String title) {
        if (!canShowDialog(context)) {
            return;
        }
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.txtUpdate))
                .setCancelText(context.getString(R.string.txtNotNow))
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Closes the dialog, then opens the store page through GlobalUtils.
                    GlobalUtils.INSTANCE.landToPlaystore(context);
                })
                .show();
    }

    /**
     * A mandatory update: the dialog cannot be closed and its only button opens the store page.
     */
    public static void showHardUpdateDialog(Context context, String message, String title) {
        if (!canShowDialog(context)) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.txtUpdate))
                .setConfirmClickListener(sweetAlertDialog -> GlobalUtils.INSTANCE.landToPlaystore(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Explains that location permission is off for good and lets the user go to the settings
     * (positive) or carry on without it (negative).
     */
    public static void showLocationAllowDialog(Context context, String positiveText, String negativeText, OnYesNoDialogClickListener listener) {
        if (!canShowDialog(context)) {
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.txtWarning))
                .setContentText("Location permission is turned off for this app. Allow it in the app settings to find restaurants near you.")
                .setConfirmText(positiveText)
                .setCancelText(negativeText)
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // The listener must be non-null. Each button closes the dialog first, then
                    // calls its side of the listener.
                    listener.onPosClicked();
                })
                .setCancelClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    listener.onNegClicked();
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Game dialogs (event is one of the DialogClass.Game_* names, which picks the title). The OK
     * button calls listener.onClick(0) when a listener is given; the callback runs whenever the
     * dialog is dismissed.
     */
    public static void prizeDialogCallback(Context context, String message, String event, Handler.Callback callback, boolean isCancelable, OnItemClickListener listener) {
        if (!canShowDialog(context)) {
            return;
        }
        int type;
        String title;
        // The event picks the dialog type and title. For example, Game_Loose gives an error dialog
        // titled "Sorry!", and any unmatched event, including null, gives a normal dialog titled
        // "Rules".
        if (DialogClass.Game_Win.equals(event) || DialogClass.Game_Success.equals(event)) {
            type = SweetAlertDialog.SUCCESS_TYPE;
            title = "Congratulations!";
        } else if (DialogClass.Game_Loose.equals(event) || DialogClass.Game_UnSuccess.equals(event)) {
            type = SweetAlertDialog.ERROR_TYPE;
            title = "Sorry!";
        } else {
            type = SweetAlertDialog.NORMAL_TYPE;
            title = "Rules";
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(context.getString(R.string.okay))
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    if (listener != null) {
                        listener.onClick(0);
                    }
                });
        dialog.setCancelable(isCancelable);
        // The dismiss listener fires on every close, whether by the OK button or, when
        // isCancelable is true, by the back key. The callback therefore always gets what ==
        // SUCCESS with a null obj, whichever way the dialog closed.
        dialog.setOnDismissListener(dialogInterface -> sendMessage(callback, Constants.SUCCESS, null));
        dialog.show();
    }

    /*
     * Drawing
     */

    /**
     * Renders the layout over the drawable into a bitmap of the drawable's size; the layout's
     * text views, in order, get the three texts.
     */
    public static Bitmap drawToBitmap(Context context, int layoutRes, int drawableRes, String code, String title, String validity) {
        // With a null root, the layout params of the inflated root are ignored, which is why the
        // view is measured and laid out by hand below.
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));

        List<TextView> textViews = new ArrayList<>();
        // Text views are collected depth-first in layout order. A layout with only two of them
        // gets the code and the title, and the validity is dropped. Any views beyond the third
        // keep their inflated text.
        collectTextViews(view, textViews);
        String[] texts = {code, title, validity};
        for (int i = 0; i < textViews.size() && i < texts.length; i++) {
            textViews.get(i).setText(texts[i]);
        }

        // The bitmap takes the drawable's intrinsic size, and exact measure specs force the layout
        // to fill exactly that area.
        int width = view.getBackground().getIntrinsicWidth();
        int height = view.getBackground().getIntrinsicHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        // ARGB_8888 keeps transparency and uses 4 bytes per pixel, so a 600×300 background takes
        // about 720 KB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void collectTextViews(View view, List<TextView> textViews) {
        // Subclasses such as Button and EditText also count as TextView, so they receive texts in
        // turn.
        if (view instanceof TextView) {
            textViews.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), textViews);
            }
        }
    }
}
