/*
 * Lets the user pick a delivery location from a list whose first entry is the device or map
 * location and whose other entries are the signed-in user's saved addresses. Entry 0 is filled
 * from the address last stored in prefs, from a GPS or network fix turned into text by Geocoder,
 * from the result of the map picker, or from a default address when location permission or
 * settings are refused. Whenever entry 0 gets coordinates, the presenter is asked for a
 * serving-restaurant count, which comes back through populateServingRestaurantCount. On continue,
 * the chosen entry is written to the static LocationPreference fields, to a single SavedAddressId
 * record and to prefs under "prefs_user_last_address". Home categories are then loaded before the
 * activity either returns a result to its caller or opens MainActivity. The userAddresses list,
 * userSelectedLocationIndex, fetchingAddress and pos are shared by the click handlers, the
 * location callbacks and onActivityResult.
 */
package com.app.foodmandu.feature.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.FoodManduApplication;
import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.http.HomeCategoriesHttpService;
import com.app.foodmandu.feature.permission.GPSRelatedPermission;
import com.app.foodmandu.feature.splash.preferredLocation.PreferredLocationPresenter;
import com.app.foodmandu.feature.splash.preferredLocation.PreferredLocationView;
import com.app.foodmandu.model.SavedAddressId;
import com.app.foodmandu.model.ServingRestaurant;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.UserLastAddress;
import com.app.foodmandu.model.cityStatus.CityStatus;
import com.app.foodmandu.util.DensityUtils;
import com.app.foodmandu.util.FusedLocationUtil;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageResizeUtil;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.PermissionUtil;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import com.app.foodmandu.util.locationUtils.LocationUtils;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.app.foodmandu.util.prefs.Prefs;
import com.app.foodmandu.util.routes.Routes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own view for the presenter and as the listener for the Google API client and
 * LocationManager. Of those listener callbacks, only onLocationChanged does any work.
 */
public class SplashPreferredLocationActivity extends BaseMvpActivity<PreferredLocationView, PreferredLocationPresenter> implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, PreferredLocationView {

    /**
     * Request code for the system dialog that asks the user to turn on location settings. Its
     * result arrives in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 12;
    private final String TAG = this.getClass().getSimpleName();
    LocationManager locationManager;
    LocationSelectionAdapter location_selector = null;
    List<UserAddress> userAddresses = null;
    ImageView close_location_pref;
    TextView txtCityChange;
    Button continuetohome;
    LinearLayout cv_locations;
    RecyclerView location_options;
    RelativeLayout relMain;
    ImageView imgBackground;
    /**
     * Read from the "FLAG_UNIVERSAL" extra. The values 12 and 13 mean the caller waits for a
     * result; any other value, including the default -1, leads to MainActivity after continuing.
     */
    private int NAV_FLAG = -1;
    private GoogleApiClient mGoogleApiClient;
    /**
     * 0 means entry 0 is being filled from the device location. initializeMap sets it to 1 so a
     * later settings result neither starts a device fetch nor replaces entry 0.
     */
    private int pos = 0;
    /**
     * True from the start of getLocationAddress until a fix is geocoded or fails. While it is set,
     * continuing with entry 0 selected only shows a wait dialog.
     */
    private boolean fetchingAddress = false;
    /**
     * Text placed in entry 0 when fetching fails. Clicking entry 0 while it shows this text
     * retries the fetch instead of selecting the entry.
     */
    private String FETCH_FAILURE = "Location fetch unsuccessful";
    /**
     * The address restored from prefs. While it is non-null, getLocationAddress and the settings
     * success branch return early, so no device fix replaces it.
     */
    private UserLastAddress prefAddress = null;
    /**
     * Makes sure the "prefered_location_changed" event is logged at most once per activity
     * instance, on the first list click.
     */
    private boolean eventSent = false;
    /**
     * Stays -1 until an entry is chosen. With -1, the continue button only shows the "select
     * delivery location" dialog.
     */
    private int userSelectedLocationIndex = -1;
    private String eventSource;
    private LinearLayoutManager linearLayoutManager;
    private ImageView imgTopBanner;
    /**
     * Set from the "INTENT_CITY" extra. It drives the banner image and the re-geocoding done when
     * the city has changed.
     */
    private CityStatus cityStatus;

    @NotNull
    @Override
    public PreferredLocationPresenter createPresenter() {
        return new PreferredLocationPresenter();
    }

    /**
     * Request code for CustomLocationActivity, the map picker. Its result replaces entry 0.
     */
    public static final int CUSTOM_LOCATION_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_splash);
        Intent intent = getIntent();
        NAV_FLAG = intent.getIntExtra("FLAG_UNIVERSAL", -1);
        // Must run before any other step here, because the city banner, the adapter and the click
        // handlers all use the views it looks up.
        initUiComponents();

        if (intent.hasExtra("intent_source")) {
            eventSource = intent.getStringExtra("intent_source");
            // When opened from the splash screen, the map picker is launched at once and the close
            // icon is shown.
            if (eventSource.equals("Splash")) {
                openMapView();
                close_location_pref.setVisibility(View.VISIBLE);
            }
        }
        if (intent.hasExtra("INTENT_CITY")) {
            cityStatus = (CityStatus) intent.getSerializableExtra("INTENT_CITY");
        }

        // Only a logged-in, unexpired user gets saved addresses, taken from the first filtered
        // UserInfo. An empty list is used when UserInfo.getAll() is empty or the user is logged
        // out.
        if (Util.getLoginStatus() && !(Util.isLoginExpired())) {
            if (UserInfo.getAll() != null && UserInfo.getAll().isEmpty()) {
                userAddresses = new ArrayList<>();
            }
            else {
                userAddresses = UserInfo.getAllFiltered().get(0).getUserAddresses();
            }
        }
        else {
            userAddresses = new ArrayList<>();
        }

        // Runs after cityStatus has been read from the intent, which it needs.
        setCityData();

        // Entry 0 is added whether or not a saved address exists. Without one it starts with no
        // text or coordinates until a fix, the map picker or a default fills it.
        UserAddress current_location = new UserAddress();
        prefAddress = Prefs.getUserAddress("prefs_user_last_address");

        // restore the last saved address as the current location entry
        if (prefAddress != null) {

            current_location.setAddress1(prefAddress.getAddress1());
            current_location.setLocationLat(prefAddress.getLocationLat());
            current_location.setLocationLng(prefAddress.getLocationLng());
            // Asks for the serving-restaurant count of the restored coordinates. The result lands
            // on entry 0.
            getServingRestaurants(prefAddress.getLocationLat(), prefAddress.getLocationLng());
            LocationPreference.position = 0;
        }

        current_location.setAddressTitle(getString(R.string.txtMapLocation));
        current_location.setAddressType(1);
        // Inserting at index 0 moves every saved address down one place, so list index i holds
        // saved address i - 1.
        userAddresses.add(0, current_location);

        // Restores the selection to the first entry whose address id equals the stored
        // SavedAddressId. If none matches, LocationPreference.position keeps its value.
        if (SavedAddressId.getAll() != null) {
            SavedAddressId savedAddressIdObj = SavedAddressId.getAll();
            Logger.d("onLocationChanged", "from saved all");
            for (int i = 0; i < userAddresses.size(); i++) {
                if (savedAddressIdObj.getAddressId() == userAddresses.get(i).getAddressId()) {
                    LocationPreference.position = i;
                    break;
                }
            }
        }
        // Adds an address-type-2 row at index 4 when there are more than four rows. Example: entry
        // 0 plus four saved addresses (size 5) with position 2 gets the row at index 4, and the
        // last saved address moves to index 5. It is skipped when position is 4 or more, because
        // inserting would move the restored selection off its row.
        if (userAddresses.size() > 4 && LocationPreference.position < 4) {
            userAddresses.add(4, new UserAddress().setAddressType(2));
        }

        // The callback gets the clicked index and an action code: 1 for the map icon, 0 for the
        // row, 2 for show more. The lambda parameter hides the field, so the field is assigned
        // explicitly through this.
        location_selector = new LocationSelectionAdapter(this, userAddresses, (userSelectedLocationIndex, action) -> {
            if (!eventSent) {
                eventSent = true;
                trackPreferedLocationChanged();
            }

            switch (action) {
                // map click
                case 1: {
                    initializeMap(userSelectedLocationIndex);
                    break;
                }
                // item click
                case 0: {
                    if (userSelectedLocationIndex == 0) {
                        // Clicks on entry 0 are ignored while it still shows the fetching
                        // placeholder.
                        if (getString(R.string.txtFetchingLocation).equalsIgnoreCase(userAddresses.get(userSelectedLocationIndex).getAddress1()))
                            return;
                        pos = 0;
                        // A failed entry 0 retries the fetch on click instead of being selected.
                        if (FETCH_FAILURE.equals(userAddresses.get(userSelectedLocationIndex).getAddress1())) {
                            getLocationAddress();
                            return;
                        }
                    }
                    if (pos >= 4) {
                        location_selector.setIsMore(true);
                    }
                    // The index returned by resetSelectedLocation is redrawn first so its old
                    // highlight clears before the new row is marked.
                    location_selector.notifyItemChanged(location_selector.resetSelectedLocation());
                    this.userSelectedLocationIndex = userSelectedLocationIndex;
                    location_selector.setSelected_location(userSelectedLocationIndex);
                    location_selector.notifyItemChanged(userSelectedLocationIndex);
                    break;
                }
                // show more
                case 2: {
                    // Grows the list to recycler_max_height so the rows past the show-more row
                    // become visible.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) location_options.getLayoutParams();
                    params.height = (int) getResources().getDimension(R.dimen.recycler_max_height);
                    location_options.setLayoutParams(params);
                    break;
                }
            }

        });

        location_options.setAdapter(location_selector);

        // For callers 12 and 13, the list stacks from the end and scrolls so the restored
        // selection sits two rows below the top. Example: position 5 scrolls to row 3.
        if (NAV_FLAG == 12 || NAV_FLAG == 13) {
            linearLayoutManager.setStackFromEnd(true);
            linearLayoutManager.scrollToPositionWithOffset(LocationPreference.position - 2, 0);
        }

        // The client must exist before dangerousPermission, because settingsrequest passes it to
        // SettingsApi. It is connected later, in onStart.
        buildGoogleApiClient();
        dangerousPermission();

        continuetohome.setOnClickListener(new View.OnClickListener() {
            // Set when no preferred address existed before this tap. It is a field of this
            // listener, so once true it stays true. It is sent back to callers 12 and 13 as
            // "intent_distanceChoosenFirstTime".
            boolean isFirst;

            @Override
            public void onClick(View v) {
                // With no entry selected, a dialog asks the user to choose a delivery location and
                // nothing is saved.
                if ((userSelectedLocationIndex == -1 && fetchingAddress) || userSelectedLocationIndex == -1 || userAddresses.get(0).getAddress1()=="Location permission denied"&& userSelectedLocationIndex == 0) {
                    SweetAlertDialog dialog = new SweetAlertDialog(SplashPreferredLocationActivity.this, 0, false)
                            .setContentText(getString(R.string.txtSelectDeliveryLocation));
                    dialog.setConfirmClickListener(sweetAlertDialog -> dialog.dismiss());
                    dialog.setCustomImage(null);
                    dialog.show();
                    return;
                }

                // Entry 0 cannot be confirmed while its address is still being fetched.
                if (userSelectedLocationIndex == 0 && fetchingAddress) {
                    SweetAlertDialog dialog = new SweetAlertDialog(SplashPreferredLocationActivity.this, 0, false)
                            .setContentText(getString(R.string.txtFetchingAddress));
                    dialog.setConfirmClickListener(sweetAlertDialog -> dialog.dismiss());
                    dialog.setCustomImage(null);
                    dialog.show();
                    return;
                }

                // Copies the selected coordinates into LocationPreference. The code below
                // overwrites them again.
                saveUserSelectedlocation();

                if (location_selector == null)
                    return;

                LocationPreference.locationsaveddenied = false;
                // The adapter's selection is used first. The field index is the fallback when the
                // adapter reports a negative position, for example after a failed categories load
                // reset it.
                LocationPreference.position = location_selector.getSelectedPosition();

                if (LocationPreference.position < 0)
                    LocationPreference.position = userSelectedLocationIndex;

                if (LocationPreference.preferredAddress == null) {
                    isFirst = true;
                }

                LocationPreference.preferredAddress = userAddresses.get(LocationPreference.position);

                LocationPreference.pref_lat = userAddresses.get(LocationPreference.position).getLocationLat();
                LocationPreference.pref_lang = userAddresses.get(LocationPreference.position).getLocationLng();

                // Only one SavedAddressId record is kept: the old ones are deleted before the new
                // one is saved.
                SavedAddressId.deleteAll();
                SavedAddressId savedAddressId = new SavedAddressId();

                if (LocationPreference.position != -1) {

                    // A saved address stores its own id and title, and entry 0 is kept as the
                    // current address. Entry 0 itself is stored with id 0 and an empty title and
                    // becomes the current address.
                    if (LocationPreference.position != 0) {
                        savedAddressId.setAddressId(userAddresses.get(LocationPreference.position).getAddressId());
                        LocationPreference.currentAddress = userAddresses.get(0);              //for current location

                        savedAddressId.setAddressTitle(userAddresses.get(LocationPreference.position).getAddressTitle());
                    }
                    else {
                        LocationPreference.currentAddress = LocationPreference.preferredAddress;
                        savedAddressId.setAddressId(0);
                        savedAddressId.setAddressTitle("");
                    }
                    savedAddressId.setAddressString(userAddresses.get(LocationPreference.position).getAddress1());

                    // Coordinates are parsed only when present. Double.parseDouble throws on text
                    // that is not a number.
                    if (userAddresses != null && !userAddresses.isEmpty() && userAddresses.get(LocationPreference.position).getLocationLat() != null)
                        savedAddressId.setLocationLat(Double.parseDouble(userAddresses.get(LocationPreference.position).getLocationLat()));
                    if (userAddresses != null && !userAddresses.isEmpty() && userAddresses.get(LocationPreference.position).getLocationLng() != null)
                        savedAddressId.setLocationLang(Double.parseDouble(userAddresses.get(LocationPreference.position).getLocationLng()));


                    // user last address

                    savedAddressId.save();
                    // Built from the selected entry before preferredAddress is reassigned a few
                    // lines later, so the stored last address is the chosen one and not entry 0.
                    UserLastAddress userLastAddress = new UserLastAddress();
                    userLastAddress.setAddress1(LocationPreference.preferredAddress.getAddress1());
                    userLastAddress.setLocationLat(LocationPreference.pref_lat);
                    userLastAddress.setLocationLng(LocationPreference.pref_lang);


                    LocationPreference.preferredAddress = userAddresses.get(0);
                    LocationPreference.pref_lat = userAddresses.get(0).getLocationLat();
                    LocationPreference.pref_lang = userAddresses.get(0).getLocationLat();

                    // Stored under the same key that onCreate reads next time to fill entry 0.
                    Prefs.putUserAddress("prefs_user_last_address", userLastAddress);
                    // Round-trips through the saved doubles. Example: "27.7" is parsed to 27.7 and
                    // written back as "27.7", while a null latitude leaves the record's default
                    // value.
                    LocationPreference.pref_lat = String.valueOf(savedAddressId.getLocationLat());
                    LocationPreference.pref_lang = String.valueOf(savedAddressId.getLocationLang());


                    // The final preferred address is a fresh object built from the saved record.
                    // It has the text, coordinates and title but no address id.
                    UserAddress address = new UserAddress();

                    address.setAddress1(savedAddressId.getAddressString());
                    address.setLocationLat(String.valueOf(savedAddressId.getLocationLat()));
                    address.setLocationLng(String.valueOf(savedAddressId.getLocationLang()));
                    address.setAddressTitle(savedAddressId.getAddressTitle());
                    LocationPreference.preferredAddress = address;
                    // The progress dialog stays up until one of the categories callbacks dismisses
                    // it, or until onPause removes it.
                    Util.showProgressDialog("", SplashPreferredLocationActivity.this);


                    // On success, callers 12 and 13 get RESULT_OK and this screen closes, while
                    // other callers open MainActivity. On failure, an error is shown and the
                    // adapter selection is cleared. When the service is unavailable, the
                    // maintenance screen is shown.
                    HomeCategoriesHttpService.getHomeCategories(SplashPreferredLocationActivity.this, new HomeCategoriesHttpService.HomeCategoriesListener() {
                        @Override
                        public void onHomeCategoriesSuccess(int statusCode) {
                            Util.dismissProgressDialog();
                            if (NAV_FLAG == 12) {
                                Intent intent = new Intent();
                                intent.putExtra("intent_distanceChoosenFirstTime", isFirst);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else if (NAV_FLAG == 13) {
                                Intent intent = new Intent();
                                intent.putExtra("intent_distanceChoosenFirstTime", isFirst);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else {
                                navigateToHomeCategoryActivity();
                            }
                        }

                        @Override
                        public void onHomeCategoriesFail(int statusCode, String message) {
                            Util.dismissProgressDialog();
                            Util.errorsDialog(SplashPreferredLocationActivity.this, message);
                            ((LocationSelectionAdapter) location_options.getAdapter()).resetSelectedLocation();
                            location_options.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onServiceUnavailable(@NotNull String message) {
                            navigateToMaintenanceMode(message);
                        }
                    });
                }
            }
        });

        // initUiComponents makes the close icon visible, so this listener is registered.
        if (close_location_pref.getVisibility() == View.VISIBLE) {
            close_location_pref.setOnClickListener(view -> {

                UserLastAddress prefAddress = Prefs.getUserAddress("prefs_user_last_address");

                // With no stored address, or a stored latitude of "0.0", the default delivery
                // address is saved before leaving.
                if (prefAddress == null || prefAddress.getLocationLat().equals("0.0")) {
                    saveDefaultDeliveryAddress();
                }

                // From the splash screen, closing still loads categories and opens home. Otherwise
                // the screen goes back.
                if (eventSource.equals("Splash")) {
                    callApiAndNavigateToHome();
                }
                else
                    onBackPressed();
            });
        }

        // Runs last so that setFetchedAddress finds the adapter and list already built.
        setCurrentLocationOnCityChange();
    }

    @Override
    public void populateServingRestaurantCount(@Nullable ServingRestaurant data) {
        // Null data leaves entry 0 with its previous count and text.
        if (data == null)
            return;
        // Counts go to entry 0 because every getServingRestaurants call in this class passes
        // coordinates that belong to entry 0.
        userAddresses.get(0).setServingRestaurantCount(data.getServingRestaurantCount());
        userAddresses.get(0).setServingRestaurantText(data.getServingRestaurantText());
        userAddresses.get(0).setServingRestaurantTextColor(data.getServingRestaurantTextColor());
        location_selector.notifyItemChanged(0);
    }

    @Override
    public void servingRestaurantCountError(@NonNull String error) {
        // On error the count text is cleared rather than left stale.
        userAddresses.get(0).setServingRestaurantText("");
        location_selector.notifyItemChanged(0);
    }

    /**
     * Opens the map picker whether GPS is on or off; with GPS off it only records isGpsOn = false
     * first. The clicked row becomes the selection straight away, and the picker result later
     * replaces entry 0.
     */
    private void initializeMap(int userSelectedLocation) {
        pos = 1;
        LocationManager service = (LocationManager) getBaseContext().getSystemService(LOCATION_SERVICE);
        if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            openMapView();
        }
        else {
            LocationPreference.isGpsOn = false;
            openMapView();
        }
        location_selector.notifyItemChanged(location_selector.resetSelectedLocation());
        userSelectedLocationIndex = userSelectedLocation;
        location_selector.setSelected_location(userSelectedLocation);
        location_selector.notifyItemChanged(userSelectedLocation);
    }

    private void dangerousPermission() {

        // With location permission, the settings check runs. Without it, entry 0 becomes the
        // preferred or default address.
        if (GPSRelatedPermission.getGetInstance(this).checkLocationUpdatePermission()) {
            settingsrequest();
        }
        else {
            setDefaultUserAddressInList();
        }
    }

    public void settingsrequest() {
        // Asks for high-accuracy settings. setAlwaysShow makes the resolution dialog appear
        // whenever a change is needed.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // On SUCCESS, entry 0 shows the fetching text and a fix is requested, unless an address
        // was restored from prefs. On RESOLUTION_REQUIRED, the system dialog opens and its answer
        // comes back under REQUEST_CHECK_SETTINGS.
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            final LocationSettingsStates state1 = result1.getLocationSettingsStates();

            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // location settings are satisfied

                    if (prefAddress != null) {
                        return;
                    }

                    userAddresses.get(0).setAddress1(getString(R.string.txtFetchingLocation));
                    LocationPreference.isGpsOn = true;
                    location_selector.notifyItemChanged(0);
                    getLocationAddress();

                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(SplashPreferredLocationActivity.this, REQUEST_CHECK_SETTINGS);
                    }
                    catch (IntentSender.SendIntentException e) {
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        });
    }

    /**
     * Builds a client with the location API, with this activity handling its connection callbacks.
     */
    synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void setBackground() {
        // Height divided by width picks the background. Example: 2340x1080 gives about 2.17, which
        // is closer to 2, so the long image is used. 1920x1080 gives about 1.78, which uses the
        // normal image.
        float deviceScreenDimension = ((float) DensityUtils.getScreenHeight(SplashPreferredLocationActivity.this)) / ((float) DensityUtils.getScreenWidth(SplashPreferredLocationActivity.this));
        float nearestSelectorType = nearestNumber(new float[]{2, 1.78f}, deviceScreenDimension);
        if (nearestSelectorType == 2) {
            imgBackground.setBackground(getResources().getDrawable(R.drawable.ic_splash_long));
        }
        else {
            imgBackground.setBackground(getResources().getDrawable(R.drawable.ic_splash_normal));
        }
    }

    /**
     * A linear scan that returns the element closest to myNumber. On a tie the earlier element is
     * kept, because only a strictly smaller distance replaces it. The array must not be empty.
     */
    private float nearestNumber(float[] numberList, float myNumber) {
        float distance = Math.abs(numberList[0] - myNumber);
        int index = 0;
        for (int i = 1; i < numberList.length; i++) {
            float distanceFromMyNumber = Math.abs(numberList[i] - myNumber);
            if (distanceFromMyNumber < distance) {
                index = i;
                distance = distanceFromMyNumber;
            }
        }
        return numberList[index];
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // gps permission
            case REQUEST_CHECK_SETTINGS:
                // The settings answer only affects entry 0 when pos is still 0. Accepting starts
                // the fetch, and refusing puts in the preferred or default address.
                switch (resultCode) {
                    case RESULT_OK:
                        LocationPreference.isGpsOn = true;
                        if (pos == 0)
                            getLocationAddress();
                        break;
                    case RESULT_CANCELED:
                        if (pos == 0)
                            setDefaultUserAddressInList();
                        break;
                }
                break;

            case CUSTOM_LOCATION_CODE:

                switch (resultCode) {

                    // The picked address replaces entry 0, keeping its title and type 1, and entry
                    // 0 becomes the selection. A missing coordinate extra becomes the text "-1.0".
                    case Activity.RESULT_OK:
                        UserAddress current_location_draft = new UserAddress();
                        current_location_draft.setAddress1(data.getStringExtra("string_address"));
                        current_location_draft.setAddressTitle(userAddresses.get(0).getAddressTitle());
                        current_location_draft.setAddressType(1);
                        current_location_draft.setLocationLat("" + data.getDoubleExtra("ext_lat", -1));
                        current_location_draft.setLocationLng("" + data.getDoubleExtra("ext_lang", -1));
                        userAddresses.remove(0);
                        userAddresses.add(0, current_location_draft);
                        userSelectedLocationIndex = 0;
                        location_selector.setSelected_location(0);
                        location_options.getAdapter().notifyDataSetChanged();
                        getServingRestaurants(userAddresses.get(0).getLocationLat(), userAddresses.get(0).getLocationLng());
                        UserLastAddress userLastAddress = new UserLastAddress();
                        userLastAddress.setAddress1(data.getStringExtra("string_address"));
                        userLastAddress.setLocationLat(data.getDoubleExtra("ext_lat", -1) + "");
                        userLastAddress.setLocationLng(data.getDoubleExtra("ext_lang", -1) + "");

                        break;

                    case Activity.RESULT_CANCELED:

                        UserLastAddress prefLocation = Prefs.getUserAddress("prefs_user_last_address");
                        // A cancelled map picker with no usable stored address saves the default
                        // address. It then re-reads prefs so entry 0 shows that default and its
                        // restaurant count.
                        if (prefLocation == null || prefLocation.getLocationLat().equals("0.0")) {
                            saveDefaultDeliveryAddress();
                            UserAddress userAddress = new UserAddress();
                            prefAddress = Prefs.getUserAddress("prefs_user_last_address");
                            if (prefAddress != null) {

                                userAddress.setAddress1(prefAddress.getAddress1());
                                userAddress.setLocationLat(prefAddress.getLocationLat());
                                userAddress.setLocationLng(prefAddress.getLocationLng());
                                getServingRestaurants(prefAddress.getLocationLat(), prefAddress.getLocationLng());
                                LocationPreference.position = 0;
                            }

                            userAddress.setAddressTitle(getString(R.string.txtMapLocation));
                            userAddress.setAddressType(1);
                            userAddresses.remove(0);   //removing fetching address
                            userAddresses.add(0, userAddress);
                            location_selector.notifyItemChanged(0);
                        }
                        break;

                    default:
                        break;

                }
                // falls through: every request other than the settings check is passed to super an extra time
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the location permission request. A grant repeats the permission check,
        // which now leads to the settings check.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dangerousPermission();

            }
            else {
                setDefaultUserAddressInList();
            }
        }
    }

    /**
     * The result of the picker is handled under CUSTOM_LOCATION_CODE in onActivityResult.
     */
    private void openMapView() {

        Intent intent = new Intent(SplashPreferredLocationActivity.this, CustomLocationActivity.class);
        startActivityForResult(intent, CUSTOM_LOCATION_CODE);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NotNull ConnectionResult connectionResult) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The heading text depends on LocationPreference.preferredAddress, a static value that can
     * survive from an earlier visit to this screen.
     */
    private void initUiComponents() {

        txtCityChange = (TextView) findViewById(R.id.txtCityChange);
        imgTopBanner = (ImageView) findViewById(R.id.imgTopBanner);
        close_location_pref = (ImageView) findViewById(R.id.id_close_location);
        txtCityChange.setText(LocationPreference.preferredAddress != null ? "Change Delivery Location" : "Set Delivery Location");
        close_location_pref.setVisibility(View.VISIBLE);
        continuetohome = (Button) findViewById(R.id.id_goto_home);
        cv_locations = (LinearLayout) findViewById(R.id.cardView);
        location_options = (RecyclerView) findViewById(R.id.id_selection_location);
        linearLayoutManager = new LinearLayoutManager(this);
        location_options.setHasFixedSize(true);
        location_options.setLayoutManager(linearLayoutManager);
        relMain = (RelativeLayout) findViewById(R.id.main_relativelayout);
        imgBackground = (ImageView) findViewById(R.id.imgBackground);
    }

    /**
     * finish removes this screen, so back from MainActivity does not return here.
     */
    private void navigateToHomeCategoryActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start. The client is disconnected only in onDestroy.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
        // locationManager is set only by getLocationAddress, so updates are removed only if a
        // fetch was started.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    // fetches the device address and shows it as the first list entry
    public void getLocationAddress() {

        // A restored address takes priority, so no device fix is requested.
        if (prefAddress != null) {
            return;
        }

        fetchingAddress = true;

        userAddresses.get(0).setAddress1(getString(R.string.txtFetchingLocation));
        location_selector.notifyItemChanged(0);

        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        // GPS is tried before the network provider. With neither enabled, onLocationChanged(null)
        // shows the failure text. The last-known lookup below still runs afterwards, except when
        // GPS is on but permission is missing.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (!PermissionUtil.checkHasLocationPermission(this)) {
                return;
            }
            // Updates are requested every 500 ms or 1 m. They are removed on the first non-null
            // fix in onLocationChanged, or in onDestroy.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, this);
        }
        else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 1, this);
        }
        else {
            onLocationChanged((Location) null);
        }

        getLastLocationAndSet();
    }

    /**
     * Uses the most accurate last-known fix if there is one. Otherwise it asks FusedLocationUtil
     * for a current location. A null result only clears fetchingAddress, and a failure changes
     * nothing.
     */
    private void getLastLocationAndSet() {
        Logger.d("onLocationChanged", "onLocationChanged");
        Location location = getBestLastKnownLocation();

        if (location == null) {
            FusedLocationUtil.getCurrentLocation(this, new FusedLocationUtil.FusedLocationListener() {
                @Override
                public void onSuccess(@Nullable Location location) {
                    Logger.d(TAG, "onLocationChanged");
                    if (location == null) {
                        fetchingAddress = false;
                        return;
                    }
                    setFetchedAddress(location);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        else {
            setFetchedAddress(location);
        }
    }

    /**
     * Among the enabled providers, it keeps the last fix with the smallest accuracy radius.
     * Example: 20 m beats 65 m. It returns null without location permission or when no provider
     * has a fix.
     */
    private Location getBestLastKnownLocation() {

        List<String> matchingProviders = locationManager.getProviders(true);
        if (!PermissionUtil.checkHasLocationPermission(this)) {
            return null;
        }

        Location bestLocation = null;

        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            Logger.d(TAG, "last known location, provider: %s, location: %s" + provider + location);

            if (location != null) {
                if (bestLocation == null) {
                    Logger.d(TAG, "found best last known location: " + location.toString());
                    bestLocation = location;
                }
                else {
                    if (location.getAccuracy() < bestLocation.getAccuracy()) {
                        Logger.d(TAG, "found best last known location: " + location.toString());
                        bestLocation = location;
                    }
                }
            }
        }

        return bestLocation;
    }


    /**
     * A null location switches entry 0 to the failure text on the UI thread. The first real fix
     * stops further updates and is geocoded into entry 0.
     */
    @Override
    public void onLocationChanged(final Location location) {

        if (location == null) {
            fetchingAddress = false;
            runOnUiThread(() -> {
                Util.warningDialog(SplashPreferredLocationActivity.this, "Error has occurred while fetching address.");
                userAddresses.get(0).setAddress1(FETCH_FAILURE);
                location_selector.notifyItemChanged(0);
            });
            return;
        }
        Logger.d(TAG, "onLocationChanged" + location.getLatitude() + location.getLongitude());
        locationManager.removeUpdates(this);
        setFetchedAddress(location);
    }

    private void setFetchedAddress(Location location) {
        Logger.d("onLocationChanged", "onLocationChanged");
        convertLatLngToAddress(location);
    }

    /**
     * getFromLocation blocks and returns at most one result. An empty result shows a warning and
     * leaves entry 0's text unchanged. A success writes the address line and coordinates into
     * entry 0, sets LocationPreference, selects entry 0 and requests its restaurant count. Any
     * exception, such as an I/O error from the geocoder, puts the failure text into entry 0.
     */
    private void convertLatLngToAddress(final Location location) {
        Geocoder geocoder = new Geocoder(this);
        try {
            fetchingAddress = false;

            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                Util.warningDialog(SplashPreferredLocationActivity.this, "Error has occurred while fetching address.");
                return;
            }

            if (addresses.size() >= 1) {
                userAddresses.get(0).setAddress1(addresses.get(0).getAddressLine(0));
            }

            userAddresses.get(0).setLocationLat("" + location.getLatitude());
            userAddresses.get(0).setLocationLng("" + location.getLongitude());

            LocationPreference.pref_lat = location.getLatitude() + "";
            LocationPreference.pref_lang = location.getLongitude() + "";
            LocationPreference.currentAddress = userAddresses.get(0);


            UserLastAddress preflocation = new UserLastAddress();
            if (addresses.size() >= 1)
                preflocation.setAddress1(addresses.get(0).getAddressLine(0));
            preflocation.setLocationLat("" + location.getLatitude());
            preflocation.setLocationLng("" + location.getLongitude());

            userSelectedLocationIndex = 0;
            location_selector.setSelected_location(0);
            location_options.getAdapter().notifyDataSetChanged();
            location_options.getAdapter().notifyItemChanged(0);


            getServingRestaurants(userAddresses.get(0).getLocationLat(), userAddresses.get(0).getLocationLng());

            fetchingAddress = false;
            if (addresses.size() >= 1)
                Logger.d("geocode", addresses.get(0).getAddressLine(0));
            else
                Logger.d("geocode", "Unble to fetch user's address");
        }
        catch (Exception e) {
            fetchingAddress = false;
            Util.warningDialog(SplashPreferredLocationActivity.this, "Error has occurred while fetching address.");
            userAddresses.get(0).setAddress1(FETCH_FAILURE);
            location_selector.notifyItemChanged(0);
            e.printStackTrace();
            Logger.d("geocode", "error : " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fetchingAddress = false;

        // Only NAV_FLAG 12 reports RESULT_CANCELED to its caller.
        switch (NAV_FLAG) {
            case 12:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load event is logged on every resume, and the background is chosen again for the
        // current screen size.
        trackPreferedLocationLoad();
        setBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any progress dialog left open by the continue flow when the screen is paused.
        Util.removeAllProgress();
    }

    private void trackPreferedLocationLoad() {
        Log.d("eventTrackingg", "prefered_location_load");
        Bundle bundle = null;
        // A null Bundle logs the event with no parameters.
        FoodManduApplication.getFirebaseAnalytics().logEvent("prefered_location_load", bundle);
    }

    private void trackPreferedLocationChanged() {
        Log.d("eventTrackingg", "prefered_location_changed");
        Bundle bundle = null;
        FoodManduApplication.getFirebaseAnalytics().logEvent("prefered_location_changed", bundle);
    }

    private void navigateToMaintenanceMode(@NonNull String message) {
        Routes.INSTANCE.navigateToMaintenanceMode(this, message);
    }

    private void setCityData() {
        // The banner is resized every time. The city image, with img_location_header_bg as its
        // placeholder, is loaded only when a city status was passed in.
        ImageResizeUtil.setLocationSelectionBannerHeight(this, imgTopBanner);
        if (cityStatus != null) {
            close_location_pref.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(cityStatus.getTopBanner(), imgTopBanner, R.drawable.img_location_header_bg);
        }
    }

    private void setCurrentLocationOnCityChange() {
        if (cityStatus == null)
            return;
        if (cityStatus.isCityChanged()) {
            // After a city change, the stored current location is geocoded into entry 0, which
            // also selects it.
            setFetchedAddress(new Location(PrefUtils.INSTANCE.getCurrentLocation()));
        }
    }

    private void getServingRestaurants(String lat, String lng) {
        // The presenter answers asynchronously through populateServingRestaurantCount or
        // servingRestaurantCountError.
        presenter.servingRestaurantCount(lat, lng);
    }

    private void setDefaultUserAddressInList() {
        // Replaces entry 0 with the preferred address, titled as the map location when it has no
        // title, or with the default address. That entry then becomes the selection and the
        // preference.
        userAddresses.remove(0); //current location
        if (LocationPreference.preferredAddress != null) {
            userAddresses.add(0, LocationPreference.preferredAddress);
            if (LocationPreference.preferredAddress.getAddressTitle() == null || LocationPreference.preferredAddress.getAddressTitle().isEmpty()) {
                userAddresses.get(0).setAddressTitle(getString(R.string.txtMapLocation));
                userAddresses.get(0).setAddressType(1);
            }
        }
        else {
            userAddresses.add(0, LocationUtils.INSTANCE.getDefaultUserAddressWithDefaultLocation(this));
        }
        LocationPreference.preferredAddress = userAddresses.get(0);
        LocationPreference.pref_lat = userAddresses.get(0).getLocationLat();
        LocationPreference.pref_lang = userAddresses.get(0).getLocationLng();
        getServingRestaurants(userAddresses.get(0).getLocationLat(), userAddresses.get(0).getLocationLng());
        location_selector.setSelected_location(0);
        userSelectedLocationIndex = 0;
        location_selector.notifyItemChanged(0);
    }

    /**
     * Loads the home categories and opens the home screen whatever the result.
     */
    private void callApiAndNavigateToHome() {
        showLoading();
        HomeCategoriesHttpService.getHomeCategories(this, new HomeCategoriesHttpService.HomeCategoriesListener() {
            @Override
            public void onHomeCategoriesSuccess(int statusCode) {
                hideLoading();
                navigateToHomeCategoryActivity();
            }

            @Override
            public void onHomeCategoriesFail(int statusCode, String message) {
                hideLoading();
                navigateToHomeCategoryActivity();
            }

            @Override
            public void onServiceUnavailable(@NotNull String message) {
                hideLoading();
                navigateToHomeCategoryActivity();
            }
        });
    }

    private void saveUserSelectedlocation() {
        // Needs a valid index. The continue handler has already returned earlier when the index is
        // -1.
        LocationPreference.pref_lat = userAddresses.get(userSelectedLocationIndex).getLocationLat();
        LocationPreference.pref_lang = userAddresses.get(userSelectedLocationIndex).getLocationLng();
    }


    private void saveDefaultDeliveryAddress() {
        // Saves an empty SavedAddressId, then makes the default address the preference and stores
        // it under "prefs_user_last_address". That way, later reads of the key find a usable
        // address.
        SavedAddressId savedAddressId = new SavedAddressId();
        savedAddressId.save();
        UserAddress address = LocationUtils.INSTANCE.getDefaultUserAddressWithDefaultLocation(SplashPreferredLocationActivity.this);
        LocationPreference.preferredAddress = address;
        LocationPreference.pref_lat = address.getLocationLat();
        LocationPreference.pref_lang = address.getLocationLng();
        UserLastAddress userLastAddress = new UserLastAddress();
        userLastAddress.setAddress1(LocationPreference.preferredAddress.getAddress1());
        userLastAddress.setLocationLat(LocationPreference.pref_lat);
        userLastAddress.setLocationLng(LocationPreference.pref_lang);
        Prefs.putUserAddress("prefs_user_last_address", userLastAddress);
    }
}
