/*
 * Shows nearby restaurants as markers on a Google map hosted in a child SupportMapFragment.
 * onCreateView inflates the screen and wires the back button, then init adds the map fragment and
 * requests the map. onMapReady centres the camera on the preferred coordinates, turns on the
 * my-location layer when location is on and permission is granted, and adds one marker per nearby
 * restaurant. idhashmap, created in onCreate, maps each marker position to its vendor id so an
 * info-window tap can open that restaurant; context comes from onAttach.
 */
package com.app.foodmandu.feature.homeCategories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.HomeSubCategoryDTO;
import com.app.foodmandu.model.event.UserLocationData;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.PermissionUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.HashMap;

public class NearByRestaurantFragment extends MasterFragment implements View.OnClickListener, OnMapReadyCallback {
    private static final String INTENT_USERLOCATIONDATA = "intent_userlocation_data";
    public static final String TAG = NearByRestaurantFragment.class.getSimpleName();
    /**
     * Keyed by exact marker coordinates, so if two restaurants share a position, the later one's
     * id overwrites the earlier.
     */
    HashMap<LatLng, Integer> idhashmap;

    ImageView mapExpander;

    /**
     * Fills the given instance rather than creating one; null data leaves the arguments bundle
     * empty.
     */
    public static NearByRestaurantFragment newInstance(NearByRestaurantFragment fragment, UserLocationData data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putSerializable(INTENT_USERLOCATIONDATA, data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idhashmap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation errors are only printed, and the method then returns null.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_nearby_restaurant, container, false);
            mapExpander = view.findViewById(R.id.layoutnear_btn);
            mapExpander.setOnClickListener(this);
        } catch (InflateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        return view;
    }

    /**
     * getMapAsync calls onMapReady on the main thread once the map is ready; the fragment is added
     * into the map_nearbyRestaurants container.
     */
    private void init() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map_nearbyRestaurants, mapFragment);
        fragmentTransaction.commit();

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The expander button leaves this screen through the activity's normal back handling.
            case R.id.layoutnear_btn:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            locationServicesAvailable(context, googleMap);
            // Opens at zoom 15 on the stored preferred latitude and longitude.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.valueOf(LocationPreference.pref_lat),
                    Double.valueOf(LocationPreference.pref_lang)), 15));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);

            googleMap.getUiSettings().setAllGesturesEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            findNearByRestaurants(googleMap);

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning false keeps the Maps default: the camera moves to the marker and
                    // its info window opens.
                    return false;
                }
            });

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Looks up the vendor id by the tapped marker's position and passes it on as a
                    // string.
                    navigateToRestaurantFragment(String.valueOf(idhashmap.get(marker.getPosition())) + "");
                }
            });
        }
    }

    /**
     * Scales the marker icon to map_marker_size pixels wide and keeps its aspect ratio: a 48x64
     * icon with size 96 gives 64/48 × 96 = 128, so 96x128.
     */
    private Bitmap resizeBitmapMarker() {
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_res_location);
        Bitmap dimen = bitmapdraw.getBitmap();

        float scale,height;
        scale = (float) dimen.getHeight()/(float) dimen.getWidth();
        height = getResources().getDimensionPixelSize(R.dimen.map_marker_size);
        scale *= height;
        return Bitmap.createScaledBitmap(dimen,(int)height, (int)scale, false);
    }

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void findNearByRestaurants(GoogleMap googleMap) {
        // Each marker decodes and scales the icon again through resizeBitmapMarker.
        for (HomeSubCategoryDTO dto : HomeSubCategoryDTO.getNearByRestaurants(0)) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng markerPos = new LatLng(dto.getLocationLat(), dto.getLocationLang());
            idhashmap.put(markerPos, dto.getVendorId());
            markerOptions.position(markerPos);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizeBitmapMarker()));
            markerOptions.title(dto.getName());
            googleMap.addMarker(markerOptions);
        }
    }

    public void locationServicesAvailable(Context context, GoogleMap googleMap) {
        // If the setting cannot be read, the mode stays OFF, so the my-location layer stays
        // disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        boolean isGpsProviderEnabled = false;
        try {
            locationMode = Settings
                    .Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        isGpsProviderEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;


//        set my location enabled
        if (isGpsProviderEnabled && PermissionUtil.checkHasLocationPermission(
                getContext())) {
            googleMap.setMyLocationEnabled(true);
        } else {
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }
}
