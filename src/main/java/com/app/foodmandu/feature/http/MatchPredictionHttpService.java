/*
 * Fetches today's match list and posts a user's match prediction through the app's REST client,
 * reporting outcomes to listeners supplied by the caller. getMatchList sends a GET, turns the JSON
 * body into Match objects via handleMatchListResponse, and passes the list to its listener.
 * insertPredection shows a progress dialog, checks the order number, builds form parameters with
 * getPredectionBody and posts them, reporting each outcome through showMessage. The stored Context
 * supplies string resources, the dialog and the post call.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.Match;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchPredictionHttpService {
    private final Context context;

    /**
     * Callbacks for getMatchList: a forwarded service-unavailable message, the parsed matches, or
     * an error text with its HTTP status.
     */
    public interface MatchPredectionHttpServiceListener {
        void onServiceUnavailable(String string);

        void onMatchPredectionSuccess(List<Match> matches);

        void onMatchredectionError(String error, int statusCode);
    }

    public MatchPredictionHttpService(Context context) {
        this.context = context;
    }

    public void getMatchList(final MatchPredectionHttpServiceListener listener) {

        FoodManduRestClient.getV1("WC2018/GetTodaysMatchList", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] bytes) {
                // Starting with an empty list means a null body still produces a success callback,
                // with an empty list rather than null.
                List<Match> matchList = new ArrayList<>();
                if (bytes != null) {
                    // Parse errors are caught inside handleMatchListResponse, so malformed JSON
                    // also reaches the success callback, as an empty or partial list.
                    matchList = handleMatchListResponse(new String(bytes));
                }
                listener.onMatchPredectionSuccess(matchList);
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable throwable) {
                // Uses the throwable's message when present and falls back to the generic error
                // string otherwise; the response body is not used here.
                String error = throwable != null && throwable.getMessage() != null ? throwable.getMessage() : context.getString(R.string.errorGeneral);
                listener.onMatchredectionError(error, statusCode);
            }

            @Override
            public void onServiceUnavailable(String message) {
                listener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Callbacks for insertPredection; the boolean passed to showMessage is true on the response
     * paths and false on failure or invalid input.
     */
    public interface MatchPredectionPostListener {
        void onServiceUnavailable(String string);
        void showMessage(String reason, boolean success);
    }

    public void insertPredection(final String orderNo, final int matchId,  final int predictedTeamId, final MatchPredectionPostListener listener) {
        // The dialog opens before validation, so the invalid-order branch below must dismiss it as
        // well.
        Util.showProgressDialog("", context);
        if (isValidate(orderNo)){
            RequestParams predectionBody = getPredectionBody(orderNo, matchId, predictedTeamId);
            FoodManduRestClient.postV1(context, "WC2018/AddMatchPredictions", predectionBody, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] bytes) {
                    try {
                        // A null body throws here and falls to the catch below, which only prints
                        // the trace, so no listener method is called.
                        String response = new String(bytes);

                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either key is missing, which skips the dismissal and
                        // every callback in this block.
                        String msgType = jsonObject.getString("MsgType");
                        String msgText = jsonObject.getString("MsgText");
                        Util.dismissProgressDialog();
                        // Any non-empty MsgText wins regardless of MsgType. For example,
                        // {"MsgType":"error","MsgText":"Already predicted"} shows "Already
                        // predicted" with true. Only when the text is empty does a MsgType of
                        // "success", in any letter case, choose the success string.
                        if (msgText != null && !msgText.isEmpty()) {

                            listener.showMessage(msgText, true);
                        }  else if (msgType != null && msgType.equalsIgnoreCase("success")) {
                            listener.showMessage(context.getString(R.string.successPrediction),true);
                        } else {
                            listener.showMessage(context.getString(R.string.errorGeneral), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, String responseBody, Throwable throwable) {
                    Util.dismissProgressDialog();
                    // A null body is reported as no connection, an empty body as the generic
                    // error, and anything else as the raw body text.
                    if (responseBody != null) {
                        listener.showMessage(responseBody.isEmpty() ?
                                context.getString(R.string.errorGeneral) : responseBody, false);
                    } else {
                        listener.showMessage( context.getString(R.string.errorNoConnection),false);
                    }
                }

                @Override
                public void onServiceUnavailable(String message) {
                    listener.onServiceUnavailable(message);
                }

                @Override
                public void onFinish() {
                    // Dismisses again, covering paths above that skip the dismissal, such as
                    // service-unavailable or a parse exception, whenever the client calls
                    // onFinish.
                    Util.dismissProgressDialog();
                }
            });
        } else {
            Util.dismissProgressDialog();
            listener.showMessage(context.getString(R.string.errorInvalidOrderNo), false);
        }
    }

    /**
     * Reads the "matches" value as a string and parses it again as an array. A missing key or
     * wrong type in any entry throws and stops the loop, but matches already added are kept. For
     * example, if the third entry lacks "id", two matches are returned.
     */
    private List<Match> handleMatchListResponse(String response) {
        List<Match> matchList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = new JSONArray(jsonObject.getString("matches"));
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject matchObject = jsonArray.getJSONObject(i);
                Match match = new Match();
                match.setMatchId(matchObject.getInt("id"));
                match.setQuestion(matchObject.getString("question"));
                match.setTeamOneId(matchObject.getInt("optionA_id"));
                match.setTeamTwoId(matchObject.getInt("optionB_id"));
                match.setTeamOne(matchObject.getString("optionA_title"));
                match.setTeamTwo(matchObject.getString("optionB_title"));
                match.setTeamOneFlag(matchObject.getString("optionA_image"));
                match.setTeamTwoFlag(matchObject.getString("optionB_image"));
                match.setHasDrawOption(matchObject.getBoolean("has_DrawOption"));
                // optionDraw_id is read even when has_DrawOption is false, so its absence ends
                // parsing at this entry.
                match.setOptionDrawId(matchObject.getInt("optionDraw_id"));
                matchList.add(match);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchList;
    }

    /**
     * Only null or empty strings are rejected; a string of spaces passes.
     */
    private boolean isValidate(String orderNo) {
        return orderNo != null && !orderNo.isEmpty();
    }
    /**
     * The keys are the field names sent to the server; the two ids go as integers.
     */
    private RequestParams getPredectionBody(String orderNo,  int matchId, int predictedTeamId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("OrderNumber", orderNo);
        requestParams.put("MatchId", matchId);
        requestParams.put("PredictedTeamId", predictedTeamId);
        return  requestParams;
    }


}
