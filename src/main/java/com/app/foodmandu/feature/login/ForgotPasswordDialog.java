/*
 * Collects an email address in a dialog, checks it, and posts it to the account password-reset
 * endpoint, then shows the server's message. onCreateView inflates the layout and binds the email
 * field and both click handlers through ButterKnife, and keeps the Unbinder that onDestroyView
 * releases, so bound views are usable only between those two calls. A submit click trims the input
 * and rejects empty or malformed addresses with an error dialog. Otherwise doHttpPasswordReset
 * shows a loading indicator, and the response callbacks hide it, report the outcome and close the
 * dialog.
 */
package com.app.foodmandu.feature.login;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.feature.base.BaseDialogFragment;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordDialog extends BaseDialogFragment {
    private static final String TAG = "ForgotPasswordDialog";
    @BindView(R.id.txtEmailPassword)
    EditText edtEmail;

    private Unbinder unbinder;

    /**
     * The argument Bundle is empty; nothing in this class reads it.
     */
    public static ForgotPasswordDialog newInstance() {
        ForgotPasswordDialog fragment = new ForgotPasswordDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them after state
     * restore.
     */
    public ForgotPasswordDialog() {
        //required empty constructor
    }

    @OnClick(R.id.txtSubmitButton)
    public void submitTextViewClicked(View v) {
        // Trimming stops stray spaces from failing the pattern and makes whitespace-only input
        // count as empty. Empty input and malformed input show two different messages.
        String emailStr = edtEmail.getText().toString().trim();
        if (emailStr.isEmpty()) {
            Util.errorsDialog(getActivity(), getString(R.string.txtInvalidEmail));
            return;
        }
        if (validEmail(emailStr)) {
            doHttpPasswordReset(emailStr);
        } else {
            Util.errorsDialog(getActivity(), getString(R.string.errorInvalidEmail));
        }
    }

    @OnClick(R.id.txtCancelButton)
    public void setCancelTextViewClicked(View v) {
        // Unlike dismiss, this does not throw if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added, so it comes before
        // inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.change_password_fragment_dialog, container);
        // The Unbinder is kept so onDestroyView can clear the bindings when the view goes away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName(getString(R.string.txtForgotPassword));
    }

    private boolean validEmail(String emailText) {
        return Patterns.EMAIL_ADDRESS.matcher(emailText).matches();
    }

    private void doHttpPasswordReset(String email) {
        RequestParams requestParams = new RequestParams();
        // The server reads the address from the "Email" form field.
        requestParams.put("Email", email);
        showLoading();
        FoodManduRestClient.post("account/SendPasswordResetLink", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] response) {
                hideLoading();
                try {
                    String responseStr = new String(response);
                    JSONObject successJson = new JSONObject(responseStr);
                    // The body must be JSON with a "Message" string; if parsing fails, the dialog
                    // still closes but shows no success message.
                    String successMessage = successJson.getString("Message");
                    Util.successDialog(getActivity(), successMessage);
                    dismissAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                hideLoading();
                // A null body is treated as a network error. A body that is not JSON, or JSON
                // without "Message" (getString throws), is shown as is.
                if (response != null) {
                    String responseStr = new String(response);
                    try {
                        JSONObject failJson = new JSONObject(responseStr);
                        String failMessage = failJson.getString("Message");
                        Util.errorsDialog(getActivity(), failMessage);
                    } catch (JSONException e) {
                        Util.errorsDialog(getActivity(), responseStr);
                        e.printStackTrace();
                    }
                } else {
                    Util.networkErrorMessage(getActivity());
                }
                // Every failure closes the dialog, so the user has to open it again to retry.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onServiceUnavailable(String message) {
                navigateToMaintenanceMode(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound field and the click listeners; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
