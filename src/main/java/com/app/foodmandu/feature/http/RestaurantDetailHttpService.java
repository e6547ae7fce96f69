/*
 * Fetches one vendor's details for a target location and turns the first object of the JSON array
 * reply into a `Restaurant`. The caller builds the service with the vendor id, coordinates and a
 * listener, then calls `getHttpVenderDetails`. That method returns at once, and the listener's
 * `setVendor` later receives either the restaurant with an empty message or null with an error
 * message. An optional progress wheel is shown before the request and dismissed on each completion
 * path that reaches it.
 */
package com.app.foodmandu.feature.http;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener;
import com.app.foodmandu.model.restaurant.FoodRes;
import com.app.foodmandu.model.restaurant.RestaurantLayout;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.progresswheel.LoadProgressWheel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantDetailHttpService {

	private final VendorDetailsHttpServiceListener listener;
	private String mTargetId;
	private String targetLocation = "";
	private boolean isFromGcm = false;
	private double locationLat;
	private double locationLng;
    /**
     * Checked for null before every use, so the service works without a progress wheel.
     */
    private LoadProgressWheel mLoadProgressWheel;

    /**
     * `targetLocation` is stored but not sent with the request.
     */
    public RestaurantDetailHttpService(String targetId, String targetLocation, VendorDetailsHttpServiceListener listener, double locationLat, double locationLng) {
		mTargetId = targetId;
		this.listener = listener;
		this.targetLocation = targetLocation;
		this.locationLat = locationLat;
		this.locationLng = locationLng;
	}

    /**
     * Returns this service so the call can be chained after the constructor. The outcome is
     * delivered asynchronously to the listener.
     */
    public RestaurantDetailHttpService getHttpVenderDetails(){

		RequestParams params = new RequestParams();
		params.put("VendorId", mTargetId);
		params.put("LocationLat", locationLat);
		params.put("LocationLng", locationLng);


		// A one-element array lets the anonymous handler assign the result, because a local
		// captured by an inner class must be effectively final.
		final Restaurant[] restaurantList = {null};

		if (mLoadProgressWheel != null) {
			mLoadProgressWheel.showRefreshDialog();
		}
		// A null context is passed to the client, so the request is not tied to any context.
		FoodManduRestClient.get(null, "vendor/GetVendorDetail", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int responseCode, Headers headers, byte[] responseBody) {
				String resposeString = new String(responseBody);
				// An empty array reply is rerouted to `onFailure`. There the text "An error has
				// occured" is not valid JSON, so the catch passes it to the listener as the
				// message with a null vendor.
				if (resposeString.equalsIgnoreCase("[]")) {
					onFailure(responseCode, "An error has occured", new Throwable());
				} else {
					try {
						JSONArray jsonOBject = new JSONArray(resposeString);
						int len = jsonOBject.length();
						// Only the first element is used; any further vendors in the array are
						// ignored.
						if (len > 0) {

							JSONObject object = jsonOBject.getJSONObject(0);
							// Fields read with `get*` are required. A missing one throws
							// `JSONException` and skips to the catch below.
							String vendorId = object.getString("Id");
							String vendorName = object.getString("Name");
							String vendorShortName = object.getString("ShortName");
							String vendorAddress = object.getString("Address1");
							String cuisine = object.getString("Cuisine");

							String vendorImage = object.getString("VendorCoverImageName");
							String vendorLogoImage = object.getString("VendorLogoImageName");
							String MinimumOrderAmount = object.getString("MinimumOrderAmount");
							String isVendor = object.getString("IsVendorClosed");
							String closeNotice = object.getString("CloseNotice");
							String hasDeal = object.getString("HasDeal");
							String DealDescription = object.getString("DealDescription");
							double Latitude = object.getDouble("LocationLat");
							double longitude = object.getDouble("LocationLng");
							String selectedCategory = object.getString("Description");
							int isFav = object.getInt("IsFavorite");
							String openingTime = object.getString("OpeningTime");
							String closingTime = object.getString("ClosingTime");
							String maxDate = object.getString("MaxRecurringOrderDate");
							final String availableDays = object.getString("RecurringOrderAvailableDays");

                            // Fields read with `opt*` are optional. A missing `allowAR` gives
                            // false and a missing `radiusAR` gives 0.
                            boolean allowAR = object.optBoolean("allowAR");

                            int radius = object.optInt("radiusAR");

                            boolean isMulti = object.optBoolean("multivendor", false);

                            String phone1 = object.optString("PhoneNumber1", "");
                            String phone2 = object.optString("PhoneNumber2", "");

                            String website = object.optString("VendorWebSite", "");
                            String shareUrl = object.optString("VendorShareLink", "");

                        // A null fallback means these three stay null when the server omits them.
                        String itemAddWarning = object.optString("ItemAddWarning", null);
                        String promoTitle = object.optString("PromoTitle", null);
                        String promoText = object.optString("PromoText", null);

                        boolean isDelivering = object.optBoolean("Delivering", false);

                        String notDeliveryMessage = object.optString("NotDeliveryMessage", "");
                        String notDeliveryMessageColor = object.optString("NotDeliveryMessageColor", "");

                        boolean allowSortByCategory = object.optBoolean("AllowSortByCategory", false);
                        String beyoundHoursWarning = object.optString("BeyoundHoursWarning", "");
                        // Distance stays a string and defaults to "0.0".
                        String distance = object.optString("Distance", "0.0");

                        // Always empty: layouts from the reply are not read into the restaurant.
                        List<RestaurantLayout> layoutsList = new ArrayList<>();

                        restaurantList[0] = new Restaurant(vendorId, vendorName, vendorShortName, vendorAddress, cuisine,
                                vendorImage, vendorLogoImage, MinimumOrderAmount, isVendor, closeNotice, hasDeal, DealDescription,
                                Latitude, longitude, selectedCategory, isFav, openingTime, closingTime, 0, maxDate, availableDays,
                                allowAR, radius, isMulti, phone1, phone2, layoutsList, website, shareUrl, itemAddWarning,
                                promoTitle, promoText, isDelivering, notDeliveryMessage, notDeliveryMessageColor, allowSortByCategory,
                                beyoundHoursWarning, distance);

						if (mLoadProgressWheel != null) {
							mLoadProgressWheel.dismissRefreshDialog();
						}
						// The only success path that notifies the listener; the message is empty.
						listener.setVendor(restaurantList[0], responseCode, "");
					} else {
						if (mLoadProgressWheel != null) {
							mLoadProgressWheel.dismissRefreshDialog();
						}
					}
				} catch (JSONException e) {
					// `isFromGcm` is false unless changed elsewhere in the class, so the wheel is
					// dismissed. The listener is not called for a parse error.
					if (isFromGcm == false) {
						if (mLoadProgressWheel != null) {
							mLoadProgressWheel.dismissRefreshDialog();
						}
					}
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(int responseCode, String responseString, Throwable throwable) {
			if (mLoadProgressWheel != null) {
				mLoadProgressWheel.dismissRefreshDialog();
			}
			// A null body is reported as a fixed no-connection message.
			if (responseString == null) {
				listener.setVendor(null, responseCode, "No Connection. Please check your internet connectivity and try again");
			} else {

				try {
					// Takes the server's `Message` field when the body is JSON that has it.
					// Otherwise the raw body text becomes the message.
					JSONObject jsonObject = new JSONObject(responseString);
					String message = jsonObject.getString("Message");
					listener.setVendor(null, responseCode, message);
				} catch (JSONException e) {
					listener.setVendor(null, responseCode, responseString);
					e.printStackTrace();
				}

			}
		}

            @Override
            public void onServiceUnavailable(String message) {
                // Passes service-unavailable messages to the vendor listener unchanged.
                listener.onServiceUnavailable(message);
            }

		@Override
		public void onFinish() {
		}
	});

		return this;
	}

    /**
     * Gson needs the `TypeToken` to keep the list's element type.
     */
    private List<RestaurantLayout> parseLayouts(JSONArray jsonLayouts) {
        Type type = new TypeToken<List<RestaurantLayout>>(){}.getType();
        Gson gson = new Gson();
        List<RestaurantLayout> restaurantLayouts = gson.fromJson(jsonLayouts.toString() , type);
        // Logs the first item of the first layout, cast to `FoodRes`. The list and that layout's
        // items must therefore be non-empty, and that item must be a `FoodRes`, or this line
        // throws.
        Logger.d("layoutList", ((FoodRes) restaurantLayouts.get(0).getItems().get(0)).getName());
        return restaurantLayouts;
    }
}
