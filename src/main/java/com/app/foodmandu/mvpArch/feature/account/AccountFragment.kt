/*
 * Runs the account screen. Once the view exists it wires click handlers to navigation, loads a
 * Facebook or Google profile picture, and requests profile details behind a progress dialog. The
 * profile result comes back through onGetUserProfile, which fills in the name, email and phone or
 * handles a session timeout or an error. Logout clears the credentials, posts LoginEvent, starts a
 * guest login and opens the login screen. The guest login result then reaches setGuestLoginStatus,
 * which has the presenter delete the stored user info and resets the location preferences.
 */
package com.app.foodmandu.mvpArch.feature.account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.app.foodmandu.R
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.http.GuestLoginHttpService
import com.app.foodmandu.feature.login.LoginFragment
import com.app.foodmandu.model.LoginType
import com.app.foodmandu.model.UserInfo
import com.app.foodmandu.model.event.LoginEvent
import com.app.foodmandu.model.listener.GuestLoginHttpListener
import com.app.foodmandu.model.listener.UserProfileListener
import com.app.foodmandu.mvpArch.feature.changePassword.ChangePasswordFragment
import com.app.foodmandu.mvpArch.feature.favourites.FavoritesFragment
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressFragment
import com.app.foodmandu.util.CustomFont.CustomFontTextView
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.viewGone
import com.app.foodmandu.util.extensions.viewVisible
import com.app.foodmandu.util.moreConstants.Constants
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.routes.Routes
import com.synevik.library.core.Callback
import com.synevik.library.core.SyneVik
import com.jakewharton.rxbinding.view.RxView
import com.makeramen.roundedimageview.RoundedImageView

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

class AccountFragment : MasterFragment<AccountView, AccountPresenter>(), AccountView,
    UserProfileListener.UserProfileGetListener, GuestLoginHttpListener {

    /**
     * This is the id of the host container where every navigation target is placed. Inside
     * onCreateView the parameter of the same name shadows it, so there `container` means the
     * inflater's parent ViewGroup.
     */
    private val container = R.id.container

    override fun createPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    /**
     * All three calls use requireView(), so they only work here, after onCreateView has returned
     * the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClicklisterner()
        updateProfileImage()
        fetchUserProfile()
    }

    private fun setClicklisterner() {

        // Social logins have no change-password row, so it is hidden for them and shown for all
        // other logins.
        if (Util.getSocialLoginStatus()) {
            requireView().findViewById<RelativeLayout>(R.id.lytChangePassword)?.visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.lytChangePassword)?.visibility = View.VISIBLE
        }

        // throttleFirst passes the first click and drops any further clicks for RX_CLICK_DELAY
        // milliseconds, so a double tap opens only one screen.
        RxView.clicks(requireView().findViewById<TextView>(R.id.txvProfile))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { navigateToProfile() }

        RxView.clicks(requireView().findViewById<TextView>(R.id.txvFavorites))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { navigateToFavorites() }


        RxView.clicks(requireView().findViewById<TextView>(R.id.txvOrderHistory))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { navigateToOrderHistory() }

        RxView.clicks(requireView().findViewById<TextView>(R.id.txvManageDelivery))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { navigateToManageAddress() }

        RxView.clicks(requireView().findViewById<TextView>(R.id.txvChangePassword))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { navigateToChangePassword() }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgLogout))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { logOutAction() }
    }

    private fun logOutAction() {
        // The block is the dialog's callback, and its final `false` is the block's return value,
        // which is handed back to warningLogoutDialog.
        Util.warningLogoutDialog(context) {
            LocationPreference.shouldHomeRefresh = false
            // Credentials are reset before LoginEvent is posted, so a subscriber that reacts to
            // the event reads the logged-out state.
            Util.resetLoginCredentials()
            EventBus.getDefault().post(LoginEvent())
            val guestLoginHttpService = GuestLoginHttpService()
            guestLoginHttpService.setLogoutEvent(context)
            guestLoginHttpService.doGuestLoginAndRefreshToken()
            // Through this listener the guest login result reaches setGuestLoginStatus, and a
            // maintenance response reaches onServiceUnavailable.
            guestLoginHttpService.mGuestLoginHttpListener = this
            // SyneVik logout is only attempted when the SDK was initialised. Its errors are
            // logged and do not stop the logout.
            if (SyneVik.isInitialized()) {
                SyneVik.logout(object : Callback<Any>() {
                    override fun onSuccess(result: Any?) {}

                    override fun onError(e: String) {
                        Logger.d("helpcruncherror", e)
                    }

                })
            }
            // Passes false for backStack here, while the guest redirects in the navigate methods
            // pass true.
            navigateToLogin(false)
            false
        }
    }

    /**
     * This method follows the same pattern as the other navigate methods. With no network,
     * hasNetworkAndShowMessage shows a message and nothing opens. A logged-out user is sent to
     * login with backStack set to true.
     */
    private fun navigateToProfile() {
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                Routes.openProfileFragment(container, activity as AppCompatActivity?)
            } else
                navigateToLogin(true)
        }
    }

    private fun navigateToLogin(backStack: Boolean) {
        Routes.openFragment(container, context, LoginFragment(), backStack)
    }

    private fun navigateToFavorites() {
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                Routes.openFragment(
                    container,
                    context,
                    FavoritesFragment(),
                    true
                )
            } else {
                navigateToLogin(true)
            }
        }
    }

    /**
     * Only Facebook and Google logins are handled, and any other login type keeps the image from
     * the layout. The Facebook URL is built from the stored id, which defaults to "". An empty
     * Google image path shows the grey placeholder instead of a load.
     */
    private fun updateProfileImage() {
        if (LoginType.getLoginType() == LoginType.Type.FACEBOOK) {
            val id = Prefs.getString("prefs_profile_fb_id", "")
            ImageLoadUtils.loadProfilePicture(
                getFbProfileUrl(id), requireView().findViewById<RoundedImageView>(
                    R.id.imgProfile
                )
            )
        } else if (LoginType.getLoginType() == LoginType.Type.GOOGLE) {
            val google_imag = Prefs.getString("prefs_g_profile_img", "")
            if (TextUtils.isEmpty(google_imag)) {
                requireView().findViewById<RoundedImageView>(R.id.imgProfile)
                    .setImageResource(R.drawable.ic_profile_image_grey)
            } else {
                ImageLoadUtils.loadProfilePicture(
                    google_imag, requireView()
                        .findViewById<RoundedImageView>(R.id.imgProfile)
                )
            }
        }
    }

    private fun getFbProfileUrl(userID: String): String {
        return ImageLoadUtils.loadFbProfileUrl(userID).toString()
    }


    /**
     * When there are reward points, the name gets a suffix in the primary colour. For example,
     * fullName "Alex" with 120 points gives "Alex  (120 rewards)", and the span runs from index 4
     * to the end, which colours "  (120 rewards)". With zero or negative points only the plain
     * name is shown. With a null userInfo nothing changes.
     */
    private fun updateUserInfoDetailView(userInfo: UserInfo?) {
        if (userInfo != null) {
            if (userInfo.totalLoyaltyPoints > 0) {
                val spannable: Spannable = SpannableString(userInfo.fullName + "  (" + userInfo.totalLoyaltyPoints + " rewards)")
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary_color)), userInfo.fullName.length, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val txtfullname = requireView().findViewById<CustomFontTextView>(R.id.txtFullName)
                txtfullname.text = spannable
            } else {
                val txtfullname = requireView().findViewById<CustomFontTextView>(R.id.txtFullName)
                txtfullname.text = userInfo.fullName
            }
            setPhoneNumber(userInfo.phoneNumber)
            val txtemail = requireView().findViewById<CustomFontTextView>(R.id.txtEmail)
            txtemail.text = userInfo.email
        }
    }

    /**
     * A null or empty number hides the whole phone row. Otherwise the text is set and the row is
     * made visible.
     */
    private fun setPhoneNumber(phoneNumber: String?) {
        if (phoneNumber.isNullOrEmpty()) {
            viewGone(requireView().findViewById<LinearLayout>(R.id.lyt_phone))
        } else {
            val txtnumber = requireView().findViewById<CustomFontTextView>(R.id.txtPhoneNo)
            txtnumber.text = phoneNumber
            viewVisible(requireView().findViewById<LinearLayout>(R.id.lyt_phone))
        }
    }

    /**
     * The progress dialog shown here is dismissed at the start of onGetUserProfile, which receives
     * the result because this fragment is passed as the listener.
     */
    private fun fetchUserProfile() {
        Util.showProgressDialog("", context)
        fetchUserProfileDetails(this)
    }

    /**
     * Only status 200 has the presenter delete the stored user info, and that happens only while a
     * view is attached. It also resets the location preferences. Any other status shows the
     * message in an error dialog.
     */
    override fun setGuestLoginStatus(statusCode: Int, message: String?) {
        if (statusCode == 200) {
            presenter.deleteAllUserInfo()
            LocationPreference.resetLogoutPreferences()
        } else {
            Util.errorsDialog(context, message)
        }
    }

    override fun onServiceUnavailable(message: String?) {
        navigateToMaintenanceMode(message)
    }

    /**
     * The session-timeout branch is checked first, so a 401, or a message equal to "nologin"
     * ignoring case, wins even when the status is 200. A 200 with a null userInfo leaves the view
     * unchanged. Any other status shows the error and pops the back stack.
     */
    override fun onGetUserProfile(userInfo: UserInfo?, statusCode: Int, msg: String?) {
        Util.dismissProgressDialog()
        when {
            statusCode == 401 || msg.equals(
                "nologin",
                ignoreCase = true
            ) -> {
                showSessionTimeOutDialog()
            }
            statusCode == 200 -> {
                if (userInfo != null) {
                    updateUserInfoDetailView(userInfo)
                }
            }
            else -> {
                Util.errorsDialog(context, msg)
                mFragmentManager.popBackStack()
            }
        }
    }

    private fun navigateToManageAddress() {
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                Routes.openFragment(
                    container,
                    context,
                    ManageDeliveryAddressFragment(),
                    true
                )
            } else
                navigateToLogin(true)
        }
    }

    private fun navigateToChangePassword() {
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                Routes.openFragment(
                    container,
                    context,
                    ChangePasswordFragment(),
                    true
                )
            } else
                navigateToLogin(true)
        }
    }

}
