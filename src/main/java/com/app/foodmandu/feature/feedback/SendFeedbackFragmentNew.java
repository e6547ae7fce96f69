/*
 * Feedback screen with two modes chosen from its arguments. With no order id it form-posts a
 * free-text message together with the stored user's name and email. With an order id it either
 * shows earlier order feedback read-only (feedback id above 0) or lets the user score three rating
 * bars, write a comment and answer yes/no questions, then posts all of it as JSON. The question
 * list qaFeedbackList is shared: populateFeedback fills it, the adapter's clicks record each
 * answer on it, and buildFeedback reads those answers back. Every request shows a progress dialog
 * that its onFinish dismisses.
 */
package com.app.foodmandu.feature.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.feedback.adapter.QaFeedbackAdapter;
import com.app.foodmandu.model.QaFeedback;
import com.app.foodmandu.model.RateFeedBack;
import com.app.foodmandu.model.event.OrderDetailEvent;
import com.app.foodmandu.model.listener.OnTwoOptionsClickListener;
import com.app.foodmandu.model.orderFeedback.OrderFeedbackRequest;
import com.app.foodmandu.model.orderFeedback.QuestionaryFeedbackRequest;
import com.app.foodmandu.model.orderFeedback.RateFeedBackRequest;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.JsonUtils;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.UserNameAndEmail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own rating listener, so the three editable score bars cannot drop below one star,
 * and as the FeedbackView whose populateFeedback fills the question list.
 */
public class SendFeedbackFragmentNew extends MasterFragment<FeedbackView, FeedbackPresenter<FeedbackView>> implements RatingBar.OnRatingBarChangeListener, FeedbackView {

    private static final String TAG = SendFeedbackFragmentNew.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back in onCreateView and onViewCreated.
     */
    public static final String INTENT_ORDER_FEEDBACK_ID = "inter_order_feedback_id";
    public static final String INTENT_ORDER_ID = "inter_order_id";
    @BindView(R.id.edt_feedback)
    EditText edtFeedback;
    @BindView(R.id.rtb_delivery_driver_score)
    RatingBar rtbDeliveryDriverScore;
    @BindView(R.id.rtb_customer_service_score)
    RatingBar rtbCustomerServiceScore;
    @BindView(R.id.rtb_food_condition_score)
    RatingBar rtbFoodConditionScore;
    @BindView(R.id.rtb_overall)
    RatingBar rtbOverall;
    @BindView(R.id.lyt_overall)
    LinearLayout lytOverall;

    @BindView(R.id.wholeView)
    ViewGroup viewGroup;
    @BindView(R.id.lyt_rating)
    LinearLayout lyt_rating;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.lbl_feedback_desc)
    TextView lblFeedbackDesc;


    @BindView(R.id.txtTitleBar)
    TextView txvTitleBar;

    @BindView(R.id.imgMenuBar)
    ImageView imgHome;

    @BindView(R.id.lytQa)
    LinearLayout lytQa;

    @BindView(R.id.rcvQaFeedback)
    RecyclerView rcvQaFeedback;

    @BindView(R.id.txvFeedbackTitle)
    TextView txvFeedbackTitle;
    /**
     * This is the same list object passed to the adapter in initRecyclerView. populateFeedback
     * refills it in place rather than replacing it, so the adapter keeps working on the current
     * entries.
     */
    private List<QaFeedback> qaFeedbackList = new ArrayList<>();
    private QaFeedbackAdapter qaFeedbackAdapter;

    private String userName;
    private String userEmail;
    /**
     * Set in postFeedBack just before doHttpPostFeedback reads it.
     */
    private String userFeedBack;
    /**
     * Set in onViewCreated and reported in onResume.
     */
    private String screenName;
    private Unbinder unbinder;
    public String orderId;
    /**
     * True only in the editable order mode. It is passed to the adapter in initRecyclerView, so it
     * must be set before that call.
     */
    private boolean updateData;

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    public SendFeedbackFragmentNew() {
        // empty constructor
    }

    /**
     * Has no arguments, so orderId reads as null and the screen opens in general-feedback mode;
     * the feedback id reads as 0.
     */
    public static SendFeedbackFragmentNew newInstance() {
        SendFeedbackFragmentNew fragment = new SendFeedbackFragmentNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An orderFeedbackId above 0 opens the read-only view of earlier feedback; 0 or less opens the
     * editable order rating form.
     */
    public static SendFeedbackFragmentNew newInstance(String orderId,int orderFeedbackId) {
        SendFeedbackFragmentNew fragment = new SendFeedbackFragmentNew();
        Bundle args = new Bundle();
        args.putString(INTENT_ORDER_ID, orderId);
        args.putInt(INTENT_ORDER_FEEDBACK_ID,orderFeedbackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        new KeyboardUtils(getActivity()).hideKeyboard(viewGroup);

        // orderId is read here, before onViewCreated picks the mode from it; both factory methods
        // set arguments, so getArguments() is non-null.
        orderId = getArguments().getString(INTENT_ORDER_ID);

        ratingBarMin1();
        return view;
    }

    /**
     * Attaches the clamp in onRatingChanged to the three editable bars; rtbOverall gets no
     * listener.
     */
    private void ratingBarMin1() {
        rtbDeliveryDriverScore.setOnRatingBarChangeListener(this);
        rtbFoodConditionScore.setOnRatingBarChangeListener(this);
        rtbCustomerServiceScore.setOnRatingBarChangeListener(this);
    }
    private void showFragToolBar() {
        imgHome.setVisibility(View.VISIBLE);
        imgHome.setOnClickListener(view -> getActivity().onBackPressed());
        txvTitleBar.setText(getString(R.string.txtSendFeedback));
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFragToolBar();
        updateUserDetailView();
        lytQa.setVisibility(View.GONE);
        // getInt returns 0 when the key is absent, as with the no-argument factory, which selects
        // the editable branch below.
        int orderFeedbackId =getArguments().getInt(INTENT_ORDER_FEEDBACK_ID) ;
        // General mode hides the ratings, questions and divider, so only the text box and the
        // submit button remain.
        if (orderId == null) {
            screenName = "Feedback";
            lyt_rating.setVisibility(View.GONE);
            lytQa.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        } else {
            screenName = "Order Feedback";
            // Read-only mode: submit is hidden, the text is not focusable and all four bars become
            // indicators before the stored answers are fetched.
            if (orderId != null && orderFeedbackId>0) {
                updateData = false;
                btnSubmit.setVisibility(View.GONE);
                lblFeedbackDesc.setText(getString(R.string.txtRatingAndFeedback));
                txvTitleBar.setText(getString(R.string.txtServiceExperience));
                edtFeedback.setFocusable(false);
                rtbFoodConditionScore.setIsIndicator(true);
                rtbDeliveryDriverScore.setIsIndicator(true);
                rtbCustomerServiceScore.setIsIndicator(true);
                rtbOverall.setIsIndicator(true);
                lytOverall.setVisibility(View.VISIBLE);
                getHttpOrderFeedback(orderId);
            } else {
                updateData = true;
                lblFeedbackDesc.setText(getString(R.string.txtRateToImprove));
                txvTitleBar.setText(getString(R.string.txtRateExperience));
                // Asks the presenter for this order's question set.
                presenter.getFeedbackList(orderId);
            }
            lblFeedbackDesc.setVisibility(View.VISIBLE);
            // Creates the adapter that populateFeedback notifies; general mode skips it because no
            // question list is loaded there.
            initRecyclerView();
        }
    }

    /**
     * Form-posts the general message; userName and userEmail stay null when no user is stored.
     */
    private void doHttpPostFeedback() {
        RequestParams params = new RequestParams();
        params.put("Platform", "Android");
        params.put("Email", userEmail);
        params.put("Name", userName);
        params.put("Feedback", userFeedBack);

        Util.showProgressDialog("",getContext());
        FoodManduRestClient.post("General/CustomerFeedback", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // Only 200 counts as success; any other code reaching onSuccess shows nothing
                // beyond dismissing the progress dialog.
                if (statusCode == 200) {
                    EventBus.getDefault().post(new OrderDetailEvent());
                    Util.successDialog(getContext(), getString(R.string.txtThankFeedback));
                    clearAllFields();
                }
            }

            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseBody, final Throwable error) {
                // A body that parses as JSON shows its Message field, e.g. {"Message":"Invalid"}
                // shows Invalid. A non-JSON body is shown as is, and a null body gets the network
                // error message.
                if (responseBody != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        Util.errorsDialog(getContext(), jsonObject.getString("Message"));

                    } catch (JSONException e) {
                        Util.errorsDialog(getContext(), responseBody);
                        e.printStackTrace();
                    }
                } else {
                    Util.networkErrorMessage(getContext());
                }
            }

            @Override
            public void onServiceUnavailable(String body) {
                navigateToMaintenanceMode(body);
            }
        });
    }

    /**
     * Posts buildFeedback() as JSON to the same path that getHttpOrderFeedback reads from with the
     * order id appended.
     */
    private void doHttpOrderFeedback () {
        Util.showProgressDialog("",getContext());
        FoodManduRestClient.postJson("order/OrderFeedbackWithAnswers/", buildFeedback(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                if(statusCode == 200) {
                    try{
                        // The event is posted for any 200 response, before MsgType is checked.
                        EventBus.getDefault().post(new OrderDetailEvent());
                        String strResponse = new String(responseBody);
                        JSONObject jsonResponse = new JSONObject(strResponse);

                        String msgType = jsonResponse.optString("MsgType", "");
                        String msgText = jsonResponse.optString("MsgText", "");

                        // MsgType OK with an empty MsgText shows the text OK itself. The dialog
                        // callback then goes back, but only while the fragment is still attached
                        // to an activity.
                        if (msgType.equals("OK")) {
                            String customMsg;
                            if(!msgText.isEmpty()){
                                customMsg = msgText;
                            }else{
                                customMsg = msgType;
                            }

                            Util.successDialogCallback(getContext(), customMsg, message -> {
                                if(getActivity() != null){
                                    getActivity().onBackPressed();
                                }
                                return false;
                            });
                        } else {
                            String customMsg = msgText.isEmpty()?getString(R.string.errorGeneral):msgText;
                            Util.errorsDialog(getContext(), customMsg);
                        }
                        // After either an OK or a rejected result, the ratings reset to 3 and the
                        // comment clears; the question answers stay as they were.
                        clearAllFields();
                    }catch (Exception e){
                        e.printStackTrace();
                        Util.errorsDialog(getContext(), getString(R.string.errorGeneral));
                    }

                } else {
                    Util.errorsDialog(getContext(), getString(R.string.errorGeneral));
                }
            }

            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseBody, final Throwable error) {
                if (responseBody != null) {
                    String strRes = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(strRes);
                        Util.errorsDialog(getContext(), jsonObject.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(getContext(), strRes);
                        e.printStackTrace();
                    }
                } else {
                    Util.networkErrorMessage(getContext());
                }
            }

            @Override
            public void onServiceUnavailable(String body) {
                navigateToMaintenanceMode(body);
            }
        });
    }

    /**
     * The constant names are used through name() as keys into the response map, so renaming one
     * changes the key that is read.
     */
    enum OrderFeedbackKey {
        Id,
        OrderId,
        UserId,
        DeliveryDriverScore,
        CustomerServiceScore,
        FoodConditionScore,
        OverallScore,
        Comment,
        CreatedOn
    };

    /**
     * Fills the read-only form from the first element of the returned array; an empty array or a
     * status other than 200 leaves the form unchanged.
     */
    private void getHttpOrderFeedback(String orderId) {
        Util.showProgressDialog("", getContext());
        String url = "order/OrderFeedbackWithAnswers/" + orderId;
        FoodManduRestClient.get(getContext(), url , new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                try{
                    // Everything below runs in one try block. The first exception stops the fill
                    // and is only printed; examples are a missing rateFeedBack object, or a
                    // missing score that String.valueOf turns into the text null.
                    String res = new String(responseBody);
                    JSONArray jsonArray = new JSONArray(res);
                    if(statusCode == 200 && jsonArray.length() > 0){
                        JSONObject jb = jsonArray.getJSONObject(0);
                        Map<String, Object > response = JsonUtils.jsonToMap(jb);
                        String comment = (String) response.get(OrderFeedbackKey.Comment.name());
                        if(comment != null){
                            // An empty comment is shown as N/A; a missing comment leaves the box
                            // as it was.
                            edtFeedback.setText(comment.equalsIgnoreCase("") ? "N/A" : comment);
                        }
                        // Scores pass through String.valueOf, so any numeric type works, e.g. an
                        // Integer 4 becomes "4" and then 4.0f.
                        rtbCustomerServiceScore.setRating(Float.parseFloat(String.valueOf(response.get(OrderFeedbackKey.CustomerServiceScore.name()))));
                        rtbDeliveryDriverScore.setRating(Float.parseFloat(String.valueOf(response.get(OrderFeedbackKey.DeliveryDriverScore.name()))));
                        rtbFoodConditionScore.setRating(Float.parseFloat(String.valueOf(response.get(OrderFeedbackKey.FoodConditionScore.name()))));
                        rtbOverall.setRating(Float.parseFloat(String.valueOf(response.get(OrderFeedbackKey.OverallScore.name()))));

                        JSONObject rateFeedback = jb.optJSONObject("rateFeedBack");
                        JSONArray questionaries = rateFeedback.optJSONArray("questionaries");
                        String title = rateFeedback.optString("title");
                        List<QaFeedback> feedbackList = new ArrayList<>();
                        for ( int i = 0 ; i < questionaries.length() ; ++i ) {
                            JSONObject questionary = questionaries.getJSONObject(i);

                            QaFeedback qaFeedback = new QaFeedback();
                            qaFeedback.setRateId(questionary.optString("id"));
                            // A missing title becomes null, while a missing id, type or value
                            // becomes an empty string.
                            qaFeedback.setTitle(questionary.optString("title",null));
                            qaFeedback.setType(questionary.optString("type"));
                            qaFeedback.setValue(questionary.optString("value"));

                            feedbackList.add(qaFeedback);
                        }
                        RateFeedBack rateFeedBack = new RateFeedBack();
                        rateFeedBack.setTitle(title);
                        rateFeedBack.setQaFeedbackList(feedbackList);

                        // Sends the parsed set through the same filter as the editable mode, so
                        // only boolean-type questions are shown.
                        populateFeedback(rateFeedBack);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
               // Clears the comment, then reports the error the same way as the other requests.
               edtFeedback.setText("");
                if (responseBody != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        Util.errorsDialog(getContext(), jsonObject.getString("Message"));
                    } catch (JSONException e) {
                        Util.errorsDialog(getContext(), responseBody);
                        e.printStackTrace();
                    }
                } else {
                    Util.networkErrorMessage(getContext());
                }
            }

            @Override
            public void onServiceUnavailable(String body) {
                navigateToMaintenanceMode(body);
            }

            @Override
            public void onFinish() {
                Util.dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the current state of the form; the overall bar is not part of the request.
     */
    private OrderFeedbackRequest buildFeedback() {
        List<QuestionaryFeedbackRequest> questionaryFeedbackRequests = new ArrayList<>();
        RateFeedBackRequest rateFeedBackRequest = new RateFeedBackRequest();
        OrderFeedbackRequest orderFeedbackRequest = new OrderFeedbackRequest();
        orderFeedbackRequest.setOrderId(orderId);
        orderFeedbackRequest.setDeliveryDriverScore(rtbDeliveryDriverScore.getRating());
        orderFeedbackRequest.setCustomerServiceScore(rtbCustomerServiceScore.getRating());
        orderFeedbackRequest.setFoodConditionScore(rtbFoodConditionScore.getRating());
        orderFeedbackRequest.setComment(edtFeedback.getText().toString());

        for(QaFeedback qaFeedback : qaFeedbackList){
            // Unanswered questions (pos is null) are left out, so the list sent may be shorter
            // than qaFeedbackList; answers go as the strings true and false.
            if(qaFeedback.getPos() != null){
                if(qaFeedback.getPos()== true){
                    questionaryFeedbackRequests.add(new QuestionaryFeedbackRequest(qaFeedback.getRateId(),"true"));
                }else{
                    questionaryFeedbackRequests.add(new QuestionaryFeedbackRequest(qaFeedback.getRateId(),"false"));
                }
            }
        }
        rateFeedBackRequest.setQuestionaries(questionaryFeedbackRequests);
        orderFeedbackRequest.setRateFeedBack(rateFeedBackRequest);
        return orderFeedbackRequest;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName(screenName);
    }

    /**
     * Resets to 3 stars, a value the clamp in onRatingChanged leaves alone.
     */
    private void clearAllFields() {
        rtbDeliveryDriverScore.setRating(3.0f);
        rtbCustomerServiceScore.setRating(3.0f);
        rtbFoodConditionScore.setRating(3.0f);
        edtFeedback.setText("");
    }

    /**
     * Checks connectivity first; without a connection nothing is sent.
     */
    @OnClick(R.id.btn_submit)
    public void btn_submitButtonClick(Button botton) {
        if (Util.isNetworkAvailable(getContext())) {
            postFeedBack();
        } else {
            Util.networkErrorMessage(getContext());
        }
    }

    /**
     * Order mode posts even with an empty comment because the ratings carry the content; general
     * mode requires some text.
     */
    private void postFeedBack() {
        userFeedBack = edtFeedback.getText().toString();
        if (this.orderId != null) {
            doHttpOrderFeedback();
        } else {
            if (!TextUtils.isEmpty(userFeedBack)) {
                doHttpPostFeedback();
            } else {
                warningDialog(getString(R.string.errorEmptyFeedback));
            }
        }
    }

    /**
     * Expects the name at index 0 and the email at index 1; a null or empty list leaves both
     * fields null.
     */
    private void updateUserDetailView() {
        ArrayList<String> list = UserNameAndEmail.getLoggedInUserNameAndEmail();
        if (list != null && list.size() > 0) {
            userName = list.get(0);
            userEmail = list.get(1);
        }
    }
    /**
     * Pairs with the bind in onCreateView; a second unbind on the same binder throws
     * IllegalStateException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Raises any value under one star back to 1.0, e.g. a drag to 0.5; values of 1.0 and above
     * pass unchanged.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        if(v < 1.0f){
            ratingBar.setRating(1.0f);
        }
    }

    /**
     * A click writes the answer straight onto the list entry at that position, where buildFeedback
     * later reads it: the first option means true, the second means false.
     */
    private void initRecyclerView() {
        rcvQaFeedback.setLayoutManager(new LinearLayoutManager(getContext()));
         qaFeedbackAdapter = new QaFeedbackAdapter(qaFeedbackList, updateData, new OnTwoOptionsClickListener() {
            @Override
            public void onFirstClick(int position) {
             qaFeedbackList.get(position).setPos(true);
             qaFeedbackList.get(position).setDefaultValue(Boolean.TRUE.toString());
            }

            @Override
            public void onSecondClick(int position) {
                qaFeedbackList.get(position).setPos(false);
                qaFeedbackList.get(position).setDefaultValue(Boolean.FALSE.toString());
            }
        });
        rcvQaFeedback.setAdapter(qaFeedbackAdapter);
    }

    /**
     * Rebuilds qaFeedbackList in place from the boolean-type entries only, copying each one
     * through the four-argument constructor. lytQa is shown only when at least one entry is kept.
     * Every path notifies the adapter, so rows left over from before clear() disappear.
     */
    @Override
    public void populateFeedback(RateFeedBack dataList) {
        txvFeedbackTitle.setText(dataList.getTitle());
        qaFeedbackList.clear();

        if (dataList != null && dataList.getQaFeedbackList() != null && !dataList.getQaFeedbackList().isEmpty()) {

            for (QaFeedback qaFeedback : dataList.getQaFeedbackList()) {

                if(qaFeedback.getType() !=null && qaFeedback.getType().equals("boolean"))  {
                    qaFeedbackList.add(new QaFeedback(qaFeedback.getRateId(), qaFeedback.getTitle(), qaFeedback.getType(), qaFeedback.getValue()));
                }
            }
            if (!qaFeedbackList.isEmpty()) {
                lytQa.setVisibility(View.VISIBLE);
                qaFeedbackAdapter.notifyDataSetChanged();
            } else {
                qaFeedbackAdapter.notifyDataSetChanged();
                lytQa.setVisibility(View.GONE);
            }

        } else {
            qaFeedbackAdapter.notifyDataSetChanged();
            lytQa.setVisibility(View.GONE);
        }
    }
}
