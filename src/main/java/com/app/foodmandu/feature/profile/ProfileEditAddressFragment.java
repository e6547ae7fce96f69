/*
 * Shows the signed-in user's saved addresses in a list and lets them be edited, added or deleted.
 * The list is built from the first locally stored UserInfo and held in one ArrayList that the
 * CartDeliverToAdapter shares, so every refresh clears and refills that list, then notifies the
 * adapter. Tapping an address, or accepting the prompt to save the preferred location, opens
 * CartDeliverToFragment in the same container with this fragment as its target. A RESULT_OK reply,
 * or a successful delete, triggers a profile fetch whose callback rebuilds the list. The static
 * LocationPreference flags decide whether the save-location prompt appears.
 */
package com.app.foodmandu.feature.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.cart.CartDeliverToFragment;
import com.app.foodmandu.feature.cart.addressList.CartDeliverToAdapter;
import com.app.foodmandu.feature.http.UserProfileHttpService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.UserAddressDetail;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.event.UserLocationData;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.util.AddressConverter;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditAddressFragment extends MasterFragment implements CartDeliverToAdapter.OncartDeliverToListener,
        UserProfileListener.UserProfileGetListener {

    @BindView(R.id.txtTitleBar)
    TextView txvTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CartDeliverToAdapter editAddressAdapter;
    /**
     * This instance is handed to the adapter, so it must be changed in place. Assigning a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<UserAddressDetail> userAddressDetails= new ArrayList<>();
    /**
     * Caches the inflated view so that returning from the back stack reuses it and the views are
     * bound only once.
     */
    private View view;

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_profile_edit_address, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBar();
        initAddressAdapter();

        // onViewCreated also runs when the cached view is reattached after the detail screen is
        // popped, so the list is reloaded from the local store each time.
        setUserIdAndAddresses();

    }

    public void setUserIdAndAddresses()
    {
        ArrayList<UserInfo> userinfo= (ArrayList<UserInfo>) UserInfo.getAll();
        // When no user is stored, the list keeps its earlier contents, but the adapter is still
        // created or refreshed below.
        if(userinfo!=null && userinfo.size()>0) {
            userAddressDetails.clear();
            userAddressDetails.addAll(AddressConverter.convertToUserAddressDetails(userinfo.get(0).getUserAddresses()));
        }

        setEditAddressAdapter();
    }

    private void initAddressAdapter() {
        LinearLayoutManager llmAddress = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llmAddress);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(getContext()));
    }

    private void setEditAddressAdapter() {
        // The prompt needs all of these: a preferred address exists, this fragment has not yet
        // built its adapter, the user has not already answered, and the stored user has at least
        // one address. The adapter check limits the prompt to the first build for this fragment
        // instance.
        if (LocationPreference.preferredAddress != null && editAddressAdapter==null && !LocationPreference.locationsaveddenied
                && Util.getUserInfo()!=null && Util.getUserInfo().getUserAddresses().size()>0) // offer to save the preferred location as an address
        {
            SweetAlertDialog dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE, false)
                    .setContentText("It seems you have specified a custom location(" + LocationPreference.preferredAddress.getAddress1() + "). " +
                            "Would you like to save it as your address?");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Both answers set this static flag, so the prompt is not offered
                            // again while the flag stays set.
                            LocationPreference.locationsaveddenied=true;
                            addNewAddress();
                            sweetAlertDialog.dismiss();

                        }
                    });
            dialog.setCustomImage(null);
            dialog.setConfirmText("Yes");
            dialog.setCancelText("No");
            dialog.setCancelable(true);
            dialog.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    LocationPreference.locationsaveddenied=true;
                }
            });
            dialog.show();
        }
        // The first call creates the adapter over the shared list. Later calls only redraw,
        // because the list was already refilled in place.
        if (editAddressAdapter == null) {
            editAddressAdapter = new CartDeliverToAdapter(getContext(), userAddressDetails,
                    this, false).hideSelection();
            recyclerView.setAdapter(editAddressAdapter);
        } else {
            editAddressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new address from the preferred location's label and coordinates, fills the name and
     * phone from the first stored user when one exists, and opens it in the same editor used for
     * existing rows.
     */
    private void addNewAddress()
    {

        UserLocationData locationData=new UserLocationData(LocationPreference.preferredAddress.getAddress1(),Double.valueOf(LocationPreference.pref_lat),
                Double.valueOf(LocationPreference.pref_lang));

        UserAddressDetail userAddressDetail=new UserAddressDetail()
                .setUserLocationData(locationData);

        List<UserInfo> userList = UserInfo.getAll();
        if (userList != null && userList.size() > 0) {
            UserInfo userInfo = userList.get(0);
            userAddressDetail.setFirstName(userInfo.getFirstName());
            userAddressDetail.setLastName(userInfo.getLastName());
            userAddressDetail.setPhone1(userInfo.getPhoneNumber());
        }

        onCartDeliverToClicked(userAddressDetail, 1);
    }

    @Override
    public void onCartDeliverToClicked(UserAddressDetail userAddressDetail, int position) {
        CartDeliverToFragment cartDeliverToFragment = CartDeliverToFragment.newInstance(userAddressDetail, position, "Profile Edit");
        // Setting the target with request code 222 is what lets the editor's result reach
        // onActivityResult below.
        cartDeliverToFragment.setTargetFragment(this, 222);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace plus addToBackStack means back returns to this list, and that brings the cached
        // view back.
        fragmentTransaction.replace(R.id.container, cartDeliverToFragment, CartDeliverToFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CartDeliverToFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onAddressDelete(final int position) {
        Util.warningDeleteDialog(getContext(), getString(R.string.txtAddressDeleteConfirm),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // warningDeleteDialog reports the choice in msg.obj. Only the exact string
                        // "Yes" starts the delete, and anything else counts as cancel.
                        if (((String) msg.obj).equals("Yes")) {
                            Util.showProgressDialog("Deleting...",getContext());
                            // The shipping address id comes from the row at the captured position.
                            // The list is not changed until the follow-up fetch, so the same row
                            // is read again in the response.
                            UserProfileHttpService.deleteUserAddress(userAddressDetails.get(position).getShippingAddressId(),
                                    getContext(), new UserProfileListener.UserAddressDeleteListener() {
                                        @Override
                                        public void onServiceUnavailable(String message) {
                                        }

                                        @Override
                                        public void onAddressDelete(int statusCode, String msg) {
                                            Util.dismissProgressDialog();
                                            if (statusCode == 200) {
                                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                                // If the deleted address has the same coordinates as
                                                // the stored preferred location, the location
                                                // preferences are reset.
                                                if(LocationPreference.checkLatLngEqual(userAddressDetails.get(position)))
                                                {
                                                    LocationPreference.resetAllPreferences();
                                                }
                                                // Re-fetches the profile instead of removing the row
                                                // locally. onGetUserProfile then rebuilds the list
                                                // from the server's copy.
                                                UserProfileHttpService.getUserProfileDetails(ProfileEditAddressFragment.this, getContext());

                                            } else {
                                                Util.errorsDialog(getContext(), msg);
                                                // When a delete fails or is cancelled, the list is
                                                // redrawn and the adapter's touch helper is reset
                                                // for that row, so the row returns to its normal
                                                // state.
                                                editAddressAdapter.notifyDataSetChanged();
                                                editAddressAdapter.resetItemTouchHelper(position);
                                            }
                                        }
                                    });
                        } else {
                            editAddressAdapter.notifyDataSetChanged();
                            editAddressAdapter.resetItemTouchHelper(position);
                        }

                        return false;
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's request code with RESULT_OK triggers a refresh. A cancelled editor
        // leaves the list as it is.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Util.showProgressDialog("", getContext());
            UserProfileHttpService.getUserProfileDetails(ProfileEditAddressFragment.this, getContext());

        }
    }

    @Override
    public void onGetUserProfile(UserInfo userInfo, int statusCode, String msg) {
        Util.dismissProgressDialog();
        // The adapter already exists by this point, so setEditAddressAdapter takes the notify
        // branch and does not show the save-location prompt.
        userAddressDetails.clear();
        userAddressDetails.addAll(AddressConverter.convertToUserAddressDetails(userInfo.getUserAddresses() ));
        setEditAddressAdapter();
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    @OnClick(R.id.img_home)
    void showBackIcon() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAddressChanged(int addressId) {

    }

    private void setTitleBar() {
        txvTitleBar.setText(getString(R.string.txtAddresses));
    }
}
