/*
 * Holds a user's delivery address, both as an ActiveAndroid row and as a plain object for
 * locations that are never saved. Every field except addressType is a column, so a row read back
 * always has addressType 0, an address. The long constructor fills every column, and
 * setAddressType returns this so a picker row can be built and typed in one chain. UserInfo loads
 * and saves these rows by userId.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A delivery address of the logged-in user (rows are tied to UserInfo by userId). Also used for
 * the current and the preferred location, which are not stored. Coordinates are kept as text.
 */
@Table(name = "UserAddress")
public class UserAddress extends Model {

    /**
     * The address id on the server; 0 for a new address.
     */
    @Column
    int addressId;
    /**
     * Links the row to a UserInfo. UserInfo.loadAddresses selects on this column, so an address
     * saved with another userId never shows under this user.
     */
    @Column
    int userId;
    @Column
    String firstName;
    @Column
    String lastName;
    /**
     * Stored beside firstName and lastName; nothing here keeps it in step with them.
     */
    @Column
    String fullName;
    @Column
    String email;
    @Column
    String organization;
    @Column
    String address1;
    @Column
    String address2;
    /**
     * Two phone slots, both kept as text.
     */
    @Column
    String phone1;
    @Column
    String phone2;
    /**
     * Text rather than a number, so it keeps the exact digits given and has to be parsed before
     * any arithmetic; locationLng is the same.
     */
    @Column
    String locationLat;
    @Column
    String locationLng;
    /**
     * The label the user gave the address (AddressLabel on the server).
     */
    @Column
    String addressTitle;
    /**
     * Marks the default address; nothing in this class stops two rows from both being true.
     */
    @Column
    boolean isDefault;
    /**
     * Text about the restaurants serving this address, with its color also kept as text.
     */
    @Column
    String servingRestaurantText;
    @Column
    String servingRestaurantTextColor;
    /**
     * Count of serving restaurants; it stays 0 until the constructor or setter sets it.
     */
    @Column
    int servingRestaurantCount;
    /**
     * Kind of row in the location picker: 1 for the map location, 2 for the "more" row, 0 for an
     * address.
     */
    int addressType;

    /**
     * ActiveAndroid builds objects from rows through this constructor.
     */
    public UserAddress() {
    }

    /**
     * Fills every stored column. addressType stays 0, an address, until setAddressType changes it.
     */
    public UserAddress(int addressId, int userId, String firstName, String lastName, String fullName, String email,
                       String organization, String address1, String address2, String phone1, String phone2,
                       String locationLat, String locationLng, String addressTitle, boolean isDefault,
                       String servingRestaurantText, String servingRestaurantTextColor, int servingRestaurantCount) {
        this.addressId = addressId;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.email = email;
        this.organization = organization;
        this.address1 = address1;
        this.address2 = address2;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.locationLat = locationLat;
        this.locationLng = locationLng;
        this.addressTitle = addressTitle;
        this.isDefault = isDefault;
        this.servingRestaurantText = servingRestaurantText;
        this.servingRestaurantTextColor = servingRestaurantTextColor;
        this.servingRestaurantCount = servingRestaurantCount;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Changes only this object; other addresses keep their own flag.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getServingRestaurantText() {
        return servingRestaurantText;
    }

    public void setServingRestaurantText(String servingRestaurantText) {
        this.servingRestaurantText = servingRestaurantText;
    }

    public String getServingRestaurantTextColor() {
        return servingRestaurantTextColor;
    }

    public void setServingRestaurantTextColor(String servingRestaurantTextColor) {
        this.servingRestaurantTextColor = servingRestaurantTextColor;
    }

    public void setServingRestaurantCount(int servingRestaurantCount) {
        this.servingRestaurantCount = servingRestaurantCount;
    }

    /**
     * Always 0 on a row read from the table, since the field is not a column.
     */
    public int getAddressType() {
        return addressType;
    }

    /**
     * Returns this, so a picker row can be made in one expression.
     */
    public UserAddress setAddressType(int addressType) {
        // For example, new UserAddress().setAddressType(2) gives the "more" row. The value is not
        // checked, so 3 is kept as given.
        this.addressType = addressType;
        return this;
    }
}
