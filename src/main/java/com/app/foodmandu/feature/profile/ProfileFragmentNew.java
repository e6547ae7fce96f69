/*
 * Edit-profile screen that shows the profile picture for Facebook or Google logins, loads the
 * user's profile into display text and editable fields, and saves edits. Loading and saving each
 * show a progress dialog first. The matching listener callback dismisses it: onGetUserProfile for
 * fetches and setProfileUpdateStatus for updates. A successful save starts a new fetch, so the
 * displayed values come back from the server rather than the edit fields. A 401 or a "nologin"
 * message leads to the session-timeout dialog.
 */
package com.app.foodmandu.feature.profile;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.http.ProfileHttpService;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.LoginType;
import com.app.foodmandu.model.Profile;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.listener.ProfileUpdateListener;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.Prefs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.squareup.picasso.Picasso;

import java.util.regex.Pattern;

public class ProfileFragmentNew extends MasterFragment implements ProfileUpdateListener, UserProfileListener.UserProfileGetListener {

    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_phone_no)
    EditText edtPhoneNo;
    @BindView(R.id.txt_full_name)
    TextView txtFullName;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_phone_no)
    TextView txtPhoneNo;
    @BindView(R.id.whole)
    LinearLayout whole;
    @BindView(R.id.img_profile)
    ImageView imgProfile;
    @BindView(R.id.txt_address)
    TextView editTextAddress;
    @BindView(R.id.txtTitleBar)
    TextView txvTitleBar;
    @BindView(R.id.img_home)
    ImageView imgHome;
    /**
     * Holds the ButterKnife binding created in onCreateView, so onDestroy can clear the bound
     * fields.
     */
    private Unbinder unbinder;

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Hides the keyboard for the root layout each time the view is created.
        new KeyboardUtils(getActivity()).hideKeyboard(whole);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showBackIcon();
        setTitleBar("Edit Profile");
        updateProfileImage();
        // fetchUserProfileDetails is inherited and reports back through onGetUserProfile, which
        // dismisses the dialog shown here.
        fetchUserProfile();
    }

    private void updateProfileImage() {
        // Only Facebook and Google logins change the image. Any other login type keeps whatever
        // the layout shows.
        if (LoginType.getLoginType() == LoginType.Type.FACEBOOK) {
            String facebookUserID = Prefs.getString("prefs_profile_fb_id", "");
            String profileImage = getFbProfileUrl(facebookUserID);
            // Shows the grey placeholder while loading, then scales the picture to fit inside
            // 100x100 without cropping.
            Picasso.get().load(profileImage)
                    .placeholder(R.drawable.ic_profile_image_grey)
                    .resize(100, 100)
                    .centerInside()
                    .into(imgProfile);
        } else if (LoginType.getLoginType() == LoginType.Type.GOOGLE) {
            String profileImage = Prefs.getString("prefs_g_profile_img", "");
            // With no stored Google picture, the placeholder is set directly and no request is
            // made.
            if (TextUtils.isEmpty(profileImage)) {
                imgProfile.setImageResource(R.drawable.ic_profile_image_grey);
            } else {
                Picasso.get().load(profileImage)
                        .placeholder(R.drawable.ic_profile_image_grey)
                        .resize(100, 100)
                        .centerInside()
                        .into(imgProfile);
            }
        }
    }

    /**
     * Builds the Graph API picture address for the given Facebook user id, asking for the large
     * size.
     */
    private String getFbProfileUrl(String userID) {
        return "https://graph.facebook.com/" + userID + "/picture?type=large";
    }

    private void updateUserInfoDetailView(UserInfo userInfo) {
        if (userInfo != null) {
            // Example: for the name "Ann Lee" with 40 points, the text is "Ann Lee  (40 rewards)".
            // The span runs from index 7, the name's length, to the end, so only "  (40 rewards)"
            // gets the primary color.
            if (userInfo.getTotalLoyaltyPoints() > 0) {
                Spannable spannable = new SpannableString(
                        userInfo.getFullName() + "  (" + userInfo.getTotalLoyaltyPoints() + " rewards)");
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(
                                getContext(), R.color.primary_color)),
                        userInfo.getFullName().length(), spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtFullName.setText(spannable);
            } else {
                txtFullName.setText(userInfo.getFullName());
            }
            // Splits at the first space only; "Ram Bahadur Shah" gives "Ram" and "Bahadur Shah",
            // and a double space gives a last name starting with a space.
            edtFirstName.setText(userInfo.getFullName().split(" ")[0]);
            edtLastName.setText(userInfo.getFullName().split(" ", 2).length > 1
                    ? userInfo.getFullName().split(" ", 2)[1] : "");
            txtPhoneNo.setText(userInfo.getPhoneNumber());
            edtPhoneNo.setText(userInfo.getPhoneNumber());
            txtEmail.setText(userInfo.getEmail());
            edtEmail.setText(userInfo.getEmail());
        }
    }

    private void fetchUserProfile() {
        Util.showProgressDialog("", getContext());
        fetchUserProfileDetails(this);
    }

    @OnClick(R.id.btn_save)
    public void saveUserDetailButtonClicked(View view) {
        // Tracks whether every check passed. The name checks run independently, so both name
        // errors can show at once, while the phone checks form one chain that reports a single
        // problem.
        boolean felag = true;
        String text = edtPhoneNo.getText().toString().trim();
        // A character class of punctuation, including backslash, question mark, hyphen and period.
        // Any match marks the phone number as invalid.
        Pattern special = Pattern.compile ("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        // Names need at least three characters after trimming, so "Al" fails.
        if (edtFirstName.getText().toString().trim().length() < 3) {
            edtFirstName.setError(getContext().getResources().getString(R.string.fullname_error));
            felag = false;
        }
        if (edtLastName.getText().toString().trim().length() < 3) {
            edtLastName.setError(getContext().getResources().getString(R.string.lastname_error));
            felag = false;
        }
        if (edtPhoneNo.getText().toString().trim().isEmpty()) {
            edtPhoneNo.setError(getContext().getResources().getString(R.string.errorNoPhoneNumber));
            felag = false;
        } else if (edtPhoneNo.length() > 10) {
            if(special.matcher(text).find() || text.contains(" ")){
                warningDialog(getString(R.string.errorInvalidPhoneNumber));
            }else {
                warningDialog(getString(R.string.errorMobileNumberExceeded));
            }
            felag = false;
        } else if (edtPhoneNo.length() < 10) {
            if(special.matcher(text).find() || text.contains(" ")){
                warningDialog(getString(R.string.errorInvalidPhoneNumber));
            }else {
                warningDialog(getString(R.string.errorNoMobileNumber));
            }
            felag = false;
        } else if (special.matcher(text).find() || text.contains(" ")) {
            warningDialog(getString(R.string.errorInvalidPhoneNumber));
            felag = false;
        }
        if (felag) {
            Util.showProgressDialog("", getContext());
            // A new service is created for each save, and its listener is set before the request
            // so the reply reaches setProfileUpdateStatus.
            profileHttpService = new ProfileHttpService(getContext());
            profileHttpService.mProfileUpdateListener = this;
            // The full name sent is the trimmed first and last names joined by one space. The two
            // parts are also passed separately.
            profileHttpService.updateProfileDetail(new Profile(edtFirstName.getText().toString().trim() + " " +
                    edtLastName.getText().toString().trim(),
                    edtPhoneNo.getText().toString().trim()),
                    edtFirstName.getText().toString().trim(), edtLastName.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only the first display.
        sendScreenName("Edit Profile");
    }

    @Override
    public void setProfileUpdateStatus(int responseCode, boolean profileUpdateStatus, String msg) {
        Util.dismissProgressDialog();
        if (responseCode == 200 && profileUpdateStatus) {
            // On success the profile is fetched again, so the fields show the saved server values.
            fetchUserProfile();
            successDialog(msg);
        } else if (responseCode == 401) {
            showSessionTimeOutDialog();
        } else {
            Util.errorsDialog(getContext(), msg);
        }
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    @Override
    public void onGetUserProfile(UserInfo userInfo, int statusCode, String msg) {
        Util.dismissProgressDialog();
        // A "nologin" message counts as an expired session even when the status code is not 401.
        if (statusCode == 401 || msg.equalsIgnoreCase("nologin")) {
            showSessionTimeOutDialog();
        } else if (statusCode == 200) {
            if (userInfo != null) {
                updateUserInfoDetailView(userInfo);
            }
        } else {
            Util.errorsDialog(getContext(), msg);
            // For any other failure, the error is shown and this screen is popped from the back
            // stack.
            mFragmentManager.popBackStack();
        }
    }

    private void showBackIcon() {
        imgHome.setVisibility(View.VISIBLE);
        // Sets the back action here in code, because this fragment declares no click binding for
        // this view.
        imgHome.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setTitleBar(String title) {
        txvTitleBar.setText(title);
    }
}
