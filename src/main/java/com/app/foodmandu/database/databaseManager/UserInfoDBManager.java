/*
 * Reads and writes the single stored user profile and its addresses, linking the two through the
 * user id. Saving first wipes both tables through DeleteDbManager, so only the latest profile
 * remains.
 */
package com.app.foodmandu.database.databaseManager;

import com.activeandroid.query.Select;
import com.app.foodmandu.model.UserAddress;
import com.app.foodmandu.model.UserInfo;

import java.util.ArrayList;

public class UserInfoDBManager {

  public UserInfo getUserInfo() {

    // A UserInfo row must already exist here, because its user id drives the address query below.
    UserInfo userInfo = new Select()
        .from(UserInfo.class)
        .executeSingle();

    ArrayList<UserAddress> addressList = (ArrayList) new Select().from(UserAddress.class)
        .where("userId = ?", userInfo.getUserId())
        .execute();
    userInfo.setUserAddresses(addressList);

    return userInfo;
  }

  public UserInfo saveUserInfo(UserInfo userInfo) {

    DeleteDbManager.deleteUserInfo();

    // The profile is saved before its addresses, and getUserAddresses must return a list, not
    // null, for the loop.
    userInfo.save();

    ArrayList<UserAddress> addresses = userInfo.getUserAddresses();
    for (UserAddress address : addresses) {
      address.save();
    }
    return userInfo;
  }
}
