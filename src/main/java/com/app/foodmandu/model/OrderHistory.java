/*
 * Holds one order's details as plain Serializable data, with a few conversions done when values
 * are read. One constructor fills the full detail set: customer, charges breakdown, rider,
 * recurring schedule, and reorder and cancellation flags. The other fills a list-row subset plus a
 * row number and background colour. Fields a constructor does not take stay at their Java
 * defaults. Both argument constructors derive bookMarkId from isBookmarked, and the recurring date
 * getters parse the stored timestamp strings and reformat them through convertCalendarToString;
 * most other getters return the stored value as is.
 */
package com.app.foodmandu.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OrderHistory implements Serializable {
    /**
     * Position of the order in a list; only the list-row constructor sets it, so it is 0 for
     * orders built with the detailed constructor.
     */
    private int rowNumber;
    private String orderId;
    private String orderNumber;
    private String shippingAddressId;
    private String userId;
    private String userName;
    private String vendorId;
    private String vendorName;
    private String vendorAddress;
    /**
     * Money amounts here and in the order breakdown fields below are kept as strings; this class
     * does no arithmetic on them and returns them unchanged.
     */
    private String orderTotal;
    private String orderDate;
    private String paymentMethod;
    private String paymentStatus;
    private String orderStatus;
    private String deliveryType;
    private String deliveryDateTime;
    private String deliveryBoyId;

    /**
     * Leaves every field at its default: null strings, zero numbers and false flags.
     */
    public OrderHistory() {
    }

    /**
     * Colour value set only by the list-row constructor.
     */
    private int backgroundColor;
    /**
     * Recurring flag held as a string and returned by getIsRecurringOrder as is, with no
     * conversion to boolean.
     */
    private String isRecurringOrder;
    private boolean isBookmarked;
    private double feedbackScore;
    private String vendorLocation;
    /**
     * Derived in both argument constructors: 0 when isBookmarked is true, 1 when it is false. The
     * no-argument constructor leaves it at 0 with isBookmarked false, and setBookmarked does not
     * touch it, so a caller that changes one of the two must set the other itself.
     */
    private int bookMarkId;
    private String firstName;
    private String lastName;
    private String organization;
    private String userEmail;
    private String phoneNumber;
    private String vendorServiceCharge;
    private String vendorMinimumOrderAmount;
    private String VAT;
    private String deliveryAddress;
    private String cancellationReason;
    private boolean allowCancellation;
    private boolean showRiderSection;
    private String orderSubTotal;
    private String orderDiscount;
    private String orderSubTotalAfterDiscount;
    private String orderServiceCharge;
    private String orderSubTotalAfterServiceCharge;
    private String orderTax;
    private String orderTotalAfterTax;
    private String orderDeliveryCharge;
    private String orderCashBack;
    private String orderNote;
    private String customerIp;
    private String deliveryBoyName;
    private int orderFeedbackId;
    /**
     * Start and end of a recurring order, as timestamp strings in the yyyy-MM-dd'T'hh:mm:ss form
     * that their getters parse; recurringTime and recurringDaysOfWeek are returned raw.
     */
    private String recurringStartDate;
    private String recurringEndDate;
    private String recurringTime;
    private String recurringDaysOfWeek;
    private boolean canReorder;
    private String vendorLogo;

    /**
     * Builds the full detail view of an order. It does not take rowNumber, shippingAddressId,
     * userId, deliveryBoyId or backgroundColor, so these stay null or 0.
     */
    public OrderHistory(String userName, String firstName, String lastName, String organization, String userEmail, String phoneNumber, String vendorId,
                        String vendorServiceCharge, String vendorMinimumOrderAmount, String VAT, String deliveryAddress,
                        String paymentStatus, String paymentMethod, String cancellationReason, boolean allowCancellation, boolean showRiderSection,
                        String orderSubTotal, String orderDiscount, String orderSubTotalAfterDiscount, String orderServiceCharge,
                        String orderSubTotalAfterServiceCharge, String orderTax, String orderTotalAfterTax, String orderDeliveryCharge,
                        String orderCashBack, String orderNote, String customerIp, String deliveryBoyName, String orderId, String orderNumber,
                        String orderStatus, String orderDate, String orderTotal, String vendorName, String vendorAddress, String deliveryType,
                        String deliveryDateTime, int orderFeedbackId, String isRecurringOrder, String recurringStartDate, String recurringEndDate,
                        String recurringTime, String recurringDaysOfWeek, boolean isBookmarked, boolean canReorder,
                        double feedbackScore, String vendorLogo, String vendorLocation) {
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.organization = organization;
        this.userEmail = userEmail;
        this.phoneNumber = phoneNumber;
        this.vendorId = vendorId;
        this.vendorServiceCharge = vendorServiceCharge;
        this.vendorMinimumOrderAmount = vendorMinimumOrderAmount;
        this.VAT = VAT;
        this.deliveryAddress = deliveryAddress;
        this.paymentStatus = paymentStatus;
        this.paymentMethod = paymentMethod;
        this.cancellationReason = cancellationReason;
        this.allowCancellation = allowCancellation;
        this.showRiderSection = showRiderSection;
        this.orderSubTotal = orderSubTotal;
        this.orderDiscount = orderDiscount;
        this.orderSubTotalAfterDiscount = orderSubTotalAfterDiscount;
        this.orderServiceCharge = orderServiceCharge;
        this.orderSubTotalAfterServiceCharge = orderSubTotalAfterServiceCharge;
        this.orderTax = orderTax;
        this.orderTotalAfterTax = orderTotalAfterTax;
        this.orderDeliveryCharge = orderDeliveryCharge;
        this.orderCashBack = orderCashBack;
        this.orderNote = orderNote;
        this.customerIp = customerIp;
        this.deliveryBoyName = deliveryBoyName;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
        this.orderDate = orderDate;
        this.orderTotal = orderTotal;
        this.vendorName = vendorName;
        this.vendorAddress = vendorAddress;
        this.deliveryType = deliveryType;
        this.deliveryDateTime = deliveryDateTime;

        this.orderFeedbackId = orderFeedbackId;
        this.isRecurringOrder = isRecurringOrder;
        this.recurringStartDate = recurringStartDate;
        this.recurringEndDate = recurringEndDate;
        this.recurringTime = recurringTime;
        this.recurringDaysOfWeek = recurringDaysOfWeek;
        this.isBookmarked = isBookmarked;
        this.canReorder = canReorder;
        this.feedbackScore = feedbackScore;
        this.vendorLogo = vendorLogo;
        this.vendorLocation = vendorLocation;
        // Same mapping as in the list-row constructor; later calls to setBookmarked do not repeat
        // it.
        if (isBookmarked)
            bookMarkId = 0;
        else
            bookMarkId = 1;
    }

    /**
     * Builds a summary that includes rowNumber and backgroundColor. It sets none of the charges
     * breakdown, customer contact, rider or recurring schedule fields, so those stay null, 0 or
     * false.
     */
    public OrderHistory(int rowNumber, String orderId, String orderNumber, String shippingAddressId, String userId, String userName, String vendorId, String vendorName, String vendorAddress, String orderTotal, String orderDate, String paymentMethod, String paymentStatus, String orderStatus, String deliveryType, String deliveryDateTime, String deliveryBoyId, int backgroundColor, String isRecurringOrder, boolean isBookmarked, double feedbackScore, String vendorLocation) {
        this.rowNumber = rowNumber;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.shippingAddressId = shippingAddressId;
        this.userId = userId;
        this.userName = userName;
        this.vendorId = vendorId;
        this.vendorName = vendorName;
        this.vendorAddress = vendorAddress;
        this.orderTotal = orderTotal;
        this.orderDate = orderDate;
        this.paymentMethod = paymentMethod;
        this.paymentStatus = paymentStatus;
        this.orderStatus = orderStatus;
        this.deliveryType = deliveryType;
        this.deliveryDateTime = deliveryDateTime;
        this.deliveryBoyId = deliveryBoyId;
        this.backgroundColor = backgroundColor;
        this.isRecurringOrder = isRecurringOrder;
        this.isBookmarked = isBookmarked;
        this.feedbackScore = feedbackScore;
        this.vendorLocation = vendorLocation;
        if (isBookmarked)
            bookMarkId = 0;
        else
            bookMarkId = 1;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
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

    public String getOrganization() {
        return organization;
    }

    /**
     * Joins first and last name with one space. Java string concatenation turns a null part into
     * the text "null", so a missing last name gives a result ending in " null". The list-row
     * constructor never sets either name.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVAT() {
        return VAT;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public int getOrderFeedbackId() {
        return orderFeedbackId;
    }

    public String getIsRecurringOrder() {
        return isRecurringOrder;
    }

    /**
     * Parses recurringStartDate with the pattern yyyy-MM-dd'T'hh:mm:ss in English and returns it
     * as day, month name and year via convertCalendarToString. Only ParseException is caught: it
     * prints the stack trace and returns null. The parser and Calendar.getInstance both use the
     * default time zone, so the day printed is the day written in the string.
     */
    public String getRecurringStartDate() {
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
        try {
            mCalendar.setTime(sdf.parse(recurringStartDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return convertCalendarToString(mCalendar);
    }

    /**
     * Same as getRecurringStartDate but for recurringEndDate, including the null result on a
     * ParseException.
     */
    public String getRecurringEndDate() {
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
        try {
            mCalendar.setTime(sdf.parse(recurringEndDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return convertCalendarToString(mCalendar);
    }

    public String getRecurringTime() {
        return recurringTime;
    }

    public String getRecurringDaysOfWeek() {
        return recurringDaysOfWeek;
    }

    public boolean isAllowCancellation() {
        return allowCancellation;
    }

    public boolean isShowRiderSection() {
        return showRiderSection;
    }

    /**
     * Builds the display date from the calendar: the day of month padded to two digits, the full
     * English month name and the year, separated by single spaces. For example, day 5 of the third
     * month gives "05 March" followed by the four-digit year.
     */
    private String convertCalendarToString(Calendar mCalendar) {
        return String.format(Locale.ENGLISH, "%02d", mCalendar.get(Calendar.DAY_OF_MONTH)) + " " +
                mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " +
                mCalendar.get(Calendar.YEAR);
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public int getBookMarkId() {
        return bookMarkId;
    }

    public void setBookMarkId(int bookMarkId) {
        this.bookMarkId = bookMarkId;
    }

    public boolean isCanReorder() {
        return canReorder;
    }

    public double getFeedbackScore() {
        return feedbackScore;
    }

    public void setFeedbackScore(double feedbackScore) {
        this.feedbackScore = feedbackScore;
    }

    public String getVendorLocation() {
        return vendorLocation;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

}
