/*
 * Carries one delivery address for a user in memory: contact fields, a UserLocationData position,
 * and whether that address is served, with its distance and a message and text colour. Most
 * address setters return this so they can be chained. The name, id, distance, availability and
 * message setters return void and must be called as separate statements. The contact strings start
 * as empty text and shippingAddressId as "0", so those getters return non-null values until a
 * caller stores null.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.model.event.UserLocationData;

import java.io.Serializable;

public class UserAddressDetail implements Serializable {

    /**
     * Defaults to "0" rather than empty text, so an address built without an id carries the text
     * id "0".
     */
    private String shippingAddressId = "0";
    private String addressTitle = "";
    private String firstName = "";
    private String lastName = "";
    private String organisation = "";
    private String addressDirection = "";
    private String phone1 = "";
    private String phone2 = "";
    private boolean isDefault;
    private UserLocationData userLocationData;
    /**
     * Starts at -1; calling setDistance(-1) leaves the object looking as if no distance had been
     * set.
     */
    private int distance = -1;
    /**
     * Defaults to false, so an address counts as unavailable until setAvailable(true) is called.
     */
    private boolean available = false;
    private String unavailableMsg;
    private String msgTextColor;


    private int userId;
    private int addressId;

    public String getShippingAddressId() {
        return shippingAddressId;
    }

    public UserAddressDetail setShippingAddressId(String shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
        return this;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public UserAddressDetail setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
        return this;
    }

    /**
     * Joins first and last name with one space: "Ana" and "Lee" give "Ana Lee". With the empty
     * defaults the result is a single space, and a null part shows as "null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public UserAddressDetail setFullName(String fullName) {
        return this;
    }

    public String getOrganisation() {
        return organisation;
    }

    public UserAddressDetail setOrganisation(String organisation) {
        this.organisation = organisation;
        return this;
    }

    public String getAddressDirection() {
        return addressDirection;
    }

    public UserAddressDetail setAddressDirection(String addressDirection) {
        this.addressDirection = addressDirection;
        return this;
    }

    public String getPhone1() {
        return phone1;
    }

    public UserAddressDetail setPhone1(String phone1) {
        this.phone1 = phone1;
        return this;
    }

    public String getPhone2() {
        return phone2;
    }

    public UserAddressDetail setPhone2(String phone2) {
        this.phone2 = phone2;
        return this;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Assigns the field directly because the parameter name differs from it, and returns this like
     * the other fluent setters.
     */
    public UserAddressDetail setDefault(boolean aDefault) {
        isDefault = aDefault;
        return this;
    }

    public UserLocationData getUserLocationData() {
        return userLocationData;
    }

    public UserAddressDetail setUserLocationData(UserLocationData userLocationData) {
        this.userLocationData = userLocationData;
        return this;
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

    /**
     * Set the value of distance here.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }


    /**
     * @return -1 is returned if no distance is set.
     */
    public int getDistance() {
        return distance;
    }

    /** Check if area is available or not.
     */
    public boolean isAvailable() {
        return available;
    }


    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getUnavailableMsg() {
        return unavailableMsg;
    }

    public void setUnavailableMsg(String unavailableMsg) {
        this.unavailableMsg = unavailableMsg;
    }

    public String getMsgTextColor() {
        return msgTextColor;
    }

    public void setMsgTextColor(String msgTextColor) {
        this.msgTextColor = msgTextColor;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }


}
