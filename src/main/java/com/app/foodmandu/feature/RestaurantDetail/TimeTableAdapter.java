/*
 * Shows a restaurant's opening hours, one row per TimeTable entry. Each row shows the upper-cased
 * day name and either an opening-closing range or a closed message. The entry for today is
 * highlighted in green with white text.
 */
package com.app.foodmandu.feature.RestaurantDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;
import com.app.foodmandu.model.TimeTable;

import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeViewHolder> {

    /**
     * The list is stored as given, so changes made to it by the caller appear on the next bind.
     */
    private final List<TimeTable> timeTableList;
    private final Context mContext;

    public TimeTableAdapter(Context mContext, List<TimeTable> timeTableList) {
        this.mContext = mContext;
        this.timeTableList = timeTableList;
    }

    @Override
    public int getItemCount() {
        return timeTableList.size();
    }

    @Override
    public void onBindViewHolder(TimeViewHolder timeViewHolder, final int i) {
        TimeTable timeTable = timeTableList.get(i);
        String dayName = timeTable.getDay();
        timeViewHolder.dayTextView.setText(dayName.toUpperCase());

        // A closed entry shows only the closed text; its opening and closing times are ignored.
        if (timeTable.isVendorClosed()) {
            timeViewHolder.timeTextView.setText(timeViewHolder.itemView.getContext().getString(R.string.txtVendorTimingClosed));
        } else {
            // Times are joined as given, for example "10:00" and "22:00" become "10:00 - 22:00".
            timeViewHolder.timeTextView.setText(timeTable.getOpeningTime() + " - " + timeTable.getClosingTime());
        }
        if (timeTable.isToday()) {
            timeViewHolder.rootRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
            timeViewHolder.dayTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
            timeViewHolder.timeTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
        } else {
            timeViewHolder.rootRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            timeViewHolder.dayTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            timeViewHolder.timeTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
        }
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params apply.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_timetable_new, viewGroup, false);

        return new TimeViewHolder(itemView);
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dayTextView)
        TextView dayTextView;
        @BindView(R.id.timeTextView)
        TextView timeTextView;
        @BindView(R.id.rootRelativeLayout)
        LinearLayout rootRelativeLayout;

        TimeViewHolder(View view) {
            super(view);
            // Binds the annotated fields from the row view, so they are set before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
