/*
 * Holds one vendor's details in two ways: as an ActiveAndroid row in the Restaurant table, and as
 * a plain Serializable object passed around in memory. Only fields marked @Column map to table
 * columns. A Restaurant read back through searchByResturantId or getAll therefore carries the
 * stored columns, while every unannotated field sits at its declared default. The long public
 * constructor fills both kinds of field and derives a few stored strings from raw values. The
 * static helpers wrap Select and Delete queries keyed on the restaurantId column. Nothing here
 * calls save, so the caller persists an instance through the inherited Model methods.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.app.foodmandu.model.restaurant.RestaurantLayout;

import java.io.Serializable;
import java.util.List;

/**
 * The table name is fixed to Restaurant, and column names default to the field names, which is why
 * the query strings below refer to restaurantId directly.
 */
@Table(name = "Restaurant")

public class Restaurant extends Model implements Serializable {

    /**
     * Stored as a float column, but none of the constructors assign it, so it only gets a value
     * through setRating or a database load.
     */
    @Column
    float rating;
    @Column
    String restaurantId;
    @Column
    String name;
    @Column
    String shortName;
    @Column
    String address1;
    @Column
    String address2;
    @Column
    String cuisine;
    @Column
    boolean isVatApplicable;
    @Column
    String vendorImage;
    @Column
    String vendorLogo;
    @Column
    String minimumOrderAmount;
    /**
     * Kept as text rather than a boolean: ifIsVendorClosed turns it into a flag, while
     * getIsVendorClosed hands back the raw string.
     */
    @Column
    String isVendorClosed;
    @Column
    String closeNotice;
    @Column
    String hasDeal;
    @Column
    String dealDescription;
    @Column
    String serviceCharge;
    @Column
    double latitude;
    @Column
    double longitude;
    @Column
    String description;
    /**
     * A stored column, yet only the long constructor and setDistance write it, so it holds
     * whatever text the caller supplied.
     */
    @Column
    String distance;
    @Column
    String rowNumber;
    @Column
    boolean isFavouriteVendor;
    /**
     * Holds the combined opening and closing time built by the constructors rather than two
     * separate times, and setOpeningHours replaces the whole string.
     */
    @Column
    String openingHours;
    /**
     * Stores a day count as text; the constructors convert the int by string concatenation, so 7
     * becomes "7".
     */
    @Column
    String recurringOrderAvailability;
    @Column
    String recurringOrderMaxDate;
    @Column
    String recurringDays;
    String defaultView = "List";

    boolean allowAR = false;
    int radiusAR;
    boolean multivendor = false;
    String phone1;
    String phone2;

    /**
     * Marked transient, so Java serialization of a Restaurant skips the layout list and a
     * deserialized copy has null here. Only the long constructor sets it, and there is no setter.
     */
    transient List<RestaurantLayout> layouts;

    String weblink;
    String sharelink;
    String itemAddWarning;
    String promoTitle;
    String promoText;
    boolean delivering;
    String notDeliveryMessage;
    String notDeliveryMessageColor;

    boolean allowSortByCategory;
    String beyoundHoursWarning;

    /**
     * ActiveAndroid builds instances through this no-arg constructor when loading rows, then fills
     * the column fields, so it must stay public and parameterless.
     */
    public Restaurant() {
    }

    /**
     * Sets only the id, name and first address line; every other field keeps its default until a
     * setter or a load fills it.
     */
    public Restaurant(String restaurantId, String name, String address1) {
        this.restaurantId = restaurantId;
        this.name = name;
        this.address1 = address1;
    }

    private Restaurant(String restaurantId, String name, String shortName, String address1, String cuisine, String vendorImage, String vendorLogo, String minimumOrderAmount, String isVendorClosed, double latitude, double longitude, int isFavouriteVendor, String openingTime, String closingTime, int recurringOrderAvailabilityDays, String recurringOrderMaxDate, String recurringDays) {
        this.restaurantId = restaurantId;
        this.name = name;
        this.shortName = shortName;
        this.address1 = address1;
        this.cuisine = cuisine;
        this.vendorImage = vendorImage;
        this.vendorLogo = vendorLogo;
        this.minimumOrderAmount = minimumOrderAmount;
        this.isVendorClosed = isVendorClosed;
        this.closeNotice = closeNotice;
        this.hasDeal = hasDeal;
        this.dealDescription = dealDescription;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.isFavouriteVendor = isFavouriteVendor != 0;
        this.openingHours = openingTime + " - " + closingTime;
        this.recurringOrderAvailability = recurringOrderAvailabilityDays + "";
        this.recurringOrderMaxDate = recurringOrderMaxDate;
        this.recurringDays = recurringDays;
    }

    /**
     * The main way to build a fully populated Restaurant. It takes raw values for the fields
     * stored in derived form: the favourite flag arrives as an int, opening and closing times as
     * two strings, and recurring availability as an int day count.
     */
    public Restaurant(String restaurantId, String name, String shortName, String address1, String cuisine, String vendorImage, String vendorLogo, String minimumOrderAmount, String isVendorClosed, String closeNotice, String hasDeal, String dealDescription, double latitude, double longitude, String description, int isFavouriteVendor, String openingTime, String closingTime, int recurringOrderAvailabilityDays, String recurringOrderMaxDate, String recurringDays, boolean allowAR, int radiusAR, boolean multivendor, String phone1, String phone2, List<RestaurantLayout> layouts, String weblink, String sharelink, String itemAddWarning, String promoTitle, String promoText, boolean delivering, String notDeliveryMessage, String notDeliveryMessageColor, boolean allowSortByCategory, String beyoundHoursWarning, String distance) {
        this.restaurantId = restaurantId;
        this.name = name;
        this.shortName = shortName;
        this.address1 = address1;
        this.cuisine = cuisine;
        this.vendorImage = vendorImage;
        this.vendorLogo = vendorLogo;
        this.minimumOrderAmount = minimumOrderAmount;
        this.isVendorClosed = isVendorClosed;
        this.closeNotice = closeNotice;
        this.hasDeal = hasDeal;
        this.dealDescription = dealDescription;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        // Any non-zero int counts as favourite: 1 or 2 both give true, and only 0 gives false.
        this.isFavouriteVendor = isFavouriteVendor != 0;
        // Joins the two times with a spaced dash, so "10:00" and "22:00" give "10:00 - 22:00"; a
        // null time appears as the text "null" in the result.
        this.openingHours = openingTime + " - " + closingTime;
        // Concatenating with an empty string turns the int into its decimal text, for example 14
        // becomes "14".
        this.recurringOrderAvailability = recurringOrderAvailabilityDays + "";
        this.recurringOrderMaxDate = recurringOrderMaxDate;
        this.recurringDays = recurringDays;
        this.allowAR = allowAR;
        this.radiusAR = radiusAR;
        this.multivendor = multivendor;
        this.phone1 = phone1;
        this.phone2 = phone2;
        // Keeps the caller's list reference, so later changes to that list show through
        // getLayouts.
        this.layouts = layouts;
        this.weblink = weblink;
        this.sharelink = sharelink;
        this.itemAddWarning = itemAddWarning;
        this.promoTitle = promoTitle;
        this.promoText = promoText;
        this.delivering = delivering;
        this.notDeliveryMessage = notDeliveryMessage;
        this.notDeliveryMessageColor = notDeliveryMessageColor;
        this.allowSortByCategory = allowSortByCategory;
        this.beyoundHoursWarning = beyoundHoursWarning;
        this.distance = distance;
    }

    /**
     * Runs a SELECT filtered on the restaurantId column and returns the first matching row, or
     * null when no row matches, so callers must check the result before use.
     */
    public static Restaurant searchByResturantId(String restaurantid) {
        Restaurant restaurant;
        restaurant = new Select().from(Restaurant.class).where("restaurantId = ?", restaurantid).executeSingle();
        return restaurant;

    }

    /**
     * Loads every stored row with no filter; in each result the unannotated fields are at their
     * defaults.
     */
    public static List<Restaurant> getAll() {
        List<Restaurant> restaurantList;
        restaurantList = new Select().from(Restaurant.class).execute();
        return restaurantList;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isVatApplicable() {
        return isVatApplicable;
    }

    public void setVatApplicable(boolean vatApplicable) {
        isVatApplicable = vatApplicable;
    }

    public boolean isFavouriteVendor() {
        return isFavouriteVendor;
    }

    public void setFavouriteVendor(boolean favouriteVendor) {
        isFavouriteVendor = favouriteVendor;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public void setVendorImage(String vendorImage) {
        this.vendorImage = vendorImage;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }


    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getIsVendorClosed() {
        return isVendorClosed;
    }

    /**
     * A null-safe check of the text flag: only "true" in any letter case gives true, so null,
     * "false" or "1" all give false.
     */
    public boolean ifIsVendorClosed() {
        return isVendorClosed != null && isVendorClosed.equalsIgnoreCase("true");
    }

    public String getCloseNotice() {
        return closeNotice;
    }

    public String getHasDeal() {
        return hasDeal;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isAllowAR() {
        return allowAR;
    }

    public int getRadiusAR() {
        return radiusAR;
    }

    public boolean isMultivendor() {
        return multivendor;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    /**
     * Deletes every row whose restaurantId column matches the argument; when nothing matches,
     * nothing is deleted and no error is raised.
     */
    public static void deleteRestaurant(int undoRestaurantId) {
        new Delete().from(Restaurant.class).where("restaurantId = ?", undoRestaurantId).execute();
    }

    /**
     * Unlike the constructors, takes the text as is with no int conversion, so the caller decides
     * its format.
     */
    public void setRecurringOrderAvailability(String s) {
        this.recurringOrderAvailability = s;
    }

    public void setRecurringOrderMaxDate(String s) {
        this.recurringOrderMaxDate = s;
    }

    public void setRecurringDays(String s) {
        this.recurringDays = s;
    }

    /**
     * Returns the held reference, which is null for rows loaded from the database and for
     * deserialized copies.
     */
    public List<RestaurantLayout> getLayouts() {
        return layouts;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getItemAddWarning() {
        return itemAddWarning;
    }

    public void setItemAddWarning(String itemAddWarning) {
        this.itemAddWarning = itemAddWarning;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        this.promoTitle = promoTitle;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public boolean isDelivering() {
        return delivering;
    }

    public String getNotDeliveryMessage() {
        return notDeliveryMessage;
    }

    public String getNotDeliveryMessageColor() {
        return notDeliveryMessageColor;
    }

    public boolean isAllowSortByCategory() {
        return allowSortByCategory;
    }

    public void setAllowSortByCategory(boolean allowSortByCategory) {
        this.allowSortByCategory = allowSortByCategory;
    }

    public String getBeyoundHoursWarning() {
        return beyoundHoursWarning;
    }

    public void setBeyoundHoursWarning(String beyoundHoursWarning) {
        this.beyoundHoursWarning = beyoundHoursWarning;
    }
}
