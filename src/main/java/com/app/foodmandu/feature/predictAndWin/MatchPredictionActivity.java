/*
 * Lists matches fetched from the server and lets the user predict a team or a draw for the order
 * number passed in the intent. onCreate binds the views, reads the order number, builds the HTTP
 * service, wires the adapter to matchList and then requests the matches. Tapping an option opens a
 * confirmation dialog, and confirming posts the prediction. The callback of the result dialog
 * finishes the activity with an "isSuccess" extra. The activity and the adapter share matchList,
 * which is refilled in place rather than replaced.
 */
package com.app.foodmandu.feature.predictAndWin;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.GodFatherActivity;
import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.http.MatchPredictionHttpService;
import com.app.foodmandu.model.Match;
import com.app.foodmandu.model.listener.MatchPredictionClickListener;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.routes.Routes;

import java.util.ArrayList;
import java.util.List;

public class MatchPredictionActivity extends GodFatherActivity {
    private final String TAG = MatchPredictionActivity.class.getName();
    @BindView(R.id.recycler_match_list)
    RecyclerView recyclerMatchList;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;
    private MatchPredictionAdapter matchPredictionAdapter;
    /**
     * This is the same list instance that is handed to the adapter. verifyList clears and refills
     * it in place so the adapter, which keeps this reference, sees the new rows.
     */
    private List<Match> matchList;
    private MatchPredictionHttpService matchPredictionHttpService;
    /**
     * Read from the "orderNo" intent extra and sent with each prediction. It stays null when the
     * extra is absent.
     */
    private String orderNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predict_and_win);
        ButterKnife.bind(this);
        initToolbar();
        getArgs();
        initHttpService();
        initRecyclerView();
        getMatchList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow behaves like back, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The icon is tinted white after up navigation is enabled. The null check skips tinting
        // when the toolbar has no navigation icon.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
        }

    }

    private void getArgs() {
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra("orderNo");
        }
    }

    /**
     * Each click callback receives the adapter position and reads that row from matchList. From
     * it, the callback builds the confirmation text and picks the match id and option id to send.
     */
    private void initRecyclerView() {
        matchList = new ArrayList<>();
        matchPredictionAdapter = new MatchPredictionAdapter(this,
                matchList,
                new MatchPredictionClickListener() {
                    @Override
                    public void onFirstTeamClicked(int position) {
                        // The message is the prefix string, then the team name, then the suffix
                        // string; for example, prefix + "Team A" + suffix.
                        String msg = getString(R.string.txtConfirmPrefix)
                                + matchList.get(position).getTeamOne() + getString(R.string.txtConfirmSufix);
                        showPredictConfirmation(matchList.get(position).getMatchId(),
                                matchList.get(position).getTeamOneId(),
                                msg);
                    }

                    @Override
                    public void onSecondTeamClicked(int position) {
                        String msg = getString(R.string.txtConfirmPrefix)
                                + matchList.get(position).getTeamTwo() + getString(R.string.txtConfirmSufix);
                        showPredictConfirmation(matchList.get(position).getMatchId(),
                                matchList.get(position).getTeamTwoId(),
                                msg);
                    }

                    @Override
                    public void onDrawSelected(int position) {
                        // A draw is sent as the match's draw option id in the team id slot, with a
                        // fixed question text instead of a team name.
                        showPredictConfirmation(matchList.get(position).getMatchId(),
                                matchList.get(position).getOptionDrawId(),
                                getString(R.string.txtQuestionDraw));
                    }
                });

        recyclerMatchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerMatchList.setAdapter(matchPredictionAdapter);
    }

    /**
     * matchId and teamId are final so the dialog callback can capture them. The prediction is
     * posted only when the confirm callback runs.
     */
    private void showPredictConfirmation(final int matchId, final int teamId, String message) {
        Util.confirmDialog(this,
                getString(R.string.titleConfirm),
                message,
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        onTeamSelected(matchId, teamId);
                        return false;
                    }
                });

    }

    private void initHttpService() {
        matchPredictionHttpService = new MatchPredictionHttpService(this);
    }

    /**
     * On success the list goes to verifyList. On error the failure is only logged and the screen
     * is left as it is. When the service is unavailable, the user is sent to the maintenance
     * screen.
     */
    private void getMatchList() {
        matchPredictionHttpService.getMatchList(new MatchPredictionHttpService.MatchPredectionHttpServiceListener() {
            @Override
            public void onMatchPredectionSuccess(List<Match> list) {
                Logger.d(TAG + "matchlist", list.toString());
                verifyList(list);
            }

            @Override
            public void onMatchredectionError(String message, int code) {
                Logger.d(TAG + "matchlist", "Error");
            }

            @Override
            public void onServiceUnavailable(String message) {
                Routes.INSTANCE.navigateToMaintenanceMode(MatchPredictionActivity.this, message);
            }
        });
    }

    /**
     * The list is cleared first so a repeated response replaces the rows rather than adding to
     * them. A null or empty list leaves the adapter empty and shows a dialog that leaves the
     * screen. The adapter is notified in both cases.
     */
    private void verifyList(List<Match> list) {
        matchList.clear();
        if (list != null && !list.isEmpty()) {
            matchList.addAll(list);
        } else {
            showNoMatchMessage();
        }
        matchPredictionAdapter.notifyDataSetChanged();
    }

    /**
     * Dismissing this dialog calls onBackPressed, so with no matches the user is returned to the
     * previous screen.
     */
    private void showNoMatchMessage() {
        Util.errorDialogCallback(MatchPredictionActivity.this,
                getString(R.string.txtNoMatches),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        onBackPressed();
                        return false;
                    }
                });

    }

    /**
     * Both the success dialog and the error dialog end the activity through setResultAndDismiss;
     * they differ only in the flag they pass.
     */
    private void onTeamSelected(int matchId, int teamId) {
        matchPredictionHttpService.insertPredection(orderNo,
                matchId, teamId,
                new MatchPredictionHttpService.MatchPredectionPostListener() {
                    @Override
                    public void showMessage(final String message, boolean success) {
                        if (success) {
                            Util.successPredictionDialogCallback(MatchPredictionActivity.this,
                                    message,
                                    new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            setResultAndDismiss(true);
                                            return false;
                                        }
                                    });
                        } else {
                            Util.errorDialogCallback(MatchPredictionActivity.this,
                                    message,
                                    new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            setResultAndDismiss(false);
                                            return false;
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onServiceUnavailable(String message) {
                        Routes.INSTANCE.navigateToMaintenanceMode(MatchPredictionActivity.this, message);
                    }
                });
    }

    /**
     * RESULT_OK is set for both outcomes, so the caller must read "isSuccess" to tell success from
     * failure.
     */
    private void setResultAndDismiss(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("isSuccess", success);
        setResult(RESULT_OK, intent);
        finish();
    }
}
