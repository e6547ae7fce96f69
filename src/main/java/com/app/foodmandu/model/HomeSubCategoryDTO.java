/*
 * Represents a vendor entry that Gson can fill from JSON and that ActiveAndroid stores as a row of
 * its table. Gson uses the SerializedName keys where they are present and the field names
 * otherwise. Closed and favourite states are kept as ints and exposed as booleans by getters that
 * treat only 1 as true. Some getters derive display text: cuisine tags with their commas turned
 * into bars, and distance with two decimals. The static getNearByRestaurants reads stored rows
 * back with a distance filter and an optional row limit.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

@Table(name = "HomeSubCategoryDTO")
public class HomeSubCategoryDTO extends Model implements Serializable, Cloneable {

    @Column
    private String Image;
    @Column
    private int DisplayOrder;
    @Column
    private String CuisineTypeLabel;
    @Column
    @SerializedName("Name")
    private String Name;
    /**
     * Filled from the JSON key "Id", so the vendor id arrives here and not in the row id that
     * Model manages.
     */
    @Column
    @SerializedName("Id")
    private int VendorId;
    /**
     * A boxed Long that stays null until a category id is set.
     */
    @Column
    private Long homeCategoryId;
    @Column
    @SerializedName("VendorCoverImageName")
    private String Logo;
    /**
     * A column separate from the row id that Model manages through getId().
     */
    @Column
    private int _Id;
    @Column
    @SerializedName("ShortName")
    private String ShortName;
    @Column
    @SerializedName("Address1")
    private String VendorLocation;
    @Column
    private double  minOrderAmount;
    /**
     * Returns the raw stored int; getVendorClosed turns it into a boolean.
     */
    public int isVendorClosed() {
        return vendorClosed;
    }

    public void setVendorClosed(int vendorClosed) {
        this.vendorClosed = vendorClosed;
    }

    /**
     * Starts at 0, which getVendorClosed reads as open, until a setter call or a stored row
     * supplies another value.
     */
    @Column
    private int vendorClosed = 0;
    @Column
    @SerializedName("Price")
    private double Price;
    @Column
    @SerializedName("CuisineTags")
    private String cuisine;
    @Column
    @SerializedName("OpeningHours")
    private String openingHours;
    @Column
    @SerializedName("OpeningTime")
    private String openingTime;
    @Column
    @SerializedName("ClosingTime")
    private String closingTime;
    /**
     * Kept apart from isFavouriteInt; nothing in this class keeps the two values in step.
     */
    @Column
    private boolean isFavourite;
    @Column
    @SerializedName("IsFeatured")
    private boolean isFeatured;
    @Column
    private String VendorKeyword;
    @Column
    @SerializedName("type")
    private String Type;
    /**
     * getNearByRestaurants compares this against 2, in whatever unit the JSON "Distance" value
     * carries.
     */
    @Column
    @SerializedName("Distance")
    private double distance;
    @Column
    private int recurringOrderAvailability;
    @Column
    private String recurringOrderMaxDate;
    @Column
    private String recurringDays;
    @Column
    @SerializedName("LocationLat")
    private double locationLat;
    @Column
    @SerializedName("LocationLng")
    private double locationLang;
    @Column
    private String promoText;
    @Column
    private String vendorNotice;
    @Column
    private String vendorNoticeColor;
    @Column
    private String VendorName;
    public double getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(double minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }
    @Column
    private String vendorCloseLabel;
    /**
     * Read from the JSON key "IsFavorite" as an int; getIsFavouriteInt and setIsFavouriteInt
     * convert it to and from a boolean.
     */
    @Column
    @SerializedName("IsFavorite")
    private int isFavouriteInt;

    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public HomeSubCategoryDTO(){
        super();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorLocation() {
        return VendorLocation;
    }

    public void setVendorLocation(String vendorLocation) {
        VendorLocation = vendorLocation;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public Long getHomeCategoryId() {
        return homeCategoryId;
    }

    public void setHomeCategoryId(Long homeCategoryId) {
        this.homeCategoryId = homeCategoryId;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        this.Logo = logo;
    }

    public String getCuisine() {
        // The formatted value is stored back into the field
        if(cuisine != null){
            // Each comma becomes " |", so "Pizza,Burger" turns into "Pizza |Burger"; the result
            // holds no commas, so later calls return the same text, and a later save writes the
            // barred form.
            cuisine = cuisine.replace(",", " |");
        }
        return cuisine;

    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public String getCuisineTypeLabel() {
        return CuisineTypeLabel;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public void setCuisineTypeLabel(String cuisineTypeLabel) {
        CuisineTypeLabel = cuisineTypeLabel;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getVendorKeyword() {
        return VendorKeyword;
    }

    public void setVendorKeyword(String vendorKeyword) {
        VendorKeyword = vendorKeyword;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Formats with the pattern "0.00": 1.5 gives "1.50" and 0.456 gives "0.46"; the decimal
     * separator follows the default locale.
     */
    public String getFormattedDistance() {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(getDistance());
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int isRecurringOrderAvailability() {
        return recurringOrderAvailability;
    }

    public void setRecurringOrderAvailability(int recurringOrderAvailability) {
        this.recurringOrderAvailability = recurringOrderAvailability;
    }

    public String getRecurringOrderMaxDate() {
        return recurringOrderMaxDate;
    }

    public void setRecurringOrderMaxDate(String recurringOrderMaxDate) {
        this.recurringOrderMaxDate = recurringOrderMaxDate;
    }

    public String getRecurringDays() {
        return recurringDays;
    }

    public void setRecurringDays(String recurringDays) {
        this.recurringDays = recurringDays;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLang() {
        return locationLang;
    }

    public void setLocationLang(double locationLang) {
        this.locationLang = locationLang;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getVendorNotice() {
        return vendorNotice;
    }

    public void setVendorNotice(String vendorNotice) {
        this.vendorNotice = vendorNotice;
    }

    public String getVendorNoticeColor() {
        return vendorNoticeColor;
    }

    public void setVendorNoticeColor(String vendorNoticeColor) {
        this.vendorNoticeColor = vendorNoticeColor;
    }

    /**
     * True only when the stored int is exactly 1; values such as 0, 2 or -1 all read as false.
     */
    public boolean getVendorClosed() {
        return isVendorClosed() == 1 ? true : false;
    }

    public String getVendorCloseLabel() {
        return vendorCloseLabel;
    }

    public void setVendorCloseLabel(String vendorCloseLabel) {
        this.vendorCloseLabel = vendorCloseLabel;
    }

    /**
     * Follows the same rule: only a stored 1 counts as a favourite.
     */
    public boolean getIsFavouriteInt() {
        return isFavouriteInt == 1 ? true : false;
    }

    /**
     * Writes 1 for true and 0 for false, so a value round-trips through getIsFavouriteInt.
     */
    public void setIsFavouriteInt(boolean isFavouriteInt) {
        if(isFavouriteInt){
            this.isFavouriteInt = 1;
        } else {
            this.isFavouriteInt = 0 ;
        }

    }

    /**
     * Selects stored rows with distance below 2, in no set order; a limit of 0 adds no LIMIT
     * clause, and any other value caps the count, so limit 5 returns at most 5 rows.
     */
    public static List<HomeSubCategoryDTO> getNearByRestaurants(int limit){
        List<HomeSubCategoryDTO> vendors;
        if(limit == 0) {
            vendors = new Select()
                    .from(HomeSubCategoryDTO.class)
                    .where("distance < ?",2)
                    .execute();
        } else{
            vendors = new Select()
                    .from(HomeSubCategoryDTO.class)
                    .where("distance < ?",2)
                    .limit(limit)
                    .execute();
        }

        return vendors;
    }

    /**
     * Makes clone public so callers outside the package can copy an instance; the copy itself
     * comes from super.clone().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
