/*
 * Carries the checkout form's answers from the screen to the order request. The class is
 * Serializable, so the whole object can travel in an Intent or a Bundle. The constructor fixes the
 * address, contact, schedule, coupon and reward fields. Payment, rider tip, confirm-without-call
 * and the repeat-order fields are set afterwards through setters. Fields that are never set stay
 * null for strings, 0 for payment and false for confirmWithoutCall.
 */
package com.app.foodmandu.model;

import java.io.Serializable;

/**
 * What the checkout form collected for an order: recipient, address, delivery date and time,
 * note, payment method and the coupon, reward and rider tip. startDate, endDate and
 * deliverydays are set only for repeat orders.
 */
public class CartUserDetail implements Serializable {

    /**
     * Identifies the saved address that was chosen. It is kept as text.
     */
    private String shippingAddressID;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * The field name stands as written, and the getter follows it.
     */
    private String organixation;
    private String userAddress;
    /**
     * Primitive fields, so they read 0.0 when no coordinates were given.
     */
    private double latitude;
    private double longitude;
    private String detailAddress;
    private String phone1;
    private String phone2;
    /**
     * The chosen delivery date as sent to the server.
     */
    private String yearDate;
    /**
     * The chosen time slot's name, as shown.
     */
    private String time;
    /**
     * The chosen time slot's value, as sent ("ASAP" for as soon as possible).
     */
    private String timevalue;
    private String comment;
    private String coupon;
    private String reward;
    private String addressTitle;
    /**
     * The chosen delivery date's name, as shown.
     */
    private String deliveryDate;
    /**
     * Stays 0 until setPayment is called. paymentName and paymentIcon describe the same choice for
     * display.
     */
    private int payment;
    private String paymentName;
    private String paymentIcon;
    /**
     * Defaults to false until it is set.
     */
    private boolean confirmWithoutCall;
    /**
     * Held as text, not as a number, and is null until set.
     */
    private String riderTip;
    /**
     * startDate, endDate and deliverydays stay null for a one-off order.
     */
    private String startDate;
    private String endDate;
    private String deliverydays;

    /**
     * Many String parameters sit next to each other, so swapping two of them, such as time and
     * timevalue, still compiles and silently sends the wrong values.
     */
    public CartUserDetail(String shippingAddressID, String firstName, String lastName, String email, String organixation,
                          String userAddress, double latitude, double longitude, String detailAddress, String phone1,
                          String phone2, String yearDate, String time, String timevalue, String comment, String coupon,
                          String reward, String addressTitle, String deliveryDate) {
        this.shippingAddressID = shippingAddressID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.organixation = organixation;
        this.userAddress = userAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.detailAddress = detailAddress;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.yearDate = yearDate;
        this.time = time;
        this.timevalue = timevalue;
        this.comment = comment;
        this.coupon = coupon;
        this.reward = reward;
        this.addressTitle = addressTitle;
        this.deliveryDate = deliveryDate;
    }

    public String getShippingAddressID() {
        return shippingAddressID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name joined with a space.
     */
    public String getFullName() {
        // A null part is printed as the text "null". For example, first name "A" with a null last
        // name gives "A null".
        return firstName + " " + lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganixation() {
        return organixation;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getYearDate() {
        return yearDate;
    }

    public String getTime() {
        return time;
    }

    public String getTimevalue() {
        return timevalue;
    }

    public String getComment() {
        return comment;
    }

    public String getCoupon() {
        return coupon;
    }

    /**
     * coupon is the only constructor-set field with a setter, so a coupon can be replaced after
     * the form is built.
     */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getReward() {
        return reward;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentIcon() {
        return paymentIcon;
    }

    public void setPaymentIcon(String paymentIcon) {
        this.paymentIcon = paymentIcon;
    }

    public boolean isConfirmWithoutCall() {
        return confirmWithoutCall;
    }

    public void setConfirmWithoutCall(boolean confirmWithoutCall) {
        this.confirmWithoutCall = confirmWithoutCall;
    }

    public String getRiderTip() {
        return riderTip;
    }

    public void setRiderTip(String riderTip) {
        this.riderTip = riderTip;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDeliverydays() {
        return deliverydays;
    }

    public void setDeliverydays(String deliverydays) {
        this.deliverydays = deliverydays;
    }
}
