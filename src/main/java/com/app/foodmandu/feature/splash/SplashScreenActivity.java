/*
 * Runs the app's launch sequence: it signs the session in, takes any Branch deep link, then
 * settles a delivery location before opening the main screen. A guest refresh or a social token
 * re-post runs first, and a successful login or deep-link callback funnels into navigateToOthers.
 * From there the flow passes through the location permission check and the location settings
 * check, then a location fix, then a home-categories fetch, and ends by opening MainActivity. If
 * the saved address has an unusable latitude, or exactly matches a fixed coordinate pair, it opens
 * the preferred-location screen instead. Two shared flags let each stage run once when several
 * callbacks reach it: hasLoaded guards navigation and isCityChangeCalled guards the location fix.
 * The Google API client must be built in onCreate before onStart connects it.
 */
package com.app.foodmandu.feature.splash;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.foodmandu.GodFatherActivity;
import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.enums.SocialLoginType;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.http.GuestLoginHttpService;
import com.app.foodmandu.feature.http.HomeCategoriesHttpService;
import com.app.foodmandu.feature.http.SocialLoginService;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailAcivity;
import com.app.foodmandu.feature.permission.GPSRelatedPermission;
import com.app.foodmandu.model.InboxLink;
import com.app.foodmandu.model.LoginType;
import com.app.foodmandu.model.SavedAddressId;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.UserLastAddress;
import com.app.foodmandu.model.event.LoginEvent;
import com.app.foodmandu.model.listener.GuestLoginHttpListener;
import com.app.foodmandu.model.listener.OnYesNoDialogClickListener;
import com.app.foodmandu.model.listener.SocialLoginHttpListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.FusedLocationUtil;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.PermissionUtil;
import com.app.foodmandu.util.PermissionUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;
import com.app.foodmandu.util.locationUtils.LocationUtils;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.app.foodmandu.util.prefs.Prefs;
import com.app.foodmandu.util.progresswheel.ProgressWheel;
import com.app.foodmandu.util.routes.Routes;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;

import de.greenrobot.event.EventBus;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

import org.json.JSONObject;

public class SplashScreenActivity extends GodFatherActivity implements GuestLoginHttpListener, SocialLoginHttpListener {

    /**
     * Request code for the location-settings resolution dialog; onActivityResult matches it to
     * resume fetching the location.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    private TextView txtTry;
    private ProgressWheel progressWheel;
    /**
     * Guards the permission and location stage so it starts once; setTryAginVisiblity also writes
     * it, so it is true while the retry text shows and false after a retry click.
     */
    private boolean hasLoaded = false;
    private boolean isFirstLoad = true;
    /**
     * Set by the first location fix that reaches callCityChanged, so later fixes from GPS, the 3
     * second fallback or the fused provider are ignored.
     */
    private boolean isCityChangeCalled = false;
    private GuestLoginHttpService mGuestLoginHttpService;
    private static final String TAG = "SplashScreenActivity";
    LocationManager locationManager;
    Branch branch;
    private JSONObject deeplinkParams;
    /**
     * True once Branch has delivered params in this onStart; setSocialLoginStatus reads it to
     * avoid navigating a second time.
     */
    private boolean deepLinkReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Built here because onStart connects the client and settingsrequest passes it to the
        // settings API.
        buildGoogleApiClient();
        getUniqueDeviceId();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initGuestLogin();
        initUiComponents();
        startSplashAnimation();
        // Applies any saved address to LocationPreference before login starts, so later screens
        // see it even if no new location fix arrives.
        setDeliveryLocation();
        // Starts the network chain; its callbacks, not onCreate, decide when navigation begins.
        checkLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so deepLinkReceived is reset and a new Branch session is opened
        // each time the activity becomes visible.
        initDeeplinking();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches the location whatever the resultCode, so declining the settings dialog still
        // tries the enabled providers and the 3 second fallback.
        if (requestCode == REQUEST_CHECK_SETTINGS)
            getCurrentLocation();
    }

    private void initDeeplinking() {
        deepLinkReceived = false;
        // Writes the FIRST_TIME preference as true on every session init.
        Prefs.putBoolean("FIRST_TIME", true);
        branch = Branch.getInstance(getApplicationContext());
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // Only a successful init stores params and navigates; on error the flow waits for
                // the login callbacks to call navigateToOthers.
                if (error == null) {
                    deepLinkReceived = true;
                    deeplinkParams = referringParams;
                    navigateToOthers();
                }
            }
        }, getIntent().getData(), this);
    }

    /**
     * Maps the capitalised Type key of a deep link to a target screen; Category and unknown types
     * return null.
     */
    private Intent deeplinkingNavigateToActivity(JSONObject deeplinkParams) {
        Intent intent = null;
        String deeplinkType = deeplinkParams.optString("Type");
        Logger.d(TAG + "deeplink type: ", deeplinkType);

        if (deeplinkType.equalsIgnoreCase("Vendor")) {
            intent = new Intent(SplashScreenActivity.this, RestaurantDetailActivityK.class)
                    .putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), deeplinkParams.optString("Id"));
        } else if (deeplinkType.equalsIgnoreCase("Order")) {
            intent = new Intent(SplashScreenActivity.this, OrderHistoryDetailAcivity.class)
                    .putExtra("intent_order_id", deeplinkParams.optString("Id"));
        } else if (deeplinkType.equalsIgnoreCase("Item")) {
            intent = new Intent(SplashScreenActivity.this, RestaurantDetailActivityK.class)
                    .putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), deeplinkParams.optString("VendorId"))
                    .putExtra(RestaurantDetailActivityK.Companion.getFOOD_ID(),Integer.parseInt(deeplinkParams.optString("Id")));
        } else if (deeplinkType.equalsIgnoreCase("Category")) {
            // category links have no screen of their own here
        }
        return intent;
    }

    private void startSplashAnimation() {
        final ImageView mImage = findViewById(R.id.image_splash);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.fade_in);
        mImage.startAnimation(fadeInAnimation);

        // The listener is attached after startAnimation, which still works because the end
        // callback fires only when the animation finishes.
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initUiComponents() {
        txtTry = findViewById(R.id.txt_try);
        progressWheel = findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.VISIBLE);
        // Retry hides the retry text and restarts Branch only if no params were ever received,
        // then reruns the whole login check.
        txtTry.setOnClickListener(view -> {
            setTryAginVisiblity(false);
            if (deeplinkParams == null) {
                initDeeplinking();
            }
            checkLogin();
        });
    }

    private void checkLogin() {
        // Without a network nothing is requested; the retry text is the only way forward.
        if (Util.isNetworkAvailable(SplashScreenActivity.this)) {
            if (Util.getUserCredentials() != null) {
                Logger.d("login", "doRefresh");
                // Social sessions are refreshed through the provider token; guest and plain
                // sessions go through the stored refresh token.
                if (Util.getSocialLoginStatus()) {
                    final SocialLoginService socialLoginService = new SocialLoginService();
                    socialLoginService.mSocialLoginHttpListener = this;

                    // With no cached user record a social refresh cannot be built, so it falls
                    // back to a new guest login by passing an empty refresh token.
                    if (UserInfo.getAll().isEmpty()) {
                        Logger.d("login", "doLogin");
                        mGuestLoginHttpService.setRefreshToken("");
                        return;
                    }

                    if (Prefs.getBoolean("prefs_lg_type_google", false)) {
                        // The token task runs first so postSocialToken sends a fresh Google token;
                        // its result string is not used here.
                        new FoodManduRestClient.GetAccessTokenTask(SplashScreenActivity.this, new FoodManduRestClient.AccessTokenTaskCompleteListener() {
                            @Override
                            public void onTaskCompleted(String result) {
                                socialLoginService.postSocialToken(Util.getSocialLogin(), false);
                            }
                        }).execute();
                    } else if (Prefs.getBoolean("prefs_lg_type_facebook", false)) {
                        // Waits 1500 ms before reading the Facebook token; a missing token is
                        // reported through setSocialLoginStatus(false, null), which shows the
                        // expired dialog.
                        new Handler().postDelayed(() -> {
                            AccessToken accessToken1 = AccessToken.getCurrentAccessToken();
                            if (accessToken1 != null && accessToken1.getToken() != null) {
                                Util.setSocialToken(accessToken1.getToken());
                                socialLoginService.postSocialToken(Util.getSocialLogin(), false);
                            } else
                                setSocialLoginStatus(false, null);
                        }, 1500);
                    }
                } else {
                    mGuestLoginHttpService.setRefreshToken(Util.getUserCredentials().getRefreshToken());
                }
            } else {
                Logger.d("login", "doLogin");
                // An empty refresh token makes the guest service perform a fresh guest login
                // rather than a refresh.
                mGuestLoginHttpService.setRefreshToken("");
            }
        } else {
            Util.networkErrorMessage(this);
            setTryAginVisiblity(true);
        }
    }

    private void navigateToLocationSelectionActivity() {
        // Both the Branch callback and a login callback can call this; the flag lets only the
        // first start the permission flow.
        if (!hasLoaded) {
            hasLoaded = true;
            checkLocationPermission();
        }
    }

    private void navigateToAddressSelection() {
        SavedAddressId savedAddressId = SavedAddressId.getAll();
        // Opens location selection when no address is saved, when its latitude is below 1, or when
        // it equals a fixed coordinate pair exactly; for example a saved latitude of 0.5 opens
        // SplashPreferredLocationActivity, while 27.9 with a different longitude goes to
        // MainActivity.
        if (savedAddressId == null || (savedAddressId != null && savedAddressId.getLocationLat() < 1) ||
                (savedAddressId != null &&
                        savedAddressId.getLocationLat() == Double.parseDouble("27.7006154") &&
                        savedAddressId.getLocationLang() == Double.parseDouble("85.3096452"))) {
            // to launch activity for address saving/ selecting
            Intent intent = new Intent(this, SplashPreferredLocationActivity.class);
            intent.putExtra("intent_source", "Splash");
            startActivity(intent);
            // Finishing removes the splash from the back stack so Back does not return to it.
            finish();
        } else {
            navigateToScreens();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume clears the flag; later resumes change nothing.
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 is the request code passed in checkLocationPermission.
        if (requestCode == 1001) {
            if (PermissionUtils.INSTANCE.checkHasLocationPermission(SplashScreenActivity.this)) {
                checkGPSAvailability();
            } else if (!PermissionUtils.INSTANCE.shouldShowLocationPermission(SplashScreenActivity.this)) { // check permission denied for ever
                // user enabled "Never ask again"
                // show alert telling need permission and send to settings
                Util.showLocationAllowDialog(SplashScreenActivity.this, getString(R.string.txtEnable), getString(R.string.txtNotNow), new OnYesNoDialogClickListener() {
                    @Override
                    public void onPosClicked() {
                        PermissionUtil.INSTANCE.launchPermissionSettings(SplashScreenActivity.this);
                        // The splash finishes after opening settings, so the user returns to a
                        // fresh launch rather than this flow.
                        finish();
                    }

                    @Override
                    public void onNegClicked() {
                        navigateToAddressSelection();
                    }
                });
            } else {
                navigateToAddressSelection();
            }
        }
    }

    private void initGuestLogin() {
        mGuestLoginHttpService = new GuestLoginHttpService();
        mGuestLoginHttpService.mGuestLoginHttpListener = this;
    }

    /**
     * Callback of the guest service: 200 proceeds to navigation, 400 and 401 retry or reset
     * credentials, 500 retries a fresh guest login, and any other code shows the error with a
     * retry option.
     */
    @Override
    public void setGuestLoginStatus(int statusCode, String error) {
        if (statusCode == 200) {
            Util.dismissProgressDialog();
            navigateToOthers();
        } else if (statusCode == 400 || statusCode == 401) {
            if (Util.getUserCredentials() != null) {
                // error must be non-null on this path because equalsIgnoreCase is called on it.
                if (error.equalsIgnoreCase("invalid_grant")) {
                    // An expired guest-only session is replaced silently with a new guest login; a
                    // signed-in user is shown the expired dialog instead.
                    if (!Util.getLoginStatus() && Util.getGuestLoginStatus()) {
                        mGuestLoginHttpService.setRefreshToken("");
                        return;
                    }
                    setTryAginVisiblity(true);
                    Util.errorDialogCallback(SplashScreenActivity.this, getString(R.string.alert_login_expired), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Only a message whose what is 3 clears the stored credentials and
                            // starts a guest login; any other message leaves the retry text
                            // visible.
                            if (msg.what == 3) {
                                setTryAginVisiblity(false);
                                Util.resetLoginCredentials();
                                mGuestLoginHttpService.setRefreshToken("");
                            }
                            return false;
                        }
                    }, "Continue");
                    return;
                }
                // Other 400 or 401 errors retry with the same stored refresh token.
                mGuestLoginHttpService.setRefreshToken(Util.getUserCredentials().getRefreshToken());
            } else {
                mGuestLoginHttpService.setRefreshToken("");
            }
        } else if (statusCode == 500) {
            mGuestLoginHttpService.setRefreshToken("");
        } else {
            Util.errorsDialog(SplashScreenActivity.this, error);
            setTryAginVisiblity(true);
        }
    }

    private void navigateToOthers() {
        //first check if deeplinkparams exists or not
        if (deeplinkParams == null) {
            LocationPreference.isFirstLaunch = false;
            navigateToLocationSelectionActivity();
            return;
        }
        // below is true if the params did not come from a clicked branch link
        if (!deeplinkParams.optBoolean("+clicked_branch_link")) {
            LocationPreference.isFirstLaunch = false;
            navigateToLocationSelectionActivity();
        } else {
            navigateToLocationSelectionActivity();
        }
    }

    public void setTryAginVisiblity(boolean visiblity) {
        // Showing the retry text also sets hasLoaded, so navigation stays blocked until the retry
        // click sets it back to false.
        hasLoaded = visiblity;
        txtTry.setVisibility(visiblity ? View.VISIBLE : View.GONE);
        progressWheel.setVisibility(visiblity ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes exactly one of the three login-type flags true for a known type and always clears
     * guest status; a null or other type only clears guest status.
     */
    private static void setSocialLogin(LoginType.Type type) {
        Util.setGuestLoginStatus(false);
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
    public void setSocialLoginStatus(boolean isSuccess, SocialLoginType socialLoginType) {
        if (isSuccess) {
            Util.setSocialLoginStatus(true);
            if (socialLoginType == SocialLoginType.FACEBOOK)
                setSocialLogin(LoginType.Type.FACEBOOK);
            else if (socialLoginType == SocialLoginType.GOOGLE)
                setSocialLogin(LoginType.Type.GOOGLE);
            // When Branch already delivered params it has called navigateToOthers, so this skips
            // the duplicate call.
            if (!deepLinkReceived)
                navigateToOthers();
        } else {
            setTryAginVisiblity(true);
            Util.errorDialogCallback(SplashScreenActivity.this, getString(R.string.alert_login_expired), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 3) {
                        setTryAginVisiblity(false);
                        Util.setLoginStatus(false);
                        Util.setSocialLoginStatus(false);
                        Prefs.remove("key_prefs_access_token");
                        // Clears every preference, which also removes the login-type flags and the
                        // stored device id, before a fresh guest login starts.
                        Prefs.clear();
                        // Notifies EventBus subscribers that the login state changed.
                        EventBus.getDefault().post(new LoginEvent());
                        Util.resetLoginCredentials();
                        mGuestLoginHttpService.setRefreshToken("");
                    }
                    return false;
                }
            }, "Continue");
        }
    }

    @Override
    public void onServiceUnavailable(String body) {
        // A maintenance response from the social service leaves the splash flow and shows the
        // maintenance screen.
        Routes.INSTANCE.navigateToMaintenanceMode(this, body);
    }

    private void checkLocationPermission() {
        // The request result arrives in onRequestPermissionsResult with code 1001.
        if (!PermissionUtils.INSTANCE.checkHasLocationPermission(this)) {
            // request user for location permission
            PermissionUtils.INSTANCE.requestLocationPermission(this, 1001);
        } else {
            checkGPSAvailability();
        }
    }

    private void checkGPSAvailability() {
        // Continues to the settings check only when GPSRelatedPermission reports true; otherwise
        // this step starts nothing further.
        if (GPSRelatedPermission.getGetInstance(this).checkLocationUpdatePermission()) settingsrequest();
    }

    private void getCurrentLocation() {
        // GPS is preferred; network is used only when GPS is off, and each asks for updates every
        // 500 ms or 1 metre of movement.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (!PermissionUtil.checkHasLocationPermission(SplashScreenActivity.this)) {
                return;
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1f, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 1f, locationListener);
        }
        // Runs 3 seconds later in every case as a fallback; if a live fix already arrived, the
        // isCityChangeCalled guard turns this into a no-op.
        new Handler().postDelayed(() -> {
            Logger.d("Location fetch unsuccess", "Location fetch unsuccess");
            getLastLocationAndSet();
        }, 3000);
    }

    /**
     * Takes the first live fix, stores it as the current coordinates, passes it on, and then stops
     * updates so later fixes are not delivered.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger.d("Location fetch success", "Location fetch success");

            LocationPreference.current_lat = String.valueOf(location.getLatitude());
            LocationPreference.current_lon = String.valueOf(location.getLongitude());
            callCityChanged(location);
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Runs once per activity: it saves a first-launch address, stores the location, and then opens
     * MainActivity whether the categories call succeeds or fails.
     */
    private void callCityChanged(Location location) {
        if (isCityChangeCalled) return;
        isCityChangeCalled = true;
        setUserDeliveryLocationForFirstLaunch(location);
        PrefUtils.INSTANCE.saveCurrentLocation(location);
        HomeCategoriesHttpService.getHomeCategories(this, new HomeCategoriesHttpService.HomeCategoriesListener() {
            @Override
            public void onHomeCategoriesSuccess(int statusCode) {
                navigateToScreens();
            }

            @Override
            public void onHomeCategoriesFail(int statusCode, String error) {
                navigateToScreens();
            }

            @Override
            public void onServiceUnavailable(String message) {
                Routes.INSTANCE.navigateToMaintenanceMode(SplashScreenActivity.this, message);
            }
        });
    }


    private void setUserDeliveryLocationForFirstLaunch(Location location) {
        boolean isFirst = PrefUtils.INSTANCE.isFirstAppLaunch();
        // Only the first app launch with a real fix creates an address; the flag is cleared first
        // so later launches keep the user's own address.
        if (isFirst && location != null) {
            // after using the location, make first app launch false
            PrefUtils.INSTANCE.saveFirstAppLaunch(false);
            // can be converted to address and used as delivery location
            UserAddress userAddress = LocationUtils.INSTANCE.convertLocationToAddress(location, this);
            SavedAddressId savedAddressId = new SavedAddressId();
            // Address id 0 marks a map-only location rather than a server-saved address.
            savedAddressId.setAddressId(0);
            // A failed reverse lookup still saves the record with an empty address string and the
            // raw coordinates.
            savedAddressId.setAddressString(userAddress != null ? userAddress.getAddress1() : "");
            savedAddressId.setLocationLat(location.getLatitude());
            savedAddressId.setLocationLang(location.getLongitude());
            savedAddressId.setAddressTitle(getString(R.string.txtMapLocationOnly));
            savedAddressId.save();

            // Re-reads the record just saved so LocationPreference and the last-address preference
            // match it.
            setDeliveryLocation();  // to set location from the record just saved
        }
    }

    /**
     * Navigate to next activity and skip location selection screens.
     */
    private void navigateToScreens() {
        Intent intent = new Intent(this, MainActivity.class);
        // The extras tell MainActivity to load its data and carry the parsed deep link, which is
        // an empty InboxLink when none was received.
        intent.putExtra("INTENT_CALL_API", true);
        intent.putExtra("INTENT_DEEPLINK", generateDeeplinkObject());
        startActivity(intent);
        // Stops any updates still registered by getCurrentLocation before the activity finishes.
        locationManager.removeUpdates(locationListener);
        finish();
    }

    private void getLastLocationAndSet() {
        Logger.d("onLocationChanged", "onLocationChanged");
        Location location = getBestLastKnownLocation();
        // With no cached fix from any provider it asks the fused provider; a fused failure does
        // nothing, so no navigation happens on that path.
        if (location == null) {
            FusedLocationUtil.getCurrentLocation(this, new FusedLocationUtil.FusedLocationListener() {
                @Override
                public void onSuccess(Location location) {
                    Logger.d(TAG, "onLocationChanged");
                    callCityChanged(location);
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            callCityChanged(location);
        }
    }

    /**
     * Picks, among the enabled providers, the cached fix with the smallest accuracy radius; with
     * gps at 20 m and network at 50 m it returns the gps fix. It returns null without location
     * permission or when no provider has a cached fix.
     */
    private Location getBestLastKnownLocation() {
        List<String> providers = locationManager.getProviders(true);
        if (!PermissionUtil.checkHasLocationPermission(SplashScreenActivity.this))
            return null;
        Location location = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            Logger.d(TAG, "last known location, provider: %s, location: %s" + provider + l);
            if (l == null) {
                continue;
            }
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                Logger.d(TAG, "found best last known location: " + l.toString());
                location = l;
            }
        }
        return location;
    }

    /**
     * The first listener only logs the Firebase installation id; the second, started only when no
     * id is stored, saves it and copies it into Constants.DEVICE_ID.
     */
    private void getUniqueDeviceId() {
        final String deviceId = PrefUtils.INSTANCE.getUniqueDeviceId();
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    Logger.d("FirebaseInstanceID : ", task.getResult());
                } else {
                    Logger.d("FirebaseInstanceID : ", "Unable to get id");
                }
            }
        });

        if (deviceId == null || deviceId.isEmpty()) {
            FirebaseInstallations.getInstance().getId()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            String deviceId = task.getResult();
                            if (deviceId != null && !deviceId.isEmpty()) {
                                PrefUtils.INSTANCE.saveUniqueDeviceId(deviceId);
                                // Reads back from preferences so the constant holds exactly the
                                // stored value.
                                Constants.DEVICE_ID = PrefUtils.INSTANCE.getUniqueDeviceId();
                            }
                        }
                    });

        }
    }

    /**
     * From record of savedAddressId from database, set required parameters to user location.
     */
    private void setDeliveryLocation() {
        SavedAddressId savedAddressId = SavedAddressId.getAll();
        // A latitude of 0 or below counts as no usable address and leaves LocationPreference
        // unchanged.
        if (savedAddressId != null && savedAddressId.getLocationLat() > 0.00) {
            LocationPreference.pref_lat = String.valueOf(savedAddressId.getLocationLat());
            LocationPreference.pref_lang = String.valueOf(savedAddressId.getLocationLang());
            UserAddress userAddress = new UserAddress();
            userAddress.setAddress1(savedAddressId.getAddressString());
            userAddress.setLocationLat(String.valueOf(savedAddressId.getLocationLat()));
            userAddress.setLocationLng(String.valueOf(savedAddressId.getLocationLang()));
            userAddress.setAddressTitle(savedAddressId.getAddressTitle());
            LocationPreference.preferredAddress = userAddress;

            UserLastAddress lastAddress = new UserLastAddress();
            lastAddress.setAddress1(LocationPreference.preferredAddress.getAddress1());
            lastAddress.setLocationLat(LocationPreference.pref_lat);
            lastAddress.setLocationLng(LocationPreference.pref_lang);
            // Persists the same address as the user's last address so it is available outside
            // LocationPreference.
            Prefs.putUserAddress("prefs_user_last_address", lastAddress);
        }
    }

    /**
     * Converts Branch params into an InboxLink in one of two formats: lower-case keys when action
     * is present or Type is absent, else a Direct link built from Type. For example
     * {"Type":"Item","VendorId":"12","Id":"34"} gives action Direct, type Item, vendor id 12 and
     * menu id 34.
     */
    private InboxLink generateDeeplinkObject() {
        InboxLink inboxLink = new InboxLink();
        if (deeplinkParams == null) return inboxLink;

        if (deeplinkParams.has("action") || !deeplinkParams.has("Type")) {
            // With empty params this branch runs and optString yields empty action and type
            // values.
            inboxLink.setAction(deeplinkParams.optString("action"));
            inboxLink.setType(deeplinkParams.optString("type"));
            if (deeplinkParams.has("vendorId"))
                inboxLink.setVendorId(Long.valueOf(deeplinkParams.optString("vendorId")));
            if (deeplinkParams.has("categoryId"))
                inboxLink.setCategoryId(Long.valueOf(deeplinkParams.optString("categoryId")));
            if (deeplinkParams.has("menuCategoryId"))
                inboxLink.setMenuCategoryId(Long.valueOf(deeplinkParams.optString("menuCategoryId")));
            if (deeplinkParams.has("menuId"))
                inboxLink.setMenuId(Long.valueOf(deeplinkParams.optString("menuId")));
            if (deeplinkParams.has("orderId"))
                inboxLink.setOrderId(Long.valueOf(deeplinkParams.optString("orderId")));
            if (deeplinkParams.has("layoutName"))
                inboxLink.setLayoutName(deeplinkParams.optString("layoutName"));
            if (deeplinkParams.has("keyword"))
                inboxLink.setKeyword(deeplinkParams.optString("keyword"));
            if (deeplinkParams.has("url"))
                inboxLink.setUrl(deeplinkParams.optString("url"));
        } else {
            inboxLink.setAction("Direct");
            String type = deeplinkParams.optString("Type");
            inboxLink.setType(type);

            // Only Vendor, Order and Item set ids; other types keep just the action and type.
            if (type.equalsIgnoreCase("Vendor")) {
                if (deeplinkParams.has("Id"))
                    inboxLink.setVendorId(Long.valueOf(deeplinkParams.optString("Id")));
            } else if (type.equalsIgnoreCase("Order")) {
                if (deeplinkParams.has("Id"))
                    inboxLink.setOrderId(Long.valueOf(deeplinkParams.optString("Id")));
            } else if (type.equalsIgnoreCase("Item")) {
                if (deeplinkParams.has("VendorId"))
                    inboxLink.setVendorId(Long.valueOf(deeplinkParams.optString("VendorId")));
                if (deeplinkParams.has("Id"))
                    inboxLink.setMenuId(Long.valueOf(deeplinkParams.optString("Id")));
            }
        }
        return inboxLink;
    }

    private GoogleApiClient mGoogleApiClient;

    /**
     * Asks Play Services whether the device settings satisfy a high-accuracy request;
     * setAlwaysShow makes the resolution dialog appear even when the user declined it before.
     */
    private void settingsrequest() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        // Uses the client built in onCreate; it runs asynchronously and reports through the
        // callback below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    getCurrentLocation();
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(SplashScreenActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.

                    }
                    // Any other status code, and a SendIntentException, take no action here.
                    break;
            }
        });


    }

    /**
     * The client registers no-op connection and failure callbacks; it exists so the settings API
     * has a client to run against.
     */
    synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(connectionResult -> {

                })
                .addApi(LocationServices.API)
                .build();
    }
}
