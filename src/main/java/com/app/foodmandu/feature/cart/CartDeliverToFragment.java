/*
 * Form for adding or editing a delivery address. type 1 means add; any other value means edit.
 * onCreateView fills the fields from the passed address, or from the first stored user, and in add
 * mode may open the direction map straight away. The map runs as a separate fragment over this one
 * while this form is hidden. Its picked location comes back through onActivityResult with request
 * 123, which updates the preview text and the lite-mode map preview. Saving validates the form,
 * sends the address to UserProfileHttpService, and on status 200 pops the back stack and passes
 * the built address to the target fragment with request 222.
 */
package com.app.foodmandu.feature.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.http.UserProfileHttpService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.UserAddressDetail;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.event.UserLocationData;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.util.AddressConverter;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.List;
import java.util.regex.Pattern;

public class CartDeliverToFragment extends MasterFragment implements UserProfileListener.UserAddressAddOrUpdateListener, OnMapReadyCallback {

    /**
     * 1 selects add mode (button text, titles, auto-opening the map); any other value selects edit
     * mode.
     */
    private int type;
    @BindView(R.id.edt_address_title)
    EditText edtAddressTitle;
    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.edt_organisation)
    EditText edtOrganisation;
    @BindView(R.id.edt_address_direction)
    EditText edtAddressDirection;
    @BindView(R.id.edt_phone_number_1)
    EditText edtPhoneNumber1;
    @BindView(R.id.edt_phone_number_2)
    EditText edtPhoneNumber2;
    @BindView(R.id.swt_default_address)
    Switch swtDefaultAddress;
    @BindView(R.id.preview_address)
    TextView tv_address_preview;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.txv_titleBar)
    TextView txvTitleBar;
    @BindView(R.id.img_bookmark)
    ImageView imgBookmark;
    @BindView(R.id.preview_to_map)
    TextView tv_map_nav;
    @BindView(R.id.whole)
    ViewGroup mWhole;

    private View view;
    private LatLng start;
    private SupportMapFragment mSupportMapFragment;

    /**
     * Location picked on the map. It must be set, with positive coordinates, before formValidation
     * lets a save through.
     */
    private UserLocationData mUserLocationData;
    /**
     * The address being edited; it is null for a brand-new address until a location is chosen.
     */
    private UserAddressDetail mUserAdressDetail;

    private static final String INTENT_EVENT_SOURCE = "intent_event_source";
    private String eventSource;
    private int userId;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * mUserAdressDetail may be null for a new address; type follows the add/edit rule of the type
     * field.
     */
    public static CartDeliverToFragment newInstance(UserAddressDetail mUserAdressDetail, int type, String eventSource) {
        CartDeliverToFragment fragment = new CartDeliverToFragment();
        Bundle args = new Bundle();
        args.putSerializable("intent_user_detail", mUserAdressDetail);
        args.putInt("intent_type", type);
        args.putString(INTENT_EVENT_SOURCE, eventSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgs();
    }

    private void getArgs() {
        if (getArguments() != null) {
            mUserAdressDetail = (UserAddressDetail) getArguments().getSerializable("intent_user_detail");
            type = getArguments().getInt("intent_type");
            eventSource = getArguments().getString(INTENT_EVENT_SOURCE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same view without binding
        // again or refilling the fields.
        if (view == null) {
            view = inflater.inflate(R.layout.cart_deliver_to_fragment_new, container, false);
            ButterKnife.bind(this, view);
            // Example: type 1 gives the Add button and the Set Location label; type 2 gives Update
            // and Refine Location.
            btnSave.setText(getString(type == 1 ? R.string.txtAdd : R.string.txtUpdate));
            tv_map_nav.setText(getString(type == 1 ? R.string.txtSetLocation : R.string.txtRefineLocation).toUpperCase());
            new KeyboardUtils(getActivity()).hideKeyboard(mWhole);
            setHint();
            if (mUserAdressDetail != null) {
                updateAddressDetail();
            } else {
                updateNewAddressDetail();
            }
            // Add mode with no address opens the map at once. With an address, it uses the
            // preferred address from LocationPreference if one exists; otherwise it opens the map.
            if (type == 1) {
                if (mUserAdressDetail == null) {
                    navigateToDirectionMap();
                } else {
                    if (LocationPreference.preferredAddress != null) {
                        mUserLocationData = new UserLocationData(LocationPreference.preferredAddress.getAddress1(), Double.valueOf(LocationPreference.pref_lat), Double.valueOf(LocationPreference.pref_lang));
                        if (mUserAdressDetail == null) {
                            mUserAdressDetail = new UserAddressDetail();
                        }
                        mUserAdressDetail.setUserLocationData(mUserLocationData);
                        tv_address_preview.setText(mUserLocationData.userAddress);
                        start = new LatLng(mUserLocationData.latitude, mUserLocationData.longitude);
                        initMapPreview();
                    } else {
                        navigateToDirectionMap();
                    }
                }
            }
        }
        // Each call adds a new lite-mode map fragment to the preview container, including after
        // the call inside the add branch above.
        initMapPreview();
        return view;
    }

    private void navigateToDirectionMap() {
        DirectionMapFragment mNearByFragment = new DirectionMapFragment();
        // Request code 123 is the one onActivityResult checks for when the picked location comes
        // back.
        mNearByFragment.setTargetFragment(this, 123);
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, DirectionMapFragment.newInstance(mNearByFragment, mUserLocationData), DirectionMapFragment.TAG);
        // The form is hidden, not removed, so the typed text stays in place. Popping the back
        // stack entry shows the form again under the same view.
        ft.hide(CartDeliverToFragment.this);
        ft.addToBackStack(DirectionMapFragment.TAG);
        ft.commit();
    }

    private void initMapPreview() {
        // Lite mode draws a static map image, which suits a small preview.
        mSupportMapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().liteMode(true));
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.preview_cartMapWhere, mSupportMapFragment);
        fragmentTransaction.commit();
        initGoogleMap();
    }

    private void initGoogleMap() {
        if (mSupportMapFragment != null) {
            mSupportMapFragment.getMapAsync(this);
        }

    }

    private void setHint() {
        // The red asterisk marks the four fields that formValidation requires to be non-empty.
        edtAddressTitle.setHint(Html.fromHtml("Address Title e.g. Home, Office" + " <font color='#FF0000'> *</font>"));
        edtFirstName.setHint(Html.fromHtml("First Name" + " <font color='#FF0000'> *</font>"));
        edtAddressDirection.setHint(Html.fromHtml("Detail Address Direction" + " <font color='#FF0000'> *</font>"));
        edtPhoneNumber1.setHint(Html.fromHtml("Mobile Number" + " <font color='#FF0000'> *</font>"));
    }


    private void updateAddressDetail() {
        edtAddressTitle.setText(mUserAdressDetail.getAddressTitle());
        edtFirstName.setText(mUserAdressDetail.getFirstName());
        edtLastName.setText(mUserAdressDetail.getLastName());
        edtOrganisation.setText(mUserAdressDetail.getOrganisation());
        edtAddressDirection.setText(mUserAdressDetail.getAddressDirection());
        edtPhoneNumber1.setText(mUserAdressDetail.getPhone1());
        edtPhoneNumber2.setText(mUserAdressDetail.getPhone2());
        // Expects the passed address to carry location data.
        tv_address_preview.setText(mUserAdressDetail.getUserLocationData().userAddress);
        swtDefaultAddress.setChecked(mUserAdressDetail.isDefault());
        mUserLocationData = mUserAdressDetail.getUserLocationData();
    }

    private void updateNewAddressDetail() {
        // Prefills name and phone from the first stored user. An empty or null list leaves the
        // fields blank.
        List<UserInfo> userInfos = UserInfo.getAll();
        if (userInfos != null && userInfos.size() > 0) {
            UserInfo user = userInfos.get(0);
            edtFirstName.setText(user.getFirstName());
            edtLastName.setText(user.getLastName());
            edtPhoneNumber1.setText(user.getPhoneNumber());

        }
    }

    /**
     * Called after validation and again on a successful response. mUserAdressDetail is non-null
     * here: every path that sets mUserLocationData also sets or creates it, and validation fails
     * while mUserLocationData is null.
     */
    private UserAddressDetail getAddressDetailFromView() {
        List<UserInfo> user = UserInfo.getAll();
        userId = user.get(0).getUserId();
        UserAddressDetail userAddressDetail = new UserAddressDetail();
        userAddressDetail.setUserId(userId);
        userAddressDetail.setShippingAddressId(mUserAdressDetail.getShippingAddressId());
        userAddressDetail.setAddressTitle(edtAddressTitle.getText().toString().trim());
        userAddressDetail.setFirstName(edtFirstName.getText().toString().trim());
        userAddressDetail.setLastName(edtLastName.getText().toString().trim());
        userAddressDetail.setOrganisation(edtOrganisation.getText().toString().trim());
        userAddressDetail.setAddressDirection(edtAddressDirection.getText().toString().trim());
        userAddressDetail.setPhone1(edtPhoneNumber1.getText().toString().trim());
        userAddressDetail.setPhone2(edtPhoneNumber2.getText().toString().trim());
        userAddressDetail.setDefault(swtDefaultAddress.isChecked());
        userAddressDetail.setUserLocationData(mUserLocationData);
        return userAddressDetail;
    }

    private void showFragToolBar() {
        txvTitleBar.setText(type == 1 ? "Add Address" : "Edit Address");
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(view -> getActivity().onBackPressed());
        imgBookmark.setVisibility(View.VISIBLE);
        // The toolbar bookmark icon saves exactly like the Save button.
        imgBookmark.setOnClickListener(view -> onBtnSaveClicked());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName(getString(type == 1 ? R.string.txtAddNewAddress : R.string.txtEditAddress));
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveClicked() {
        if (formValidation()) {
            // Resets LocationPreference.position to -1, as onActivityResult also does when a
            // location arrives.
            LocationPreference.position = -1;
            Util.showProgressDialog("", getContext());
            // The reply arrives in onAddorUpdateUserAddress or onServiceUnavailable, and each of
            // these removes the progress dialog or leaves the screen.
            UserProfileHttpService.addOrUpdateUserAddress(AddressConverter.convertToUserAddress(getAddressDetailFromView()), getContext(), this);
        }
    }

    @OnClick({R.id.preview_to_map})
    public void onRefineClicked(View view) {
        if (!Util.isNetworkAvailable(getContext())) {
            Util.networkErrorMessage(getContext());
            return;
        }
        // Refining an existing address seeds the map with its saved location.
        if (mUserAdressDetail != null) {
            mUserLocationData = mUserAdressDetail.getUserLocationData();
        }
        navigateToDirectionMap();

    }

    private boolean formValidation() {
        if(getContext() == null) {
            return false;
        }
        boolean isValid = true;
        String s = edtPhoneNumber1.getText().toString();
        // Any one of these punctuation characters, or a space, makes the number count as an
        // invalid phone number.
        Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        if (edtAddressTitle.getText().toString().trim().isEmpty()) {
            edtAddressTitle.setError(getContext().getResources().getString(R.string.errorEmptyField));
            isValid = false;
        }

        if (edtFirstName.getText().toString().trim().isEmpty()) {
            edtFirstName.setError(getContext().getResources().getString(R.string.errorEmptyField));
            isValid = false;
        }

        if (edtAddressDirection.getText().toString().trim().isEmpty()) {
            edtAddressDirection.setError(getContext().getResources().getString(R.string.errorEmptyField));
            isValid = false;
        }

        if (edtPhoneNumber1.getText().toString().trim().isEmpty()) {
            edtPhoneNumber1.setError(getContext().getResources().getString(R.string.errorEmptyField));
            isValid = false;
        }
        // For an empty number, this second check replaces the generic empty-field error with the
        // no-phone message and opens the keyboard on that field.
        if (edtPhoneNumber1.getText().toString().trim().isEmpty()) {

            edtPhoneNumber1.setError(getContext().getResources().getString(R.string.errorNoPhoneNumber));
            KeyboardUtils keyboardUtils = new KeyboardUtils(getActivity());
            keyboardUtils.showSoftKeyboard(edtPhoneNumber1);
            isValid = false;
        } else if (edtPhoneNumber1.length() > 10) {
            if (pattern.matcher(s).find() || s.contains(" ")) {
                warningDialog(getString(R.string.errorInvalidPhoneNumber));
            } else {
                warningDialog(getString(R.string.errorInvalidMobileNumber));
            }
            isValid = false;
        } else if (edtPhoneNumber1.length() < 10) {
            if (pattern.matcher(s).find() || s.contains(" ")) {
                warningDialog(getString(R.string.errorInvalidPhoneNumber));
            } else {
                warningDialog(getString(R.string.errorNoMobileNumber));
            }
            isValid = false;
        } else if (pattern.matcher(s).find() || s.contains(" ")) {
            warningDialog(getString(R.string.errorInvalidPhoneNumber));
            isValid = false;
        }
        // The location is checked only after every field passes. With no location and an empty
        // preview, the user is offered the map; with no location and a non-empty preview, it fails
        // silently.
        if (isValid) {
            if (mUserLocationData == null) {
                if (tv_address_preview.getText().toString().isEmpty()) {
                    gotoMapifNoLocation();
                }
                return false;
            } else if (mUserLocationData.latitude <= 0L || mUserLocationData.longitude <= 0L) {
                gotoMapifNoLocation();
                return false;
            }
        }
        return isValid;
    }

    private void gotoMapifNoLocation() {
        Util.warningDialogCallback(getContext(), getString(R.string.location_error), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // A callback message with what == 1 fires the refine button, which reopens the
                // map.
                if (msg.what == 1) {
                    tv_map_nav.performClick();
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The title is restored for any result, not just the map's.
        txvTitleBar.setText(type == 1 ? "Add Address" : "Edit Address");
        // A location from the map replaces the current one and updates the preview text; it also
        // adds a fresh map preview.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    LocationPreference.position = -1;
                    mUserLocationData = (UserLocationData) data.getSerializableExtra("intent_back_user_address");
                    if (mUserAdressDetail == null) {
                        mUserAdressDetail = new UserAddressDetail();
                    }
                    mUserAdressDetail.setUserLocationData(mUserLocationData);
                    tv_address_preview.setText(mUserLocationData.userAddress);
                    start = new LatLng(mUserLocationData.latitude, mUserLocationData.longitude);
                    initMapPreview();
                }
            }
        }
    }

    @Override
    public void onAddorUpdateUserAddress(int statusCode, String message, String addressId) {
        Util.dismissProgressDialog();
        // On success the form is popped and the target fragment receives request 222 with the
        // address rebuilt from the form and the new address id. A target fragment must be set by
        // whoever opened this form.
        if (statusCode == 200) {
            Intent intent = new Intent();
            intent.putExtra("intent_user_detail", getAddressDetailFromView());
            intent.putExtra("intent_type", type);
            intent.putExtra("intent_address_id", addressId);
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
            getTargetFragment().onActivityResult(222, Activity.RESULT_OK, intent);
        } else {
            Util.errorsDialog(getContext(), message);
        }
    }

    @Override
    public void onServiceUnavailable(String message) {
        // Service-unavailable replies switch to the maintenance screen with the server message.
        navigateToMaintenanceMode(message);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Only an existing address centres the preview, at zoom 16, with scrolling disabled.
            // Tapping anywhere on the map acts like the refine button.
            if (mUserAdressDetail != null) {
                start = new LatLng(mUserAdressDetail.getUserLocationData().latitude, mUserAdressDetail.getUserLocationData().longitude);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 16.0f));
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);

            }
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    tv_map_nav.performClick();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the form hides the toolbar icon on any BaseActivity host.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideToolbarIcon();
        }
    }
}
