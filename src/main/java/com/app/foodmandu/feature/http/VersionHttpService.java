/*
 * Fetches the app's info record from the App/Info endpoint, replaces the locally stored copies of
 * that data with the parsed response, and reports the outcome. getVersionCode sends the request.
 * Its success callback clears the cached tables and parses notices, credentials, delivery
 * schedules, social links, phone contacts, game and feedback settings. It saves them, may show an
 * update dialog, then calls the static notice listener and posts an AppInfoEvent on the EventBus.
 * The listener and the contacts list are static, so every instance shares them. Failures and parse
 * errors also post an AppInfoEvent, so subscribers learn that the call ended.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.Notice;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.OnNoticeFetchListener;
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager;
import com.app.foodmandu.database.databaseManager.SyneVikDbManager;
import com.app.foodmandu.model.AppContacts;
import com.app.foodmandu.model.AppInfo;
import com.app.foodmandu.model.CancelTipFeedback;
import com.app.foodmandu.model.CancelTipReason;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.model.Link;
import com.app.foodmandu.model.QaFeedback;
import com.app.foodmandu.model.RateFeedBack;
import com.app.foodmandu.model.ShakeGameConfig;
import com.app.foodmandu.model.appInfo.DeliverySchedule;
import com.app.foodmandu.model.event.AppInfoEvent;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionHttpService {

    private static final String TAG = VersionHttpService.class.getSimpleName();
    /**
     * Static, so a listener set through any instance receives the callbacks of every request;
     * onSuccess and onServiceUnavailable read it without a null check.
     */
    public static OnNoticeFetchListener onNoticeFetchListener;
    /**
     * Shared by all instances; each successful response appends one saved contact per phone entry,
     * and the whole list is then stored on the AppInfo record.
     */
    public static List<AppContacts> contactsList = new ArrayList<AppContacts>();
    /**
     * Static gate for the update dialog: it turns true only after a newer version has been shown,
     * so later responses in the same process skip the dialog.
     */
    private static boolean isVersionChecked = false;

    /**
     * Writes the static field, so the latest call from any instance replaces the listener for all
     * requests.
     */
    public void setOnNoticeFetchListener(OnNoticeFetchListener onNoticeFetchListener) {
        VersionHttpService.onNoticeFetchListener = onNoticeFetchListener;
    }

    public void getVersionCode(final Context context) {

        // When offline, the method returns without posting an AppInfoEvent or calling the
        // listener, so nothing signals completion in that case.
        if (!Util.isNetworkAvailable(context)) {
            return;
        }

        FoodManduRestClient.get(context, "App/Info?platform=android", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                try {
                    // Both notices start empty and are passed to the listener even when their keys
                    // are absent from the response.
                    Notice mNotice = new Notice();
                    Notice orderRatingNotice = new Notice();
                    String response = new String(responseBody);

                    // The cached tables are cleared before any parsing, so if a later step throws
                    // they stay empty or only partly refilled. An empty body skips the clear, then
                    // fails in the JSONObject constructor and lands in the catch.
                    if (response.length() > 0) {

                        AppInfo.deleteAll();
                        AppContacts.deleteAll();
                        ShakeGameConfig.Companion.deleteAll();
                        CancelTipReason.Companion.deleteAll();
                        CancelTipFeedback.Companion.deleteAll();
                        QaFeedback.Companion.deleteAll();
                        RateFeedBack.Companion.deleteAll();
                    }

                    JSONObject objectSection = new JSONObject(response);

                    final AppInfo appInfo = new AppInfo();
                    appInfo.setCopyright(objectSection.getString("copyright"));
                    appInfo.setVersion(objectSection.getString("version"));
                    // Falls back to 0 when the key is missing or not numeric.
                    appInfo.setNotificationCount(objectSection.optInt("notificationCount", 0));

                    if (objectSection.has("notice")) {
                        JSONObject objNotice = objectSection.getJSONObject("notice");
                        // noticeId is required inside a notice; a missing one throws and aborts
                        // the whole parse.
                        mNotice.setNoticeId(objNotice.getString("noticeId"));
                        mNotice.setNoticeString(objNotice.optString("notice"));
                        mNotice.setActionTitle(objNotice.optString("actionTitle"));
                        mNotice.setOkTitle(objNotice.optString("okTitle"));
                        mNotice.setImagePath(objNotice.optString("imagePath"));
                        mNotice.setType(objNotice.optString("type"));
                        JSONObject linkObject = objNotice.optJSONObject("link");
                        if (linkObject != null) {

                            Link link = new Link();
                            // Missing ids default to -1 here, while menuCategoryId and orderId
                            // below fall back to 0 and url to an empty string.
                            link.setVendor_id(linkObject.optLong("vendorId", -1));
                            link.setMenu_id(linkObject.optLong("menuId", -1));
                            link.setLayoutName(linkObject.optString("layoutId", ""));
                            link.setType(linkObject.optString("type", ""));
                            link.setKeyword(linkObject.optString("keyword", ""));
                            link.setAction(linkObject.optString("action", ""));
                            link.setCategory_id(linkObject.optLong("categoryId", -1));
                            link.setUrl(linkObject.optString("url"));
                            link.setMenuCategoryId(linkObject.optLong("menuCategoryId"));
                            link.setOrderId(linkObject.optLong("orderId"));
                            mNotice.setLink(link);
                        }
                    }

                    // Stored credentials are removed only when the response carries a syneVik
                    // key, so older credentials stay in place when the key is absent.
                    if (objectSection.has("syneVik")) {
                        deletePreviousCredentials();
                        parseSyneVikCredentials(objectSection.optJSONObject("syneVik"));
                    }

                    if (objectSection.has("deliverySchedule")) {
                        // The schedules are written asynchronously, so they may be stored after
                        // the AppInfoEvent below has been posted.
                        parseDeliverySchedule(objectSection.optJSONArray("deliverySchedule"));
                    }

                    if (objectSection.has("orderRating")) {

                        JSONObject objOrderRating = objectSection.optJSONObject("orderRating");
                        if (objOrderRating != null) {

                            // The rating notice takes its id from ratingId rather than noticeId,
                            // and unlike the main notice it gets no type.
                            orderRatingNotice.setNoticeId(objOrderRating.optString("ratingId"));
                            orderRatingNotice.setNoticeString(objOrderRating.optString("notice"));
                            orderRatingNotice.setActionTitle(objOrderRating.optString("actionTitle"));
                            orderRatingNotice.setOkTitle(objOrderRating.optString("okTitle"));
                            orderRatingNotice.setImagePath(objOrderRating.optString("imagePath"));

                            JSONObject orderRatingLinkObject = objOrderRating.optJSONObject("link");
                            if (orderRatingLinkObject != null) {
                                Link orderRatingLink = new Link();
                                orderRatingLink.setVendor_id(orderRatingLinkObject.optLong("vendorId", -1));
                                orderRatingLink.setMenu_id(orderRatingLinkObject.optLong("menuId", -1));
                                orderRatingLink.setLayoutName(orderRatingLinkObject.optString("layoutId", ""));
                                orderRatingLink.setType(orderRatingLinkObject.optString("type", ""));
                                orderRatingLink.setKeyword(orderRatingLinkObject.optString("keyword", ""));
                                orderRatingLink.setAction(orderRatingLinkObject.optString("action", ""));
                                orderRatingLink.setCategory_id(orderRatingLinkObject.optLong("categoryId", -1));
                                orderRatingLink.setUrl(orderRatingLinkObject.optString("url"));
                                orderRatingLink.setMenuCategoryId(orderRatingLinkObject.optLong("menuCategoryId"));
                                orderRatingLink.setOrderId(orderRatingLinkObject.optLong("orderId"));
                                orderRatingNotice.setLink(orderRatingLink);
                            }

                        }
                    }

                    // Defaults to false when the key is absent.
                    boolean showChatWindow = objectSection.optBoolean("showchatwindow", false);
                    JSONObject objSocial = objectSection.getJSONObject("social");
                    appInfo.setFacebook_url(objSocial.getString("facebook"));
                    appInfo.setWebsite_url(objSocial.getString("website"));
                    // youtube is the only optional social link; the other four throw when missing.
                    appInfo.setYoutube_url(objSocial.optString("youtube"));
                    appInfo.setTwitter_url(objSocial.getString("twitter"));
                    appInfo.setInstragram_url(objSocial.getString("instagram"));
                    appInfo.setShowChatWindow(showChatWindow);

                    JSONArray jsonArray = objectSection.getJSONArray("phone");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String phone = jsonArray.getString(i);
                        AppContacts appContacts = new AppContacts(phone);
                        // The list receives whatever saveContact returns, not the unsaved
                        // instance.
                        contactsList.add(appContacts.saveContact());
                    }

                    JSONObject shakeGameObj = objectSection.getJSONObject("shakeGame");
                    // A missing gameId gives 0, a missing show gives false, and missing start and
                    // end give empty strings.
                    ShakeGameConfig shakeGameConfig = new ShakeGameConfig(
                            shakeGameObj.optInt("gameId"),
                            shakeGameObj.optBoolean("show"),
                            shakeGameObj.optString("start"),
                            shakeGameObj.optString("end"));
                    shakeGameConfig.save();

                    // optJSONObject returns null when cancelTip or covidFeedback is absent, and
                    // the calls that follow then throw; the catch below swallows that, which skips
                    // saving AppInfo and the listener calls; the AppInfoEvent is still posted from
                    // the catch.
                    JSONObject cancelTipObj = objectSection.optJSONObject("cancelTip");
                    CancelTipReason cancelTipTitle = new CancelTipReason();
                    cancelTipTitle.setTitle(cancelTipObj.optString("title"));
                    cancelTipTitle.save();

                    JSONArray cancelTipArray = cancelTipObj.optJSONArray("reasons");

                    for (int i = 0; i < cancelTipArray.length(); i++) {
                        JSONObject cancelTipReason = cancelTipArray.optJSONObject(i);
                        CancelTipFeedback cancelTipFeedback = new CancelTipFeedback(
                                cancelTipReason.optString("id")
                                , cancelTipReason.optString("value"));
                        cancelTipFeedback.save();
                    }

                    JSONObject covidFeedbackObj = objectSection.optJSONObject("covidFeedback");
                    JSONArray covidFeedbackArray = covidFeedbackObj.optJSONArray("questionaries");

                    if (covidFeedbackArray != null && covidFeedbackArray.length() > 0) {
                        // Only the first questionnaire is used. Its own nested questionaries array
                        // supplies the questions, and its title is saved after them.
                        JSONObject questionObject = (JSONObject) covidFeedbackArray.get(0);

                        RateFeedBack feedBackTitle = new RateFeedBack(questionObject.optString("title"));
                        JSONArray optArray = questionObject.optJSONArray("questionaries");

                        if (optArray != null) {
                            for (int i = 0; i < optArray.length(); i++) {
                                JSONObject optObject = optArray.optJSONObject(i);
                                QaFeedback questionAnswer = new QaFeedback(optObject.optString("id")
                                        , optObject.optString("title")
                                        , optObject.optString("type")
                                        , optObject.optString("value", null));
                                questionAnswer.save();
                            }
                        }
                        feedBackTitle.save();
                    }

                    appInfo.setContacts(contactsList);
                    // The flag is stored as the string true or false, and a missing key means
                    // false.
                    appInfo.setForceUpdate(objectSection.optBoolean("forceUpdate", false) ? "true" : "false");
                    appInfo.save();

                    // The table was emptied above, so the record checked here is the one just
                    // saved.
                    if (AppInfo.getAll().size() != 0 && !isVersionChecked) {
                        showVersionDialog(context);
                    }

                    // onNoticeFetchListener is static and must be set before a response arrives;
                    // if it is null this throws, and the AppInfoEvent is posted from the catch.
                    onNoticeFetchListener.onNoticeFetchSuccess(mNotice);
                    onNoticeFetchListener.onOrderRatingFetchSuccess(orderRatingNotice);
                    // Listeners wait for this event on both success and failure; if an earlier
                    // step throws, it is posted from the catch instead.
                    EventBus.getDefault().post(new AppInfoEvent());

                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new AppInfoEvent());
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                // Only the status code is logged; responseBody and error are not used.
                Logger.d(TAG, "Version get failure:  " + statusCode);
                // Broadcast a dummy event to notify that version service is completed
                EventBus.getDefault().post(new AppInfoEvent());
            }

            @Override
            public void onServiceUnavailable(String message) {
                // Only the listener hears about this case; no AppInfoEvent is posted.
                onNoticeFetchListener.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Errors are printed and swallowed, so the caller still goes on to save the new credentials.
     */
    private void deletePreviousCredentials() {
        try {
            SyneVikDbManager syneVikDbManager = new SyneVikDbManager();
            List<SyneVikCredentials> syneVikCredentialsList = syneVikDbManager.getAllCredentials();
            if (syneVikCredentialsList != null && !syneVikCredentialsList.isEmpty()) {
                for (SyneVikCredentials syneVikCredentials : syneVikCredentialsList) {
                    syneVikCredentials.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one credential from organisation, appId and secret, with empty strings and 0 as
     * defaults, and saves it; a save error is only printed.
     */
    private void parseSyneVikCredentials(JSONObject syneVikJson) {
        // A syneVik key holding a non-object value arrives as null and is skipped, after the
        // old credentials have already been deleted.
        if (syneVikJson == null) return;

        try {
            SyneVikCredentials credentials = new SyneVikCredentials();
            credentials.setOrganisation(syneVikJson.optString("organisation"));
            credentials.setAppId(syneVikJson.optInt("appId"));
            credentials.setSecret(syneVikJson.optString("secret"));
            credentials.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first stored AppInfo and compares its version with the literal app version passed
     * to checkVersion. Only a newer server version opens a dialog, forced or optional depending on
     * the stored flag, and only then is isVersionChecked set.
     */
    private void showVersionDialog(Context context) {
        String version = AppInfo.getAll().get(0).getVersion();
        if (checkVersion(version, "3.7.7")) {
            String message = "A new version update (" + version + ") for foodmandu is available.\nDo you want to update?";
            // Prompt a hard update when the server forces it
            if (AppInfo.getAll().get(0).getForceUpdate()) {
                Util.showHardUpdateDialog(context, message, "Newer App Version");
            } else {
                Util.showVersionDialog(context, message, "Newer App Version");
            }
            isVersionChecked = true;
        }
    }

    /**
     * Returns true when the API version is newer than the app version.
     */
    private boolean checkVersion(String versionCodeApi, String versionCodeApp) {

        // Splits both strings on dots and walks the parts from left to right: a larger server part
        // sets out to true, a smaller one stops the loop, and equal parts continue. Example:
        // server 3.8.0 against 3.7.7 gives 3 equal, then 8 over 7 sets true, then 0 under 7
        // breaks, so true. Server 3.6.9 breaks at 6 under 7 and returns false.
        Boolean out = false;
        if (!versionCodeApi.equals(versionCodeApp)) {

            String[] version1Array = versionCodeApp.split("\\.");
            String[] version2Array = versionCodeApi.split("\\.");

            int length = version1Array.length > version2Array.length ? version1Array.length : version2Array.length;
            for (int i = 0; i < length; i++) {
                try {

                    // Integer.parseInt throws NumberFormatException on a non-numeric part. It is
                    // not caught here, so it reaches the catch in onSuccess after AppInfo has been
                    // saved and before the listener calls.
                    if (Integer.parseInt(version2Array[i]) >= Integer.parseInt(version1Array[i])) {

                        if (Integer.parseInt(version2Array[i]) > Integer.parseInt(version1Array[i])) {

                            out = true;
                        }
                    } else {
                        break;
                    }
                } catch (IndexOutOfBoundsException ex) {
                    if (version2Array.length > version1Array.length) {
                        out = true;
                    }

                }
            }
        }
        return out;
    }

    /**
     * Clears the stored schedules on the io scheduler. Only after that succeeds does it save one
     * DeliverySchedule per array element on the main thread.
     */
    private void parseDeliverySchedule(JSONArray deliveryScheduleJson) {
        if (deliveryScheduleJson == null) return;

        try {
            DeliveryScheduleDbManager deliveryScheduleDbManager = new DeliveryScheduleDbManager();
            deliveryScheduleDbManager.deleteAllDeliverySchedule()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Runs after the outer call has returned, reading the same JSONArray
                            // the caller passed in.
                            for (int i=0; i<deliveryScheduleJson.length(); i++) {
                                JSONObject deliverySchedule = deliveryScheduleJson.optJSONObject(i);
                                DeliverySchedule schedule = new DeliverySchedule(deliverySchedule.optInt("ProductDeliveryTargetId")
                                , deliverySchedule.optString("TargetLabel")
                                , deliverySchedule.optString("TargetDesc")
                                , deliverySchedule.optString("TargetIcon"));
                                deliveryScheduleDbManager.saveDeliverySchedule(schedule);
                            }
                        }

                        // A failed delete is ignored, and the new schedules are not saved.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } catch (Exception e) {
            // Catches only errors raised while setting up the subscription; failures inside the
            // observer callbacks do not come here.
            e.printStackTrace();
        }
    }
}
