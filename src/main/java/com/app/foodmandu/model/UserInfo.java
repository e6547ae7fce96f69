/*
 * Keeps the logged-in user's profile as an ActiveAndroid row and attaches the UserAddress rows
 * that share its userId. The address list is not a column. getUserAddresses fills it lazily,
 * getAllFiltered fills it eagerly, and saveAll writes the user and then each listed address.
 * deleteAll clears both tables together.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's profile. Its addresses are UserAddress rows with the same userId; a stored
 * user loads them on the first getUserAddresses(), a new one starts with none.
 */
@Table(name = "UserInfo")
public class UserInfo extends Model {

    @Column
    int userId;
    @Column
    String userName;
    @Column
    String firstName;
    @Column
    String lastName;
    @Column
    String fullName;
    @Column
    String email;
    @Column
    String phoneNumber;
    /**
     * Counters stored as given when set; nothing here updates them.
     */
    @Column
    int orderHistoryCount;
    @Column
    int totalLoyaltyPoints;
    @Column
    int redeemableLoyaltyPoints;

    /**
     * Not a column. null means not loaded yet, which getUserAddresses treats as the cue to load or
     * create the list.
     */
    private ArrayList<UserAddress> userAddresses;

    public UserInfo() {
    }

    /**
     * The stored users; their addresses are read again from the table on first use.
     */
    public static List<UserInfo> getAll() {
        List<UserInfo> users = new Select().from(UserInfo.class).execute();
        for (UserInfo user : users) {
            // Clearing the list makes each user load its addresses on the next getUserAddresses
            // call, rather than keeping a list already attached.
            user.userAddresses = null;
        }
        return users;
    }

    /**
     * The stored users, each given only the stored addresses of its own userId.
     */
    public static List<UserInfo> getAllFiltered() {
        List<UserInfo> users = new Select().from(UserInfo.class).execute();
        for (UserInfo user : users) {
            // Runs one address query per user, so n stored users cost n + 1 queries.
            user.userAddresses = loadAddresses(user.userId);
        }
        return users;
    }

    /**
     * Removes the stored users and their addresses.
     */
    public static void deleteAll() {
        // Both tables are emptied, including addresses whose userId matches no stored user.
        new Delete().from(UserInfo.class).execute();
        new Delete().from(UserAddress.class).execute();
    }

    private static ArrayList<UserAddress> loadAddresses(int userId) {
        // Copies the query result into a new ArrayList, so changing the returned list alters
        // neither the table nor another user's list. No match gives an empty list.
        return new ArrayList<>(new Select().from(UserAddress.class).where("userId = ?", userId).<UserAddress>execute());
    }

    /**
     * Stores this user and each of its addresses.
     */
    public void saveAll() {
        // save() runs first so getId() is set; if no list is attached, getUserAddresses then loads
        // the stored rows for userId instead of returning an empty list. Each address is saved
        // with its own userId, which this method does not change.
        save();
        for (UserAddress address : getUserAddresses()) {
            address.save();
        }
    }

    public ArrayList<UserAddress> getUserAddresses() {
        if (userAddresses == null) {
            // For example, a new UserInfo with no row id gets an empty list, while a stored one
            // with userId 7 gets the stored addresses whose userId is 7.
            userAddresses = getId() == null ? new ArrayList<>() : loadAddresses(userId);
        }
        return userAddresses;
    }

    public void setUserAddresses(ArrayList<UserAddress> userAddresses) {
        // Replaces the cached list as given; nothing is written until saveAll, and passing null
        // makes the next getUserAddresses load it again.
        this.userAddresses = userAddresses;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getOrderHistoryCount() {
        return orderHistoryCount;
    }

    public void setOrderHistoryCount(int orderHistoryCount) {
        this.orderHistoryCount = orderHistoryCount;
    }

    public int getTotalLoyaltyPoints() {
        return totalLoyaltyPoints;
    }

    public void setTotalLoyaltyPoints(int totalLoyaltyPoints) {
        this.totalLoyaltyPoints = totalLoyaltyPoints;
    }

    public int getRedeemableLoyaltyPoints() {
        return redeemableLoyaltyPoints;
    }

    public void setRedeemableLoyaltyPoints(int redeemableLoyaltyPoints) {
        this.redeemableLoyaltyPoints = redeemableLoyaltyPoints;
    }
}
