/*
 * Shows a restaurant's information screen for a Restaurant passed in the launching intent.
 * onCreate runs a fixed order: bind views, read the restaurant, set up the toolbar, fill in text
 * and images, request the timetable, then add a lite-mode map fragment and ask for its map. Two
 * results arrive later through callbacks. RestaurantTimeTableService delivers the timetable list
 * through setTimeTableList, which fills the RecyclerView. The map fragment calls onMapReady, which
 * centres the camera and places a marker. A logged-in user can toggle the favourite icon, which
 * updates the model at once and sends the change to FavouriteHttpService.
 */
package com.app.foodmandu.feature.migratedModule;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.TimeTableAdapter;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.http.FavouriteHttpService;
import com.app.foodmandu.feature.http.RestaurantTimeTableService;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.TimeTable;
import com.app.foodmandu.model.listener.RestaurantTimeTableListener;
import com.app.foodmandu.util.DensityUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RestaurantDetailInfoActivity extends BaseActivity implements OnMapReadyCallback, RestaurantTimeTableListener {
    /**
     * Extras key under which the caller must put a Serializable Restaurant.
     */
    public static final String INTENT_RESTAURANT_DATA = "intent_restaurant_data";

    /**
     * Set only by getArgs. onCreate and every later step use it without a null check, so the
     * intent must carry it.
     */
    private Restaurant mRestaurant;

    @BindView(R.id.txt_restaurent_detail)
    TextView txtRestaurantDetail;


    @BindView(R.id.header_image)
    ImageView mRestaurantHeaderImage;
    @BindView(R.id.header_icon)
    ImageView mRestaurantHeaderIcon;
    @BindView(R.id.img_restaurant_fav)
    ImageView mRestaurantFav;
    @BindView(R.id.txt_restaurant_name)
    TextView mRestaurantName;
    @BindView(R.id.txt_restaurant_location)
    TextView mRestaurantLocation;
    @BindView(R.id.txt_restaurant_type)
    TextView mRestaurantType;
    @BindView(R.id.txt_opening_hours)
    TextView txtOpeningHours;
    @BindView(R.id.recyclerView_time_table)
    RecyclerView recyclerViewTimeTable;

    private SupportMapFragment mSupportMapFragment;
    /**
     * Stays null until onMapReady; while it is null, setMapMarker does nothing.
     */
    private GoogleMap googleMap;
    /**
     * Created from the first list that arrives and reused for later ones.
     */
    private TimeTableAdapter timeTableAdapter;

    private static final float ZOOM_LEVEL = 16f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the setup calls below, because they write to the bound views.
        ButterKnife.bind(this);
        // getArgs must come before setActionBarTitle and the later calls, since they all read
        // mRestaurant.
        getArgs();
        setupBackToolbar();
        hideSearchOption();
        hideShoppingCart();
        setActionBarTitle(mRestaurant.getName());
        setRestaurantDetail();
        initAdapter();
        // initMap creates the fragment that setSupportMapManager then asks for a map, so their
        // order cannot be swapped.
        initMap();
        setSupportMapManager();

    }

    /**
     * Both the intent and its extras are null-checked. If either is missing, mRestaurant is left
     * unchanged.
     */
    private void getArgs() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mRestaurant = (Restaurant) getIntent().getExtras().getSerializable(INTENT_RESTAURANT_DATA);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_restaurant_detail_info;
    }

    private void setSupportMapManager() {
        if (mSupportMapFragment != null) {
            mSupportMapFragment.getMapAsync(this);
        }
    }


    private void initMap() {
        // Lite mode renders the map as a static image rather than a fully interactive map.
        GoogleMapOptions options = new GoogleMapOptions().liteMode(true);
        mSupportMapFragment = SupportMapFragment.newInstance(options);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.mapFragment, mSupportMapFragment);
        // commit is asynchronous, so the map is only ready later, through the getMapAsync
        // callback.
        fragmentTransaction.commit();
    }

    private void setMapMarker() {
        if (googleMap != null) {
            // The camera is centred on the restaurant's coordinates at ZOOM_LEVEL 16.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(mRestaurant.getLatitude(), mRestaurant.getLongitude()), ZOOM_LEVEL);
            googleMap.moveCamera(center);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            UiSettings mapSetting = googleMap.getUiSettings();
            mapSetting.setMyLocationButtonEnabled(false);
            mapSetting.setZoomControlsEnabled(true);
            mapSetting.setCompassEnabled(true);
            mapSetting.setMapToolbarEnabled(true);

            // anchor(0, 1) places the bottom-left corner of the icon on the position, not the
            // default bottom-centre.
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(resizeBitmapMarker()))
                    .anchor(0, 1)
                    .position(new LatLng(mRestaurant.getLatitude(), mRestaurant.getLongitude()))
                    .title(mRestaurant.getName())
                    .snippet(mRestaurant.getAddress1());

            // The info window showing the name and address1 opens right away, without a tap.
            googleMap.addMarker(markerOptions).showInfoWindow();
        }
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. It is scaled to 32 by 46 dp
     * converted by DensityUtils.dip2px, with filtering turned off.
     */
    private Bitmap resizeBitmapMarker() {
        Bitmap markerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_restaurant_map)).getBitmap();
        return Bitmap.createScaledBitmap(markerBitmap, DensityUtils.dip2px(this, 32f), DensityUtils.dip2px(this, 46f), false);
    }

    /**
     * Called by the map fragment after the getMapAsync request; it stores the map and places the
     * marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setMapMarker();
    }

    private void setRestaurantDetail() {
        mRestaurantName.setText(mRestaurant.getName());
        mRestaurantLocation.setText(mRestaurant.getAddress1());
        mRestaurantType.setText(mRestaurant.getCuisine());
        txtOpeningHours.setText(mRestaurant.getOpeningHours());
        // Only logged-in users see the favourite icon, filled or outlined according to the model.
        // For others it is hidden, which keeps its click handler out of reach.
        if (Util.getLoginStatus()) {
            mRestaurantFav.setImageResource(mRestaurant.isFavouriteVendor() ? R.drawable.ic_res_fav_colored : R.drawable.ic_res_fav);
        } else {
            mRestaurantFav.setVisibility(View.GONE);
        }

        // Picasso loads both images asynchronously. The logo shows fm_gray while loading and on
        // error; the header image has no placeholder.
        Picasso.get().load(mRestaurant.getVendorImage()).into(mRestaurantHeaderImage);
        Picasso.get().load(mRestaurant.getVendorLogo()).placeholder(R.drawable.fm_gray).error(R.drawable.fm_gray)
                .into(mRestaurantHeaderIcon);

        String html = mRestaurant.getDescription();
        // The description is read as HTML, so its tags become formatting instead of visible text.
        txtRestaurantDetail.setText(Html.fromHtml(html));
    }

    private void initAdapter() {
        // The listener is set before the request so the response reaches setTimeTableList.
        RestaurantTimeTableService mVendorOrderService = new RestaurantTimeTableService(this);
        mVendorOrderService.restaurantTimeTableListener = this;
        mVendorOrderService.getHttpTimeTable(this, mRestaurant.getRestaurantId());

        recyclerViewTimeTable.setNestedScrollingEnabled(false);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerViewTimeTable.setLayoutManager(mLinearLayoutManager);
        recyclerViewTimeTable.addItemDecoration(new HorizontalDividerItemDecoration(this));
    }

    /**
     * The first call creates the adapter with the given list and attaches it; later calls only
     * call notifyDataSetChanged on the existing adapter.
     */
    private void setAdapter(List<TimeTable> mTimeTableList) {
        if (timeTableAdapter == null) {
            timeTableAdapter = new TimeTableAdapter(this, mTimeTableList);
            recyclerViewTimeTable.setAdapter(timeTableAdapter);
        } else {
            timeTableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The update is optimistic: the icon and model flip before the request is sent, and no
     * response is awaited. If there is no network or the restaurant id is null, nothing happens.
     */
    @OnClick(R.id.img_restaurant_fav)
    public void onRestaurantFavClicked(View view) {
        if (Util.getLoginStatus()) {
            if (Util.getLoginStatus()) {
                if (Util.isNetworkAvailable(this) && mRestaurant.getRestaurantId() != null) {
                    if (mRestaurant.isFavouriteVendor()) {
                        mRestaurantFav.setImageResource(R.drawable.ic_res_fav);
                        mRestaurant.setFavouriteVendor(false);
                        FavouriteHttpService.makeVendorFavouriteUnFavourite(false, String.valueOf(mRestaurant.getRestaurantId()));
                    } else {
                        mRestaurantFav.setImageResource(R.drawable.ic_res_fav_colored);
                        mRestaurant.setFavouriteVendor(true);
                        FavouriteHttpService.makeVendorFavouriteUnFavourite(true, String.valueOf(mRestaurant.getRestaurantId()));
                    }
                }
            }
        }
    }


    /**
     * The home arrow goes through onBackPressed so it gets the same slide-down exit. The result
     * still comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported on every resume, not only on the first creation.
        sendScreenName("Restaurant Information");
    }

    @Override
    public void onBackPressed() {
        // finish is called directly, so overridePendingTransition can replace the default exit
        // animation with the slide-down pair.
        super.finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * RestaurantTimeTableService calls this with the fetched rows; they go straight to setAdapter.
     */
    @Override
    public void setTimeTableList(List<TimeTable> timeTableList) {
        setAdapter(timeTableList);
    }
}
