/*
 * Downloads a vendor's weekly opening times and turns each JSON row into a `TimeTable`, flagging
 * the row whose day number matches the device's current weekday. The caller assigns the public
 * listener, then calls `getHttpTimeTable`. The listener gets the parsed list, or null when nothing
 * was parsed. Failure replies are shown to the user as error dialogs through `Util` rather than
 * passed to the listener.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.model.TimeTable;
import com.app.foodmandu.model.listener.RestaurantTimeTableListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantTimeTableService {


	/**
	 * Must be assigned before a success or service-unavailable reply arrives; both dereference it
	 * without a null check.
	 */
	public RestaurantTimeTableListener restaurantTimeTableListener;
	private List<TimeTable> timeTableList;
	private Context context;
	
	public RestaurantTimeTableService(Context context) {		
		this.context = context;
	}
	
	/**
	 * A null id sends no request, and the listener is never called.
	 */
	public void getHttpTimeTable(final Context context,String restaurant_id){
		
		// Recreated on each call, so results never accumulate across calls.
		timeTableList = new ArrayList<>();
		
		if(restaurant_id != null){
		// The id is appended to the query string as is.
		FoodManduRestClient.get(context, "Vendor/GetVendorTiming?vendorID="+restaurant_id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int responseCode, Headers headers, byte[] responseBody) {
				try {
					String resposeString = new String(responseBody);
					JSONArray jsonOBject = new JSONArray(resposeString);
					int len = jsonOBject.length();
					if(len > 0){

						for(int i=0;i<len;i++){
							JSONObject object = jsonOBject.getJSONObject(i);

							String Day = object.getString("Day");
							int DayOfWeek = object.getInt("DayOfWeek");
							String OpeningTime = object.getString("OpeningTime");
							String ClosingTime = object.getString("ClosingTime");
							boolean IsVendorClosed = object.getBoolean("IsVendorClosed");

							Calendar calendar = Calendar.getInstance();
							// `Calendar` numbers weekdays 1 for Sunday through 7 for Saturday. On
							// a Monday this gives 2, so only a row with `DayOfWeek` 2 gets
							// `isToday` true.
							int webStorageDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
							boolean isToday;
							
							if(webStorageDayOfWeek == DayOfWeek){
								isToday = true;
							}else {
								isToday = false;
							}
							
							timeTableList.add(new TimeTable(Day, DayOfWeek, OpeningTime, ClosingTime, isToday, IsVendorClosed));
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// An empty list is reported as null, never as an empty list.
				if(timeTableList != null && timeTableList.size() > 0){
				restaurantTimeTableListener.setTimeTableList(timeTableList);
				}else {
					restaurantTimeTableListener.setTimeTableList(null);
				}	
			}

			@Override
			public void onFailure(int responseCode, String responseString, Throwable throwable) {
				if (responseString == null) {
                    Util.networkErrorMessage(context);
				}else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseString);
						// Prefers `MessageDetail`, then `Message`, then the raw body as the dialog
						// text. Non-JSON bodies are shown raw.
						if(jsonObject.has("MessageDetail")){
							Util.errorsDialog(context, jsonObject.getString("MessageDetail"));
						}else if(jsonObject.has("Message")){
							Util.errorsDialog(context, jsonObject.getString("Message"));
						}else {
							Util.errorsDialog(context, responseString);
						}
					} catch (JSONException e) {
						Util.errorsDialog(context, responseString);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFinish() {
			}

                @Override
                public void onServiceUnavailable(String message) {
                    restaurantTimeTableListener.onServiceUnavailable(message);
                }
            });
		
		}
	}
}
