/*
 * Lets the user pick a point on a Google map and hands its coordinates and a reverse-geocoded
 * address back to the caller. The camera starts on the passed-in UserLocationData, on a GPS fix
 * that is polled every 100 ms, or on fallback coordinates when location access is refused. Once
 * manipulateCamera has run, each camera move rewrites currentLatitude and currentLongitude, and a
 * Places autocomplete pick moves the camera the same way. The finish button geocodes the camera
 * target on a background thread and reports the outcome through addressFromMapHandler. Its success
 * path calls gotoSaveAddress, which delivers the result to a CustomLocationActivity or to the
 * target fragment.
 */
package com.app.foodmandu.feature.cart;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.permission.GPSRelatedPermission;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.splash.CustomLocationActivity;
import com.app.foodmandu.model.SavedAddressId;
import com.app.foodmandu.model.event.UserLocationData;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.GPSTracker;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.appbar.AppBarLayout;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is itself the place-selection listener, the Google API client callback and the
 * map-ready callback, so all of these results land in the same shared fields.
 */
public class DirectionMapFragment extends MasterFragment implements PlaceSelectionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Request code passed to the target fragment's onActivityResult by gotoSaveAddress.
     */
    public static final int FRAGMENT_CODE = 123;
    public static final String INTENT_BACK_USER_ADDRESS = "intent_back_user_address";
    public static final String TAG = "DirectionMapFragment";
    private static final String INTENT_USERLOCATIONDATA = "intent_userlocation_data";
    /**
     * Static, so one inflated view is shared across instances; onCreateView detaches it from any
     * old parent before inflating again.
     */
    private static View cachedView;
    /**
     * Request code for the location-settings resolution dialog, matched again in onActivityResult.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;
    @BindView(R.id.locationTextView)
    TextView locationTextView;
    /**
     * Set when permission is denied or the settings dialog is cancelled; it makes
     * getCurrentLocation use setDefaultLocation instead of polling GPS.
     */
    private boolean isGpsCancelled;
    private UserLocationData mUserLocationData;
    /**
     * The point that is geocoded and returned; convertLatLngToAddress does nothing when either
     * coordinate is exactly 0.0.
     */
    private double currentLatitude;
    private double currentLongitude;
    private String mUserAddress;
    private Unbinder unbinder;
    private GoogleApiClient mGoogleApiClient;
    private LatLng start;
    private GoogleMap googleMap;
    private SupportMapFragment mSupportMapFragment;
    /**
     * True after an autocomplete pick so initGoogleMap keeps that address; reset in onMapReady and
     * gotoSaveAddress.
     */
    private boolean fromSearchView = false;
    /**
     * Message codes: what 2 carries the address text in obj and triggers gotoSaveAddress, and what
     * 3 means the location could not be resolved.
     */
    private final Handler addressFromMapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Drops the message once the fragment is detached or its views are unbound.
            if (getActivity() == null || locationTextView == null)
                return;
            // convertLatLngToAddress calls dispatchMessage, which runs handleMessage on the
            // background thread, so the UI work must be moved to the UI thread here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg.what == 0) {
                        Util.networkErrorMessage(getContext());
                    } else if (msg.what == 1) {
                        Util.warningDialog(getContext(), getString(R.string.errorFetchingAddress));
                    } else if (msg.what == 2) {
                        // Checked again because the view can be unbound between dispatch and the
                        // runnable running.
                        if (locationTextView != null) {
                            locationTextView.setText(msg.obj.toString());
                            gotoSaveAddress();
                        }
                    } else if (msg.what == 3) {
                        Util.warningDialog(getContext(), getString(R.string.errorCurrentLocation));
                    }
                }
            });
        }
    };

    /**
     * Fills in the arguments of the fragment it is given. With null data the bundle stays empty
     * and onCreate reads null.
     */
    public static DirectionMapFragment newInstance(DirectionMapFragment fragment, UserLocationData mUserLocationData) {
        Bundle args = new Bundle();
        if (mUserLocationData != null) {
            args.putSerializable(INTENT_USERLOCATIONDATA, mUserLocationData);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserLocationData = (UserLocationData) getArguments().getSerializable(INTENT_USERLOCATIONDATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Closes any progress dialog still showing from the previous screen.
        Util.dismissProgressDialog();
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null)
                parent.removeView(cachedView);
        }

        try {
            cachedView = inflater.inflate(R.layout.fragment_direction_map, container, false);
        } catch (InflateException e) {
        }
        unbinder = ButterKnife.bind(this, cachedView);
        // Inside CustomLocationActivity, a stored preferred address replaces whatever came in
        // through the arguments.
        if (getActivity() instanceof CustomLocationActivity && LocationPreference.preferredAddress != null) {
            mUserLocationData = new UserLocationData(LocationPreference.preferredAddress.getAddress1(), Double.valueOf(LocationPreference.pref_lat), Double.valueOf(LocationPreference.pref_lang));
        }
        // init must add the map fragment before initGoogleMap calls getMapAsync on it, and the
        // client must be built before onStart connects it.
        init();
        buildGoogleApiClient();
        AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.id_appbar);
        if (appbar != null)
            appbar.setExpanded(false);
        initGoogleMap();
        return cachedView;
    }


    /**
     * Initializes Places once per process, adds a fresh SupportMapFragment into the map container,
     * and wires the autocomplete fragment from the layout to this listener.
     */
    private void init() {
        if (!Places.isInitialized()) {
            Places.initialize(getActivity().getApplicationContext(), getString(R.string.google_map_key));
        }
        mSupportMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.cartMapWhere, mSupportMapFragment);
        fragmentTransaction.commit();
        // When detached, the autocomplete setup is skipped.
        if(getActivity() == null ){
            return;
        }
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(this);

        // Fields to return for the selected place
        Place.Field fields = Place.Field.ID;
        // Only ID, name and coordinates are requested for the selected place.
        autocompleteFragment.setPlaceFields(Arrays.asList(fields, Place.Field.NAME, Place.Field.LAT_LNG));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored latitude and longitude preferences are cleared each time the view is created.
        Prefs.remove("prefs_Latitude");
        Prefs.remove("prefs_Longitude");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connected here and disconnected in onDestroy.
        mGoogleApiClient.connect();
    }

    /**
     * Copies the passed-in address unless an autocomplete pick already set one, then requests the
     * map; the flow continues in onMapReady.
     */
    private void initGoogleMap() {
        if (mSupportMapFragment != null) {
            if (!fromSearchView) {
                if (mUserLocationData != null) {
                    mUserAddress = mUserLocationData.userAddress;
                }
            }
            mSupportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Animates to start at zoom 17. The listener records each new camera target, so the finish
     * button geocodes wherever the user has panned.
     */
    private void manipulateCamera() {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 17));
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                currentLongitude = cameraPosition.target.longitude;
                currentLatitude = cameraPosition.target.latitude;
            }
        });
    }

    /**
     * Asks whether the device settings allow high-accuracy location, always showing the dialog if
     * not. SUCCESS goes straight to getCurrentLocation, and RESOLUTION_REQUIRED opens the system
     * dialog whose answer arrives in onActivityResult. Any other status code does nothing.
     */
    private void settingsrequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location
                        // requests here.
                        getCurrentLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed
                        // by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Uses only the Location Services API, with this fragment receiving both connection callbacks.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Sets the normal map type and turns on every zoom, compass, toolbar and gesture control.
     */
    private void normalPermission() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
    }


    /**
     * With permission held, it checks the device settings and shows the my-location layer. Without
     * it, it marks GPS as cancelled and falls back at once.
     */
    private void dangerousPermission() {
        if (GPSRelatedPermission.getGetInstance(getContext()).checkLocationUpdatePermission()) {
            settingsrequest();
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            isGpsCancelled = true;
            getCurrentLocation();
        }
    }

    /**
     * Passed-in coordinates are used directly unless both are 0. For example, (12.5, 45.25)
     * centers there even when GPS is allowed. Missing data or (0, 0) fall back when GPS was
     * cancelled and otherwise poll GPS.
     */
    private void getCurrentLocation() {
        if (mUserLocationData != null) {
            if (mUserLocationData.latitude == 0 && mUserLocationData.longitude == 0) {
                if (isGpsCancelled)
                    setDefaultLocation();
                else
                    getDelayLocation();
            } else {
                currentLatitude = mUserLocationData.latitude;
                currentLongitude = mUserLocationData.longitude;
                mUserAddress = mUserLocationData.userAddress;
                if (locationTextView != null)
                    locationTextView.setText(mUserAddress);
                start = new LatLng(currentLatitude, currentLongitude);
                manipulateCamera();
            }

        } else {
            if (isGpsCancelled) {
                setDefaultLocation();
            } else {
                getDelayLocation();
            }
        }
    }

    /**
     * A missing saved address, a saved latitude below 1 (e.g. 0.5) or address id 1 all give the
     * fixed coordinates; any other saved address gives its own latitude and longitude.
     */
    private void setDefaultLocation() {
        SavedAddressId savedAddressId = SavedAddressId.getAll();
        if (savedAddressId == null || savedAddressId.getLocationLat() < 1) {
            currentLatitude = Double.parseDouble("27.7006154");
            currentLongitude = Double.parseDouble("85.3096452");
        } else {
            if (savedAddressId.getAddressId() == 1) {
                currentLatitude = Double.parseDouble("27.7006154");
                currentLongitude = Double.parseDouble("85.3096452");
            } else {
                currentLongitude = savedAddressId.getLocationLang();
                currentLatitude = savedAddressId.getLocationLat();
            }
        }
        // The waiting text stays until the finish button geocodes the point.
        mUserAddress = getString(R.string.location_waiting);
        if (locationTextView != null)
            locationTextView.setText(mUserAddress);
        start = new LatLng(currentLatitude, currentLongitude);
        manipulateCamera();
    }

    /**
     * Shows the waiting text, then every 100 ms builds a GPSTracker and checks for a fix. If
     * canGetLocation is false, polling ends without moving the camera.
     */
    private void getDelayLocation() {
        mUserAddress = getString(R.string.location_waiting);
        if (locationTextView != null)
            locationTextView.setText(mUserAddress);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GPSTracker gpsTracker = new GPSTracker(getContext());
                if (gpsTracker.canGetLocation()) {
                    // A latitude of exactly 0.0 counts as no fix yet and schedules another poll.
                    if (gpsTracker.getLatitude() == 0.0) {
                        getDelayLocation();
                    } else {
                        currentLatitude = gpsTracker.getLatitude();
                        currentLongitude = gpsTracker.getLongitude();
                        // GPS updates are stopped once a fix is taken, before the camera moves.
                        gpsTracker.stopUsingGPS();
                        start = new LatLng(currentLatitude, currentLongitude);
                        manipulateCamera();
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, locationTextView is null, which is why the other methods check it.
        unbinder.unbind();
    }

    @OnClick(R.id.finishButtonRectangle)
    public void finishButtonClick(Button buttonRectangle) {
        // The dialog is dismissed in convertLatLngToAddress on every path.
        Util.showProgressDialog("", getActivity());
        getAddressFromMap();
    }

    /**
     * In CustomLocationActivity it passes ext_lat, ext_lang and string_address to setData and
     * stays on screen. Otherwise it sends RESULT_OK with a UserLocationData to the target
     * fragment, or RESULT_CANCELED when the view is gone, then pops the back stack.
     */
    private void gotoSaveAddress() {
        if (getActivity() instanceof CustomLocationActivity) {
            Intent data = new Intent();
            data.putExtra("ext_lat", currentLatitude);
            data.putExtra("ext_lang", currentLongitude);
            data.putExtra("string_address", locationTextView.getText().toString());
            CustomLocationActivity customLocationActivity = (CustomLocationActivity) getActivity();
            customLocationActivity.setData(data);
        } else {
            Intent data = new Intent();
            UserLocationData userLocationData;
            if (!(locationTextView == null)) {
                // If the text still shows the waiting string, an empty address is returned with
                // the coordinates.
                userLocationData = new UserLocationData(locationTextView.getText().toString().equals(getString(R.string.location_waiting)) ? "" : locationTextView.getText().toString(), currentLatitude, currentLongitude);
                data.putExtra(INTENT_BACK_USER_ADDRESS, userLocationData);
                getTargetFragment().onActivityResult(FRAGMENT_CODE, Activity.RESULT_OK, data);
            } else {
                getTargetFragment().onActivityResult(FRAGMENT_CODE, Activity.RESULT_CANCELED, data);
            }
            getFragmentManager().popBackStack();
        }
        fromSearchView = false;
    }

    @Override
    public void onPlaceSelected(Place place) {
        fromSearchView = true;
        String[] latLong;
        // Keeps only digits, dots and commas from the LatLng text and splits on the comma, so
        // "lat/lng: (12.5,45.25)" yields "12.5" and "45.25".
        latLong = String.valueOf(place.getLatLng()).replaceAll("[^0-9.,]", "").split(",");
        currentLatitude = Double.parseDouble(latLong[0]);
        currentLongitude = Double.parseDouble(latLong[1]);
        // The shown text is updated only when the finish button geocodes the point.
        mUserAddress = place.getAddress();
        start = new LatLng(currentLatitude, currentLongitude);
        manipulateCamera();
    }

    @Override
    public void onError(com.google.android.gms.common.api.Status status) {
        // Place selection errors are only logged.
        Logger.d(TAG, "onError: Status = " + status.getStatusMessage());
    }

    private void getAddressFromMap() {
        mUserAddress = getString(R.string.location_waiting);
        if (locationTextView != null)
            locationTextView.setText(mUserAddress);
        // The Geocoder lookup below runs on a background thread; results reach the UI through
        // addressFromMapHandler, which switches to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                convertLatLngToAddress();
            }
        }).start();
    }

    /**
     * Cancels pending requests tagged GEOCODER, then asks Geocoder for one result at the current
     * point. A first address line becomes message what 2; no result, a null line or an IOException
     * becomes what 3. When either coordinate is 0.0, only the dialog is dismissed and no message
     * is sent.
     */
    private void convertLatLngToAddress() {
        Message message = new Message();
        FoodManduRestClient.cancelWithTag("GEOCODER");
        if (currentLatitude != 0.0 && currentLongitude != 0.0) {
            Geocoder gcd = new Geocoder(getContext());
            List<Address> addresses;
            try {
                addresses = gcd.getFromLocation(currentLatitude, currentLongitude, 1);
                Util.dismissProgressDialog();
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                    // The address is also kept in mUserAddress.
                    message.obj = mUserAddress = addresses.get(0).getAddressLine(0);
                    message.what = 2;
                } else {
                    message.what = 3;
                    message.obj = "Waiting for Location";
                }
                // dispatchMessage calls handleMessage synchronously on this background thread.
                addressFromMapHandler.dispatchMessage(message);
                if (message.what == 2)
                    Logger.d("geocode", addresses.get(0).getAddressLine(0));
            } catch (IOException e) {
                e.printStackTrace();
                Util.dismissProgressDialog();
                message.what = 3;
                addressFromMapHandler.dispatchMessage(message);
                message.obj = "Waiting for Location";
            }
        } else {
            Util.dismissProgressDialog();
        }
    }

    /**
     * OK retries getCurrentLocation with the current flag, so GPS polling can start. Cancel sets
     * the flag so the fallback location is used. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getCurrentLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    isGpsCancelled = true;
                    getCurrentLocation();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 expects two permission results; only if both are granted does the
                // normal location flow run.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    dangerousPermission();
                } else {
                    isGpsCancelled = true;
                    // On denial, the settings check still runs, but a later getCurrentLocation now
                    // takes the fallback path.
                    settingsrequest();
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        sendScreenName("User Location");
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideToolbarIcon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with connect in onStart.
        mGoogleApiClient.disconnect();
        // Resets the address to the waiting text when the fragment is destroyed.
        mUserAddress = getString(R.string.location_waiting);
    }

    /**
     * The connection callbacks are left empty; the rest of the fragment does not depend on
     * connection state.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Stores the map, applies the UI settings, then starts the permission and location flow; the
     * parameter shadows the field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        fromSearchView = false;
        if (googleMap != null) {
            this.googleMap = googleMap;
            normalPermission();
            dangerousPermission();
        }
    }
}
