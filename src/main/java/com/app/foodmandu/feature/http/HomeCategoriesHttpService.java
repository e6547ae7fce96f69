/*
 * Downloads the home-page layout from "General/HomePageLayoutV2" and rebuilds the local home-page
 * tables from it on a background AsyncTask. The preferred location's coordinates are sent only
 * when a preferred address is set. HomeCategoryTask clears the SeeMoreSetting, HomeCategoryItems,
 * CategoryItem, Link, ReferenceItem and HomeInfo tables and refills them from the JSON. Child rows
 * point to their parents through the ids of rows already saved. The task reports back on the UI
 * thread, and HomeCategoriesListener sees success only when the task sends status 200.
 * logUserCancelRating is a separate fire-and-forget post that records a declined feedback prompt.
 */
package com.app.foodmandu.feature.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.app.foodmandu.Notice;
import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.HomeCategoryItems;
import com.app.foodmandu.model.Link;
import com.app.foodmandu.model.ReferenceItem;
import com.app.foodmandu.model.ResItemSlider;
import com.app.foodmandu.model.SeeMoreSetting;
import com.app.foodmandu.model.listener.CategoryItem;
import com.app.foodmandu.model.response.HomeInfo;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.LocationPreference;
import com.app.foodmandu.util.responseHandler.EmptyResponseHandler;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoriesHttpService {

    public interface HomeCategoriesListener {
        void onHomeCategoriesSuccess(int statusCode);

        void onHomeCategoriesFail(int statusCode, String message);

        void onServiceUnavailable(String message);
    }

    public static void getHomeCategories(final Activity activtity, final HomeCategoriesListener listener) {

        RequestParams params = new RequestParams();
        // With no preferred address, params becomes null, so the request goes out with no location
        // parameters at all, not with empty ones.
        if (LocationPreference.preferredAddress != null) {
            params.put("LocationLat", LocationPreference.pref_lat);
            params.put("LocationLng", LocationPreference.pref_lang);
        } else {
            params = null;
        }

        // The activity passed here is also the one the task uses for strings and for
        // runOnUiThread, so it must stay usable until the task reports back.
        FoodManduRestClient.get(activtity, "General/HomePageLayoutV2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                //save to database
                String s = new String(responseBody);
                // This listener maps the task's outcome onto the caller's listener.
                // onHomeCategoriesSuccess is called only after the database has been refilled, not
                // when the HTTP response arrives.
                HomeCategoryTask task = new HomeCategoryTask(activtity, new HomeCategoryDBInsertionListener() {
                    @Override
                    public void onTaskSuccess(int statusCode) {
                        listener.onHomeCategoriesSuccess(statusCode);
                    }

                    @Override
                    public void onTaskFailure(int statusCode, String message) {
                        listener.onHomeCategoriesFail(statusCode, message);
                    }
                });
                task.execute(s);
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                //parse error message

                if (responseBody == null) {
                    listener.onHomeCategoriesFail(statusCode, activtity.getString(R.string.errorNoConnection));
                } else {
                    try {
                        // Only a "Message" key is used. If it is missing, getString throws, and
                        // the raw body is reported instead.
                        JSONObject res = new JSONObject(responseBody);
                        listener.onHomeCategoriesFail(statusCode, res.getString("Message"));
                    } catch (JSONException e) {
                        listener.onHomeCategoriesFail(statusCode, responseBody);
                        e.printStackTrace();
                    }
                }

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

    public static void logUserCancelRating(Notice noticeItem) {


        RequestParams params = new RequestParams();
        params.put("PromptId", noticeItem.getNoticeId());
        // A false RatingInitiated, sent with the prompt id, records that the user turned down the
        // rating prompt.
        params.put("RatingInitiated", false);

        // The reply is given to a shared empty handler, so the caller never learns whether the
        // post succeeded.
        FoodManduRestClient.post("Order/FeedbackPromptChoice", params, EmptyResponseHandler.INSTANCE.responseHandler());

    }

    /**
     * Bridges the background task to the HTTP callback. statusCode 200 reaches onTaskSuccess; any
     * other code reaches onTaskFailure.
     */
    interface HomeCategoryDBInsertionListener {
        void onTaskSuccess(int statusCode);
        void onTaskFailure(int statusCode, String message);

    }

    /**
     * HomeCategoryTask is a background task that stores the home page data in the database.
     */
    static class HomeCategoryTask extends AsyncTask<String, Void, Void> {


        private final Activity activity;
        private HomeCategoryDBInsertionListener homeCategoryDBInsertionListener;

        HomeCategoryTask(Activity activity, HomeCategoryDBInsertionListener homeCategoryDBInsertionListener) {
            this.homeCategoryDBInsertionListener = homeCategoryDBInsertionListener;
            this.activity=activity;

        }

        @Override
        protected Void doInBackground(String... strings) {

            // Only the first argument is read. getHomeCategories always passes exactly one body
            // string.
            String s = strings[0];
            try {


                // Only a body that is exactly "[]" counts as no restaurants at this location. It
                // clears the preferred address and reports status 0 with txtResAvailable, leaving
                // the tables as they were. A body such as "[ ]" reaches the JSONObject parse below
                // and fails there.
                if (s.equals("[]")) {
                    LocationPreference.preferredAddress = null;
                    sendMessage(0, activity.getString(R.string.txtResAvailable));
                    return null;
                }

                JSONArray layouts;
                JSONArray categories;
                // The six tables are emptied before the body is parsed. A body that is not a JSON
                // object therefore leaves them empty and reports status 0 with the parser's
                // message.
                SeeMoreSetting.deleteAll();
                HomeCategoryItems.deleteAll();
                CategoryItem.deleteAll();
                com.app.foodmandu.model.Link.deleteAll();
                ReferenceItem.deleteAll();
                HomeInfo.deleteAll();
                JSONObject object = new JSONObject(s);
                HomeInfo homeInfo = new HomeInfo();
                // If "out_of_service" is missing, it defaults to false. Exactly one HomeInfo row
                // is stored per successful parse.
                homeInfo.setOutOfService(object.optBoolean("out_of_service",false));
                homeInfo.save();
                // "layouts" is required. If it is missing, the outer catch ends the task with
                // status 0 and the HomeInfo row already saved.
                layouts = object.getJSONArray("layouts");
                for (int i = 0; i < layouts.length(); i++) {
                    // This inner catch does not skip a bad layout; it ends the whole task with
                    // status 0. Layouts saved before it stay in the database, and categories are
                    // never processed.
                    try {
                        JSONObject layoutObject = layouts.getJSONObject(i);
                        HomeCategoryItems categoryItems = new HomeCategoryItems();
                        categoryItems.setLayoutId(layoutObject.has("layoutId") ? layoutObject.getInt("layoutId") : -1);
                        categoryItems.setDisplayOrder(layoutObject.has("displayOrder") ? layoutObject.getInt("displayOrder") : 0);
                        // "layout" is the one required layout field. Every other field falls back
                        // to -1, 0 or "".
                        categoryItems.setType(layoutObject.getString("layout"));
                        categoryItems.setTitle(layoutObject.has("title") ? layoutObject.optString("title") : "");
                        categoryItems.setTagLine(layoutObject.has("tagline") ? layoutObject.optString("tagline") : "");
                        categoryItems.setRatio(layoutObject.has("ratio") ? layoutObject.optString("ratio") : "");
                        JSONObject seeMoreObject=layoutObject.optJSONObject("seeMore");
                        // A SeeMoreSetting row is saved for every layout, even when "seeMore" is
                        // absent. In that case it keeps the model's default values, so every
                        // layout always has a setting id to reference.
                        SeeMoreSetting setting=new SeeMoreSetting();
                        if(seeMoreObject!=null){
                            setting.setAction(seeMoreObject.optString("action"));
                            setting.setType(seeMoreObject.optString("type"));
                            setting.setKeyword(seeMoreObject.optString("keyword"));
                            setting.setVendorId(seeMoreObject.has("vendorId") ? seeMoreObject.getInt("vendorId") : -1);
                            setting.setImage(seeMoreObject.optString("image"));
                            setting.setIcon(seeMoreObject.optString("icon"));
                            setting.setTitle(seeMoreObject.optString("title"));
                            JSONObject linkObject = seeMoreObject.optJSONObject("link");
                            if (linkObject!=null) {
                                Link linkModel = new Link();
                                linkModel.setVendor_id(linkObject.optLong("vendorId", -1));
                                linkModel.setMenu_id(linkObject.optLong("menuId", -1));
                                linkModel.setLayoutName(linkObject.optString("layoutId", ""));
                                linkModel.setType(linkObject.optString("type", ""));
                                linkModel.setKeyword(linkObject.optString("keyword", ""));
                                linkModel.setAction(linkObject.optString("action", ""));
                                linkModel.setCategory_id(linkObject.optLong("categoryId", -1));
                                linkModel.setUrl(linkObject.optString("url"));
                                // If save returns null, the id is read back from the model. Either
                                // way, the setting stores the Link row's id.
                                Long linkId = linkModel.save();
                                if (linkId != null) {
                                    setting.setLinkId(linkId);
                                } else {
                                    setting.setLinkId(linkModel.getId());
                                }
                            } else {
                                // -1 marks that there is no link. Item and nested-item rows use
                                // the same marker.
                                setting.setLinkId(-1l);
                            }
                        }
                        setting.save();
                        // The setting is saved first so its id exists before the layout row that
                        // points to it is saved.
                        categoryItems.setSeeMoreSettingId(setting.getId());
                        // This saved id becomes the parent key for the layout's items and sliders
                        // below.
                        Long dtoId = categoryItems.save();

                        JSONArray itemArray = layoutObject.has("items") ? layoutObject.getJSONArray("items") : new JSONArray();

                        //normal slide items
                        for (int j = 0; j < itemArray.length(); j++) {
                            JSONObject item = itemArray.getJSONObject(j);
                            ReferenceItem ref = new ReferenceItem();
                            ref.homeCategorydtoId = dtoId;
                            // When subtitle2 is missing it gets the text "Rs 0.0" rather than "".
                            // The other text fields default to "".
                            ref.setSubtitle2(item.has("subtitle2") ? item.getString("subtitle2") : "Rs 0.0");
                            ref.setTitle(item.has("title") ? item.getString("title") : "");
                            ref.setSubtitle1(item.has("subtitle1") ? item.getString("subtitle1") : "");
                            ref.setSubtitle3(item.has("subtitle3") ? item.getString("subtitle3") : "");
                            ref.setType(item.has("type") ? item.getString("type") : "");
                            ref.setImageUrl(item.has("image") ? item.getString("image") : "");
                            ref.setDisplayOrder(item.has("displayOrder") ? item.getInt("displayOrder") : -1);
                            // featured is set only when the key is present, so a missing key
                            // leaves the model's default instead of 0.
                            if (item.has("featured")) {
                                ref.setFeatured(item.getBoolean("featured") ? 1 : 0);
                            }
                            ref.setMenuId(item.has("menuId") ? item.getInt("menuId") : -1);
                            ref.setVendorId(item.has("vendorId") ? item.getInt("vendorId") : -1);
                            ref.setLogo(item.has("logo") ? item.getString("logo") : "");
                            ref.setExtraInfo1(item.optString("extraInfo1", ""));
                            ref.setExtraInfo2(item.optString("extraInfo2", ""));
                            // This key is read with a capital L, unlike the other camel-case keys.
                            ref.setLayoutItemId(item.has("LayoutItemId")?item.optInt("LayoutItemId"):0);
                            //linkModel
                            JSONObject linkObj = item.optJSONObject("link");
                            if (linkObj != null) {

                                Link model = new Link();
                                model.setVendor_id(linkObj.optLong("vendorId", -1));
                                model.setMenu_id(linkObj.optLong("menuId", -1));
                                model.setLayoutName(linkObj.optString("layoutName", ""));
                                model.setType(linkObj.optString("type", ""));
                                model.setKeyword(linkObj.optString("keyword", ""));
                                model.setAction(linkObj.optString("action", ""));
                                model.setCategory_id(linkObj.optLong("categoryId", -1));
                                model.setUrl(linkObj.optString("url"));
                                model.setMenuCategoryId(linkObj.optLong("menuCategoryId"));
                                model.setOrderId(linkObj.optLong("orderId"));
                                Long id = model.save();
                                if (id != null) {
                                    ref.setLinkId(id);
                                } else {
                                    ref.setLinkId(model.getId());
                                }

                            } else {
                                ref.setLinkId(-1l);
                            }
                            ref.save();

                            //slider item

                            buildSliderReferenceItem(item,ref.getId());

                            //end normal slide items

                        }

                        //get slider
                        JSONArray sliderArray=(layoutObject.has("sliders") && layoutObject.optJSONArray("sliders")!=null)?layoutObject.getJSONArray("sliders"):new JSONArray();
                        // The guard above also treats a JSON null or a non-array "sliders" value
                        // as an empty list.
                        for (int j = 0; j < sliderArray.length(); j++) {
                            JSONObject sl=sliderArray.getJSONObject(j);
                            ResItemSlider slider=new ResItemSlider();
                            slider.homeCategorydtoId=dtoId;
                            // A missing vendorId becomes 0 through optInt, while a missing menuId
                            // becomes -1.
                            slider.setTargetVendorId(sl.optInt("vendorId"));
                            slider.setTargetMenuId(sl.has("menuId")?sl.getInt("menuId"):-1);
                            slider.setSliderImage(sl.optString("image"));
                            slider.save();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage(0, e.getMessage());
                        return null;
                    }


                }


                //categories
                categories=object.getJSONArray("categories");
                // "categories" is read only after every layout has been saved. If it is missing,
                // the outer catch reports status 0, and all layout rows remain stored.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject catObj = categories.getJSONObject(i);
                    CategoryItem item = new CategoryItem();
                    // A missing id is stored as -1.
                    item.setcategoryId(catObj.has("id") ? catObj.getInt("id") : -1L);
                    item.setDisplayOrder(catObj.has("displayOrder") ? catObj.getInt("displayOrder") : -1);
                    item.setTitle(catObj.has("title") ? catObj.getString("title") : "");
                    item.setIcon(catObj.has("icon") ? catObj.getString("icon") : "");
                    item.setMenuIcon(catObj.has("menuIcon") ? catObj.getString("menuIcon") : "");
                    // A missing "featured" defaults to true here, unlike the item rows, which keep
                    // the model default.
                    item.setFeatured(catObj.optBoolean("featured", true));
                    item.setVendors(catObj.has("vendors") ? catObj.getJSONArray("vendors") : new JSONArray());
                    item.setPlacements(catObj.has("placements") ? catObj.getJSONArray("placements") : new JSONArray());
                    item.save();

                    // Category sliders put the CategoryItem id into the same homeCategorydtoId
                    // field that layout sliders fill with a HomeCategoryItems id.
                    JSONArray sliderArray=catObj.has("sliders")?catObj.getJSONArray("sliders"):new JSONArray();
                    for (int j = 0; j < sliderArray.length(); j++) {
                        JSONObject sl=sliderArray.getJSONObject(j);
                        ResItemSlider slider=new ResItemSlider();
                        slider.homeCategorydtoId=item.getId();
                        slider.setTargetVendorId(sl.optInt("vendorId"));
                        // Unlike the layout sliders, a menuId that is present but not a number
                        // gives 0 here instead of throwing.
                        slider.setTargetMenuId(sl.has("menuId")?sl.optInt("menuId"):-1);
                        slider.setSliderImage(sl.optString("image"));
                        slider.save();
                    }
                }


                // Success is sent only after the layouts and categories have all been stored.
                sendMessage(200, "");

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure is reported as status 0. The message is the exception's own text,
                // which may be null.
                sendMessage(0, ex.getMessage());

            }
            return null;
        }

        /**
         * The result is posted to the activity's UI thread, so listener code can touch views. A
         * status of exactly 200 means success; any other code means failure.
         */
        void sendMessage(final int statusCode, final String message) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (statusCode == 200) {
                        HomeCategoryTask.this.homeCategoryDBInsertionListener.onTaskSuccess(statusCode);
                    } else {
                        HomeCategoryTask.this.homeCategoryDBInsertionListener.onTaskFailure(statusCode, message);
                    }
                }
            });
        }

        /**
         * Errors here are only printed. A bad nested item stops the nested items after it for that
         * parent, but the task still goes on and can report success.
         */
        private void buildSliderReferenceItem(JSONObject object,Long id){
            try {
                JSONArray array = object.has("items") ? object.getJSONArray("items") : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sliderItm = array.getJSONObject(i);
                    ReferenceItem sliderRef = new ReferenceItem();
                    // Nested rows point to their parent ReferenceItem through this field, and
                    // homeCategorydtoId stays unset.
                    sliderRef.setReferenceItemId(id);

                    sliderRef.setSubtitle2(sliderItm.has("subtitle2") ? sliderItm.getString("subtitle2") : "Rs 0.0");
                    sliderRef.setTitle(sliderItm.has("title") ? sliderItm.getString("title") : "");
                    sliderRef.setSubtitle1(sliderItm.has("subtitle1") ? sliderItm.getString("subtitle1") : "");
                    sliderRef.setSubtitle3(sliderItm.has("subtitle3") ? sliderItm.getString("subtitle3") : "");
                    sliderRef.setType(sliderItm.has("type") ? sliderItm.getString("type") : "");
                    sliderRef.setImageUrl(sliderItm.has("image") ? sliderItm.getString("image") : "");
                    sliderRef.setDisplayOrder(sliderItm.has("displayOrder") ? sliderItm.getInt("displayOrder") : -1);
                    if (sliderItm.has("featured")) {
                        sliderRef.setFeatured(sliderItm.getBoolean("featured") ? 1 : 0);
                    }
                    sliderRef.setMenuId(sliderItm.has("menuId") ? sliderItm.getInt("menuId") : -1);
                    sliderRef.setVendorId(sliderItm.has("vendorId") ? sliderItm.getInt("vendorId") : -1);
                    sliderRef.setLogo(sliderItm.has("logo") ? sliderItm.getString("logo") : "");
                    sliderRef.setExtraInfo1(sliderItm.optString("extraInfo1", ""));
                    sliderRef.setExtraInfo2(sliderItm.optString("extraInfo2", ""));
                    //linkModel
                    JSONObject sliderItmLink = sliderItm.optJSONObject("link");
                    // The link is checked by a second lookup of the same key, but it is read
                    // through sliderItmLink, which holds the same object.
                    if (sliderItm.optJSONObject("link") != null) {
                        com.app.foodmandu.model.Link sliderLinkModel = new com.app.foodmandu.model.Link();
                        sliderLinkModel.setVendor_id(sliderItmLink.optLong("vendorId", -1));
                        sliderLinkModel.setMenu_id(sliderItmLink.optLong("menuId", -1));
                        sliderLinkModel.setLayoutName(sliderItmLink.optString("layoutName", ""));
                        sliderLinkModel.setType(sliderItmLink.optString("type", ""));
                        sliderLinkModel.setKeyword(sliderItmLink.optString("keyword", ""));
                        sliderLinkModel.setAction(sliderItmLink.optString("action", ""));
                        sliderLinkModel.setCategory_id(sliderItmLink.optLong("categoryId", -1));
                        sliderLinkModel.setUrl(sliderItmLink.optString("url"));
                        sliderLinkModel.setMenuCategoryId(sliderItmLink.optLong("menuCategoryId"));
                        sliderLinkModel.setOrderId(sliderItmLink.optLong("orderId"));
                        Long linkId = sliderLinkModel.save();
                        if (linkId != null) {
                            sliderRef.setLinkId(linkId);
                        } else {
                            sliderRef.setLinkId(sliderLinkModel.getId());
                        }
                    } else {
                        // -1 marks a nested item that has no link.
                        sliderRef.setLinkId(-1l);
                    }

                    sliderRef.save();


                }
            }

            catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
