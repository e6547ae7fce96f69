/*
 * Lists the user's saved delivery addresses and lets them be edited, deleted or extended with the
 * current preferred location. onViewCreated sets up the title, the list and the back button, then
 * asks the presenter for user info. The presenter answers through populateAddress, onAddressError,
 * deleteAddressSuccess or deleteAddressError. Editing and adding both open CartDeliverToFragment
 * as a target fragment, and a successful result reloads the profile. The address list is shared
 * with the adapter, so it is changed in place and then followed by notifyDataSetChanged.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.foodmandu.R
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.cart.CartDeliverToFragment
import com.app.foodmandu.feature.cart.addressList.CartDeliverToAdapter
import com.app.foodmandu.model.UserAddress
import com.app.foodmandu.model.UserAddressDetail
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.event.UserLocationData
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.util.AddressConverter
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.libs.sweetAlertDialog.SweetAlertDialog
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

class ManageDeliveryAddressFragment : MasterFragment<ManageDeliveryAddressView, ManageDeliveryAddressPresenter>(), ManageDeliveryAddressView, CartDeliverToAdapter.OncartDeliverToListener, UserProfileListener.UserProfileGetListener {


    /**
     * Created once in initAddressAdapter; every later refresh goes through notifyDataSetChanged on
     * this instance.
     */
    private var editAddressAdapter: CartDeliverToAdapter? = null
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced, or the adapter would keep showing the old list.
     */
    private val userAddressDetails = ArrayList<UserAddressDetail>()
    /**
     * Row index of the last delete prompt, set whatever the answer; deleteAddressSuccess and
     * deleteAddressError read it to find the affected row.
     */
    private var position: Int = 0

    override fun onAddressChanged(addressId: Int) {
    }

    override fun createPresenter(): ManageDeliveryAddressPresenter {
        return ManageDeliveryAddressPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_edit_address, container, false)
    }

    /**
     * The list and adapter are set up before the presenter request so that incoming addresses have
     * a list to land in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleBar()
        initAddressAdapter()
        initClicklistener()
        getUserInfo()
    }

    private fun getUserInfo() {
        presenter.getAllUserInfo()
    }

    /**
     * Only closes the progress dialog; the returned profile is not used here.
     */
    override fun onGetUserProfile(userInfo: UserInfo?, statusCode: Int, msg: String?) {
        Util.dismissProgressDialog()
    }

    override fun onServiceUnavailable(message: String?) {
        navigateToMaintenanceMode(message)
    }

    private fun initClicklistener() {
        val imgHome = requireView().findViewById<ImageView>(R.id.imgHome)
        // throttleFirst keeps the first tap and drops any more within RX_CLICK_DELAY milliseconds,
        // so a quick double tap triggers one back press.
        RxView.clicks(imgHome)
                .throttleFirst(Constants.RX_CLICK_DELAY.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { requireActivity().onBackPressed() }
    }

    private fun initAddressAdapter() {
        val mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcvDeliveryAddress)?.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rcvDeliveryAddress)?.addItemDecoration(HorizontalDividerItemDecoration(context))
        // Passing this routes row taps to onCartDeliverToClicked and delete swipes to
        // onAddressDelete.
        editAddressAdapter = CartDeliverToAdapter(context, userAddressDetails, this, false).hideSelection()
        requireView().findViewById<RecyclerView>(R.id.rcvDeliveryAddress)?.adapter = editAddressAdapter

    }


    /**
     * type is passed through unchanged; addNewAddress calls this with 1 to open a new-address
     * form.
     */
    override fun onCartDeliverToClicked(userAddressDetail: UserAddressDetail?, type: Int) {
        val newFragment = CartDeliverToFragment.newInstance(userAddressDetail, type, "Profile Edit")
        // The saved address comes back through onActivityResult with request code 222
        newFragment.setTargetFragment(this@ManageDeliveryAddressFragment, 222)
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // add rather than replace keeps this fragment alive underneath, so it can receive the
        // result.
        transaction.add(R.id.container, newFragment, CartDeliverToFragment::class.java.simpleName)
        transaction.addToBackStack(CartDeliverToFragment::class.java.simpleName)
        transaction.commit()
    }

    override fun onAddressDelete(i: Int) {
        // The dialog reports the chosen option as a String in the message's obj; only "Yes" sends
        // the delete request.
        Util.warningDeleteDialog(context, getString(R.string.txtAddressDeleteConfirm), Handler.Callback {
            val selectedMenuItem = it.obj as String
            position = i
            if (selectedMenuItem == "Yes") {
                val shippingAddressId = userAddressDetails[i].shippingAddressId
                presenter.deleteUserAddress(shippingAddressId)
            }
            false
        })
        // The swiped row is reset as soon as the dialog is shown, before the user answers.
        editAddressAdapter?.resetItemTouchHelper(i)
    }

    override fun onAddressError() {
        // Emptying the list on error keeps stale addresses from staying on screen.
        userAddressDetails.clear()
        editAddressAdapter?.notifyDataSetChanged()
    }

    override fun populateAddress(it: java.util.ArrayList<UserAddress?>?) {
        userAddressDetails.clear()
        userAddressDetails.addAll(AddressConverter.convertToUserAddressDetails(it))
        setEditAddressAdapter()
    }


    override fun deleteAddressSuccess(string: String) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
        // The row is still at position here, because the list is only reloaded afterwards. If its
        // coordinates match the stored preferred location, those preferences are cleared.
        if (LocationPreference.checkLatLngEqual(userAddressDetails[position]))
            LocationPreference.resetAllPreferences()
        // Requests the profile again after a delete so that the address data can be refreshed.
        presenter.getUserProfile()
    }

    override fun deleteAddressError(string: String?) {
        Util.errorsDialog(context, string)
        editAddressAdapter?.notifyDataSetChanged()
        // Puts the swiped row back, because the address was not removed.
        editAddressAdapter?.resetItemTouchHelper(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 222 matches the request code set in onCartDeliverToClicked, so only a confirmed save
        // from that form triggers a reload.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            presenter.getUserProfile()
        }
    }

    /**
     * Refreshes the list. A save-location prompt is built only when four conditions hold: a
     * preferred address exists, the adapter is null, the prompt was not answered before, and the
     * stored user has at least one address. Either answer sets locationsaveddenied, so the prompt
     * is not offered again.
     */
    private fun setEditAddressAdapter() {
        val prefAddress = LocationPreference.preferredAddress
        if (prefAddress != null) {
            if (editAddressAdapter == null) {
                if (!LocationPreference.locationsaveddenied && Util.getUserInfo() != null) {
                    val userInfo = Util.getUserInfo()
                    if (userInfo!!.userAddresses.size > 0) {

                        val dialog = SweetAlertDialog(context, 0, false)
                                .setContentText("It seems you have specified a custom location(" + prefAddress.address1 + "). Would you like to save it as your address?")
                        // Marks the prompt as answered before opening the new-address form.
                        dialog.setConfirmClickListener { sDialog ->
                            LocationPreference.locationsaveddenied = true
                            addNewAddress()
                            sDialog.dismiss()
                        }
                        dialog.setCustomImage(null)
                        dialog.setConfirmText("Yes")
                        dialog.setCancelText("No")
                        dialog.setCancelable(true)
                        dialog.showCancelButton(true)
                                .setCancelClickListener { sDialog ->
                                    sDialog.dismiss()
                                    LocationPreference.locationsaveddenied = true
                                }

                    }
                }
            }
        }
        // Runs on every path, including when no prompt is built.
        editAddressAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a new address from the preferred location, adding the first stored user's name and
     * phone if one exists. It then opens the editor in new-address mode.
     */
    private fun addNewAddress() {
        val prefAddress = LocationPreference.preferredAddress
        val address1 = prefAddress.address1
        // Double.valueOf throws NumberFormatException if the stored coordinate text is not a
        // number.
        val lat = java.lang.Double.valueOf(LocationPreference.pref_lat)
        val lang = java.lang.Double.valueOf(LocationPreference.pref_lang)
        val locationData = UserLocationData(address1, lat, lang)
        val userAddressDetail = UserAddressDetail().setUserLocationData(locationData)
        val all = UserInfo.getAll()
        // With no stored user, the name and phone fields are left unset and the form opens without
        // them.
        if (all != null && all.size > 0) {
            val user = all[0]
            userAddressDetail.firstName = user.firstName
            userAddressDetail.lastName = user.lastName
            userAddressDetail.phone1 = user.phoneNumber
        }
        onCartDeliverToClicked(userAddressDetail, 1)
    }

    private fun setTitleBar() {
        requireView().findViewById<TextView>(R.id.txvTitleBar).text = getString(R.string.txtAddresses)
    }
}
