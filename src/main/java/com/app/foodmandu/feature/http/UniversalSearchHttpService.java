/*
 * Runs two paged keyword searches against the backend, one for food products across vendors and
 * one for restaurants, and passes the decoded results to caller-supplied listeners. Each method
 * builds a relative URL from the keyword, page number and page size, then issues a GET through
 * FoodManduRestClient. Its handler turns a 200 body into a typed list with Gson. The restaurant
 * search also sends location, sort order, keyword source and an open-only flag as request
 * parameters, read from the static LocationPreference state. On failure both methods report the
 * error with the page number stepped back by one.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.HomeSubCategoryDTO;
import com.app.foodmandu.model.RestaurantSearchDTO;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.LocationPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class UniversalSearchHttpService {


    /**
     * The listener gets one of three outcomes: the parsed list with the page that was requested,
     * an error with the previous page, or a service-unavailable message.
     */
    public static void getUniversalSearchFood(final Context contex, String keyword, final int pageNo, int pageSize, final UniversalSearchFoodListener listener)
    {
        RequestParams requestParams = new RequestParams();
        // Coordinates are added only when a preferred address is set, and pref_lat and pref_lang
        // are read as they stand at call time.
        if(LocationPreference.preferredAddress!=null) {
            requestParams.put("LocationLat", LocationPreference.pref_lat);
            requestParams.put("LocationLng", LocationPreference.pref_lang);
        }
        String url = "product/SearchInMultiVendor?Keyword="+ keyword+ "&pageno="+pageNo+"&pagesize="+pageSize;

        FoodManduRestClient.get(contex, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                // Only status 200 is decoded and passed on to the listener.
                if(statusCode==200)
                {
                    String response=new String(responseBody);

                    Gson gson=new Gson();
                    Type multipleRestaurantList = new TypeToken<List<RestaurantSearchDTO>>(){}.getType();
                    // Gson needs the TypeToken to keep the List element type at runtime; a body of
                    // JSON null yields a null list, which reaches the listener as is.
                    List<RestaurantSearchDTO> restaurantSearch =gson.fromJson(response,multipleRestaurantList);
                    listener.onFoodSearchSuccess(restaurantSearch, pageNo);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                String response=null;
                if (responseBody != null) {
                    response=new String(responseBody);
                }
                // The error carries the page before the failed one so the caller can roll its
                // counter back. For example, a failure on page 3 reports 2, while page 1 stays 1
                // rather than dropping to 0.
                listener.onFoodSearchError(response, pageNo > 1 ? pageNo - 1 : pageNo);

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
     * showOpenOnly must be non-null, since it is unboxed when the parameters are built.
     * interaction is sent as KeywordSource.
     */
    public static void getUniversalSearchRestaurant(final Context context, String keyword, final int pageNo, int pageSize, final UniversalSearchRestaurantListener listener, String interaction, Boolean showOpenOnly)
    {
        RequestParams requestParams = new RequestParams();
        if(LocationPreference.preferredAddress!=null) {
            requestParams.put("LocationLat", LocationPreference.pref_lat);
            requestParams.put("LocationLng", LocationPreference.pref_lang);
        }




        // With no saved preference, SortBy is 4. Distance sends 0 and Favourites sends 1. Vendors
        // sends 2, or 3 when isDesc is set.
        if(LocationPreference.sortByPreference==null)
            requestParams.put("SortBy",4);
        else
        {
            switch (LocationPreference.sortByPreference)
            {
                case Distance: requestParams.put("SortBy",0); break;
                case Favourites:requestParams.put("SortBy",1); break;
                case Vendors:  if (LocationPreference.isDesc)requestParams.put("SortBy",3);else requestParams.put("SortBy",2);break;



            }

        }
        requestParams.put("KeywordSource", interaction);
        requestParams.put("showOpenOnly", showOpenOnly.booleanValue());
        String url = "vendor/getVendors1?Keyword="+ keyword+ "&pageno="+pageNo+"&pagesize="+pageSize;

        FoodManduRestClient.get(context, url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                if(statusCode==200)
                {
                    String response=new String(responseBody);

                    // Starting from an empty list means a parse exception or a JSON null body
                    // still reaches the listener as an empty result rather than null.
                    List<HomeSubCategoryDTO> restaurants=new ArrayList<>();
                    try {
                        Gson gson = new Gson();
                        Type multipleRestaurantList = new TypeToken<List<HomeSubCategoryDTO>>() {
                        }.getType();
                        List<HomeSubCategoryDTO> restaurantList = gson.fromJson(response, multipleRestaurantList);
                        if (restaurantList != null)
                            restaurants.addAll(restaurantList);
                    }catch (Exception ne)
                    {ne.printStackTrace();}

                    listener.onRestaurantSearchSuccess(restaurants, pageNo);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {
                String response=null;
                if (responseBody != null) {
                    response=new String(responseBody);
                   }
                listener.onRestaurantSearchError(response, pageNo > 1 ? pageNo - 1 : pageNo);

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
     * These are the restaurant search callbacks; the page number passed on error has already been
     * stepped back by one when it was above 1.
     */
    public interface UniversalSearchRestaurantListener
    {
        void onRestaurantSearchSuccess(List<HomeSubCategoryDTO> restaurants, int pageNo);
        void onRestaurantSearchError(String errorMessage, int pageNo);
        void onServiceUnavailable(String errorMessage);
    }



    /**
     * These are the food search callbacks, with the same page rule on error as the restaurant
     * listener.
     */
    public interface UniversalSearchFoodListener
    {
        void onFoodSearchSuccess(List<RestaurantSearchDTO> foods, int pageNo);
        void onFoodSearchError(String errorMessage, int pageNo);
        void onServiceUnavailable(String errorMessage);
    }




}
