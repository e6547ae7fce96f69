/*
 * Signs a user in by email and password against the token endpoint, by Google Sign-In, or by
 * Facebook Login, and on success stores credentials, posts a LoginEvent, loads the profile, syncs
 * shopping carts and then leaves the screen. The Google route turns the sign-in result into an
 * account, fetches an OAuth token on an AsyncTask and posts a SocialLoginEvent that this same
 * fragment receives through EventBus and forwards to SocialLoginService. The Facebook route gets
 * its LoginResult through the CallbackManager, asks the Graph API for id, name and email, and
 * sends the token straight to SocialLoginService. That service reports back through
 * setSocialLoginStatus, where both social routes join the password route at
 * getUserProfileHttpService. The fragment stays registered on EventBus from onCreate to onDestroy,
 * and callbackManager has to exist, as onCreateView ensures, before onActivityResult runs.
 */
package com.app.foodmandu.feature.login;

import android.accounts.Account;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpClient;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.enums.OrderType;
import com.app.foodmandu.enums.SocialLoginType;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.http.GCMPostService;
import com.app.foodmandu.feature.http.HomeCategoriesHttpService;
import com.app.foodmandu.feature.http.ShoppingCartSyncService;
import com.app.foodmandu.feature.http.SocialLoginService;
import com.app.foodmandu.feature.http.UserProfileHttpService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.LoginType;
import com.app.foodmandu.model.SocialLogin;
import com.app.foodmandu.model.UserCredentials;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.event.CartChangeEvent;
import com.app.foodmandu.model.event.LoginEvent;
import com.app.foodmandu.model.event.SocialLoginEvent;
import com.app.foodmandu.model.listener.SocialLoginHttpListener;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.mvpArch.feature.account.AccountFragment;
import com.app.foodmandu.mvpArch.feature.forgotPasswordDialog.ForgotPasswordDialogFragment;
import com.app.foodmandu.mvpArch.feature.signUp.SignUpFragment;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.FormValidation;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.app.foodmandu.util.routes.Routes;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SocialLoginService listener, the Facebook login callback and the password field's
 * editor-action listener, so results of the flows it starts come back to its own methods.
 */
public class LoginFragment extends MasterFragment implements SocialLoginHttpListener, FacebookCallback<LoginResult>, TextView.OnEditorActionListener {

    /**
     * Log prefix; setupGcm appends "firebaseCM" to it for push-token messages.
     */
    private static final String TAG = "LoginFragment";
    /**
     * Keys for the arguments Bundle filled by the newInstance overloads.
     */
    private static final String INTENT_IS_FROM_CART = "intent_is_from_cart";
    private static final String INTENT_RESTAURANT_DATA = "intent_restaurant_data";
    private static final String INTENT_ORDER_TYPE = "intent_order_type";
    /**
     * Created in initFacebookSdk during onCreateView and shared by LoginManager and the
     * LoginButton, so that onActivityResult can route Facebook results to onSuccess, onCancel or
     * onError.
     */
    private CallbackManager callbackManager;
    /**
     * Built in onCreate from gsoNew, so setGSO has to run before initGoogleApiClient.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result among all
     * activity results.
     */
    private static final int RC_SIGN_IN = 3434;
    private Unbinder unbinder;
    private GoogleSignInOptions gsoNew;
    /**
     * Created in onViewCreated with this fragment as its listener, so its outcomes return through
     * setSocialLoginStatus and onServiceUnavailable.
     */
    private SocialLoginService mSocialLoginService;

    /**
     * Token string saved in onSuccess and read inside the Graph callback, which only receives the
     * profile JSON and not the token.
     */
    private String mFacebookAccessToken;

    /**
     * These views are bound by ButterKnife in onCreateView and released in onDestroyView, so they
     * are only usable between those two calls.
     */
    @BindView(R.id.forgotPasswordTextView)
    TextView forgotPasswordTextView;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.facebookLoginButton)
    LoginButton facebookLoginButton;
    @BindView(R.id.mWhole)
    ViewGroup mWhole;
    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;
    @BindView(R.id.imgHome)
    ImageView imgHome;

    /**
     * Attaches an empty arguments Bundle so getArguments is non-null even when no options are
     * given.
     */
    public static LoginFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();

        Bundle bundle = new Bundle();
        loginFragment.setArguments(bundle);

        return loginFragment;
    }

    /**
     * Records whether login was opened from the cart and which order type applies; the enum is
     * stored as a Serializable.
     */
    public static LoginFragment newInstance(boolean isFromCart, OrderType orderType) {
        LoginFragment loginFragment = new LoginFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(INTENT_IS_FROM_CART, isFromCart);
        bundle.putSerializable(INTENT_ORDER_TYPE, orderType);
        loginFragment.setArguments(bundle);

        return loginFragment;
    }

    /**
     * Stores a single boolean under a key chosen by the caller instead of one of the constants
     * above.
     */
    public static LoginFragment newInstance(String key, boolean value) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Uses the shared BasePresenter; the login steps in this class run in the fragment itself
        // rather than through the presenter.
        return new BasePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the fragment able to receive the
        // SocialLoginEvent that GetGoogleAuthToken posts, even while its view is being recreated.
        EventBus.getDefault().register(this);
        // gsoNew has to exist before the client is created from it on the next line.
        setGSO();
        if (googleSignInClient == null) {
            initGoogleApiClient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only on the first display.
        sendScreenName("Login");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        // Binding has to come first because setSocialLogins configures the bound
        // facebookLoginButton.
        unbinder = ButterKnife.bind(this, view);
        // callbackManager is created here before setSocialLogins registers the button against it;
        // swapping the two calls would register a null manager.
        initFacebookSdk();
        setSocialLogins();
        KeyboardUtils keyboardUtils = new KeyboardUtils(getActivity());
        // Hides the soft keyboard over the root layout so the screen opens without the keyboard
        // already up.
        keyboardUtils.hideKeyboard(mWhole);

        return view;
    }

    /**
     * Shows a back arrow only when the host is LoginActivity; under any other host, such as
     * MainActivity, the arrow is hidden.
     */
    private void showFragToolBar() {
        txvTitleBar.setText("Login");
        if (getActivity() instanceof LoginActivity) {
            imgHome.setVisibility(View.VISIBLE);
            imgHome.setOnClickListener(view -> getActivity().onBackPressed());
        } else {
            imgHome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
        // The hints are HTML so the asterisk marking a required field renders in red.
        emailEditText.setHint(Html.fromHtml("Email <font color='#FF0000'> *</font>"));
        passwordEditText.setHint(Html.fromHtml("Password <font color='#FF0000'> *</font>"));
        // Lets Enter or Done on the password field submit the form through onEditorAction.
        passwordEditText.setOnEditorActionListener(this);
        mSocialLoginService = new SocialLoginService();
        // The listener is set as a field; both social routes call postSocialToken on this
        // instance, so they rely on the view having been created.
        mSocialLoginService.mSocialLoginHttpListener = this;
    }

    @OnClick(R.id.singupTextView)
    public void singupTextViewClick(TextView textView) {
        navigateToSignup();
    }

    @OnClick(R.id.loginButton)
    public void loginButtonClick(Button button) {
        // The form is validated and sent only when a network is available; the keyboard is hidden
        // either way.
        if (Util.isNetworkAvailable(getContext())) {
            doFormValidation();
        } else {
            warningDialog(getString(R.string.txtConnectInternet));
        }
        Util.hideKeyboard(getContext());
    }

    @OnClick(R.id.forgotPasswordTextView)
    public void forgotPasswordButtonClick(TextView textView) {
        // Disabling the link for one second stops a quick double tap from opening two dialogs; the
        // Handler re-enables it on the thread that created it, here the main thread.
        forgotPasswordTextView.setEnabled(false);
        FragmentManager fragmentManager = getChildFragmentManager();
        ForgotPasswordDialogFragment forgotPasswordDialogFragment = new ForgotPasswordDialogFragment();
        forgotPasswordDialogFragment.show(fragmentManager, "0");
        new Handler().postDelayed(() -> forgotPasswordTextView.setEnabled(true), 1000);
    }

    @OnClick(R.id.googleLoginButton)
    public void googleLoginButtonClick(View view) {
        // Signing out first clears the cached Google account, so the account chooser appears on
        // each attempt instead of reusing the last account silently.
        googleSignInClient.signOut();
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @OnClick(R.id.btnFacebookLoginCus)
    public void facebookLoginButtonCusClicked(View mView) {
        // The visible button is a custom one: it opens the progress dialog, logs out any earlier
        // Facebook session, then clicks the hidden LoginButton, whose result later reaches
        // onSuccess, onCancel or onError, and those paths close the dialog.
        Util.showProgressDialog("", getContext());
        LoginManager.getInstance().logOut();
        facebookLoginButton.performClick();
    }


    /*
     *  facebook and google login
     */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager, which only acts on its own request
        // codes; the Google result is then picked out by RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }



    /**
     * A failed or cancelled Google sign-in surfaces as ApiException and is only logged; no
     * progress dialog has been opened on the Google route by this point, so there is nothing to
     * dismiss.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            fetchGoogleProfile(account);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.d(TAG, "signInResult:failed code=" + e.getStatusCode());

        }
    }


    /**
     * Receives the SocialLoginEvent from GetGoogleAuthToken.onPostExecute. Success opens the
     * dialog and sends the social token to the server; failure with a known login type closes the
     * dialog and shows a message for that provider. The Facebook route in this class calls
     * postSocialToken directly and does not post this event.
     */
    @Subscribe
    public void onEvent(SocialLoginEvent socialLoginEvent) {
        if (socialLoginEvent.isSuccess()) {
            Util.showProgressDialog("", getContext());
            mSocialLoginService.postSocialToken(socialLoginEvent.getSocialLogin(), false);
        } else {
            // A failed event without a SocialLogin is ignored, since the provider for the message
            // can't be told.
            if (socialLoginEvent.getSocialLogin() != null) {
                SocialLoginType socialLoginType = socialLoginEvent.getSocialLogin().getSocialLoginType();
                Util.dismissProgressDialog();
                if (socialLoginType == SocialLoginType.GOOGLE)
                    warningDialog(getString(R.string.txtGoogleLoginError));
                else if (socialLoginType == SocialLoginType.FACEBOOK)
                    warningDialog(getString(R.string.txtFacebookLoginError));
            }
        }
    }

    /**
     * Called by SocialLoginService after postSocialToken. On success it records the login type,
     * marks the session as social, posts LoginEvent and enters the shared profile and cart chain,
     * whose exitLogin step closes the progress dialog. Login types other than Facebook and Google
     * fall through without any action.
     */
    @Override
    public void setSocialLoginStatus(boolean isSuccess, SocialLoginType socialLoginType) {
        if (socialLoginType == SocialLoginType.FACEBOOK) {
            if (isSuccess) {

                setLoginTypeStatus(LoginType.Type.FACEBOOK);
                Util.setSocialLoginStatus(true);
                EventBus.getDefault().post(new LoginEvent());

                getUserProfileHttpService();
            } else {
                warningDialog("Error occured during facebook login. Try again");
            }

        } else if (socialLoginType == SocialLoginType.GOOGLE) {
            if (isSuccess) {
                setLoginTypeStatus(LoginType.Type.GOOGLE);

                Util.setSocialLoginStatus(true);
                EventBus.getDefault().post(new LoginEvent());

                getUserProfileHttpService();
            } else {
                warningDialog("Error occured during google login. Try again");
            }

        }

    }

    @Override
    public void onServiceUnavailable(String msg) {
        // A maintenance response from the social login service opens the maintenance screen
        // instead of an error dialog.
        navigateToMaintenanceMode(msg);
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Submits on a hardware Enter key or the keyboard's Done action; keyEvent is null for IME
        // actions, hence the null check. Returning false leaves the default Done handling, such as
        // closing the keyboard, in place.
        if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            doFormValidation();
        }
        return false;
    }

    /**
     * Carries the Google profile into GetGoogleAuthToken and back out; token is the one field
     * filled on the background thread and stays null if getToken throws.
     */
    class GoogleAsync {
        private final Account account;
        private final String email;
        private final String fullname;
        private final String photoUrl;
        private String token;
        private String providerId;

        GoogleAsync(Account account, String email, String fullname, String photoUrl, String providerId) {
            this.account = account;
            this.email = email;
            this.fullname = fullname;
            this.photoUrl = photoUrl;
            this.providerId = providerId;
        }
    }

    private void fetchGoogleProfile(GoogleSignInAccount result) {
        // A null account ends the Google route here with no message.
        if (result == null) {
            return;
        }

        String fullname = result.getDisplayName();
        String email = result.getEmail();
        String photoUrl = "";
        if (result.getPhotoUrl() != null) {
            photoUrl = result.getPhotoUrl().toString();
        }
        String providerId = result.getId();
        // The "com.google" account type lets GoogleAuthUtil.getToken find the device account for
        // this email.
        Account account = new Account(email, "com.google");

        // Token retrieval blocks on network I/O, so it runs on the AsyncTask's background thread.
        new GetGoogleAuthToken().execute(new GoogleAsync(account, email, fullname, photoUrl, providerId));

    }

    /**
     * doInBackground fetches the OAuth token; onPostExecute then runs on the main thread, saves
     * the profile to Prefs, stores the SocialLogin through Util and posts the event that onEvent
     * turns into the server call.
     */
    class GetGoogleAuthToken extends AsyncTask<GoogleAsync, Void, GoogleAsync> {

        @Override
        protected GoogleAsync doInBackground(GoogleAsync... googleAsyncs) {
            GoogleAsync googleAsync = googleAsyncs[0];

            try {
                // Requests a token for the profile scope; the result becomes the token field of
                // the SocialLogin sent to the server.
                String scopes = "oauth2:profile";
                Bundle extras = new Bundle();
                String token = GoogleAuthUtil.getToken(getContext(), googleAsync.account, scopes, extras);
                googleAsync.token = token;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            }

            // The holder is returned even when an exception was caught, so onPostExecute always
            // runs with the profile fields set.
            return googleAsync;
        }


        @Override
        protected void onPostExecute(GoogleAsync googleAsync) {
            super.onPostExecute(googleAsync);
            Prefs.putString("prefs_google_profile_name", googleAsync.fullname);
            Prefs.putString("prefs_google_profile_email", googleAsync.email);
            Prefs.putString("prefs_g_profile_img", googleAsync.photoUrl);

            // The email is passed as both the first and the second SocialLogin argument, with the
            // Google account id as providerId.
            SocialLogin socialLogin = new SocialLogin(googleAsync.email, googleAsync.email, googleAsync.fullname, SocialLoginType.GOOGLE, googleAsync.token, googleAsync.providerId);
            Util.setSocialLogin(socialLogin);

            EventBus.getDefault().post(new SocialLoginEvent(true, socialLogin));

        }
    }

    /*
     *  facebook and google login for other user who are already signed up
     */

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Keeps the token string for the SocialLogin built later in the Graph callback and opens
        // the progress dialog before the profile request.
        mFacebookAccessToken = loginResult.getAccessToken().getToken();
        Util.showProgressDialog("", getContext());
        requestFacebookProfile(loginResult);
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login only closes the dialog opened by the custom button.
        Util.dismissProgressDialog();
    }

    @Override
    public void onError(FacebookException error) {
        warningDialog("Error occured during facebook login. Please try again.");
        Util.dismissProgressDialog();
    }

    /**
     * Asks the Graph API for id, name and email. Every failure path in the callback closes the
     * progress dialog; the success path leaves it open until the shared post-login chain reaches
     * exitLogin.
     */
    private void requestFacebookProfile(final LoginResult loginResult) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    (object, response) -> {
                        try {

                            // An interrupted network call is turned into UnknownHostException so
                            // the catch below closes the dialog; other Graph errors reach the
                            // null-object check, which throws the same exception.
                            if ((response.getError() != null) && AsyncHttpClient.wasCallInterrupted(response.getError().getException().getCause()))
                                throw new UnknownHostException();

                            if (object != null) {
                                String fullname = object.getString("name");// get email and id of the user
                                // Facebook may return no email, for example when the user declines
                                // that permission; without it the server call is skipped and an
                                // error dialog explains why.
                                if (object.has("email")) {
                                    String emailId = object.getString("email");
                                    String providerId = object.getString("id");

                                    Prefs.putString("prefs_profile_fb_id", providerId);

                                    Prefs.remove("prefs_facebook_profile_name");
                                    Prefs.remove("prefs_facebook_profile_email");
                                    Prefs.putString("prefs_facebook_profile_name", fullname);
                                    Prefs.putString("prefs_facebook_profile_email", emailId);

                                    new GraphRequest(
                                            AccessToken.getCurrentAccessToken(),
                                            "/" + providerId + "/picture",
                                            null,
                                            HttpMethod.GET,
                                            response1 -> {
                                            }
                                    ).executeAsync();

                                    // Uses mFacebookAccessToken from onSuccess, because this
                                    // callback has the profile but not the token string.
                                    SocialLogin socialLogin = new SocialLogin(emailId, emailId, fullname, SocialLoginType.FACEBOOK, mFacebookAccessToken, providerId);
                                    Util.setSocialLogin(socialLogin);

                                    // Unlike the Google route, Facebook calls postSocialToken
                                    // directly instead of posting a SocialLoginEvent.
                                    mSocialLoginService.postSocialToken(socialLogin, false);

                                } else {
                                    Util.dismissProgressDialog();
                                    Util.errorsDialog(getContext(), getString(R.string.txtFacebookNoEmail));
                                }


                            } else {
                                throw new UnknownHostException();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Util.dismissProgressDialog();
                        }
                    }
            );

            Bundle parameters = new Bundle();
            // Only id, name and email are requested; name and id are read with getString, which
            // throws if either is missing.
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Normal Login for the already signed up Candidate
     * doFormValidation() --> doHttpLogin() --> getUserProfileHttpService() --> exitLoginAndNavigate()
     */
    private void doFormValidation() {
        // The && short-circuits: an invalid email stops before the password is checked, so only
        // the email error is shown at a time.
        if (isEmailValid() && isPasswordValid()) {
            doHttpLogin();
        }
    }

    private boolean isEmailValid() {
        FormValidation.Validation validation = FormValidation.validateEmail(emailEditText.getText().toString());

        if (!validation.getValid()) {
            // setError shows the message for the returned string resource on the field itself.
            emailEditText.setError(getString(validation.getMsg()));
        }

        return validation.getValid();
    }

    private boolean isPasswordValid() {
        // The password is only checked for being empty, not for length or format.
        FormValidation.Validation validation = FormValidation.validateEmptyField(passwordEditText.getText().toString());

        if (!validation.getValid()) {
            passwordEditText.setError(getString(validation.getMsg()));
        }

        return validation.getValid();
    }

    /**
     * Normal Login for the already signed up Candidate
     */
    private void doHttpLogin() {
        // Reading values from Layout
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        // Show the dialog while we are logging in.
        Util.showProgressDialog("", getContext());

        // Form fields for an OAuth2 password-grant request sent to the "token" path.
        RequestParams params = new RequestParams();
        params.put("UserName", email);
        params.put("Password", password);
        params.put("grant_type", "password");
        params.put("client_id", "MobileApp_Android");
        params.put("client_secret", "secret");

        // Clear any existing access token.
        Prefs.remove("key_prefs_access_token");
        // Shared static flag on the rest client, raised before the request; both onSuccess and
        // onFailure lower it again.
        FoodManduRestClient.tokenreqRunning = true;

        // Perform Web request for logging in
        FoodManduRestClient.postLogin("token", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                FoodManduRestClient.tokenreqRunning = false;
                // The body is decoded with the platform's default charset before JSON parsing.
                String response = new String(responseBody);
                try {
                    JSONObject jo = new JSONObject(response);

                    // Stored credentials are deleted before the new set is saved, so at most one
                    // UserCredentials set remains; this happens even if the token later turns out
                    // empty.
                    deletePreviousCredentials();

                    String expiresDate;
                    // Each getString or getInt throws JSONException on a missing field, which the
                    // catch below reports as a connection error.
                    String accessToken = jo.getString("access_token");
                    String tokenType = jo.getString("token_type");
                    int expires_in = jo.getInt("expires_in");
                    String refresh_token = jo.getString("refresh_token");
                    String userName = jo.getString("userName"); // this one is email
                    String as_full_name = jo.getString("as:full_name");

                    // Save the Date on which a user is successfully logged-in.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss", Locale.ENGLISH);
                    // The issued time is the device's local time in this English format, while
                    // expiresDate is kept exactly as the server sent it in ".expires".
                    String issuedDate = sdf.format(Calendar.getInstance().getTime());
                    expiresDate = jo.getString(".expires");

                    if (!accessToken.isEmpty()) {
                        // Login has been Successful.
                        // Set the new Access Token and Status.
                        Util.setAccessToken(accessToken);
                        Util.setTokenType(tokenType);
                        Util.setLoginStatus(true);


                        // Marks password login as the active login type, the counterpart of the
                        // Facebook and Google types set in setSocialLoginStatus.
                        setLoginTypeStatus(LoginType.Type.FOODMANDU);

                        Prefs.remove("prefs_fmd_profile_name");
                        Prefs.remove("prefs_fmd_profile_email");
                        Prefs.putString("prefs_fmd_profile_name", as_full_name);
                        Prefs.putString("prefs_fmd_profile_email", userName);

                        // Persists the full token response with the local issue time so later code
                        // can read it after a restart.
                        UserCredentials myCredentials = new UserCredentials(accessToken, tokenType, expires_in, refresh_token, userName, as_full_name, issuedDate, expiresDate);
                        myCredentials.save();

                        // Clears the social flag so an earlier Google or Facebook session isn't
                        // reported as the current one.
                        Util.setSocialLoginStatus(false);
                        // LoginEvent goes out before the profile is fetched, so listeners learn of
                        // the login before this screen closes.
                        EventBus.getDefault().post(new LoginEvent());

                        getUserProfileHttpService();

                    } else {
                        // An empty token counts as a failed login even though the call returned
                        // success.
                        loginUnsuccessfullMessage(getString(R.string.errorNoConnection));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginUnsuccessfullMessage(getString(R.string.errorNoConnection));
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened before the request.
                Util.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                FoodManduRestClient.tokenreqRunning = false;
                // Shows the server's "error_description" when the body is JSON with that field,
                // the raw body when it isn't, and the no-connection string when there is no body.
                if (responseBody != null) {
                    String response = new String(responseBody);
                    try {
                        JSONObject jo = new JSONObject(response);
                        String errorInfo = jo.getString("error_description");

                        loginUnsuccessfullMessage(errorInfo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginUnsuccessfullMessage(response);
                    }
                } else {
                    loginUnsuccessfullMessage(getString(R.string.errorNoConnection));
                }
            }

            @Override
            public void onServiceUnavailable(String msg) {
                // A maintenance response opens the maintenance screen instead of a login error.
                navigateToMaintenanceMode(msg);
            }
        });
    }

    /**
     * Final step shared by all three login routes: fetch the profile, then sync carts, then leave.
     * Navigation runs whether the cart sync succeeds or fails, so a cart error never holds the
     * user here; only a maintenance response sends them elsewhere.
     */
    private void getUserProfileHttpService() {
        UserProfileHttpService.getUserProfileDetails(new UserProfileListener.UserProfileGetListener() {
            @Override
            public void onGetUserProfile(UserInfo user, int statusCode, String message) {
                ShoppingCartSyncService.syncShoppingCarts(getContext(), new ShoppingCartSyncService.ShoppingCartSyncListener() {
                    @Override
                    public void onCartSyncSuccess(int statusCode) {
                        exitLoginAndNavigate();
                    }

                    @Override
                    public void onCartSyncFail(int statusCode, String message) {
                        exitLoginAndNavigate();
                    }

                    @Override
                    public void onServiceUnavailable(String msg) {
                        navigateToMaintenanceMode(msg);
                    }
                });
            }

            @Override
            public void onServiceUnavailable(String msg) {
                navigateToMaintenanceMode(msg);
            }
        }, getContext());
    }


    /**
     * Common
     */

    private void setGSO() {
        // requestEmail makes GoogleSignInAccount.getEmail available, which fetchGoogleProfile
        // needs to build the Account for the token request.
        gsoNew = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }


    private void setSocialLogins() {
        // Logging out first makes each visit start a fresh Facebook login; the "email" permission
        // is what lets the Graph request return the email field.
        LoginManager.getInstance().logOut();
        facebookLoginButton.setPermissions(Arrays.asList("public_profile", "email", "user_photos"));
        // setFragment makes the SDK start its login from this fragment, so the result arrives at
        // this fragment's onActivityResult rather than the activity's.
        facebookLoginButton.setFragment(this);
        facebookLoginButton.registerCallback(callbackManager, this);
    }


    private void initGoogleApiClient() {
        // Runs from onCreate, where the fragment is attached and getActivity is non-null.
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gsoNew);
    }



    private void deletePreviousCredentials() {
        // A null list is treated like an empty one, and null entries are skipped.
        List<UserCredentials> allUser = UserCredentials.getAll();
        if (allUser != null && allUser.size() > 0) {
            for (UserCredentials deleteUser : allUser) {
                if (deleteUser != null) {
                    deleteUser.delete();
                }
            }
        }
    }


    private void initGCM() {
        setupGcm();
    }

    private void loginUnsuccessfullMessage(final String errorMsg) {
        // Dismiss the progress dialog
        Util.dismissProgressDialog();
        // The message is shown in a dialog, with a short toast added on top.
        Util.errorsDialog(getContext(), errorMsg);
        toast("Login failed. Try again.");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the fragment can outlive its view, and the view
        // fields must not be used after this.
        unbinder.unbind();
    }

    private void exitLogin() {
        // Dismiss the progress dialog
        Util.dismissProgressDialog();
        navigateToAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initFacebookSdk() {
        // A new manager is created each time the view is created, and LoginManager registers this
        // fragment on each new one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    private void setupGcm() {

        // Fetches the Firebase instance token asynchronously and posts it to the server through
        // GCMPostService once the user is logged in.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                task -> {
                    // A failed token fetch is only logged, and nothing is posted.
                    if (!task.isSuccessful()) {
                        Logger.d(TAG + "firebaseCM", task.getException().getMessage());
                        return;
                    }
                    // requireNonNull throws if a successful task still returns a null result.
                    String token = Objects.requireNonNull(task.getResult()).getToken();
                    Logger.d(TAG + "firebaseCM", token);
                    GCMPostService gcmPostService = new GCMPostService();
                    gcmPostService.postGCMRegistrationId(token);
                }
        );
    }

    private void navigateToSignup() {
        // Opens sign-up in R.id.container and adds it to the back stack, going by the final true
        // argument.
        Routes.INSTANCE.openFragment(R.id.container, getContext(), new SignUpFragment(), true);

    }

    private void navigateToAccount() {
        // Returns early when detached, since this runs from a delayed callback that may fire after
        // the fragment has left its activity.
        if (getActivity() == null)
            return;
        // Inside MainActivity the account screen replaces this fragment in R.id.container,
        // allowing state loss because the call can come after the activity has saved its state;
        // any other host, such as LoginActivity, is simply finished and returns to its caller.
        if (getActivity() instanceof MainActivity) {
            Routes.INSTANCE.attachFragmentAllowingStateLoss((AppCompatActivity) getContext(), R.id.container, new AccountFragment(), AccountFragment.class.getSimpleName());
        } else {
            getActivity().finish();
        }
    }

    private void loadHomeData() {
        if (Util.hasNetworkAndShowMessage(getContext())) {
            HomeCategoriesHttpService.getHomeCategories(getActivity(), new HomeCategoriesHttpService.HomeCategoriesListener() {
                @Override
                public void onHomeCategoriesFail(int statusCode, String message) {

                }

                @Override
                public void onHomeCategoriesSuccess(int statusCode) {

                }

                @Override
                public void onServiceUnavailable(String msg) {

                }
            });
        }
    }

    private void exitLoginAndNavigate() {
        // Marks the home screen for reload, then after a 1500 ms delay closes the dialog and
        // navigates, registers the push token and posts CartChangeEvent so cart views pick up the
        // synced cart.
        LocationPreference.shouldHomeRefresh = true;
        new Handler().postDelayed(() -> {
            exitLogin();
            initGCM();
            EventBus.getDefault().post(new CartChangeEvent());
        }, 1500);
    }


}
