/*
 * Shows a user's notifications in a RecyclerView, rendering each non-null UserNotificationDTO as a
 * card with a title, a message, a relative sent time, an optional banner image and an optional
 * colored category tag, and passes card taps to a NotificationClickListener. A null list entry
 * marks a loading footer row: getItemViewType maps it to FOOTER, onCreateViewHolder inflates
 * footer_loading for it, and onBindViewHolder leaves it alone. The list is held by reference, so
 * the owner adds or removes entries, including the footer null, and issues the matching notify
 * calls.
 */
package com.app.foodmandu.feature.Notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.app.foodmandu.model.UserNotificationDTO;
import com.app.foodmandu.util.ImageLoadUtil;
import com.app.foodmandu.util.ImageResizeUtils;
import com.app.foodmandu.util.TimeAgo;
import com.app.foodmandu.util.libs.roundedCorner.RoundKornerFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link UserNotificationDTO} and makes a call to the
 * specified {@link NotificationClickListener}.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private List<UserNotificationDTO> mList;
    private final NotificationClickListener listener;
    /**
     * View type ids returned by getItemViewType; any type other than CONTENT gets the footer
     * layout.
     */
    private static final int CONTENT = 0;
    private static final int FOOTER = 1;

    NotificationAdapter(Context context, List<UserNotificationDTO> mList,NotificationClickListener listener) {
        this.context = context;
        this.mList = mList;
        this.listener=listener;

    }
    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both branches build a NotificationViewHolder; the footer's fields are never written,
        // because binding skips FOOTER rows.
        NotificationViewHolder holder=null;
        if (viewType==CONTENT) {
            View mView = LayoutInflater.from(context).inflate(R.layout.notification_items, parent, false);
            holder = new NotificationViewHolder(mView);
        }
        else {
            View mView = LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false);
            holder = new NotificationViewHolder(mView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {

        if (getItemViewType(position)==CONTENT) {
            final UserNotificationDTO dto = mList.get(position);
            if (dto != null) {
                holder.txtNotificationStatus.setText(dto.getMessage());
                // A sent time that cannot be parsed is logged, and the duration view is left as it
                // was, which for a recycled holder is the previous row's text.
                try {
                    long sentTime = getSentTime(dto.getSentOn());
                    String s = TimeAgo.getTimeAgo(sentTime);
                    holder.txtNotificationDuration.setText(s);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                holder.txtNotificationTitle.setText(dto.getMessageTitle());

                // The lambda captures this row's dto, so a tap reports the item bound here even if
                // positions shift later.
                holder.itemView.setOnClickListener(view -> listener.onNotificatiionClicked(dto));


                //image
                if(dto.getImage()!=null && !dto.getImage().isEmpty()){
                    // The rounded frame that wraps the banner is what gets shown or hidden, and
                    // the banner height is set from the item view's context after the image load
                    // starts.
                    holder.rkfLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(dto.getImage(),holder.imgBanner, R.drawable.foodmandu_placeholder);
                    ImageResizeUtils.INSTANCE.setInboxBannerHeight(holder.itemView.getContext(),holder.imgBanner);
                }else {
                    holder.rkfLayout.setVisibility(View.GONE);
                }

                //category badge
                if(dto.getCategory()!=null && !dto.getCategory().isEmpty()){
                    holder.txtCategoryTag.setVisibility(View.VISIBLE);
                    holder.txtCategoryTag.setText(dto.getCategory());

                    // The drawable is wrapped with DrawableCompat so that setTint works across API
                    // levels; a null drawable leaves the tag's background unchanged.
                    Drawable bg = AppCompatResources.getDrawable(context,R.drawable.bg_notification_tag);
                    if (bg != null) {
                        Drawable wrapped = DrawableCompat.wrap(bg);
                        // Color.parseColor throws on a null or malformed badge color; the tag then
                        // keeps the drawable's own color.
                        try {
                            DrawableCompat.setTint(wrapped, Color.parseColor(dto.getCategoryBadgeColor()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        holder.txtCategoryTag.setBackground(wrapped);
                    }
                }else {
                    holder.txtCategoryTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses sentOn with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS in the device's default time zone
     * and returns epoch milliseconds for TimeAgo; the Calendar step returns the same instant as
     * the parsed Date. Text that does not fit the pattern throws ParseException, which
     * onBindViewHolder catches.
     */
    private long getSentTime(String sentOn) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

        Calendar now = Calendar.getInstance();
        Date reviewedDate = sdf.parse(sentOn);
        now.setTime(reviewedDate);

        return now.getTimeInMillis();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how the fragment marks the loading footer, so the null check that
        // onBindViewHolder relies on also decides the layout.
        if (mList.get(position) == null)
            return FOOTER;
        else
            return CONTENT;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView txtNotificationStatus;
        TextView txtNotificationDuration;
        TextView txtNotificationTitle;
        ImageView imgBanner;
        TextView txtCategoryTag;
        RoundKornerFrameLayout rkfLayout;

        NotificationViewHolder(View itemView) {
            super(itemView);
            txtNotificationStatus = itemView.findViewById(R.id.txt_notification_status);
            txtNotificationDuration = itemView.findViewById(R.id.txt_notification_duration);
            txtNotificationTitle = itemView.findViewById(R.id.txt_notification_title);
            txtCategoryTag = itemView.findViewById(R.id.txtCategoryTag);
            imgBanner = itemView.findViewById(R.id.imgBanner);
            rkfLayout = itemView.findViewById(R.id.rkfLayout);

        }
    }

    public interface NotificationClickListener {
        void onNotificatiionClicked(UserNotificationDTO data);
    }
}
