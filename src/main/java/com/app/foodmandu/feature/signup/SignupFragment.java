/*
 * Shows a sign-up form, checks its fields on the device, and posts them as a Signup object to the
 * Account/Register endpoint. onCreateView binds the views and sets hints with a red star, and
 * onViewCreated sets up the title bar. It also lets the keyboard's Done or Enter key on the
 * confirm field run the same check as the sign-up button. formValidation decides whether
 * doHttpSignup runs, and its callbacks show the server's message in a dialog. On success they
 * either show a sign-up success dialog or pop back, depending on the hint passed to newInstance.
 */
package com.app.foodmandu.feature.signup;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.Signup;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.FormValidation;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.Util;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Description:</b> Signup screen of the application.
 */

public class SignupFragment extends MasterFragment {

    /**
     * Hint value that makes a successful sign-up show the success dialog instead of returning to
     * the previous screen; it is compared ignoring case.
     */
    private static final String INTENT_DATA = "intro";
    private static final String TAG = SignupFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and keeps the value from the last newInstance call
     * instead of travelling in the fragment's arguments.
     */
    private static String mHint;

    @BindView(R.id.id_first_name)
    EditText firstNameEditText;

    @BindView(R.id.id_last_name)
    EditText lastNameEditText;

    @BindView(R.id.id_phone_number)
    EditText phoneNumberEdittext;

    @BindView(R.id.id_email)
    EditText emailEditText;

    @BindView(R.id.id_password)
    EditText passwordEditText;

    @BindView(R.id.id_confirm_password)
    EditText confirmPasswordEditText;

    @BindView(R.id.mWhole)
    ViewGroup mWhole;

    @BindView(R.id.txvTitleBar)
    TextView txvTitleBar;

    @BindView(R.id.imgHome)
    ImageView imgHome;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    private Unbinder unbinder;

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * Each hint is HTML so the required-field star can be drawn in red after the label.
     */
    private void initView() {
        this.firstNameEditText.setHint(Html.fromHtml("First Name <font color='#FF0000'> *</font>"));
        this.lastNameEditText.setHint(Html.fromHtml("Last Name <font color='#FF0000'> *</font>"));
        this.phoneNumberEdittext.setHint(Html.fromHtml("Phone Number <font color='#FF0000'> *</font>"));
        this.emailEditText.setHint(Html.fromHtml("Email <font color='#FF0000'> *</font>"));
        this.passwordEditText.setHint(Html.fromHtml("Password <font color='#FF0000'> *</font>"));
        this.confirmPasswordEditText.setHint(Html.fromHtml("Confirm Password <font color='#FF0000'> *</font>"));


    }


    /**
     * Stores the hint in the static field and attaches an empty arguments Bundle.
     */
    public static SignupFragment newInstance(String hint) {
        mHint = hint;
        final SignupFragment fragment = new SignupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.signup_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        KeyboardUtils keyboardUtils = new KeyboardUtils(getActivity());
        keyboardUtils.hideKeyboard(mWhole);

        // Must run after binding, since it uses the bound EditText fields.
        initView();

        return v;
    }


    private void showFragToolBar() {


        imgHome.setVisibility(View.VISIBLE);
        txvTitleBar.setText(getString(R.string.txtSignup));

        // The home icon acts as a back button for the hosting activity.
        imgHome.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();

        confirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires for a non-null Enter key event, or for
                // the Done action whatever the event is; returning false leaves the default editor
                // handling in place.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE){
                    formValidation();
                }
                return false;
            }
        });


    }

    @OnClick(R.id.but_signup)
    public void signupButtonClick(Button v) {

        formValidation();
    }

    private void formValidation() {
        // Short-circuit: when the email fails, the password is not checked and shows no error
        // until the email passes.
        boolean fieldsAreValid = isEmailValid() && isPasswordValid();
        if (fieldsAreValid) {
            boolean isFormValid = true;
            // The three checks below run without short-circuit, so every failing field gets its
            // error at once.
            if (this.firstNameEditText.getText().toString().isEmpty()) {
                this.firstNameEditText.setError(getString(R.string.errorEmptyField));
                isFormValid = false;
            }
            if (this.lastNameEditText.getText().toString().isEmpty()) {
                this.lastNameEditText.setError(getString(R.string.errorEmptyField));
                isFormValid = false;
            }
            // The phone number must be exactly 10 characters; for example 9 or 11 characters set
            // the error, and the characters themselves are not checked here.
            if (this.phoneNumberEdittext.getText().toString().length() != 10) {
                this.phoneNumberEdittext.setError(getContext().getResources().getString(R.string.errorInvalidPhoneNumber));
                isFormValid = false;
            }
            if (isFormValid) {
                // Only when every field passes are the two passwords compared; a mismatch shows a
                // dialog instead of a field error.
                if (passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                    doHttpSignup();
                } else {
                    warningDialog(getString(R.string.errorPasswordDoesntMatch));
                }
            }
        }
    }

    /**
     * Returns the validator's result and, on failure, puts the validator's message resource on the
     * field.
     */
    private boolean isEmailValid() {
        FormValidation.Validation emailValidation = FormValidation.validateEmail(emailEditText.getText().toString());
        if (!emailValidation.getValid())
            emailEditText.setError(getString(emailValidation.getMsg()));

        return emailValidation.getValid();
    }

    private boolean isPasswordValid() {
        FormValidation.Validation passwordValidation = FormValidation.validatePassword(passwordEditText.getText().toString());
        if (!passwordValidation.getValid())
            passwordEditText.setError(getString(passwordValidation.getMsg()));
        return passwordValidation.getValid();
    }

    private void doHttpSignup() {
        // onSuccess and onFailure dismiss this dialog before reading the body, so it closes even
        // when the JSON cannot be parsed.
        Util.showProgressDialog("",getContext());
        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();
        String phoneNumber = phoneNumberEdittext.getText().toString();
        // Only the email is trimmed; the other fields are sent exactly as typed.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        Signup signup = new Signup();
        signup.setEmail(email);
        signup.setPassword(password);
        // The confirmation is sent as the password itself, since formValidation has already
        // required the two to be equal.
        signup.setConfirmPassword(password);
        signup.setPhoneNumber(phoneNumber);
        signup.setFirstName(firstName);
        signup.setLastName(lastName);
        signup.setPlatform("Android");

        FoodManduRestClient.postJson("Account/Register", signup, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                Util.dismissProgressDialog();
                try {

                    String s = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply is a JSON object whose MsgType, compared ignoring case, picks the
                    // success or error path; MsgText is the text shown in either case.
                    if (jsonObject.getString("MsgType").equalsIgnoreCase("SUCCESS")) {
                        if (mHint!=null && mHint.equalsIgnoreCase(INTENT_DATA)) {
                            showSignupSuccessDialog(getContext(), jsonObject.getString("MsgText"));
                        } else {

                            successDialog(jsonObject.getString("MsgText"));
                            // After the success dialog, the fragment leaves the back stack so the
                            // user returns to the previous screen.
                            mFragmentManager.popBackStack();
                        }
                    } else {
                        errorsDialog(jsonObject.getString("MsgText"));
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or lacks these keys only logs a stack trace and
                    // shows the user nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                Util.dismissProgressDialog();
                // A null body leads to a generic network error. Otherwise the Message field is
                // shown, or the raw body when it is not JSON with that key.
                if (responseString!=null) {
                    String s = new String(responseString);
                    // Pull data from JSON
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Util.errorsDialog(getContext(), jsonObject.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(getContext(), s);
                        e.printStackTrace();
                    }
                }else{
                    Util.networkErrorMessage(getContext());
                }
            }

            @Override
            public void onServiceUnavailable(String msg) {
                // Server maintenance sends the user to the maintenance screen with the given
                // message.
                navigateToMaintenanceMode(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the view hierarchy is gone.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name User Register each time it resumes.
        sendScreenName("User Register");
    }
}
