/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications that open a
 * screen when tapped. onMessageReceived copies the message's title, body and target into fields
 * and may flag a chat notification. createNotification then routes on the target to
 * openTargetView, which picks the activity Intent, and customIntent wraps that Intent in a
 * PendingIntent and posts the notification. The fields carry state between these calls, so they
 * must be filled before createNotification runs. The listener callbacks setVendor and setOrderView
 * feed fetched responses into the same openTargetView path.
 */
package com.app.foodmandu.util.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.bottomNav.MainActivity;
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailAcivity;
import com.app.foodmandu.feature.splash.SplashPreferredLocationActivity;
import com.app.foodmandu.model.OrderHistory;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.event.SynevikNotificationEvent;
import com.app.foodmandu.model.listener.OrderHistoryHttpServiceListener;
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.prefs.PrefUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements VendorDetailsHttpServiceListener, OrderHistoryHttpServiceListener {

    private static final String TAG = "FirebaseIDService";

    private static final String TARGET_ORDER = "Order";
    private static final String TARGET_VENDOR = "Vendor";
    private static final String TARGET_CATEGORY = "Category";
    private static final String TARGET_APP = "App";
    private static final String CHANNEL_ID = "FOODMANDU_CHANNEL";

    /**
     * Set only when a message names a target outside the four known ones; being a field, it keeps
     * that value for later messages handled by the same service instance.
     */
    private String DEFAULT_ACTION;
    private String mBody;
    private String mTitle;
    private String mTargetView;
    /**
     * Assigned to this service in createNotification before customIntent uses it to build the
     * notification and resolve the accent color.
     */
    private Context mContext;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Logs the token as read from FirebaseInstanceId rather than the token argument.
        Logger.d(TAG, "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger.d(TAG, "From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();
        // Missing keys fall back to defaults, so mTargetView is never null and the switch on it
        // cannot fail; an empty payload gives title "Foodmandu", an empty body and target App.
        mBody = data.get("message") == null ? "" : data.get("message");
        mTitle = data.get("title") == null ? "Foodmandu" : data.get("title");
        mTargetView = data.get("targetView") == null ? TARGET_APP : data.get("targetView");
        String targetId = data.get("targetId");

        //If Notification is of organization then Set Help Crunch as well
        if (data.containsKey("organization"))
            setSyneVikChatPreference();

        createNotification(targetId);

    }

    private void createNotification(String targetId){

        mContext = this;
        // Case labels match case-sensitively, so a target such as "vendor" falls to default, while
        // openTargetView compares ignoring case.
        switch (mTargetView) {
            case TARGET_APP:
                openTargetView(null);
                break;
            case TARGET_CATEGORY:
                openTargetView(targetId);
                break;
            case TARGET_VENDOR:
                openTargetView(targetId);
                break;
            case TARGET_ORDER:
                // Order notifications are dropped entirely when the user is not logged in.
                if (!Util.getLoginStatus())
                    break;
                openTargetView(targetId);
                break;
            default:
                // Recording the unknown target lets openTargetView treat it like App and open the
                // main or location screen.
                DEFAULT_ACTION = mTargetView;
                openTargetView(null);
                break;

        }
    }

    private void customIntent(Intent intent) {
        // The current time truncated to int serves as both notification id and PendingIntent
        // request code, so each notification gets its own id and its PendingIntent does not
        // replace an earlier one under FLAG_UPDATE_CURRENT.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pending;
        // On first launch the intent is wrapped with its declared parent activities, so back
        // navigation from the opened screen stays inside the app.
        if (LocationPreference.isFirstLaunch) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(intent);
            pending = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        } else
            pending = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(mTitle)
                .setContentText(mBody)
                .setContentIntent(pending)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mBody));

        // The pattern waits 500 ms, then vibrates for 1000 ms; the LED below blinks red 3000 ms on
        // and 3000 ms off.
        notificationBuilder.setVibrate(new long[]{500, 1000});
        notificationBuilder.setLights(Color.RED, 3000, 3000);

        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Tapping the notification also removes it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.primary_color));

        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel to be shown, so the channel is registered
        // first; registering an existing channel id again leaves that channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Foodmandu", NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder.setChannelId(CHANNEL_ID);
        }


        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * API 21 and later get a dedicated notification drawable, older versions the launcher icon.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_notification_1;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    /**
     * Failures are ignored, and no notification is shown for them.
     */
    @Override
    public void onServiceUnavailable(String errorMessage) {

    }

    @Override
    public void setVendor(Restaurant restaurantDetailResponse, int statusCode, String extraMessage) {
        // Only a 200 status leads on; the response object is passed as the extra for
        // openTargetView.
        if (statusCode == 200)
            openTargetView(restaurantDetailResponse);
    }

    @Override
    public void setOrderView(OrderHistory orderDetailResponse, int statusCode) {
        if (statusCode == 200)
            openTargetView(orderDetailResponse);
    }

    private void openTargetView(Object extraId) {

        Intent openIntent = null;

        // A non-null extra selects a detail screen for Order or Vendor; Category targets get no
        // Intent and so no notification.
        if (extraId != null) {
            if (mTargetView.equalsIgnoreCase(TARGET_ORDER)) {
                openIntent = new Intent(this, OrderHistoryDetailAcivity.class);
                // For example, target Order with id "42" opens the order detail screen with
                // intent_order_id "42".
                openIntent.putExtra("intent_order_id", (String) extraId);
            } else if (mTargetView.equalsIgnoreCase(TARGET_VENDOR)) {
                openIntent = new Intent(this, RestaurantDetailActivityK.class);
                openIntent.putExtra(RestaurantDetailActivityK.Companion.getVENDOR_ID(), (String) extraId);
            } else if (mTargetView.equalsIgnoreCase(TARGET_CATEGORY)) {
                // category notifications open no screen
            }
        } else {
            // A null extra opens the app for App or the recorded unknown target; Vendor or
            // Category with no id match neither unless they equal the recorded target ignoring
            // case, so nothing is posted.
            if (mTargetView.equalsIgnoreCase(TARGET_APP) || mTargetView.equalsIgnoreCase(DEFAULT_ACTION)) {
                // app preferredAddress is null (saved address not present) then launch preferred location activity with notification extra
                if (LocationPreference.preferredAddress == null) {
                    openIntent = new Intent(this, SplashPreferredLocationActivity.class);
                    openIntent.putExtra("intent_source", "Notification");
                } else // else launch main activity
                    openIntent = new Intent(this, MainActivity.class);
            }
        }

        if (openIntent == null)
            return;

        customIntent(openIntent);
    }

    private void setSyneVikChatPreference() {
        PrefUtils.INSTANCE.saveHasSynevikNotification(true);
        // Other screens learn of the chat notification through this event on the default EventBus,
        // which is posted after the flag is saved so a subscriber reading the preference already
        // sees it.
        EventBus.getDefault().post(new SynevikNotificationEvent());
    }
}
