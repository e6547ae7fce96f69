/*
 * Loads the signed-in user's full profile, deletes a saved address, and adds or updates one
 * address, each through FoodManduRestClient with a listener from UserProfileListener. The profile
 * load parses the JSON into a UserInfo with its UserAddress list and replaces the locally stored
 * UserInfo with it. When that request fails, it falls back to the stored copy. The address calls
 * turn error bodies into a message by reading the server's Message field, or by passing the raw
 * body when that is not possible. makeUserAddressJson maps a UserAddress onto the same field names
 * that the profile response uses.
 */
package com.app.foodmandu.feature.http;

import android.content.Context;

import com.app.foodmandu.R;
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserInfo;
import com.app.foodmandu.model.listener.UserProfileListener;
import com.app.foodmandu.network.FoodManduRestClient;
import com.app.foodmandu.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHttpService {



    public static void getUserProfileDetails(final UserProfileListener.UserProfileGetListener mCallback, final Context context)
    {
        // When the user is not logged in, no request is made; the callback gets a null profile,
        // status -1 and the marker text nologin.
        if(Util.getLoginStatus())
        {
            FoodManduRestClient.get(context,"user/FullProfile", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                    try {
                        String response=new String(responseBody);
                        JSONObject userObject=new JSONObject(response);


                        // The stored profile is replaced only after parsing finishes. If a required
                        // field is missing, the request is reported through onFailure and the
                        // cache is kept.
                        UserInfo userInfo=new UserInfo();
                        userInfo.setUserId(userObject.getInt("UserId"));
                        userInfo.setUserName(userObject.getString("UserName"));
                        userInfo.setFirstName(userObject.getString("FirstName"));
                        userInfo.setLastName(userObject.getString("LastName"));
                        userInfo.setFullName(userObject.getString("FullName"));
                        userInfo.setEmail(userObject.getString("Email"));
                        userInfo.setPhoneNumber(userObject.getString("PhoneNumber"));
                        userInfo.setOrderHistoryCount(userObject.getInt("OrderHistoryCount"));
                        userInfo.setTotalLoyaltyPoints(userObject.getInt("TotalLoyaltyPoints"));
                        userInfo.setRedeemableLoyaltyPoints(userObject.getInt("RedeemableLoyaltyPoints"));
                        JSONArray addressesArray=userObject.getJSONArray("Addresses");
                        ArrayList<UserAddress> userAddresses=new ArrayList<>();

                        for(int i=0; i< addressesArray.length();i++)
                        {
                            JSONObject addressObject= (JSONObject) addressesArray.get(i);
                            // Each address requires every field read with getInt, getString or
                            // getBoolean. The three ServingRestaurant fields are optional and
                            // default to an empty string or 0 when absent.
                            UserAddress userAddress= new UserAddress(addressObject.getInt("Id"),addressObject.getInt("UserId"),
                                    addressObject.getString("FirstName"),addressObject.getString("LastName"),addressObject.getString("FullName"),
                                    addressObject.getString("Email"), addressObject.getString("Organization"),addressObject.getString("Address1"),
                                    addressObject.getString("Address2"),addressObject.getString("Phone1"),addressObject.getString("Phone2"),
                                    addressObject.getString("LocationLat"),addressObject.getString("LocationLng"),
                                    addressObject.getString("AddressLabel"),addressObject.getBoolean("IsDefault"),
                                    addressObject.optString("ServingRestaurantText"),addressObject.optString("ServingRestaurantTextColor")
                            ,addressObject.optInt("ServingRestaurantCount"));
                            userAddresses.add(userAddress);
                        }
                        userInfo.setUserAddresses(userAddresses);
                        // Older stored profiles are cleared before this one is saved, so onFailure
                        // reads back the latest profile as element 0.
                        UserInfo.deleteAll();
                        userInfo.saveAll();

                        // An empty message marks a fresh load from the server.
                        mCallback.onGetUserProfile(userInfo,statusCode,"");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        // Parse errors reuse the failure path with the same status code, so the
                        // caller still gets exactly one callback, built as onFailure describes.
                        onFailure(statusCode, responseBody == null ? null : new String(responseBody), e);
                    }



                }

                @Override
                public void onFailure(int statusCode, String responseBody, Throwable error) {

                    // The stored profile, if any, is read first so that a failed refresh can still
                    // return the last saved data.
                    List<UserInfo> response = UserInfo.getAll();


                    if (responseBody != null) {
                        try {
                            // When the body parses and has Message, the stored profile, or null if
                            // none exists, goes out with that message. If it does not, null goes
                            // out with the raw body whether or not a profile is stored.
                            JSONObject jsonResponse=new JSONObject(responseBody);
                            if(response!=null&&response.size()>0)
                            {
                                mCallback.onGetUserProfile(response.get(0),statusCode,jsonResponse.getString("Message"));
                                return;
                            }
                            mCallback.onGetUserProfile(null,statusCode,jsonResponse.getString("Message"));

                        } catch (JSONException e) {
                            mCallback.onGetUserProfile(null,statusCode,responseBody);
                            e.printStackTrace();
                        }

                    } else {
                        // A null body means no response arrived, so the stored profile or null is
                        // returned with the errorNoConnection text.
                        if(response!=null&&response.size()>0)
                        {
                            mCallback.onGetUserProfile(response.get(0),statusCode,context.getString(R.string.errorNoConnection));
                            return;
                        }
                        mCallback.onGetUserProfile(null,statusCode,context.getString(R.string.errorNoConnection));
                    }

                }



                @Override
                public void onServiceUnavailable(String message) {
                    mCallback.onServiceUnavailable(message);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        else {
            mCallback.onGetUserProfile(null,-1,"nologin");
        }
    }
    /**
     * Sends a DELETE to Address with AddressId as a parameter; on success the raw response body is
     * passed on as the message.
     */
    public static void deleteUserAddress(String addressId, final Context context, final UserProfileListener.UserAddressDeleteListener mCallback)
    {

        RequestParams parameter = new RequestParams();
        parameter.put("AddressId",addressId);
        FoodManduRestClient.delete("Address",parameter, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {
                String response=new String(responseBody);
                mCallback.onAddressDelete(statusCode,response);
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {

                // A null body is reported as no connectivity; otherwise the callback gets Message
                // from a JSON body, or the raw body when that cannot be read.
                if (responseBody == null) {

                    mCallback.onAddressDelete(statusCode,context.getString(R.string.errorNoConnection));
                } else {
                    try {
                        JSONObject jsonResponse=new JSONObject(responseBody);
                        mCallback.onAddressDelete(statusCode,jsonResponse.getString("Message"));
                    } catch (JSONException e) {
                        mCallback.onAddressDelete(statusCode,responseBody);
                        e.printStackTrace();
                    }

                }


            }



            @Override
            public void onServiceUnavailable(String message) {
                mCallback.onServiceUnavailable(message);
            }

            @Override
            public void onFinish() {

            }
        });

    }





    /**
     * Posts the address as JSON to Address. A body counts as a success only when its MsgType
     * equals SUCCESS, ignoring case; then the callback gets the raw body and the ReturnId value.
     */
    public static void addOrUpdateUserAddress(UserAddress userAddress, final Context context, final UserProfileListener.UserAddressAddOrUpdateListener mCallback)
    {

        FoodManduRestClient.postJson("Address", makeUserAddressJson(userAddress), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, byte[] responseBody) {

                try {
                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    // optString gives an empty string for a missing key, so a body without MsgType
                    // fails the SUCCESS check and goes to onFailure.
                    String msgType=jsonObject.optString("MsgType");
                    String msgText=jsonObject.optString("MsgText");
                    String userId=jsonObject.optString("ReturnId");

                   if(msgType.equalsIgnoreCase("SUCCESS")) {
                       mCallback.onAddorUpdateUserAddress(statusCode, new String(responseBody),userId);
                   }
                    else{
                       // Non-success bodies, and bodies that are not JSON, go through onFailure
                       // with the same status. They get the same message handling there and an
                       // empty id.
                       onFailure(statusCode,new String(responseBody),new Throwable());
                   }


                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode,new String(responseBody),new Throwable());
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog held by Util when the handler signals that the
                // request has finished.
                Util.dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String responseBody, Throwable error) {

                if (responseBody == null) {

                    mCallback.onAddorUpdateUserAddress(statusCode,context.getString(R.string.errorNoConnection),"");
                } else {
                    try {
                        JSONObject jsonResponse=new JSONObject(responseBody);
                        mCallback.onAddorUpdateUserAddress(statusCode,jsonResponse.getString("Message"),"");
                    } catch (JSONException e) {
                        mCallback.onAddorUpdateUserAddress(statusCode,responseBody,"");
                        e.printStackTrace();
                    }

                }


            }



            @Override
            public void onServiceUnavailable(String message) {
                mCallback.onServiceUnavailable(message);
            }
        });
    }



    /**
     * Builds the parameters that postJson sends, using the same keys the profile response uses.
     * The address title is sent as AddressLabel, and the ServingRestaurant fields are not sent.
     */
    private static RequestParams makeUserAddressJson(UserAddress userAddress) {
        RequestParams parameters=new RequestParams();
        parameters.put("Id",userAddress.getAddressId());
        parameters.put("UserId",userAddress.getUserId());
        parameters.put("FirstName",userAddress.getFirstName());
        parameters.put("LastName",userAddress.getLastName());
        parameters.put("FullName",userAddress.getFullName());
        parameters.put("Email",userAddress.getEmail());
        parameters.put("Organization",userAddress.getOrganization());
        parameters.put("Address1",userAddress.getAddress1());
        parameters.put("Address2" ,userAddress.getAddress2());
        parameters.put("Phone1" ,userAddress.getPhone1());
        parameters.put("Phone2" ,userAddress.getPhone2());
        parameters.put("LocationLat" ,userAddress.getLocationLat());
        parameters.put("LocationLng",userAddress.getLocationLng());
        parameters.put("AddressLabel" ,userAddress.getAddressTitle());
        parameters.put("IsDefault", userAddress.isDefault());

        return parameters;
    }

}
