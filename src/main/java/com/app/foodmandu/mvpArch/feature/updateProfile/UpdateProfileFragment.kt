/*
 * Edit-profile screen that fills its fields from the user's profile and sends edited values back.
 * onViewCreated sets up the back icon and title, loads the avatar for the login type, asks the
 * presenter for the profile and wires the save button. Each step uses requireView(), so it only
 * works once onCreateView has inflated the layout. The presenter answers through the view
 * callbacks: errors on the edit texts, profile data into the fields, or a success or error dialog.
 */
package com.app.foodmandu.mvpArch.feature.updateProfile

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.foodmandu.R
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.app.foodmandu.util.prefs.Prefs
import com.jakewharton.rxbinding.view.RxView
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_profile.view.*

class UpdateProfileFragment : MasterFragment<UpdateProfileView, UpdateProfilePresenter>(), UpdateProfileView {
    override fun createPresenter(): UpdateProfilePresenter {
        return UpdateProfilePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackIcon()
        requireView().txvTitleBar?.text = getString(R.string.EditProfile)
        // The avatar comes from saved preferences, so it is shown before the profile request
        // returns.
        updateProfileImage()
        fetchUserProfile()
        initClicklistener()
    }

    override fun showFullNameError() {
        requireView().edt_first_name.error = requireContext().resources.getString(R.string.fullname_error)
    }

    override fun showLastNameError() {
        requireView().edt_last_name.error = requireContext().resources.getString(R.string.lastname_error)
    }

    override fun showNoPhoneNumberError() {
        requireView().edt_phone_no.error =
            requireContext().resources.getString(R.string.errorNoPhoneNumber)
    }

    override fun showInvalidPhoneNumberError() {
        requireView().edt_phone_no.error =
            requireContext().resources.getString(R.string.errorInvalidPhoneNumber)
    }

    override fun showMobileNumberExceededError() {
        requireView().edt_phone_no.error =
            requireContext().resources.getString(R.string.errorMobileNumberExceeded)
    }

    override fun showInvalidPhoneNumber() {
        requireView().edt_phone_no.error =
            requireContext().resources.getString(R.string.errorNoMobileNumber)
    }

    override fun showNoMobileNumberError() {
        requireView().edt_phone_no.error =
            requireContext().resources.getString(R.string.errorNoMobileNumber)
    }

    // Only hides the progress dialog and leaves the fields as they are.
    override fun updateProfileDetail() {
        Util.dismissProgressDialog()
    }

    override fun updateProfileSuccess(response: GeneralSuccessResponse?) {
        // Once the success dialog's callback runs, the screen pops back. Context may be null here
        // if the fragment has already detached.
        Util.successDialogCallback(context, response?.msgText, Handler.Callback {
            activity?.onBackPressed()
            false
        })
    }

    override fun updateProfileError(message: String?) {
        errorsDialog(message)
    }

    override fun updateUserInfoDetailView(userInfo: UserInfo?) {
        // The first word of the full name fills the first name, the rest the last name
        userInfo?.let {
           // A name with no space fills only the first name; the name splits at its first space,
           // and a double space gives a last name starting with a space.
           requireView().edt_first_name.setText(it.fullName.split(" ").toTypedArray()[0])
            // Example: "Ram Bahadur Thapa" gives first name "Ram" and last name "Bahadur Thapa",
            // while "Ram" alone gives an empty last name.
            requireView().edt_last_name.setText(if (it.fullName.split(" ", limit = 2).toTypedArray().size>1) it.fullName.split(" ", limit = 2).toTypedArray()[1] else "")
            requireView().edt_phone_no.setText(it.phoneNumber)
        }
    }

    private fun fetchUserProfile() {
        // Guests never trigger the request, so their fields stay empty.
        if (isLogin) {
            presenter.getUserProfile()
        }
    }

    // Facebook builds a Graph URL from the stored id. Google uses the stored image URL and falls
    // back to the grey drawable when it is empty. Any other login type leaves the image the layout
    // set.
    private fun updateProfileImage() {
        var imageUrl = ""
        when {
            LoginType.getLoginType() == LoginType.Type.FACEBOOK -> {
                val userID = Prefs.getString("prefs_profile_fb_id", "")
                // Picasso shows the placeholder while loading, then scales the picture to fit
                // inside 100x100 pixels.
                Picasso.get().load(getFbProfileUrl(userID)).placeholder(
                    R.drawable.ic_profile_image_grey)
                    .resize(100, 100)
                    .centerInside().into(requireView().img_profile)
            }
            LoginType.getLoginType() == LoginType.Type.GOOGLE -> {
                imageUrl = Prefs.getString("prefs_g_profile_img", "")
                if (TextUtils.isEmpty(imageUrl)) {
                    requireView().img_profile.setImageResource(R.drawable.ic_profile_image_grey)
                } else {
                    Picasso.get().load(imageUrl).placeholder(
                        R.drawable.ic_profile_image_grey)
                        .resize(100, 100)
                        .centerInside().into(requireView().img_profile)
                }
            }

        }
    }

    private fun getFbProfileUrl(userID: String): String {
        return "https://graph.facebook.com/" + userID + "/picture?type=large"
    }

    private fun initClicklistener() {
        // throttleFirst lets the first tap through and drops further taps for RX_CLICK_DELAY
        // milliseconds, so a double tap sends one request.
        RxView.clicks(requireView().btn_save)
            .throttleFirst(Constants.RX_CLICK_DELAY.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                // Values are trimmed, so input made only of spaces reaches the presenter as an
                // empty string.
                presenter.updateUserProfile(
                    requireView().edt_first_name.text.toString().trim(),
                    requireView().edt_last_name.text.toString().trim(),
                    requireView().edt_phone_no.text.toString().trim()
                )

            }
    }

    private fun showBackIcon() {
        requireView().imgHome.visibility = View.VISIBLE
        requireView().imgHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checking the activity first keeps requireActivity() from throwing if the click
                // arrives after detachment.
                if (activity != null) {
                    requireActivity().onBackPressed()
                }
            }
        })
    }

}
