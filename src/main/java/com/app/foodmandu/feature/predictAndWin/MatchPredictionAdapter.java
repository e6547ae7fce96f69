/*
 * Turns each Match in a caller-owned list into a row showing the question, both team names, round
 * flag images and an optional draw choice. Row taps are forwarded, with the adapter position, to
 * the listener given at construction, which reads the match back from the same list. getItemCount
 * follows the list's current size, so the caller must notify the adapter after changing the list.
 * Flags load through one lazily built Picasso instance.
 */
package com.app.foodmandu.feature.predictAndWin;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.model.Match;
import com.app.foodmandu.model.listener.MatchPredictionClickListener;
import com.app.foodmandu.util.customView.CircleTransform;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.OkHttpClient;

public class MatchPredictionAdapter extends RecyclerView.Adapter<MatchPredictionAdapter.MatchPredectionViewHolder> {

    private final Context context;
    /**
     * The list is stored as given rather than copied, so the row count and contents follow the
     * activity's later changes to it.
     */
    private final List<Match> dataList;
    private final MatchPredictionClickListener listener;
    private final String TAG = getClass().getSimpleName();
    private Picasso picasso;

    MatchPredictionAdapter(Context context, List<Match> dataList, MatchPredictionClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public MatchPredectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false because the RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_predection, parent, false);
        return new MatchPredectionViewHolder(v, listener);
    }

    /**
     * A single Picasso instance and OkHttpClient are built on the first bind and reused afterwards.
     */
    @Override
    public void onBindViewHolder(MatchPredectionViewHolder holder, int position) {
        Match data = dataList.get(position);
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new OkHttp3Downloader(new OkHttpClient()));
            // Failed loads are only logged. The user sees the error placeholder set on each
            // request.
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    Logger.d(TAG + "errorImage",
                            exception.getMessage());
                    exception.printStackTrace();
                }
            });
            picasso = builder.build();
        }


        // The draw option is shown or hidden for each match, but empty flags skip the
        // image load. A recycled view can therefore keep a flag from an earlier
        // match.
        if (data != null) {
            // A null team name and an empty one both end up as an empty string in the row.
            String teamOne = "";
            String teamTwo = "";

            if (data.getTeamOne() != null && !data.getTeamOne().isEmpty())
                teamOne = data.getTeamOne();

            if (data.getTeamTwo() != null && !data.getTeamTwo().isEmpty())
                teamTwo = data.getTeamTwo();

            holder.txtMatchQuestion.setText(data.getQuestion());
            holder.txtOption1.setText(teamOne);
            holder.txtOption2.setText(teamTwo);


            // Each flag shows the placeholder while loading, falls back to the same drawable on
            // error, and is cropped round by CircleTransform.
            if (data.getTeamOneFlag() != null && !data.getTeamOneFlag().isEmpty())
                picasso.load(data.getTeamOneFlag())
                        .error(R.drawable.foodmandu_placeholder)
                        .placeholder(R.drawable.foodmandu_placeholder)
                        .transform(new CircleTransform())
                        .into(holder.imgTeam1);

            if (data.getTeamTwoFlag() != null && !data.getTeamTwoFlag().isEmpty())
                picasso.load(data.getTeamTwoFlag())
                        .error(R.drawable.foodmandu_placeholder)
                        .placeholder(R.drawable.foodmandu_placeholder)
                        .transform(new CircleTransform())
                        .into(holder.imgTeam2);

            // Visibility is set in both branches, so a recycled row never keeps the draw choice of
            // an earlier match. GONE also removes the "or" label from the layout.
            if (data.isHasDrawOption()) {
                holder.txtOr.setVisibility(View.VISIBLE);
                holder.relOptionDraw.setVisibility(View.VISIBLE);
            } else {
                holder.txtOr.setVisibility(View.GONE);
                holder.relOptionDraw.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so the count is 0 until verifyList in the activity
        // fills the list.
        return dataList.size();
    }

    /**
     * Class to be responsible for Declaring and initializing of all the views
     */
    class MatchPredectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtMatchQuestion)
        TextView txtMatchQuestion;
        @BindView(R.id.txtOption1)
        TextView txtOption1;
        @BindView(R.id.txtOption2)
        TextView txtOption2;
        @BindView(R.id.relOption1)
        RelativeLayout relOption1;
        @BindView(R.id.relOption2)
        RelativeLayout relOption2;
        @BindView(R.id.imgTeam1)
        ImageView imgTeam1;
        @BindView(R.id.imgTeam2)
        ImageView imgTeam2;
        @BindView(R.id.txtOr)
        TextView txtOr;
        @BindView(R.id.relOptionDraw)
        RelativeLayout relOptionDraw;

        /**
         * Listeners are attached once per holder, not on each bind. Each click reports
         * getAdapterPosition at click time, so a recycled holder reports the row it currently
         * shows.
         */
        public MatchPredectionViewHolder(View itemView, final MatchPredictionClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener(listener);
        }

        /**
         * Each of the three tap areas calls a different listener method. The activity uses that
         * choice to send the team one id, the team two id or the draw option id.
         */
        private void initListener(final MatchPredictionClickListener listener) {
            relOption1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFirstTeamClicked(getAdapterPosition());
                }
            });

            relOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSecondTeamClicked(getAdapterPosition());
                }
            });

            relOptionDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDrawSelected(getAdapterPosition());
                }
            });
        }
    }
}
